/*
 * Immutable record of five nullable strings that crosses process boundaries as a Parcelable.
 * writeToParcel writes them in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order.
 */
package com.qualarel.garririx.services.loginservice;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.Nullable;

/**
 * The user signed in to the companion chat app, as its login service hands it over.
 */
public class UserInfo implements Parcelable {
    @Nullable
    private final String name;
    @Nullable
    private final String token;
    @Nullable
    private final String avatarUrl;
    @Nullable
    private final String email;
    @Nullable
    private final String jid;

    public UserInfo(@Nullable String name,
                    @Nullable String token,
                    @Nullable String avatarUrl,
                    @Nullable String email,
                    @Nullable String jid) {
        this.name = name;
        this.token = token;
        this.avatarUrl = avatarUrl;
        this.email = email;
        this.jid = jid;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a string written as null
     * reads back as null, so nulls survive the trip.
     */
    protected UserInfo(Parcel in) {
        name = in.readString();
        token = in.readString();
        avatarUrl = in.readString();
        email = in.readString();
        jid = in.readString();
    }

    /**
     * Required by the Parcelable contract; the Proxy in LoginServiceInterface calls
     * createFromParcel to rebuild the reply.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Nullable
    public String name() {
        return name;
    }

    @Nullable
    public String token() {
        return token;
    }

    @Nullable
    public String avatarUrl() {
        return avatarUrl;
    }

    @Nullable
    public String email() {
        return email;
    }

    @Nullable
    public String jid() {
        return jid;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be added here and in the Parcel constructor at the same position.
        dest.writeString(name);
        dest.writeString(token);
        dest.writeString(avatarUrl);
        dest.writeString(email);
        dest.writeString(jid);
    }

    @Override
    public String toString() {
        // Prints every field except the token.
        return "UserInfo{" +
                "name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", email='" + email + '\'' +
                ", jid='" + jid + '\'' +
                '}';
    }
}
