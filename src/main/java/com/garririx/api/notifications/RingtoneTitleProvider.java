/*
 * Maps a ringtone URI string to a title, declared never null.
 */
package com.garririx.api.notifications;

import javax.annotation.Nonnull;

public interface RingtoneTitleProvider {
	@Nonnull
	String getRingtoneTitle(String uri);
}
