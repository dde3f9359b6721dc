package pl.obrenia.androidsuperuser.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * FragmentStatePagerAdapter that survives a restore whose saved fragments the FragmentManager no
 * longer holds (for example when the manager is not the one the pages were added to). Such
 * pages are dropped from the restored state and built again through getItem.
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final FragmentManager mFm;

    public FixedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        mFm = fm;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            for (String key : new ArrayList<String>(bundle.keySet())) {
                if (key.startsWith("f")) {
                    try {
                        mFm.getFragment(bundle, key);
                    } catch (IllegalStateException e) {
                        bundle.remove(key);
                    }
                }
            }
        }
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException e) {
            // "Fragment no longer exists for key": the pages that were found are kept.
        }
    }
}
