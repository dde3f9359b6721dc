/*
 * Robolectric tests of the login screen's routing. With the companion app installed and a user in
 * it, LoginActivity offers to continue as that user; on click it stores the user's token and
 * starts AfterLoginActivity. Without the app, or with its package signed differently, it shows the
 * alert and hides the continue option. When a session is already stored, which signIn writes
 * directly, LoginActivity finishes during setup and starts AfterLoginActivity for an unpaid page
 * or MainActivity for a paid one. setUp replaces the server with a fresh one before each test.
 */
package pl.obrenia.androidsuperuser.presenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.presenter.after_login.AfterLoginActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import standin.LoginServiceStandIn;
import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Sign in: the login screen, through LoginActivity, its component and LoginPresenter, with the
 * companion chat app's login service of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set from StandIn.fresh() before each test, so server.user() refers to that test's data.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // The returned server is not kept; setUp fetches a fresh one for each test.
        StandIn.server();
    }

    @Before
    public void setUp() {
        server = StandIn.fresh();
    }

    @Test
    public void continuingAsTheCompanionAppsUserStoresTheTokenAndOpensThePageList() {
        // Installed before the activity is built, since the offer is expected to appear without
        // further action.
        StandIn.installCompanionApp(server.user());
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Button continueButton = (Button) activity.findViewById(R.id.login_continue);
        // The expected button text is the login_continue_format string filled with the user's
        // name.
        final String offer = activity.getString(R.string.login_continue_format, server.user().get("name").getAsString());
        Wait.until("the offer to continue", () -> continueButton.isShown() && offer.equals(continueButton.getText().toString()));
        // The offer must not be covered by the progress overlay once it is shown.
        assertFalse("the progress overlay covers the offer", activity.findViewById(R.id.progress_view).isShown());

        continueButton.performClick();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still returns it.
        Wait.until("the page list", () -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(AfterLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stored token must equal the companion user's token.
        assertEquals(server.user().get("token").getAsString(),
                MainApplication.get(activity).getApplicationComponent().kcPreferences().getKCToken());
    }

    @Test
    public void withoutTheCompanionAppTheLoginScreenSaysSo() {
        // No companion app is installed in this test.
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Wait.until("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(activity.getString(R.string.login_kc_alert_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The whole continue container is gone, not just its button.
        assertEquals(View.GONE, activity.findViewById(R.id.continue_container).getVisibility());
    }

    @Test
    public void aLoginServiceOfAnAppSignedOtherwiseIsNotBound() {
        StandIn.installCompanionApp(server.user());
        // The installed package keeps its component but gets a different signature. The login
        // service is then expected not to be bound, and the same alert as with no app appears.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                LoginServiceStandIn.COMPONENT.getPackageName()).signatures = new Signature[]{new Signature("0d0e0f")};
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Wait.until("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(activity.getString(R.string.login_kc_alert_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aSignedInUserWhosePageIsUnpaidGoesToThePageList() {
        StandIn.installCompanionApp(server.user());
        // The first page is not marked paid here, which routes to the page list.
        signIn(server.pagesOf(server.user()).get(0));

        assertEquals(AfterLoginActivity.class.getName(), startedFromLogin().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserWhosePageIsPaidGoesToTheMainScreen() {
        StandIn.installCompanionApp(server.user());
        final JsonObject page = server.pagesOf(server.user()).get(0);
        // Marked paid before signIn, so the stored page data carries the flag.
        page.addProperty("paid_account", true);
        signIn(page);

        assertEquals(MainActivity.class.getName(), startedFromLogin().getComponent().getClassName());
    }

    /** Stores the user's token as LoginActivity does, and the page as AfterLoginActivity does. */
    private static void signIn(JsonObject page) {
        final MainApplication.ApplicationComponent app = MainApplication.get(RuntimeEnvironment.getApplication())
                .getApplicationComponent();
        // commit writes the token before the next LoginActivity is built.
        app.kcPreferences().edit().setKcToken(server.user().get("token").getAsString()).commit();
        // The page JSON is read as SuperUserData with the application's own Gson, so field names
        // map as they do in the app.
        final SuperUserData data = app.gson().fromJson(page, SuperUserData.class);
        // saveSuperUserDataResponse returns an action, called here with the page wrapped in a
        // response.
        app.superUserPreferences().saveSuperUserDataResponse().call(new SuperUserResponse(data));
        app.superUserPreferences().edit().setSuperUserToken(data.getAuthToken());
    }

    private static Intent startedFromLogin() {
        // A new LoginActivity with the stored session must already be finishing after setup. The
        // intent it started is returned without waiting, so the routing must happen within setup.
        final Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
