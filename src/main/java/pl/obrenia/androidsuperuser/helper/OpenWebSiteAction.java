/*
 * Rx action that opens a URL string with an ACTION_VIEW intent through the stored context, leaving
 * the choice of handling app to the system.
 */
package pl.obrenia.androidsuperuser.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.annotation.Nonnull;

import rx.functions.Action1;

public class OpenWebSiteAction implements Action1<String> {

    @Nonnull
    private final Context context;

    public OpenWebSiteAction(@Nonnull Context context) {
        this.context = context;
    }
    @Override
    public void call(String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
    }
}
