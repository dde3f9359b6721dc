/*
 * Mapping function that turns a Throwable into a message string by passing it, together with the
 * stored Resources, to ErrorHelper.handleError.
 */
package pl.obrenia.androidsuperuser.rx;

import android.content.res.Resources;

import pl.obrenia.androidsuperuser.api.errorhandler.ErrorHelper;

import rx.functions.Func1;

public class ThrowableToStringFunc implements Func1<Throwable, String> {
	private Resources resources;

	public ThrowableToStringFunc(Resources resources) {
		this.resources = resources;
	}

	@Override
	public String call(Throwable throwable) {
		return ErrorHelper.handleError(throwable, resources);
	}
}
