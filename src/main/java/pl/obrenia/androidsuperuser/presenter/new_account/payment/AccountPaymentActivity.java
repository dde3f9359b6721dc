/*
 * Runs the payment step of account creation as a set of Rx subscriptions made in onCreate. The
 * request JSON arrives as an intent extra and is pushed once into CreateAccountPresenter.
 * BootstrapPresenter supplies the fee shown on the price text and on the pay button. Pay clicks go
 * to the presenter's create observer, and its error and success streams drive the progress
 * overlay, a snackbar message or the switch to AfterLoginActivity. inject builds the screen's
 * Dagger component and fills the @Inject fields.
 */
package pl.obrenia.androidsuperuser.presenter.new_account.payment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.qualarel.garririx.dagger.ActivitySingleton;
import com.qualarel.rx.android.widget.RxToolbarMore;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.errorhandler.ErrorHelper;
import pl.obrenia.androidsuperuser.api.model.BootstrapResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter;
import pl.obrenia.androidsuperuser.presenter.after_login.AfterLoginActivity;

import rx.functions.Action1;

/**
 * Pays the fee of a new page: the page's request (checked by VerifyAccountPresenter) is sent to be
 * created and paid for, and the page list is opened, where the page stands, paid or not. A page
 * whose payment did not go through is said so.
 */
public class AccountPaymentActivity extends BaseActivity {

    private static final String EXTRA_SUPER_USER_REQUEST = "extra_super_user_request";

    /**
     * Builds the intent that onCreate expects, with the JSON carried as a string extra under
     * EXTRA_SUPER_USER_REQUEST.
     */
    @Nonnull
    public static Intent newIntent(@Nonnull Context context, @Nonnull String superUserRequestJson) {
        return new Intent(context, AccountPaymentActivity.class)
                .putExtra(EXTRA_SUPER_USER_REQUEST, superUserRequestJson);
    }

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.create_account_price_text) TextView priceText;
    @Bind(R.id.pay_to_complete_button) Button payButton;
    @Bind(R.id.progress_container) View progressContainer;
    @Bind(R.id.container) View container;

    @Inject CreateAccountPresenter createAccountPresenter;
    @Inject BootstrapPresenter bootstrapPresenter;
    @Inject Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the inflated layout, and every later line needs the bound fields,
        // so this order must hold.
        setContentView(R.layout.activity_account_payment);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setTitle(R.string.create_new_account_title);

        // getStringExtra returns null when the activity was started without the extra, and the
        // presenter then receives null; newIntent always sets it.
        createAccountPresenter.createAccountHolderJsonObserver()
                .onNext(getIntent().getStringExtra(EXTRA_SUPER_USER_REQUEST));

        RxToolbarMore.navigationClick(toolbar)
                .compose(this.lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        finish();
                    }
                });

        bootstrapPresenter.bootstrapObservable()
                .compose(this.<BootstrapResponse>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<BootstrapResponse>() {
                    @Override
                    public void call(BootstrapResponse bootstrapResponse) {
                        // The fee is divided by 100 before display. If getSuAccountPayment returns
                        // an integer type, integer division drops the remainder, so 2599 becomes
                        // "25". The same string fills both texts, so they always agree.
                        final String price = String.valueOf(bootstrapResponse.getSuAccountPayment() / 100);
                        priceText.setText(getString(R.string.create_new_account_continuation, price));
                        payButton.setText(getString(R.string.pay_button_text, price));
                    }
                });

        // doOnNext shows the progress overlay before each click reaches createAccountObserver, so
        // the overlay is visible by the time the presenter sees the click.
        RxView.clicks(payButton)
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe(createAccountPresenter.createAccountObserver());

        // Errors are turned into text with the injected resources, the overlay is hidden, and the
        // text goes to a snackbar on container. Nothing else in this class hides the overlay; on
        // success the activity finishes instead.
        createAccountPresenter.createAccountErrorObservable()
                .compose(this.<Throwable>lifecycleMainObservable().bindLifecycle())
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        progressContainer.setVisibility(View.GONE);
                    }
                })
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(container));

        createAccountPresenter.createAccountSuccessObservable()
                .compose(this.<SuperUserResponse>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<SuperUserResponse>() {
                    @Override
                    public void call(SuperUserResponse response) {
                        // An unpaid result still goes on to AfterLoginActivity; the toast is the
                        // only extra step.
                        if (!response.getSuperuser().getPaidAccount()) {
                            Toast.makeText(AccountPaymentActivity.this, R.string.account_not_paid, Toast.LENGTH_LONG).show();
                        }
                        // FLAG_ACTIVITY_CLEAR_TASK combined with FLAG_ACTIVITY_NEW_TASK clears the
                        // existing task before AfterLoginActivity starts, so Back cannot return to
                        // this screen or to the ones before it; finish() then ends this instance.
                        startActivity(new Intent(AccountPaymentActivity.this, AfterLoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                });
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent, @Nonnull ActivityModule activityModule) {
        // build throws IllegalStateException unless both parts were given. The component injects
        // this activity right away and is returned to the caller.
        final Component component = DaggerAccountPaymentActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    /**
     * DaggerAccountPaymentActivity_Component implements this interface, and its builder requires
     * both the ApplicationComponent dependency and an ActivityModule.
     */
    @ActivitySingleton
    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class, modules = ActivityModule.class)
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull AccountPaymentActivity activity);
    }
}
