/*
 * Gives Animator.AnimatorListener empty start, cancel and repeat callbacks and keeps
 * onAnimationEnd abstract, so a subclass writes only the end handler.
 */
package pl.obrenia.androidsuperuser.view.animation;

import android.animation.Animator;

/**
 * Animator listener where only the end matters.
 */
public abstract class AnimationEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public abstract void onAnimationEnd(Animator animation);

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
