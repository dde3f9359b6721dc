package pl.obrenia.androidsuperuser.view;

import android.view.View;
import android.view.ViewTreeObserver;

import javax.annotation.Nonnull;

public class ObserverCompat {

    public interface OnSizeListener {
        void onSize(View view, int width, int height);
    }

    private ObserverCompat() {
    }

    /**
     * Calls the listener once with the view's size: at once when the view is already laid out,
     * else just before its first draw with a size.
     */
    public static void invokeOnSizeListener(@Nonnull final View view, @Nonnull final OnSizeListener listener) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            listener.onSize(view, view.getWidth(), view.getHeight());
            return;
        }
        addOnPreDrawListener(view.getViewTreeObserver(), new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    // The observer may have been replaced since it was added, so ask the view
                    // again.
                    removeOnPreDrawListener(view.getViewTreeObserver(), this);
                    listener.onSize(view, view.getWidth(), view.getHeight());
                }
                return true;
            }
        });
    }

    public static void addOnPreDrawListener(@Nonnull ViewTreeObserver observer,
                                            @Nonnull ViewTreeObserver.OnPreDrawListener listener) {
        if (observer.isAlive()) {
            observer.addOnPreDrawListener(listener);
        }
    }

    public static void removeOnPreDrawListener(@Nonnull ViewTreeObserver observer,
                                               @Nonnull ViewTreeObserver.OnPreDrawListener listener) {
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(listener);
        }
    }
}
