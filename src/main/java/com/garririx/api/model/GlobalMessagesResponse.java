/*
 * Wraps a server response of global messages and the users who wrote them, and answers lookups
 * over it. GlobalMessagesResponse holds one non-null GlobalMessagesContainerType, which in turn
 * holds the message list and the user list. findUserWithGuid and findMessageWithGuid scan those
 * lists for the first match, while hasMessages and getLastMessage read the message list by
 * position. The static empty factories build a response backed by two immutable empty lists, so
 * callers can use it without null handling.
 */
package com.garririx.api.model;

import android.text.format.DateUtils;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GlobalMessagesResponse {

    @Nonnull
    private final GlobalMessagesContainerType mGlobalMessages;

    public GlobalMessagesResponse(@Nonnull GlobalMessagesContainerType globalMessages) {
        // Rejects a null container at once with a NullPointerException, so every later getter can
        // rely on it.
        mGlobalMessages = Preconditions.checkNotNull(globalMessages);
    }

    /**
     * List of last published global messages.
     * @return list of last published global messages, always non null object.
     */
    @Nonnull
    public GlobalMessagesContainerType getGlobalMessages() {
        return mGlobalMessages;
    }

    @Nonnull
    public Optional<UserType> findUserWithGuid(String userGuid) {
        // Returns the first user accepted by UserType.withGuid, or Optional.absent() when none
        // matches.
        return Iterables.tryFind(getGlobalMessages().getUsers(), UserType.withGuid(userGuid));
    }

    @Nonnull
    public Optional<GlobalMessagesContainerType.GlobalMessageType> findMessageWithGuid(@Nonnull String messageGuid) {
        // Fails fast on a null guid before the scan starts.
        Preconditions.checkNotNull(messageGuid);
        return Iterables.tryFind(mGlobalMessages.getResult(), GlobalMessagesContainerType.GlobalMessageType.withGuid(messageGuid));
    }

    public boolean hasMessages() {
        final List<GlobalMessagesContainerType.GlobalMessageType> result = getGlobalMessages().getResult();
        return !result.isEmpty();
    }

    /**
     * Returns the element at the last index, so the result depends on the order the list was built
     * in. On an empty list, checkState throws IllegalStateException with "Empty messages set", so
     * check hasMessages first.
     */
    public GlobalMessagesContainerType.GlobalMessageType getLastMessage() {
        final List<GlobalMessagesContainerType.GlobalMessageType> result = getGlobalMessages().getResult();
        Preconditions.checkState(!result.isEmpty(), "Empty messages set");
        return result.get(result.size() - 1);
    }

    public static GlobalMessagesResponse empty() {
        return new GlobalMessagesResponse(GlobalMessagesContainerType.empty());
    }

    public static class GlobalMessagesContainerType {

        @Nonnull
        private final List<GlobalMessageType> mResult;
        @Nonnull
        private final List<UserType> mUsers;

        /**
         * Both lists are ImmutableList instances, so adding to the lists of an empty container
         * throws.
         */
        public static GlobalMessagesContainerType empty() {
            return new GlobalMessagesContainerType(ImmutableList.<GlobalMessagesContainerType.GlobalMessageType>of(), ImmutableList.<UserType>of());
        }

        public GlobalMessagesContainerType(
                @Nonnull List<GlobalMessageType> result,
                @Nonnull List<UserType> users) {
            this.mResult = Preconditions.checkNotNull(result);
            this.mUsers = Preconditions.checkNotNull(users);
        }

        @Nonnull
        public List<GlobalMessageType> getResult() {
            return mResult;
        }

        @Nonnull
        public List<UserType> getUsers() {
            return mUsers;
        }

        public static class GlobalMessageType {

            /**
             * Creation time in seconds, read from the JSON key created_at. The id and user_id keys
             * map the two guid fields below.
             */
            @SerializedName("created_at")
            private final long mCreatedAtSeconds;

            @SerializedName("id")
            @Nonnull
            private final String mGuid;

            @Nullable
            private final String mBody;

            @SerializedName("user_id")
            @Nonnull
            private final String mUserGuid;

            public GlobalMessageType(
                    @Nonnull String guid,
                    @Nullable String body,
                    @Nonnull String userGuid,
                    long createdAtSeconds) {
                super();
                this.mCreatedAtSeconds = createdAtSeconds;
                this.mGuid = Preconditions.checkNotNull(guid);
                this.mBody = body;
                this.mUserGuid = Preconditions.checkNotNull(userGuid);
            }

            @Nonnull
            public String getGuid() {
                return mGuid;
            }

            @Nullable
            public String getBody() {
                return mBody;
            }

            @Nonnull
            public String getUserGuid() {
                return mUserGuid;
            }

            public long getCreatedAtSeconds() {
                return mCreatedAtSeconds;
            }

            public long getCreatedAtMillis() {
                // Multiplies by 1000, so a createdAtSeconds of 1500 gives 1,500,000 milliseconds.
                return getCreatedAtSeconds() * DateUtils.SECOND_IN_MILLIS;
            }

            public static Predicate<? super GlobalMessageType> withGuid(@Nonnull final String messageGuid) {
                Preconditions.checkNotNull(messageGuid);
                return new Predicate<GlobalMessageType>() {
                    @Override
                    public boolean apply(@Nullable GlobalMessageType input) {
                        // A null element never matches. Otherwise the guids are compared with
                        // null-safe equality.
                        return input != null && Objects.equal(input.getGuid(), messageGuid);
                    }
                };
            }
        }
    }

}
