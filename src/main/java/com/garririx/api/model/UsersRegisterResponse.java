/*
 * Carries the access token from a registration reply in a final field; the constructor stores it
 * without a null check.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class UsersRegisterResponse {

	@Nonnull
	private final String accessToken;

	public UsersRegisterResponse(@Nonnull String accessToken) {
		this.accessToken = accessToken;
	}

	@Nonnull
	public String accessToken() {
		return accessToken;
	}
}
