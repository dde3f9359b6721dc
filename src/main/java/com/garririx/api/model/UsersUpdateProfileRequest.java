/*
 * Request body for a profile update. It has no getters, so its fields are only read through
 * serialization. The constructor takes a birth time in milliseconds and stores whole seconds under
 * the JSON key birth_date. name is the only argument checked for null.
 */
package com.garririx.api.model;

import android.text.format.DateUtils;

import com.google.common.base.Preconditions;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UsersUpdateProfileRequest {
	/**
	 * Intended values for the gender argument, which the constructor does not enforce.
	 */
	public static final String FEMALE = "female";
	public static final String MALE = "male";
	@Nullable
	private final String avatarUrl;
	@Nonnull
	private final String name;
	@Nullable
	private final String email;
	@Nullable
	private final String referral;
	@SerializedName("birth_date")
	private final int birthInSeconds;
	@Nullable
	private final String gender;
	private final boolean privateAccount;

	public UsersUpdateProfileRequest(@Nonnull String name, @Nullable String email,
									 long birthInMillis,
									 @Nullable String gender,
									 @Nullable String referral,
									 boolean privateAccount,
									 @Nullable String avatarUrl) {

		this.avatarUrl = avatarUrl;
		this.name = Preconditions.checkNotNull(name);
		this.email = email;
		this.referral = referral;
		// Integer division truncates: 1,500,000 ms becomes 1,500 s, and 1,999 ms becomes 1 s. The
		// int cast keeps only values up to 2,147,483,647 seconds; larger results wrap.
		this.birthInSeconds = (int) (birthInMillis / DateUtils.SECOND_IN_MILLIS);
		this.gender = gender;
		this.privateAccount = privateAccount;
	}
}
