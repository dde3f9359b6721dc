/*
 * A navigation screen that inflates the blast layout and reports its toolbar and a string-resource
 * title to the base class. The toolbar field is filled by its view binder from the inflated
 * layout, so it depends on that layout containing a view with id toolbar.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;

public class TempBlastFragment extends BaseNavigationFragment {
    @Bind(R.id.toolbar) Toolbar toolbar;

    public static Fragment newInstance() {
        return new BlastFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_blast, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {

    }

    @Nonnull
    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Nonnull
    @Override
    public String getTitle() {
        // getString resolves through the fragment's context, so it needs the fragment to be
        // attached.
        return getString(R.string.blasts_title);
    }
}
