/*
 * Robolectric tests of MainActivity for a signed-in user on a paid page, plus static helpers that
 * InsightsTest, AdminsTest and SettingsTest reuse. signIn writes the session straight into the
 * application's preferences, and open builds the activity and waits for its first section. select
 * drives the drawer menu, and showsText searches a view tree for an exact text. Each test runs
 * after setUp has taken a fresh paid page and signed in. The tests check the default timeline with
 * its paging, the page name in the drawer header, and that each drawer item shows its section.
 */
package pl.obrenia.androidsuperuser.presenter.main;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.presenter.billing.BillingFragment;
import pl.obrenia.androidsuperuser.presenter.blast.BlastFragment;
import pl.obrenia.androidsuperuser.presenter.coming_soon.ComingSoonFragment;
import pl.obrenia.androidsuperuser.presenter.insights.InsightsFragment;
import pl.obrenia.androidsuperuser.presenter.main.admins.AdminsListFragment;
import pl.obrenia.androidsuperuser.presenter.main.settings.SettingsFragment;
import pl.obrenia.androidsuperuser.presenter.timeline.TimelineFragment;

import standin.StandInServer;
import standin.TimelineRoutes;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertTrue;

/**
 * The main screen of a signed-in user on a paid page: the page's timeline and the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reassigned from StandIn.server() in each setUp.
     */
    private static StandInServer server;
    private JsonObject page;

    @BeforeClass
    public static void startServer() {
        // The returned server is not kept; setUp fetches it for each test.
        StandIn.server();
    }

    @Before
    public void setUp() {
        page = StandIn.freshPaidPage();
        server = StandIn.server();
        // The session is stored before any test opens MainActivity.
        signIn(server, page);
    }

    /**
     * Stores the companion app's user as LoginActivity does and the page as AfterLoginActivity does.
     */
    public static void signIn(StandInServer server, JsonObject page) {
        // The user's token, avatar URL, email, name and jid go into kcPreferences in one chain
        // ending in commit.
        final JsonObject user = server.user();
        final MainApplication.ApplicationComponent app =
                MainApplication.get(RuntimeEnvironment.getApplication()).getApplicationComponent();
        app.kcPreferences().edit()
                .setKcToken(user.get("token").getAsString())
                .setAvatar(user.getAsJsonObject("avatar").get("url").getAsString())
                .setEmail(user.get("email").getAsString())
                .setUsername(user.get("name").getAsString())
                .setUserJid(user.get("jid").getAsString()).commit();
        // The page goes through server.wrap with the key "superuser" and is read by the app's Gson
        // as a SuperUserResponse. It is then saved by the action that saveSuperUserDataResponse
        // returns.
        app.superUserPreferences().saveSuperUserDataResponse()
                .call(app.gson().fromJson(server.wrap("superuser", page), SuperUserResponse.class));
        app.superUserPreferences().edit().setSuperUserToken(page.get("auth_token").getAsString());
    }

    /**
     * setupActivity takes the activity through creation and resume. The wait covers only a
     * fragment appearing in R.id.content, not its data loading.
     */
    public static MainActivity open() {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Wait.until("the main screen's first section", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentById(R.id.content) != null;
            }
        });
        return activity;
    }

    /** The main screen, once its timeline shows the text. */
    public static MainActivity openShowing(final String text) {
        final MainActivity activity = open();
        Wait.until("\"" + text + "\" on the timeline", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showsText runs on each poll, so text that arrives later is still found.
                return showsText(activity.findViewById(R.id.timeline), text);
            }
        });
        return activity;
    }

    public static void select(MainActivity activity, int itemId) {
        final NavigationView navigationView = (NavigationView) activity.findViewById(R.id.navigation_view);
        // Runs the menu item's action directly, without opening the drawer; the flag 0 passes no
        // extra options.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
    }

    /**
     * Depth-first search for a TextView, or a subclass such as a Button, whose whole text equals
     * the given text. It stops at the first match and returns false for any other leaf view.
     */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            final android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensOnThePagesTimelineWithItsPostsAndThePageInTheDrawer() {
        // The post is added before the activity opens, so the first load of the timeline is
        // expected to include it.
        TimelineRoutes.addPost(server, page, "Bread is out of the oven");
        final MainActivity activity = open();
        // The timeline is the section shown without any drawer choice.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof TimelineFragment);

        final View timeline = activity.findViewById(R.id.timeline);
        Wait.until("the newest post on the timeline", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsText(timeline, "Bread is out of the oven");
            }
        });
        Wait.until("the page in the drawer's header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsText(activity.findViewById(R.id.navigation_view), page.get("name").getAsString());
            }
        });
    }

    @Test
    public void loadsTheNextPagesOfPostsOnScroll() {
        for (int i = 0; i < 70; i++) {
            TimelineRoutes.addPost(server, page, "Post " + i);
        }
        // The expected count comes from the server, not from the 70 added here, so any posts the
        // page already had are counted too.
        final int posts = server.posts(page.get("id").getAsString()).size();
        final MainActivity activity = open();
        final RecyclerView timeline = (RecyclerView) activity.findViewById(R.id.timeline);
        Wait.until("the first page of posts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than 30 rows shows the first load arrived; fewer than all posts shows the
                // rest is paged.
                return timeline.getAdapter().getItemCount() > 30;
            }
        });
        assertTrue(timeline.getAdapter().getItemCount() < posts);

        // The timeline's header and the fake header stand above the posts.
        Wait.until("every post, scrolling down", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll scrolls to the current last row, so each poll can ask for the next
                // batch. With 70 posts on the server, the wait ends at 72 rows.
                timeline.scrollToPosition(timeline.getAdapter().getItemCount() - 1);
                return timeline.getAdapter().getItemCount() == posts + 2;
            }
        });
    }

    @Test
    public void theDrawerOpensEachSection() {
        final MainActivity activity = open();
        // items and sections pair up by index: selecting items[i] must show a fragment of the
        // class sections[i].
        final int[] items = {R.id.menu_insights, R.id.menu_admins, R.id.menu_billing, R.id.menu_coming_soon,
                R.id.menu_settings, R.id.menu_blasts, R.id.menu_timeline};
        final Class<?>[] sections = {InsightsFragment.class, AdminsListFragment.class, BillingFragment.class,
                ComingSoonFragment.class, SettingsFragment.class, BlastFragment.class, TimelineFragment.class};
        for (int i = 0; i < items.length; i++) {
            select(activity, items[i]);
            // Copied to a final local so the anonymous Callable can capture it.
            final Class<?> section = sections[i];
            Wait.until(section.getSimpleName(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    final Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
                    // A section counts as shown only once its fragment has a view, since the
                    // fragment can be attached before its layout is created.
                    return section.isInstance(shown) && shown.getView() != null;
                }
            });
        }
    }
}
