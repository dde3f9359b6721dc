package pl.obrenia.androidsuperuser.presenter.payment;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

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

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.model.BillingPlan;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;

import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Paying a plan by card. No Stripe key is shipped (StripeConstants), so a card is refused before
 * any request: the purchase stays unpaid and neither the failed nor the success screen opens.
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
        final StandInServer server = StandIn.fresh();
        StandIn.installCompanionApp(server.user());
        final JsonObject page = server.pagesOf(server.user()).get(0);
        page.addProperty("paid_account", true);
        MainActivityTest.signIn(server, page);
    }

    private static BillingPaymentActivity payWith(String number, String month, String year, String cvc) {
        final BillingPaymentActivity activity = Robolectric.buildActivity(BillingPaymentActivity.class,
                BillingPaymentActivity.newIntent(RuntimeEnvironment.getApplication(),
                        new BillingPlan("plan-500", "", 500, 3999))).setup().get();
        ((EditText) activity.findViewById(R.id.add_card_number)).setText(number);
        ((EditText) activity.findViewById(R.id.add_card_exp_month)).setText(month);
        ((EditText) activity.findViewById(R.id.add_card_exp_year)).setText(year);
        ((EditText) activity.findViewById(R.id.add_card_cvv)).setText(cvc);
        activity.findViewById(R.id.billing_pay).performClick();
        return activity;
    }

    private static void waitForToast(final String text) {
        Wait.until("the toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aValidCardIsRefusedWithoutAStripeKeyAndNothingIsPaid() {
        final BillingPaymentActivity activity = payWith("4242424242424242", "12", "35", "123");
        assertEquals("4242 4242 4242 4242", ((EditText) activity.findViewById(R.id.add_card_number)).getText().toString());
        waitForToast(activity.getString(R.string.add_card_error));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anInvalidCardNumberIsRefusedBeforeAnyRequest() {
        final BillingPaymentActivity activity = payWith("4242424242424241", "12", "35", "123");
        waitForToast(activity.getString(R.string.add_card_invalid));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
