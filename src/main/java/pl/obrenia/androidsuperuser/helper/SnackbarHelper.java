/*
 * Creates Snackbars whose background uses the app's blue color resource and whose message text is
 * white. Both overloads make the Snackbar, through a String or a string resource, and then pass it
 * to applyTheme before returning it unshown, so the caller still decides when to show it.
 */
package pl.obrenia.androidsuperuser.helper;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;

public class SnackbarHelper {

    @Nonnull
    public static Snackbar createBlueSnackbarWithWhiteText(@Nonnull View view,
                                                           @Nonnull String text,
                                                           int duration) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        applyTheme(snackbar);
        return snackbar;
    }

    @Nonnull
    public static Snackbar createBlueSnackbarWithWhiteText(@Nonnull View view,
                                                           @StringRes int resId,
                                                           int duration) {
        Snackbar snackbar = Snackbar.make(view, resId, duration);
        applyTheme(snackbar);
        return snackbar;
    }

    private static void applyTheme(@Nonnull Snackbar snackbar) {
        View snackView = snackbar.getView();
        // The color is resolved through the Snackbar view's own context, so no activity reference
        // is needed.
        snackView.setBackgroundColor(ActivityCompat.getColor(snackView.getContext(), R.color.garririx_blue));
        ((TextView) snackView.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
    }

}
