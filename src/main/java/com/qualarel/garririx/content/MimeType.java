/*
 * String mime labels for message content. Most kinds come in pairs: a short form such as "text"
 * and a _NEW full form such as "text/plain". The application-type full forms are built by putting
 * "application/" in front of the short constant, so editing a short value also changes its _NEW
 * partner.
 */
package com.qualarel.garririx.content;

public class MimeType {

    /**
     * TEXT_NEW, IMAGE_NEW, VIDEO_NEW, AUDIO_NEW and LOCATION_NEW are written out as literals
     * rather than derived, so they do not change when the short values change.
     */
    public static final String TEXT = "text";
    public static final String TEXT_NEW = "text/plain";
    public static final String IMAGE = "image";
    public static final String IMAGE_NEW = "image/jpeg";
    public static final String VIDEO = "video";
    public static final String VIDEO_NEW = "video/mp4";
    public static final String AUDIO = "audio";
    public static final String AUDIO_NEW = "audio/mp3";
    public static final String LOCATION = "location";
    public static final String LOCATION_NEW = "location/coordinate";
    public static final String GROUP_EVENT = "group_event";
    public static final String GROUP_EVENT_NEW = "application/" + GROUP_EVENT;
    public static final String LOCAL = "local";
    public static final String LOCAL_NEW = "application/" + LOCAL;
    /**
     * COMPOSING has no _NEW partner, unlike most of the constants around it.
     */
    public static final String COMPOSING = "composing";
    public static final String PING = "ping";
    public static final String PING_NEW = "application/" + PING;
    /**
     * The _NEW call constants further down are derived from these eight values; for example,
     * CALL_DENIED_NEW is "application/callDenied". Changing a short value therefore also changes
     * the full form that other code compares against.
     */
    public static final String CALL_SUCCESS = "callSucces";
    public static final String CALL_NO_ANSWER = "callNoAnswer";
    public static final String CALL_CANCELLED = "callCancelled";
    public static final String CALL_DENIED = "callDenied";
    public static final String VIDEO_CALL_SUCCESS = "videoCallSucces";
    public static final String VIDEO_CALL_NO_ANSWER = "videoCallNoAnswer";
    public static final String VIDEO_CALL_CANCELLED = "videoCallCancelled";
    public static final String VIDEO_CALL_DENIED = "videoCallDenied";

    public static final String CALL_SUCCESS_NEW = "application/" + CALL_SUCCESS;
    public static final String CALL_NO_ANSWER_NEW = "application/" + CALL_NO_ANSWER;
    public static final String CALL_CANCELLED_NEW = "application/" + CALL_CANCELLED;
    public static final String CALL_DENIED_NEW = "application/" + CALL_DENIED;
    public static final String VIDEO_CALL_SUCCESS_NEW = "application/" + VIDEO_CALL_SUCCESS;
    public static final String VIDEO_CALL_NO_ANSWER_NEW = "application/" + VIDEO_CALL_NO_ANSWER;
    public static final String VIDEO_CALL_CANCELLED_NEW = "application/" + VIDEO_CALL_CANCELLED;
    public static final String VIDEO_CALL_DENIED_NEW = "application/" + VIDEO_CALL_DENIED;
    public static final String FILE = "file";
    public static final String FILE_NEW = "application/" + FILE;
    public static final String FILE_AUDIO = "file_audio";
    public static final String FILE_AUDIO_NEW = "application/" + FILE_AUDIO;
    public static final String CONTACT = "contact";
    public static final String CONTACT_NEW = "application/" + CONTACT;
    /**
     * SU_PROFILE and SU_POST exist only in the full "application/" form and have no short partner.
     */
    public static final String SU_PROFILE = "application/su_profile";
    public static final String SU_POST = "application/su_post";

}
