package com.garririx.api.retrofit.model;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Local post request which hold usual post request
 * but also its guid and local file to attach to post
 */
public class LocalPostRequest {

	@Nonnull
	private final PostRequest postRequest;

	@Nonnull
	private final List<String> attachments;

	@Nonnull
	private final String guid;

	private boolean isVideoType;

	/**
	 * Only postRequest is null-checked; attachments is stored as given.
	 */
	public LocalPostRequest(@Nonnull PostRequest postRequest, @Nonnull List<String> attachments, boolean isVideoType) {
		this.isVideoType=isVideoType;
		this.postRequest = Preconditions.checkNotNull(postRequest);
		this.attachments = attachments;
		// A fresh random guid for every instance, so two requests built from the same PostRequest
		// never share one.
		this.guid = UUID.randomUUID().toString();
	}

	@Nonnull
	public PostRequest postRequest() {
		return postRequest;
	}

	@Nonnull
	public String guid() {
		return guid;
	}

	@Nonnull
	public List<String> attachments() {
		return attachments;
	}

	public boolean isVideoType() {
		return isVideoType;
	}
}
