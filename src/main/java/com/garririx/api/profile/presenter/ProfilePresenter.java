/*
 * Builds the reactive view state for a user profile screen. The outer presenter holds shared data
 * sources and forwards timeline click streams, and getForUser creates a per-user inner presenter.
 * The inner presenter turns view input pushed into its subjects into actions on the DAOs and
 * helpers. It also combines user, current-user, block, follow and network streams into the outputs
 * the view binds to. Its constructor links several input subjects to their DAO observers at once,
 * while subscribe() must be called to start the helper subscriptions and the start-chat enable
 * loop. The timeline output merges feed entries, suggestion and tag blocks, a header padding item
 * and an optional progress footer into one adapter list delivered on the UI scheduler.
 */
package com.garririx.api.profile.presenter;

import com.qualarel.chat.model.PresenceMessage;
import com.qualarel.chat.model.presence.PresenceServerMessage;
import com.qualarel.garririx.ChatStartHelper;
import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.avatars.UserCoverHolder;
import com.qualarel.garririx.helper.EmptyItem;
import com.qualarel.garririx.model.Contact;
import com.qualarel.garririx.model.PhoneNumber;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.garririx.model.User;
import com.qualarel.garririx.model.UserWithStatus;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.Size;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.functions.Functions3;
import com.qualarel.rx.functions.ThreeParams;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.garririx.api.PresenceEncapsulator;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.retrofit.model.TrendingTag;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.superUser.dao.FollowSuperUsersHelper;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.TrendingTagsHelperPresenter;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.JidRemover;
import com.garririx.model.PhoneContactsDao;
import com.garririx.model.PostCountDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.pcollections.TreePVector;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func6;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

/**
 * Holds the DAOs, size provider and helpers shared by every per-user presenter it creates. The
 * inner class reads these fields directly, so one outer instance backs any number of
 * ProfileForUserPresenter objects. The click-stream getters here pass TimelineBasePresenter's
 * streams through unchanged, except followedSuperUserToastObservable, which also moves delivery to
 * the UI scheduler.
 */
public class ProfilePresenter {

    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final ContactsDao contactsDao;
    @Nonnull
    private final UsersAndContactsDao usersAndContactsDao;
    @Nonnull
    private final PhoneContactsDao phoneContactsDao;
    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final BlockedDao blockedDao;
    @Nonnull
    private final HiddenUsersDao hiddenUsersDao;
    @Nonnull
    private final PostCountDao postCountDao;
    @Nonnull
    private final CurrentUserDao currentUserDao;
    @Nonnull
    private final ChatStartHelper chatStartHelper;
    @Nonnull
    private final SuperUsersDao superUsersDao;
    @Nonnull
    private final SubscribedSuperUsersDao subscribedSuperUsersDao;
    @Nonnull
    private final Sizes sizes;
    @Nonnull
    private final TrendingTagsHelperPresenter trendingTagsHelperPresenter;
    /**
     * Taken from the provider once at construction and shared by every click handler that needs
     * the network state; each click reads only its first emission.
     */
    @Nonnull
    private final Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable;
    @Nonnull
    private final TimelineBasePresenter timelineBasePresenter;
    @Nonnull
    private final PresenceEncapsulator presenceEncapsulator;
    @Nonnull
    private final FollowSuperUsersHelper followSuperUsersHelper;

    /**
     * Injection constructor: it stores the collaborators and calls
     * networkObservableProvider.networkObservable() once, but subscribes to nothing itself.
     */
    @Inject
    public ProfilePresenter(@UiScheduler @Nonnull Scheduler uiScheduler,
                            @Nonnull ContactsDao contactsDao,
                            @Nonnull NetworkObservableProvider networkObservableProvider,
                            @Nonnull UsersAndContactsDao usersAndContactsDao,
                            @Nonnull PhoneContactsDao phoneContactsDao,
                            @Nonnull TimelineDao timelineDao,
                            @Nonnull BlockedDao blockedDao,
                            @Nonnull HiddenUsersDao hiddenUsersDao,
                            @Nonnull PostCountDao postCountDao,
                            @Nonnull CurrentUserDao currentUserDao,
                            @Nonnull ChatStartHelper chatStartHelper,
                            @Nonnull SuperUsersDao superUsersDao,
                            @Nonnull SubscribedSuperUsersDao subscribedSuperUsersDao,
                            @Nonnull TimelineBasePresenter timelineBasePresenter,
                            @Nonnull Sizes sizes,
                            @Nonnull PresenceEncapsulator presenceEncapsulator,
                            @Nonnull FollowSuperUsersHelper followSuperUsersHelper,
                            @Nonnull TrendingTagsHelperPresenter trendingTagsHelperPresenter) {
        this.uiScheduler = uiScheduler;
        this.contactsDao = contactsDao;
        this.usersAndContactsDao = usersAndContactsDao;
        this.phoneContactsDao = phoneContactsDao;
        this.timelineDao = timelineDao;
        this.blockedDao = blockedDao;
        this.hiddenUsersDao = hiddenUsersDao;
        this.postCountDao = postCountDao;
        this.currentUserDao = currentUserDao;
        this.chatStartHelper = chatStartHelper;
        this.superUsersDao = superUsersDao;
        this.subscribedSuperUsersDao = subscribedSuperUsersDao;
        this.sizes = sizes;
        this.trendingTagsHelperPresenter = trendingTagsHelperPresenter;
        this.networkStatusObservable = networkObservableProvider.networkObservable();
        this.timelineBasePresenter = timelineBasePresenter;
        this.presenceEncapsulator = presenceEncapsulator;
        this.followSuperUsersHelper = followSuperUsersHelper;
    }

    @Nonnull
    public Observable<Object> seeAllSuperUsersObservable() {
        return timelineBasePresenter.seeAllSuperUsersObservable();
    }

    @Nonnull
    public Observable<Object> seeAllTrendingtagsObservable() {
        return timelineBasePresenter.seeAllTrendingtagsObservable();
    }

    @Nonnull
    public Observable<String> trendingTagClickObservable() {
        return trendingTagsHelperPresenter.trendingTagClickObservable();
    }

    /**
     * Passes the id to JidRemover.checkIfId, then builds a new per-user presenter. Each call
     * creates new subjects and reruns the constructor wiring, so a view should keep the returned
     * instance rather than call this again for the same user.
     */
    @Nonnull
    public ProfileForUserPresenter getForUser(@Nonnull String userId) {
        JidRemover.checkIfId(userId);
        return new ProfileForUserPresenter(userId);
    }

    @Nonnull
    public Observable<String> openEntryObservable() {
        return timelineBasePresenter.openEntryObservable();
    }

    @Nonnull
    public Observable<TimelineBasePresenter.ShareDataHolder> shareEntryObservable() {
        return timelineBasePresenter.shareEntryObservable();
    }

    @Nonnull
    public Observable<TimelineBasePresenter.VideoDataHolder> playVideoObservable() {
        return timelineBasePresenter.playVideoObservable();
    }

    @Nonnull
    public Observable<String> shareSuperUserObservable() {
        return timelineBasePresenter.shareSuperUserObservable();
    }

    /**
     * The only delegate here that changes delivery: subscribers of the toast stream run on the UI
     * scheduler.
     */
    @Nonnull
    public Observable<String> followedSuperUserToastObservable() {
        return timelineBasePresenter.followedSuperUserToastObservable()
                .observeOn(uiScheduler);
    }

    @Nonnull
    public Observable<TimelineBasePresenter.LongClickDataHolder> longClickObservable() {
        return timelineBasePresenter.longClickObservable();
    }

    @Nonnull
    public Observable<ThreeParams<ViewKeeper, String, Integer>> openGalleryObservable() {
        return timelineBasePresenter.openGalleryObservable();
    }

    /**
     * Pixel sizes and a scale factor supplied by the view layer. As the inner presenter's header
     * and padding code shows, the Su variants are picked when the profile user is a super user,
     * and profileHeaderOwn when the profile is the current user's own.
     */
    public interface Sizes {
        float avatarScale();
        int backgroundMaskHeight();
        int backgroundMaskHeightSu();
        int profileHeader();
        int profileHeaderOwn();
        int profileHeaderSu();
        int profileAvatarMarginTop();
        int profileAvatarMarginTopSu();
    }

