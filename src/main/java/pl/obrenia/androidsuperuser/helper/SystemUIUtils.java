/*
 * On Lollipop and later, sets the decor view's system UI visibility to a single layout-fullscreen
 * flag; on older versions it does nothing.
 */
package pl.obrenia.androidsuperuser.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class SystemUIUtils {

    public static void setFullscreen(Activity activity) {
        // Lay out the content behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

}
