package com.qualarel.support.design;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.ViewParent;

import javax.annotation.Nullable;

/**
 * The design library's CollapsingToolbarLayout that also tells a listener when its scrim shows
 * or hides and how far its AppBarLayout has collapsed.
 */
public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public interface ScrimListener {
        /**
         * Called when the scrim starts to show (true) or to hide (false).
         */
        void onScrim(boolean scrimShown);

        /**
         * The collapsed distance in pixels: 0 when fully expanded.
         */
        void onOffsetChange(int offset);
    }

    @Nullable
    private ScrimListener scrimListener;
    private boolean scrimShown;
    @Nullable
    private AppBarLayout appBarLayout;

    private final AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (scrimListener != null) {
                scrimListener.onOffsetChange(-verticalOffset);
            }
        }
    };

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrimListener(@Nullable ScrimListener scrimListener) {
        this.scrimListener = scrimListener;
    }

    /**
     * The parent class calls this on every offset change; the listener hears only the changes.
     */
    @Override
    public void setScrimsShown(boolean shown) {
        super.setScrimsShown(shown);
        if (shown != scrimShown) {
            scrimShown = shown;
            if (scrimListener != null) {
                scrimListener.onScrim(shown);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            appBarLayout = (AppBarLayout) parent;
            appBarLayout.addOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
            appBarLayout = null;
        }
        super.onDetachedFromWindow();
    }
}
