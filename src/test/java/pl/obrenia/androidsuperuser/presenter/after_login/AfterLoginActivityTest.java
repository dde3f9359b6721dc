/*
 * Drives AfterLoginActivity under Robolectric against a StandInServer whose user and pages are
 * JsonObjects the tests edit in place to change what the server answers. Each test starts from
 * StandIn.fresh(), installs the companion app for that user and stores the user's token, then
 * builds the activity and uses Wait.until to find rows by page name. The tests cover listing pages
 * and the create row, opening MainActivity for a paid page with its token and id saved, refusing
 * an unpaid page, refreshing after a page becomes paid, opening NewAccountActivity, and sending a
 * mismatched session back to LoginActivity.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarel.rx.ResponseOrError;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUsersListResponse;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.presenter.login.LoginActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.new_account.NewAccountActivity;
import rx.observers.TestSubscriber;
import standin.StandInServer;
import testsupport.Screen;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Pick a page: AfterLoginActivity, its component, AfterLoginPresenter, SuperUserAccountsDao and
 * BootstrapPresenter against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginActivityTest {

    /**
     * Replaced in setUp before every test, so each test reads the server state that fresh()
     * returned.
     */
    private static StandInServer server;
    private MainApplication.ApplicationComponent app;

    /**
     * Runs once before the class; setUp then takes the instance each test uses from fresh().
     */
    @BeforeClass
    public static void startServer() {
        StandIn.server();
    }

    @Before
    public void setUp() {
        server = StandIn.fresh();
        StandIn.installCompanionApp(server.user());
        // The application's component, so the preferences and DAOs used here are the ones the
        // activity works with, as the later preference checks rely on.
        app = MainApplication.get(RuntimeEnvironment.getApplication()).getApplicationComponent();
        // Signed in as LoginActivity leaves it.
        app.kcPreferences().edit().setKcToken(server.user().get("token").getAsString()).commit();
    }

    @Test
    public void theListShowsTheUsersPagesFromTheServer() {
        final AfterLoginActivity activity = Robolectric.buildActivity(AfterLoginActivity.class).setup().get();

        // row waits for each name, so the test fails if any of the user's pages never appears.
        for (JsonObject page : server.pagesOf(server.user())) {
            row(activity, page.get("name").getAsString());
        }
        // The create row shows the fee in whole units by integer division, so a fee of 1999 cents
        // would read 19.
        assertNotNull(Screen.withText(activity.getWindow().getDecorView(),
                activity.getString(R.string.create_new_account_continuation, String.valueOf(StandInServer.PAGE_FEE_CENTS / 100))));
    }

    @Test
    public void aPaidPageIsSavedAsTheCurrentPageAndOpensTheMainScreen() {
        // Marked paid before the activity is built, so the first load already reports it as paid.
        final JsonObject page = server.pagesOf(server.user()).get(1);
        page.addProperty("paid_account", true);
        final AfterLoginActivity activity = Robolectric.buildActivity(AfterLoginActivity.class).setup().get();

        row(activity, page.get("name").getAsString()).performClick();
        // The screen starts after an asynchronous check, so peekNextStartedActivity, which leaves
        // the intent in place, is polled before the intent is taken.
        Wait.until("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // CLEAR_TASK with NEW_TASK leaves MainActivity alone on its task, so back does not return
        // to the page list.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        final SuperUserPreferences current = app.superUserPreferences();
        // The clicked page's auth_token and id from the server are what end up in
        // SuperUserPreferences.
        assertEquals(page.get("auth_token").getAsString(), current.getSuperUserToken());
        assertEquals(page.get("id").getAsString(), current.getSuperUserData().getId());
    }

    @Test
    public void refreshShowsAPagePaidForAfterTheListLoadedAndHidesItsProgress() {
        final TestSubscriber<ResponseOrError<SuperUsersListResponse>> answers = new TestSubscriber<>();
        // The test subscribes to the same DAO observable the activity uses, so it can tell when a
        // load has been answered.
        app.superUserAccountsDao().getSuperUserAccountsObservable().subscribe(answers);
        final AfterLoginActivity activity = Robolectric.buildActivity(AfterLoginActivity.class).setup().get();
        final JsonObject page = server.pagesOf(server.user()).get(0);
        // The first load, or the one on coming to the front that replaces it.
        Wait.until("the first answers", () -> !answers.getOnNextEvents().isEmpty());
        final View progress = activity.findViewById(R.id.progress_bar);

        page.addProperty("paid_account", true);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // The refresh menu item shows the progress bar while its request runs.
        assertTrue(progress.isShown());
        // The refresh drops any earlier request still in flight, so the next answer is its own.
        Wait.until("the refreshed answer", () -> answers.getOnNextEvents().get(answers.getOnNextEvents().size() - 1)
                .data().getSuperusers().get(0).getPaidAccount());
        // Hidden again once the refreshed answer, with page 0 paid, has arrived.
        assertFalse(progress.isShown());
        // The list's animations end, and the page still unpaid is drawn dimmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Page 1 is still unpaid, so its row is drawn at half opacity, within a 0.01 tolerance.
        assertEquals(0.5f, opacity(row(activity, server.pagesOf(server.user()).get(1).get("name").getAsString())), 0.01f);

        // Page 0 is now paid, so clicking it opens MainActivity as in the paid-page test.
        row(activity, page.get("name").getAsString()).performClick();
        Wait.until("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidPageIsRefusedWithItsMessage() {
        final AfterLoginActivity activity = Robolectric.buildActivity(AfterLoginActivity.class).setup().get();

        // Page 0 has not been marked paid here, so choosing it shows the account_not_paid message.
        row(activity, server.pagesOf(server.user()).get(0).get("name").getAsString()).performClick();
        final String message = activity.getString(R.string.account_not_paid);
        Wait.until("the message", () -> Screen.withText(activity.getWindow().getDecorView(), message) != null);

        // Nothing is started and no page token or data is saved for the refused page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(app.superUserPreferences().getSuperUserToken());
        assertNull(app.superUserPreferences().getSuperUserData());
    }

    @Test
    public void createOpensTheNewPageForm() {
        final AfterLoginActivity activity = Robolectric.buildActivity(AfterLoginActivity.class).setup().get();
        // A one-element array lets the lambda keep the view it finds, since a lambda can capture
        // only effectively final locals.
        final View[] create = new View[1];
        Wait.until("the create row", () -> (create[0] = activity.findViewById(R.id.create_new_account)) != null);

        create[0].performClick();

        assertEquals(NewAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCompanionAppSignedInAsSomeoneElseEndsTheSessionAndReturnsToLogin() {
        // A token that does not match the user whose companion app setUp installed, plus a stored
        // page token, both of which must be cleared.
        app.kcPreferences().edit().setKcToken("token-of-an-earlier-session").commit();
        app.superUserPreferences().edit().setSuperUserToken(server.pagesOf(server.user()).get(0).get("auth_token").getAsString());

        final AfterLoginActivity activity = Robolectric.buildActivity(AfterLoginActivity.class).setup().get();
        Wait.until("the login screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(app.kcPreferences().getKCToken());
        assertNull(app.superUserPreferences().getSuperUserToken());
    }

    /** How opaque a view is drawn within the list. */
    private static float opacity(View view) {
        // Multiplies the row's alpha by each ancestor's up to, but not including, the
        // RecyclerView; a row at 1.0 inside a parent at 0.5 gives 0.5.
        float alpha = view.getAlpha();
        for (View parent = (View) view.getParent(); !(parent instanceof RecyclerView); parent = (View) parent.getParent()) {
            alpha *= parent.getAlpha();
        }
        return alpha;
    }

    /** The shown row of a page, once the list has it. */
    private static View row(AfterLoginActivity activity, String pageName) {
        // Screen.withText searches only inside the recycler view, and the row returned is the name
        // view's direct parent.
        final TextView[] name = new TextView[1];
        Wait.until(pageName + " in the list",
                () -> (name[0] = Screen.withText(activity.findViewById(R.id.recycler_view), pageName)) != null);
        return (View) name[0].getParent();
    }
}
