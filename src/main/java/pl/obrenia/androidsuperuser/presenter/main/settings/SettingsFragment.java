/*
 * Runs the settings screen. After the view exists, it sends each row's clicks into observers from
 * an injected SettingsPresenter. It also subscribes to the presenter's output streams to open
 * activities, show confirmation dialogs and snackbars, and toggle the activate and deactivate
 * rows. Every subscription goes through lifecycleMainObservable.bindLifecycle, which ties it to
 * the fragment's lifecycle. A dialog confirmation is pushed back into a presenter observer, so a
 * tap travels from view to presenter, to a dialog here, back to the presenter, then to a success
 * or error stream handled here. Dependencies come from a Dagger component built in inject, and
 * onResume asks the presenter to refresh.
 */
package pl.obrenia.androidsuperuser.presenter.main.settings;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.KingsChatIntentHelper;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.helper.OpenWebSiteAction;
import pl.obrenia.androidsuperuser.helper.SettingsAlertDialogAction;
import pl.obrenia.androidsuperuser.helper.VersionHelper;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.presenter.after_login.AfterLoginActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.settings.switch_account.SwitchAccountDialog;
import pl.obrenia.androidsuperuser.presenter.new_account.NewAccountActivity;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements OnDeactivateConfirm by returning the presenter's deactivation-confirmed observer. A
 * confirmation from that interface and one from this fragment's own dialog therefore reach the
 * same place.
 */
public class SettingsFragment extends BaseNavigationFragment implements SettingsAlertDialogAction.OnDeactivateConfirm {
    /**
     * View fields are package-visible because the binder in this package assigns them directly.
     * Each id must exist in fragment_settings, or binding fails.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.create_new_page)
    TextView createNewPage;

    @Bind(R.id.deactivate_page)
    TextView deactivatePage;

    @Bind(R.id.activate_page)
    TextView activatePage;

    @Bind(R.id.switch_account)
    TextView switchAccount;

    @Bind(R.id.log_out)
    TextView logOut;

    @Bind(R.id.help_forum)
    TextView helpForum;

    @Bind(R.id.contact_support_team)
    TextView contactSupportTeam;

    @Bind(R.id.terms_and_policies)
    TextView termsAndPolicies;

    @Bind(R.id.settings_app_version)
    TextView appVersion;

    /**
     * Injected fields are package-visible so the members injector can assign them. They stay null
     * until inject has run, and onFragmentViewCreated dereferences all of them.
     */
    @Inject
    LifecycleMainObservable lifecycleMainObservable;

    @Inject
    SettingsPresenter presenter;
    @Inject
    AccountPresenter accountPresenter;

    @Inject
    SuperUserPreferences userPreferences;

    @Inject
    KCPreferences kcPreferences;

