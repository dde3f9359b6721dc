/*
 * Shows a failed-purchase screen for a credit count and a price, which newIntent stores as intent
 * extras and onCreate reads back. onCreate sets the window transition, inflates and binds the
 * layout, fills both texts and closes the screen on toolbar navigation clicks. The cancel button
 * finishes with RESULT_OK, while retry and navigation finish without setting a result. inject
 * builds a Dagger component from the application component and activity module and injects this
 * activity.
 */
package pl.obrenia.androidsuperuser.presenter.payment.failed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarel.rx.android.widget.RxToolbarMore;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.helper.animation.TransitionsHelper;

import rx.functions.Action1;

public class FailedPaymentActivity extends BaseActivity{

    /**
     * newIntent and onCreate must use these same keys, or onCreate falls back to its defaults.
     */
    private static final String ARG_NUMBER_OF_CREDITS = "arg_number_of_credits";
    private static final String ARG_PRICE = "arg_price";

    @Bind(R.id.text_price)
    TextView priceTextView;
    @Bind(R.id.text_credits)
    TextView creditsTextView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Passing a null context throws NullPointerException from checkNotNull. For example,
     * newIntent(ctx, 50, 4.99) stores 50 and 4.99 under the two keys.
     */
    @Nonnull
    public static Intent newIntent(@Nonnull Context packageContext, int numberOfCredits, double price) {
        return new Intent(Preconditions.checkNotNull(packageContext),
                FailedPaymentActivity.class)
                .putExtra(ARG_NUMBER_OF_CREDITS, numberOfCredits)
                .putExtra(ARG_PRICE, price);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransitionsHelper.setupSlideBottomWithoutStatusBarsTransition(getWindow());
        setContentView(R.layout.activity_failed_payment);
        // This must come after setContentView, because the views are looked up in the inflated
        // layout. Binding earlier would throw on the first required id.
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.drawable.ic_left);

        final Intent intent = getIntent();
        // Missing extras default to 0, so an intent not built by newIntent shows 0 credits and a
        // price formatted from 0.0.
        final int numberOfCredits = intent.getIntExtra(ARG_NUMBER_OF_CREDITS, 0);
        final double price = intent.getDoubleExtra(ARG_PRICE, 0);

        creditsTextView.setText(String.valueOf(numberOfCredits));
        priceTextView.setText(getString(R.string.price_format, price));

        // The stream passes through BaseActivity's lifecycleMainObservable().bindLifecycle()
        // before subscribing. Each navigation click finishes the activity without a result.
        RxToolbarMore.navigationClick(toolbar)
                .compose(this.<RxToolbarMore.ToolbarMenuItemEvent>lifecycleMainObservable().<RxToolbarMore.ToolbarMenuItemEvent>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        finish();
                    }
                });
    }

    /**
     * Bound to the cancel button; the calling activity receives RESULT_OK.
     */
    @OnClick(R.id.button_cancel)
    public void onOkClicked(@Nonnull View view) {

        setResult(RESULT_OK);
        finish();
    }

    /**
     * No setResult call is made, so the caller gets Android's default RESULT_CANCELED.
     */
    @OnClick(R.id.button_retry)
    public void onRetyClicked(@Nonnull View view) {
        finish();
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
                                        @Nonnull ActivityModule activityModule) {

        // The component receives the application component as a dependency and the activity
        // module. It then injects this activity and is returned as the BaseActivityComponent.
        final Component component = DaggerFailedPaymentActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();

        component.inject(this);
        return component;
    }

    /**
     * Scoped with ActivitySingleton, so its bindings follow that scope.
     */
    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class, modules = ActivityModule.class)
    @ActivitySingleton
    interface Component extends BaseActivity.BaseActivityComponent {
        void inject(@Nonnull FailedPaymentActivity failedPaymentActivity);
    }
}
