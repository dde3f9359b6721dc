/*
 * Request body for creating a post: PostRequest wraps a Post whose attachment stubs give each
 * attachment's size and type. createPostWithImages turns each ImageSize into a photo stub in list
 * order, and createPostWithVideo produces a video stub followed by a thumbnail stub.
 * VideoAttachment and ImageSize are plain value holders that feed those two factories.
 */
package com.garririx.api.retrofit.model;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PostRequest {
	@Nonnull
	private final Post post;

	public PostRequest(@Nonnull Post post) {
		this.post = post;
	}

	@Nonnull
	public Post post() {
		return post;
	}

	/**
	 * Type strings written into AttachmentStub; photo is the type set by the two-argument stub
	 * constructor.
	 */
	private static final String TYPE_VIDEO = "video";
	private static final String TYPE_THUMBNAIL = "thumbnail";
	private static final String TYPE_PHOTO = "photo";


	/**
	 * Width and height of a video and of its thumbnail, plus the video duration, consumed by
	 * createVideoAttachmentStubs.
	 */
	public static class VideoAttachment{
		private final int videoWidth, videoHeight, videoDuration;
		private final int thumbWidth, thumbHeight;

		public VideoAttachment(int videoWidth, int videoHeight,
							   int videoDuration, int thumbWidth, int thumbHeight) {
			this.videoWidth = videoWidth;
			this.videoHeight = videoHeight;
			this.videoDuration = videoDuration;
			this.thumbWidth = thumbWidth;
			this.thumbHeight = thumbHeight;
		}

		public int getVideoWidth() {
			return videoWidth;
		}

		public int getVideoHeight() {
			return videoHeight;
		}

		public int getVideoDuration() {
			return videoDuration;
		}

		public int getThumbWidth() {
			return thumbWidth;
		}

		public int getThumbHeight() {
			return thumbHeight;
		}
	}

	public static class ImageSize {
		private final int width;
		private final int height;

		public ImageSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int width() {
			return width;
		}

		public int height() {
			return height;
		}
	}

	public static class Post {
		@Nonnull
		private final String body;
		@Nonnull
		private final String verb;
		@Nonnull
		private final List<AttachmentStub> attachments;

		/**
		 * Trims the body, so "  hi " is stored as "hi"; the attachment list is stored as passed,
		 * which for both factories is an immutable copy.
		 */
		public Post(@Nonnull String body, @Nonnull String verb, @Nonnull List<AttachmentStub> attachments) {
			this.body = body.trim();
			this.verb = verb;
			this.attachments = attachments;
		}

		@Nonnull
		public static Post createPostWithImages(@Nonnull String body, @Nonnull String verb, @Nonnull List<ImageSize> sizes) {
			return new Post(body, verb, createAttachmentStubs(sizes));
		}

		@Nonnull
		public static Post createPostWithVideo(@Nonnull String body, @Nonnull String verb,
											   @Nonnull VideoAttachment videoAttachment) {
			return new Post(body, verb, createVideoAttachmentStubs(videoAttachment));
		}

		@Nonnull
		private static ImmutableList<AttachmentStub> createVideoAttachmentStubs(@Nonnull VideoAttachment videoAttachment) {
			List<AttachmentStub> videoStubs = new ArrayList<>(2);
			videoStubs.add(new AttachmentStub(
					videoAttachment.getVideoWidth(),
					videoAttachment.getVideoHeight(), TYPE_VIDEO,
					videoAttachment.videoDuration));
			videoStubs.add(new AttachmentStub(
					videoAttachment.getThumbWidth(),
					videoAttachment.getThumbHeight(),
					TYPE_THUMBNAIL, null));
			return ImmutableList.copyOf(videoStubs);
		}

		@Nonnull
		private static ImmutableList<AttachmentStub> createAttachmentStubs(@Nonnull List<ImageSize> sizes) {
			List<AttachmentStub> stubs = new ArrayList<>(sizes.size());
			for (ImageSize size : sizes) {
				stubs.add(new AttachmentStub(size.width(), size.height()));
			}
			return ImmutableList.copyOf(stubs);
		}

		@Nonnull
		public String body() {
			return body;
		}

		/**
		 * Width, height, type and optional duration of one attachment as stated in the request.
		 */
		public static class AttachmentStub {
			@Nonnull
			private final String type;
			private final int width;
			private final int height;
			@Nullable
			private final Integer duration;


			/**
			 * Type is taken as given; duration is null for attachments that have none, such as the
			 * thumbnail.
			 */
			public AttachmentStub(int width, int height,
								  String type, @Nullable Integer duration) {
				this.type = type;
				this.width = width;
				this.height = height;
				this.duration = duration;
			}

			/**
			 * Photo stub: type photo and no duration.
			 */
			public AttachmentStub(int width, int height) {
				this.type = TYPE_PHOTO;
				this.width = width;
				this.height = height;
				this.duration = null;
			}
		}
	}
}
