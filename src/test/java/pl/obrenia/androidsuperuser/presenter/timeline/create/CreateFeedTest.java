/*
 * Drives the post composer end to end under Robolectric, checking each outcome both on the server
 * and on screen. setUp signs in with a fresh paid page, and posts() reads that page's posts back,
 * so both fields must be set before a test runs. Each test builds CreateFeedActivity from an
 * intent, types into feed_field and clicks through the toolbar actions. Uploading, publishing and
 * draft storage finish after the click returns, so every check polls with Wait.until instead of
 * asserting at once. Drafts made by leaving the composer, by a refused post or directly through
 * the DAO all reach the same DraftActivity list.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garririx.api.retrofit.model.LocalPostRequest;
import com.garririx.api.retrofit.model.PostRequest;
import com.google.common.collect.ImmutableList;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.draft.DraftActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;

import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The post composer: a post with photos goes through the uploads to the top of the timeline, and
 * text left behind, or a post the server refuses, is kept as a draft that the drafts list opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateFeedTest {
    /**
     * Reassigned from StandIn.server() in every setUp, and read by posts() on each poll.
     */
    private static StandInServer server;
    private JsonObject page;

    /**
     * Calls StandIn.server() once before any test and drops the result; each setUp fetches it
     * again.
     */
    @BeforeClass
    public static void startServer() {
        StandIn.server();
    }

    @Before
    public void setUp() {
        // The page is made first because signIn takes it, and posts() later looks it up by its
        // "id".
        page = StandIn.freshPaidPage();
        server = StandIn.server();
        MainActivityTest.signIn(server, page);
    }

    /**
     * Returns the page's posts; each test publishes onto a fresh page and then reads element 0.
     */
    private List<JsonObject> posts() {
        return server.posts(page.get("id").getAsString());
    }

    /**
     * setup() runs the activity through its lifecycle first, so feed_field exists when the text is
     * set.
     */
    private static CreateFeedActivity compose(Intent intent, String text) {
        final CreateFeedActivity activity = Robolectric.buildActivity(CreateFeedActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.feed_field)).setText(text);
        return activity;
    }

    /**
     * Writes a blank RGB PNG of the given size into the app's cache dir and returns its file Uri;
     * the sizes used are 40x30, 30x40 and 30x30.
     */
    private static Uri photo(String name, int width, int height) throws IOException {
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void aPostWithTwoPhotosIsUploadedAndShownFirstOnTheTimeline() throws IOException {
        final CreateFeedActivity activity = compose(CreateFeedActivity.newIntent(RuntimeEnvironment.getApplication()), "Two loaves");
        // The gallery button is expected to start an ACTION_GET_CONTENT picker for a result, which
        // the shadow hands over without running it.
        activity.findViewById(R.id.action_gallery).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        final Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Three picked photos travel as one ClipData: the first through newRawUri, the other two
        // through addItem.
        final ClipData photos = ClipData.newRawUri("photos", photo("rye.png", 40, 30));
        photos.addItem(new ClipData.Item(photo("spelt.png", 30, 40)));
        photos.addItem(new ClipData.Item(photo("oat.png", 30, 30)));
        final Intent picked = new Intent();
        picked.setClipData(photos);
        // Answering with the same pick intent lets the result match the pending request.
        shadow.receiveResult(pick, Activity.RESULT_OK, picked);
        final RecyclerView attachments = (RecyclerView) activity.findViewById(R.id.attachments);
        Wait.until("three photos in the composer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the laid-out child count as well as the adapter count, so that
                // getChildAt(2) below has a row.
                return attachments.getAdapter().getItemCount() == 3 && attachments.getChildCount() == 3;
            }
        });
        // A picked photo's cross takes it out again.
        final View cancel = attachments.getChildAt(2).findViewById(R.id.attachment_cancel);
        // The third row is oat.png; once it is cancelled, only rye and spelt should remain.
        assertTrue(cancel.isShown());
        cancel.performClick();
        Wait.until("both photos left in the composer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return attachments.getAdapter().getItemCount() == 2;
            }
        });

        activity.findViewById(R.id.action_send).performClick();
        // The composer is finishing right after send while the upload goes on, so the outcome is
        // read from the server instead.
        assertTrue(activity.isFinishing());
        Wait.until("the post published with its uploaded photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Two loaves".equals(posts().get(0).get("body").getAsString());
            }
        });
        // Two attachments: three picked minus the one cancelled.
        assertEquals(2, posts().get(0).getAsJsonArray("attachments").size());

        MainActivityTest.openShowing("Two loaves");
    }

    @Test
    public void textLeftBehindIsSavedAsADraftThatTheDraftsListOpensAndPublishes() {
        // With text in the field, the back action should ask whether to keep a draft.
        final CreateFeedActivity left = compose(CreateFeedActivity.newIntent(RuntimeEnvironment.getApplication()), "Sourdough soon");
        left.findViewById(R.id.action_back).performClick();
        // The question is shown in the composer fragment's child fragment manager, so the lookup
        // by "draft_dialog" has to go through that fragment and not the activity.
        final Fragment composer = left.getSupportFragmentManager().findFragmentById(R.id.container);
        Wait.until("the save-draft question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return composer.getChildFragmentManager().findFragmentByTag("draft_dialog") != null;
            }
        });
        // The positive button keeps the draft, after which the composer should finish.
        final DialogFragment dialog = (DialogFragment) composer.getChildFragmentManager().findFragmentByTag("draft_dialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until("the composer closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return left.isFinishing();
            }
        });

        // The timeline's menu opens the drafts.
        final DraftActivity drafts = openDrafts(MainActivityTest.open());
        // The only draft on this fresh page is the one just saved, so exactly one row is expected.
        final RecyclerView list = (RecyclerView) drafts.findViewById(R.id.recycler_view);
        Wait.until("the draft in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1 && MainActivityTest.showsText(list, "Sourdough soon");
            }
        });
        // Tapping a draft starts a composer; building CreateFeedActivity from that started intent
        // is what loads the draft's text.
        list.getChildAt(0).performClick();

        final CreateFeedActivity reopened = Robolectric.buildActivity(CreateFeedActivity.class,
                shadowOf(drafts).getNextStartedActivity()).setup().get();
        final EditText field = (EditText) reopened.findViewById(R.id.feed_field);
        Wait.until("the draft's text in the composer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Sourdough soon".equals(field.getText().toString());
            }
        });
        // Sending the reopened draft publishes it; the check reads element 0 of the page's posts.
        reopened.findViewById(R.id.action_send).performClick();
        Wait.until("the draft published", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Sourdough soon".equals(posts().get(0).get("body").getAsString());
            }
        });
    }

    @Test
    public void aPostTheServerRefusesComesBackAsADraftWithANotification() {
        // The main screen is opened first, so that it can later open the drafts and read the
        // notification title string.
        final MainActivity main = MainActivityTest.open();
        // The body is only three spaces; the test expects the server to refuse it and the post to
        // come back both as a notification and as a draft.
        compose(CreateFeedActivity.newIntent(RuntimeEnvironment.getApplication()), "   ")
                .findViewById(R.id.action_send).performClick();
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until("the failure notification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one notification: the failure notice.
                return shadowOf(notifications).size() == 1;
            }
        });
        final Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The title is read from the EXTRA_TITLE extra and compared with the string resource.
        assertEquals(main.getString(R.string.create_feed_fail_notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The refused post is expected as the single row in the drafts list.
        final RecyclerView list = (RecyclerView) openDrafts(main).findViewById(R.id.recycler_view);
        Wait.until("the refused post in the drafts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
    }

    @Test
    public void theComposersDraftsButtonBringsBackThePickedDraft() {
        // Stores a draft directly through the app component's draft DAO, without using the
        // composer: body "Rye on Friday", type "post", no image sizes, an empty string list and a
        // false flag.
        MainApplication.get(RuntimeEnvironment.getApplication()).getApplicationComponent().asyncDraftDao().saveDraft(
                new LocalPostRequest(new PostRequest(PostRequest.Post.createPostWithImages("Rye on Friday", "post",
                        ImmutableList.<PostRequest.ImageSize>of())), ImmutableList.<String>of(), false));
        final CreateFeedActivity composer = Robolectric.buildActivity(CreateFeedActivity.class,
                CreateFeedActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        final View draftsButton = composer.findViewById(R.id.action_drafts);
        // The drafts button is clicked only once it is shown.
        Wait.until("the drafts button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return draftsButton.isShown();
            }
        });
        draftsButton.performClick();
        // The drafts screen is started for a result; this same intent is passed back with the
        // result below.
        final Intent request = shadowOf(composer).getNextStartedActivityForResult().intent;
        final DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, request).setup().get();
        final RecyclerView list = (RecyclerView) drafts.findViewById(R.id.recycler_view);
        Wait.until("the draft in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        list.getChildAt(0).performClick();
        // Started this way, picking a draft finishes DraftActivity with RESULT_OK, rather than
        // starting a composer as it does from the timeline.
        assertTrue(drafts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(drafts).getResultCode());

        // The two activities are built separately, so the drafts' result intent is handed to the
        // composer by hand.
        shadowOf(composer).receiveResult(request, Activity.RESULT_OK, shadowOf(drafts).getResultIntent());
        final EditText field = (EditText) composer.findViewById(R.id.feed_field);
        Wait.until("the draft's text in the composer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Rye on Friday".equals(field.getText().toString());
            }
        });
    }

    /** The drafts, opened from the timeline's menu. */
    private static DraftActivity openDrafts(MainActivity main) {
        // Calls the timeline fragment's onOptionsItemSelected with a RoboMenuItem for
        // action_drafts, as a menu tap would, then builds DraftActivity from the intent that this
        // starts.
        main.getSupportFragmentManager().findFragmentById(R.id.content)
                .onOptionsItemSelected(new RoboMenuItem(R.id.action_drafts));
        return Robolectric.buildActivity(DraftActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }
}
