/*
 * Static wrappers around InputMethodManager that show or hide the soft keyboard from a View,
 * Activity or support Fragment. Fragment overloads resolve the host activity and return false when
 * the fragment is detached. Overloads without a view act on the activity's current focus and
 * return false when nothing is focused. Boolean results pass InputMethodManager's own return value
 * through. The ResultReceiver variants let callers learn when a hide is handled, which
 * KeyboardChatHelper relies on.
 */
package pl.obrenia.androidsuperuser.helper;

import android.app.Activity;
import android.content.Context;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    /**
     * Reaches the input method service through the view's own context and returns the result of
     * the show request for that view.
     */
    public static boolean showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, 0);
    }

    /**
     * Toggles rather than shows, so a keyboard that is already visible may be hidden by this call.
     * SHOW_IMPLICIT marks the request as not explicitly made by the user.
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static void showKeyboard(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            showKeyboard(activity);
        }
    }

    /**
     * Hides for the window that holds view; a non-null resultReceiver receives the input method's
     * result code once the request is handled.
     */
    public static boolean hideKeyboard(Activity activity, View view, ResultReceiver resultReceiver) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm
                .hideSoftInputFromWindow(view.getWindowToken(), 0,
                        resultReceiver);
    }

    public static boolean hideKeyboard(Activity activity, ResultReceiver resultReceiver) {
        // Current focus may be null when nothing is focused. Then nothing is hidden, false is
        // returned, and the receiver is never called.
        View view = activity.getCurrentFocus();
        if (view != null) {
            return hideKeyboard(activity, view, resultReceiver);
        }
        return false;
    }

    public static boolean hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            return hideKeyboard(activity, view);
        }
        return false;
    }

    public static boolean hideKeyboard(Fragment fragment, View view,
            ResultReceiver resultReceiver) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            return hideKeyboard(activity, view, resultReceiver);
        }
        return false;
    }

    public static boolean hideKeyboard(Fragment fragment, ResultReceiver resultReceiver) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            return hideKeyboard(activity, resultReceiver);
        }
        return false;
    }

    public static boolean hideKeyboard(Fragment fragment, View view) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            return hideKeyboard(activity, view);
        }
        return false;
    }

    public static boolean hideKeyboard(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            return hideKeyboard(activity);
        }
        return false;
    }

}
