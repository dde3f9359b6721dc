/*
 * Builds the body of a superuser request: profile strings wrapped in an inner body object under
 * the superuser field, with optional avatar and cover image ids. One constructor leaves the image
 * ids null. getSuperUserRequestWithImages derives a new request from an existing one by attaching
 * two image ids, and leaves the original untouched.
 */
package pl.obrenia.androidsuperuser.api.request_model;

import android.support.annotation.Nullable;

import javax.annotation.Nonnull;

public class SuperUserRequest {
    /**
     * Built once in either constructor and never replaced; adding images yields a new request
     * instead of changing this one.
     */
    @Nonnull
    private final SuperUserBody superuser;

    public SuperUserRequest(@Nonnull String name,
                            @Nonnull String accountType,
                            @Nonnull String location,
                            @Nonnull String webSite,
                            @Nonnull String bio,
                            @Nonnull String email,
                            @Nonnull String number,
                            @Nonnull String referral) {
        // Passing null for both image ids means a request built this way carries no avatar or
        // cover id.
        superuser = new SuperUserBody(name, accountType, location, webSite, bio, email, number, referral, null, null);
    }

    public SuperUserRequest(@Nonnull String name,
                            @Nonnull String accountType,
                            @Nonnull String location,
                            @Nonnull String webSite,
                            @Nonnull String bio,
                            @Nonnull String email,
                            @Nonnull String number,
                            @Nonnull String referral,
                            @Nonnull String avatarImageId,
                            @Nonnull String coverImageId) {
        superuser = new SuperUserBody(name, accountType, location, webSite, bio, email, number, referral, avatarImageId, coverImageId);
    }

    @Nonnull
    public SuperUserBody getSuperuser() {
        return superuser;
    }

    /**
     * Reads data[0] as the avatar id and data[1] as the cover id, and copies every profile field
     * from this request. Only an array of exactly two entries takes effect: ["a1", "c1"] gives a
     * new request with avatarId a1 and coverId c1. A one- or three-entry array returns this same
     * instance with its image ids unchanged. A null array throws NullPointerException on
     * data.length.
     */
    public SuperUserRequest getSuperUserRequestWithImages(String[] data) {
        if (data.length == 2) {
            return new SuperUserRequest(
                    superuser.name,
                    superuser.accountType,
                    superuser.location,
                    superuser.website,
                    superuser.bio,
                    superuser.email,
                    superuser.phone,
                    superuser.referral,
                    data[0],
                    data[1]
            );
        } else {
            return this;
        }
    }

    /**
     * Non-static inner class, so it is created through an enclosing SuperUserRequest, as both
     * constructors do.
     */
    public class SuperUserBody {
        @Nonnull
        public final String name;
        @Nonnull
        public final String accountType;
        @Nonnull
        public final String location;
        @Nonnull
        public final String website;
        @Nonnull
        public final String bio;
        @Nonnull
        public final String email;
        @Nonnull
        public final String phone;
        @Nonnull
        public final String referral;
        /**
         * Null when the request came from the eight-argument constructor.
         */
        @Nullable
        public final String avatarId;
        @Nullable
        public final String coverId;

        /**
         * The webSite and number parameters are stored as website and phone; the getters and the
         * copy in getSuperUserRequestWithImages read those field names.
         */
        public SuperUserBody(@Nonnull String name,
                             @Nonnull String accountType,
                             @Nonnull String location,
                             @Nonnull String webSite,
                             @Nonnull String bio,
                             @Nonnull String email,
                             @Nonnull String number,
                             @Nonnull String referral,
                             @Nonnull String avatarId,
                             @Nonnull String coverId) {
            this.name = name;
            this.accountType = accountType;
            this.location = location;
            this.website = webSite;
            this.bio = bio;
            this.email = email;
            this.phone = number;
            this.referral = referral;
            this.avatarId = avatarId;
            this.coverId = coverId;
        }

        @Nonnull
        public String getName() {
            return name;
        }

        @Nonnull
        public String getAccountType() {
            return accountType;
        }

        @Nonnull
        public String getLocation() {
            return location;
        }

        @Nonnull
        public String getWebsite() {
            return website;
        }

        @Nonnull
        public String getBio() {
            return bio;
        }

        @Nonnull
        public String getEmail() {
            return email;
        }

        @Nonnull
        public String getPhone() {
            return phone;
        }

        @Nonnull
        public String getReferral() {
            return referral;
        }

        @Nullable
        public String getAvatarId() {
            return avatarId;
        }

        @Nullable
        public String getCoverId() {
            return coverId;
        }
    }
}
