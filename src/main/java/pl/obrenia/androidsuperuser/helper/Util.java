/*
 * Static checks for network state and for email and web address syntax.
 */
package pl.obrenia.androidsuperuser.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

public class Util {

    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, as well as when the active network is not
        // connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isEmailValid(String email) {
        // A null or empty string is false. The value is trimmed before the platform pattern is
        // matched, so surrounding spaces are accepted.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isCorrectWebSite(String website) {
        return !TextUtils.isEmpty(website) && Patterns.WEB_URL.matcher(website.trim()).matches();
    }

}
