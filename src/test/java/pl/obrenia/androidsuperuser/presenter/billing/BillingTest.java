/*
 * Opens MainActivity's billing section for a freshly created paid page, signed in through
 * MainActivityTest.signIn, against the StandInServer. One test sets the page's credits, waits for
 * the six-row list with the credits header, scrolls to check the coupon and support rows, then
 * taps the plan at position 2 and builds BillingPaymentActivity from the started intent to check
 * its header. The other makes two purchases through the app's TransactionService, the second after
 * BillingRoutes.PAID is turned on, then opens the history screen and checks the newer, successful
 * purchase is listed above the failed one.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.TransactionBody;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;
import pl.obrenia.androidsuperuser.presenter.payment.BillingPaymentActivity;
import pl.obrenia.androidsuperuser.presenter.payment.history.BillingHistoryActivity;

import rx.Observable;
import standin.BillingRoutes;
import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The billing section: the page's credits, the plans on sale, a plan's payment screen, and the
 * history of the page's purchases.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Replaced in setUp, after the fresh paid page is made, with the running server instance.
     */
    private static StandInServer server;
    private JsonObject page;

    @BeforeClass
    public static void startServer() {
        StandIn.server();
    }

    /**
     * The page comes from freshPaidPage before the server is read, and signIn is given both so
     * MainActivity opens for this page.
     */
    @Before
    public void setUp() {
        page = StandIn.freshPaidPage();
        server = StandIn.server();
        MainActivityTest.signIn(server, page);
    }

    /**
     * Selecting the menu item does not finish the switch at once, so this waits until the content
     * container holds a BillingFragment and its recycler view exists.
     */
    private static MainActivity openBilling() {
        final MainActivity activity = MainActivityTest.open();
        MainActivityTest.select(activity, R.id.menu_billing);
        Wait.until("the billing section", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BillingFragment
                        && activity.findViewById(R.id.recycler_view) != null;
            }
        });
        return activity;
    }

    @Test
    public void theBillingPageListsThePlansAndThePagesCreditsAndOpensAPlansPayment() {
        // Credits are stored as the string "250" and shown as "250 credits".
        page.addProperty("credits", "250");
        final MainActivity activity = openBilling();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Wait.until("the plans, the coupon and support rows and the page's credits", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Six items in all: the plans plus the coupon and support rows, with "$39.99"
                // among the plan prices.
                return list.getAdapter().getItemCount() == 6 && MainActivityTest.showsText(list, "$39.99")
                        && "250 credits".equals(((TextView) activity.findViewById(R.id.billing_credits)).getText().toString());
            }
        });
        // Scrolling to the last position, 5, brings the coupon and support rows onto the screen so
        // their text can be found.
        list.scrollToPosition(5);
        Wait.until("the coupon and support rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainActivityTest.showsText(list, activity.getString(R.string.apply_coupon))
                        && MainActivityTest.showsText(list, activity.getString(R.string.billing_contact_support));
            }
        });

        // The RecyclerView has a view holder only for laid-out rows, so after scrolling back the
        // test waits for position 2 before clicking it.
        list.scrollToPosition(0);
        Wait.until("the plans again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(2) != null;
            }
        });
        // Position 2 is the plan priced $39.99 that grants 500 credits, as the payment screen's
        // header confirms.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        final Intent payment = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingPaymentActivity.class.getName(), payment.getComponent().getClassName());
        // Building the activity with the started intent gives it the plan the click chose.
        final BillingPaymentActivity screen = Robolectric.buildActivity(BillingPaymentActivity.class, payment).setup().get();
        assertEquals("500 credits", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        assertEquals("Total: $39.99", ((TextView) screen.findViewById(R.id.header_subtitle)).getText().toString());
    }

    @Test
    public void theHistoryListsThePagesPastPurchasesNewestFirst() {
        // Made before BillingRoutes.PAID is set, so the history shows this purchase as not
        // completed.
        purchase("plan-100");
        BillingRoutes.PAID.set(true);
        purchase("plan-1000");

        final MainActivity activity = openBilling();
        // The history opens from the ic_history menu item as its own activity, built below from
        // that intent.
        Shadows.shadowOf(activity).clickMenuItem(R.id.ic_history);
        final Intent history = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingHistoryActivity.class.getName(), history.getComponent().getClassName());
        final BillingHistoryActivity screen = Robolectric.buildActivity(BillingHistoryActivity.class, history).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        Wait.until("both purchases", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount counts laid-out rows, so two means both purchases are shown.
                return list.getChildCount() == 2;
            }
        });
        // Newest first: row 0 is plan-1000, bought after PAID was turned on, with its price and
        // success label.
        final View paid = list.getChildAt(0);
        assertEquals("1000 credits", ((TextView) paid.findViewById(R.id.credits_text_view)).getText().toString());
        assertEquals("$69.99", ((TextView) paid.findViewById(R.id.price_text_view)).getText().toString());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.success_text_view).getVisibility());
        final View failed = list.getChildAt(1);
        assertEquals("100 credits", ((TextView) failed.findViewById(R.id.credits_text_view)).getText().toString());
        assertEquals(View.GONE, failed.findViewById(R.id.success_text_view).getVisibility());
        assertEquals("The payment was not completed.",
                ((TextView) failed.findViewById(R.id.failure_reason_text_view)).getText().toString());
    }

    /** A purchase of the plan with a saved card, as the payment screen sends it once Stripe has the card. */
    private void purchase(String planId) {
        // Sends the purchase with the page's auth_token as header; onErrorResumeNext turns a
        // failed payment into an empty result, and lastOrDefault(null) blocks until the call ends
        // either way.
        final MainApplication.ApplicationComponent app =
                MainApplication.get(RuntimeEnvironment.getApplication()).getApplicationComponent();
        app.transactionService().transactionWithHeader(new TransactionBody("cus_1", "card_1", planId),
                page.get("auth_token").getAsString())
                .onErrorResumeNext(Observable.<SuperUserResponse>empty())
                .toBlocking().lastOrDefault(null);
    }
}
