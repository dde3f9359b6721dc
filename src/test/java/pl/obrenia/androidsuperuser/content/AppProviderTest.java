/*
 * Runs DraftDatabaseImpl and CommentsDaoImpl against AppProvider, both going through the
 * application's ContentResolver. Post drafts are keyed by guid: saving a guid again replaces its
 * draft, listing returns them in reverse order of creation, and an unknown guid throws
 * NoSuchElementException. Comment drafts are kept per post id, so deleting a comment id under one
 * post leaves the same id under another.
 */
package pl.obrenia.androidsuperuser.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;

import com.garririx.api.retrofit.model.Comment;
import com.garririx.api.retrofit.model.CommentUser;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.api.retrofit.model.Draft;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.NoSuchElementException;

import pl.obrenia.androidsuperuser.presenter.timeline.CommentsDaoImpl;

import rx.Observable;

/**
 * The plain Application is enough: only the content provider is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppProviderTest {

    private ContentResolver contentResolver;
    private DraftDatabaseImpl drafts;

    @Before
    public void setUp() {
        // Creating the provider registers it with Robolectric under AppContract.AUTHORITY, which
        // lets the resolver's calls reach it; each test gets a new one here.
        Robolectric.buildContentProvider(AppProvider.class).create(AppContract.AUTHORITY);
        contentResolver = RuntimeEnvironment.getApplication().getContentResolver();
        drafts = new DraftDatabaseImpl(contentResolver, new Gson());
    }

    @Test
    public void draftsAreStoredListedAndDeleted() {
        drafts.createDraft("first", ImmutableList.of("/a.jpg", "/b.jpg"), "g1", false);
        drafts.createDraft("second", ImmutableList.<String>of(), "g2", true);

        // "second" comes before "first", and the image path list and flag come back unchanged.
        assertEquals(ImmutableList.of(
                new Draft("second", "g2", ImmutableList.<String>of(), true),
                new Draft("first", "g1", ImmutableList.of("/a.jpg", "/b.jpg"), false)),
                drafts.getAllDrafts());
        assertEquals("first", drafts.getDraftWithGuid("g1").body());

        drafts.deleteDraft("g1");
        // guids reduces the list to its keys, so this checks only which drafts remain.
        assertEquals(ImmutableList.of("g2"), guids(drafts.getAllDrafts()));

        drafts.deleteAll();
        assertTrue(drafts.getAllDrafts().isEmpty());
    }

    @Test
    public void savingAGuidAgainReplacesItsDraft() {
        drafts.createDraft("old", ImmutableList.of("/a.jpg"), "g1", false);
        // Same guid g1: one draft remains, holding the new body and the empty path list.
        drafts.createDraft("new", ImmutableList.<String>of(), "g1", false);

        assertEquals(ImmutableList.of(new Draft("new", "g1", ImmutableList.<String>of(), false)),
                drafts.getAllDrafts());
    }

    @Test(expected = NoSuchElementException.class)
    public void unknownGuidHasNoDraft() {
        drafts.getDraftWithGuid("missing");
    }

    @Test
    public void commentDraftsAreKeptPerPost() {
        // The owner factory emits no user at all; the calls below only store, delete and list
        // drafts.
        final CommentsDaoImpl comments = new CommentsDaoImpl(contentResolver, new MyselfAsOwnerFactory() {
            @Override
            public Observable<CommentUser> createMyselfAsOwnerObservable() {
                return Observable.empty();
            }
        });
        comments.addComment("post1", new Comment("c1", "older", 1L, null, true));
        comments.addComment("post1", new Comment("c2", "newer", 2L, null, true));
        // Comment id c1 also exists under post1, so the delete below must remove only post2's
        // entry.
        comments.addComment("post2", new Comment("c1", "other post", 3L, null, true));

        comments.deleteComment("post2", "c1");

        assertEquals(ImmutableList.of("newer", "older"), bodies(comments.getAllCommentDrafts("post1")));
        assertTrue(comments.getAllCommentDrafts("post2").isEmpty());
    }

    /**
     * Keeps the guids in list order, so comparisons also check ordering.
     */
    private static ImmutableList<String> guids(ImmutableList<Draft> drafts) {
        final ImmutableList.Builder<String> guids = ImmutableList.builder();
        for (Draft draft : drafts) {
            guids.add(draft.guid());
        }
        return guids.build();
    }

    private static ImmutableList<String> bodies(ImmutableList<Comment> comments) {
        final ImmutableList.Builder<String> bodies = ImmutableList.builder();
        for (Comment comment : comments) {
            bodies.add(comment.body());
        }
        return bodies.build();
    }
}
