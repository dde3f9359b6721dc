/*
 * Serves the two draft tables through the ContentResolver. Each call maps its URI to a table name
 * through table() and runs the operation on the SQLite database that DatabaseHelper opens. Writes
 * then notify the same URI, which wakes the cursors that query registered on it. onCreate must run
 * before any other method because it creates the helper; the database itself opens on first use.
 */
package pl.obrenia.androidsuperuser.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import javax.annotation.Nonnull;

/**
 * Content provider behind {@link AppContract}: one SQLite table per contract class. Selections
 * and their arguments are handed to SQLite as they come, so callers pass values as arguments.
 */
public class AppProvider extends ContentProvider {

    private static final int TIMELINE_COMMENT_DRAFTS = 1;
    private static final int POST_DRAFTS = 2;

    /**
     * Matches only the exact bare table URIs; anything else, including a URI with a row id
     * appended, gives NO_MATCH.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AppContract.AUTHORITY, AppContract.TimelineCommentDraft.PATH, TIMELINE_COMMENT_DRAFTS);
        URI_MATCHER.addURI(AppContract.AUTHORITY, AppContract.PostDraft.PATH, POST_DRAFTS);
    }

    /**
     * Set in onCreate. The helper opens or creates app.db lazily, on the first getReadableDatabase
     * or getWritableDatabase call.
     */
    private DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(@Nonnull Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        final Cursor cursor = databaseHelper.getReadableDatabase()
                .query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Lets observers of this URI learn of later changes, since insert, update and delete all
        // notify it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(@Nonnull Uri uri) {
        // Always a directory type, for example
        // vnd.android.cursor.dir/vnd.pl.obrenia.androidsuperuser.provider.post_drafts.
        return "vnd.android.cursor.dir/vnd." + AppContract.AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(@Nonnull Uri uri, ContentValues values) {
        // Post drafts are unique by guid, so saving a guid again replaces the old row.
        final long id = databaseHelper.getWritableDatabase()
                .insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure; in that case nothing is notified and the
        // method returns null.
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(@Nonnull Uri uri, String selection, String[] selectionArgs) {
        final int count = databaseHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Observers are notified even when count is 0.
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(@Nonnull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int count = databaseHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    private void notifyChange(@Nonnull Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Nonnull
    private static String table(@Nonnull Uri uri) {
        // Query, insert, update, delete and getType all go through here, so an unknown URI throws
        // IllegalArgumentException before any SQL runs.
        switch (URI_MATCHER.match(uri)) {
            case TIMELINE_COMMENT_DRAFTS:
                return AppContract.TimelineCommentDraft.PATH;
            case POST_DRAFTS:
                return AppContract.PostDraft.PATH;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "app.db";
        /**
         * The version is 1 and onUpgrade is empty, so raising this number alone leaves existing
         * tables as they are.
         */
        private static final int DATABASE_VERSION = 1;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + AppContract.TimelineCommentDraft.PATH + " ("
                    + AppContract.TimelineCommentDraft._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + AppContract.TimelineCommentDraft.GUID + " TEXT NOT NULL, "
                    + AppContract.TimelineCommentDraft.POST_ID + " TEXT NOT NULL, "
                    + AppContract.TimelineCommentDraft.BODY + " TEXT, "
                    + AppContract.TimelineCommentDraft.SENT_AT + " INTEGER)");
            // The UNIQUE guid here is what lets insert's CONFLICT_REPLACE swap an old draft for a
            // new one. The comment-draft table has no such constraint, so there only a repeated
            // _id would replace a row.
            db.execSQL("CREATE TABLE " + AppContract.PostDraft.PATH + " ("
                    + AppContract.PostDraft._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + AppContract.PostDraft.GUID + " TEXT NOT NULL UNIQUE, "
                    + AppContract.PostDraft.BODY + " TEXT NOT NULL, "
                    + AppContract.PostDraft.ATTACHMENTS + " TEXT NOT NULL, "
                    + AppContract.PostDraft.VIDEO + " INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
