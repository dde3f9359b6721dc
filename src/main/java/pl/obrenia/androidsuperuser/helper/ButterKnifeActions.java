/*
 * Reusable ButterKnife actions that apply one visibility or alpha change to a whole list of views.
 */
package pl.obrenia.androidsuperuser.helper;

import android.view.View;

import butterknife.ButterKnife;

import javax.annotation.Nonnull;

public class ButterKnifeActions {

    public static final ButterKnife.Action<View> VIEWS_GONE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.GONE);
        }
    };

    public static final ButterKnife.Action<View> VIEWS_VISIBLE_ALPHA = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            // Only alpha is set; visibility is left unchanged, so a GONE view stays GONE.
            view.setAlpha(1f);
        }
    };

    public static final ButterKnife.Action<View> VIEWS_GONE_ALPHA = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            // The view becomes transparent but keeps its visibility, its layout space and its
            // touch handling.
            view.setAlpha(0f);
        }
    };

    @Nonnull
    public static final ButterKnife.Action<View> VIEWS_ALPHA_50 = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setAlpha(.5f);
        }
    };
}
