/*
 * Robolectric tests of the settings section on a paid page. setUp starts each test with a fresh
 * paid page signed in and keeps the user's second page as otherPage. Tests click a settings item,
 * confirm the dialog, and check both the screen and the page data on the server object.
 * Deactivation shows the inactive bar on the timeline, and activation removes it. Switching lists
 * another paid page in SwitchAccountDialog or, without one, starts AfterLoginActivity. Logging out
 * starts the privacy action; once the session has ended, the reopened main screen goes to
 * LoginActivity with the stored tokens cleared. A last test checks the help, support mail and
 * store intents.
 */
package pl.obrenia.androidsuperuser.presenter.main.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.garririx.api.model.LogoutRequest;
import com.garririx.api.retrofit.exceptions.UnauthorizedServerException;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.after_login.AfterLoginActivity;
import pl.obrenia.androidsuperuser.presenter.login.LoginActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;
import pl.obrenia.androidsuperuser.presenter.main.settings.switch_account.SwitchAccountDialog;

import rx.observers.TestSubscriber;
import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The settings section: deactivating and activating the page, switching to another paid page,
 * logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Reassigned from StandIn.server() in each setUp.
     */
    private static StandInServer server;
    private JsonObject page;
    /**
     * The user's second page; a test marks it paid when it needs a second paid page.
     */
    private JsonObject otherPage;

    @BeforeClass
    public static void startServer() {
        // The return value is not kept; setUp fetches the server for each test.
        StandIn.server();
    }

    @Before
    public void setUp() {
        page = StandIn.freshPaidPage();
        server = StandIn.server();
        // Read before signIn; the session is stored for page, not for this one.
        otherPage = server.pagesOf(server.user()).get(1);
        MainActivityTest.signIn(server, page);
    }

    /**
     * The application's component, through which the tests read preferences and call services
     * directly.
     */
    private static MainApplication.ApplicationComponent app() {
        return MainApplication.get(RuntimeEnvironment.getApplication()).getApplicationComponent();
    }

    /**
     * Selects the drawer item and waits until the content fragment is of the given class and has a
     * view, then returns that view. Callers look it up again whenever the section is reopened.
     */
    private static View openSection(final MainActivity activity, int itemId, final Class<? extends Fragment> section) {
        MainActivityTest.select(activity, itemId);
        Wait.until(section.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
                return section.isInstance(shown) && shown.getView() != null;
            }
        });
        return activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AlertDialog. It then runs
     * the main looper's pending work, so the confirmed action starts before the next check.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until the view has exactly the given visibility, for example View.GONE once a bar is
     * hidden.
     */
    private static void waitUntilShown(String what, final View view, final int visibility) {
        Wait.until(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == visibility;
            }
        });
    }

    @Test
    public void deactivatingShowsTheInactiveBarOnTheTimelineAndActivatingBringsThePageBack() {
        final MainActivity activity = MainActivityTest.open();
        View settings = openSection(activity, R.id.menu_settings, SettingsFragment.class);
        // Deactivating is confirmed in a dialog; only then does the activate item replace the
        // deactivate one.
        settings.findViewById(R.id.deactivate_page).performClick();
        confirm();
        waitUntilShown("the activate item", settings.findViewById(R.id.activate_page), View.VISIBLE);
        // The page on the server object must be inactive too, not only the screen.
        assertEquals(false, page.get("active").getAsBoolean());

        View timeline = openSection(activity, R.id.menu_timeline, pl.obrenia.androidsuperuser.presenter.timeline.TimelineFragment.class);
        // The timeline reopened after deactivation is expected to show the inactive bar.
        waitUntilShown("the inactive bar", timeline.findViewById(R.id.snackbar_inactive_account), View.VISIBLE);

        // settings is looked up again after the section is reopened, instead of reusing the
        // earlier view.
        settings = openSection(activity, R.id.menu_settings, SettingsFragment.class);
        waitUntilShown("the activate item", settings.findViewById(R.id.activate_page), View.VISIBLE);
        settings.findViewById(R.id.activate_page).performClick();
        confirm();
        waitUntilShown("the deactivate item", settings.findViewById(R.id.deactivate_page), View.VISIBLE);
        // Activation must reach the page data as well.
        assertEquals(true, page.get("active").getAsBoolean());

        timeline = openSection(activity, R.id.menu_timeline, pl.obrenia.androidsuperuser.presenter.timeline.TimelineFragment.class);
        waitUntilShown("the timeline without the inactive bar", timeline.findViewById(R.id.snackbar_inactive_account), View.GONE);
    }

    @Test
    public void switchingOpensAnotherPaidPage() {
        // Marked paid before the screen opens, so the switch dialog has a page to list.
        otherPage.addProperty("paid_account", true);
        final MainActivity activity = MainActivityTest.open();
        openSection(activity, R.id.menu_settings, SettingsFragment.class).findViewById(R.id.switch_account).performClick();

        // Exactly one row is expected, and it must show otherPage's name.
        Wait.until("the other paid page in the switch dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final Fragment dialog = switchDialog(activity);
                return dialog != null && dialog.getView() != null
                        && ((ViewGroup) dialog.getView().findViewById(R.id.switch_account_list)).getChildCount() == 1;
            }
        });
        final ViewGroup pages = (ViewGroup) switchDialog(activity).getView().findViewById(R.id.switch_account_list);
        assertTrue(MainActivityTest.showsText(pages, otherPage.get("name").getAsString()));
        // Tapping the row switches at once; the checks right after it run without waiting.
        pages.getChildAt(0).performClick();

        // The stored token and page data now belong to otherPage.
        assertEquals(otherPage.get("auth_token").getAsString(), app().superUserPreferences().getSuperUserToken());
        assertEquals(otherPage.get("name").getAsString(), app().superUserPreferences().getSuperUserData().getName());
        final Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The MainActivity that the switch started is built from its intent and must show
        // otherPage's name in the drawer.
        final MainActivity onOtherPage = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Wait.until("the other page in the drawer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainActivityTest.showsText(onOtherPage.findViewById(R.id.navigation_view), otherPage.get("name").getAsString());
            }
        });
    }

    /**
     * Searches the activity's own fragments for the switch dialog; returns null when none is
     * shown.
     */
    private static Fragment switchDialog(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SwitchAccountDialog) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void withoutAnotherPaidPageSwitchingOpensThePagePicker() {
        // The test subscribes first and waits for an emission, so the user's accounts have loaded
        // before the switch is tapped.
        final TestSubscriber<Object> accounts = new TestSubscriber<>();
        app().superUserAccountsDao().getSuperUserAccountsObservable().subscribe(accounts);
        final MainActivity activity = MainActivityTest.open();
        final View settings = openSection(activity, R.id.menu_settings, SettingsFragment.class);
        Wait.until("the user's pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !accounts.getOnNextEvents().isEmpty();
            }
        });
        // otherPage is not marked paid in this test, so no other paid page is available.
        settings.findViewById(R.id.switch_account).performClick();

        final Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // With no other paid page the page picker starts, and no dialog is shown.
        assertEquals(AfterLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(switchDialog(activity));
    }

    @Test
    public void loggingOutEndsTheSessionAndTheAppLandsOnTheLoginScreen() {
        final MainActivity activity = MainActivityTest.open();
        openSection(activity, R.id.menu_settings, SettingsFragment.class).findViewById(R.id.log_out).performClick();
        confirm();
        // Confirming the logout starts the privacy action rather than ending the session in place.
        assertEquals("com.qualarel.garririx.ACTION_PRIVACY", Shadows.shadowOf(activity).getNextStartedActivity().getAction());

        // The companion chat app's privacy screen logs the user out.
        app().kingschatService().logout(new LogoutRequest(server.user().get("id").getAsString(), "device-1"))
                .toBlocking().subscribe();
        // The blocking call rethrows the request's error as a RuntimeException; its cause must be
        // UnauthorizedServerException once the session has ended.
        try {
            app().apiService().superUserAccounts().toBlocking().single();
            // Reaching this line means the ended session still answered.
            fail("the ended session still works");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e), e.getCause() instanceof UnauthorizedServerException);
        }

        // Back in the app, the main screen finds the session gone.
        final MainActivity reopened = Robolectric.setupActivity(MainActivity.class);
        // MainActivity may start other activities first, so every started intent is drained until
        // one targets LoginActivity.
        Wait.until("the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent next; (next = Shadows.shadowOf(reopened).getNextStartedActivity()) != null; ) {
                    if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The KC token may be cleared to either null or empty; the super user token must be null.
        assertTrue(app().kcPreferences().getKCToken() == null || app().kcPreferences().getKCToken().isEmpty());
        assertNull(app().superUserPreferences().getSuperUserToken());

        // The signed-out companion app has no user: the login screen offers to log in, and stays.
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Wait.until("the offer to log in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.findViewById(R.id.login_via_kings_chat).isShown();
            }
        });
        // The continue option stays hidden and the activity does not finish, unlike a start with a
        // stored session.
        assertEquals(View.GONE, login.findViewById(R.id.continue_container).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theHelpSupportAndRateLinksEachOpenTheirIntent() {
        // Registers a resolver entry for ACTION_SEND with the email item type, so the support
        // intent resolves to the Compose activity of com.example.mail.
        final ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("vnd.android.cursor.item/email"), mailApp);
        final MainActivity activity = MainActivityTest.open();
        final View settings = openSection(activity, R.id.menu_settings, SettingsFragment.class);

        // The help item opens an https address as a view intent.
        settings.findViewById(R.id.help_forum).performClick();
        final Intent help = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https", help.getData().getScheme());

        settings.findViewById(R.id.contact_support_team).performClick();
        final Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        // The support intent is expected to target that registered activity, with the page's name
        // in its text.
        assertEquals("com.example.mail.Compose", mail.getComponent().getClassName());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(page.get("name").getAsString()));

        settings.findViewById(R.id.terms_and_policies).performClick();
        final Intent rate = Shadows.shadowOf(activity).getNextStartedActivity();
        // The terms_and_policies item is expected to open the store page for this app's own
        // package name.
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
    }
}
