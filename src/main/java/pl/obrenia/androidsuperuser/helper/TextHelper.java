/*
 * Copies trimmed text to the system clipboard. Below API 11 it uses the text-only clipboard
 * service. Otherwise it stores a plain-text ClipData labelled with the app name string. A null
 * text throws on the trim before either branch runs.
 */
package pl.obrenia.androidsuperuser.helper;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import pl.obrenia.androidsuperuser.R;

public class TextHelper {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyTextToClipboard(Context context, String text) {
        // The text is trimmed first, so leading and trailing whitespace are never copied.
        String real = text.trim();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // API 11
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(real);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.app_name), real);
            clipboard.setPrimaryClip(clip);
        }
    }

}
