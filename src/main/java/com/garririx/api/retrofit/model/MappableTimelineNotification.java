/*
 * Post id, person id and text of a notification; PushComment implements it.
 */
package com.garririx.api.retrofit.model;

import javax.annotation.Nonnull;

public interface MappableTimelineNotification {
	@Nonnull
	String postId();
	@Nonnull
	String personId();
	@Nonnull
	String notificationBody();
}
