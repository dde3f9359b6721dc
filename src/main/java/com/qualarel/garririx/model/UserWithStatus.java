package com.qualarel.garririx.model;

import com.qualarel.chat.model.PresenceMessage;
import com.qualarel.chat.model.presence.PresenceServerMessage;
import com.garririx.api.model.UserType;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A user fetched from the REST API together with the status it reported. The status is kept as
 * the API's text so the object is cached as JSON; status() turns it into a presence.
 */
public class UserWithStatus extends User {
    @Nullable
    private final String status;

    public UserWithStatus(@Nonnull String userId,
                          @Nullable String name,
                          @Nullable String avatarUrl,
                          boolean privateAccount,
                          @Nullable String rawContactId,
                          @Nullable SuperUser superUser,
                          @Nullable String status) {
        super(userId, name, avatarUrl, privateAccount, rawContactId, superUser);
        this.status = status;
    }

    /**
     * "online" gives an online presence; any other status (or none) gives never seen, since the
     * API reports no last-seen time.
     */
    @Nonnull
    public PresenceMessage status() {
        return UserType.ONLINE_STATUS.equals(status)
                ? PresenceMessage.newBuilder()
                        .setOnline(PresenceServerMessage.Online.getDefaultInstance())
                        .build()
                : PresenceMessage.newBuilder()
                        .setNeverSeen(PresenceServerMessage.NeverSeen.getDefaultInstance())
                        .build();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equal(status, ((UserWithStatus) o).status);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), status);
    }
}
