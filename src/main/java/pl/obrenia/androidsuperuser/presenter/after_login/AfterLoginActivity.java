/*
 * Screen shown after login that lists accounts from AfterLoginPresenter and routes the user
 * onward. onCreate binds the views and reuses a retained presenter when the activity is recreated.
 * It then wires the presenter's error, progress, account and click streams to snackbars, the
 * progress bar, the adapter and activity launches. A LoginPresenter stream sends the user back to
 * login when the session token stops matching the stored one. The activity also serves as the
 * adapter Listener and forwards clicks into the presenter, while onResume and the refresh menu
 * item push refresh requests.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.garririx.services.loginservice.UserInfo;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;

import dagger.Provides;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.errorhandler.ErrorHelper;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.presenter.login.LoginActivity;
import pl.obrenia.androidsuperuser.presenter.login.LoginPresenter;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.new_account.NewAccountActivity;
import pl.obrenia.androidsuperuser.retain.RetainFragmentManager;

import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

public class AfterLoginActivity extends BaseActivity implements AfterLoginAdapter.Listener {

    /**
     * Replaced in onCreate by the retained instance on recreation, so code that runs before that
     * swap sees the freshly injected one.
     */
    @Inject
    AfterLoginPresenter presenter;
    @Inject
    @ForActivity
    Context context;
    @Inject
    AfterLoginAdapter adapter;
    @Inject
    Resources resources;
    @Inject
    SuperUserPreferences superUserPreferences;
    @Inject
    LoginPresenter loginPresenter;
    @Inject
    KCPreferences kcPreferences;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.progress_bar)
    View progressBar;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.container)
    View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_login);
        ButterKnife.bind(this);
        setUpToolbar();

        // A fresh start stores the injected presenter for later reuse. On recreation the stored
        // one takes over, and the injected one is kept only if nothing was stored. The presenter
        // subscriptions below must come after this block, or they would bind to the wrong
        // instance.
        if (savedInstanceState == null) {
            RetainFragmentManager.setObject(this, getSupportFragmentManager(), presenter);
        } else {
            AfterLoginPresenter tempPresenter = RetainFragmentManager.getObject(this, getSupportFragmentManager());
            if (tempPresenter != null) {
                presenter = tempPresenter;
            }
        }

        loginPresenter.getUserInfoObservable()
                .compose(lifecycleMainObservable().<UserInfo>bindLifecycle())
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        // Session no longer matches the stored token: clear stored data and return to login
                        if (userInfo == null || Strings.isNullOrEmpty(userInfo.token()) || !userInfo.token().equals(kcPreferences.getKCToken())) {
                            kcPreferences.edit().clear().commit();
                            superUserPreferences.edit().clear().commit();
                            finish();
                            startActivity(new Intent(AfterLoginActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
                });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Errors are turned into localized messages by ErrorHelper and shown as snackbars on the
        // window content view.
        presenter.errorObservable()
                .compose(lifecycleMainObservable().<Throwable>bindLifecycle())
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(findViewById(android.R.id.content)));

        presenter.progressObservable()
                .compose(lifecycleMainObservable().<Boolean>bindLifecycle())
                .subscribe(RxView.visibility(progressBar));

        presenter.getAccountObservable()
                .compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(adapter);

        // The emitted string is ignored: every click on such an account shows the same
        // account_not_paid message on container.
        presenter.getNotActiveAccountClickObservable()
                .compose(lifecycleMainObservable().<String>bindLifecycle())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return resources.getString(R.string.account_not_paid);
                    }
                })
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(container));

        presenter.getAccountClickObservable()
                .compose(lifecycleMainObservable().<String>bindLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String token) {
                        // The chosen account's token goes to SuperUserPreferences before
                        // MainActivity is launched.
                        superUserPreferences.edit().setSuperUserToken(token);
                        // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a new
                        // task, so pressing back there does not return here.
                        startActivity(new Intent(AfterLoginActivity.this, MainActivity.class).setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });

        presenter.getNewAccountClickAction()
                .compose(lifecycleMainObservable().<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        startActivity(new Intent(getApplicationContext(), NewAccountActivity.class));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so a refresh request goes
        // out whenever the screen returns to the foreground.
        presenter.refreshObserver().onNext(null);
    }

    /**
     * Installs the bound toolbar as the action bar, so it must run after ButterKnife.bind. The up
     * arrow is shown and the title is hidden.
     */
    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_autorenew, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // The bar is shown right away rather than waiting for the presenter's progress stream;
            // every item, this one included, then returns the superclass result.
            progressBar.setVisibility(View.VISIBLE);
            presenter.refreshObserver().onNext(null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Nonnull
    @Override
    public Observer<SuperUserData> accountClickAction() {
        return presenter.accountClickAction();
    }

    @Nonnull
    @Override
    public Observer<Object> newAccountClickAction() {
        return presenter.newAccountClickAction();
    }

    /**
     * Builds this activity's component from the application component, the activity module and a
     * Module bound to this instance. It injects the fields and returns the component to the
     * caller.
     */
    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
                                        @Nonnull ActivityModule activityModule) {
        final Component component = DaggerAfterLoginActivity_Component
                .builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .module(new Module(this))
                .build();
        component.inject(this);
        return component;
    }

    /**
     * Binds AfterLoginAdapter.Listener to this activity, so anything in the component that needs a
     * Listener receives it.
     */
    @dagger.Module
    class Module {
        private AfterLoginActivity activity;

        public Module(AfterLoginActivity activity) {
            this.activity = activity;
        }

        @Provides
        AfterLoginAdapter.Listener listener() {
            return activity;
        }
    }

    @dagger.Component(
            dependencies = MainApplication.ApplicationComponent.class,
            modules = {
                    ActivityModule.class,
                    Module.class
            }
    )
    @ActivitySingleton
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull AfterLoginActivity activity);
    }
}
