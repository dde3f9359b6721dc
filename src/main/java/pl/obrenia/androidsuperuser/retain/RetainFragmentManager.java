/*
 * Stores values in retained fragments that have no view, each registered under a string tag in a
 * FragmentManager, so the values survive configuration changes. Callers pass either the tag itself
 * or an object whose class supplies it. setObject adds a fragment the first time a tag is used and
 * reuses it afterwards, while getObject only reads.
 */
package pl.obrenia.androidsuperuser.retain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

public class RetainFragmentManager {

    private static final String RETAIN_FRAGMENT_TAG = "retain_fragment";

    @Nullable
    private static <T> RetainFragment<T> getInstance(FragmentManager fragmentManager, String key) {
        // Unchecked cast: a different fragment type registered under this tag throws
        // ClassCastException here.
        RetainFragment<T> retainFragment = (RetainFragment<T>) fragmentManager.findFragmentByTag(key);
        return retainFragment;
    }

    @Nullable
    public static <T> T getObject(String key, FragmentManager fragmentManager) {
        RetainFragment<T> retainFragment = getInstance(fragmentManager, key);
        // Returns null when setObject has not yet run for this key.
        if (retainFragment == null) {
            return null;
        }
        return retainFragment.getObject();
    }

    @Nullable
    public static <T> T getObject(Object object, FragmentManager fragmentManager) {
        return getObject(getTag(object), fragmentManager);
    }

    public static <T> void setObject(Object object, FragmentManager fragmentManager, T value) {
        setObject(getTag(object), fragmentManager, value);
    }

    public static <T> void setObject(String key, FragmentManager fragmentManager, T value) {
        RetainFragment<T> retainFragment = getInstance(fragmentManager, key);
        // The fragment is added without a container, so it never shows a view and exists only to
        // hold the value.
        if (retainFragment == null) {
            retainFragment = RetainFragment.newInstance();
            fragmentManager.beginTransaction().add(retainFragment, key).commit();
        }
        retainFragment.setObject(value);
    }

    @NonNull
    private static String getTag(Object object) {
        // The tag depends only on the class, so all instances of one class share a value: an
        // object of class a.B maps to "retain_fragmenta.B". Anonymous and local classes have no
        // canonical name, so they all map to "retain_fragmentnull".
        return RETAIN_FRAGMENT_TAG + object.getClass().getCanonicalName();
    }

}
