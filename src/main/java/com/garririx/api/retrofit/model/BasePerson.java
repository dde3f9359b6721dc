/*
 * Abstract holder for the identity that person types share: an id, a display name and an optional
 * PersonAvatar, all final. Concrete subclasses must supply withLocalName, which returns a copy
 * carrying a different name. The nested PersonAvatar is a value class compared by width, height
 * and url.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class BasePerson {

    @Nonnull
    protected final String id;
    @Nonnull
    protected final String name;
    @Nullable
    protected final PersonAvatar avatar;

    /**
     * Stores the arguments as given with no null checks, so callers must pass a non-null id and
     * name themselves.
     */
    protected BasePerson(@Nonnull String id, @Nonnull String name, @Nullable PersonAvatar avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Nonnull
    public String id() {
        return id;
    }

    @Nonnull
    public String name() {
        return name;
    }

    @Nullable
    public PersonAvatar avatar() {
        return avatar;
    }

    /**
     * Yields null when there is no avatar, and also when an avatar exists but its url is null;
     * CommentUser overrides this to prefer its SuperUser's URL.
     */
    @Nullable
    public String userAvatarOrNull() {
        return avatar == null ? null : avatar.url;
    }

    /**
     * CommentUser does not override this, so its output also starts with Person{.
     */
    @Override
    public String toString() {
        return "Person{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", avatar=" + avatar +
                '}';
    }

    /**
     * Each concrete subclass must implement this; CommentUser returns a new instance with only the
     * name replaced.
     */
    @Nonnull
    public abstract BasePerson withLocalName(@Nonnull String localName);

    public static class PersonAvatar {
        private final int width;
        private final int height;
        private final String url;

        public PersonAvatar(int width, int height, String url) {
            this.width = width;
            this.height = height;
            this.url = url;
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }

        public String url() {
            return url;
        }

        /**
         * Objects.equal autoboxes the ints here, which gives the same result as comparing them
         * with ==.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PersonAvatar)) return false;
            PersonAvatar that = (PersonAvatar) o;
            return Objects.equal(width, that.width) &&
                    Objects.equal(height, that.height) &&
                    Objects.equal(url, that.url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(width, height, url);
        }

        @Override
        public String toString() {
            return "PersonAvatar{" +
                    "width=" + width +
                    ", height=" + height +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
