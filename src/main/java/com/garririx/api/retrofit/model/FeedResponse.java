/*
 * Wraps the FeedEntries object of a feed response; the feed is stored without a null check and
 * printed by toString.
 */
package com.garririx.api.retrofit.model;

import javax.annotation.Nonnull;

public class FeedResponse {
	@Nonnull
	private final FeedEntries feed;

	public FeedResponse(@Nonnull FeedEntries feed) {
		this.feed = feed;
	}

	@Nonnull
	public FeedEntries feed() {
		return feed;
	}

	@Override
	public String toString() {
		return "FeedResponse{" +
				"feed=" + feed +
				'}';
	}

}
