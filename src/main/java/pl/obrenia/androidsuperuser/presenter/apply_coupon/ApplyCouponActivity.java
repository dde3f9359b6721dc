/*
 * Wires the coupon screen to two presenters through Rx streams. Text edits, apply clicks and the
 * page token flow into ApplyCouponPresenter; for a new page, the request JSON and a create request
 * also flow into CreateAccountPresenter. pageToken is the shared state: the create-success handler
 * fills it, the apply handler checks it, onSaveInstanceState keeps it across recreation, and
 * finish() reads it to choose where to go. Every subscription is bound to the activity lifecycle,
 * and errors from both presenters share one snackbar path.
 */
package pl.obrenia.androidsuperuser.presenter.apply_coupon;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.qualarel.garririx.dagger.ActivitySingleton;
import com.qualarel.rx.android.widget.RxToolbarMore;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.errorhandler.ErrorHelper;
import pl.obrenia.androidsuperuser.api.response_model.CouponResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.presenter.after_login.AfterLoginActivity;
import pl.obrenia.androidsuperuser.presenter.new_account.payment.CreateAccountPresenter;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A coupon code instead of a payment. From billing it goes to the current page; for a new page
 * (newIntent with the page's request JSON) the page is created on the first apply, unpaid, and the
 * coupon then goes to it. A refused code leaves the page as it is; another code can be tried.
 * Leaving once the new page exists leads to the page list, where it stands, not back to the form,
 * which would create it again.
 */
public class ApplyCouponActivity extends BaseActivity {

    /**
     * Keys for the new page's request JSON in the intent and for the created page's token in saved
     * state.
     */
    private static final String EXTRA_SUPER_USER_REQUEST = "extra_super_user_request";
    private static final String STATE_PAGE_TOKEN = "state_page_token";

    /**
     * Without the extra, the screen works on the current page, whose token comes from preferences.
     */
    @Nonnull
    public static Intent newIntent(@Nonnull Context context) {
        return new Intent(context, ApplyCouponActivity.class);
    }

    @Nonnull
    public static Intent newIntent(@Nonnull Context context, @Nonnull String superUserRequestJson) {
        return newIntent(context).putExtra(EXTRA_SUPER_USER_REQUEST, superUserRequestJson);
    }

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.enter_coupon) EditText enterCoupon;
    @Bind(R.id.apply_coupon_button) Button applyButton;
    @Bind(R.id.progress_container) View progressContainer;
    @Bind(R.id.container) View container;

    /**
     * Filled by inject() below; onCreate reads them, so injection must happen before its body
     * runs.
     */
    @Inject ApplyCouponPresenter presenter;
    @Inject CreateAccountPresenter createAccountPresenter;
    @Inject SuperUserPreferences superUserPreferences;
    @Inject Resources resources;

    /**
     * For a new page, null until the page is created.
     */
    private String pageToken;
    /**
     * True when the intent carries request JSON. It decides both whether a page is created and
     * where finish() leads.
     */
    private boolean newPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_coupon);
        // Must follow setContentView, because the views are looked up in the layout just set.
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setTitle(R.string.apply_coupon);

        final String superUserRequestJson = getIntent().getStringExtra(EXTRA_SUPER_USER_REQUEST);
        newPage = superUserRequestJson != null;
        if (newPage) {
            // The JSON is fed on every onCreate, including after recreation, so the create
            // presenter always has the request to send.
            createAccountPresenter.createAccountHolderJsonObserver().onNext(superUserRequestJson);
            if (savedInstanceState != null) {
                // After recreation, the saved token shows whether the page was already created. If
                // it was, the token goes to the presenter and apply does not create a second page.
                pageToken = savedInstanceState.getString(STATE_PAGE_TOKEN);
                if (pageToken != null) {
                    presenter.superUserTokenObserver().onNext(pageToken);
                }
            }
        } else {
            // For an existing page the token is known at once, so apply clicks need not wait for
            // it.
            pageToken = superUserPreferences.getSuperUserToken();
            presenter.superUserTokenObserver().onNext(pageToken);
        }

        RxToolbarMore.navigationClick(toolbar)
                .compose(this.lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        finish();
                    }
                });

        // Every text change, starting with the current text, is passed on as a String and becomes
        // the code the next apply sends.
        RxTextView.textChanges(enterCoupon)
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        return charSequence.toString();
                    }
                })
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.codeObserver());

        presenter.enableApplyObservable()
                .compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
                .subscribe(RxView.enabled(applyButton));

        RxView.clicks(applyButton)
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        progressContainer.setVisibility(View.VISIBLE);
                        // With no token yet, the create request goes out as well. The apply click
                        // then waits in the presenter until the success handler below supplies the
                        // new page's token, so the coupon goes to that page.
                        if (pageToken == null) {
                            createAccountPresenter.createAccountObserver().onNext(o);
                        }
                        presenter.applyClickObserver().onNext(o);
                    }
                });

        createAccountPresenter.createAccountSuccessObservable()
                .compose(this.<SuperUserResponse>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<SuperUserResponse>() {
                    @Override
                    public void call(SuperUserResponse response) {
                        // Storing the token keeps it for onSaveInstanceState and finish(), and
                        // later clicks no longer create the page.
                        pageToken = response.getSuperuser().getAuthToken();
                        presenter.superUserTokenObserver().onNext(pageToken);
                    }
                });

        // A failure in creating the page or in applying the code hides the progress view and shows
        // its message in a snackbar. pageToken is kept, so a retry after the page exists only
        // reapplies the code.
        createAccountPresenter.createAccountErrorObservable()
                .mergeWith(presenter.applyCouponErrorObservable())
                .compose(this.<Throwable>lifecycleMainObservable().bindLifecycle())
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        progressContainer.setVisibility(View.GONE);
                    }
                })
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(container));

        presenter.applyCouponSuccessObservable()
                .compose(this.<CouponResponse>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<CouponResponse>() {
                    @Override
                    public void call(CouponResponse couponResponse) {
                        // The screen closes on success; for a new page, finish() then leads to the
                        // page list.
                        Toast.makeText(ApplyCouponActivity.this, R.string.coupon_applied, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null while a new page has not been created, so after recreation the next apply creates
        // it.
        outState.putString(STATE_PAGE_TOKEN, pageToken);
    }

    @Override
    public void finish() {
        // Toolbar back and a successful apply both pass through here. CLEAR_TASK with NEW_TASK
        // empties the task, so the form cannot be returned to.
        if (newPage && pageToken != null) {
            // The new page is in the list, ready to be opened.
            startActivity(new Intent(this, AfterLoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        super.finish();
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent, @Nonnull ActivityModule activityModule) {
        // Builds this activity's component from the application component and ActivityModule,
        // fills the @Inject fields, and returns the component to the base class.
        final Component component = DaggerApplyCouponActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    /**
     * Scoped with ActivitySingleton, so its scoped bindings live as long as this component.
     */
    @ActivitySingleton
    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class, modules = ActivityModule.class)
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull ApplyCouponActivity activity);
    }
}
