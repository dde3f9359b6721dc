package com.qualarel.garririx.chat;
import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.garririx.model.User;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.functions.Functions1;
import com.garririx.api.retrofit.model.Attachment;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;
import java.util.List;
import java.util.Set;
import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;

public class ChatPresenter {

    @Nonnull
    private final UsersAndContactsDao usersAndContactsDao;
    private final Observable<Boolean> isGroup;

    /**
     * Header row for a time bucket of chat items. Its identity is the bucket start time alone.
     */
    public static class BucketItem implements BaseAdapterItem {
        private final long bucketStartTimestampMillis;

        public BucketItem(long bucketStartTimestampMillis) {
            this.bucketStartTimestampMillis = bucketStartTimestampMillis;
        }

        public long bucketStartTimestampMillis() {
            return bucketStartTimestampMillis;
        }

        @Override
        public long adapterId() {
            // Two buckets starting at the same millisecond share an adapter id and are treated as
            // one row.
            return bucketStartTimestampMillis;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem other) {
            return other instanceof BucketItem
                    && Objects.equal(this.bucketStartTimestampMillis, ((BucketItem) other).bucketStartTimestampMillis);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem other) {
            // matches and equals both compare only the start time, so here "same" and "matches"
            // agree.
            return equals(other);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BucketItem)) return false;

            BucketItem that = (BucketItem) o;

