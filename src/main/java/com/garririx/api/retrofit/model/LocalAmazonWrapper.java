/*
 * Pairs each local file URL with the presigned URL and type of the attachment at the same index,
 * giving one LocalWithAmazon per pair, in list order.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Class which holds list of presigned urls from amazon and local same
 */
public class LocalAmazonWrapper {

	@Nonnull
	private final List<LocalWithAmazon> urls;

	public LocalAmazonWrapper(@Nonnull List<String> localUrls, @Nonnull ArrayList<Attachment> images) {
		// Both lists must be the same length, or Preconditions.checkState throws
		// IllegalStateException: three local URLs with two images fail, while two empty lists give
		// an empty wrapper.
		Preconditions.checkState(localUrls.size() == images.size(), "Two different sizes !!! Can not create wrapper");

		urls = new ArrayList<>();

		for (int i = 0; i < localUrls.size(); i++) {
			urls.add(new LocalWithAmazon(localUrls.get(i), images.get(i).presignedUrl(), images.get(i).type()));
		}
	}

	@Nonnull
	public List<LocalWithAmazon> urls() {
		return urls;
	}

	public static class LocalWithAmazon {
		@Nonnull
		private final String localUrl;
		@Nonnull
		private final String type;
		@Nonnull
		private final String amazonUrl;

		/**
		 * Arguments come as local URL, presigned URL, type, an order different from the fields;
		 * the presigned URL is kept as amazonUrl.
		 */
		public LocalWithAmazon(@Nonnull String localUrl, @Nonnull String preasignedUrl, @Nonnull String type) {
			this.localUrl = localUrl;
			this.type = type;
			this.amazonUrl = preasignedUrl;
		}

		@Nonnull
		public String localUrl() {
			return localUrl;
		}

		@Nonnull
		public String amazonUrl() {
			return amazonUrl;
		}

		@Nonnull
		public String getType() {
			return type;
		}
	}

}
