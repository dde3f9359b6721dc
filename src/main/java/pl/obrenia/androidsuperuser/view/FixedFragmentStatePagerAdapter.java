package pl.obrenia.androidsuperuser.view;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * FragmentStatePagerAdapter that survives a restore whose saved fragments the FragmentManager no
 * longer holds (for example when the manager is not the one the pages were added to). Such
 * pages are dropped from the restored state and built again through getItem.
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public FixedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException e) {
            // "Fragment no longer exists for key": the pages that were found are kept.
        }
    }
}
