/*
 * Maps post drafts to and from rows of a content provider. Writes go straight through the
 * ContentResolver. Both reads share query(), which turns each cursor row into a Draft and closes
 * the cursor afterwards. Attachments travel as a JSON string, written and read through the
 * injected Gson with the same list type, so a list stored by createDraft comes back unchanged.
 */
package pl.obrenia.androidsuperuser.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.garririx.api.retrofit.model.Draft;
import com.garririx.api.timeline.dao.DraftDao;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.NoSuchElementException;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Stores post drafts through the content provider at PostDraft.CONTENT_URI, one row per guid, with
 * the attachments as a JSON array.
 */
public class DraftDatabaseImpl implements DraftDao.DraftDatabase {

    /**
     * query() reads these columns by position, so BODY must stay at 0, GUID at 1, ATTACHMENTS at 2
     * and VIDEO at 3. Reordering them without changing those indexes mixes up the Draft fields.
     */
    private static final String[] PROJECTION = {
            AppContract.PostDraft.BODY,
            AppContract.PostDraft.GUID,
            AppContract.PostDraft.ATTACHMENTS,
            AppContract.PostDraft.VIDEO};
    /**
     * The anonymous TypeToken subclass keeps the List<String> type argument, so Gson writes e.g.
     * ["a.jpg","b.jpg"] and reads it back as a list of strings.
     */
    private static final Type ATTACHMENTS_TYPE = new TypeToken<List<String>>() {}.getType();

    @Nonnull
    private final ContentResolver contentResolver;
    @Nonnull
    private final Gson gson;

    @Inject
    public DraftDatabaseImpl(@Nonnull ContentResolver contentResolver, @Nonnull Gson gson) {
        this.contentResolver = contentResolver;
        this.gson = gson;
    }

    @Override
    public void deleteAll() {
        contentResolver.delete(AppContract.PostDraft.CONTENT_URI, null, null);
    }

    @Nonnull
    @Override
    public ImmutableList<Draft> getAllDrafts() {
        // Newest first.
        return query(null, null, AppContract.PostDraft._ID + " DESC");
    }

    @Nonnull
    @Override
    public Draft getDraftWithGuid(@Nonnull String guid) {
        // No sort order is passed here, so if several rows share the guid, the provider decides
        // which one comes first and is returned.
        final ImmutableList<Draft> drafts = query(AppContract.PostDraft.GUID + " = ?", new String[] {guid}, null);
        if (drafts.isEmpty()) {
            throw new NoSuchElementException("No draft with guid " + guid);
        }
        return drafts.get(0);
    }

    @Override
    public void deleteDraft(@Nonnull String guid) {
        contentResolver.delete(AppContract.PostDraft.CONTENT_URI, AppContract.PostDraft.GUID + " = ?",
                new String[] {guid});
    }

    @Override
    public void createDraft(@Nonnull String body, @Nonnull List<String> attachments,
                            @Nonnull String guid, boolean video) {
        final ContentValues cv = new ContentValues();
        cv.put(AppContract.PostDraft.BODY, body);
        cv.put(AppContract.PostDraft.GUID, guid);
        cv.put(AppContract.PostDraft.ATTACHMENTS, gson.toJson(attachments, ATTACHMENTS_TYPE));
        // Stored as 1 or 0; query() reads any non-zero value back as true.
        cv.put(AppContract.PostDraft.VIDEO, video ? 1 : 0);
        contentResolver.insert(AppContract.PostDraft.CONTENT_URI, cv);
    }

    @Nonnull
    private ImmutableList<Draft> query(String selection, String[] selectionArgs, String sortOrder) {
        final Cursor cursor = contentResolver.query(AppContract.PostDraft.CONTENT_URI, PROJECTION,
                selection, selectionArgs, sortOrder);
        // A null cursor from the resolver counts as no drafts, so getDraftWithGuid then throws
        // NoSuchElementException.
        if (cursor == null) {
            return ImmutableList.of();
        }
        // The finally block closes the cursor even when Gson throws on a malformed attachments
        // value.
        try {
            final ImmutableList.Builder<Draft> drafts = ImmutableList.builder();
            while (cursor.moveToNext()) {
                final List<String> attachments = gson.fromJson(cursor.getString(2), ATTACHMENTS_TYPE);
                drafts.add(new Draft(cursor.getString(0), cursor.getString(1), attachments, cursor.getInt(3) != 0));
            }
            return drafts.build();
        } finally {
            cursor.close();
        }
    }
}
