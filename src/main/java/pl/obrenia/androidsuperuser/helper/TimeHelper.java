/*
 * Formats a publish time, given in seconds since the epoch, relative to the current clock. It uses
 * either the platform's abbreviated relative wording or a compact count with a unit letter.
 */
package pl.obrenia.androidsuperuser.helper;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import javax.annotation.Nonnull;

public class TimeHelper {

    @Nonnull
    public static CharSequence getDateSince(@Nonnull String defaultText, long published) {
        // The seconds are converted to milliseconds. Only a time more than one minute in the past
        // gets relative wording; a future time or one within the last minute returns defaultText.
        long publishedInMillis = published * 1000;
        long difference = System.currentTimeMillis() - publishedInMillis;
        if (difference >= 0 && difference > DateUtils.MINUTE_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(publishedInMillis, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL);
        }

        return defaultText;
    }


    @Nonnull
    public static String getSuperHaxedDateSinceTwitterStyle(long published) {
        // Integer division takes the largest unit that is at least 1. For example, 3 days 5 hours
        // gives weeks 0 and days 3, so the result is "3d". Thirty days give "4w". Thirty-five days
        // give weeks 5, which is above 4, so the day and abbreviated month are shown instead.
        long difference = System.currentTimeMillis() - (published * 1000);
        long differenceInSeconds = difference / 1000;
        long differenceInMinutes = difference / DateUtils.MINUTE_IN_MILLIS;
        long differenceInHours = difference / DateUtils.HOUR_IN_MILLIS;
        long differenceInDays = difference / DateUtils.DAY_IN_MILLIS;
        long differenceInWeeks = difference / DateUtils.WEEK_IN_MILLIS;
        if (differenceInWeeks > 4) {
            return DateFormat.format("dd MMM", published * 1000).toString();
        } else if (differenceInWeeks > 0) {
            return String.valueOf(differenceInWeeks) + "w";
        } else if (differenceInDays > 0) {
            return String.valueOf(differenceInDays) + "d";
        } else if (differenceInHours > 0) {
            return String.valueOf(differenceInHours) + "h";
        } else if (differenceInMinutes > 0) {
            return String.valueOf(differenceInMinutes) + "m";
        } else if (differenceInSeconds >= 0) {
            return String.valueOf(differenceInSeconds) + "s";
        }

        // A time two or more seconds in the future makes every count negative and ends here. Under
        // one second ahead, the seconds round toward zero and also give "0s".
        return "0s";
    }

}
