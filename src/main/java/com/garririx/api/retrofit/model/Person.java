/*
 * Person used in feed entries, adding avatar URL, account type, super-user flag, referral and
 * follower count to the id, name and avatar held by BasePerson. The constructor is private, so
 * other classes create instances through personNotSuperUser or withLocalName. hashCode leaves out
 * the avatar as well, so it stays consistent with equals.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Person extends BasePerson {

	@Nullable
	private final String avatarUrl;

	@Nullable
	private final String accountType;

	/**
	 * Gson uses the JSON key is_superuser for this field.
	 */
	@SerializedName("is_superuser")
	private final boolean superUser;

	@Nullable
	private final String referral;

	private final int followersCount;

	@Nonnull
	public static Person personNotSuperUser(@Nonnull String id, @Nonnull String name, @Nullable PersonAvatar avatar) {
		return new Person(id, name, avatar, null, null, false, null, 0);
	}

	private Person(@Nonnull String id, @Nonnull String name, @Nullable PersonAvatar personAvatar,
				   @Nullable String avatarUrl, @Nullable String accountType, boolean isSuperUser,
				   @Nullable String referral, int followersCount) {
		super(id, name, personAvatar);
		this.avatarUrl = avatarUrl;
		this.accountType = accountType;
		this.superUser = isSuperUser;
		this.referral = referral;
		this.followersCount = followersCount;
	}

	public boolean isSuperUser() {
		return superUser;
	}

	public int followersCount() {
		return followersCount;
	}

	@Nullable
	public String accountType(){
		return this.accountType;
	}

	@Nullable
	public String avatarUrl() {
		return avatarUrl;
	}

	@Nullable
	public String referral() {
		return referral;
	}

	/**
	 * Copy with a new name and every other field, avatar included, kept; the object returned is a
	 * Person even though the declared return type is BasePerson.
	 */
	@Override
	public BasePerson withLocalName(@Nonnull String name) {
		return new Person(id, name, avatar, avatarUrl, accountType, superUser, referral, followersCount);
	}

	/**
	 * Compares the id, the name and the fields declared here. The avatar is not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Person)) return false;
		Person person = (Person) o;
		return Objects.equal(id, person.id)
				&& Objects.equal(name, person.name)
				&& superUser == person.superUser
				&& followersCount == person.followersCount
				&& Objects.equal(avatarUrl, person.avatarUrl)
				&& Objects.equal(accountType, person.accountType)
				&& Objects.equal(referral, person.referral);
	}

	/**
	 * Uses the same fields as equals, so persons differing only in avatar get the same hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(id, name, avatarUrl, accountType, superUser, referral, followersCount);
	}
}
