/*
 * Robolectric tests that drive the new-page form, its payment screen and the coupon screen against
 * a StandIn server, then check the page records that server holds. Each test starts from a fresh
 * server state and a user signed in through the preferences, and that user already owns two pages,
 * so a created page is the third. Helpers fill the form and hand the country chooser's and avatar
 * picker's results back by hand. They also poll with Wait.until, advancing the main looper in 20
 * ms frames so asynchronous work and redraws can run. Started screens are read from the
 * application's queue: peek only looks at its head, while next takes the intent off and checks its
 * class.
 */
package pl.obrenia.androidsuperuser.presenter.new_account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryWithHeader;
import pl.obrenia.androidsuperuser.presenter.after_login.AfterLoginActivity;
import pl.obrenia.androidsuperuser.presenter.apply_coupon.ApplyCouponActivity;
import pl.obrenia.androidsuperuser.presenter.country.ChooseCountryActivity;
import pl.obrenia.androidsuperuser.presenter.new_account.payment.AccountPaymentActivity;

import standin.NewPageRoutes;
import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Creating a page: the form (with the country list and an avatar), the fee, and coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPageTest {

    /**
     * Robolectric reads this property. It is set for the whole class in startServer and cleared in
     * plainSpinners.
     */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";
    /**
     * These bytes are written as the picked avatar file and later compared with what the created
     * page's avatar_url serves, so the upload must keep them unchanged.
     */
    private static final byte[] AVATAR = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    /**
     * It is static so that the static newPage helper can reach it. setUp replaces it before each
     * test.
     */
    private static StandInServer server;
    private Application application;

    @BeforeClass
    public static void startServer() {
        StandIn.server();
        // A spinner tells its listener of a new selection once laid out, as on a device, not on
        // every setSelection call (which the form makes on each selection it hears).
        System.setProperty(REAL_SPINNER, "true");
    }

    @AfterClass
    public static void plainSpinners() {
        // Clearing the property keeps real spinner selection from reaching test classes that run
        // later in the same JVM.
        System.clearProperty(REAL_SPINNER);
    }

    @Before
    public void setUp() {
        // A fresh state per test keeps the page counts asserted below, two before and three after,
        // independent of test order.
        server = StandIn.fresh();
        StandIn.installCompanionApp(server.user());
        application = RuntimeEnvironment.getApplication();
        final JsonObject user = server.user();
        // Signed in as LoginActivity leaves it.
        MainApplication.get(application).getApplicationComponent().kcPreferences().edit()
                .setKcToken(user.get("token").getAsString())
                .setUsername(user.get("name").getAsString())
                .setEmail(user.get("email").getAsString())
                .setUserJid(user.get("jid").getAsString()).commit();
    }

    @Test
    public void pageFromTheFormIsCreatedUnpaidAndListed() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before fill touches them.
        final NewAccountActivity form = Robolectric.buildActivity(NewAccountActivity.class).setup().get();
        // A device with its storage mounted and writable by the app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fill(form, "Choir of Hope", "Songs on Sundays");
        chooseCountry(form, "Poland");
        chooseAvatar(form);
        // chooseCountry and pickAvatar started screens of their own, so this clears the queue and
        // leaves the payment screen at its head.
        Shadows.shadowOf(application).clearNextStartedActivities();

        form.findViewById(R.id.pay_to_complete_button).performClick();
        // peek leaves the intent queued, so next can take it and check its class on the following
        // line.
        Wait.until("the check of the page", () -> peek(AccountPaymentActivity.class));
        final Intent payment = next(AccountPaymentActivity.class);
        final Activity pay = Robolectric.buildActivity(AccountPaymentActivity.class, payment).setup().get();
        // The fee arrives asynchronously, so the button's text is polled until it reads the $99
        // amount.
        Wait.until("the fee", () -> text(pay, R.id.pay_to_complete_button).equals("Pay $99 to complete"));
        pay.findViewById(R.id.pay_to_complete_button).performClick();

        Wait.until("the page list", () -> peek(AfterLoginActivity.class));
        // The payment leaves the page unpaid, and the latest toast must be the not-paid message.
        assertEquals(application.getString(R.string.account_not_paid), ShadowToast.getTextOfLatestToast());
        final JsonObject page = newPage();
        assertEquals("Choir of Hope", page.get("name").getAsString());
        // fill selects spinner position 1, and the page records that choice as "Person".
        assertEquals("Person", page.get("account_type").getAsString());
        assertEquals("Poland", page.get("location").getAsString());
        assertFalse(page.get("paid_account").getAsBoolean());
        // The avatar is fetched over HTTP from the URL the server stored.
        assertArrayEquals(AVATAR, new OkHttpClient().newCall(new Request.Builder()
                .url(page.get("avatar_url").getAsString()).build()).execute().body().bytes());

        // next takes the list's intent off the queue and checks its class before the list is built
        // from it.
        final Activity list = Robolectric.buildActivity(AfterLoginActivity.class, next(AfterLoginActivity.class)).setup().get();
        Wait.until("the new page in the list", () -> shows(list, "Choir of Hope"));
    }

    @Test
    public void aFailedAvatarUploadTakesTheProgressAway() throws Exception {
        final NewAccountActivity form = Robolectric.buildActivity(NewAccountActivity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Ending the user's session before the pick makes the avatar upload fail.
        server.endSession(server.user());
        pickAvatar(form);
        // The progress shows as soon as the picked image is received, before any response comes
        // back.
        assertEquals(View.VISIBLE, form.findViewById(R.id.progress_container).getVisibility());
        // Each poll advances the looper by a frame, so the failure callback can run and hide the
        // progress.
        Wait.until("the upload's end", () -> {
            frame();
            return form.findViewById(R.id.progress_container).getVisibility() != View.VISIBLE;
        });
    }

    @Test
    public void emptyRequiredFieldIsRefusedWithItsMessage() {
        final NewAccountActivity form = Robolectric.buildActivity(NewAccountActivity.class).setup().get();
        // Only the bio is empty. The location is typed straight into its field instead of going
        // through the chooser.
        fill(form, "Choir of Hope", "");
        ((EditText) form.findViewById(R.id.enter_location)).setText("Poland");

        final TextInputLayout bio = (TextInputLayout) form.findViewById(R.id.short_bio_text_input);
        // Validation runs asynchronously, so the error is polled for before its text is compared.
        Wait.until("the bio's error", () -> bio.getError() != null);
        assertEquals(application.getString(R.string.error_short_bio_empty), bio.getError().toString());
        // A touch on the dimmed button goes no further.
        form.findViewById(R.id.pay_to_complete_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Only the hint appears: no screen is started, and the server still holds just the user's
        // two original pages.
        Wait.until("the hint", () -> shows(form, application.getString(R.string.new_account_validation_error)));
        assertNull(Shadows.shadowOf(application).getNextStartedActivity());
        assertEquals(2, server.pagesOf(server.user()).size());
    }

    @Test
    public void untouchedFormTellsWhatIsMissing() {
        final NewAccountActivity form = Robolectric.buildActivity(NewAccountActivity.class).setup().get();

        // The touch takes the same path as a finger, through dispatchTouchEvent, instead of
        // calling performClick.
        form.findViewById(R.id.pay_to_complete_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        Wait.until("the hint", () -> shows(form, application.getString(R.string.new_account_validation_error)));
        assertNull(Shadows.shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void refusedCouponLeavesTheNewPageUnpaidAndLeavingLeadsToItInTheList() {
        // The coupon screen is opened with a page request, as the form hands it on. newPage's
        // check for three pages shows that the page exists by the time the refusal is shown.
        final Activity coupon = Robolectric.buildActivity(ApplyCouponActivity.class, ApplyCouponActivity.newIntent(application, request())).setup().get();

        apply(coupon, "NOPE");

        Wait.until("the refusal", () -> shows(coupon, "Coupon NOPE is not valid"));
        assertFalse(newPage().get("paid_account").getAsBoolean());
        // A refusal does not close the screen.
        assertFalse(coupon.isFinishing());

        // Back from the created page goes to the list, not to the form that would create it again.
        coupon.onBackPressed();
        // Back finishes the coupon screen and starts the page list, which next then checks by
        // class.
        assertTrue(coupon.isFinishing());
        final Activity list = Robolectric.buildActivity(AfterLoginActivity.class, next(AfterLoginActivity.class)).setup().get();
        Wait.until("the new page in the list", () -> shows(list, "Choir of Hope"));
        assertEquals("Choir of Hope", newPage().get("name").getAsString());
    }

    @Test
    public void couponThatTheTestMadeValidPaysTheNewPage() {
        NewPageRoutes.VALID_COUPONS.add("WELCOME");
        final Activity coupon = Robolectric.buildActivity(ApplyCouponActivity.class, ApplyCouponActivity.newIntent(application, request())).setup().get();

        apply(coupon, "WELCOME");

        Wait.until("the page list", () -> peek(AfterLoginActivity.class));
        assertTrue(newPage().get("paid_account").getAsBoolean());
        // The used coupon is gone, so later tests do not find WELCOME valid.
        assertFalse(NewPageRoutes.VALID_COUPONS.contains("WELCOME"));
    }

    @Test
    public void couponFromBillingGoesToTheCurrentPage() {
        // The user's first existing page; the signed-in token below makes it the current page.
        final JsonObject page = server.pagesOf(server.user()).get(0);
        // Signed in to the page as AfterLoginActivity leaves it.
        MainApplication.get(application).getApplicationComponent().superUserPreferences().edit()
                .setSuperUserToken(page.get("auth_token").getAsString());
        NewPageRoutes.VALID_COUPONS.add("WELCOME");
        // newIntent without a request means the coupon applies to the current page instead of a
        // new one.
        final Activity coupon = Robolectric.buildActivity(ApplyCouponActivity.class, ApplyCouponActivity.newIntent(application)).setup().get();

        apply(coupon, "WELCOME");

        Wait.until("the screen to close", coupon::isFinishing);
        // The existing page turns paid, and the unchanged count of two shows that no page was
        // created.
        assertTrue(page.get("paid_account").getAsBoolean());
        assertEquals(2, server.pagesOf(server.user()).size());
    }

    /**
     * Position 1 is selected first, then a frame runs so the spinner, laid out with real
     * selection, tells its listener before any text is typed.
     */
    private void fill(NewAccountActivity form, String name, String bio) {
        ((Spinner) form.findViewById(R.id.type)).setSelection(1);
        frame();
        ((EditText) form.findViewById(R.id.enter_page)).setText(name);
        ((EditText) form.findViewById(R.id.enter_short_bio)).setText(bio);
        ((EditText) form.findViewById(R.id.enter_email)).setText("choir@example.com");
        ((EditText) form.findViewById(R.id.enter_phone_number)).setText("+48 600 100 200");
    }

    /**
     * Picks the country through the real chooser screen, not by typing it.
     */
    private void chooseCountry(NewAccountActivity form, String country) {
        form.findViewById(R.id.enter_location).performClick();
        // The form started the chooser for a result, and the shadow hands back that request's
        // intent.
        final ShadowActivity.IntentForResult request = Shadows.shadowOf(form).getNextStartedActivityForResult();
        final ChooseCountryActivity chooser = Robolectric.buildActivity(ChooseCountryActivity.class, request.intent).setup().get();
        final ListView list = (ListView) chooser.findViewById(R.id.choose_country_list_view);
        // The loop skips header rows and clicks each row whose country name matches.
        for (int i = 0; i < list.getCount(); i++) {
            final CountryWithHeader item = (CountryWithHeader) list.getItemAtPosition(i);
            if (!item.isHeader && item.country.name.equals(country)) {
                list.performItemClick(null, i, i);
            }
        }
        final ShadowActivity shadow = Shadows.shadowOf(chooser);
        // Robolectric does not route one activity's result to another, so the chooser's result
        // code and intent are delivered to the form here.
        Shadows.shadowOf(form).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(country, text(form, R.id.enter_location));
    }

    /**
     * Answers the form's picker request with a file in the cache directory that holds AVATAR.
     */
    private void pickAvatar(NewAccountActivity form) throws Exception {
        form.findViewById(R.id.avatar).performClick();
        final ShadowActivity.IntentForResult request = Shadows.shadowOf(form).getNextStartedActivityForResult();
        final File picture = new File(application.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(AVATAR);
        }
        // RESULT_OK with the file's Uri as data is what the form receives as a picked image.
        Shadows.shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private void chooseAvatar(NewAccountActivity form) throws Exception {
        pickAvatar(form);
        // Alpha 1 on the pay button marks a valid form; the other tests touch the same button
        // while it is dimmed.
        Wait.until("the avatar's upload and a valid form", () -> {
            frame();
            return form.findViewById(R.id.progress_container).getVisibility() != View.VISIBLE
                    && form.findViewById(R.id.pay_to_complete_button).getAlpha() == 1f;
        });
        // Each of the form's streams waits for a second's pause in the typing; so does a user.
        final long settled = System.currentTimeMillis() + 1000;
        Wait.until("a pause", () -> System.currentTimeMillis() > settled);
    }

    private void apply(Activity coupon, String code) {
        ((EditText) coupon.findViewById(R.id.enter_coupon)).setText(code);
        coupon.findViewById(R.id.apply_coupon_button).performClick();
    }

    /** A new page's request, as the form hands it on. */
    private static String request() {
        // The name, type, location, bio and email match what the form test fills in; the phone is
        // shortened, and website and referral are empty.
        return "{\"superuser\":{\"name\":\"Choir of Hope\",\"account_type\":\"Person\",\"location\":\"Poland\","
                + "\"website\":\"\",\"bio\":\"Songs on Sundays\",\"email\":\"choir@example.com\",\"phone\":\"+48 600\",\"referral\":\"\"}}";
    }

    /**
     * The user owns two pages before each test, so the created one is the third, at index 2. Any
     * other count fails the test here.
     */
    private static JsonObject newPage() {
        final List<JsonObject> pages = server.pagesOf(server.user());
        assertEquals(3, pages.size());
        return pages.get(2);
    }

    /**
     * Takes the queue's head and fails if it is for a different screen.
     */
    private Intent next(Class<?> screen) {
        final Intent intent = Shadows.shadowOf(application).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A null intent or an intent without a component just returns false, so this can be polled
     * before anything starts.
     */
    private boolean peek(Class<?> screen) {
        final Intent intent = Shadows.shadowOf(application).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a text of the screen (a list row, a snackbar) reads so, once the screen is drawn. */
    private static boolean shows(Activity activity, String text) {
        // A frame runs before the search, so the rows and snackbars posted since the last poll
        // have been drawn.
        frame();
        final ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Lets the screens draw a frame. */
    private static void frame() {
        // Runs the tasks on the main looper that fall due within 20 ms of simulated time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
