/*
 * Static helpers for a "like" effect on an image: a scale from nothing to full size about the
 * view's center, and a full turn whose direction depends on the liked state. The scale animation
 * makes the image visible when it starts and INVISIBLE when it ends, so the view keeps its space.
 * It is attached to the view here but not started.
 */
package pl.obrenia.androidsuperuser.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class LikeAnimationHelper {

    private static final int SCALE_DURATION = 900;

    /**
     * Width and height stay zero until the view has been laid out once.
     */
    public static boolean isAfterLayout(@Nonnull View view) {
        Preconditions.checkNotNull(view);
        return view.getWidth() > 0 && view.getHeight() > 0;
    }

    @Nonnull
    public static ScaleAnimation getScaleAnimation(@Nonnull final ImageView view) {
        // Scales both axes from 0 to 1 about the view's center, slowing toward the end over 900
        // ms.
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(SCALE_DURATION);
        scale.setInterpolator(new DecelerateInterpolator());
        scale.setAnimationListener(new ScaleAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

        });
        // Only attaches the animation to the view; the caller still has to start it.
        view.setAnimation(scale);
        return scale;
    }

    public static ObjectAnimator getRotateAnimator(@Nonnull final ImageView view, boolean liked) {
        // Rotates from 0 to a full turn: -360 (counterclockwise) when liked, 360 when not.
        return ObjectAnimator.ofFloat(view, "rotation", new float[]{0, getLikeRotation(liked)});
    }

    public static int getLikeRotation(boolean isLiked) {
        return isLiked ? -360 : 360;
    }

}