    /**
     * Immutable set of ten visibility flags for the profile menu, produced by
     * menuItemsVisibilitiesObservable. The constructor takes ten booleans in a fixed order, so a
     * caller that swaps two arguments still compiles but shows the wrong items.
     */
    public static class PopupMenuData {

        private final boolean addContactVisible;
        private final boolean blockContactVisible;
        private final boolean unblockContactVisible;
        private final boolean hideContactVisible;
        private final boolean unhideContactVisible;
        private final boolean followVisible;
        private final boolean unfollowVisible;
        private final boolean subscribeVisible;
        private final boolean unsubscribeVisible;
        private final boolean shareVisible;


        public PopupMenuData(boolean addContactVisible, boolean blockContactVisible,
                             boolean unblockContactVisible,
                             boolean hideContactVisible, boolean unhideContactVisible,
                             boolean followVisible,
                             boolean unfollowVisible, boolean subscribeVisible,
                             boolean unsubscribeVisible,
                             boolean shareVisible) {
            this.addContactVisible = addContactVisible;
            this.blockContactVisible = blockContactVisible;
            this.unblockContactVisible = unblockContactVisible;
            this.hideContactVisible = hideContactVisible;
            this.unhideContactVisible = unhideContactVisible;
            this.followVisible = followVisible;
            this.unfollowVisible = unfollowVisible;
            this.subscribeVisible = subscribeVisible;
            this.unsubscribeVisible = unsubscribeVisible;
            this.shareVisible = shareVisible;
        }

        public boolean followVisible() {
            return followVisible;
        }

        public boolean shareVisible() {
            return shareVisible;
        }

        public boolean unfollowVisible() {
            return unfollowVisible;
        }

        public boolean subscribeVisible() {
            return subscribeVisible;
        }

        public boolean unsubscribeVisible() {
            return unsubscribeVisible;
        }

        public boolean addContactVisible() {
            return addContactVisible;
        }

        public boolean blockContactVisible() {
            return blockContactVisible;
        }

        public boolean unblockContactVisible() {
            return unblockContactVisible;
        }

        public boolean hideContactVisible() {
            return hideContactVisible;
        }

        public boolean unhideContactVisible() {
            return unhideContactVisible;
        }
    }


    /**
     * Per-user presenter bound to one userId. Input arrives through Observer getters backed by
     * subjects, and output is built by combining DAO streams. Most output methods assemble a new
     * chain on each call, while timelineObservable, contactPhoneNumbersObservable and
     * openChatObservable are assembled once in the constructor and returned as they are.
     */
    public class ProfileForUserPresenter {

        @Nonnull
        private final PublishSubject<Object> callClickSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> videoClickSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> avatarClickSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Size> imageViewSizeSubject = PublishSubject.create();
        /**
         * Starts at 0 so the combined height streams can emit before the view reports a real
         * status bar height; new subscribers receive the latest value at once.
         */
        @Nonnull
        private final BehaviorSubject<Integer> statusBarHeightSubject = BehaviorSubject.create(0);
        @Nonnull
        private final PublishSubject<Object> messageClickSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> addUserSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> hideUserSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> unhideUserSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> followSuSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> unfollowSuSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> subscribeSuClickSubject = PublishSubject.create();
        /**
         * Sends the confirmed unsubscribe to the DAO. unsubscribeSuClickSubject below only echoes
         * the menu click back to the view through unsubscribeDialogObservable, so that click alone
         * changes no subscription.
         */
        @Nonnull
        private final PublishSubject<Object> unsubscribeSuSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> unsubscribeSuClickSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> fabClickSubject = PublishSubject.create();
        /**
         * Same pattern as the status bar subject: it starts at 0 and replays the latest toolbar
         * height to each new subscriber.
         */
        @Nonnull
        private final BehaviorSubject<Integer> toolbarHeightSubject = BehaviorSubject.create(0);
        /**
         * True means starting a chat is enabled. subscribe() pushes false on each message click
         * and true again when the chat-start chain emits, so before any click it stays at its
         * initial true.
         */
        @Nonnull
        private final BehaviorSubject<Boolean> openChatEnabledSubject = BehaviorSubject.create(true);
        /**
         * Has no initial value, so showSuperUserBlurredCoverObservable emits nothing until the
         * view reports the name view's Y position at least once.
         */
        @Nonnull
        private final PublishSubject<Float> nameTextViewYSubject = PublishSubject.create();
        @Nonnull
        private final String userId;
        /**
         * Assembled once in the constructor. userTimeline, the progress and empty-state outputs
         * and emptyTimelineVisibilityObservable all map this same chain, and each subscription to
         * them runs the whole combine pipeline again.
         */
        @Nonnull
        private final Observable<List<BaseAdapterItem>> timelineObservable;
        @Nonnull
        private final BlockedDao.BlockedUserDao blockedUserDao;
        @Nonnull
        private final PostCountDao.PostCountDaoForUser postCountDaoForUser;
        @Nonnull
        private final TimelineDao.TimelineForUserDao timelineForUserDao;
        @Nonnull
        private final Observable<List<PhoneNumber>> contactPhoneNumbersObservable;
        /**
         * Message clicks mapped to this presenter's userId and passed through chatStartHelper's
         * transformer into ByteString results. Nothing flows until subscribe() or a caller of
         * startChatObservable subscribes.
         */
        @Nonnull
        private final Observable<ByteString> openChatObservable;

