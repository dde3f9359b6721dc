/*
 * Static factories for Action1 callbacks that push emitted values into Android views: text,
 * colors, enabled state, visibility, error text, toasts and snackbars. Each action keeps the view
 * or context it was given, so its emissions must arrive on the main thread.
 */
package pl.obrenia.androidsuperuser.rx;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.helper.SnackbarHelper;

import rx.functions.Action1;
import rx.functions.Func1;

public class RxActions {

	@Nonnull
	public static Action1<? super String> setText(@NonNull final TextView textView) {
		return new Action1<String>() {
			@Override
			public void call(String s) {
				textView.setText(s);
			}
		};
	}

	@Nonnull
	public static Action1<? super Boolean> setTextColor(@NonNull final TextView textView, final int validColor,
														final int invalidColor) {
		return new Action1<Boolean>() {
			@Override
			public void call(Boolean valid) {
				// A null Boolean throws here when it is unboxed.
				textView.setTextColor(valid ? validColor : invalidColor);
			}
		};
	}

	@Nonnull
	public static Action1<? super Boolean> setButtonState(@NonNull final TextView textView, final int enabledColor,
														  final int disabledColor) {
		return new Action1<Boolean>() {
			@Override
			public void call(Boolean enabled) {
				// Color and enabled flag follow the same value: true gives the enabled color and
				// an enabled view.
				textView.setTextColor(enabled ? enabledColor : disabledColor);
				textView.setEnabled(enabled);
			}
		};
	}

	@Nonnull
	public static Action1<String> showAndFillError(@Nonnull final TextView errorView) {
		return new Action1<String>() {
			@Override
			public void call(String errorMessage) {
				// A null message hides the view; any non-null string, even an empty one, shows it.
				errorView.setVisibility(errorMessage == null ? View.GONE : View.VISIBLE);
				errorView.setText(errorMessage);
			}
		};
	}

	@Nonnull
	public static Action1<String> showErrorToast(@Nonnull final Context context) {
		return new Action1<String>() {
			@Override
			public void call(String stringError) {
				Toast.makeText(context, stringError, Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Nonnull
	public static Action1<Boolean> setVisibility(@Nonnull final View... views) {
		return new Action1<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				// Every passed view gets the same visibility; with no views the action does
				// nothing.
				for (View view : views) {
					view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
				}
			}
		};
	}

	@NonNull
	private Func1<Object, Object> mapToNull() {
		return new Func1<Object, Object>() {
			@Override
			public Object call(Object o) {
				return null;
			}
		};
	}

	@Nonnull
	public static Action1<String> showErrorSnackbar(@Nonnull final View view) {
		return new Action1<String>() {
			@Override
			public void call(String stringError) {
				SnackbarHelper.createBlueSnackbarWithWhiteText(view, stringError, Snackbar.LENGTH_SHORT).show();
			}
		};
	}
}
