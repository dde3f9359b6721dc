/*
 * Immutable user profile whose fields are filled by the constructor or by Gson, which maps the
 * birth_date and superuser keys through SerializedName. It serves two kinds of comparison for
 * SimpleDetector.Detectable. matches treats users with the same id as the same entity, while same
 * requires every field to be equal. withGuid builds a Guava Predicate for filtering collections by
 * id. getBirthDateInMillis converts the stored seconds for Android time APIs.
 */
package com.garririx.api.model;

import android.text.format.DateUtils;

import com.qualarel.detector.SimpleDetector;
import com.qualarel.garririx.model.SuperUser;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserType implements SimpleDetector.Detectable<UserType> {
	/**
	 * Status value meant for comparison with status(); nothing in this class reads it.
	 */
	public static final String ONLINE_STATUS = "online";

	@Nonnull
	private final String id;
	private final String name;
	private final String email;
	/**
	 * Stored in seconds, as serialized under birth_date; getBirthDateInMillis is the only
	 * conversion to milliseconds.
	 */
	@SerializedName("birth_date")
	private final long birthdateInSeconds;
	private final String gender;
	private final String phone_hash;
	private final AvatarType avatar;
	private final boolean apiSendsSms;
	private final boolean privateAccount;
	private final String status;
	private final int postsCount;
	private final String stripeToken;
	private final String currency;
	private final String barcodeId;
	private final String barcodeColor;
	/**
	 * Absent for ordinary users, so callers of superUser() must handle null.
	 */
	@SerializedName("superuser")
	@Nullable
	private final SuperUser superUser;

	public UserType(@Nonnull String id, String name, String email,
					long birthdateInSeconds, String gender, String phone_hash,
					AvatarType avatar, boolean apiSendsSms, boolean privateAccount,
					String status, int postsCount, String stripeToken,
					String currency, String barcodeId, String barcodeColor,
					SuperUser superUser) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.birthdateInSeconds = birthdateInSeconds;
		this.gender = gender;
		this.phone_hash = phone_hash;
		this.avatar = avatar;
		this.apiSendsSms = apiSendsSms;
		this.privateAccount = privateAccount;
		this.status = status;
		this.postsCount = postsCount;
		this.stripeToken = stripeToken;
		this.currency = currency;
		this.barcodeId = barcodeId;
		this.barcodeColor = barcodeColor;
		this.superUser = superUser;
	}

	/**
	 * Returns null both when no avatar was set and when the avatar's url is null, so a null result
	 * does not tell the two cases apart.
	 */
	public String getAvatarUrl() {
		return avatar == null ? null : avatar.url;
	}

	/**
	 * @param userGuid
	 * @return predicate which will return true if user have matching guid
	 */
	@Nonnull
	public static Predicate<? super UserType> withGuid(@Nonnull final String userGuid) {
		// Fails at predicate creation with a NullPointerException, instead of failing later inside
		// apply.
		Preconditions.checkNotNull(userGuid);

		return new Predicate<UserType>() {
			@Override
			public boolean apply(UserType input) {
				// A null input yields false rather than throwing. Only ids are compared, so
				// profiles that differ in every other field still match.
				return input != null && Objects.equal(input.id, userGuid);
			}
		};
	}

	@Nonnull
	public String id() {
		return id;
	}

	public String name() {
		return name;
	}

	public String email() {
		return email;
	}

	public long birthdateInSeconds() {
		return birthdateInSeconds;
	}

	public String gender() {
		return gender;
	}

	public String phone_hash() {
		return phone_hash;
	}

	public AvatarType avatar() {
		return avatar;
	}

	public boolean apiSendsSms() {
		return apiSendsSms;
	}

	public boolean privateAccount() {
		return privateAccount;
	}

	public String status() {
		return status;
	}

	public int postsCount() {
		return postsCount;
	}

	public String currency() {
		return currency;
	}

	public String stripeToken() {
		return stripeToken;
	}

	public String barcodeId() {
		return barcodeId;
	}

	public String barcodeColor() {
		return barcodeColor;
	}

	@Nullable
	public SuperUser superUser() {
		return superUser;
	}

	/**
	 * The multiplication runs in long arithmetic because birthdateInSeconds is long. For example,
	 * 1,000,000 seconds becomes 1,000,000,000 milliseconds without int overflow.
	 */
	public long getBirthDateInMillis() {
		return birthdateInSeconds * DateUtils.SECOND_IN_MILLIS;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof UserType)) return false;

		UserType userType = (UserType) o;

		// Compares every field, the same set that hashCode hashes, which keeps the equals/hashCode
		// contract. Adding a field means updating both methods. Primitives are autoboxed by
		// Objects.equal.
		if (!Objects.equal(birthdateInSeconds, userType.birthdateInSeconds)
				|| !Objects.equal(apiSendsSms, userType.apiSendsSms)
				|| !Objects.equal(privateAccount, userType.privateAccount)
				|| !Objects.equal(postsCount, userType.postsCount)
				|| !Objects.equal(id, userType.id)
				|| !Objects.equal(name, userType.name)
				|| !Objects.equal(email, userType.email)
				|| !Objects.equal(gender, userType.gender)
				|| !Objects.equal(phone_hash, userType.phone_hash)
				|| !Objects.equal(avatar, userType.avatar)
				|| !Objects.equal(status, userType.status)
				|| !Objects.equal(stripeToken, userType.stripeToken)
				|| !Objects.equal(currency, userType.currency)
				|| !Objects.equal(barcodeId, userType.barcodeId)
				|| !Objects.equal(barcodeColor, userType.barcodeColor)
				|| !Objects.equal(superUser, userType.superUser)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal users always share a hash code.
		return Objects.hashCode(id, name, email, birthdateInSeconds, gender,
								phone_hash, avatar, apiSendsSms, privateAccount,
								status, postsCount, stripeToken, currency,
								barcodeId, barcodeColor, superUser);
	}

	@Override
	public String toString() {
		return "UserType{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", email='" + email + '\'' +
				", birthdateInSeconds=" + birthdateInSeconds +
				", gender='" + gender + '\'' +
				", phone_hash='" + phone_hash + '\'' +
				", avatar=" + avatar +
				", apiSendsSms=" + apiSendsSms +
				", privateAccount=" + privateAccount +
				", status='" + status + '\'' +
				", postsCount=" + postsCount +
				", stripeToken='" + stripeToken + '\'' +
				", currency='" + currency + '\'' +
				", barcodeId='" + barcodeId + '\'' +
				", barcodeColor='" + barcodeColor + '\'' +
				", superUser=" + superUser +
				'}';
	}

	/**
	 * Identity check: two instances match when their ids are equal, even if their profile contents
	 * differ.
	 */
	@Override
	public boolean matches(@Nonnull UserType item) {
		return Objects.equal(id, item.id);
	}

	@Override
	public boolean same(@Nonnull UserType item) {
		return equals(item);
	}
}
