/*
 * Robolectric tests of the admins section and the add-admins screen, reading and changing the
 * page's admin_ids array and the user's contacts on the server object directly. Tests add an id
 * before opening, then check the list, remove a row with its cancel button, or open
 * AddAdminsListActivity from the floating button, search, pick a contact and confirm. Helpers find
 * a contact by name and find an attached row by its name text. Others open the section waiting for
 * a given row, or type a query and then advance the main looper's clock past the search delay.
 * setUp signs in on a fresh paid page before each test.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;
import pl.obrenia.androidsuperuser.presenter.main.admins.add_admin.AddAdminsListActivity;

import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The admins section: the page's admins from the server, removing one, adding contacts found by
 * search on the add-admins screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminsTest {
    /**
     * Reassigned from StandIn.server() in each setUp.
     */
    private static StandInServer server;
    /**
     * The signed-in page; its admin_ids array is edited before opening and checked after actions.
     */
    private JsonObject page;

    @BeforeClass
    public static void startServer() {
        StandIn.server();
    }

    @Before
    public void setUp() {
        page = StandIn.freshPaidPage();
        server = StandIn.server();
        MainActivityTest.signIn(server, page);
    }

    /**
     * Searches the signed-in user's contacts for an exact name. When none matches, it fails the
     * test with an AssertionError naming the contact.
     */
    private JsonObject contact(String name) {
        for (JsonElement contact : server.user().getAsJsonArray("contacts")) {
            if (contact.getAsJsonObject().get("name").getAsString().equals(name)) {
                return contact.getAsJsonObject();
            }
        }
        throw new AssertionError(name);
    }

    private boolean isAdmin(JsonObject contact) {
        // Gson's JsonArray.contains compares elements by value, so the id must equal one stored in
        // admin_ids.
        return page.getAsJsonArray("admin_ids").contains(contact.get("id"));
    }

    /**
     * Assumes the section fragment already has a view; openAdmins waits for that before callers
     * use it.
     */
    private static RecyclerView admins(MainActivity activity) {
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.content)
                .getView().findViewById(R.id.recycler_view);
    }

    @Nullable
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static MainActivity openAdmins(final String shownName) {
        final MainActivity activity = MainActivityTest.open();
        MainActivityTest.select(activity, R.id.menu_admins);
        Wait.until(shownName + " among the admins", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view and the list are checked before admins() is called, since admins()
                // dereferences both.
                final View view = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
                return view != null && view.findViewById(R.id.recycler_view) != null
                        && row(admins(activity), shownName) != null;
            }
        });
        return activity;
    }

    private static void search(AddAdminsListActivity activity, String query) {
        // setQuery with false sets the text without submitting, so only the typed-text path runs.
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_search)))
                .setQuery(query, false);
        // The search applies once typing has paused for half a second.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Builds the screen from the given intent and waits until at least one contact is listed, so
     * searches start from a loaded list.
     */
    private static AddAdminsListActivity openAddAdmins(Intent intent) {
        final AddAdminsListActivity activity = Robolectric.buildActivity(AddAdminsListActivity.class, intent).setup().get();
        final RecyclerView contacts = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Wait.until("the contacts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contacts.getAdapter().getItemCount() > 0;
            }
        });
        return activity;
    }

    @Test
    public void listsThePagesAdminsWithTheOwnerNotRemovable() {
        // The id is added to the page before opening, so the first load of admins includes Ben
        // Carter.
        page.getAsJsonArray("admin_ids").add(contact("Ben Carter").get("id"));

        final MainActivity activity = openAdmins("Ben Carter");

        // Ben can be removed and shows the cancel button. Ada Stone, not added by this test, is
        // the owner and has it hidden.
        assertEquals(View.VISIBLE, row(admins(activity), "Ben Carter").findViewById(R.id.button_cancel).getVisibility());
        assertEquals(View.GONE, row(admins(activity), "Ada Stone").findViewById(R.id.button_cancel).getVisibility());
    }

    @Test
    public void removesAnAdmin() {
        final JsonObject ben = contact("Ben Carter");
        page.getAsJsonArray("admin_ids").add(ben.get("id"));
        final MainActivity activity = openAdmins("Ben Carter");

        row(admins(activity), "Ben Carter").findViewById(R.id.button_cancel).performClick();

        Wait.until("Ben off the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ada Stone must remain, so the wait does not pass on an empty or reloading list.
                return row(admins(activity), "Ben Carter") == null && row(admins(activity), "Ada Stone") != null;
            }
        });
        // The removal must reach the page's admin_ids on the server object, not only the list.
        assertTrue(!isAdmin(ben));
    }

    @Test
    public void addsAContactFoundBySearch() {
        // Ada Stone is on the list without any setup, so her row marks the section as loaded.
        final MainActivity activity = openAdmins("Ada Stone");
        activity.getSupportFragmentManager().findFragmentById(R.id.content).getView()
                .findViewById(R.id.fab).performClick();
        final Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAdminsListActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries a list of jids that includes the signed-in user's.
        assertTrue(intent.getStringArrayListExtra(AddAdminsListActivity.EXTRA_USER_JID)
                .contains(server.user().get("jid").getAsString()));

        // The add screen is built from the intent the fab started, so its extras reach it.
        final AddAdminsListActivity addAdmins = openAddAdmins(intent);
        final RecyclerView contacts = (RecyclerView) addAdmins.findViewById(R.id.recycler_view);
        // "cle" is expected to match only Cleo Park among the contacts.
        search(addAdmins, "cle");
        Wait.until("only Cleo found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contacts.getAdapter().getItemCount() == 1 && row(contacts, "Cleo Park") != null;
            }
        });
        // Clicking the row selects Cleo; the done menu item then submits the selection.
        row(contacts, "Cleo Park").performClick();
        ((Toolbar) addAdmins.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_done, 0);

        Wait.until("the add screen closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addAdmins.isFinishing();
            }
        });
        // Once the screen is finishing, Cleo's id must already be in admin_ids.
        assertTrue(isAdmin(contact("Cleo Park")));
        // The admins list on the main screen is expected to pick up Cleo afterwards.
        Wait.until("Cleo among the admins", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(admins(activity), "Cleo Park") != null;
            }
        });
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyState() {
        // Built from newIntent, with no jid extras.
        final AddAdminsListActivity addAdmins = openAddAdmins(AddAdminsListActivity.newIntent(
                org.robolectric.RuntimeEnvironment.getApplication()));
        final View empty = addAdmins.findViewById(R.id.empty_view);
        // With the contacts loaded, the empty view is hidden before any search.
        assertEquals(View.GONE, empty.getVisibility());

        search(addAdmins, "zzz");

        Wait.until("the empty state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // The empty view shows because the adapter holds no rows.
        assertEquals(0, ((RecyclerView) addAdmins.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