    /**
     * Context qualified as the activity's. It builds intents, reads the version name and opens web
     * pages.
     */
    @Inject
    @ForActivity
    Context context;

    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onFragmentViewCreated(final View view, final Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        appVersion.setText(VersionHelper.getAppVersionName(context));

        // RxView.visibility shows the row on true and sets it GONE on false. The two boolean
        // streams from accountPresenter therefore decide which of the activate and deactivate rows
        // appears.
        accountPresenter.deactiveButtonVisibilityObservable()
                .compose(lifecycleMainObservable.<Boolean>bindLifecycle())
                .subscribe(RxView.visibility(deactivatePage));

        accountPresenter.activeButtonVisibilityObservable()
                .compose(lifecycleMainObservable.<Boolean>bindLifecycle())
                .subscribe(RxView.visibility(activatePage));

        // Click streams only notify the presenter. The presenter decides what follows, and this
        // fragment reacts through the output streams subscribed further down.
        RxView.clicks(createNewPage)
                .compose(lifecycleMainObservable.bindLifecycle())
                .subscribe(presenter.clickCreateNewPageObserver());

        RxView.clicks(activatePage)
                .compose(lifecycleMainObservable.bindLifecycle())
                .subscribe(presenter.clickActivateYourPageObserver());

        RxView.clicks(deactivatePage)
                .compose(lifecycleMainObservable.bindLifecycle())
                .subscribe(presenter.clickDeactivateYourPageObserver());

        RxView.clicks(switchAccount)
                .compose(lifecycleMainObservable.bindLifecycle())
                .subscribe(presenter.clickSwitchAccountObserver());

        RxView.clicks(logOut)
                .compose(lifecycleMainObservable.bindLifecycle())
                .subscribe(presenter.clickLogOutObserver());

        RxView.clicks(helpForum)
                .compose(lifecycleMainObservable.bindLifecycle())
                .subscribe(presenter.clickViewHelpForumObserver());

        RxView.clicks(contactSupportTeam)
                .compose(lifecycleMainObservable.bindLifecycle())
                .subscribe(presenter.clickContactSupportTeamObserver());

        // The termsAndPolicies row feeds rateAppObserver, so tapping it ends in the store-page
        // handler subscribed at getRateAppObservabe.
        RxView.clicks(termsAndPolicies)
                .compose(lifecycleMainObservable.bindLifecycle())
                .subscribe(presenter.rateAppObserver());

        presenter.getCreateNewPageObservable()
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        startActivity(new Intent(context, NewAccountActivity.class));
                    }
                });

        presenter.getDeactivateYourPageObservable()
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        // Only the positive button sends a confirmation to the presenter. The
                        // cancel button has a null listener, so it just closes the dialog and
                        // nothing reaches the presenter.
                        new AlertDialog.Builder(getActivity(), R.style.DeactivatePageDialog)
                                .setTitle(getString(R.string.deactivate_page))
                                .setMessage(getString(R.string.settings_alert_content))
                                .setPositiveButton(getString(R.string.settings_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        presenter.deactivateAccountConfirmed().onNext(new Object());
                                    }
                                })
                                .setNegativeButton(getString(R.string.settings_cancel), null)
                                .show();
                    }
                });

        presenter.getActivateYourPageObservable()
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        new AlertDialog.Builder(getActivity(), R.style.DeactivatePageDialog)
                                .setTitle(getString(R.string.activate_page))
                                .setMessage(getString(R.string.activate_page_message))
                                .setPositiveButton(getString(R.string.settings_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        presenter.activateAccountConfirmed().onNext(new Object());
                                    }
                                })
                                .setNegativeButton(getString(R.string.settings_cancel), null)
                                .show();
                    }
                });

        // The error item's content is not shown. MapToStringFromResource replaces each item with
        // one fixed resource string, which the snackbar action then displays.
        presenter.getDeactivateAccountErrorObservable()
                .map(new MapToStringFromResource(R.string.deactivate_error))
                .compose(lifecycleMainObservable.<String>bindLifecycle())
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(view));

        presenter.getDeactivateAccountSuccessObservable()
                .doOnNext(new Action1<SuperUserResponse>() {
                    @Override
                    public void call(final SuperUserResponse superUserResponse) {
                        boolean activePage = superUserResponse.getSuperuser().isActive();
                        activatePage.setVisibility(activePage ? View.GONE : View.VISIBLE);
                        deactivatePage.setVisibility(!activePage ? View.GONE : View.VISIBLE);
                    }
                })
                .map(new MapToStringFromResource(R.string.deactivate_success))
                .compose(lifecycleMainObservable.<String>bindLifecycle())
                .subscribe(new CustomViewAction.SnackBarMessageAction(view));

        presenter.getActivateAccountErrorObservable()
                .map(new MapToStringFromResource(R.string.activate_error))
                .compose(lifecycleMainObservable.<String>bindLifecycle())
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(view));

        presenter.getActivateAccountSuccessObservable()
                .doOnNext(new Action1<SuperUserResponse>() {
                    @Override
                    public void call(final SuperUserResponse superUserResponse) {
                        boolean activePage = superUserResponse.getSuperuser().isActive();
                        activatePage.setVisibility(activePage ? View.GONE : View.VISIBLE);
                        deactivatePage.setVisibility(!activePage ? View.GONE : View.VISIBLE);
                    }
                })
                .map(new MapToStringFromResource(R.string.activate_success))
                .compose(lifecycleMainObservable.<String>bindLifecycle())
                .subscribe(new CustomViewAction.SnackBarMessageAction(view));

        // Both success streams are merged into accountPresenter's refresh observer, so either
        // change also refreshes the account state that drives the visibility streams above.
        Observable.merge(presenter.getActivateAccountSuccessObservable(), presenter.getDeactivateAccountSuccessObservable())
                .compose(lifecycleMainObservable.bindLifecycle())
                .subscribe(accountPresenter.getRefreshObserver());

        presenter.getSwitchAccountObservable()
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        SwitchAccountDialog switchDialog = new SwitchAccountDialog();
                        switchDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LogoutDialog);
                        // The dialog is shown through the fragment manager with no tag.
                        switchDialog.show(getFragmentManager(), null);
                    }
                });

        presenter.openAfterLoginActivityObservable()
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        startActivity(new Intent(context, AfterLoginActivity.class));
                    }
                });

        presenter.getLogOutObservable()
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        // On confirm, the dialog is dismissed and the presenter is notified. The
                        // presenter's logoutRequestObservable then triggers the settings intent
                        // below; the fragment does not log out by itself.
                        new AlertDialog.Builder(getActivity(), R.style.LogoutDialog)
                                .setIcon(R.drawable.ic_lock_red_24dp)
                                .setTitle(R.string.log_out)
                                .setMessage(R.string.logout_msg)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        presenter.logoutRequestObserver().onNext(new Object());
                                    }
                                }).show();
                    }
                });

        presenter.logoutRequestObservable()
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        // The intent comes from a helper, so the screen that opens is decided
                        // outside this fragment.
                        startActivity(KingsChatIntentHelper.openKingsChatSettings());
                    }
                });

        // This stream emits strings, which OpenWebSiteAction receives together with the activity
        // context.
        presenter.getViewHelpForumObservable()
                .compose(lifecycleMainObservable.<String>bindLifecycle())
                .subscribe(new OpenWebSiteAction(context));

        presenter.getContactSupportTeamObservable()
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        // Builds an ACTION_SEND intent whose body comes from
                        // getInformationAboutUser and whose subject is a resource string. Setting
                        // the email item MIME type narrows which apps queryIntentActivities
                        // returns.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, getInformationAboutUser());
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.general_email_subject));

                        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"help@app.example"});
                        intent.setType("vnd.android.cursor.item/email");

                        // Open the first mail app, skipping sharing targets that are not e-mail clients
                        List<ResolveInfo> matches = getInfoForIntent(intent);
                        // Only the first match that passes the filter gets an explicit component
                        // and is started, and then the loop ends. With matches [a bluetooth
                        // package, a mail package], the first is skipped and the second opens.
                        // With no matches, or none passing, nothing starts and the user sees
                        // nothing.
                        for (ResolveInfo info : matches) {
                            String packageName = info.activityInfo.packageName;

                            // The filter is a plain substring test on the package name. Any
                            // package whose name contains bluetooth, nfc or docs is skipped, and
                            // so is one with an empty name.
                            if (!TextUtils.isEmpty(packageName)
                                    && !packageName.contains("bluetooth")
                                    && !packageName.contains("nfc")
                                    && !packageName.contains("docs")
                                    ) {

                                intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                                startActivity(intent);
                                break;
                            }

                        }

                    }
                });

        presenter.getRateAppObservabe()
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object ignore) {
                        // The market: URI is tried first. If no installed app handles it,
                        // startActivity throws ActivityNotFoundException and the same package is
                        // opened as an https store page instead.
                        String packageName = getActivity().getPackageName();
                        try {
                            startActivity(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + packageName)
                                    )
                            );
                        }

                        catch (ActivityNotFoundException anfe) {
                            startActivity(
                                    new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                                    )
                            );
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // Sends a refresh request on every resume, including the first one after the view is
        // created, before the base class's onResume runs.
        presenter.refreshObserver().onNext(new Object());

        super.onResume();
    }

    @Nonnull
    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Nonnull
    @Override
    public String getTitle() {
        return getString(R.string.settings_title);
    }

    @Nonnull
    @Override
    public Observer<Object> deactivateAccount() {
        return presenter.deactivateAccountConfirmed();
    }

    @NonNull
    private String getInformationAboutUser() {
        // The constant serves two purposes. It is the whole message body when no super user data
        // is stored, and it is the fifth format argument when the data is present.
        String billing_email_message_format = "1.0.16-c23f36a.1002";
        SuperUserData superUser = userPreferences.getSuperUserData();
        if (superUser != null) {
            String username = kcPreferences.getUsername();
            String deviceModel = Build.MODEL;

            // The arguments go in this order: name, username, phone, email, the constant, device
            // model. The placeholders in billing_email_message_format must match this order and
            // count.
            billing_email_message_format = String.format(
                getString(R.string.billing_email_message_format), superUser.getName(), username,
                    superUser.getPhone(), superUser.getEmail(), billing_email_message_format, deviceModel
            );
        }
        return billing_email_message_format;
    }

    @Override
    protected void inject(@Nonnull final FragmentActivity activity) {
        // The component depends on MainActivity's component for shared bindings and adds a
        // FragmentModule bound to this fragment. It must be built after the activity's component
        // exists.
        Component component = DaggerSettingsFragment_Component.builder()
                .component(MainActivity.component(activity))
                .fragmentModule(new FragmentModule(this))
                .build();

        component.inject(this);
    }

    @dagger.Component(
            dependencies = MainActivity.Component.class,
            modules = FragmentModule.class
    )
    @FragmentSingleton
    interface Component {
        void inject(@Nonnull SettingsFragment settingsFragment);
    }

    private List<ResolveInfo> getInfoForIntent(Intent intent) {
        // Passing 0 as flags asks the package manager for every activity that matches the intent,
        // in the order it returns them.
        return getActivity().getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * A non-static inner class, so that call can use the fragment's getString. It ignores its
     * input and always returns the text of one resource id, which means the fragment must be
     * attached when items arrive.
     */
    private class MapToStringFromResource implements Func1<Object, String> {
        private final int id;

        public MapToStringFromResource(int stringId) {
            this.id = stringId;
        }

        @Override
        public String call(final Object o) {
            return getString(id);
        }
    }
}
