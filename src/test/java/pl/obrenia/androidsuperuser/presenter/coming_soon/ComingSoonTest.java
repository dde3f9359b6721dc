/*
 * A Robolectric test signs a fresh page in to the server from StandIn.server(), opens the main
 * activity on the coming-soon section and waits until its fragment and the first card are shown.
 * For each of the three cards it clicks the card's image twice: the first click shows the details
 * and the close button in place of the title, the second restores the title and hides both. After
 * each click settle() runs the main looper long enough for the fade animations to finish before
 * the visibilities are checked.
 */
package pl.obrenia.androidsuperuser.presenter.coming_soon;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;

import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;

/**
 * The coming-soon section: three cards, each opened to its details and closed again.
 */
@RunWith(RobolectricTestRunner.class)
public class ComingSoonTest {

    @BeforeClass
    public static void startServer() {
        StandIn.server();
    }

    @Before
    public void setUp() {
        final JsonObject page = StandIn.freshPaidPage();
        final StandInServer server = StandIn.server();
        MainActivityTest.signIn(server, page);
    }

    @Test
    public void eachOfTheThreeCardsOpensItsDetailsAndCloses() {
        final MainActivity activity = MainActivityTest.open();
        MainActivityTest.select(activity, R.id.menu_coming_soon);
        Wait.until("the coming-soon section", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ComingSoonFragment
                        && activity.findViewById(R.id.first_item) != null;
            }
        });
        // Each row holds one card's image, title, details and close ids, in the order the loop
        // reads them.
        final int[][] cards = {
                {R.id.first_item, R.id.first_title, R.id.first_item_gone, R.id.first_close},
                {R.id.second_item, R.id.second_title, R.id.second_item_gone, R.id.second_close},
                {R.id.third_item, R.id.third_title, R.id.third_item_gone, R.id.third_close}};
        for (int[] card : cards) {
            final View image = activity.findViewById(card[0]);
            final View title = activity.findViewById(card[1]);
            final View details = activity.findViewById(card[2]);
            final View close = activity.findViewById(card[3]);
            assertEquals(View.VISIBLE, title.getVisibility());
            assertEquals(View.GONE, details.getVisibility());

            image.performClick();
            settle();
            assertEquals(View.VISIBLE, details.getVisibility());
            assertEquals(View.VISIBLE, close.getVisibility());
            assertEquals(View.GONE, title.getVisibility());

            // The second click lands on the same image, not on the close button, and must still
            // close the card.
            image.performClick();
            settle();
            assertEquals(View.VISIBLE, title.getVisibility());
            assertEquals(View.GONE, details.getVisibility());
            assertEquals(View.GONE, close.getVisibility());
        }
    }

    /** Lets the fade animations run to their end. */
    private static void settle() {
        // Advances the main looper by one second of Robolectric time, running every task and
        // animation frame due before then.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
