/*
 * Base class for fragments hosted by MainActivity that hand their own toolbar and title to the
 * host once the fragment view exists. Subclasses supply both through the two abstract getters,
 * which are read during view creation.
 */
package pl.obrenia.androidsuperuser.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

abstract public class BaseNavigationFragment extends BaseFragment {
    @Override
    public void onFragmentViewCreated(View rootView, Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Any other host fails fast with this RuntimeException instead of a later cast error.
        if(!(activity instanceof MainActivity)) {
            throw new RuntimeException("BaseNavigationFragment should be called only from MainActivity");
        }
        ((MainActivity)activity).setToolbar(getToolbar(), getTitle());
    }

    @Nonnull abstract public String getTitle();

    @Nonnull abstract public Toolbar getToolbar();
}
