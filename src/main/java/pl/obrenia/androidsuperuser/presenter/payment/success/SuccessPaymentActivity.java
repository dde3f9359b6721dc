/*
 * Shows a confirmation screen after a purchase, displaying the number of credits and the price
 * passed in through the launch intent. Callers build that intent with newIntent. onCreate reads
 * the two extras back, binds the views and fills them, and closes the screen on either a toolbar
 * navigation click or the OK button. inject builds this screen's Dagger component from the
 * application component and activity module and fills the injected fields.
 */
package pl.obrenia.androidsuperuser.presenter.payment.success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarel.rx.android.widget.RxToolbarMore;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.helper.animation.TransitionsHelper;
import pl.obrenia.androidsuperuser.presenter.billing.BillingPresenter;

import rx.functions.Action1;

public class SuccessPaymentActivity extends BaseActivity {

    /**
     * newIntent and onCreate share these extra keys, so both must use the same constants or the
     * values read back fall to their defaults.
     */
    private static final String ARG_NUMBER_OF_CREDITS = "arg_number_of_credits";
    private static final String ARG_PRICE = "arg_price";

    @Nonnull
    public static Intent newIntent(
            @Nonnull Context context,
            int numberOfCredits,
            double price) {
        return new Intent(Preconditions.checkNotNull(context), SuccessPaymentActivity.class)
                .putExtra(ARG_NUMBER_OF_CREDITS, numberOfCredits)
                .putExtra(ARG_PRICE, price);
    }

    @Bind(R.id.text_price) TextView priceTextView;
    @Bind(R.id.text_credits) TextView creditsTextView;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Inject BillingPresenter billingPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransitionsHelper.setupSlideBottomWithoutStatusBarsTransition(getWindow());
        setContentView(R.layout.activity_success_payment);

        // Must run before the toolbar and text views are used below, because those fields are null
        // until bound.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_left);

        Intent intent = getIntent();
        // A missing extra reads as 0 credits and a price of 0.0. For newIntent(context, 50, 9.99),
        // the screen shows "50" and passes 9.99 to the price_format string.
        int numberOfCredits = intent.getIntExtra(ARG_NUMBER_OF_CREDITS, 0);
        double price = intent.getDoubleExtra(ARG_PRICE, 0);

        creditsTextView.setText(String.valueOf(numberOfCredits));
        priceTextView.setText(getString(R.string.price_format, price));

        // The navigation-click stream goes through the base activity's lifecycle binding before
        // subscribing, and each click finishes the activity.
        RxToolbarMore.navigationClick(toolbar)
                .compose(this.lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        finish();
                    }
                });
    }

    @OnClick(R.id.button_ok)
    public void onOkClick() {
        finish();
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(
            @Nonnull MainApplication.ApplicationComponent applicationComponent,
            @Nonnull ActivityModule activityModule) {
        // The built component injects this activity's fields, including billingPresenter, and is
        // returned to the caller as its BaseActivityComponent.
        Component component = DaggerSuccessPaymentActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    @ActivitySingleton
    @dagger.Component(
            dependencies = MainApplication.ApplicationComponent.class,
            modules = ActivityModule.class)
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull SuccessPaymentActivity successPaymentActivity);
    }
}
