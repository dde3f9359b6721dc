/*
 * String codes for the four group events: joining, leaving, creating and deleting a group.
 */
package com.qualarel.garririx.content;

public class GroupEvent {
    public static final String GROUP_EVENT_JOINED = "join";
    public static final String GROUP_EVENT_LEFT = "left";
    public static final String GROUP_EVENT_CREATED = "create";
    public static final String GROUP_EVENT_DELETED = "deleted";
}
