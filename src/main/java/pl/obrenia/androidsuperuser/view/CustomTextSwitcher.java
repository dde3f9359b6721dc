package pl.obrenia.androidsuperuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import javax.annotation.Nonnull;

/**
 * Like counter: a TextSwitcher whose text views are selected while the post is liked, so a
 * colour state list in the layout can tell the two states apart. The text views come from the
 * layout, or are plain TextViews when the layout gives none.
 */
public class CustomTextSwitcher extends TextSwitcher {

    public CustomTextSwitcher(Context context) {
        this(context, null);
    }

    public CustomTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getInAnimation() == null) {
            setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        }
        if (getOutAnimation() == null) {
            setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        }
        if (attrs == null) {
            installDefaultFactory();
        }
    }

    private void installDefaultFactory() {
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                final TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER_VERTICAL);
                return textView;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            installDefaultFactory();
        }
    }

    /**
     * With animate the new text slides in through the switcher's animations, else it replaces
     * the current text at once.
     */
    public void setText(@Nonnull String text, boolean liked, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(liked);
        }
        if (animate) {
            setText(text);
        } else {
            setCurrentText(text);
        }
    }

    /**
     * False while a change of text is still animating.
     */
    public boolean canAnimate() {
        final Animation in = getInAnimation();
        return in == null || !in.hasStarted() || in.hasEnded();
    }
}
