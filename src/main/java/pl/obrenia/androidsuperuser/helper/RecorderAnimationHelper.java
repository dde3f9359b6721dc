/*
 * Switches the chat input bar between a messaging layout and a voice-recording layout by inflating
 * animator resources and staggering them in AnimatorSets. Each of the three public entry points
 * first ends whatever the previous transition tracked in animators, then fades one group of views
 * out and the other in. Cancelling also plays a reveal over the bar. The dot pulse set is built
 * once in the constructor, started when the recording fade-in finishes and ended on the way back.
 * Every helper inflates a fresh animator per call, so no animator instance is shared between views
 * or transitions.
 */
package pl.obrenia.androidsuperuser.helper;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AnimatorRes;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;

public class RecorderAnimationHelper {

    /**
     * Animators of the most recent transition. showRecordingLayout and showMessagingLayout clear
     * and refill it, and cancelAllAnimations ends them as a group before the next transition
     * starts.
     */
    @Nonnull private final List<Animator> animators = new ArrayList<>();
    /**
     * Inflated once with the dot as target and reused, so start and end act on the same pulse
     * across transitions.
     */
    @Nonnull private final AnimatorSet recordingDotPulseAnimatorSet;

    @Nonnull private final Context context;
    /**
     * Used as the far x coordinate, in pixels, when sizing the circular reveal radius.
     */
    private final int screenWidth;
    @Nonnull private final ImageView chatInputRecordingDot;
    @Nonnull private final ImageButton chatInputRecord;
    @Nonnull private final TextView chatInputRecordingElapsedTime;
    @Nonnull private final View chatInputReveal;
    @Nonnull private final View chatInputRecordingSlideToCancel;
    @Nonnull private final View chatInputSlideToCancelGradient;
    @Nonnull private final View chatInputShowEmoticonKeyboard;
    @Nonnull private final View chatInputShowSoftKeyboard;
    @Nonnull private final View chatInputSendMessage;
    @Nonnull private final View chatInputMessageText;

