/*
 * Builds the timeline screen's adapter item list and the view-facing streams around it. The
 * constructor combines the current user id, the successful timeline entries and the set of
 * followed super-user ids, maps each entry by its verb to one or more adapter items, and wraps the
 * flattened result with header, progress and footer items. The constructor only assembles stream
 * chains and subscribes to none of them. subscribe() starts the side effects: blocking users,
 * sending insight statistics from scroll positions, and saving a draft plus notifying when a post
 * fails. Most other public methods forward to the DAOs and helper presenters, and two small value
 * classes sit at the end.
 */
package com.garririx.api.timeline.presenter;

import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.garririx.helper.EmptyItem;
import com.qualarel.garririx.helper.FakeHeaderItem;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions3;
import com.qualarel.rx.functions.ThreeParams;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.retrofit.model.LocalPostRequest;
import com.garririx.api.retrofit.model.PostResponse;
import com.garririx.api.retrofit.model.TrendingTag;
import com.garririx.api.rx.RxFunctions;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.TrendingTagsHelperPresenter;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.pcollections.TreePVector;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class TimelinePresenter {

    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final BlockedDao blockedDao;
    @Nonnull
    private final SuperUsersDao superUsersDao;
    @Nonnull
    private final TimelineBasePresenter timelineBasePresenter;
    /**
     * Carries user ids pushed through blockTimelineOwner(). As a PublishSubject it drops ids sent
     * while no subscribe() subscription is active.
     */
    @Nonnull
    private final PublishSubject<String> blockTimelineOwnerSubject = PublishSubject.create();
    /**
     * Carries scroll positions pushed through insightScrollPositionObserver(). It is read only
     * inside insightObservable's switchMap, so positions sent before that chain is subscribed are
     * lost.
     */
    @Nonnull
    private final PublishSubject<Integer> insightScrollPositionSubject = PublishSubject.create();
    /**
     * Built in the constructor from timelineObservable and the scroll positions, and consumed only
     * by the subscription made in subscribe().
     */
    @Nonnull
    private final Observable<FeedEntry> insightObservable;
    @Nonnull
    private final InsightsDao insightsDao;
    @Nonnull
    private final TrendingTagsHelperPresenter trendingTagsHelperPresenter;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final DraftDao draftDao;
    @Nonnull
    private final TimelineBasePresenter.TimelinePostNotificationHelper notificationHelper;
    /**
     * Shared through behaviorRefCount, so the view and insightObservable read the same built list.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItem>> timelineObservable;

    /**
     * currentUserDao and usersAndContactsDao are not stored as fields. They are only captured by
     * the stream chains built here.
     */
    @Inject
    public TimelinePresenter(@Nonnull final TimelineDao timelineDao,
                             @Nonnull final BlockedDao blockedDao,
                             @Nonnull final SuperUsersDao superUsersDao,
                             @Nonnull final TimelineBasePresenter timelineBasePresenter,
                             @Nonnull CurrentUserDao currentUserDao,
                             @Nonnull final InsightsDao insightsDao,
                             @Nonnull final TrendingTagsHelperPresenter trendingTagsHelperPresenter,
                             @Nonnull final UsersAndContactsDao usersAndContactsDao,
                             @UiScheduler @Nonnull Scheduler uiScheduler,
                             @Nonnull DraftDao draftDao,
                             @Nonnull TimelineBasePresenter.TimelinePostNotificationHelper notificationHelper) {
        this.timelineDao = timelineDao;
        this.blockedDao = blockedDao;
        this.superUsersDao = superUsersDao;
        this.timelineBasePresenter = timelineBasePresenter;
        this.insightsDao = insightsDao;
        this.trendingTagsHelperPresenter = trendingTagsHelperPresenter;
        this.uiScheduler = uiScheduler;
        this.draftDao = draftDao;
        this.notificationHelper = notificationHelper;

        // Is true while at least one post is being sent. startWith(false) gives the combineLatest
        // below a value before the DAO reports any count. distinctUntilChanged turns counts 1, 2,
        // 0 into true, false, because the second true is dropped.
        final Observable<Boolean> headerVisibilityObservable = timelineDao.postsInProgressObservable()
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer > 0;
                    }
                })
                .startWith(false)
                .distinctUntilChanged();

        // Turns each successful list of followed super users into an immutable set of their ids,
        // so duplicate ids collapse. Error responses are dropped by onlySuccess. Updates are
        // throttled with a 2-second window on uiScheduler. The stream is used both in the
        // combineLatest below and by every FollowingSuperUserFeedEntryItem it is handed to, and
        // behaviorRefCount shares it between them.
        final Observable<Set<String>> followedIdsObservable =
                superUsersDao.followedSuperUsersObservable()
                .compose(ResponseOrError.<List<SuperUser>>onlySuccess())
                .flatMap(new Func1<List<SuperUser>, Observable<Set<String>>>() {
                    @Override
                    public Observable<Set<String>> call(List<SuperUser> superUsers) {
                        return Observable.from(superUsers)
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
                }).compose(Helpers.<Set<String>>throttleLastWithStartValue(2, TimeUnit.SECONDS, uiScheduler))
                .compose(ObservableExtensions.<Set<String>>behaviorRefCount());
        // Keeps only successful entry lists. Failures reach the view through timelineError()
        // instead.
        final Observable<List<FeedEntry>> timelineEntriesObservable = timelineDao.getTimelineEntries()
                .compose(ResponseOrError.<List<FeedEntry>>onlySuccess());

        // Null users are filtered out, so the combineLatest below waits until a user id exists.
        // distinctUntilChanged stops a re-emitted identical id from rebuilding the whole list.
        final Observable<String> currentUserIdObservable = currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser == null ? null : currentUser.userId();
                    }
                }).filter(Functions1.<String>isNotNull())
                .distinctUntilChanged();

        // combineLatest emits only after all three sources have emitted once, then again on any
        // change. Each emission rebuilds the full item list from scratch. The inner chain works on
        // in-memory lists, so it completes as soon as it is subscribed.
        final Observable<ImmutableList<BaseAdapterItem>> feedEntriesObservable = Observable.combineLatest(currentUserIdObservable, timelineEntriesObservable, followedIdsObservable, Functions3.<String, List<FeedEntry>, Set<String>>threeParams())
                .flatMap(new Func1<ThreeParams<String, List<FeedEntry>, Set<String>>, Observable<ImmutableList<BaseAdapterItem>>>() {
                    @Override
                    public Observable<ImmutableList<BaseAdapterItem>> call(final ThreeParams<String, List<FeedEntry>, Set<String>> threeParams) {
                        return Observable.from(threeParams.param2())
                                .map(new Func1<FeedEntry, List<BaseAdapterItem>>() {
                                    @Override
                                    public List<BaseAdapterItem> call(FeedEntry input) {
                                        // A "follow" entry gets the live followed-ids stream
                                        // rather than the param3 snapshot, so the item can react
                                        // to later follow changes.
                                        if ("follow".equals(input.verb())) {
                                            return ImmutableList.<BaseAdapterItem>of(timelineBasePresenter.new FollowingSuperUserFeedEntryItem(input, followedIdsObservable, threeParams.param1()));
                                        } else if (("who_to_follow_horizontal".equals(input.verb()) || "who_to_follow_vertical".equals(input.verb())) && input.superUsers() != null) {
                                            assert input.superUsers() != null;
                                            final ImmutableList<SuperUser> collection = ImmutableList.copyOf(Collections2.filter(input.superUsers(), new Predicate<SuperUser>() {
                                                @Override
                                                public boolean apply(@Nullable SuperUser input) {
                                                    return input != null && !threeParams.param3().contains(input.id());
                                                }
                                            }));
                                            // Every remaining suggestion becomes a SuperUserItem.
                                            // Because of this, the cast to SuperUserItem further
                                            // down is valid.
                                            final ImmutableList<BaseAdapterItem> superUserItems = ImmutableList.copyOf(Collections2.transform(collection, new Function<SuperUser, BaseAdapterItem>() {
                                                @Nullable
                                                @Override
                                                public BaseAdapterItem apply(@Nullable SuperUser input) {
                                                    assert input != null;
                                                    return timelineBasePresenter.new SuperUserItem(input, superUsersDao.forUser(input.id()).followingObservable(), usersAndContactsDao.forUser(input.id()), false);
                                                }
                                            }));

                                            // The horizontal variant keeps every remaining
                                            // suggestion in a single ExploreSuperUsersItem, with
                                            // no limit.
                                            if (superUserItems.size() > 0 && "who_to_follow_horizontal".equals(input.verb())) {
                                                return ImmutableList.<BaseAdapterItem>of(timelineBasePresenter.new ExploreSuperUsersItem(ImmutableList.copyOf(superUserItems)));

                                            } else if (superUserItems.size() > 0 && "who_to_follow_vertical".equals(input.verb())) {
                                                // The vertical variant shows at most 4 users under a
                                                // see-all header. The last shown user is replaced by
                                                // its withDivider() copy; minus(index) on the
                                                // persistent vector removes that last element before
                                                // the copy is appended. Example: 5 remaining users
                                                // give [header, u1, u2, u3, u4.withDivider()]. A
                                                // single remaining user gives [header,
                                                // u1.withDivider()].
                                                int seeAllPosition = 4;
                                                final ImmutableList<BaseAdapterItem> userVertical = FluentIterable.from(superUserItems).limit(seeAllPosition).toList();

                                                final TimelineBasePresenter.SuperUserItem superUserItem = (TimelineBasePresenter.SuperUserItem) Iterables.getLast(userVertical);
                                                final BaseAdapterItem lastItem = superUserItem.withDivider();

                                                return ImmutableList.<BaseAdapterItem>builder()
                                                        .add(timelineBasePresenter.new SuperUsersSeeAllHeaderItem())
                                                        .addAll(TreePVector.from(userVertical).minus(userVertical.size() - 1))
                                                        .add(lastItem)
                                                        .build();
                                            }
                                        } else if (("trending_tags".equals(input.verb()) || "featured_tags".equals(input.verb())) && input.trendingTags() != null) {
                                            // A non-null but empty tag list still yields a
                                            // TrendingTagsItem with no tags, not an EmptyItem.
                                            final List<TrendingTag> trendingTags = input.trendingTags();
                                            assert trendingTags != null;

                                            final ImmutableList<BaseAdapterItem> trendingTagItems = ImmutableList.copyOf(Collections2.transform(trendingTags,
                                                    new Function<TrendingTag, BaseAdapterItem>() {
                                                        @Nullable
                                                        @Override
                                                        public BaseAdapterItem apply(@Nullable TrendingTag input) {
                                                            return trendingTagsHelperPresenter.new TrendingTagItem(input);
                                                        }
                                                    }));

                                            int seeAllPosition = 4;
                                            // Keeps at most the first 4 tags. The boolean marks
                                            // whether the entry was "featured_tags" rather than
                                            // "trending_tags".
                                            return ImmutableList.<BaseAdapterItem>of(timelineBasePresenter.new TrendingTagsItem(FluentIterable.from(trendingTagItems).limit(seeAllPosition).toList(), "featured_tags".equals(input.verb())));

                                        } else if ("video".equals(input.verb())) {
                                            return ImmutableList.<BaseAdapterItem>of(timelineBasePresenter.new VideoFeedEntryItem(input, threeParams.param1()));

                                        } else {
                                            // Any verb not matched above, including unknown ones,
                                            // is shown as a generic FeedEntryItem.
                                            return ImmutableList.<BaseAdapterItem>of(timelineBasePresenter.new FeedEntryItem(input, threeParams.param1()));
                                        }

                                        // Reached only from the suggestion branch when no user is
                                        // left after filtering. The entry then still contributes
                                        // one item.
                                        return ImmutableList.<BaseAdapterItem>of(new EmptyItem());
                                    }

                                }).toList()
                                .flatMap(new Func1<List<List<BaseAdapterItem>>, Observable<ImmutableList<BaseAdapterItem>>>() {
                                    @Override
                                    public Observable<ImmutableList<BaseAdapterItem>> call(List<List<BaseAdapterItem>> entriesList) {
                                        return Observable.from(entriesList)
                                                .scan(ImmutableList.<BaseAdapterItem>of(),
                                                        new Func2<ImmutableList<BaseAdapterItem>, List<BaseAdapterItem>, ImmutableList<BaseAdapterItem>>() {
                                                            @Override
                                                            public ImmutableList<BaseAdapterItem> call(ImmutableList<BaseAdapterItem> baseAdapterItems, List<BaseAdapterItem> baseAdapterItems2) {
                                                                return ImmutableList.<BaseAdapterItem>builder()
                                                                        .addAll(baseAdapterItems)
                                                                        .addAll(baseAdapterItems2)
                                                                        .build();
                                                            }
                                                        }
                                                ).last();
                                    }
                                });
                    }
                });

        // With no items the list stays empty, without header or footer items. Otherwise
        // FakeHeaderItem comes first, then ProgressHeaderItem while posts are in progress, then
        // the entries, then ProgressFooterItem when the DAO reports more items. Example: 3 items
        // with header true and footer false give a list of 5. startWith provides a
        // [FakeHeaderItem, FakeItem] placeholder before the first real combination arrives.
        timelineObservable = Observable.combineLatest(feedEntriesObservable, headerVisibilityObservable, timelineDao.timelineHasMoreItemsSubject(),
                    new Func3<List<BaseAdapterItem>, Boolean, Boolean, List<BaseAdapterItem>>() {
                        @Override
                        public List<BaseAdapterItem> call(List<BaseAdapterItem> adapterItems,
                                                          Boolean headerVisibility,
                                                          Boolean footerVisibility) {
                            final ImmutableList<BaseAdapterItem> list;
                            if (adapterItems.isEmpty()) {
                                list = ImmutableList.of();
                            } else {
                                final ImmutableList.Builder<BaseAdapterItem> listBuilder = ImmutableList.builder();
                                listBuilder.add(new FakeHeaderItem());
                                if (headerVisibility) {
                                    listBuilder.add(timelineBasePresenter.new ProgressHeaderItem());
                                }
                                listBuilder.addAll(adapterItems);

                                if (footerVisibility) {
                                    listBuilder.add(timelineBasePresenter.new ProgressFooterItem());
                                }

                                list = listBuilder.build();

                            }
                            return list;
                        }
                    }).startWith(ImmutableList.<BaseAdapterItem>of(new FakeHeaderItem(), timelineBasePresenter.new FakeItem()))
                    .compose(ObservableExtensions.<List<BaseAdapterItem>>behaviorRefCount());

        // switchMap restarts the scroll tracking for every new list, so the scan seed resets to -1
        // and positions index into the latest list only.
        insightObservable = timelineObservable
                .switchMap(new Func1<List<BaseAdapterItem>, Observable<FeedEntry>>() {
                    @Override
                    public Observable<FeedEntry> call(final List<BaseAdapterItem> baseAdapterItems) {
                        return insightScrollPositionSubject
                                .scan(-1, new Func2<Integer, Integer, Integer>() {
                                    @Override
                                    public Integer call(Integer previousPosition, Integer newPosition) {
                                        return previousPosition == -1 ||
                                                previousPosition < newPosition ? newPosition :
                                                previousPosition;
                                    }
                                })
                                .filter(new Func1<Integer, Boolean>() {
                                    @Override
                                    public Boolean call(Integer position) {
                                        return position >= 0;
                                    }
                                })
                                .map(new Func1<Integer, FeedEntry>() {
                                    @Override
                                    public FeedEntry call(Integer position) {
                                        // scroll positions are shifted by one relative to the list
                                        final BaseAdapterItem item = baseAdapterItems.get(position - 1);

                                        final FeedEntry feedEntry;
                                        // Only items that implement InsightProvider and currently
                                        // return true from provideInsight() produce an entry.
                                        // Every other item maps to null.
                                        if (item instanceof TimelineBasePresenter.InsightProvider) {
                                            final TimelineBasePresenter.InsightProvider insightProvider =
                                                    (TimelineBasePresenter.InsightProvider) item;
                                            feedEntry = insightProvider.provideInsight() ? insightProvider.entryForInsights() : null;
                                        } else {
                                            feedEntry = null;
                                        }
                                        return feedEntry;
                                    }
                                });
                    }
                })
                .filter(new Func1<FeedEntry, Boolean>() {
                    @Override
                    public Boolean call(FeedEntry feedEntry) {
                        return feedEntry != null;
                    }
                })
                .distinctUntilChanged();
    }

    /**
     * Groups four subscriptions so that one unsubscribe stops them all. Block requests, insight
     * statistics and failed-post handling take effect only between this call and that unsubscribe.
     */
    @Nonnull
    public Subscription subscribe() {
        return Subscriptions.from(
                timelineBasePresenter.subscribe(),
                blockTimelineOwnerSubject.subscribe(new Action1<String>() {
                    @Override
                    public void call(String userId) {
                        // The null value only signals the block for that user's DAO. The user id
                        // chosen by blockedDaoForUser is what matters.
                        blockedDao.blockedDaoForUser(userId).blockUserObserver().onNext(null);
                    }
                }),
                insightObservable.subscribe(insightsDao.sendStatistics()),
                Observable.merge(timelineDao.postResponseObservable(), timelineDao.postWithAttachmentsObservable())
                        .subscribe(new Action1<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>>() {
                            @Override
                            public void call(BothParams<ResponseOrError<PostResponse>, LocalPostRequest> pair) {
                                // On failure the local request is kept as a draft, and a
                                // notification is built from the body of the post.
                                if (pair.param1().isError()) {
                                    draftDao.saveDraft(pair.param2());
                                    notificationHelper.createFailedFeedNotification(pair.param2().postRequest().post().body());
                                }
                            }
                        }));
    }

    @Nonnull
    public Observer<Object> refreshAutoPlayObserver() {
        return timelineBasePresenter.refreshAutoPlayObserver();
    }

    @Nonnull
    public Observable<Throwable> followSuperUserErrorObservable() {
        return superUsersDao.followSuperUserErrorObservable();
    }

    @Nonnull
    public Observable<String> trendingTagClickObservable() {
        return trendingTagsHelperPresenter.trendingTagClickObservable();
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
    public Observer<Object> resetTimelineCountSubject() {
        return timelineDao.resetTimelineCountSubject();
    }

    /**
     * The DAO for the post is looked up by id on every call. Events pushed to the returned
     * observer unshare only that post.
     */
    @Nonnull
    public Observer<Object> unsharePost(@Nonnull String postId) {
        return timelineDao.getTimelinePostDao(postId).unsharePostSubject();
    }

    @Nonnull
    public Observer<String> removePost() {
        return timelineDao.removePost();
    }

    /**
     * Ids pushed here reach blockedDao only while subscribe() is active. The wrapper keeps caller
     * completion away from the shared subject.
     */
    @Nonnull
    public Observer<String> blockTimelineOwner() {
        return RxMoreObservers.ignoreCompleted(blockTimelineOwnerSubject);
    }

    @Nonnull
    public Observable<Throwable> resharePostError() {
        return timelineDao.resharePostError();
    }

    @Nonnull
    public Observable<Throwable> likePostError() {
        return timelineDao.likePostError();
    }

    @Nonnull
    public Observer<Object> timelineLoadMore() {
        return timelineDao.timelineLoadMore();
    }

    @Nonnull
    public Observer<Object> refreshTimeline() {
        return timelineDao.refreshObserver();
    }

    /**
     * The returned observer must be used, since it is the only way positions reach
     * insightObservable. The positions are read as shifted by one against the current
     * timelineObservable list.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<Integer> insightScrollPositionObserver() {
        return RxMoreObservers.ignoreCompleted(insightScrollPositionSubject);
    }

    /**
     * Emits a data-free signal each time a successful entry list arrives. Error responses emit
     * nothing.
     */
    @Nonnull
    public Observable<Object> resetNewStoriesIfRequiredObservable() {
        return timelineDao.getTimelineEntries()
                .compose(ResponseOrError.<List<FeedEntry>>onlySuccess())
                .map(Functions1.<Object>toObject());
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> timelineObservable() {
        return timelineObservable;
    }

    /**
     * Turns the entries stream into a stream of its errors through ResponseOrError's helpers, with
     * a single source in the list.
     */
    @Nonnull
    public Observable<Throwable> timelineError() {
        return ResponseOrError.combineErrorsObservable(ImmutableList.of(
                ResponseOrError.transform(timelineDao.getTimelineEntries())
        ));
    }

    /**
     * Emits true when a successful entry list is empty. The starting false keeps the empty state
     * hidden before the first load.
     */
    @Nonnull
    public Observable<Boolean> timelineEmpty() {
        return timelineDao.getTimelineEntries()
                .compose(ResponseOrError.<List<FeedEntry>>onlySuccess())
                .map(RxFunctions.<FeedEntry>isListEmpty())
                .startWith(false);
    }

    /**
     * Emits true first, then false once the first response arrives, whether it is a success or an
     * error. first() ends the stream after that, so the progress state never returns to true.
     */
    @Nonnull
    public Observable<Boolean> timelineProgress() {
        return timelineDao.getTimelineEntries()
                .first()
                .map(new Func1<ResponseOrError<List<FeedEntry>>, Boolean>() {
                    @Override
                    public Boolean call(ResponseOrError<List<FeedEntry>> immutableListResponseOrError) {
                        return false;
                    }
                })
                .startWith(true);
    }

    @Nonnull
    public Observable<String> openProfileObservable() {
        return timelineBasePresenter.openProfileObservable();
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
     * Unlike the other forwarded streams, toast events are moved onto uiScheduler before delivery.
     */
    @Nonnull
    public Observable<String> followedSuperUserToastObservable() {
        return timelineBasePresenter.followedSuperUserToastObservable().observeOn(uiScheduler);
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
     * An immutable snapshot of auto-play: which message and url play, in which view keeper, and
     * whether it plays and has sound. Equality compares all five fields, and the nullable ones are
     * compared with null-safe Objects.equal.
     */
    public static class AutoPlayState {
        @Nullable
        private final String messageId;
        @Nullable
        private final String url;
        @Nullable
        private final ViewKeeper viewKeeper;
        private final boolean playing;
        private final boolean sound;

        public AutoPlayState(@Nullable String messageId,
                             @Nullable String url,
                             @Nullable ViewKeeper viewKeeper,
                             boolean playing,
                             boolean sound) {
            this.messageId = messageId;
            this.url = url;
            this.viewKeeper = viewKeeper;
            this.playing = playing;
            this.sound = sound;
        }

        @Nonnull
        public static AutoPlayState start() {
            return new AutoPlayState(null, null, null, false, false);
        }

        @Nullable
        public String messageId() {
            return messageId;
        }

        @Nullable
        public String url() {
            return url;
        }

        @Nullable
        public ViewKeeper viewKeeper() {
            return viewKeeper;
        }

        public boolean playing() {
            return playing;
        }

        public boolean sound() {
            return sound;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AutoPlayState)) return false;
            AutoPlayState that = (AutoPlayState) o;
            return playing == that.playing
                    && sound == that.sound
                    && Objects.equal(messageId, that.messageId)
                    && Objects.equal(url, that.url)
                    && Objects.equal(viewKeeper, that.viewKeeper);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, which keeps the two consistent.
            return Objects.hashCode(messageId, url, viewKeeper, playing, sound);
        }

        @Override
        public String toString() {
            return "AutoPlayState{" +
                    "messageId='" + messageId + '\'' +
                    ", url='" + url + '\'' +
                    ", viewKeeper=" + viewKeeper +
                    ", playing=" + playing +
                    ", sound=" + sound +
                    '}';
        }
    }

    /**
     * An immutable pair of ints with value equality on both ends. No order between from and to is
     * enforced.
     */
    public static class Range {
        private final int from;
        private final int to;

        public Range(int from, int to) {
            this.from = from;
            this.to = to;
        }

        public int from() {
            return from;
        }

        public int to() {
            return to;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Range)) return false;
            Range range = (Range) o;
            return from == range.from && to == range.to;
        }

        @Override
        public int hashCode() {
            // Hashes both ends, matching the fields equals compares.
            return Objects.hashCode(from, to);
        }

        @Override
        public String toString() {
            return "Range{" +
                    "from=" + from +
                    ", to=" + to +
                    '}';
        }
    }
}
