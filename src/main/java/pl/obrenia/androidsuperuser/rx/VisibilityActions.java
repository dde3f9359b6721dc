/*
 * Action1 factories that show or hide a given view each time the stream emits, whatever the
 * emitted value is.
 */
package pl.obrenia.androidsuperuser.rx;

import android.view.View;

import javax.annotation.Nonnull;

import rx.functions.Action1;

public class VisibilityActions {

	@Nonnull
	public static Action1<Object> showView(final View progressView) {
		return new Action1<Object>() {
			@Override
			public void call(Object o) {
				progressView.setVisibility(View.VISIBLE);
			}
		};
	}

	@Nonnull
	public static Action1<Object> hideView(final View progressView) {
		return new Action1<Object>() {
			@Override
			public void call(Object o) {
				// GONE, unlike INVISIBLE, also gives up the view's space in the layout.
				progressView.setVisibility(View.GONE);
			}
		};
	}
}
