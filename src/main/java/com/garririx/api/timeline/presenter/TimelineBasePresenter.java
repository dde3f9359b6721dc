/*
 * Builds the row items of a timeline list and routes taps on those rows to the screen through
 * publish subjects held by this presenter. The row classes that use those subjects or the DAOs,
 * such as FeedEntryItem, VideoFeedEntryItem and SuperUserItem, are inner classes, so every
 * instance reaches this presenter's fields. Each click method on an item returns a new Observer
 * that, on every value, pushes an id or a data holder into one subject. The screen reads each
 * subject through the matching *Observable() getter, while like and follow taps go straight to
 * TimelineDao and FollowSuperUsersHelper. A PublishSubject replays nothing, so the screen must
 * subscribe before taps arrive and must call subscribe() to start the follow helper.
 */
package com.garririx.api.timeline.presenter;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.ThreeParams;
import com.qualarel.view.recyclerView.AdapterImageWithImagePreload;
import com.garririx.api.retrofit.model.Attachment;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.superUser.dao.FollowSuperUsersHelper;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class TimelineBasePresenter {

    /**
     * Item click observers feed each of these subjects and the screen reads them through the
     * getters below. A PublishSubject only delivers to subscribers present at emission time, so a
     * tap made while nothing subscribes is dropped.
     */
    @Nonnull
    private final PublishSubject<String> openProfileSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<String> openEntrySubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<ShareDataHolder> shareEntrySubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<VideoDataHolder> playVideoSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<String> shareSuperUserSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<LongClickDataHolder> longClickSubject = PublishSubject.create();

    /**
     * Carries the row's ViewKeeper, then the entry id, then the Integer the row passed in, in that
     * order, as built by FeedEntryItem.openGalleryObserver.
     */
    @Nonnull
    private final PublishSubject<ThreeParams<ViewKeeper, String, Integer>> openGallerySubject = PublishSubject.create();

    /**
     * The two "see all" subjects emit null values; a subscriber learns only that a click happened
     * and must not dereference the value.
     */
    @Nonnull
    private final PublishSubject<Object> seeAllSuperUsersClickSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> seeAllTrendingTagsClickSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> refreshAutoPlaySubject = PublishSubject.create();

    @Nonnull
    private final TimelineDao timelineDao;

    @Nonnull
    private final UsersAndContactsDao usersAndContactsDao;

    @Nonnull
    private final FollowSuperUsersHelper followSuperUsersHelper;

    /**
     * The three collaborators are shared by every item this presenter creates, because the inner
     * item classes read them through the enclosing instance.
     */
    @Inject
    public TimelineBasePresenter(@Nonnull TimelineDao timelineDao,
                                 @Nonnull UsersAndContactsDao usersAndContactsDao,
                                 @Nonnull FollowSuperUsersHelper followSuperUsersHelper) {
        this.timelineDao = timelineDao;
        this.usersAndContactsDao = usersAndContactsDao;
        this.followSuperUsersHelper = followSuperUsersHelper;
    }

    /**
     * Returns the subject typed as an Observer, so callers of this method can push refresh signals
     * into it but cannot subscribe through it.
     */
    @Nonnull
    public Observer<Object> refreshAutoPlayObserver() {
        return refreshAutoPlaySubject;
    }

    /**
     * The caller owns the returned Subscription. Subscriptions.from wraps the helper's
     * subscription, so unsubscribing the result also unsubscribes the helper's one.
     */
    @Nonnull
    public Subscription subscribe() {
        return Subscriptions.from(followSuperUsersHelper.subscribe());
    }

    /**
     * asObservable wraps the subject, so the returned object is not the subject itself. Several
     * getters below return their subject directly, typed only as Observable.
     */
    @Nonnull
    public Observable<String> openProfileObservable() {
        return openProfileSubject.asObservable();
    }

    @Nonnull
    public Observable<String> openEntryObservable() {
        return openEntrySubject.asObservable();
    }

    @Nonnull
    public Observable<ShareDataHolder> shareEntryObservable() {
        return shareEntrySubject;
    }

    @Nonnull
    public Observable<VideoDataHolder> playVideoObservable() {
        return playVideoSubject;
    }

    @Nonnull
    public Observable<String> shareSuperUserObservable() {
        return shareSuperUserSubject;
    }

    /**
     * Not backed by a subject here; it passes on whatever
     * followSuperUsersHelper.followSuperUserSuccessWithNameObservable emits.
     */
    @Nonnull
    public Observable<String> followedSuperUserToastObservable() {
        return followSuperUsersHelper.followSuperUserSuccessWithNameObservable();
    }

    @Nonnull
    public Observable<Object> seeAllSuperUsersObservable() {
        return seeAllSuperUsersClickSubject;
    }

    @Nonnull
    public Observable<Object> seeAllTrendingtagsObservable() {
        return seeAllTrendingTagsClickSubject;
    }

    @Nonnull
    public Observable<LongClickDataHolder> longClickObservable() {
        return longClickSubject;
    }

    @Nonnull
    public Observable<ThreeParams<ViewKeeper, String, Integer>> openGalleryObservable() {
        return openGallerySubject;
    }

    /**
     * Lets every row report whether it takes part in insights and which entry it does so for.
     * Among the rows in this class, only the three feed entry rows can return true, and then only
     * when the entry owner is a super user. Every other row returns false and a null entry.
     */
    public interface InsightProvider {
        boolean provideInsight();

        @Nullable
        FeedEntry entryForInsights();
    }

    /**
     * Built by shareClickObserver in the feed entry rows. reshareAvailable is true only when the
     * viewing user is not the entry owner, so sharing your own post gives false.
     */
    @Immutable
    public static class ShareDataHolder {
        @Nonnull
        protected final String feedId;
        @Nonnull
        protected final String shortLink;
        protected final boolean reshared;
        protected final boolean reshareAvailable;

        /**
         * checkNotNull makes the constructor throw NullPointerException on a null id or link, so a
         * holder never carries a null in either field.
         */
        public ShareDataHolder(@Nonnull String feedId, @Nonnull String shortLink, boolean reshared, boolean reshareAvailable) {
            this.feedId = Preconditions.checkNotNull(feedId);
            this.shortLink = Preconditions.checkNotNull(shortLink);
            this.reshared = reshared;
            this.reshareAvailable = reshareAvailable;
        }

        @Nonnull
        public String feedId() {
            return feedId;
        }

        @Nonnull
        public String shortLink() {
            return shortLink;
        }

        public boolean reshared() {
            return reshared;
        }

        public boolean reshareAvailable() {
            return reshareAvailable;
        }

        @Override
        public String toString() {
            return "ShareDataHolder{" +
                    "feedId='" + feedId + '\'' +
                    ", shortLink='" + shortLink + '\'' +
                    ", reshared=" + reshared +
                    ", reshareAvailable=" + reshareAvailable +
                    '}';
        }
    }

    /**
     * Built by the long-click observers of the feed entry rows. The owner flag is computed by the
     * caller, not here: for a super user entry it compares the viewer with the actor, otherwise
     * with the owner.
     */
    @Immutable
    public static class LongClickDataHolder {
        @Nonnull
        protected final String postId;
        @Nonnull
        protected final String shortLink;
        @Nonnull
        protected final String ownerId;
        protected boolean owner;
        protected boolean isReshared;
        protected boolean superUser;

        /**
         * The three string arguments are null-checked; the boolean arguments are stored as given.
         */
        public LongClickDataHolder(@Nonnull String postId, @Nonnull String shortLink, @Nonnull String ownerId,
                                   boolean owner, boolean isReshared, boolean superUser) {
            this.postId = Preconditions.checkNotNull(postId);
            this.shortLink = Preconditions.checkNotNull(shortLink);
            this.ownerId = Preconditions.checkNotNull(ownerId);
            this.owner = owner;
            this.isReshared = isReshared;
            this.superUser = superUser;
        }

        @Nonnull
        public String postId() {
            return postId;
        }

        @Nonnull
        public String shortLink() {
            return shortLink;
        }

        @Nonnull
        public String ownerId() {
            return ownerId;
        }

        public boolean owner() {
            return owner;
        }

        public boolean reshared() {
            return isReshared;
        }

        public boolean superUser() {
            return superUser;
        }

        @Override
        public String toString() {
            return "LongClickDataHolder{" +
                    "postId='" + postId + '\'' +
                    ", shortLink='" + shortLink + '\'' +
                    ", ownerId='" + ownerId + '\'' +
                    ", owner=" + owner +
                    ", isReshared=" + isReshared +
                    ", superUser=" + superUser +
                    '}';
        }
    }

    /**
     * Pairs a super user's id with a display name. Both values are stored exactly as passed to the
     * constructor.
     */
    @Immutable
    public static class FollowSuperUserDataHolder {
        @Nonnull
        private final String id;
        @Nonnull
        private final String name;

        public FollowSuperUserDataHolder(@Nonnull String id, @Nonnull String name) {
            this.id = id;
            this.name = name;
        }

        @Nonnull
        public String id() {
            return id;
        }

        @Nonnull
        public String name() {
            return name;
        }
    }

    /**
     * Emitted by VideoFeedEntryItem.videoClickObserver, holding the url of the chosen video
     * attachment and the entry owner's name.
     */
    @Immutable
    public static class VideoDataHolder {
        @Nonnull
        private final String videoUrl;
        @Nonnull
        private final String superUserName;

        public VideoDataHolder(@Nonnull String videoUrl, @Nonnull String superUserName) {
            this.videoUrl = videoUrl;
            this.superUserName = superUserName;
        }

        @Nonnull
        public String videoUrl() {
            return videoUrl;
        }

        @Nonnull
        public String superUserName() {
            return superUserName;
        }
    }

    /**
     * Spacer row of a given height. matches and equals both compare only height, so two spacers of
     * the same height count as one row. adapterId -1 is also used by the progress rows and
     * FakeItem.
     */
    @Immutable
    public final class FakePaddingItem implements BaseAdapterItem, InsightProvider {

        private final int height;

        public FakePaddingItem(int height) {
            this.height = height;
        }

        public int height() {
            return height;
        }

        @Override
        public long adapterId() {
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            // Objects.equal boxes both ints, which gives the same result as comparing them with
            // ==.
            return (item instanceof FakePaddingItem) && Objects.equal(height, ((FakePaddingItem) item).height);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            // Delegates to equals, which also compares only height, so matches and same always
            // agree for this row.
            return this.equals(item);
        }

        @Override
        public boolean provideInsight() {
            return false;
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FakePaddingItem)) return false;
            FakePaddingItem that = (FakePaddingItem) o;
            return height == that.height;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(height);
        }

        @Override
        public String toString() {
            return "FakePaddingItem{" +
                    "height=" + height +
                    '}';
        }
    }

    /**
     * Has no state, so any two footers both match and count as the same, and a list diff sees one
     * stable footer row.
     */
    @Immutable
    public class ProgressFooterItem implements BaseAdapterItem, InsightProvider {

        @Override
        public boolean provideInsight() {
            return false;
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return null;
        }

        @Override
        public long adapterId() {
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof ProgressFooterItem;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return item instanceof ProgressFooterItem;
        }
    }

    /**
     * Same rules as the footer: any two headers match and count as the same, with adapterId -1.
     */
    @Immutable
    public class ProgressHeaderItem implements BaseAdapterItem, InsightProvider {

        @Override
        public boolean provideInsight() {
            return false;
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return null;
        }

        @Override
        public long adapterId() {
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof ProgressHeaderItem;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return item instanceof ProgressHeaderItem;
        }
    }

    /**
     * Row for a regular feed entry. ownId is the viewing user's id and changes the reshare text,
     * the share flag and the long-press owner flag. matches compares only entry ids, while same
     * needs both the entry and ownId to be equal.
     */
    @Immutable
    public class FeedEntryItem implements BaseAdapterItem, AdapterImageWithImagePreload, InsightProvider {
        @Nonnull
        private final FeedEntry feedEntry;

        @Nonnull
        private final String ownId;

        public FeedEntryItem(@Nonnull FeedEntry feedEntry, @Nonnull String ownId) {
            this.feedEntry = Preconditions.checkNotNull(feedEntry);
            this.ownId = Preconditions.checkNotNull(ownId);
        }

        /**
         * Maps each attachment to its url in attachment order. Collections2.transform gives a lazy
         * view, and ImmutableList.copyOf fixes the urls as they are at call time.
         */
        @Nonnull
        @Override
        public List<String> imagesToPreload() {
            return ImmutableList.copyOf(Collections2.transform(feedEntry.attachments(),
                    new Function<Attachment, String>() {
                        @Nullable
                        @Override
                        public String apply(@Nullable Attachment input) {
                            return input != null ? input.url() : null;
                        }
                    }));
        }

        /**
         * True when the entry has at least one attachment of any type, image or video.
         */
        public boolean galleryVisible() {
            return !feedEntry.attachments().isEmpty();
        }

        @Nonnull
        public FeedEntry feedEntry() {
            return feedEntry;
        }

        /**
         * True when the entry is reposted or when owner and actor differ. For example, with owner
         * id "a", actor id "b" and reposted false, the label is visible.
         */
        public boolean reshareLabelVisible() {
            return feedEntry.reposted() || !feedEntry.owner().id().equals(feedEntry.actor().id());
        }

        @Nonnull
        public String authorName() {
            return feedEntry.owner().name();
        }

        public boolean superUser() {
            return feedEntry.owner().isSuperUser();
        }

        /**
         * A non-reposted entry shows the actor's name. A reposted one passes a flag that is true
         * when the actor is the viewer, the author is a friend or the owner is a super user.
         * Example: reposted, actor "Ann" with id "7", ownId "3", no friend, no super user gives
         * "Ann & You"; with ownId "7" it gives "You".
         */
        @Nonnull
        public String reshareText() {
            return feedEntry.reposted()
                    ? getTextWhenReshared(feedEntry.actor().name(), feedEntry.actor().id().equals(ownId)
                    || feedEntry.isAuthorFriend() || feedEntry.owner().isSuperUser())
                    : feedEntry.actor().name();
        }

        /**
         * The flag passed in covers more than friendship, as reshareText builds it. true gives
         * "You", and false gives the actor name followed by " & You".
         */
        @Nonnull
        private String getTextWhenReshared(@Nonnull String actorName, boolean isAuthorFriend) {
            return !isAuthorFriend ? String.format("%s & You", actorName) : "You";
        }

        /**
         * Each call builds a new Observer from an onNext action alone, so completion is ignored
         * and an error that reaches it is rethrown as OnErrorNotImplementedException. The incoming
         * value is ignored, and each value emits this entry's id to openEntrySubject.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> entryClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openEntrySubject.onNext(feedEntry.id());
                }
            });
        }

        /**
         * Opens the profile of the entry owner, not of the actor who reposted it.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> avatarClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openProfileSubject.onNext(feedEntry.owner().id());
                }
            });
        }

        /**
         * Emits the same owner id as avatarClickObserver, so both taps lead to one profile.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> superUserRefferalClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openProfileSubject.onNext(feedEntry.owner().id());
                }
            });
        }

        /**
         * Example: ownId "3", owner id "5", reposted true gives ShareDataHolder(id, webUrl, true,
         * true); with owner id "3" the last flag is false.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> shareClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    shareEntrySubject.onNext(new ShareDataHolder(feedEntry.id(), feedEntry.webUrl(),
                            feedEntry.reposted(), !ownId.equals(feedEntry.owner().id())));
                }
            });
        }

        /**
         * Reorders the row's pair into (ViewKeeper, entry id, Integer) so the screen learns which
         * entry's gallery to open.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<BothParams<ViewKeeper, Integer>> openGalleryObserver() {
            return Observers.create(new Action1<BothParams<ViewKeeper, Integer>>() {
                @Override
                public void call(BothParams<ViewKeeper, Integer> bothParams) {
                    openGallerySubject.onNext(ThreeParams.of(bothParams.param1(), feedEntry.id(), bothParams.param2()));
                }
            });
        }


        /**
         * Sends the opposite of the liked state captured in this item to the post's like observer:
         * liked false sends true. Further taps send the same value until a new item with an
         * updated FeedEntry replaces this one.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> likeClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    timelineDao.getTimelinePostDao(feedEntry.id())
                            .likePostObserver().onNext(!feedEntry.liked());
                }
            });
        }

        /**
         * Example: the owner is a super user with id "S", the actor id is "A" and ownId is "A", so
         * the owner flag is true because the actor is compared. For a non-super-user owner "B"
         * with ownId "A", it is false.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> longClickObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    longClickSubject.onNext(new LongClickDataHolder(feedEntry.id(), feedEntry.webUrl(), feedEntry.owner().id(),
                            ownId.equals(
                                    feedEntry.owner().isSuperUser()
                                            ? feedEntry.actor().id()
                                            : feedEntry.owner().id()
                            ), feedEntry.reposted(), feedEntry.owner().isSuperUser()));
                }
            });
        }

        /**
         * Only entries owned by a super user take part in insights; entryForInsights still returns
         * the entry either way.
         */
        @Override
        public boolean provideInsight() {
            return feedEntry.owner().isSuperUser();
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return this.feedEntry;
        }

        /**
         * String.hashCode widened to long, so the adapter id depends only on the entry id and
         * stays stable while the entry's content changes. Ids that hash alike share an adapter id.
         */
        @Override
        public long adapterId() {
            return feedEntry.id().hashCode();
        }

        /**
         * Looks up the owner id in usersAndContactsDao on every call and returns a new stream each
         * time.
         */
        @Nonnull
        public Observable<UserAvatarHolder> authorAvatarObservable() {
            return usersAndContactsDao.forUser(feedEntry.owner().id()).userOrContactAvatar();
        }

        /**
         * matches decides whether two items stand for the same row (same entry id), while same
         * decides whether their content is equal. An edited entry therefore matches its old item
         * but is not the same as it.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof FeedEntryItem && Objects.equal(this.feedEntry.id(), ((FeedEntryItem) item).feedEntry.id());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        /**
         * Compares the FeedEntry and ownId; hashCode uses the same two fields so that equal items
         * hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FeedEntryItem)) return false;
            FeedEntryItem that = (FeedEntryItem) o;
            return Objects.equal(feedEntry, that.feedEntry) &&
                    Objects.equal(ownId, that.ownId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(feedEntry, ownId);
        }

        @Override
        public String toString() {
            return "FeedEntryItem{" +
                    "feedEntry=" + feedEntry +
                    ", ownId='" + ownId + '\'' +
                    '}';
        }
    }

    /**
     * Row for an entry shown as a video. It follows the FeedEntryItem rules, minus image preload
     * and gallery, plus videoClickObserver. matches accepts only another VideoFeedEntryItem, so
     * the same entry shown as a regular row counts as a different row.
     */
    @Immutable
    public class VideoFeedEntryItem implements BaseAdapterItem, InsightProvider {

        @Nonnull
        private final FeedEntry feedEntry;

        @Nonnull
        private final String ownId;

        public VideoFeedEntryItem(@Nonnull FeedEntry feedEntry, @Nonnull String ownId) {
            this.feedEntry = Preconditions.checkNotNull(feedEntry);
            this.ownId = Preconditions.checkNotNull(ownId);
        }

        @Nonnull
        public Observable<UserAvatarHolder> authorAvatarObservable() {
            return usersAndContactsDao.forUser(feedEntry.owner().id()).userOrContactAvatar();
        }

        @Nonnull
        public FeedEntry feedEntry() {
            return feedEntry;
        }

        /**
         * Same rule as FeedEntryItem: visible when the entry is reposted or when owner and actor
         * differ.
         */
        public boolean reshareLabelVisible() {
            return feedEntry.reposted() || !feedEntry.owner().id().equals(feedEntry.actor().id());
        }

        @Nonnull
        public String authorName() {
            return feedEntry.owner().name();
        }

        public boolean superUser() {
            return feedEntry.owner().isSuperUser();
        }

        /**
         * Same text rules as FeedEntryItem.reshareText, giving "You" or "<actor> & You" for
         * reposts and the actor name otherwise.
         */
        @Nonnull
        public String reshareText() {
            return feedEntry.reposted()
                    ? getTextWhenReshared(feedEntry.actor().name(), feedEntry.actor().id().equals(ownId)
                    || feedEntry.isAuthorFriend() || feedEntry.owner().isSuperUser())
                    : feedEntry.actor().name();
        }

        @Nonnull
        private String getTextWhenReshared(@Nonnull String actorName, boolean isAuthorFriend) {
            return !isAuthorFriend ? String.format("%s & You", actorName) : "You";
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> entryClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openEntrySubject.onNext(feedEntry.id());
                }
            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> avatarClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openProfileSubject.onNext(feedEntry.owner().id());
                }
            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> superUserRefferalClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openProfileSubject.onNext(feedEntry.owner().id());
                }
            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> shareClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    shareEntrySubject.onNext(new ShareDataHolder(feedEntry.id(), feedEntry.webUrl(),
                            feedEntry.reposted(), !ownId.equals(feedEntry.owner().id())));
                }
            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> likeClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    timelineDao.getTimelinePostDao(feedEntry.id())
                            .likePostObserver().onNext(!feedEntry.liked());
                }
            });
        }

        /**
         * Scans all attachments and keeps the url of the last one typed "video". For attachments
         * [image, video v1, video v2] it plays v2. An entry with no video attachment makes
         * checkState throw IllegalStateException from inside onNext.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> videoClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    String videoUrl = null;
                    for (Attachment attachment : feedEntry.attachments()) {
                        if ("video".equals(attachment.type())) {
                            videoUrl = attachment.url();
                        }
                    }

                    Preconditions.checkState(videoUrl != null, "Video url can not be null");
                    playVideoSubject.onNext(new VideoDataHolder(videoUrl, feedEntry.owner().name()));
                }
            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> longClickObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Same owner flag as FeedEntryItem: the actor is compared for super user
                    // entries and the owner for all others.
                    longClickSubject.onNext(new LongClickDataHolder(feedEntry.id(), feedEntry.webUrl(), feedEntry.owner().id(),
                            ownId.equals(feedEntry.owner().isSuperUser() ? feedEntry.actor().id() : feedEntry.owner().id()),
                            feedEntry.reposted(), feedEntry.owner().isSuperUser()));
                }
            });
        }

        /**
         * Derived from the entry id alone, as in FeedEntryItem.
         */
        @Override
        public long adapterId() {
            return feedEntry.id().hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof VideoFeedEntryItem && Objects.equal(this.feedEntry.id(), ((VideoFeedEntryItem) item).feedEntry.id());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        @Override
        public boolean provideInsight() {
            return feedEntry.owner().isSuperUser();
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return this.feedEntry;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof VideoFeedEntryItem)) return false;
            VideoFeedEntryItem that = (VideoFeedEntryItem) o;
            return Objects.equal(feedEntry, that.feedEntry) &&
                    Objects.equal(ownId, that.ownId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(feedEntry, ownId);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("feedEntry", feedEntry)
                    .add("ownId", ownId)
                    .toString();
        }
    }

    /**
     * Row for an entry owned by a super user, where the actor is shown as the author: authorName
     * and the author avatar come from the actor, while superUserName and the super user avatar
     * come from the owner. Follow state comes from the shared followedIdsObservable.
     */
    @Immutable
    public class FollowingSuperUserFeedEntryItem implements BaseAdapterItem, InsightProvider {

        @Nonnull
        private final FeedEntry feedEntry;
        @Nonnull
        private final Observable<Set<String>> followedIdsObservable;
        @Nonnull
        private final String ownId;

        public FollowingSuperUserFeedEntryItem(@Nonnull FeedEntry feedEntry,
                                               @Nonnull Observable<Set<String>> followedIdsObservable,
                                               @Nonnull String ownId) {
            this.feedEntry = Preconditions.checkNotNull(feedEntry);
            this.followedIdsObservable = Preconditions.checkNotNull(followedIdsObservable);
            this.ownId = Preconditions.checkNotNull(ownId);
        }

        @Nonnull
        public FeedEntry feedEntry() {
            return feedEntry;
        }

        /**
         * Maps each emitted set of followed ids to whether it contains the owner id. For example,
         * {"s1","s2"} with owner "s2" gives true. Each emission of the set yields one value, even
         * when the answer repeats.
         */
        @Nonnull
        public Observable<Boolean> followedObservable() {
            return followedIdsObservable.map(new Func1<Set<String>, Boolean>() {
                @Override
                public Boolean call(Set<String> strings) {
                    return strings.contains(feedEntry.owner().id());
                }
            });
        }

        /**
         * Depends only on the reposted flag, unlike the other feed rows, which also compare owner
         * and actor.
         */
        public boolean reshareLabelVisibility() {
            return feedEntry.reposted();
        }

        /**
         * The actor is shown as the author here, while the owner appears through superUserName.
         */
        @Nonnull
        public String authorName() {
            return feedEntry.actor().name();
        }

        @Nonnull
        public String superUserName() {
            return feedEntry.owner().name();
        }

        @Nonnull
        public String reshareText() {
            // Same rules as FeedEntryItem.reshareText. The owner is a super user in this row,
            // which makes the flag true and the text "You" whenever the entry is reposted.
            return feedEntry.reposted()
                    ? getTextWhenReshared(feedEntry.actor().name(), feedEntry.actor().id().equals(ownId)
                    || feedEntry.isAuthorFriend() || feedEntry.owner().isSuperUser())
                    : feedEntry.actor().name();
        }

        @Nonnull
        private String getTextWhenReshared(@Nonnull String actorName, boolean isAuthorFriend) {
            return !isAuthorFriend ? String.format("%s & You", actorName) : "You";
        }

        /**
         * Built on followedObservable and passes each value through Functions1.neg(), so each
         * subscription runs its own chain on followedIdsObservable.
         */
        @Nonnull
        public Observable<Boolean> notFollowedObservable() {
            return followedObservable().map(Functions1.neg());
        }

        /**
         * Unlike the other feed rows, a tap on this row emits the owner's id to openProfileSubject
         * instead of opening the entry.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> entryClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openProfileSubject.onNext(feedEntry.owner().id());
                }
            });
        }

        /**
         * Opens the actor's profile, while a tap on the row itself opens the owner's profile.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> avatarClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openProfileSubject.onNext(feedEntry.actor().id());
                }
            });
        }

        /**
         * Sends the owner id into the helper's follow observer; the screen learns of the outcome
         * only through the helper.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> followSuperUserClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    followSuperUsersHelper.followSuperUserObserver().onNext(feedEntry.owner().id());
                }
            });
        }

        /**
         * Emits the owner id, which the screen reads from shareSuperUserObservable.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> shareSuperUserClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    shareSuperUserSubject.onNext(feedEntry.owner().id());
                }
            });
        }

        @Override
        public boolean provideInsight() {
            return feedEntry.owner().isSuperUser();
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return this.feedEntry;
        }

        @Override
        public long adapterId() {
            return feedEntry.id().hashCode();
        }

        /**
         * Besides the entry id, the items must hold equal followedIdsObservable objects, so the
         * same entry paired with a different stream counts as a different row.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof FollowingSuperUserFeedEntryItem
                    && Objects.equal(feedEntry.id(), ((FollowingSuperUserFeedEntryItem) item).feedEntry.id())
                    && Objects.equal(followedIdsObservable, ((FollowingSuperUserFeedEntryItem) item).followedIdsObservable);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        /**
         * Compares the entry, the stream and ownId; hashCode uses the same three fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FollowingSuperUserFeedEntryItem)) return false;
            FollowingSuperUserFeedEntryItem that = (FollowingSuperUserFeedEntryItem) o;
            return Objects.equal(feedEntry, that.feedEntry) &&
                    Objects.equal(followedIdsObservable, that.followedIdsObservable) &&
                    Objects.equal(ownId, that.ownId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(feedEntry, followedIdsObservable, ownId);
        }

        @Override
        public String toString() {
            return "FollowingSuperUserFeedEntryItem{" +
                    "feedEntry=" + feedEntry +
                    ", followedIdsObservable=" + followedIdsObservable +
                    ", ownId='" + ownId + '\'' +
                    '}';
        }

        /**
         * Looks up the actor's avatar, while superUserAvatarObservable below looks up the owner's.
         */
        @Nonnull
        public Observable<UserAvatarHolder> authorAvatarObservable() {
            return usersAndContactsDao.forUser(feedEntry.actor().id()).userOrContactAvatar();
        }

        @Nonnull
        public Observable<UserAvatarHolder> superUserAvatarObservable() {
            return usersAndContactsDao.forUser(feedEntry.owner().id()).userOrContactAvatar();
        }
    }

    /**
     * Row for a super user entry in a suggestion list. Name and avatar come live from
     * usersAndContactDao, while role and followersCount come from the fixed SuperUser value.
     * matches compares only super user ids.
     */
    public class SuperUserItem implements BaseAdapterItem, InsightProvider {

        @Nonnull
        private final SuperUser superUser;
        @Nonnull
        private final Observable<Boolean> followedObservable;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao usersAndContactDao;

        private final boolean withDivider;

        public SuperUserItem(@Nonnull SuperUser superUser,
                             @Nonnull Observable<Boolean> followedObservable,
                             @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                             boolean withDivider) {
            this.superUser = superUser;
            this.followedObservable = followedObservable;
            this.usersAndContactDao = usersAndContactDao;
            this.withDivider = withDivider;
        }

        /**
         * Returns a copy with the divider turned on and leaves this item unchanged; no method
         * turns the divider off again.
         */
        @Nonnull
        public SuperUserItem withDivider() {
            return new SuperUserItem(this.superUser, this.followedObservable, this.usersAndContactDao, true);
        }

        @Nonnull
        public String id() {
            return superUser.id();
        }

        @Nonnull
        public Observable<UserAvatarHolder> avatarObservable() {
            return usersAndContactDao.userOrContactAvatar();
        }

        @Nonnull
        public Observable<String> nameObservable() {
            return this.usersAndContactDao.userNameObservable();
        }

        @Nonnull
        public String role() {
            return superUser.accountType();
        }

        @Nonnull
        public Observable<Boolean> followedObservable() {
            return this.followedObservable;
        }

        public int followersCount() {
            return superUser.followersCount();
        }

        public boolean showDivider() {
            return this.withDivider;
        }

        /**
         * Sends this super user's id into the helper's follow observer.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> followClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    followSuperUsersHelper.followSuperUserObserver().onNext(superUser.id());
                }
            });
        }

        /**
         * Opens the super user's own profile through openProfileSubject.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> photoClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openProfileSubject.onNext(superUser.id());
                }
            });
        }

        /**
         * Derived from the super user id alone, so changes in followers or divider keep the
         * adapter id.
         */
        @Override
        public long adapterId() {
            return superUser.id().hashCode();
        }

        @Override
        public boolean provideInsight() {
            return false;
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return null;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof SuperUserItem
                    && Objects.equal(this.superUser.id(), ((SuperUserItem) item).superUser.id());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return this.equals(item);
        }

        /**
         * Ignores usersAndContactDao. Turning the divider on makes equals false while matches
         * stays true, so the list treats it as the same row with changed content.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SuperUserItem)) return false;
            SuperUserItem that = (SuperUserItem) o;
            return withDivider == that.withDivider &&
                    Objects.equal(superUser, that.superUser) &&
                    Objects.equal(followedObservable, that.followedObservable);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(superUser, followedObservable, withDivider);
        }

        @Override
        public String toString() {
            return "SuperUserItem{" +
                    "superUser=" + superUser +
                    ", followedIdsObservable=" + followedObservable +
                    ", withDivider=" + withDivider +
                    '}';
        }
    }

    /**
     * Header row whose tap emits null to seeAllSuperUsersClickSubject. Its adapterId is 0, unlike
     * the -1 of the placeholder rows, and any two headers match and count as the same.
     */
    public final class SuperUsersSeeAllHeaderItem implements BaseAdapterItem, InsightProvider {

        @CheckReturnValue
        @Nonnull
        public Observer<Object> seeAllClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    seeAllSuperUsersClickSubject.onNext(null);
                }
            });
        }

        @Override
        public long adapterId() {
            return 0;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
            return baseAdapterItem instanceof SuperUsersSeeAllHeaderItem;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            return baseAdapterItem instanceof SuperUsersSeeAllHeaderItem;
        }

        @Override
        public boolean provideInsight() {
            return false;
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return null;
        }
    }

    /**
     * Wraps a nested list of rows. The list reference is kept as passed, so later changes to that
     * list alter equals, hashCode and adapterId.
     */
    public final class ExploreSuperUsersItem implements BaseAdapterItem, InsightProvider {

        @Nonnull
        private final List<BaseAdapterItem> superUsers;

        public ExploreSuperUsersItem(@Nonnull List<BaseAdapterItem> superUsers) {
            this.superUsers = superUsers;
        }

        /**
         * Observable.just emits the list once and then completes, for each subscriber.
         */
        @Nonnull
        public Observable<List<BaseAdapterItem>> superUsers() {
            return Observable.<List<BaseAdapterItem>>just(superUsers);
        }

        /**
         * Shares seeAllSuperUsersClickSubject with SuperUsersSeeAllHeaderItem, so both rows lead
         * to the same screen event.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> seeAllClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    seeAllSuperUsersClickSubject.onNext(null);
                }
            });
        }

        /**
         * Uses List.hashCode, which is computed from the elements, so the adapter id changes
         * whenever the contents change. An empty list gives 1.
         */
        @Override
        public long adapterId() {
            return superUsers.hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof ExploreSuperUsersItem
                    && Objects.equal(superUsers, ((ExploreSuperUsersItem) item).superUsers);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            return equals(baseAdapterItem);
        }

        @Override
        public boolean provideInsight() {
            return false;
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ExploreSuperUsersItem)) return false;
            ExploreSuperUsersItem that = (ExploreSuperUsersItem) o;
            return Objects.equal(superUsers, that.superUsers);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(superUsers);
        }

        @Override
        public String toString() {
            return "ExploreSuperUsersItem{" +
                    "superUsers=" + superUsers +
                    '}';
        }
    }

    /**
     * Row holding a list of tag rows plus a layout flag. matches compares only the lists, while
     * equals also compares horizontal, so flipping the orientation keeps the row but marks its
     * content as changed.
     */
    public final class TrendingTagsItem implements BaseAdapterItem, InsightProvider {

        @Nonnull
        private final List<BaseAdapterItem> trendingTags;

        private final boolean horizontal;

        public TrendingTagsItem(@Nonnull List<BaseAdapterItem> trendingTags, boolean horizontal) {
            this.trendingTags = trendingTags;
            this.horizontal = horizontal;
        }

        /**
         * Emits the stored list once per subscriber and then completes.
         */
        @Nonnull
        public Observable<List<BaseAdapterItem>> trendingTagsObservable() {
            return Observable.<List<BaseAdapterItem>>just(trendingTags);
        }

        public boolean horizontal() {
            return horizontal;
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> seeAllClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    seeAllTrendingTagsClickSubject.onNext(null);
                }
            });
        }

        /**
         * Computed from the list contents, as in ExploreSuperUsersItem, so a changed list gets a
         * new adapter id.
         */
        @Override
        public long adapterId() {
            return trendingTags.hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
            return baseAdapterItem instanceof TrendingTagsItem
                    && Objects.equal(trendingTags, ((TrendingTagsItem) baseAdapterItem).trendingTags);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            return this.equals(baseAdapterItem);
        }

        @Override
        public boolean provideInsight() {
            return false;
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TrendingTagsItem)) return false;
            TrendingTagsItem that = (TrendingTagsItem) o;
            return horizontal == that.horizontal &&
                    Objects.equal(trendingTags, that.trendingTags);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(trendingTags, horizontal);
        }

        @Override
        public String toString() {
            return "TrendingTagsItem{" +
                    "trendingTags=" + trendingTags +
                    ", horizontal=" + horizontal +
                    '}';
        }
    }

    /**
     * Stateless placeholder row with adapterId -1, the same value as the padding and progress
     * rows. Any two FakeItems both match and count as the same.
     */
    public final class FakeItem implements BaseAdapterItem, InsightProvider {

        @Override
        public long adapterId() {
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
            return baseAdapterItem instanceof FakeItem;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            return baseAdapterItem instanceof FakeItem;
        }

        @Override
        public boolean provideInsight() {
            return false;
        }

        @Nullable
        @Override
        public FeedEntry entryForInsights() {
            return null;
        }
    }

    /**
     * Contract with a single method that receives a feed entry id; the presenter holds no instance
     * of it.
     */
    public interface TimelinePostNotificationHelper {
        void createFailedFeedNotification(@Nonnull String feedEntryId);
    }
}
