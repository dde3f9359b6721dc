/*
 * Shows the dialog's layout, then fills its list with one row per page from the accounts
 * observable, rebuilding the rows on every emission. Clicking a row writes the chosen page through
 * SuperUserPreferences and restarts MainActivity in a fresh task. The injected fields come from
 * the component that inject builds from the host's MainActivity.Component.
 */
package pl.obrenia.androidsuperuser.presenter.main.settings.switch_account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.rx.ResponseOrError;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseDialogFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUsersListResponse;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.DialogFragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

import rx.functions.Action1;

/**
 * Lists the user's other paid pages. Choosing one makes it the current page (its data and token
 * are stored, as AfterLoginActivity does) and starts MainActivity again on it.
 */
public class SwitchAccountDialog extends BaseDialogFragment {

    @Inject
    SuperUserAccountsDao superUserAccountsDao;
    /**
     * Read for the current token when filtering, and written when a page is chosen.
     */
    @Inject
    SuperUserPreferences superUserPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_switch_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows go into this container, which the layout must provide under
        // R.id.switch_account_list as a ViewGroup.
        final ViewGroup list = (ViewGroup) view.findViewById(R.id.switch_account_list);
        // The subscriber receives plain SuperUsersListResponse values, unwrapped by
        // ResponseOrError.onlySuccess, and the subscription goes through the dialog's
        // lifecycleMainObservable binding.
        superUserAccountsDao.getSuperUserAccountsObservable()
                .compose(ResponseOrError.<SuperUsersListResponse>onlySuccess())
                .compose(lifecycleMainObservable().<SuperUsersListResponse>bindLifecycle())
                .subscribe(new Action1<SuperUsersListResponse>() {
                    @Override
                    public void call(SuperUsersListResponse response) {
                        // Clearing first keeps repeated emissions from piling up duplicate rows.
                        list.removeAllViews();
                        for (final SuperUserData page : response.getSuperusers()) {
                            // Only paid pages are listed, and the one whose token equals the
                            // stored current token is skipped. For example, three paid pages, one
                            // of them current, give two rows.
                            if (page.getPaidAccount() && !page.getAuthToken().equals(superUserPreferences.getSuperUserToken())) {
                                list.addView(pageRow(list, page));
                            }
                        }
                    }
                });
    }

    @Nonnull
    private View pageRow(@Nonnull ViewGroup list, @Nonnull final SuperUserData page) {
        // Inflated with the list as parent but not attached, so pageRow only builds the row and
        // onViewCreated adds it.
        final TextView row = (TextView) LayoutInflater.from(list.getContext())
                .inflate(R.layout.item_switch_account, list, false);
        row.setText(page.getName());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page's data and token are written before startActivity runs.
                superUserPreferences.saveSuperUserDataResponse().call(new SuperUserResponse(page));
                superUserPreferences.edit().setSuperUserToken(page.getAuthToken());
                // CLEAR_TASK together with NEW_TASK clears the existing task before MainActivity
                // starts, so the old activity and this dialog go away.
                startActivity(new Intent(getActivity(), MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        return row;
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // Both builder parts must be set or build throws. The parent component comes from the host
        // activity via MainActivity.component.
        DaggerSwitchAccountDialog_Component.builder()
                .component(MainActivity.component(activity))
                .dialogFragmentModule(new DialogFragmentModule(this))
                .build()
                .inject(this);
    }

    @dagger.Component(
            dependencies = MainActivity.Component.class,
            modules = DialogFragmentModule.class
    )
    @FragmentSingleton
    interface Component {
        void inject(@Nonnull SwitchAccountDialog dialog);
    }
}
