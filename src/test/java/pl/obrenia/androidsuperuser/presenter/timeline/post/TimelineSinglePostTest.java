/*
 * Tests the single-post screen, the screens it opens (editor, gallery, and the lists of likers,
 * sharers and commenters) and deleting a post from the timeline. setUp signs in with a fresh paid
 * page and adds one post, "Rye bread today"; the returned JsonObject is kept in post. Tests change
 * that object before opening a screen (its body, its attachments) and poll its comments_count and
 * body afterwards, so they treat it as the server's own record of the post. open() builds
 * TimelineSinglePostActivity from the post id and waits until the body is shown. Other users act
 * on the post through the HTTP API in as().
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;
import pl.obrenia.androidsuperuser.presenter.timeline.edit.EditFeedActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.post.gallery.TimelineGalleryActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.social.TimelineCommentersActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.social.TimelineLikersActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.social.TimelineSharersActivity;

import standin.StandInServer;
import standin.TimelineRoutes;
import testsupport.Screen;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One post with its comments, and what opens from it: the edit screen, the gallery and the lists
 * of who liked, shared and commented; deleting a post from the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineSinglePostTest {
    private static StandInServer server;
    private JsonObject page;
    /**
     * The record returned by addPost; it is changed before screens open and polled after actions.
     */
    private JsonObject post;

    @BeforeClass
    public static void startServer() {
        StandIn.server();
    }

    @Before
    public void setUp() {
        page = StandIn.freshPaidPage();
        server = StandIn.server();
        MainActivityTest.signIn(server, page);
        // The post is added after signIn, on the page just created.
        post = TimelineRoutes.addPost(server, page, "Rye bread today");
    }

    /**
     * Waits for the body the post was created with.
     */
    private TimelineSinglePostActivity open() {
        return open("Rye bread today");
    }

    /**
     * A test that changes the body must pass the new text, because Screen.withText matches the
     * whole text exactly and only in shown views.
     */
    private TimelineSinglePostActivity open(final String body) {
        final TimelineSinglePostActivity activity = Robolectric.buildActivity(TimelineSinglePostActivity.class,
                TimelineSinglePostActivity.newIntent(post.get("id").getAsString(), RuntimeEnvironment.getApplication()))
                .setup().get();
        // The wait needs both the comment box to be visible and the body in the list, so the
        // screen counts as loaded.
        final View commentBox = activity.findViewById(R.id.comment_box);
        Wait.until("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return commentBox.getVisibility() == View.VISIBLE
                        && Screen.withText(activity.findViewById(R.id.recycler_view), body) != null;
            }
        });
        return activity;
    }

    /**
     * Types and sends without waiting, so two calls in a row send two comments back to back.
     */
    private static void comment(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.comment_field)).setText(text);
        activity.findViewById(R.id.comment_send).performClick();
    }

    /** Another user of the server acts on the post through its API. */
    private void as(JsonObject user, String method, String path, String json) throws IOException {
        // rootUrl is joined straight to "api/v1/posts/", so it has to end with a slash; with path
        // "/like" the request goes to .../api/v1/posts/<id>/like, authenticated by the user's
        // token in X-AUTH-TOKEN.
        final Request request = new Request.Builder().url(server.rootUrl() + "api/v1/posts/" + post.get("id").getAsString() + path)
                .header("X-AUTH-TOKEN", user.get("token").getAsString())
                .method(method, RequestBody.create(MediaType.parse("application/json"), json)).build();
        // The response is closed before the check, which only reads its status code.
        final Response response = new OkHttpClient().newCall(request).execute();
        response.close();
        assertTrue(response.isSuccessful());
    }

    /**
     * Presses the positive button of the most recent dialog, which has to be an AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aCommentIsAddedToThePostAndDeleted() {
        final TimelineSinglePostActivity activity = open();
        comment(activity, "Crusty!");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The pending text is what the timestamp shows before the comment is stored; the wait
        // below needs the timestamp to have changed.
        final String pending = activity.getString(R.string.comments_pending);
        Wait.until("the comment stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list holds the post in row 0 and comments after it, so two children means
                // one comment.
                return post.get("comments_count").getAsInt() == 1 && list.getChildCount() == 2
                        && !pending.equals(((TextView) list.getChildAt(1).findViewById(R.id.comment_timestamp)).getText().toString());
            }
        });
        assertTrue(MainActivityTest.showsText(list.getChildAt(1), "Crusty!"));
        // A sent comment clears the field.
        assertEquals("", ((EditText) activity.findViewById(R.id.comment_field)).getText().toString());

        // Long-clicking a comment row asks whether to delete it.
        list.getChildAt(1).performLongClick();
        Wait.until("the delete question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        confirm();
        Wait.until("the comment gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Back to no comments and only the post row.
                return post.get("comments_count").getAsInt() == 0 && list.getChildCount() == 1;
            }
        });
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        final TimelineSinglePostActivity activity = open();
        // The empty send should add nothing; the second comment then shows whether anything extra
        // arrived.
        comment(activity, "");
        comment(activity, "Soft inside");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Wait.until("the comment stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.get("comments_count").getAsInt() == 1 && MainActivityTest.showsText(list, "Soft inside");
            }
        });
        // Two items, the post and "Soft inside", so the empty comment made no row.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void twoCommentsInARowAreEachStoredOnce() throws InterruptedException {
        final TimelineSinglePostActivity activity = open();
        comment(activity, "Crusty!");
        comment(activity, "Soft inside");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        final String pending = activity.getString(R.string.comments_pending);
        Wait.until("both comments stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses at least two and not exactly two, so that a duplicate send still ends the
                // wait; the exact counts are checked after the pause below.
                return post.get("comments_count").getAsInt() >= 2 && list.getAdapter().getItemCount() == 3
                        && !MainActivityTest.showsText(list, pending);
            }
        });
        // Time for a second send of either draft to reach the server.
        Thread.sleep(500);
        // Runs the tasks queued on the main looper, so a late update reaches the adapter before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, post.get("comments_count").getAsInt());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aLinkWithBracketsInThePostOpensItsWholeAddress() {
        // The body is 44 characters long, with brackets both before the address and inside it.
        final String body = "Rye (wiki) en.wikipedia.org/wiki/Rye_(bread)";
        // Changing the record before open() changes what the screen loads.
        post.addProperty("body", body);
        final TextView text = Screen.withText(open(body).findViewById(R.id.recycler_view), body);
        final Spanned shown = (Spanned) text.getText();
        final URLSpan[] links = shown.getSpans(0, body.length(), URLSpan.class);
        assertEquals(1, links.length);
        // One link ending at 44, the end of the body, so "(bread)" is part of it and "(wiki)" is
        // not linked.
        assertEquals(body.length(), shown.getSpanEnd(links[0]));
        links[0].onClick(text);
        assertEquals("http://en.wikipedia.org/wiki/Rye_(bread)",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
    }

    @Test
    public void theCountersOpenWhoLikedSharedAndCommented() throws IOException {
        // Three more users, one for each counter: one likes, one shares without reshare, one
        // comments.
        final JsonObject eve = server.addUser("Eve Lane", "eve.lane@example.com");
        final JsonObject tom = server.addUser("Tom Reed", "tom.reed@example.com");
        final JsonObject ada = server.addUser("Ida Moss", "ida.moss@example.com");
        as(eve, "PUT", "/like", "{}");
        as(tom, "PUT", "/share", "{\"reshare\":false}");
        as(ada, "POST", "/comments", "{\"comment\":{\"body\":\"Yum\"}}");
        final TimelineSinglePostActivity activity = open();

        // The three arrays are paired by index (counter, screen it opens, name it lists), so they
        // have to stay the same length and order.
        final int[] counters = {R.id.post_likers, R.id.post_sharers, R.id.post_commenters};
        final Class<?>[] screens = {TimelineLikersActivity.class, TimelineSharersActivity.class, TimelineCommentersActivity.class};
        final String[] names = {"Eve Lane", "Tom Reed", "Ida Moss"};
        for (int i = 0; i < counters.length; i++) {
            final View counter = activity.findViewById(counters[i]);
            // Each counter is clicked only once it is shown.
            Wait.until("the counter", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return counter.isShown();
                }
            });
            counter.performClick();
            final Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // asSubclass gives buildActivity an Activity class from the Class<?> entry.
            final Activity users = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            final String name = names[i];
            Wait.until(name + " in " + screens[i].getSimpleName(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return MainActivityTest.showsText(users.findViewById(R.id.social_active_users), name);
                }
            });
        }
    }

    @Test
    public void theCommentersListShowsThePageAfterItCommentedAndItsBackArrowLeaves() {
        // The page itself comments on its own post.
        comment(open(), "Still warm");
        Wait.until("the comment stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.get("comments_count").getAsInt() == 1;
            }
        });
        // A fresh screen is opened once the comment is stored, so the commenters counter reflects
        // it.
        final TimelineSinglePostActivity activity = open();
        final View counter = activity.findViewById(R.id.post_commenters);
        Wait.until("the commenters counter", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return counter.isShown();
            }
        });
        counter.performClick();
        final Activity commenters = Robolectric.buildActivity(TimelineCommentersActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Wait.until("the page in the commenters", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The commenters list should name the signed-in page.
                return MainActivityTest.showsText(commenters.findViewById(R.id.social_active_users), page.get("name").getAsString());
            }
        });

        final Toolbar toolbar = (Toolbar) commenters.findViewById(R.id.toolbar);
        // Clicks every ImageButton among the toolbar's children; the back arrow is expected to be
        // one of them, and the activity should then finish.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(commenters.isFinishing());
    }

    @Test
    public void theOwnerEditsThePostsText() {
        final TimelineSinglePostActivity activity = open();
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        Wait.until("the owner's actions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The edit item appears only after it is visible in the toolbar menu, for the
                // post's owner.
                return toolbar.getMenu().findItem(R.id.action_edit_post).isVisible();
            }
        });
        toolbar.getMenu().performIdentifierAction(R.id.action_edit_post, 0);
        Wait.until("the edit screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity waits without consuming the intent;
                // getNextStartedActivity below takes it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        final Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditFeedActivity.class.getName(), edit.getComponent().getClassName());

        final EditFeedActivity editor = Robolectric.buildActivity(EditFeedActivity.class, edit).setup().get();
        final EditText field = (EditText) editor.findViewById(R.id.feed_field);
        // The editor opens with the post's current text.
        assertEquals("Rye bread today", field.getText().toString());
        field.setText("Rye bread sold out");
        editor.findViewById(R.id.action_send).performClick();
        Wait.until("the new text stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Needs both the new body on the server record and the editor finishing.
                return "Rye bread sold out".equals(post.get("body").getAsString()) && editor.isFinishing();
            }
        });
    }

    @Test
    public void aPostIsDeletedFromTheTimeline() {
        final View timeline = MainActivityTest.openShowing("Rye bread today").findViewById(R.id.timeline);
        View row = Screen.withText(timeline, "Rye bread today");
        // Climbs from the text view to the timeline's direct child row, which is the view that
        // receives the long click.
        while (row.getParent() != timeline) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Wait.until("the delete question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        confirm();
        // The page's posts are fetched once and polled until they no longer contain the post.
        final List<JsonObject> posts = server.posts(page.get("id").getAsString());
        Wait.until("the post deleted and gone from the timeline", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !posts.contains(post) && !MainActivityTest.showsText(timeline, "Rye bread today");
            }
        });
    }

    @Test
    public void theGalleryOpensOnTheTappedImage() {
        final JsonArray attachments = post.getAsJsonArray("attachments");
        // Adds two 40x30 photo attachments, "oven" and then "loaf", served from the server's
        // uploads path.
        for (String name : new String[]{"oven", "loaf"}) {
            final JsonObject image = new JsonObject();
            image.addProperty("type", "photo");
            image.addProperty("public_url", server.rootUrl() + "uploads/timeline/photo/" + name);
            image.addProperty("width", 40);
            image.addProperty("height", 30);
            attachments.add(image);
        }
        final TimelineSinglePostActivity activity = open();
        // Tapping this view is expected to open the gallery at index 1, the second of the two
        // images added.
        final View second = activity.findViewById(R.id.timeline_third_image);
        second.performClick();
        final Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimelineGalleryActivity.class.getName(), opened.getComponent().getClassName());

        final TimelineGalleryActivity gallery = Robolectric.buildActivity(TimelineGalleryActivity.class, opened).setup().get();
        showsSecondOfTwo(gallery);
        // The gallery stays open after its images load.
        assertFalse(gallery.isFinishing());

        // The same image tapped on the timeline.
        final MainActivity main = MainActivityTest.openShowing("Rye bread today");
        main.findViewById(R.id.timeline_third_image).performClick();
        showsSecondOfTwo(Robolectric.buildActivity(TimelineGalleryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
    }

    /**
     * Waits until the pager has an adapter with two pages and shows page 1 (zero-based), the
     * second image.
     */
    private static void showsSecondOfTwo(TimelineGalleryActivity gallery) {
        final ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
        Wait.until("both images, the second shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1;
            }
        });
    }
}
