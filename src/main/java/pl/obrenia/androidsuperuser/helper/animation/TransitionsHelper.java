package pl.obrenia.androidsuperuser.helper.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.Window;

import javax.annotation.Nonnull;

public class TransitionsHelper {

    private TransitionsHelper() {
    }

    /**
     * From Lollipop on, the window content slides in and out at the bottom. The status and
     * navigation bar backgrounds are kept out of the slide. Older versions are left unchanged.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setupSlideBottomWithoutStatusBarsTransition(@Nonnull Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Transition slide = new Slide(Gravity.BOTTOM);
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            slide.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setEnterTransition(slide);
            window.setExitTransition(slide);
        }
    }
}