    public RecorderAnimationHelper(int screenWidth,
                                   @Nonnull ImageView chatInputRecordingDot,
                                   @Nonnull ImageButton chatInputRecord,
                                   @Nonnull TextView chatInputRecordingElapsedTime,
                                   @Nonnull View chatInputReveal,
                                   @Nonnull View chatInputRecordingSlideToCancel,
                                   @Nonnull View chatInputSlideToCancelGradient,
                                   @Nonnull View chatInputShowEmoticonKeyboard,
                                   @Nonnull View chatInputShowSoftKeyboard,
                                   @Nonnull View chatInputSendMessage,
                                   @Nonnull View chatInputMessageText,
                                   @Nonnull Context context) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.chatInputRecordingDot = chatInputRecordingDot;
        this.chatInputRecord = chatInputRecord;
        this.chatInputRecordingElapsedTime = chatInputRecordingElapsedTime;
        this.chatInputReveal = chatInputReveal;
        this.chatInputRecordingSlideToCancel = chatInputRecordingSlideToCancel;
        this.chatInputSlideToCancelGradient = chatInputSlideToCancelGradient;
        this.chatInputShowEmoticonKeyboard = chatInputShowEmoticonKeyboard;
        this.chatInputShowSoftKeyboard = chatInputShowSoftKeyboard;
        this.chatInputSendMessage = chatInputSendMessage;
        this.chatInputMessageText = chatInputMessageText;
        // Must follow the context assignment, because loadAnimatorWithTarget inflates through that
        // context.
        this.recordingDotPulseAnimatorSet = recordingDotPulse(chatInputRecordingDot);
    }

    /**
     * Returns to the messaging layout and also covers the bar with the reveal.
     * stopRecordingAnimation does the same without the reveal.
     */
    public void cancelRecordingAnimation() {
        cancelAllAnimations();
        showMessagingLayout();
        playRevealAnimation();
    }

    public void stopRecordingAnimation() {
        cancelAllAnimations();
        showMessagingLayout();
    }

    public void startRecordingAnimation() {
        cancelAllAnimations();
        showRecordingLayout();
    }

    /**
     * Plays the reveal (or its slide fallback) and then fades the overlay and the dot out
     * together. The overlay is made visible in the same call that starts the set.
     */
    private void playRevealAnimation() {
        Animator circularReveal = getCircularRevealAnimator();

        AnimatorSet fadeOutAnimatorSet = new AnimatorSet();
        fadeOutAnimatorSet.playTogether(
                fadeOut(chatInputReveal),
                fadeOutDown(chatInputRecordingDot));

        AnimatorSet cancelRecordingAnimatorSet = new AnimatorSet();
        cancelRecordingAnimatorSet.playSequentially(circularReveal, fadeOutAnimatorSet);
        cancelRecordingAnimatorSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Hides the overlay again and restores full opacity, so the next reveal
                        // does not begin from the alpha the fade-out left behind.
                        chatInputReveal.setVisibility(View.GONE);
                        chatInputReveal.setAlpha(1.0f);
                    }
                });
        cancelRecordingAnimatorSet.start();

        chatInputReveal.setVisibility(View.VISIBLE);
    }

    /**
     * TargetApi only silences the lint check; the runtime SDK test picks the branch. Below
     * Lollipop the overlay slides in from slide_in_left instead of growing as a circle.
     */
    @Nonnull @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Animator getCircularRevealAnimator() {
        Animator circularReveal;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            circularReveal = slideInLeft(chatInputReveal);
        } else {
            int centerX = (chatInputRecordingDot.getLeft() + chatInputRecordingDot.getRight()) / 2;
            int centerY = (chatInputRecordingDot.getTop() + chatInputRecordingDot.getBottom()) / 2;
            // The radius is the distance from the dot's center to the point (screenWidth, 0). For
            // example, a dot spanning x 20..60 and y 10..50 has its center at (40, 30), and on a
            // 1080 px screen the radius is hypot(1040, 30), about 1040.4.
            float finalRadius = (float) Math.hypot(screenWidth - centerX, centerY);

            circularReveal = ViewAnimationUtils.createCircularReveal(
                    chatInputReveal, centerX, centerY, 0, finalRadius);
            circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
            circularReveal.setDuration(500);
        }
        return circularReveal;
    }

    /**
     * Fades the recording views out with starts at 0, 100 and 200 ms, then fades the messaging
     * views in with starts from 300 to 600 ms. Only the fade-in set is tracked in animators.
     */
    private void showMessagingLayout() {
        AnimatorSet fadeOutSlideToCancelAnimatorSet = new AnimatorSet();
        fadeOutSlideToCancelAnimatorSet.playTogether(
                fadeOutDown(chatInputSlideToCancelGradient),
                fadeOutDown(chatInputRecordingSlideToCancel));

        AnimatorSet fadeOutRecordingLayoutAnimatorSet = new AnimatorSet();
        fadeOutRecordingLayoutAnimatorSet.play(fadeOutDown(chatInputRecordingDot));
        fadeOutRecordingLayoutAnimatorSet.play(fadeOutDown(chatInputRecordingElapsedTime)).after(100);
        fadeOutRecordingLayoutAnimatorSet.play(fadeOutSlideToCancelAnimatorSet).after(200);
        fadeOutRecordingLayoutAnimatorSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Once the views are hidden, resets the slide-to-cancel label's horizontal
                        // offset to 25 px, whatever offset it had during recording.
                        chatInputRecordingSlideToCancel.setTranslationX(25);
                    }
                });
        fadeOutRecordingLayoutAnimatorSet.start();

        AnimatorSet fadeInShowKeyboardAnimatorSet = new AnimatorSet();
        fadeInShowKeyboardAnimatorSet.playTogether(
                fadeInUp(chatInputShowEmoticonKeyboard),
                fadeInUp(chatInputShowSoftKeyboard));

        AnimatorSet fadeInRecordAndSendAnimatorSet = new AnimatorSet();
        fadeInRecordAndSendAnimatorSet.playTogether(fadeInUp(chatInputSendMessage));

        AnimatorSet fadeInMessagingLayoutAnimatorSet = new AnimatorSet();
        fadeInMessagingLayoutAnimatorSet.play(fadeInShowKeyboardAnimatorSet).after(300);
        fadeInMessagingLayoutAnimatorSet.play(fadeInUp(chatInputMessageText)).after(400);
        fadeInMessagingLayoutAnimatorSet.play(fadeInRecordAndSendAnimatorSet).after(500);
        fadeInMessagingLayoutAnimatorSet.play(fadeInUp(chatInputRecord)).after(600);
        fadeInMessagingLayoutAnimatorSet.start();
        // Replaces the tracked recording-layout sets with this one, so the next transition ends
        // the messaging fade-in instead.
        animators.clear();
        animators.add(fadeInMessagingLayoutAnimatorSet);

        // This runs after cancelAllAnimations has ended the recording fade-in, and that set's end
        // listener starts the pulse. Ending the pulse here therefore stops it even if it was only
        // just started. The dot is then faded out once more from the pulse's end state.
        recordingDotPulseAnimatorSet.end();
        fadeOutDown(chatInputRecordingDot).start();
    }

    /**
     * Mirror of showMessagingLayout. The messaging views leave with starts from 0 to 300 ms and
     * the recording views arrive from 400 ms. The slide-to-cancel pair also has its own 100 ms
     * start delay on top of its 600 ms offset.
     */
    private void showRecordingLayout() {
        AnimatorSet fadeOutShowKeyboardAnimatorSet = new AnimatorSet();
        fadeOutShowKeyboardAnimatorSet.playTogether(
                fadeOutDown(chatInputShowEmoticonKeyboard),
                fadeOutDown(chatInputShowSoftKeyboard));

        AnimatorSet fadeOutRecordAndSendAnimatorSet = new AnimatorSet();
        fadeOutRecordAndSendAnimatorSet.playTogether(fadeOutDown(chatInputSendMessage));

        AnimatorSet fadeOutMessagingLayoutAnimatorSet = new AnimatorSet();
        fadeOutMessagingLayoutAnimatorSet.play(fadeOutShowKeyboardAnimatorSet);
        fadeOutMessagingLayoutAnimatorSet.play(fadeOutDown(chatInputMessageText)).after(100);
        fadeOutMessagingLayoutAnimatorSet.play(fadeOutRecordAndSendAnimatorSet).after(200);
        fadeOutMessagingLayoutAnimatorSet.play(fadeOutDown(chatInputRecord)).after(300);
        fadeOutMessagingLayoutAnimatorSet.start();

        AnimatorSet fadeInSlideToCancelAnimatorSet = new AnimatorSet();
        fadeInSlideToCancelAnimatorSet.playTogether(
                fadeInUp(chatInputSlideToCancelGradient),
                fadeInUp(chatInputRecordingSlideToCancel));
        fadeInSlideToCancelAnimatorSet.setStartDelay(100);

        AnimatorSet fadeInRecordingLayoutAnimatorSet = new AnimatorSet();
        fadeInRecordingLayoutAnimatorSet.play(fadeInUp(chatInputRecordingDot)).after(400);
        fadeInRecordingLayoutAnimatorSet.play(fadeInUp(chatInputRecordingElapsedTime)).after(500);
        fadeInRecordingLayoutAnimatorSet.play(fadeInSlideToCancelAnimatorSet).after(600);
        fadeInRecordingLayoutAnimatorSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The pulse starts only after the dot has faded in. Ending this set early
                        // through cancelAllAnimations also fires this listener.
                        recordingDotPulseAnimatorSet.start();
                    }
                });
        fadeInRecordingLayoutAnimatorSet.start();

        // Only these sets and the messaging fade-in are tracked, so cancelAllAnimations never ends
        // the other sets started by showMessagingLayout or by the reveal.
        animators.clear();
        animators.add(fadeOutShowKeyboardAnimatorSet);
        animators.add(fadeOutRecordAndSendAnimatorSet);
        animators.add(fadeOutMessagingLayoutAnimatorSet);
        animators.add(fadeInSlideToCancelAnimatorSet);
        animators.add(fadeInRecordingLayoutAnimatorSet);
    }

    /**
     * end() jumps each animator to its final values, so the views are settled before the next
     * transition animates them from there.
     */
    private void cancelAllAnimations() {
        for (Animator animator : animators) {
            animator.end();
        }
    }

    /**
     * Inflates a new instance on every call, so each view gets its own animator. The cast requires
     * the resource's root element to be a set, otherwise a ClassCastException is thrown. A null
     * target fails the Guava check with a NullPointerException.
     */
    private AnimatorSet loadAnimatorWithTarget(@AnimatorRes int animatorId,
                                               @Nonnull Object target) {
        Preconditions.checkNotNull(target);
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, animatorId);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    @Nonnull private AnimatorSet recordingDotPulse(@Nonnull Object target) {
        return loadAnimatorWithTarget(R.animator.recording_dot_pulse, target);
    }

    @Nonnull private AnimatorSet fadeInUp(@Nonnull Object target) {
        return loadAnimatorWithTarget(R.animator.fade_in_up, target);
    }

    @Nonnull private AnimatorSet slideInLeft(@Nonnull Object target) {
        return loadAnimatorWithTarget(R.animator.slide_in_left, target);
    }

    @Nonnull private AnimatorSet fadeOutDown(@Nonnull Object target) {
        return loadAnimatorWithTarget(R.animator.fade_out_down, target);
    }

    @Nonnull public AnimatorSet fadeOut(@Nonnull Object target) {
        return loadAnimatorWithTarget(R.animator.fade_out, target);
    }

}
