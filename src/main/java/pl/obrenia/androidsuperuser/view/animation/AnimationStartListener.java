/*
 * Gives Animator.AnimatorListener empty end, cancel and repeat callbacks and keeps
 * onAnimationStart abstract, so a subclass writes only the start handler.
 */
package pl.obrenia.androidsuperuser.view.animation;

import android.animation.Animator;

/**
 * Animator listener where only the start matters.
 */
public abstract class AnimationStartListener implements Animator.AnimatorListener {

    @Override
    public abstract void onAnimationStart(Animator animation);

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
