/*
 * A fragment that holds a single value of any type. newInstance turns on instance retention, so
 * the value survives configuration changes such as rotation.
 */
package pl.obrenia.androidsuperuser.retain;

import android.support.v4.app.Fragment;

public class RetainFragment<T> extends Fragment {

    private T object;

    public static <T> RetainFragment<T> newInstance() {
        RetainFragment<T> retainFragment = new RetainFragment<>();
        retainFragment.setRetainInstance(true);
        return retainFragment;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

}
