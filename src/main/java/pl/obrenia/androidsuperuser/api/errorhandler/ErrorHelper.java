/*
 * Turns any Throwable into a message string for the user, logging its message to Crashlytics at
 * INFO level first, whichever branch follows. MapToErrorMessageFunc wraps the same logic as an
 * RxJava Func1 for use in a stream.
 */
package pl.obrenia.androidsuperuser.api.errorhandler;

import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.api.MessageServerException;

import rx.functions.Func1;

public class ErrorHelper {

    @Nonnull
    public static String handleError(@Nonnull Throwable throwable, @Nonnull Resources resources) {
        Crashlytics.log(android.util.Log.INFO, "Error handler", throwable.getMessage());
        if (throwable instanceof MessageServerException) {
            return ((MessageServerException) throwable).getText();
        } else {
            // Any other error gets the error_unknown_issue resource string as a prefix, e.g. a
            // message "read timed out" becomes that string, then ": read timed out".
            return resources.getString(pl.obrenia.androidsuperuser.R.string.error_unknown_issue) + ": "
                    + throwable.getLocalizedMessage();
        }
    }

    public static class MapToErrorMessageFunc implements Func1<Throwable, String> {
        @Nonnull
        private final Resources resources;

        public MapToErrorMessageFunc(@Nonnull Resources resources) {
            this.resources = resources;
        }

        @Override
        public String call(@Nonnull Throwable throwable) {
            return handleError(throwable, resources);
        }
    }

}
