/*
 * Holds the sender id, guid and nested VideoCallParams of a call message in package-private fields
 * with no constructor or setters. Only same-package code or field-based deserialization fills
 * them. toString delegates the params part to VideoCallParams.toString.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class VideoCallResponse {
	@Nonnull
	String senderId;
	@Nonnull
	String guid;
	@Nonnull
	VideoCallParams params;

	@Nonnull
	public String getSenderId() {
		return senderId;
	}

	@Nonnull
	public String getGuid() {
		return guid;
	}

	@Nonnull
	public VideoCallParams getParams() {
		return params;
	}

	@Override
	public String toString() {
		return "SenderId: " + senderId + " Guid: " + guid + " Params: " + params;
	}
}
