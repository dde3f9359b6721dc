/*
 * Extends User with an optional Avatar that carries its own dimensions. The constructor forwards
 * id, name, avatar URL and privacy to User and always passes null for the last two superclass
 * arguments. toString reports only the avatar.
 */
package com.garririx.api.model;

import com.qualarel.garririx.model.User;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserWithAvatar extends User {

	@Nullable
	private final Avatar avatar;

	public UserWithAvatar(@Nonnull String userId,
                          @Nullable String name,
                          @Nullable String avatarUrl,
                          boolean privateAccount,
                          @Nullable Avatar avatar) {
		// avatarUrl goes to User separately from avatar.url, so the constructor does not tie the
		// two values together.
		super(userId, name, avatarUrl, privateAccount, null, null);
		this.avatar = avatar;
	}

	@Nullable
	public Avatar avatar() {
		return avatar;
	}

	@Override
	public String toString() {
		// Inherited User fields are left out of this output.
		return "UserWithAvatar{" +
				"avatar=" + avatar +
				'}';
	}

	/**
	 * Static nested class, so an Avatar can be created without an enclosing UserWithAvatar instance.
	 */
	public static class Avatar {
		/**
		 * width and height are package-private with no getters, so only code in this package reads
		 * them.
		 */
		final int width;
		final int height;
		@Nullable
		final String url;

		public Avatar(@Nullable String url, int width, int height) {
			this.width = width;
			this.height = height;
			this.url = url;
		}

		@Nullable
		public String url() {
			return url;
		}

		@Override
		public String toString() {
			return "Avatar{" +
					"url='" + url + '\'' +
					", width=" + width +
					", height=" + height +
					'}';
		}
	}
}
