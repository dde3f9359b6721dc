/*
 * Static helpers that give the image, location and text holders in this package a shared look.
 * They apply padding taken from dimension resources, an end-aligned bubble background with a tail,
 * and the tail mask drawable for the two masked image view classes. Holders call them at the start
 * of every bind, so a recycled view gets these properties set again each time.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.view.MaskedImageView;
import pl.obrenia.androidsuperuser.presenter.blast.view.MaskedProportionalImageView;

public class HolderHelper {

    /**
     * Both dimensions are turned into whole pixels with getDimensionPixelOffset. The horizontal
     * value goes to left and right, and the small vertical value goes to top and bottom.
     */
    public static void setPadding(@Nonnull final View baseView, @Nonnull final BlastsPresenter.BlastItem item) {
        final int horizontalPadding = baseView.getResources().getDimensionPixelOffset(R.dimen.chat_item_horizontal_padding);
        final int verticalSmall = baseView.getResources().getDimensionPixelOffset(R.dimen.chat_item_vertical_small_padding);
        baseView.setPadding(horizontalPadding, verticalSmall, horizontalPadding, verticalSmall);
    }

    /**
     * Applies the same two padding dimensions as the overload above, without needing an item.
     */
    public static void setPadding(@Nonnull final View baseView) {
        final int horizontalPadding = baseView.getResources().getDimensionPixelOffset(R.dimen.chat_item_horizontal_padding);
        final int verticalSmall = baseView.getResources().getDimensionPixelOffset(R.dimen.chat_item_vertical_small_padding);
        baseView.setPadding(horizontalPadding, verticalSmall, horizontalPadding, verticalSmall);
    }

    /**
     * The layout params are cast to FrameLayout.LayoutParams, so the view must already have params
     * from a FrameLayout parent, or the cast or gravity write throws. setLayoutParams is called
     * again after the change, because only changing the object does not ask the view to lay out
     * again.
     */
    public static void setBubbleLayout(@Nonnull final View layout, @Nonnull final BlastsPresenter.BlastItem item) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundResource(R.drawable.bubble_tail_bg);
    }

    public static void setBubbleLayout(@Nonnull final View layout) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundResource(R.drawable.bubble_tail_bg);
    }

    /**
     * Sets the tail mask drawable on a MaskedImageView; the overload below does the same for a
     * MaskedProportionalImageView.
     */
    public static void setBubbleMask(@Nonnull final MaskedImageView layout) {
        layout.setMaskResource(R.drawable.bubble_tail_bg_mask);
    }

    public static void setBubbleMask(@Nonnull final MaskedProportionalImageView layout) {
        layout.setMaskResource(R.drawable.bubble_tail_bg_mask);
    }

}
