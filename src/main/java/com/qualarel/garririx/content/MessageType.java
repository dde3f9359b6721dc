/*
 * Integer codes for message kinds, numbered 0 through 19 with no gaps or repeats. They cover text
 * and media content, group events, call outcomes, pings, files, contacts and the two SU kinds.
 */
package com.qualarel.garririx.content;

public class MessageType {

    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int LOCATION = 4;
    public static final int GROUP_EVENT = 5;

    /**
     * Codes 6 to 13 split call outcomes into four voice results and then four video results,
     * listed in the same order.
     */
    public static final int CALL_SUCCESS = 6;
    public static final int CALL_NO_ANSWER = 7;
    public static final int CALL_CANCELLED = 8;
    public static final int CALL_DENIED = 9;
    public static final int VIDEO_CALL_SUCCESS = 10;
    public static final int VIDEO_CALL_NO_ANSWER = 11;
    public static final int VIDEO_CALL_CANCELLED = 12;
    public static final int VIDEO_CALL_DENIED = 13;
    public static final int PING = 14;
    public static final int FILE = 15;
    public static final int FILE_AUDIO = 16;
    public static final int CONTACT = 17;
    public static final int SU_POST = 18;
    public static final int SU_PROFILE = 19;
}
