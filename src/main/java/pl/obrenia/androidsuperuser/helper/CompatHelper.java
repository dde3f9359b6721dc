/*
 * Static shims that choose the newer or older platform call by comparing Build.VERSION.SDK_INT
 * with an API level, so callers need no version checks of their own.
 */
package pl.obrenia.androidsuperuser.helper;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import javax.annotation.Nullable;

public class CompatHelper {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // setBackground exists from API 16 (JELLY_BEAN); older devices go through the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawableJellyBean(view, drawable);
        } else {
            setBackgroundDrawableOld(view, drawable);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean checkIfAutoTimeIsSetUp(ContentResolver contentResolver) {
        // The auto-time setting moved to Settings.Global in API 17, and earlier devices read it
        // from Settings.System. A missing value defaults to 0, which counts as not set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 1 == Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME, 0);
        } else {
            return 1 == Settings.System.getInt(contentResolver, Settings.System.AUTO_TIME, 0);
        }
    }

    private static void setBackgroundDrawableOld(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void setBackgroundDrawableJellyBean(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeGlobalListener(@NonNull View view, @NonNull ViewTreeObserver.OnGlobalLayoutListener layoutListener)  {
        // API 16 itself takes the deprecated removeGlobalOnLayoutListener path here; only levels
        // above 16 use removeOnGlobalLayoutListener.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @NonNull
    public static Point getDisplaySize(@NonNull FragmentActivity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The (1, 1) starting value is overwritten by getSize.
            size = new Point(1, 1);
            display.getSize(size);
        } else{
            //noinspection deprecation
            size = new Point(display.getWidth(), display.getHeight());
        }
        return size;
    }

    @Nullable
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getDrawable(@NonNull Resources resources, @DrawableRes int id) {
        // From API 21 the theme-aware overload is called, with a null theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resources.getDrawable(id, null);
        } else {
            //noinspection deprecation
            return resources.getDrawable(id);
        }
    }

}
