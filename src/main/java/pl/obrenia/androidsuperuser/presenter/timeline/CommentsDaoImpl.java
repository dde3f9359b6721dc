/*
 * Keeps per-post comment drafts in the content provider behind AppContract.TimelineCommentDraft,
 * and every read and write goes through the injected ContentResolver. addComment turns a Comment
 * into a row via createContentValues. getAllCommentDrafts reads one post's rows back as Comments,
 * newest first. deleteComment removes one draft of one post, and deleteAll removes every draft of
 * every post. The class keeps no state besides its two constructor arguments, so its methods can
 * be called in any order.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.garririx.api.retrofit.model.Comment;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.content.AppContract;

public class CommentsDaoImpl implements CommentsDao.CommentsDatabase {

    @Nonnull
    private final ContentResolver contentResolver;
    @Nonnull
    private final MyselfAsOwnerFactory ownerFactory;

    @Inject
    public CommentsDaoImpl(@Nonnull ContentResolver contentResolver,
                           @Nonnull MyselfAsOwnerFactory ownerFactory) {
        // checkNotNull throws NullPointerException here, so a missing dependency fails when the
        // object is built instead of on the first database call.
        this.contentResolver = Preconditions.checkNotNull(contentResolver);
        this.ownerFactory = Preconditions.checkNotNull(ownerFactory);
    }

    @Override
    public void addComment(@Nonnull String postId, @Nonnull Comment comment) {
        // The comment id goes into the GUID column and createdAt into SENT_AT, which later sets
        // the order drafts are read back in and their createdAt.
        contentResolver.insert(AppContract.TimelineCommentDraft.CONTENT_URI, createContentValues(postId, comment));
    }

    @Override
    public void deleteComment(@Nonnull String postId, @Nonnull String commentGuid) {
        // Both GUID and POST_ID must match, so the same guid under another post is kept; when no
        // row matches, nothing is deleted and no error is raised.
        contentResolver.delete(AppContract.TimelineCommentDraft.CONTENT_URI,
                AppContract.TimelineCommentDraft.GUID + " = ? AND " + AppContract.TimelineCommentDraft.POST_ID + " = ? ",
                new String[] {commentGuid, postId});
    }

    @Nonnull
    @Override
    public ImmutableList<Comment> getAllCommentDrafts(@Nonnull String postId) {
        final List<Comment> comments = Lists.newArrayList();

        // The projection order fixes the column indexes read in the loop below, and SENT_AT DESC
        // returns the newest draft first: drafts sent at 200 and 100 come back as [200, 100].
        Cursor cursor = contentResolver.query(AppContract.TimelineCommentDraft.CONTENT_URI,
                new String[] {"_id", AppContract.TimelineCommentDraft.BODY, AppContract.TimelineCommentDraft.GUID,
                        AppContract.TimelineCommentDraft.SENT_AT},
                AppContract.TimelineCommentDraft.POST_ID + " = ? ",
                new String[] {postId},
                AppContract.TimelineCommentDraft.SENT_AT + " DESC");
        // ContentResolver.query can return null, and that case is treated as the post having no
        // drafts.
        if (cursor == null) {
            return ImmutableList.of();
        }

        try {
            // On an empty cursor isAfterLast is already true after moveToFirst, so the loop body
            // never runs and an empty list is returned.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // Index 1 is BODY, 2 is GUID and 3 is SENT_AT, following the projection; index 0 is
                // _id and is not read.
                final String body = cursor.getString(1);
                final String guid = cursor.getString(2);
                // The owner is left null: CommentsDao sets the current user on every draft it reads.
                comments.add(new Comment(guid, body, cursor.getLong(3), null, true));
            }
        } finally {
            // Closing in finally releases the cursor even when a getString or getLong call throws.
            cursor.close();
        }

        // copyOf hands back an immutable list, so callers cannot change the result after the
        // cursor is gone.
        return ImmutableList.copyOf(comments);
    }

    @Override
    public void deleteAll() {
        // A null selection matches every row, so drafts of all posts are removed, not just one
        // post's.
        contentResolver.delete(AppContract.TimelineCommentDraft.CONTENT_URI, null, null);
    }

    @Nonnull
    private ContentValues createContentValues(@Nonnull String postId, @Nonnull Comment comment) {
        final ContentValues cv = new ContentValues();
        cv.put(AppContract.TimelineCommentDraft.BODY, comment.body());
        cv.put(AppContract.TimelineCommentDraft.GUID, comment.id());
        cv.put(AppContract.TimelineCommentDraft.POST_ID, postId);
        // Stored as a Long so SENT_AT sorts numerically for the DESC ordering used when drafts are
        // read back.
        cv.put(AppContract.TimelineCommentDraft.SENT_AT, Long.valueOf(comment.createdAt()));
        return cv;
    }
}