        /**
         * Builds the per-user DAO views and subscribes the action subjects to their DAO observers.
         * It also assembles the timeline, phone-number and chat streams. The action subscriptions
         * made here are not kept, so they stay active as long as their subjects are reachable,
         * whether or not subscribe() is called.
         */
        @SuppressWarnings("unchecked")
        public ProfileForUserPresenter(@Nonnull final String userId) {
            JidRemover.checkIfId(userId);
            this.userId = userId;

            // Per-user DAO views are fetched once. blockUser, unblockUser and their error streams
            // use blockedUserDao, while blockedUser() goes through blockedDao with the same id.
            blockedUserDao = blockedDao.blockedDaoForUser(userId);
            postCountDaoForUser = postCountDao.postCountForUser(userId);

            // Each add click calls contactsDao.addContact(userId). Because of flatMap, repeated
            // clicks run side by side, and their responses are discarded since subscribe() gets no
            // handlers.
            addUserSubject
                    .flatMap(new Func1<Object, Observable<ResponseOrError<Object>>>() {
                        @Override
                        public Observable<ResponseOrError<Object>> call(Object o) {
                            return contactsDao.addContact(userId);
                        }
                    })
                    .subscribe();

            timelineForUserDao = timelineDao.forUser(userId);

            // Set of ids of followed super users, rebuilt on each successful follow-list emission.
            // It filters already-followed users out of suggestion blocks in each feed snapshot and
            // is also handed, as a live stream, to FollowingSuperUserFeedEntryItem.
            final Observable<Set<String>> followedIdsObservable =
                    superUsersDao.followedSuperUsersObservable()
                            .compose(ResponseOrError.<List<SuperUser>>onlySuccess())
                            .flatMap(new Func1<List<SuperUser>, Observable<Set<String>>>() {
                                @Override
                                public Observable<Set<String>> call(List<SuperUser> superUserList) {
                                    // Flattens the list to ids and collects them into an
                                    // ImmutableSet, so duplicates collapse and contains() is a
                                    // hash lookup; for example, ids a, b, a give the set {a, b}.
                                    return Observable.from(superUserList)
                                            .map(new Func1<SuperUser, String>() {
                                                @Override
                                                public String call(SuperUser superUser) {
                                                    return superUser.id();
                                                }
                                            })
                                            .toList()
                                            .map(new Func1<List<String>, Set<String>>() {
                                                @Override
                                                public Set<String> call(List<String> strings) {
                                                    return ImmutableSet.copyOf(strings);
                                                }
                                            });
                                }
                            })
                            .compose(ObservableExtensions.<Set<String>>behaviorRefCount());

            // Only the id matters to the feed, so distinctUntilChanged stops other updates to the
            // current user's data from rebuilding every feed item.
            Observable<String> currentUserIdObservable = currentUserDao.userDataObservable().map(new Func1<CurrentUserDao.CurrentUser, String>() {
                @Override
                public String call(CurrentUserDao.CurrentUser currentUser) {
                    return currentUser.userId();
                }
            }).distinctUntilChanged();

            // Rebuilds the whole adapter list whenever the current user id, a successful timeline
            // result or the followed set changes; combineLatest emits nothing until all three have
            // emitted once. Each FeedEntry is mapped by its verb to a short list of items, and
            // these lists are joined in feed order.
            final Observable<List<BaseAdapterItem>> feedEntriesObservable =
                    Observable.combineLatest(currentUserIdObservable,
                                             timelineForUserDao.userTimeline()
                                                     .compose(ResponseOrError.<List<FeedEntry>>onlySuccess()),
                                             followedIdsObservable,
                                             Functions3.<String, List<FeedEntry>, Set<String>>threeParams())
                            .flatMap(new Func1<ThreeParams<String, List<FeedEntry>, Set<String>>, Observable<List<BaseAdapterItem>>>() {
                                @Override
                                public Observable<List<BaseAdapterItem>> call(final ThreeParams<String, List<FeedEntry>, Set<String>> threeParams) {
                                    // Observable.from over a finite list completes, which toList
                                    // below needs before it can emit; the inner chain uses no
                                    // scheduler, so one snapshot is processed in a single pass.
                                    return Observable
                                            .from(threeParams.param2())
                                            .map(new Func1<FeedEntry, List<BaseAdapterItem>>() {
                                                @Override
                                                public List<BaseAdapterItem> call(FeedEntry input) {
                                                    final ImmutableList<BaseAdapterItem> list;
                                                    // A follow entry becomes one
                                                    // FollowingSuperUserFeedEntryItem, which gets the
                                                    // live followed-id stream rather than this
                                                    // snapshot's set, plus the current user id.
                                                    if ("follow".equals(input.verb())) {
                                                        list = ImmutableList.of(timelineBasePresenter.new FollowingSuperUserFeedEntryItem(input,
                                                                                                                                          followedIdsObservable,
                                                                                                                                          threeParams.param1()));
                                                    } else if (("who_to_follow_horizontal".equals(input.verb())
                                                            || "who_to_follow_vertical".equals(input.verb()))
                                                            && input.superUsers() != null) {
                                                        // Reached only for the two suggestion verbs with a
                                                        // non-null superUsers list. A suggestion entry whose
                                                        // list is null falls through to the final else and
                                                        // becomes a plain FeedEntryItem.
                                                        List<SuperUser> superUsers = input.superUsers();
                                                        assert superUsers != null;
                                                        // Drops null entries and any super user the current
                                                        // user already follows, using this snapshot's set;
                                                        // for example, suggestions a, b, c with followed {b}
                                                        // leave a and c.
                                                        final ImmutableList<SuperUser> filtered = ImmutableList.copyOf(Collections2.filter(superUsers,
                                                                                                                                           new Predicate<SuperUser>() {
                                                                                                                                               @Override
                                                                                                                                               public boolean apply(
                                                                                                                                                       @Nullable SuperUser input
                                                                                                                                               ) {
                                                                                                                                                   return input != null
                                                                                                                                                           && !threeParams
                                                                                                                                                           .param3()
                                                                                                                                                           .contains(input.id());
                                                                                                                                               }
                                                                                                                                           }));
                                                        // Wraps each remaining suggestion in a SuperUserItem
                                                        // fed with that user's live following state and
                                                        // user-or-contact data. copyOf walks Guava's lazy
                                                        // transformed view once, so each item is created a
                                                        // single time.
                                                        final ImmutableList<BaseAdapterItem> transformed = ImmutableList.copyOf(Collections2.transform(filtered,
                                                                                                                                                              new Function<SuperUser, BaseAdapterItem>() {
                                                                                                                                                                  @Nullable
                                                                                                                                                                  @Override
                                                                                                                                                                  public BaseAdapterItem apply(
                                                                                                                                                                          @Nullable SuperUser input
                                                                                                                                                                  ) {
                                                                                                                                                                      assert input !=
                                                                                                                                                                              null;
                                                                                                                                                                      return timelineBasePresenter.new SuperUserItem(
                                                                                                                                                                              input,
                                                                                                                                                                              superUsersDao.forUser(input.id())
                                                                                                                                                                                      .followingObservable(),
                                                                                                                                                                              usersAndContactsDao.forUser(input.id()),
                                                                                                                                                                              false
                                                                                                                                                                      );
                                                                                                                                                                  }
                                                                                                                                                              }));
                                                        // Horizontal suggestions keep every remaining user,
                                                        // wrapped in a single ExploreSuperUsersItem.
                                                        if (transformed.size() > 0
                                                                && "who_to_follow_horizontal".equals(input.verb())) {
                                                            list = ImmutableList.of(timelineBasePresenter.new ExploreSuperUsersItem(ImmutableList
                                                                                                                                            .copyOf(
                                                                                                                                                    transformed)));
                                                        } else if (transformed.size() > 0
                                                                && "who_to_follow_vertical".equals(input.verb())) {
                                                            // Vertical suggestions show at most four users under
                                                            // a see-all header, with the last one shown replaced
                                                            // by its withDivider copy. For seven remaining users
                                                            // the list is header, users 1 to 3, then user 4 with
                                                            // divider. For one user it is the header followed by
                                                            // that user with divider.
                                                            final ImmutableList<BaseAdapterItem> elements = FluentIterable.from(transformed)
                                                                    .limit(4)
                                                                    .toList();
                                                            // The cast holds because every element of
                                                            // transformed, and so of elements, is built as a
                                                            // SuperUserItem. getLast cannot fail here, since
                                                            // this branch requires a non-empty list.
                                                            final TimelineBasePresenter.SuperUserItem item = (TimelineBasePresenter.SuperUserItem) Iterables
                                                                    .getLast(elements);
                                                            final BaseAdapterItem lastWithDivider = item.withDivider();

                                                            // TreePVector.minus with an int argument removes the
                                                            // element at that index, so this adds every element
                                                            // except the last, which is then added again as its
                                                            // divider copy.
                                                            list = ImmutableList.<BaseAdapterItem>builder()
                                                                    .add(timelineBasePresenter.new SuperUsersSeeAllHeaderItem())
                                                                    .addAll(TreePVector.from(elements).minus(elements.size() - 1))
                                                                    .add(lastWithDivider)
                                                                    .build();
                                                        } else {
                                                            // Either suggestion verb ends here when filtering
                                                            // leaves no one, for example when the current user
                                                            // already follows every suggested account. The block
                                                            // is then a single EmptyItem rather than a bare
                                                            // header.
                                                            list = ImmutableList.<BaseAdapterItem>of(new EmptyItem());
                                                        }
                                                    } else if (("trending_tags".equals(input.verb())
                                                            || "featured_tags".equals(input.verb())) && input.trendingTags() != null) {
                                                        // Reached only for the two tag verbs with a non-null
                                                        // trendingTags list; a null list falls through to
                                                        // the final else, as in the suggestion case.
                                                        List<TrendingTag> trendingTags = input.trendingTags();
                                                        assert trendingTags != null;
                                                        final ImmutableList<BaseAdapterItem> trendingTagItems = ImmutableList.copyOf(Collections2.transform(trendingTags,
                                                                                                                                                            new Function<TrendingTag, BaseAdapterItem>() {
                                                                                                                                                                @Nullable
                                                                                                                                                                @Override
                                                                                                                                                                public BaseAdapterItem apply(
                                                                                                                                                                        @Nullable TrendingTag input
                                                                                                                                                                ) {
                                                                                                                                                                    return trendingTagsHelperPresenter.new TrendingTagItem(
                                                                                                                                                                            input);
                                                                                                                                                                }
                                                                                                                                                            }));
                                                        // The first four tag items, used only for the
                                                        // non-horizontal trending_tags block.
                                                        final ImmutableList<BaseAdapterItem>
                                                                limitedTrendingTags =
                                                                FluentIterable.from(trendingTagItems)
                                                                        .limit(4)
                                                                        .toList();
                                                        // featured_tags is flagged horizontal and keeps
                                                        // every tag, while trending_tags is not horizontal
                                                        // and keeps at most four. For example, seven tags
                                                        // give seven items under featured_tags and four
                                                        // under trending_tags.
                                                        final boolean horizontal =
                                                                "featured_tags".equals(
                                                                        input.verb());
                                                        list = ImmutableList.of(
                                                                timelineBasePresenter.new TrendingTagsItem(
                                                                        horizontal ?
                                                                                trendingTagItems :
                                                                                limitedTrendingTags,
                                                                        horizontal));
                                                    } else if ("video".equals(input.verb())) {
                                                        // Video entries get their own item type, built with
                                                        // the current user id as the default item is.
                                                        list = ImmutableList.of(timelineBasePresenter.new VideoFeedEntryItem(input,
                                                                                                                                      threeParams.param1()));
                                                    } else {
                                                        // Any other verb, plus suggestion or tag entries
                                                        // that lack their lists, becomes a standard
                                                        // FeedEntryItem built with the current user id.
                                                        list = ImmutableList.of(timelineBasePresenter.new FeedEntryItem(input,
                                                                                                                                 threeParams.param1()));
                                                    }
                                                    return list;
                                                }
                                            })
                                            .toList()
                                            .flatMap(new Func1<List<List<BaseAdapterItem>>, Observable<List<BaseAdapterItem>>>() {
                                                @Override
                                                public Observable<List<BaseAdapterItem>> call(List<List<BaseAdapterItem>> lists) {
                                                    // Joins the per-entry lists in order. scan starts
                                                    // from an empty list and appends each next list, and
                                                    // last keeps only the final total. For entry lists
                                                    // [A] and [B, C], scan yields [], [A], [A, B, C] and
                                                    // last emits [A, B, C]; an empty feed yields just
                                                    // the empty seed.
                                                    return Observable.from(lists)
                                                            .scan(ImmutableList.of(),
                                                                  new Func2<List<BaseAdapterItem>,
                                                                          List<BaseAdapterItem>,
                                                                          List<BaseAdapterItem>>() {
                                                                      @Override
                                                                      public List<BaseAdapterItem> call(
                                                                              List<BaseAdapterItem> accumulated,
                                                                              List<BaseAdapterItem> next
                                                                      ) {
                                                                          return ImmutableList.<BaseAdapterItem>builder()
                                                                                  .addAll(accumulated)
                                                                                  .addAll(next).build();
                                                                      }
                                                                  })
                                                            .last();
                                                }
                                            });
                                }
                            });


            // One padding item whose height depends on whose profile this is. It waits until both
            // the current user data and the profile user have arrived, and is rebuilt when either
            // changes.
            final Observable<BaseAdapterItem> fakeHeaderItem = Observable.combineLatest(currentUserDao.userDataObservable(),
                                                                                        superUser(),
                                                                                        new Func2<CurrentUserDao.CurrentUser,
                                                                                                Boolean,
                                                                                                BaseAdapterItem>() {
                                                                                            @Override
                                                                                            public BaseAdapterItem call(
                                                                                                    CurrentUserDao.CurrentUser currentUser,
                                                                                                    Boolean isSuperUser
                                                                                            ) {
                                                                                                // Own profile is checked first, so viewing your own
                                                                                                // page uses profileHeaderOwn even if you are a super
                                                                                                // user. Other super users get profileHeaderSu and
                                                                                                // everyone else gets profileHeader;
                                                                                                // userTimelineTopPaddingObservable repeats this same
                                                                                                // choice.
                                                                                                int headerHeight = Objects
                                                                                                        .equal(userId,
                                                                                                               currentUser
                                                                                                                       .userId()) ?
                                                                                                        sizes
                                                                                                                .profileHeaderOwn() :
                                                                                                        isSuperUser ?
                                                                                                                sizes
                                                                                                                        .profileHeaderSu() :
                                                                                                                sizes
                                                                                                                        .profileHeader();
                                                                                                return timelineBasePresenter.new FakePaddingItem(
                                                                                                        headerHeight);
                                                                                            }
                                                                                        });

            // Final adapter list: the header padding item, then the feed items, then a progress
            // footer while the has-more stream reports more pages. Delivery moves to the UI
            // scheduler, and NiceErrorOperator is applied with the given tag.
            timelineObservable = Observable.combineLatest(feedEntriesObservable,
                                                          timelineForUserDao.userTimelineHasMoreItemsObservable()
                                                                  .map(new Func1<ResponseOrError<Boolean>, Boolean>() {
                                                                      @Override
                                                                      public Boolean call(
                                                                              ResponseOrError<Boolean> booleanResponseOrError
                                                                      ) {
                                                                          // An error result hides the footer; the &&
                                                                          // short-circuits, so data() is read only from
                                                                          // successful results.
                                                                          return !booleanResponseOrError
                                                                                  .isError() &&
                                                                                  booleanResponseOrError.data();
                                                                      }
                                                                  }),
                                                          fakeHeaderItem,
                                                          new Func3<List<BaseAdapterItem>, Boolean, BaseAdapterItem, List<BaseAdapterItem>>() {
                                                              @Override
                                                              public ImmutableList<BaseAdapterItem> call(
                                                                      List<BaseAdapterItem> adapterItems,
                                                                      Boolean footerVisibility,
                                                                      BaseAdapterItem fakeHeaderItem
                                                              ) {
                                                                  // An empty feed gives an empty list with no header
                                                                  // or footer, which the empty-state outputs detect
                                                                  // with isEmpty(). Three feed items with more pages
                                                                  // available give five entries: header, three items,
                                                                  // footer.
                                                                  return adapterItems.isEmpty() ? ImmutableList.<BaseAdapterItem>of() :
                                                                         footerVisibility ? ImmutableList
                                                                                 .<BaseAdapterItem>builder()
                                                                                 .add(fakeHeaderItem)
                                                                                 .addAll(adapterItems)
                                                                                 .add(timelineBasePresenter.new ProgressFooterItem())
                                                                                 .build()
                                                                                          : ImmutableList
                                                                                 .<BaseAdapterItem>builder()
                                                                                 .add(fakeHeaderItem)
                                                                                 .addAll(adapterItems)
                                                                                 .build();
                                                              }
                                                          })
                            .observeOn(uiScheduler)
                            .lift(NiceErrorOperator.<List<BaseAdapterItem>>niceErrorOperator("ProfilePresenter-timelineObservable",
                                                                                             null));

            // Phone numbers of the device contact linked to this user, looked up only when the
            // user record has a raw contact id. distinctUntilChanged runs before the null filter,
            // so a repeated id is not queried again, but the sequence A, null, A queries A twice
            // because the null separates the two.
            contactPhoneNumbersObservable = userData()
                    .map(new Func1<User, String>() {
                        @Nullable
                        @Override
                        public String call(User user) {
                            return user.rawContactId();
                        }
                    })
                    .distinctUntilChanged()
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            return s != null;
                        }
                    })
                    .flatMap(new Func1<String, Observable<List<PhoneNumber>>>() {
                        @Override
                        public Observable<List<PhoneNumber>> call(String rawContactId) {
                            return phoneContactsDao.contactDao(rawContactId)
                                    .getPhoneNumbersByContactId();
                        }
                    });

            // Hide sends a one-element set while unhide sends a single id, matching the types of
            // the two hiddenUsersDao observers.
            hideUserSubject
                    .map(mapToUserIdSet())
                    .subscribe(hiddenUsersDao.hideUser());

            unhideUserSubject
                    .map(mapToUserId())
                    .subscribe(hiddenUsersDao.unhideUser());

            // Follow and unfollow clicks ignore their payload and are mapped to this profile's
            // userId before reaching the FollowSuperUsersHelper observers.
            unfollowSuSubject
                    .map(Functions1.returnJust(userId))
                    .subscribe(followSuperUsersHelper.unfollowSuperUserObserver());

            followSuSubject
                    .map(Functions1.returnJust(userId))
                    .subscribe(followSuperUsersHelper.followSuperUserObserver());

            // Subscribe and confirmed-unsubscribe clicks likewise become userId and go to the
            // SubscribedSuperUsersDao observers.
            subscribeSuClickSubject
                    .map(Functions1.returnJust(userId))
                    .subscribe(subscribedSuperUsersDao.subscribeSuperUserObserver());

            unsubscribeSuSubject
                    .map(Functions1.returnJust(userId))
                    .subscribe(subscribedSuperUsersDao.unsubscribeSuperUserObserver());

            // Each message click becomes userId and goes through the transformer from
            // chatStartHelper.startChatObservable().
            openChatObservable = messageClickSubject
                    .map(Functions1.returnJust(userId))
                    .compose(chatStartHelper.startChatObservable());
        }

        //region Subscribe
        @Nonnull
        public Observer<Float> nameTextViewYObserver() {
            // Returns the raw subject, so the view pushes the name view's Y offset straight into
            // the stream read by showSuperUserBlurredCoverObservable.
            return nameTextViewYSubject;
        }

        @Nonnull
        public Subscription subscribe() {
            // Starts the helper and base-presenter subscriptions and the start-chat enable loop,
            // and returns one Subscription that releases all four. A message click pushes false
            // into openChatEnabledSubject and each emission of openChatObservable pushes true, so
            // starting a chat stays disabled until the chat-start chain produces a result.
            return Subscriptions.from(
                    followSuperUsersHelper.subscribe(),
                    timelineBasePresenter.subscribe(),
                    messageClickSubject
                            .map(Functions1.returnFalse())
                            .subscribe(openChatEnabledSubject),
                    openChatObservable
                            .map(Functions1.returnTrue())
                            .subscribe(openChatEnabledSubject));
        }

        //endregion

        //region Outputs
        @Nonnull
        public Observable<Throwable> followSuperUserErrorObservable() {
            // Passes superUsersDao's error stream through without filtering by this profile's
            // userId; unfollowSuperUserErrorObservable does the same.
            return superUsersDao.followSuperUserErrorObservable();
        }

        @Nonnull
        public Observable<Throwable> unfollowSuperUserErrorObservable() {
            return superUsersDao.unfollowSuperUserErrorObservable();
        }

        @Nonnull
        public Observable<Float> avatarScale() {
            // A single-value stream holding the configured scale; it completes right after
            // emitting.
            return Observable.just(sizes.avatarScale());

        }

        @Nonnull
        public Observable<Integer> backgroundMaskHeightObservable() {
            // Emits the super-user mask height or the regular one each time the user data emits.
            return superUser().map(new Func1<Boolean, Integer>() {
                @Override
                public Integer call(Boolean isSuperUser) {
                    return isSuperUser ? sizes.backgroundMaskHeightSu() : sizes.backgroundMaskHeight();
                }
            });
        }

        @Nonnull
        public Observable<String> openProfileObservable() {
            // Drops clicks that target this same profile, so only clicks on other users' profiles
            // pass through.
            return timelineBasePresenter.openProfileObservable()
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            return !Objects.equal(s, userId);
                        }
                    });
        }

        @Nonnull
        public Observer<Integer> statusBarHeightObserver() {
            // The Observer and Observable sides of one BehaviorSubject: the view writes the
            // measured height and reads back the latest value, which is 0 until measured.
            return statusBarHeightSubject;
        }

        @Nonnull
        public Observable<Integer> statusBarHeightObservable() {
            return statusBarHeightSubject;
        }

        @Nonnull
        public Observable<Integer> statusBarWithToolbarHeightObservable() {
            // Status bar plus toolbar height for super users and 0 for everyone else; for example,
            // 24 and 56 give 80 for a super user and 0 for a regular user. Both subjects start at
            // 0, so a value appears as soon as the user data arrives.
            final Observable<Integer> statusBarWithToolbarHeightObservable = Observable
                    .combineLatest(statusBarHeightSubject,
                                   toolbarHeightSubject,
                                   new Func2<Integer, Integer, Integer>() {
                                       @Override
                                       public Integer call(
                                               Integer statusBarHeight,
                                               Integer toolbarHeight) {
                                           return statusBarHeight + toolbarHeight;
                                       }
                                   });

            return Observable
                    .combineLatest(userData(), statusBarWithToolbarHeightObservable,
                            new Func2<User, Integer, Integer>() {
                                @Override
                                public Integer call(
                                        User user,
                                        Integer height) {
                                    return user.isSuperUser() ? height : 0;
                                }
                            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> followSuObserver() {
            // Wrapped with RxMoreObservers.ignoreCompleted, as the other action observers are,
            // before feeding the subject the constructor links to the follow helper.
            return RxMoreObservers.ignoreCompleted(followSuSubject);
        }

        @Nonnull
        public Observable<String> followedSuObservable() {
            // Names from the follow helper's success stream, delivered on the UI scheduler.
            return followSuperUsersHelper.followSuperUserSuccessWithNameObservable()
                    .observeOn(uiScheduler);
        }

        @Nonnull
        public Observable<Integer> toolbarHeightObservable() {
            return toolbarHeightSubject;
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> unfollowSuObserver() {
            return RxMoreObservers.ignoreCompleted(unfollowSuSubject);
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> subscribeSuClickObserver() {
            return RxMoreObservers.ignoreCompleted(subscribeSuClickSubject);
        }

        @Nonnull
        public Observer<Object> unsubscribeClickObserver() {
            // Returns the raw subject, unlike the wrapped click observers, so an onCompleted from
            // the caller would also complete unsubscribeDialogObservable for all its subscribers.
            return unsubscribeSuClickSubject;
        }

        @Nonnull
        public Observable<Object> unsubscribeDialogObservable() {
            // Echoes each unsubscribe click back out; the view sends the confirmed action through
            // unsubscribeSuObserver.
            return unsubscribeSuClickSubject;
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> unsubscribeSuObserver() {
            // The confirmed unsubscribe, mapped to userId and sent to subscribedSuperUsersDao by
            // the constructor wiring.
            return RxMoreObservers.ignoreCompleted(unsubscribeSuSubject);
        }

        //endregion

        //region presence
        @Nonnull
        public Observable<PresenceMessage> presenceObservable() {
            // Live presence for this user, with never-seen and unknown states replaced by data
            // from the user record. switchMap drops the user-data fallback as soon as a newer
            // presence message arrives, so a later real presence takes over.
            return presenceEncapsulator.presenceObservable(userId)
                    .switchMap(new Func1<PresenceMessage, Observable<? extends PresenceMessage>>() {
                        @Override
                        public Observable<? extends PresenceMessage> call(
                                PresenceMessage presenceMessage) {
                            final boolean neverOrUnknown =
                                    presenceMessage.hasNeverSeen() || presenceMessage.hasUnknown();
                            return neverOrUnknown ?
                                    userData().map(new Func1<User, PresenceMessage>() {
                                        @Override
                                        public PresenceMessage call(User user) {
                                            // A UserWithStatus supplies its stored status, and any
                                            // other user gets a newly built NeverSeen message, so
                                            // each fallback emits a PresenceMessage.
                                            return user instanceof UserWithStatus ?
                                                    ((UserWithStatus) user).status() :
                                                    PresenceMessage.newBuilder()
                                                            .setNeverSeen(PresenceServerMessage.NeverSeen
                                                                                  .getDefaultInstance())
                                                            .build();
                                        }
                                    }) :
                                    Observable.just(presenceMessage);
                        }
                    });
        }

        @Nonnull
        public Observable<BothParams<Integer, Boolean>> userPostsCount() {
            // Pairs the number to show with the super-user flag: super users show followersCount,
            // others their post count. For example, a super user with 1200 followers and 3 posts
            // yields (1200, true). combineLatest still waits for the post count stream to emit,
            // even for super users.
            return Observable.combineLatest(postCountDaoForUser.postCountObservable(),
                                            userData(),
                                            new Func2<Integer, User, BothParams<Integer,
                                                    Boolean>>() {
                                                @Override
                                                public BothParams<Integer, Boolean> call(
                                                        Integer postCount,
                                                        User user) {
                                                    return BothParams.of(
                                                            user.isSuperUser() ?
                                                                    user.superUser()
                                                                            .followersCount() :
                                                                    postCount, user.isSuperUser());
                                                }
                                            });
        }

        @Nonnull
        public Observer<Object> loadMoreUserTimelineSubject() {
            // Passes load-more requests straight to the per-user timeline DAO. New pages reach the
            // view through timelineObservable, and the has-more flag controls the footer.
            return timelineForUserDao.loadMoreUserTimelineSubject();
        }

        @Nonnull
        public Observable<List<BaseAdapterItem>> userTimeline() {
            return timelineObservable;
        }

        @Nonnull
        public Observer<Object> refreshAutoPlayObserver() {
            return timelineBasePresenter.refreshAutoPlayObserver();
        }


        @Nonnull
        public Observable<Boolean> userTimelineProgressObservable() {
            // Starts with true, turns false when the first timeline list arrives, and stays false
            // for every later list.
            return timelineObservable
                    .map(new Func1<List<BaseAdapterItem>, Boolean>() {
                        @Override
                        public Boolean call(List<BaseAdapterItem> adapterItems) {
                            return false;
                        }
                    })
                    .startWith(true);
        }

        @Nonnull
        public Observable<Boolean> emptyUserTimelineObservable() {
            // Starts with false so the empty state is hidden while loading, then reports whether
            // each delivered list is empty.
            return timelineObservable
                    .map(new Func1<List<BaseAdapterItem>, Boolean>() {
                        @Override
                        public Boolean call(List<BaseAdapterItem> adapterItems) {
                            return adapterItems.isEmpty();
                        }
                    })
                    .startWith(false);
        }

        /**
         * Passes the user-or-contact stream through ResponseOrError.transform and
         * combineProgressObservable; with a one-element list, only that request drives the flag.
         */
        @Nonnull
        public Observable<Boolean> progressObservable() {
            //noinspection unchecked
            return ResponseOrError.combineProgressObservable(
                    ImmutableList.of(ResponseOrError.transform(userOrError()))
            );
        }

        /**
         * Same single-source pattern as progressObservable, but it yields the errors of the
         * user-or-contact request.
         */
        @Nonnull
        public Observable<Throwable> userDataError() {
            //noinspection unchecked
            return ResponseOrError.combineErrorsObservable(
                    ImmutableList.of(ResponseOrError.transform(userOrError()))
            );
        }


        @Nonnull
        public Observable<List<PhoneNumber>> phoneNumbers() {
            return contactPhoneNumbersObservable;
        }

        @Nonnull
        public Observable<ArrayList<String>> filteredPhoneNumbers() {
            // Emits only when the contact has more than one number, as plain phone strings. A
            // contact with one number produces nothing here, while phoneNumbers() still emits it;
            // for example, [n1, n2] gives [n1.phone, n2.phone].
            return contactPhoneNumbersObservable.filter(new Func1<List<PhoneNumber>, Boolean>() {
                @Override
                public Boolean call(List<PhoneNumber> phoneNumbers) {
                    return phoneNumbers.size() > 1;
                }
            }).map(new Func1<List<PhoneNumber>, ArrayList<String>>() {
                @Override
                public ArrayList<String> call(List<PhoneNumber> phoneNumbers) {
                    ArrayList<String> phoneStrings = new ArrayList<>();
                    for (PhoneNumber number : phoneNumbers) {
                        phoneStrings.add(number.phone);
                    }
                    return phoneStrings;
                }
            });
        }

        @Nonnull
        public Observable<Boolean> startChatEnabledObservable() {
            // The latest enable state of the start-chat action, true until the first message click
            // once subscribe() is active.
            return openChatEnabledSubject;
        }

        @Nonnull
        public Observable<ByteString> startChatObservable() {
            return openChatObservable;
        }

        @Nonnull
        public Observer<? super Object> messageClickObserver() {
            // Clicks feed both the enable loop started in subscribe() and openChatObservable.
            return RxMoreObservers.ignoreCompleted(messageClickSubject);
        }

        @Nonnull
        public Observable<User> userData() {
            // Keeps only successful user-or-contact values. Most user-derived outputs build on
            // this, and each call builds a new chain over userOrError().
            return userOrError().compose(ResponseOrError.<User>onlySuccess());
        }

        @Nonnull
        public Observable<UserAvatarHolder> userAvatarObservable() {
            return usersAndContactsDao.forUser(userId).userOrContactAvatar();
        }

        @Nonnull
        public Observable<User> superUserData() {
            // Keeps users whose superUser() record is present. superUserDataVisibility maps the
            // same test to a boolean, whereas superUser() reads isSuperUser() instead.
            return userData().filter(new Func1<User, Boolean>() {
                @Override
                public Boolean call(User user) {
                    return user.superUser() != null;
                }
            });
        }

        @Nonnull
        public Observable<String> userNameObservable() {
            return userData().map(new Func1<User, String>() {
                @Override
                public String call(User user) {
                    return user.name();
                }
            });
        }

        /**
         * Emits the id from the user record, not the userId this presenter was built with.
         */
        @Nonnull
        public Observable<String> userId() {
            return userData().map(new Func1<User, String>() {
                @Override
                public String call(User user) {
                    return user.userId();
                }
            });
        }

        @Nonnull
        public Observable<Boolean> superUser() {
            return userData().map(new Func1<User, Boolean>() {
                @Override
                public Boolean call(User user) {
                    return user.isSuperUser();
                }
            });
        }

        @Nonnull
        public Observable<Boolean> superUserDataVisibility() {
            return userData().map(new Func1<User, Boolean>() {
                @Override
                public Boolean call(User user) {
                    return user.superUser() != null;
                }
            });
        }

        @Nonnull
        public Observable<Boolean> privacyTurned() {
            // True only when the user is neither a private non-contact nor a super user, is not
            // blocked, and the profile is not the current user's own. For example, a public,
            // unblocked other user gives true, and the current user's own page gives false.
            return privacyTurnedOn().map(new Func1<ThreeParams<Boolean, Boolean, Boolean>, Boolean>() {
                @Override
                public Boolean call(ThreeParams<Boolean, Boolean, Boolean> params) {
                    return !params.param1()
                            && !params.param2()
                            && !params.param3();
                }
            });
        }

        @Nonnull
        public Observable<Boolean> timelineVisibility() {
            // Whether the timeline may be shown: always on one's own page and for super users, and
            // otherwise only when the user is not blocked and is either public or a Contact.
            // Current-user data is filtered to non-null values before use.
            return Observable.combineLatest(
                    userData(),
                    blockedUser(),
                    currentUserDao.userDataObservable().filter(Functions1.isNotNull()),
                    new Func3<User, Boolean, CurrentUserDao.CurrentUser, Boolean>() {
                @Override
                public Boolean call(User user,
                                    Boolean blocked,
                                    CurrentUserDao.CurrentUser currentUser) {
                    final boolean isGarririxContact = user instanceof Contact;
                    final boolean ownProfilePage = user.userId()
                            .equals(currentUser.userId());
                    // Precedence makes this (private and not a Contact) or super user. Because
                    // super users also satisfy the last clause of the return, they get true
                    // whatever their block state.
                    final boolean privateOrSuperUser = user.privateAccount() && !isGarririxContact ||
                            user.isSuperUser();
                    // For example, a private non-contact who is not blocked makes
                    // privateOrSuperUser true, so the result is false unless it is one's own page;
                    // the same user as a Contact gives true while not blocked.
                    return ownProfilePage || (!privateOrSuperUser && !blocked) ||
                            user.isSuperUser();
                }
            });
        }

        @Nonnull
        public Observable<ThreeParams<Boolean, Boolean, Boolean>> privacyTurnedOn() {
            // Emits the three reasons content is restricted, in order: private non-contact or
            // super user, blocked, and own page. privacyTurned negates and ANDs them.
            return Observable.combineLatest(
                    userData(),
                    blockedUser(),
                    currentUserDao.userDataObservable().filter(Functions1.isNotNull()),
                    new Func3<User, Boolean, CurrentUserDao.CurrentUser,
                            ThreeParams<Boolean, Boolean, Boolean>>() {
                @Override
                public ThreeParams<Boolean, Boolean, Boolean> call(
                        User user,
                        Boolean blocked,
                        CurrentUserDao.CurrentUser currentUser
                ) {
                    final boolean isGarririxContact = user instanceof Contact;
                    final boolean ownProfilePage = user.userId()
                            .equals(currentUser.userId());
                    return ThreeParams.of(user.privateAccount() &&
                                                  !isGarririxContact || user.isSuperUser(),
                                          blocked,
                                          ownProfilePage);
                }
            });
        }

        public Observable<Boolean> emptyTimelineVisibilityObservable() {
            // Shows the empty-timeline state only when the built list is empty, the account is not
            // private and the user is not blocked. Here privateAccount counts on its own, without
            // the Contact exception used by timelineVisibility.
            return Observable.combineLatest(
                    userData(),
                    blockedUser(),
                    timelineObservable,
                    new Func3<User, Boolean, List<BaseAdapterItem>, Boolean>() {
                        @Override
                        public Boolean call(User user,
                                            Boolean blocked,
                                            List<BaseAdapterItem> adapterItems) {
                            return adapterItems.isEmpty() && !user.privateAccount() && !blocked;
                        }
                    }
            );
        }

        @Nonnull
        public Observable<Throwable> blockUserError() {
            // Only the errors of the per-user block request stream, taken through
            // ResponseOrError.onlyError; unblockUserError does the same for unblock requests.
            return blockedUserDao.blockUserObservable()
                    .compose(ResponseOrError.<Object>onlyError());
        }

        @Nonnull
        public Observable<Throwable> unblockUserError() {
            return blockedUserDao.unblockUserObservable()
                    .compose(ResponseOrError.<Object>onlyError());
        }

        @Nonnull
        public Observable<Boolean> blockedUser() {
            // Reads block state through blockedDao by id rather than through blockedUserDao;
            // timelineVisibility, privacyTurnedOn and emptyTimelineVisibilityObservable build on
            // it.
            return blockedDao.blockedUserObservable(userId);
        }

        @Nonnull
        protected Observable<ResponseOrError<User>> userOrError() {
            // Source for every user-derived output. It emits ResponseOrError values, so
            // userDataError and progressObservable read errors and progress from it while userData
            // keeps the successes.
            return usersAndContactsDao.forUser(userId).userOrContact();
        }

        @Nonnull
        public Observable<PopupMenuData> menuItemsVisibilitiesObservable() {
            // Builds the menu flags from block, hidden, user, current-user, follow and subscribe
            // state. The menu starts all hidden through startWith, and the following stream is
            // seeded with false so the combination need not wait for it. Only the first user value
            // is used, so later user-data changes do not alter the menu.
            return Observable.combineLatest(
                    blockedDao.blockedUserObservable(userId),
                    hiddenUsersDao.isUserHiddenObservable(userId),
                    userData().first(),
                    currentUserDao.userDataObservable().filter(Functions1.isNotNull()),
                    superUsersDao.forUser(userId)
                            .followingObservable().startWith(false),
                    subscribedSuperUsersDao.isSuperUserSubscribedObservable(userId),
                    new Func6<Boolean, Boolean, User, CurrentUserDao.CurrentUser, Boolean, Boolean, PopupMenuData>() {
                        @Override
                        public PopupMenuData call(
                                Boolean blocked,
                                Boolean hidden,
                                User user,
                                CurrentUserDao.CurrentUser currentUser,
                                Boolean followed,
                                Boolean subscribed
                        ) {
                            // Contact actions require another user's profile, not one's own, and
                            // the user must be neither a super user nor a private non-contact. Add
                            // also requires the user not to be a Contact already, and the current
                            // block and hidden states pick one flag from each of the block/unblock
                            // and hide/unhide pairs.
                            final boolean notSelf = !Objects.equal(currentUser.userId(), userId);
                            final boolean isSuperUser = user.isSuperUser();
                            final boolean isContact = user instanceof Contact;
                            final boolean isPrivate = user.privateAccount() && !isContact;
                            final boolean addContactVisible =
                                    notSelf && !isContact && !isSuperUser && !isPrivate;
                            final boolean blockContactVisible =
                                    notSelf && !blocked && !isSuperUser && !isPrivate;
                            final boolean hideContactVisible =
                                    notSelf && !hidden && !isSuperUser && !isPrivate;
                            final boolean unblockContactVisible =
                                    notSelf && blocked && !isSuperUser && !isPrivate;
                            final boolean unhideContactVisible =
                                    notSelf && hidden && !isSuperUser && !isPrivate;
                            // Super-user actions skip the self check. Follow shows when not
                            // followed; unfollow, share and the subscribe pair show only when
                            // followed, with the subscription state picking subscribe or
                            // unsubscribe. For example, a followed, unsubscribed super user shows
                            // unfollow, subscribe and share.
                            final boolean followVisible = !followed && isSuperUser;
                            final boolean unfollowVisible = followed && isSuperUser;
                            final boolean subscribeVisible = !subscribed && followed && isSuperUser;
                            final boolean unsubscribeVisible = subscribed && followed && isSuperUser;
                            final boolean shareVisible = followed && isSuperUser;

                            return new PopupMenuData(addContactVisible,
                                                     blockContactVisible,
                                                     unblockContactVisible,
                                                     hideContactVisible,
                                                     unhideContactVisible,
                                                     followVisible,
                                                     unfollowVisible,
                                                     subscribeVisible,
                                                     unsubscribeVisible,
                                                     shareVisible);
                        }
                    })
                    .startWith(new PopupMenuData(false, false, false, false,
                            false, false, false, false, false, false));

        }

        @Nonnull
        public Observable<Boolean> fabVisibilityObservable() {
            // True only on the current user's own profile; it emits again on every current-user
            // update.
            return currentUserDao.userDataObservable().map(new Func1<CurrentUserDao.CurrentUser, Boolean>() {
                @Override
                public Boolean call(CurrentUserDao.CurrentUser currentUser) {
                    return Objects.equal(currentUser.userId(), userId);
                }
            });
        }

        @Nonnull
        public Observable<Object> openTimelineComposingObservable() {
            // Each FAB click is passed on unchanged; fabClickObserver returns the same raw
            // subject.
            return fabClickSubject;
        }

        @Nonnull
        public Observer<? super Object> videoClickObserver() {
            return RxMoreObservers.ignoreCompleted(videoClickSubject);
        }

        @Nonnull
        public Observable<User> openVideoObservable() {
            // A video click passes on the user only when the network is reported available at
            // click time; with no network, openCanNotVideoCallNoInternetConnectionObservable fires
            // instead. The two streams subscribe to videoClickSubject separately, so each does its
            // own user and network lookup for the same click.
            return videoClickSubject
                    .flatMap(flatMapClickToUserAndNetworkConnectionStatus())
                    .filter(new Func1<BothParams<User, Boolean>, Boolean>() {
                        @Override
                        public Boolean call(BothParams<User, Boolean> boothParams) {
                            return boothParams.param2();
                        }
                    })
                    .map(new Func1<BothParams<User, Boolean>, User>() {
                        @Override
                        public User call(BothParams<User, Boolean> boothParams) {
                            return boothParams.param1();
                        }
                    });
        }

        @Nonnull
        public Observable<Object> openCanNotVideoCallNoInternetConnectionObservable() {
            // The no-network half of the video click split: it fires once for each click made
            // while offline.
            return videoClickSubject
                    .flatMap(flatMapClickToUserAndNetworkConnectionStatus())
                    .filter(new Func1<BothParams<User, Boolean>, Boolean>() {
                        @Override
                        public Boolean call(BothParams<User, Boolean> userBooleanBothParams) {
                            return !userBooleanBothParams.param2();
                        }
                    })
                    .map(Functions1.toObject());
        }

        @Nonnull
        public Observer<? super Object> avatarClickObserver() {
            return RxMoreObservers.ignoreCompleted(avatarClickSubject);
        }

        @Nonnull
        public Observable<User> openAvatarObservable() {
            // Each avatar click reads the user once and passes it on only if it has an avatar URL,
            // so clicks on users without one are dropped. A click made before user data arrives
            // waits for the first value.
            return avatarClickSubject
                    .flatMap(new Func1<Object,
                            Observable<User>>() {
                        @Override
                        public Observable<User> call(Object o) {
                            return userData().first();
                        }
                    }).filter(new Func1<User, Boolean>() {
                        @Override
                        public Boolean call(User user) {
                            return user.avatarUrl() != null;
                        }
                    });
        }

        @Nonnull
        public Observer<? super Size> imageViewSizeObserver() {
            return RxMoreObservers.ignoreCompleted(imageViewSizeSubject);
        }

        @Nonnull
        public Observable<UserCoverHolder> coverObservable() {
            // The user-or-contact cover as the DAO provides it, for every kind of user.
            return usersAndContactsDao.forUser(userId).userOrContactCover();
        }

        @Nonnull
        public Observable<UserCoverHolder> blurredCoverForSuperUserObservable() {
            // For super users, emits the withBlurred copy of the current cover and does so again
            // whenever the cover or user changes. For other users each combination maps to an
            // empty stream, so nothing is emitted.
            return Observable.combineLatest(usersAndContactsDao.forUser(userId).userOrContactCover(),
                                            userData(),
                                            Functions2.<UserCoverHolder, User>bothParams())
                    .flatMap(new Func1<BothParams<UserCoverHolder, User>, Observable<UserCoverHolder>>() {
                        @Override
                        public Observable<UserCoverHolder> call(
                                BothParams<UserCoverHolder, User> bothParams) {
                            return bothParams.param2().isSuperUser() ?
                                    Observable.just(bothParams.param1().withBlurred()) : Observable.<UserCoverHolder>empty();
                        }
                    });
        }

        @Nonnull
        public Observable<Float> showSuperUserBlurredCoverObservable() {
            // Fraction of half the header height that the name view has moved up past, for super
            // users only. Regular users always get 0, and distinctUntilChanged suppresses repeats.
            return Observable.combineLatest(nameTextViewYSubject,
                                            userTimelineTopPaddingObservable(),
                                            userData(),
                                            new Func3<Float, Integer, User, BothParams<Float, User>>() {
                                                @Override
                                                public BothParams<Float, User> call(
                                                        Float nameTextViewY,
                                                        Integer maxHeight,
                                                        User user) {
                                                    // maxHeight / 2 is integer division, and the negated
                                                    // Y is then divided by that int in float arithmetic.
                                                    // For example, Y -150 with padding 600 gives 150 /
                                                    // 300 = 0.5. A padding of 0 or 1 makes the divisor
                                                    // 0, which yields an infinite or NaN float rather
                                                    // than an exception.
                                                    return BothParams.of(-nameTextViewY / (maxHeight / 2), user);
                                                }
                                            })
                    .flatMap(new Func1<BothParams<Float, User>, Observable<Float>>() {
                        @Override
                        public Observable<Float> call(
                                BothParams<Float, User> bothParams) {
                            return bothParams.param2().isSuperUser() ?
                                   Observable.just(bothParams.param1()) : Observable.just(0f);
                        }
                    })
                    .distinctUntilChanged();
        }

        @Nonnull
        public Observer<? super Object> callClickObserver() {
            return RxMoreObservers.ignoreCompleted(callClickSubject);
        }

        @Nonnull
        public Observable<User> openCallObservable() {
            // Same split as the video flow: call clicks made while online pass on the user, and
            // openCanNotCallNoInternetConnectionObservable handles the offline ones.
            return callClickSubject
                    .flatMap(flatMapClickToUserAndNetworkConnectionStatus())
                    .filter(new Func1<BothParams<User, Boolean>, Boolean>() {
                        @Override
                        public Boolean call(BothParams<User, Boolean> boothParams) {
                            return boothParams.param2();
                        }
                    })
                    .map(new Func1<BothParams<User, Boolean>, User>() {
                        @Override
                        public User call(BothParams<User, Boolean> boothParams) {
                            return boothParams.param1();
                        }
                    });
        }

        @Nonnull
        private Func1<Object, Observable<BothParams<User, Boolean>>> flatMapClickToUserAndNetworkConnectionStatus() {
            return new Func1<Object, Observable<BothParams<User, Boolean>>>() {
                @Override
                public Observable<BothParams<User, Boolean>> call(Object o) {
                    final Observable<User> user = userData().first();
                    // Reads only the current network status at click time, not later changes,
                    // because of first().
                    final Observable<Boolean> hasNetwork = networkStatusObservable.first()
                            .map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                                @Override
                                public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                                    return networkStatus.isNetwork();
                                }
                            });

                    return Observable.combineLatest(user, hasNetwork, Functions2.<User, Boolean>bothParams());
                }
            };
        }

        @Nonnull
        public Observable<Object> openCanNotCallNoInternetConnectionObservable() {
            return callClickSubject
                    .flatMap(flatMapClickToUserAndNetworkConnectionStatus())
                    .filter(new Func1<BothParams<User, Boolean>, Boolean>() {
                        @Override
                        public Boolean call(BothParams<User, Boolean> userBooleanBothParams) {
                            return !userBooleanBothParams.param2();
                        }
                    })
                    .map(Functions1.toObject());
        }

        @Nonnull
        private Func1<Object, String> mapToUserId() {
            return Functions1.returnJust(userId);
        }

        @Nonnull
        private Func1<Object, Set<String>> mapToUserIdSet() {
            // Builds a new one-element set holding userId for each hide click, matching the Set
            // type that hiddenUsersDao.hideUser takes.
            return new Func1<Object, Set<String>>() {
                @Override
                public Set<String> call(Object ignore) {
                    return ImmutableSet.<String>builder()
                            .add(userId)
                            .build();
                }
            };
        }

        //endregion

        //region Inputs
        @Nonnull
        public Observer<Object> addUser() {
            // Add clicks go through ignoreCompleted into addUserSubject, which the constructor
            // already links to contactsDao.addContact.
            return RxMoreObservers.ignoreCompleted(addUserSubject);
        }

        @Nonnull
        public Observer<Object> blockUser() {
            // Block and unblock go straight to the per-user DAO's observers, with no subject of
            // this class in between.
            return RxMoreObservers.ignoreCompleted(blockedUserDao.blockUserObserver());
        }

        @Nonnull
        public Observer<Object> unblockUser() {
            return RxMoreObservers.ignoreCompleted(blockedUserDao.unblockUserObserver());
        }

        @Nonnull
        public Observer<Object> hideUser() {
            return RxMoreObservers.ignoreCompleted(hideUserSubject);
        }

        @Nonnull
        public Observer<Object> unhideUser() {
            return RxMoreObservers.ignoreCompleted(unhideUserSubject);
        }

        @Nonnull
        public Observer<Object> fabClickObserver() {
            // Returns the raw subject, so an onCompleted from the caller would end
            // openTimelineComposingObservable for every subscriber.
            return fabClickSubject;
        }

        @Nonnull
        public Observable<Integer> avatarHeaderMarginTopObservable() {
            // Toolbar plus status bar height for every user, unlike
            // statusBarWithToolbarHeightObservable, which gives 0 for non-super users; for
            // example, 56 and 24 give 80. Both subjects start at 0, so the first value is 0 and is
            // emitted at once.
            return Observable.combineLatest(toolbarHeightSubject,
                                            statusBarHeightSubject,
                                            new Func2<Integer, Integer, Integer>() {
                                                @Override
                                                public Integer call(Integer toolbarHeight,
                                                                    Integer statusBarHeight) {
                                                    return toolbarHeight + statusBarHeight;
                                                }
                                            });
        }

        @Nonnull
        public Observer<Integer> toolbarHeightObserver() {
            return toolbarHeightSubject;
        }

        @Nonnull
        public Observable<Integer> profileAvatarContainerMarginTopObservable() {
            // Emits the super-user or regular avatar container margin each time the user data
            // emits.
            return superUser().map(new Func1<Boolean, Integer>() {
                @Override
                public Integer call(Boolean isSuperUser) {
                    return isSuperUser ? sizes.profileAvatarMarginTopSu() : sizes.profileAvatarMarginTop();
                }
            });
        }

        @Nonnull
        public Observable<Integer> userTimelineTopPaddingObservable() {
            // Same own/super/regular choice as the header padding item;
            // showSuperUserBlurredCoverObservable uses it as the maximum height. It emits nothing
            // until both the current user data and the profile user have arrived.
            return Observable.combineLatest(currentUserDao.userDataObservable(),
                                            superUser(),
                                            new Func2<CurrentUserDao.CurrentUser, Boolean, Integer>() {
                                                @Override
                                                public Integer call(
                                                        CurrentUserDao.CurrentUser currentUser,
                                                        Boolean isSuperUser) {
                                                    return Objects.equal(userId, currentUser.userId()) ?
                                                            sizes.profileHeaderOwn() :
                                                            isSuperUser ?
                                                                    sizes.profileHeaderSu() :
                                                                    sizes.profileHeader();
                                                }
                                            });
        }
        //endregion
    }

}
