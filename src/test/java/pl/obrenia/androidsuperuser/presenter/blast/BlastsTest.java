/*
 * Robolectric tests drive the blasts screen inside the main activity against the server returned
 * by StandIn.server(), and check both what the screen shows and what the server records. Each test
 * gets a fresh page in setUp with three followers and 30 credits, signs in and reaches the screen
 * through open(). Helpers type and send text, hand a picked photo back through onActivityResult,
 * and poll with Wait until the list's row count or the server's blast count matches exactly. The
 * server updates the same page JsonObject the test holds, so spent credits are read straight from
 * it.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarel.chat.model.messages.BodyTypes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.billing.BillingFragment;
import pl.obrenia.androidsuperuser.presenter.blast.gallery.ChatGalleryActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;

import standin.BlastsRoutes;
import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The blasts screen of a page with subscribers: sending text and photos, the list of earlier blasts,
 * the gallery, and the page's credits (a blast costs one credit per subscriber).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlastsTest.Rgb565Bitmap.class)
public class BlastsTest {
    /**
     * Subscriber count for every test: at 30 credits a blast costs 3, which leaves 27, and the
     * info line reads 30 / 3 = 10 blasts left, then 27 / 3 = 9 after one send.
     */
    private static final int FOLLOWERS = 3;
    /**
     * Reassigned from StandIn.server() in each setUp; the static field lets the helpers and
     * anonymous callables reach it without capturing locals.
     */
    private static StandInServer server;
    private JsonObject page;

    /**
     * Robolectric's legacy bitmaps copy out 4-byte pixels only; a photo's preview is an RGB_565
     * bitmap (BitmapManagerImpl), whose pixels this packs as Android does.
     */
    @Implements(Bitmap.class)
    public static class Rgb565Bitmap extends ShadowLegacyBitmap {
        @Implementation
        @Override
        protected void copyPixelsToBuffer(Buffer dst) {
            // Only RGB_565 bitmaps are packed here; every other config keeps Robolectric's own
            // copy.
            if (getConfig() != Bitmap.Config.RGB_565) {
                super.copyPixelsToBuffer(dst);
                return;
            }
            // Native byte order makes putShort lay out each 16-bit pixel as a device's RGB_565
            // buffer would.
            final ByteBuffer bytes = ((ByteBuffer) dst).order(ByteOrder.nativeOrder());
            for (int y = 0; y < getHeight(); y++) {
                for (int x = 0; x < getWidth(); x++) {
                    final int color = getPixel(x, y);
                    // The top 5 red bits go to bits 15..11, the top 6 green bits to 10..5 and the
                    // top 5 blue bits to 4..0; for example, opaque red 0xFFFF0000 gives 0xF800,
                    // because the green and blue masks pick up only zero bits.
                    bytes.putShort((short) ((color >> 8 & 0xf800) | (color >> 5 & 0x07e0) | (color >> 3 & 0x001f)));
                }
            }
        }
    }

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before any setUp, which fetches the server again.
        StandIn.server();
    }

    @Before
    public void setUp() {
        // A new page per test; the two properties below override its subscriber count and its
        // credits, which are kept as a string, so later checks compare strings such as "27".
        page = StandIn.freshPaidPage();
        server = StandIn.server();
        page.addProperty("followers_count", FOLLOWERS);
        page.addProperty("credits", "30");
    }

    private BlastFragment open() {
        // The page must be signed in before the main activity opens; the blasts item is then
        // picked from its menu.
        MainActivityTest.signIn(server, page);
        final MainActivity activity = MainActivityTest.open();
        MainActivityTest.select(activity, R.id.menu_blasts);
        // One-slot array so the anonymous callable can hand the fragment back, since it can
        // capture only final locals.
        final BlastFragment[] shown = new BlastFragment[1];
        Wait.untilWithClockRunning("the blasts screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
                // A fragment without a view counts as not shown yet, because every helper calls
                // getView().findViewById on the result at once.
                shown[0] = fragment instanceof BlastFragment && fragment.getView() != null ? (BlastFragment) fragment : null;
                return shown[0] != null;
            }
        });
        return shown[0];
    }

    private static void type(BlastFragment fragment, String text) {
        ((EditText) fragment.getView().findViewById(R.id.chat_input_message_text)).setText(text);
        // Send is clicked even when the text is empty, so a test can check what an empty or blank
        // input does.
        fragment.getView().findViewById(R.id.chat_input_send_message).performClick();
    }

    private static void pickPhoto(BlastFragment fragment) throws IOException {
        // A 64 x 48 PNG in the cache dir; sendsAPhotoBlast expects those dimensions to reach the
        // server.
        final File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Request code 1 is also the code that aCancelledPickKeepsTheFilePickedBefore passes to
        // requestFiles.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static void waitForRows(final BlastFragment fragment, final int rows) {
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.chat_recycler_view);
        Wait.untilWithClockRunning(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact equality, so waiting for fewer rows than are shown also waits until rows
                // are removed, such as a pending blast whose send has failed.
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /**
     * Lets the pending blast show (two 50 ms debounces), then waits until its send has ended and
     * only the given rows are left.
     */
    private static void waitForTheSendToEnd(BlastFragment fragment, int rows) {
        // 200 ms of main-looper time covers both debounces with room to spare before the row count
        // is polled.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitForRows(fragment, rows);
    }

    private void waitForBlasts(final int count) {
        Wait.untilWithClockRunning(count + " blasts on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact count of the blasts the server holds for this page, so an extra or
                // duplicate send keeps the wait from ending.
                return BlastsRoutes.blasts(server, page).size() == count;
            }
        });
    }

    private static String creditsInfo(BlastFragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.blasts_info_text)).getText().toString();
    }

    @Test
    public void sendsATextBlastWhichCostsACreditPerSubscriber() {
        final BlastFragment fragment = open();
        // 30 credits over 3 subscribers gives the 10 shown on opening.
        assertEquals(fragment.getString(R.string.blasts_info_blue, FOLLOWERS, 10), creditsInfo(fragment));

        // The trailing space is trimmed before sending, as the next check on the server's text
        // shows.
        type(fragment, "Fresh rolls at noon ");
        waitForBlasts(1);
        assertEquals("Fresh rolls at noon", BlastsRoutes.blasts(server, page).get(0).getBody().getText().getBody());
        // One credit for each of the 3 subscribers: 30 - 3 = 27.
        assertEquals("27", page.get("credits").getAsString());

        waitForRows(fragment, 1);
        assertTrue(MainActivityTest.showsText(fragment.getView().findViewById(R.id.chat_recycler_view), "Fresh rolls at noon"));
        // A sent text clears the input.
        assertEquals("", ((EditText) fragment.getView().findViewById(R.id.chat_input_message_text)).getText().toString());
        final String nineLeft = fragment.getString(R.string.blasts_info_blue, FOLLOWERS, 9);
        // The info line is polled rather than asserted at once, since it may change after the row
        // appears.
        Wait.untilWithClockRunning("the credits left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nineLeft.equals(creditsInfo(fragment));
            }
        });
    }

    @Test
    public void anEmptyOrBlankTextIsNotSent() {
        final BlastFragment fragment = open();
        final View send = fragment.getView().findViewById(R.id.chat_input_send_message);
        ((EditText) fragment.getView().findViewById(R.id.chat_input_message_text)).setText("a");
        type(fragment, "");
        assertTrue(send.getVisibility() != View.VISIBLE);
        // Whitespace only: the single blast found afterwards is "Sent", so this one produced none.
        type(fragment, " \n ");
        type(fragment, "Sent");
        waitForBlasts(1);
        assertEquals("Sent", BlastsRoutes.blasts(server, page).get(0).getBody().getText().getBody());
    }

    @Test
    public void aCancelledPickKeepsTheFilePickedBefore() throws IOException {
        final BlastFragment fragment = open();
        pickPhoto(fragment);
        waitForBlasts(1);
        // A second pick with the same request code 1, then cancelled with no data; the content
        // resolver must show no deleted Uri.
        fragment.intentHelper.requestFiles(fragment, "image/*", 1);
        fragment.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(Shadows.shadowOf(fragment.getActivity().getContentResolver()).getDeletedUris().isEmpty());
    }

    @Test
    public void sendsAPhotoBlast() throws IOException {
        final BlastFragment fragment = open();
        pickPhoto(fragment);
        waitForBlasts(1);
        final BodyTypes.Image image = BlastsRoutes.blasts(server, page).get(0).getBody().getImage();
        assertEquals(64, image.getImageWidth());
        assertEquals(48, image.getImageHeight());
        // The uploaded photo's URL lies under the server's media/ path.
        assertTrue(image.getImageUrl().startsWith(server.rootUrl() + "media/"));
        waitForRows(fragment, 1);
        // A photo blast costs the same 3 credits as a text.
        assertEquals("27", page.get("credits").getAsString());
    }

    @Test
    public void opensABlastsPhotoInTheGallery() {
        // One builder shared by both photo blasts; each setImageUrl call replaces the URL before
        // build, so the two differ only in URL and in time (1000 and 3000, with the text at 2000).
        final BodyTypes.Image.Builder image = BodyTypes.Image.newBuilder().setImageWidth(4).setImageHeight(3);
        BlastsRoutes.addBlast(server, page, BodyTypes.newBuilder().setImage(image.setImageUrl(server.rootUrl() + "media/1")).build(), 1000);
        BlastsRoutes.addBlast(server, page, BodyTypes.newBuilder().setText(BodyTypes.Text.newBuilder().setBody("Hi")).build(), 2000);
        BlastsRoutes.addBlast(server, page,
                BodyTypes.newBuilder().setImage(image.setImageUrl(server.rootUrl() + "media/2")).build(), 3000);
        final BlastFragment fragment = open();
        // Three rows, the text blast included.
        waitForRows(fragment, 3);
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.chat_recycler_view);
        Wait.untilWithClockRunning("the rows on the screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The item must be laid out before it can be clicked.
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // The gallery opens on the second of its two photos, so the row at position 0 is the
        // newest photo and the text blast is left out of the gallery.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        final Intent[] started = new Intent[1];
        Wait.untilWithClockRunning("the gallery to be started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent from the queue, so it is kept in
                // started once seen.
                started[0] = Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(ChatGalleryActivity.class.getName(), started[0].getComponent().getClassName());

        // The gallery is built from the very intent the click started, with its extras.
        final ChatGalleryActivity gallery = Robolectric.buildActivity(ChatGalleryActivity.class, started[0]).setup().get();
        final ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
        final Toolbar toolbar = (Toolbar) gallery.findViewById(R.id.toolbar);
        Wait.untilWithClockRunning("the newer photo, second of two in the gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Pager index 1 is the one-based "2 of 2" in the toolbar title.
                return pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1
                        && "2 of 2".equals(String.valueOf(toolbar.getTitle()));
            }
        });
    }

    @Test
    public void aRefusedSendFreesTheQueueForTheNextText() {
        // One earlier blast gives the list a row to wait for before the credits are changed.
        BlastsRoutes.addBlast(server, page, BodyTypes.newBuilder().setText(BodyTypes.Text.newBuilder().setBody("Hi")).build(), 1000);
        final BlastFragment fragment = open();
        // Once the list is in, the page's reads made on opening have the credits the app shows.
        waitForRows(fragment, 1);
        // The screen has already read 30 credits and lets the send go out, while the server's page
        // now has none.
        page.addProperty("credits", "0");
        type(fragment, "Refused");
        // Back to the one earlier row: the refused blast's pending row has gone.
        waitForTheSendToEnd(fragment, 1);

        // With the credits restored, "Next" must reach the server as the second blast, showing the
        // refused send no longer blocks the queue.
        page.addProperty("credits", "30");
        type(fragment, "Next");
        waitForBlasts(2);
        assertEquals("Next", BlastsRoutes.blasts(server, page).get(1).getBody().getText().getBody());
    }

    @Test
    public void offlineATextFailsAndAPhotoWaitsUntilTheNetworkReturns() throws IOException, InterruptedException {
        final BlastFragment fragment = open();
        // With the server offline, a text send fails.
        BlastsRoutes.setOnline(false);
        type(fragment, "Lost");
        // Zero rows: the failed text leaves no row behind.
        waitForTheSendToEnd(fragment, 0);
        // No credits were spent, so the info still shows 10.
        assertEquals(fragment.getString(R.string.blasts_info_blue, FOLLOWERS, 10), creditsInfo(fragment));

        pickPhoto(fragment);
        // The photo keeps its row and its progress indicator while it waits.
        waitForRows(fragment, 1);
        final View progress = fragment.getView().findViewById(R.id.chat_item_image_progress);
        assertNotNull(progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Half a second of real time in which nothing may reach the server.
        Thread.sleep(500);
        assertEquals(0, BlastsRoutes.blasts(server, page).size());

        // Once back online, the waiting photo is sent without any further action from the test.
        BlastsRoutes.setOnline(true);
        waitForBlasts(1);
        assertTrue(BlastsRoutes.blasts(server, page).get(0).getBody().getImage().hasImageUrl());
    }

    @Test
    public void theListPagesBackToOlderBlasts() {
        final long now = System.currentTimeMillis();
        for (int i = 0; i < 45; i++) {
            // Blasts one minute apart, the oldest ("Blast 0") 45 minutes ago and the newest
            // ("Blast 44") one minute ago.
            BlastsRoutes.addBlast(server, page, BodyTypes.newBuilder()
                    .setText(BodyTypes.Text.newBuilder().setBody("Blast " + i)).build(), now - (45 - i) * 60000L);
        }
        final BlastFragment fragment = open();
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.chat_recycler_view);
        // The app asks for 30 blasts a page, and the end of the list asks for the next one. On a
        // busy machine one scroll to the end once brought no second page, and the second page
        // once came before the first was counted: so the end is shown until all 45 have come.
        Wait.untilWithClockRunning("the first page, then the older blasts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll scrolls to the last row shown; max keeps the position at 0 while the
                // adapter is still empty, instead of -1.
                list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
                return list.getAdapter().getItemCount() == 45;
            }
        });
        // 44 is the last of the 45 positions, where the oldest blast sits.
        list.scrollToPosition(44);
        Wait.untilWithClockRunning("the oldest blast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainActivityTest.showsText(list, "Blast 0");
            }
        });
    }

    @Test
    public void tooFewCreditsShowTheRechargeDialogAndSendNothing() {
        // 2 credits for 3 subscribers: not enough for a single blast.
        page.addProperty("credits", String.valueOf(FOLLOWERS - 1));
        final BlastFragment fragment = open();
        // The red info takes no count, unlike the blue one.
        assertEquals(fragment.getString(R.string.blasts_info_red), creditsInfo(fragment));

        type(fragment, "Nobody gets this");
        // The dialog is checked at once, with no wait, so it must already be showing once the send
        // click returns.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The unsent text stays in the input.
        assertEquals("Nobody gets this",
                ((EditText) fragment.getView().findViewById(R.id.chat_input_message_text)).getText().toString());

        dialog.dismiss();
        final MainActivity activity = (MainActivity) fragment.getActivity();
        // The dialog is dismissed first, then the screen's recharge link opens the billing screen
        // in the activity's content.
        fragment.getView().findViewById(R.id.recharge_link_red).performClick();
        Wait.untilWithClockRunning("the billing screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BillingFragment;
            }
        });
        // Still no blast on the server after all of this.
        assertEquals(0, BlastsRoutes.blasts(server, page).size());
    }
}
