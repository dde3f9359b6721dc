/*
 * Robolectric tests of paying a plan by card on BillingPaymentActivity. Once per class, Stripe's
 * library is pointed at the StandIn server. Each test gets a fresh paid page and a sign-in to it.
 * payWith opens the screen for one fixed plan, types the four card fields and presses pay. The
 * tests then poll for a toast or the next screen and read back the billing history or the stored
 * page data. The Stripe keys are system properties that only some tests set, and they are cleared
 * after every test, so a test that does not set them runs without keys.
 */
package pl.obrenia.androidsuperuser.presenter.payment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.model.TransactionsHistory;
import pl.obrenia.androidsuperuser.api.model.BillingPlan;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;
import pl.obrenia.androidsuperuser.presenter.payment.failed.FailedPaymentActivity;
import pl.obrenia.androidsuperuser.presenter.payment.success.SuccessPaymentActivity;
import pl.obrenia.androidsuperuser.stripe.StripeConstants;

import standin.BillingRoutes;
import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Paying a plan by card. With the stand-in's test keys set, a card goes through Stripe's token,
 * customer and card to the purchase, which the billing stand-in refuses as unpaid unless a test has
 * set it paid. No Stripe key is shipped (StripeConstants): without one a card is refused before any
 * request.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingPaymentTest {

    @BeforeClass
    public static void startServer() {
        final StandInServer server = StandIn.server();
        // Stripe's libraries would call the stand-in, never Stripe.
        com.stripe.Stripe.overrideApiBase(server.rootUrl().replaceAll("/$", ""));
    }

    @Before
    public void setUp() {
        // A fresh paid page per test, so a history or credits check sees only that test's payment.
        final JsonObject page = StandIn.freshPaidPage();
        final StandInServer server = StandIn.server();
        MainActivityTest.signIn(server, page);
    }

    @After
    public void clearKeys() {
        // Clearing after every test means a test that never calls setStandInKeys, such as the
        // no-key test, runs with no keys set.
        System.clearProperty(StripeConstants.API_KEY_PROPERTY);
        System.clearProperty(StripeConstants.SECRET_API_KEY_PROPERTY);
    }

    /** Fake keys for the stand-in, set by the test alone. */
    private static void setStandInKeys() {
        System.setProperty(StripeConstants.API_KEY_PROPERTY, "pk_test_standin");
        System.setProperty(StripeConstants.SECRET_API_KEY_PROPERTY, "sk_test_standin");
    }

    private static BillingPaymentActivity payWith(String number, String month, String year, String cvc) {
        // The plan's third argument, 500, is the credits value asserted after a successful
        // payment.
        final BillingPaymentActivity activity = Robolectric.buildActivity(BillingPaymentActivity.class,
                BillingPaymentActivity.newIntent(RuntimeEnvironment.getApplication(),
                        new BillingPlan("plan-500", "", 500, 3999))).setup().get();
        ((EditText) activity.findViewById(R.id.add_card_number)).setText(number);
        ((EditText) activity.findViewById(R.id.add_card_exp_month)).setText(month);
        ((EditText) activity.findViewById(R.id.add_card_exp_year)).setText(year);
        ((EditText) activity.findViewById(R.id.add_card_cvv)).setText(cvc);
        // Pay is pressed only after all four fields are typed.
        activity.findViewById(R.id.billing_pay).performClick();
        return activity;
    }

    private static void waitForToast(final String text) {
        Wait.until("the toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares only the latest toast, so an earlier toast with this text does not
                // count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForScreen(final BillingPaymentActivity activity, final Class<?> screen) {
        Wait.until(screen.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks at the activity's own queue of started screens without taking the intent
                // off.
                final Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
                return next != null && screen.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    private static MainApplication.ApplicationComponent app() {
        return MainApplication.get(RuntimeEnvironment.getApplication()).getApplicationComponent();
    }

    @Test
    public void aValidCardIsSavedAndItsPurchaseRefusedAsUnpaidOpensTheFailedScreen() {
        setStandInKeys();
        // A card number the form accepts, unlike the one ending in 1 in the last test.
        final BillingPaymentActivity activity = payWith("4242424242424242", "12", "35", "123");
        waitForScreen(activity, FailedPaymentActivity.class);
        // The progress is hidden again once the failed screen is opened.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        final TransactionsHistory.Transaction attempt =
                app().apiService().billingHistory(1).toBlocking().single().getTransactions().get(0);
        assertEquals("failed", attempt.getState());
        assertEquals("plan-500", attempt.getPlan().id());
    }

    @Test
    public void aPaidPurchaseOpensTheSuccessScreenAndThePageGainsThePlansCredits() {
        setStandInKeys();
        // The PAID flag makes the billing routes treat the purchase as paid.
        BillingRoutes.PAID.set(true);
        final BillingPaymentActivity activity = payWith("4242424242424242", "12", "35", "123");
        waitForScreen(activity, SuccessPaymentActivity.class);
        // After success, the stored page data carries the plan's 500 credits, as a string.
        assertEquals("500", app().superUserPreferences().getSuperUserData().getCredits());
    }

    @Test
    public void aValidCardIsRefusedWithoutAStripeKeyAndNothingIsPaid() {
        final BillingPaymentActivity activity = payWith("4242424242424242", "12", "35", "123");
        // The field shows the typed digits in groups of four.
        assertEquals("4242 4242 4242 4242", ((EditText) activity.findViewById(R.id.add_card_number)).getText().toString());
        waitForToast(activity.getString(R.string.add_card_error));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        // No screen is started, so nothing moves on to a result screen.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anInvalidCardNumberIsRefusedBeforeAnyRequest() {
        // Differs from the accepted number only in its last digit.
        final BillingPaymentActivity activity = payWith("4242424242424241", "12", "35", "123");
        waitForToast(activity.getString(R.string.add_card_invalid));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
