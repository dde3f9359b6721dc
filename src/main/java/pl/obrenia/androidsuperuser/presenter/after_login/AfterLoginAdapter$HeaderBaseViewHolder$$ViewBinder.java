/*
 * Fills the header holder's new-account button and price label from the row view, casting only the
 * label to TextView, and nulls both fields in unbind.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class AfterLoginAdapter$HeaderBaseViewHolder$$ViewBinder<T extends AfterLoginAdapter.HeaderBaseViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.create_new_account, "field 'createNewAccount'");
        target.createNewAccount = view;
        // Both lookups are required, so a header layout missing either id fails while binding
        // instead of leaving a null field behind.
        view = finder.findRequiredView(source, R.id.create_account_price_text, "field 'priceTextView'");
        target.priceTextView = finder.<TextView>castView(view, R.id.create_account_price_text, "field 'priceTextView'");
    }

    @Override
    public void unbind(T target) {
        target.createNewAccount = null;
        target.priceTextView = null;
    }
}
