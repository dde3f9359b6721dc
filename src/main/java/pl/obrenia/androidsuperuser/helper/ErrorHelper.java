/*
 * Maps failures from the network layer to localized error strings shown to the user, returned as
 * an Rx function that can be used to map an error stream.
 */
package pl.obrenia.androidsuperuser.helper;

import android.content.res.Resources;

import com.garririx.api.retrofit.exceptions.ForbiddenServerException;
import com.garririx.api.retrofit.exceptions.NoConnectionException;
import com.garririx.api.retrofit.exceptions.NotFoundServerException;
import com.garririx.api.retrofit.exceptions.UnauthorizedServerException;
import com.garririx.api.retrofit.exceptions.UnknownServerException;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;

import rx.functions.Func1;

public class ErrorHelper {

    /**
     * The checks run in order and the first match wins: unauthorized is tested on the throwable
     * itself, forbidden on its cause, unknown and not-found on the throwable, and no connection on
     * its cause. Every other case, including a throwable with a null cause, falls back to the
     * internal-issue string.
     */
    public static Func1<Throwable, String> mapThrowableToStringError(@Nonnull final Resources resources) {
        return new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {

                if (throwable == null) {
                    // A null throwable maps to null, not to a message.
                    return null;
                }

                Throwable cause = throwable.getCause();
                String message;
                if (throwable instanceof UnauthorizedServerException) {
                    message = resources.getString(R.string.error_unauthorized);
                } else if (cause instanceof ForbiddenServerException) {
                    message = resources.getString(R.string.error_forbidden);
                } else if (throwable instanceof UnknownServerException) {
                    message = resources.getString(R.string.error_internal_issue);
                } else if (throwable instanceof NotFoundServerException) {
                    message = resources.getString(R.string.error_internal_issue);
                } else if (cause instanceof NoConnectionException) {
                    message = resources.getString(R.string.error_no_internet_connection);
                } else {
                    message = resources.getString(R.string.error_internal_issue);
                }

                return message;
            }
        };
    }
}
