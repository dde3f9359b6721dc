/*
 * Request body carrying one phone number, set once by the constructor.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class VerificationActionRequest {

	@Nonnull
	private final String phone;

	public VerificationActionRequest(@Nonnull String phone) {
		this.phone = phone;
	}
}
