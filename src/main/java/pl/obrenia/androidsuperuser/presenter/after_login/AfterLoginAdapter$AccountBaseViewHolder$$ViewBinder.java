/*
 * Fills the account row holder's avatar image, name text and clickable container from the inflated
 * row, casting the first two to their widget types. Unbind nulls all three fields so the holder
 * keeps no view references.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class AfterLoginAdapter$AccountBaseViewHolder$$ViewBinder<T extends AfterLoginAdapter.AccountBaseViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.<ImageView>castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.<TextView>castView(view, R.id.name, "field 'name'");
        // accountItem is stored as a plain View, so it needs no cast; like the other two ids, it
        // is looked up as a required view.
        view = finder.findRequiredView(source, R.id.account_container, "field 'accountItem'");
        target.accountItem = view;
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.name = null;
        target.accountItem = null;
    }
}
