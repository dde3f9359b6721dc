/*
 * Tracks the adapter id last seen by one holder, and reports whether a newly bound item is a
 * different one.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import com.qualarel.rx.android.adapter.BaseAdapterItem;

import javax.annotation.Nonnull;

public class SwapDetector {

    private long previousItemId = -1;

    public boolean swapAndCheckIfChanged(@Nonnull final BaseAdapterItem item) {
        final long id = item.adapterId();
        // An id of -1 always counts as changed and resets the stored id. For example, ids 5, 5,
        // -1, -1 give true, false, true, true.
        if (id == -1) {
            previousItemId = -1;
            return true;
        } else if (previousItemId != id) {
            previousItemId = id;
            return true;
        }
        return false;
    }

}
