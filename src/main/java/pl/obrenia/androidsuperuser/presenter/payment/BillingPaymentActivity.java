/*
 * Shows a card payment form for one billing plan and connects it in both directions to
 * BillingPaymentPresenter. The plan id, credit count and price travel in the launch intent, are
 * shown in the header, and the plan id is pushed to the presenter. Field text, focus and
 * pay-button clicks feed presenter observers, while presenter streams enable the button, set the
 * card icon, show error toasts and prefill hints from saved card data. A payment error opens the
 * failure screen for a result, and a success saves the response and opens the success screen.
 * Every subscription is composed with lifecycleMainObservable().bindLifecycle().
 */
package pl.obrenia.androidsuperuser.presenter.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.qualarel.rx.android.widget.RxToolbarMore;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.model.BillingPlan;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.presenter.payment.failed.FailedPaymentActivity;
import pl.obrenia.androidsuperuser.presenter.payment.success.SuccessPaymentActivity;
import pl.obrenia.androidsuperuser.stripe.Sources;
import pl.obrenia.androidsuperuser.view.FourDigitCardFormatWatcher;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BillingPaymentActivity extends BaseActivity {

    /**
     * Extra keys shared by newIntent, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PLAN_ID = "arg_plan_id";
    private static final String ARG_CREDITS = "arg_credits";
    private static final String ARG_PRICE = "arg_price";
    /**
     * Request code for the failure screen; onActivityResult compares against it to decide whether
     * to reopen this form.
     */
    private static final int REQUEST_CODE = 10101;

    /**
     * Copies the plan's id, credits and price into extras, so the activity needs no other access
     * to the BillingPlan.
     */
    public static Intent newIntent(Context context, BillingPlan billingPlan) {
        return new Intent(context, BillingPaymentActivity.class)
                .putExtra(ARG_PLAN_ID, billingPlan.getId())
                .putExtra(ARG_CREDITS, billingPlan.getCredits())
                .putExtra(ARG_PRICE, billingPlan.getPrice());
    }

    /**
     * Filled by Component.inject through BillingPaymentActivity_MembersInjector; onCreate uses
     * both fields.
     */
    @Inject BillingPaymentPresenter presenter;
    @Inject SuperUserPreferences superUserPreferences;

    @Bind(R.id.add_card_toolbar) Toolbar toolbar;
    @Bind(R.id.add_card_number) EditText cardNumber;
    @Bind(R.id.add_card_exp_month) EditText expMonth;
    @Bind(R.id.add_card_exp_year) EditText expYear;
    @Bind(R.id.add_card_cvv) EditText cvvCode;
    @Bind(R.id.add_card_icon) ImageView cardIcon;
    @Bind(R.id.billing_pay) View billingPayBtn;
    @Bind(R.id.progress_view) View progressView;

    @Bind(R.id.header_title) TextView headerTitle;
    @Bind(R.id.header_subtitle) TextView headerSubTitle;

    /**
     * hintColor is for the default mm/yy/cvv hints, and blackColor is for hints copied from a
     * saved card.
     */
    @BindColor(android.R.color.darker_gray)
    int hintColor;
    @BindColor(android.R.color.black)
    int blackColor;

    private String planId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_billing_payment);
        // Must follow setContentView, since the bound fields are looked up in the inflated layout
        // and are used right below.
        ButterKnife.bind(this);
        Intent intent = getIntent();

        planId = intent.getStringExtra(ARG_PLAN_ID);
        // Missing extras fall back to 0, so the header would show 0 credits and a price of 0.
        final int credits = intent.getIntExtra(ARG_CREDITS, 0);
        final double price = intent.getDoubleExtra(ARG_PRICE, 0);

        // Credits are turned into a String before formatting, while the price is passed as a
        // double to the subtitle format.
        headerTitle.setText(getString(R.string.card_information_title_format, String.valueOf(credits)));
        headerSubTitle.setText(getString(R.string.card_information_subtitle_format, price));

        presenter.getPlanIdSubject().onNext(planId);

        toolbar.setNavigationIcon(R.drawable.ic_left);

        // The pay button's enabled state follows each Boolean the presenter emits.
        presenter.getEnableObservable()
                .compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        billingPayBtn.setEnabled(aBoolean);
                    }
                });

        cardNumber.addTextChangedListener(new FourDigitCardFormatWatcher());

        // Focus gains and losses both go to the presenter, which can use them to drive the card
        // icon or validation.
        cardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                presenter.getCardTextFocusChanged().onNext(focus);
            }
        });

        // Empty text is filtered out, so clearing a field sends nothing and the presenter keeps
        // the last non-empty value.
        RxTextView.textChanges(expMonth).filter(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return charSequence.length() > 0;
            }
        }).map(mapTextEventToInt())
                .compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.getExpirationMonthObserver());

        // Same pipeline as the month: non-numeric text such as "y" reaches the presenter as 0
        // through mapTextEventToInt.
        RxTextView.textChanges(expYear).filter(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return charSequence.length() > 0;
            }
        })
                .map(mapTextEventToInt())
                .compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.getExpirationYearObserver());

        // The CVV is forwarded as a String, so leading zeros such as "012" are kept.
        RxTextView.textChanges(cvvCode).filter(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return charSequence.length() > 0;
            }
        })
                .map(mapTextEventToString())
                .compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.getCvcObserver());

        // The card number is sent as the field's current text, after FourDigitCardFormatWatcher
        // has handled the edit.
        RxTextView.textChanges(cardNumber).filter(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return charSequence.length() > 0;
            }
        }).map(mapTextEventToString())
                .compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.getCardNumberObserver());

        // The progress view is shown before the presenter is notified, so it is visible while
        // payment runs; the click itself is sent as a null value.
        RxView.clicks(billingPayBtn).compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        progressView.setVisibility(View.VISIBLE);
                        presenter.getNextClickedObserver().onNext(null);
                    }
                });

        RxToolbarMore.navigationClick(toolbar).compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        finish();
                    }
                });

        // getToastAction also hides the progress view, so an invalid card or a save error stops
        // the spinner.
        presenter.getCardInvalidObservable()
                .compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(getToastAction(getString(R.string.add_card_invalid)));

        presenter.getIconObservable().compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        cardIcon.setImageResource(integer);
                    }
                });

        presenter.getCardSavedErrorObservable().compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(getToastAction(getString(R.string.add_card_error)));

        // distinctUntilChanged drops an emission equal to the previous one, so the same Throwable
        // repeated does not open a second failure screen.
        presenter.paymentErrorObservable().distinctUntilChanged().compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        progressView.setVisibility(View.GONE);
                        startActivityForResult(FailedPaymentActivity.newIntent(BillingPaymentActivity.this, credits, price), REQUEST_CODE);
                    }
                });

        // The lifecycle-bound stream gets two separate subscribers: one stores the response in
        // preferences and one navigates away.
        Observable<SuperUserResponse> successPaymentObservable = presenter.paymentSuccessObservable()
                .compose(lifecycleMainObservable().bindLifecycle());

        successPaymentObservable
                .subscribe(superUserPreferences.saveSuperUserDataResponse());

        successPaymentObservable
                .subscribe(new Action1<SuperUserResponse>() {
                    @Override
                    public void call(SuperUserResponse o) {
                        progressView.setVisibility(View.GONE);
                        // This form is finished after the success screen starts, so going back
                        // from that screen does not return here.
                        startActivity(SuccessPaymentActivity.newIntent(BillingPaymentActivity.this, credits, price));
                        finish();
                    }
                });

        // Saved card data is shown as black hints. Any later text change in a field runs
        // clearAllHints, which resets all four hints to the grey defaults.
        presenter.getCombinedCards().compose(lifecycleMainObservable().bindLifecycle()).subscribe(new Action1<Sources.CardData>() {
            @Override
            public void call(Sources.CardData cardData) {
                cardNumber.setHintTextColor(blackColor);
                expMonth.setHintTextColor(blackColor);
                expYear.setHintTextColor(blackColor);
                cvvCode.setHintTextColor(blackColor);

                // For example, a last4 of "4242" gives the hint "**** **** **** 4242".
                cardNumber.setHint("**** **** **** " + cardData.getLast4());
                expMonth.setHint(String.valueOf(cardData.getExpMonth()));
                expYear.setHint(String.valueOf(cardData.getExpYear()));
                cvvCode.setHint("***");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the failure screen returns anything but RESULT_OK, for instance RESULT_CANCELED
        // after the back button, this form is finished and relaunched with the same intent, which
        // gives a fresh form for the same plan. Every other result closes the form.
        if (requestCode == REQUEST_CODE && resultCode != RESULT_OK) {
            finish();
            startActivity(getIntent());
        } else {
            finish();
        }
    }

    @NonNull
    private Action1<Object> getToastAction(final String text) {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                Toast.makeText(BillingPaymentActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @NonNull
    private Func1<CharSequence, String> mapTextEventToString() {
        return new Func1<CharSequence, String>() {
            @Override
            public String call(CharSequence onTextChangeEvent) {
                clearAllHints();
                return onTextChangeEvent.toString();
            }
        };
    }

    @NonNull
    private Func1<CharSequence, Integer> mapTextEventToInt() {
        return new Func1<CharSequence, Integer>() {
            @Override
            public Integer call(CharSequence charSequence) {
                clearAllHints();
                Integer number;
                try {
                    number = Integer.parseInt(charSequence.toString());
                } catch (NumberFormatException ignored) {
                    number = 0;
                }

                return number;
            }
        };
    }

    /**
     * Restores the grey hint color and the default hints; the card number field gets an empty
     * hint.
     */
    private void clearAllHints() {
        cardNumber.setHintTextColor(hintColor);
        expMonth.setHintTextColor(hintColor);
        expYear.setHintTextColor(hintColor);
        cvvCode.setHintTextColor(hintColor);

        cardNumber.setHint("");
        expMonth.setHint("mm");
        expYear.setHint("yy");
        cvvCode.setHint("cvv");
    }

    @Override
    @Nonnull
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent, @Nonnull ActivityModule activityModule) {
        BillingPaymentActivity.Component component = DaggerBillingPaymentActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    @dagger.Component(
            dependencies = MainApplication.ApplicationComponent.class,
            modules = ActivityModule.class
    )
    @ActivitySingleton
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull BillingPaymentActivity activity);
    }
}
