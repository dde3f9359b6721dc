package pl.obrenia.androidsuperuser.content;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract of {@link AppProvider}: the authority, one content URI per table and the column names.
 * Every table also has the {@link BaseColumns#_ID} column.
 */
public final class AppContract {

    public static final String AUTHORITY = "pl.obrenia.androidsuperuser.provider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private AppContract() {
    }

    /**
     * Comments written under a post that are not sent yet.
     */
    public static final class TimelineCommentDraft implements BaseColumns {
        static final String PATH = "timeline_comment_drafts";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

        public static final String GUID = "guid";
        public static final String POST_ID = "post_id";
        public static final String BODY = "body";
        public static final String SENT_AT = "sent_at";

        private TimelineCommentDraft() {
        }
    }

    /**
     * Saved post drafts, one row per guid. Attachments are a JSON array of strings.
     */
    public static final class PostDraft implements BaseColumns {
        static final String PATH = "post_drafts";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

        public static final String GUID = "guid";
        public static final String BODY = "body";
        public static final String ATTACHMENTS = "attachments";
        public static final String VIDEO = "video";

        private PostDraft() {
        }
    }
}