            return bucketStartTimestampMillis == that.bucketStartTimestampMillis;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(bucketStartTimestampMillis);
        }

        @Override
        public String toString() {
            return "BucketItem{" +
                    "bucketStartTimestampMillis=" + bucketStartTimestampMillis +
                    '}';
        }
    }

    public static class StatusItem extends BaseStatusItem {
        @Nonnull
        private final Status status;

        public StatusItem(@Nonnull Status status,
                          @Nonnegative long statusTimestampMillis,
                          boolean received, boolean group) {
            super(statusTimestampMillis, received, group);
            this.status = status;
        }

        @Nonnull
        public Status status() {
            return status;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem other) {
            // Rows match by status, the same field equality uses.
            return other instanceof StatusItem &&
                    this.status == ((StatusItem) other).status;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem other) {
            return equals(other);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Equality looks only at status. Timestamp, received and group are ignored, so two
            // items with the same status count as equal and as the same adapter row.
            if (!(o instanceof StatusItem)) return false;

            StatusItem that = (StatusItem) o;

            return status == that.status;

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(status);
        }

        @Override
        public String toString() {
            return "StatusItem{" +
                    "status=" + status +
                    '}';
        }

    }

    /**
     * Status row for a group chat whose content is a stream of avatar items for the participants
     * who have seen the message.
     */
    public static class SeenGroupStatusItem extends BaseStatusItem {

        @Nonnull
        private final Observable<List<BaseAdapterItem>> usersAvatarDataObservable;

        public SeenGroupStatusItem(@Nonnull Observable<List<BaseAdapterItem>> usersAvatarDataObservable,
                                   @Nonnegative long statusTimestampMillis,
                                   boolean received, boolean group) {
            super(statusTimestampMillis, received, group);
            this.usersAvatarDataObservable = usersAvatarDataObservable;
        }

        @Nonnull
        public Observable<List<BaseAdapterItem>> usersAvatarDataObservable() {
            return usersAvatarDataObservable;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem other) {
            return other instanceof SeenGroupStatusItem
                    && Objects.equal(this.usersAvatarDataObservable,
                    ((SeenGroupStatusItem) other).usersAvatarDataObservable);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem other) {
            return equals(other);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SeenGroupStatusItem)) return false;

            SeenGroupStatusItem that = (SeenGroupStatusItem) o;

            // Compares the observables themselves. rx.Observable keeps Object's identity equality,
            // so an item built with a fresh observable never equals an older one, even when both
            // would emit the same avatars.
            return Objects.equal(usersAvatarDataObservable, that.usersAvatarDataObservable);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(usersAvatarDataObservable);
        }

        @Override
        public String toString() {
            return "SeenGroupStatusItem{" +
                    "usersAvatarDataObservable=" + usersAvatarDataObservable +
                    '}';
        }

        /**
         * One avatar entry in the seen-by list, identified by its user-or-contact dao.
         */
        public static class AdapterAvatarDataHolder implements BaseAdapterItem {
            @Nonnull
            private final UsersAndContactsDao.UsersAndContactDao usersAndContactDao;

            public AdapterAvatarDataHolder(@Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao) {
                this.usersAndContactDao = usersAndContactDao;
            }

            @Nonnull
            public Observable<UserAvatarHolder> avatarObservable() {
                return usersAndContactDao.userOrContactAvatar();
            }

            @Override
            public long adapterId() {
                // The adapter id follows the dao's hashCode, so it is stable only while equal daos
                // keep giving equal hash codes.
                return usersAndContactDao.hashCode();
            }

            @Override
            public boolean matches(@Nonnull BaseAdapterItem other) {
                return other instanceof AdapterAvatarDataHolder
                        && Objects.equal(usersAndContactDao,
                        ((AdapterAvatarDataHolder) other).usersAndContactDao);
            }

            @Override
            public boolean same(@Nonnull BaseAdapterItem other) {
                return equals(other);
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof AdapterAvatarDataHolder)) return false;

                AdapterAvatarDataHolder that = (AdapterAvatarDataHolder) o;

                return Objects.equal(usersAndContactDao, that.usersAndContactDao);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(usersAndContactDao);
            }

            @Override
            public String toString() {
                return "AdapterAvatarDataHolder{" +
                        "usersAndContactDao=" + usersAndContactDao +
                        '}';
            }
        }
    }


    /**
     * Shared base of status rows. The adapter id is the status timestamp, so two status rows with
     * the same timestamp share an id.
     */
    public static abstract class BaseStatusItem implements BaseAdapterItem {
        @Nonnegative
        private final long statusTimestampMillis;
        /**
         * Stored flags for the view; they take no part in equality.
         */
        private final boolean received;
        private final boolean group;

        public BaseStatusItem(@Nonnegative long statusTimestampMillis, boolean received, boolean group) {
            this.statusTimestampMillis = statusTimestampMillis;
            this.received = received;
            this.group = group;
        }

        @Nonnegative
        public long statusTimestampMillis() {
            return statusTimestampMillis;
        }

        public boolean received() {
            return received;
        }

        public boolean group() {
            return group;
        }

        @Override
        public long adapterId() {
            return statusTimestampMillis;
        }

        public enum Status {
            UNKNOWN,
            RECEIVED,
            SENDING,
            SENT,
            DELIVERED,
            READ
        }
    }

    /**
     * Chat row showing a super user's profile, loaded through its own dao rather than the
     * sender's.
     */
    public static class SuperUserProfileItem extends BaseChatItem {
        @Nonnull
        private final String superUserId;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao superUsersAndContactsDao;

        public SuperUserProfileItem(@Nonnull ByteString messageId,
                           @Nonnull Observer<AdapterClickData> click,
                           @Nonnull Observer<BaseChatItem> longClick,
                           @Nonnull Observable<Set<AdapterClickData>> selectedObservable, boolean isReceived,
                           @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                           boolean isGroup, boolean lastMessageFromSameParticipant,
                           @Nonnull String superUserId,
                           @Nonnull UsersAndContactsDao.UsersAndContactDao superUsersAndContactsDao,
                           long createdAtMillis,
                           boolean useSmallBottomPadding, int textSize, boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable,
                    isReceived, usersAndContactDao, isGroup, lastMessageFromSameParticipant,
                    createdAtMillis, useSmallBottomPadding, textSize, isLastInGroup);
            this.superUserId = superUserId;
            // Fails fast at construction because every observable of this item is built from this
            // dao. superUserId is not checked.
            this.superUsersAndContactsDao = Preconditions.checkNotNull(superUsersAndContactsDao);
        }

        /**
         * Errors are dropped and users without a superUser are filtered out. For an ordinary user
         * every stream derived from this stays silent.
         */
        protected Observable<SuperUser> superUserObservable() {
            return superUsersAndContactsDao.userOrContact()
                    .compose(ResponseOrError.<User>onlySuccess())
                    .map(new Func1<User, SuperUser>() {
                        @Override
                        public SuperUser call(User user) {
                            return user.superUser();
                        }
                    }).filter(Functions1.<SuperUser>isNotNull());
        }

        @Nonnull
        public Observable<Boolean> errorVisibilityObservable() {
            // Starts with false so that dataVisibilityObservable's combineLatest has an error
            // value before any response arrives.
            return ResponseOrError.combineErrorsObservable(ImmutableList.of(
                    ResponseOrError.transform(superUsersAndContactsDao.userOrContact())))
                    .map(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            // A null throwable from the combined sources stands for "no current
                            // error", which hides the error view again.
                            return throwable != null;
                        }
                    }).startWith(false);
        }

        @Nonnull
        public Observable<Boolean> progressVisibilityObservable() {
            // Shows progress until the first emission of any kind. first() then completes, so
            // later reloads never bring the spinner back.
            return superUsersAndContactsDao.userOrContact()
                    .first()
                    .map(Functions1.<Boolean>returnFalse())
                    .startWith(true);
        }

        @Nonnull
        public Observable<Boolean> dataVisibilityObservable() {
            // Both inputs start with a value, so the first result is false while progress is true.
            // Data becomes visible only once loading is done and no error is present.
            return Observable.combineLatest(progressVisibilityObservable(),
                    errorVisibilityObservable(),
                    new Func2<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean isProgress, Boolean isError) {
                            return !isProgress && !isError;
                        }
                    });
        }

        @Nonnull
        public Observable<UserAvatarHolder> superUserAvatarObservable() {
            return superUsersAndContactsDao.userOrContactAvatar();
        }

        @Nonnull
        public Observable<String> superUserNameObservable() {
            return superUserObservable().map(new Func1<SuperUser, String>() {
                @Override
                public String call(SuperUser data) {
                    return data.name();
                }
            });
        }

        @Nonnull
        public Observable<String> superUserDescriptionObservable() {
            return superUserObservable().map(new Func1<SuperUser, String>() {
                @Override
                public String call(SuperUser data) {
                    return data.accountType();
                }
            });
        }

        @Nonnull
        public Observable<Integer> superUserFollowersCount() {
            return superUserObservable().map(new Func1<SuperUser, Integer>() {
                @Override
                public Integer call(SuperUser data) {
                    return data.followersCount();
                }
            });
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SuperUserProfileItem)) return false;
            // Fields held by BaseChatItem must match as well as the ones below.
            if (!super.equals(o)) return false;

            SuperUserProfileItem that = (SuperUserProfileItem) o;

            return Objects.equal(this.superUsersAndContactsDao, that.superUsersAndContactsDao) &&
                    Objects.equal(this.superUserId, that.superUserId);

        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, plus the base-class hash.
            return Objects.hashCode(super.hashCode(), superUserId, superUsersAndContactsDao);
        }
    }

    /**
     * Non-static inner class: avatarObservable() reads the enclosing presenter's
     * usersAndContactsDao, so an instance can only be created through a ChatPresenter.
     */
    public class TimelinePostItem extends BaseChatItem {

        @Nonnull
        private final Observable<ResponseOrError<FeedEntry>> feedEntryObservable;

        public TimelinePostItem(@Nonnull ByteString messageId,
                                @Nonnull Observer<AdapterClickData> click,
                                @Nonnull Observer<BaseChatItem> longClick,
                                @Nonnull Observable<Set<AdapterClickData>> selectedObservable, boolean isReceived,
                                @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao, boolean isGroup,
                                boolean lastMessageFromSameParticipant,
                                @Nonnull Observable<ResponseOrError<FeedEntry>> feedEntryObservable,
                                long createdAtMillis,
                                boolean useSmallBottomPadding, int textSize, boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable,
                    isReceived, usersAndContactDao, isGroup, lastMessageFromSameParticipant,
                    createdAtMillis, useSmallBottomPadding, textSize, isLastInGroup);
            this.feedEntryObservable = Preconditions.checkNotNull(feedEntryObservable);
        }

        @Nonnull
        public Observable<Boolean> isSuperUserObservable() {
            // Only successful feed entries reach the mappers below. Errors surface through
            // errorVisibilityObservable instead.
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, Boolean>() {
                        @Override
                        public Boolean call(FeedEntry data) {
                            return data.owner().isSuperUser();
                        }
                    });
        }

        @Nonnull
        public Observable<String> bodyObservable() {
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, String>() {
                        @Override
                        public String call(FeedEntry data) {
                            return data.body();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> videoObservable() {
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, Boolean>() {
                        @Override
                        public Boolean call(FeedEntry data) {
                            // A post counts as video only when its verb is "video" and it has at
                            // least one attachment. A "video" post with no attachments yields
                            // false.
                            return "video".equals(data.verb()) && data.attachments().size() > 0;
                        }
                    });
        }

        @Nonnull
        public Observable<Integer> attachmentsCountObservable() {
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, Integer>() {
                        @Override
                        public Integer call(FeedEntry data) {
                            return data.attachments().size();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> attachmentVisibilityObservable() {
            return attachmentsCountObservable()
                    .map(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer data) {
                            // Any attachment shows the attachment view. For example, a count of 1
                            // gives true here but false for the additional-data flag.
                            return data > 0;
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> bodyPaddingObservable() {
            // Body padding is switched on exactly when an attachment is shown.
            return attachmentVisibilityObservable();
        }

        @Nonnull
        public Observable<Boolean> attachmentAdditionalDataVisibilityObservable() {
            return attachmentsCountObservable()
                    .map(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer data) {
                            // Extra attachment data appears only from the second attachment on.
                            // For example, 3 attachments gives true and 1 gives false.
                            return data > 1;
                        }
                    });
        }

        @Nonnull
        public Observable<String> attachmentObservable() {
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, String>() {
                        @Override
                        public String call(FeedEntry data) {
                            // An empty attachment list gives null rather than an index error.
                            String attachment = data.attachments().isEmpty() ? null :
                                    data.attachments().get(0).url();
                            boolean isVideo = "video".equals(data.verb());
                            // For video posts the first attachment is skipped in favour of the
                            // "thumbnail" one, and the result is null when no attachment has that
                            // type. For other posts it is the first attachment's url, or null when
                            // there are none.
                            String thumb = isVideo ? getVideoThumbAttachmentIfPresent(data) : attachment;
                            return thumb;
                        }
                    });
        }

        /**
         * Same rule as in SuperUserProfileItem: hidden while loading or on error.
         */
        @Nonnull
        public Observable<Boolean> dataVisibilityObservable() {
            return Observable.combineLatest(progressVisibilityObservable(),
                    errorVisibilityObservable(),
                    new Func2<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean isProgress, Boolean isError) {
                            return !isProgress && !isError;
                        }
                    });
        }

        @Nullable
        private String getVideoThumbAttachmentIfPresent(@Nonnull FeedEntry data) {
            String attachment = null;
            // The first attachment of type "thumbnail" wins and later ones are ignored.
            for (Attachment x : data.attachments()) {
                if ("thumbnail".equals(x.type())) {
                    attachment = x.url();
                    break;
                }
            }
            return attachment;
        }

        @Nonnull
        public Observable<String> nameObservable() {
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, String>() {
                        @Override
                        public String call(FeedEntry data) {
                            return data.owner().name();
                        }
                    });
        }

        /**
         * Starts with false so combineLatest in dataVisibilityObservable can emit before the feed
         * entry loads.
         */
        @Nonnull
        public Observable<Boolean> errorVisibilityObservable() {
            return ResponseOrError.combineErrorsObservable(ImmutableList.of(
                    ResponseOrError.transform(feedEntryObservable)))
                    .map(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            return throwable != null;
                        }
                    }).startWith(false);
        }

        /**
         * True until the feed entry observable first emits, success or error. After that it stays
         * false.
         */
        @Nonnull
        public Observable<Boolean> progressVisibilityObservable() {
            return feedEntryObservable
                    .first()
                    .map(Functions1.<Boolean>returnFalse())
                    .startWith(true);
        }

        @Nonnull
        public Observable<UserAvatarHolder> avatarObservable() {
            // The avatar is looked up by the post owner's id through the presenter's dao. Each
            // avatar is wrapped as successful data so the chain stays in ResponseOrError form
            // until onlySuccess unwraps it.
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry, UserAvatarHolder>switchMap(new Func1<FeedEntry, Observable<ResponseOrError<UserAvatarHolder>>>() {
                        @Override
                        public Observable<ResponseOrError<UserAvatarHolder>> call(FeedEntry data) {
                            return usersAndContactsDao.forUser(data.owner().id())
                                    .userOrContactAvatar()
                                    .map(new Func1<UserAvatarHolder, ResponseOrError<UserAvatarHolder>>() {
                                        @Override
                                        public ResponseOrError<UserAvatarHolder> call(UserAvatarHolder data) {
                                            return ResponseOrError.fromData(data);
                                        }
                                    });
                        }
                    }))
                    .compose(ResponseOrError.<UserAvatarHolder>onlySuccess());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TimelinePostItem)) return false;
            if (!super.equals(o)) return false;

            TimelinePostItem that = (TimelinePostItem) o;

            // As with the avatar list, equality rests on the feed entry observable instance, not
            // on the entry it emits.
            return Objects.equal(this.feedEntryObservable, that.feedEntryObservable);

        }

        @Override
        public int hashCode() {
            // Kept in line with equals: base fields plus the feed entry observable.
            return Objects.hashCode(super.hashCode(), feedEntryObservable);
        }

        @Override
        public String toString() {
            return "TimelinePostItem{" +
                    "feedEntryObservable=" + feedEntryObservable +
                    '}';
        }
    }
}
