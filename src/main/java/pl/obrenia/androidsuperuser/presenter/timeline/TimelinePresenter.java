/*
 * Turns the timeline's feed entries, the followed super users and the signed-in user's id into the
 * list of adapter items a timeline screen shows, and exposes the screen's inputs and outputs as Rx
 * observers and observables. The constructor wires every stream but subscribes to none, so the
 * item list is built only once something subscribes to it, either through timelineObservable() or
 * through the insight stream started by subscribe(). Blocking, insight statistics and draft saving
 * run only while the Subscription returned by subscribe() is held. Scroll positions pushed into
 * insightScrollPositionObserver() are matched against the latest item list to pick feed entries
 * for insight statistics. Most other public methods hand through streams of the timeline base
 * presenter, the timeline DAO or the super users DAO unchanged.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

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
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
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

/**
 * Callers need both timelineObservable() for rendering and subscribe() for side effects; showing
 * the list without holding subscribe()'s Subscription leaves blocking, insight sending and draft
 * saving idle.
 */
public class TimelinePresenter {

    @Nonnull
    private final TimelineBasePresenter timelineBasePresenter;
    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final BlockedDao blockedDao;
    @Nonnull
    private final SuperUsersDao superUsersDao;
    @Nonnull
    private final InsightsDao insightsDao;
    @Nonnull
    private final TrendingTagsHelperPresenter trendingTagsHelperPresenter;
    /**
     * Carries user ids pushed through blockTimelineOwner(); each one becomes a block request only
     * while subscribe()'s Subscription is held, and ids pushed before that are lost because a
     * PublishSubject keeps no history.
     */
    @Nonnull
    private final PublishSubject<String> blockTimelineOwnerSubject = PublishSubject.create();
    /**
     * Item list handed to the view: a placeholder pair first, then one rebuilt list per change of
     * user id, entries, followed ids, progress header or has-more flag.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItem>> timelineObservable;
    /**
     * Raw scroll positions from the view, read only inside insightObservable, which restarts its
     * running maximum for every new item list.
     */
    @Nonnull
    private final PublishSubject<Integer> insightScrollPositionSubject = PublishSubject.create();
    /**
     * Feed entries to report to the insights DAO, one per new furthest scroll position that lands
     * on an item willing to provide insight.
     */
    @Nonnull
    private final Observable<FeedEntry> insightObservable;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final DraftDao draftDao;

    /**
     * Stores the collaborators and assembles the streams; currentUserDao and usersAndContactsDao
     * are used only while building the streams here and are not kept in fields.
     */
    public TimelinePresenter(@Nonnull TimelineDao timelineDao,
                             @Nonnull BlockedDao blockedDao,
                             @Nonnull SuperUsersDao superUsersDao,
                             @Nonnull TimelineBasePresenter timelineBasePresenter,
                             @Nonnull CurrentUserDao currentUserDao,
                             @Nonnull InsightsDao insightsDao,
                             @Nonnull TrendingTagsHelperPresenter trendingTagsHelperPresenter,
                             @Nonnull UsersAndContactsDao usersAndContactsDao,
                             @UiScheduler @Nonnull Scheduler uiScheduler,
                             @Nonnull DraftDao draftDao) {
        this.timelineDao = timelineDao;
        this.blockedDao = blockedDao;
        this.superUsersDao = superUsersDao;
        this.timelineBasePresenter = timelineBasePresenter;
        this.insightsDao = insightsDao;
        this.trendingTagsHelperPresenter = trendingTagsHelperPresenter;
        this.uiScheduler = uiScheduler;
        this.draftDao = draftDao;

        // True while at least one post is in progress. startWith(false) lets the combined list
        // emit before the DAO reports any count, and distinctUntilChanged drops repeats: counts 0,
        // 1, 2, 0 give false, true, false.
        final Observable<Boolean> headerVisibilityObservable = timelineDao
                .postsInProgressObservable()
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer > 0;
                    }
                })
                .startWith(false)
                .distinctUntilChanged();

        // Ids of followed super users from successful responses only; error responses are dropped
        // here. The throttle helper runs on the UI scheduler with a two second window, and the
        // same observable is read both by the combined list and by every follow entry item.
        final Observable<Set<String>> followedIdsObservable = superUsersDao
                .followedSuperUsersObservable()
                .compose(ResponseOrError.<List<SuperUser>>onlySuccess())
                .flatMap(new Func1<List<SuperUser>, Observable<Set<String>>>() {
                    @Override
                    public Observable<Set<String>> call(List<SuperUser> superUserList) {
                        // Collects the ids of one response into an immutable set, so duplicates
                        // collapse and the suggestion filter below checks membership by hash.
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
                .compose(Helpers.<Set<String>>throttleLastWithStartValue(2, TimeUnit.SECONDS, uiScheduler))
                .compose(ObservableExtensions.<Set<String>>behaviorRefCount());

        // Successful timeline responses only; errors of the same source are exposed through
        // timelineError().
        final Observable<List<FeedEntry>> timelineEntriesObservable = timelineDao
                .getTimelineEntries()
                .compose(ResponseOrError.<List<FeedEntry>>onlySuccess());

        // Id of the signed-in user; a null user maps to null and is filtered out, so the list is
        // not built until a user is present, and identical ids in a row are dropped.
        final Observable<String> currentUserIdObservable = currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser == null ? null : currentUser.userId();
                    }
                })
                .filter(Functions1.isNotNull())
                .distinctUntilChanged();

        // combineLatest waits until the user id, entries and followed ids have each emitted once,
        // then rebuilds the whole item list whenever any of them changes; following one more super
        // user therefore re-runs the suggestion filtering for every entry.
        final Observable<ImmutableList<BaseAdapterItem>> feedEntriesObservable =
                Observable.combineLatest(
                        currentUserIdObservable,
                        timelineEntriesObservable,
                        followedIdsObservable,
                        Functions3.<String, List<FeedEntry>, Set<String>>threeParams())
                        .flatMap(new Func1<ThreeParams<String, List<FeedEntry>, Set<String>>, Observable<ImmutableList<BaseAdapterItem>>>() {
                            @Override
                            public Observable<ImmutableList<BaseAdapterItem>> call(final ThreeParams<String, List<FeedEntry>, Set<String>> threeParams) {
                                // Each entry maps to its own list of items, since one entry can
                                // expand to several rows; the verb string picks the row type.
                                return Observable.from(threeParams.param2())
                                        .map(new Func1<FeedEntry, List<BaseAdapterItem>>() {
                                            @Override
                                            public List<BaseAdapterItem> call(FeedEntry input) {
                                                // Follow entries get the live followed-ids
                                                // observable itself rather than the snapshot in
                                                // param3, alongside the user id.
                                                if ("follow".equals(input.verb())) {
                                                    return ImmutableList.<BaseAdapterItem>of(
                                                            timelineBasePresenter.new FollowingSuperUserFeedEntryItem(
                                                                    input,
                                                                    followedIdsObservable,
                                                                    threeParams.param1()));
                                                } else if ("who_to_follow_horizontal".equals(input.verb()) ||
                                                        "who_to_follow_vertical".equals(input.verb())) {
                                                    //noinspection ConstantConditions
                                                    if (input.superUsers() == null) {
                                                        // Suggestion entries without a super user list fall
                                                        // back to the plain entry row.
                                                        return ImmutableList.<BaseAdapterItem>of(timelineBasePresenter.new FeedEntryItem(
                                                                input,
                                                                threeParams.param1()));
                                                    }

                                                    // Drops null entries and super users whose id is
                                                    // already followed. Example: suggestions a, b, c
                                                    // with b followed leave a and c.
                                                    ImmutableList<SuperUser> superUserItems = ImmutableList.copyOf(Collections2.filter(
                                                            input.superUsers(),
                                                            new Predicate<SuperUser>() {
                                                                @Override
                                                                public boolean apply(@Nullable SuperUser input) {
                                                                    return input != null && !threeParams.param3().contains(input.id());
                                                                }
                                                            }));

                                                    ImmutableList<BaseAdapterItem> transform = ImmutableList.copyOf(Collections2.transform(
                                                            superUserItems,
                                                            new Function<SuperUser, BaseAdapterItem>() {
                                                                @Nullable
                                                                @Override
                                                                public BaseAdapterItem apply(@Nullable SuperUser input) {
                                                                    // Nulls were removed by the filter above, so every
                                                                    // input reaching this function is non-null.
                                                                    assert input != null;
                                                                    // Each row gets that super user's following
                                                                    // observable and contact data, both looked up by the
                                                                    // super user's id.
                                                                    return timelineBasePresenter.new SuperUserItem(input,
                                                                            superUsersDao.forUser(input.id()).followingObservable(),
                                                                            usersAndContactsDao.forUser(input.id()),
                                                                            false);
                                                                }
                                                            }));

                                                    // A horizontal suggestion becomes a single row
                                                    // holding every remaining super user.
                                                    if (transform.size() > 0 && "who_to_follow_horizontal".equals(input.verb())) {
                                                        return ImmutableList.<BaseAdapterItem>of(
                                                                timelineBasePresenter.new ExploreSuperUsersItem(
                                                                        ImmutableList.copyOf(transform)));

                                                    } else if (transform.size() > 0 && "who_to_follow_vertical".equals(input.verb())) {
                                                        // A vertical suggestion shows at most four super
                                                        // users under a see-all header, with the last shown
                                                        // one replaced by its divider variant. Example: six
                                                        // remaining super users give the header, the first
                                                        // three rows and the fourth row with a divider, five
                                                        // items in all.
                                                        ImmutableList<BaseAdapterItem> headerItems = FluentIterable.from(transform)
                                                                .limit(4)
                                                                .toList();
                                                        // minus with an index removes the element at that
                                                        // index from the persistent vector, here the last
                                                        // one; headerItems has at least one element because
                                                        // transform is non-empty in this branch.
                                                        List<BaseAdapterItem> list = TreePVector
                                                                .from(headerItems)
                                                                .minus(headerItems.size() - 1);

                                                        // The cast holds because transform contains only
                                                        // SuperUserItem rows built above.
                                                        TimelineBasePresenter.SuperUserItem superUserItem = (TimelineBasePresenter.SuperUserItem)
                                                                Iterables.getLast(headerItems);
                                                        BaseAdapterItem lastItemWithDivider = superUserItem.withDivider();
                                                        return ImmutableList.<BaseAdapterItem>builder()
                                                                .add(timelineBasePresenter.new SuperUsersSeeAllHeaderItem())
                                                                .addAll(list)
                                                                .add(lastItemWithDivider)
                                                                .build();
                                                    } else {
                                                        // When every suggested super user is already
                                                        // followed or was null, the entry still yields one
                                                        // EmptyItem.
                                                        return ImmutableList.<BaseAdapterItem>of(new EmptyItem());
                                                    }

                                                } else if ("trending_tags".equals(input.verb()) ||
                                                        "featured_tags".equals(input.verb())) {
                                                    // Tag entries without a tag list fall back to the
                                                    // plain entry row.
                                                    if (input.trendingTags() == null) {
                                                        return ImmutableList.<BaseAdapterItem>of(timelineBasePresenter.new FeedEntryItem(
                                                                input,
                                                                threeParams.param1()));
                                                    }

                                                    // All tags are wrapped in tag rows, but only the
                                                    // first four are passed on; the boolean tells the
                                                    // TrendingTagsItem whether the verb was
                                                    // featured_tags rather than trending_tags.
                                                    final ImmutableList<BaseAdapterItem> transform = ImmutableList.copyOf(Collections2.transform(
                                                            input.trendingTags(),
                                                            new Function<TrendingTag, BaseAdapterItem>() {
                                                                @Nullable
                                                                @Override
                                                                public BaseAdapterItem apply(@Nullable TrendingTag input) {
                                                                    return trendingTagsHelperPresenter.new TrendingTagItem(input);
                                                                }
                                                            }));

                                                    return ImmutableList.<BaseAdapterItem>of(timelineBasePresenter.new TrendingTagsItem(
                                                            FluentIterable.from(transform)
                                                                    .limit(4)
                                                                    .toList(), "featured_tags".equals(input.verb())
                                                    ));
                                                } else if ("video".equals(input.verb())) {
                                                    // Video entries get the video row; any other verb,
                                                    // including unknown ones, gets the plain entry row.
                                                    return ImmutableList.<BaseAdapterItem>of(timelineBasePresenter.new VideoFeedEntryItem(
                                                            input,
                                                            threeParams.param1()));
                                                } else {
                                                    return ImmutableList.<BaseAdapterItem>of(timelineBasePresenter.new FeedEntryItem(
                                                            input,
                                                            threeParams.param1()));
                                                }
                                            }
                                        })
                                        .toList()
                                        .flatMap(new Func1<List<List<BaseAdapterItem>>, Observable<ImmutableList<BaseAdapterItem>>>() {
                                            @Override
                                            public Observable<ImmutableList<BaseAdapterItem>> call(List<List<BaseAdapterItem>> lists) {
                                                // Concatenates the per-entry lists in entry order.
                                                // scan emits its empty seed first, so last() still
                                                // emits when there are no entries and the result is
                                                // then an empty list. Example: entries yielding 1, 0
                                                // and 3 items give 4 items.
                                                return Observable.from(lists)
                                                        .scan(ImmutableList.<BaseAdapterItem>of(),
                                                                new Func2<ImmutableList<BaseAdapterItem>, List<BaseAdapterItem>, ImmutableList<BaseAdapterItem>>() {
                                                                    @Override
                                                                    public ImmutableList<BaseAdapterItem> call(ImmutableList<BaseAdapterItem> baseAdapterItems,
                                                                                                               List<BaseAdapterItem> baseAdapterItems2) {
                                                                        return ImmutableList.<BaseAdapterItem>builder()
                                                                                .addAll(baseAdapterItems)
                                                                                .addAll(baseAdapterItems2)
                                                                                .build();
                                                                    }
                                                                })
                                                        .last();
                                            }
                                        });
                            }
                        });

        // Wraps the items with a FakeHeaderItem, an optional progress header and an optional
        // progress footer driven by the DAO's has-more subject. Until all three sources have
        // emitted, the placeholder list of a FakeHeaderItem and a FakeItem is shown.
        timelineObservable = Observable.combineLatest(
                feedEntriesObservable,
                headerVisibilityObservable,
                timelineDao.timelineHasMoreItemsSubject(),
                new Func3<List<BaseAdapterItem>, Boolean, Boolean, List<BaseAdapterItem>>() {
                    @Override
                    public List<BaseAdapterItem> call(List<BaseAdapterItem> adapterItems, Boolean headerVisibility, Boolean footerVisibility) {
                        // An empty timeline stays empty: no fake header and no progress rows are
                        // added even if posts are in progress or more items are available.
                        if (adapterItems.isEmpty()) {
                            return ImmutableList.of();
                        }
                        ImmutableList.Builder<BaseAdapterItem> listBuilder = ImmutableList.builder();
                        // Example: three items with a post in progress and no more pages give
                        // FakeHeaderItem, ProgressHeaderItem and the three items, five in all.
                        listBuilder.add(new FakeHeaderItem());
                        if (headerVisibility) {
                            listBuilder.add(timelineBasePresenter.new ProgressHeaderItem());
                        }
                        listBuilder.addAll(adapterItems);
                        if (footerVisibility) {
                            listBuilder.add(timelineBasePresenter.new ProgressFooterItem());
                        }
                        return listBuilder.build();
                    }
                })
                .startWith((List<BaseAdapterItem>) ImmutableList.<BaseAdapterItem>of(new FakeHeaderItem(), timelineBasePresenter.new FakeItem()))
                .compose(ObservableExtensions.<List<BaseAdapterItem>>behaviorRefCount());

        // switchMap drops the previous position tracking whenever a new item list arrives, so each
        // position is looked up in the latest item list and the maximum starts again from -1.
        this.insightObservable = timelineObservable
                .switchMap(new Func1<List<BaseAdapterItem>, Observable<FeedEntry>>() {
                    @Override
                    public Observable<FeedEntry> call(final List<BaseAdapterItem> baseAdapterItems) {
                        return insightScrollPositionSubject.scan(-1, new Func2<Integer, Integer, Integer>() {
                            @Override
                            public Integer call(Integer integer, Integer integer2) {
                                // Keeps the largest position seen so far; -1 means no position
                                // yet, and then the new one is taken as is. Example: positions 3,
                                // 2, 5, 4 give 3, 3, 5, 5 after the -1 seed.
                                return integer != -1 && integer >= integer2 ? integer : integer2;
                            }
                        })
                                .filter(new Func1<Integer, Boolean>() {
                                    @Override
                                    public Boolean call(Integer integer) {
                                        // Drops the -1 seed that scan emits before any position
                                        // arrives, and any negative position taken while nothing
                                        // was stored.
                                        return integer >= 0;
                                    }
                                })
                                .map(new Func1<Integer, FeedEntry>() {
                                    @Override
                                    public FeedEntry call(Integer position) {
                                        // Reads the item one before the reported position in the
                                        // current list.
                                        BaseAdapterItem baseAdapterItem = baseAdapterItems.get(position - 1);
                                        // Only items implementing InsightProvider and agreeing to
                                        // provide insight yield an entry; everything else maps to
                                        // null.
                                        if (baseAdapterItem instanceof TimelineBasePresenter.InsightProvider) {
                                            TimelineBasePresenter.InsightProvider insightProvider = (TimelineBasePresenter.InsightProvider) baseAdapterItem;
                                            if (insightProvider.provideInsight()) {
                                                return insightProvider.entryForInsights();
                                            }
                                        }

                                        return null;
                                    }
                                });
                    }
                })
                .filter(new Func1<FeedEntry, Boolean>() {
                    @Override
                    public Boolean call(FeedEntry feedEntry) {
                        // Nulls from non-providing items stop here, and distinctUntilChanged then
                        // keeps a repeated maximum, which maps to the same item, from sending an
                        // equal entry twice in a row.
                        return feedEntry != null;
                    }
                })
                .distinctUntilChanged();
    }

    /**
     * Starts the side effects and returns one Subscription that releases all four when
     * unsubscribed: the base presenter's own subscription, block requests, insight statistics and
     * draft saving. Calling it twice starts a second set.
     */
    @Nonnull
    public Subscription subscribe() {
        return Subscriptions.from(
                timelineBasePresenter.subscribe(),
                blockTimelineOwnerSubject.subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Each id pushed through blockTimelineOwner() sends a null value to the
                        // block observer of that user's blocked DAO.
                        blockedDao.blockedDaoForUser(s).blockUserObserver().onNext(null);
                    }
                }),
                insightObservable.subscribe(insightsDao.sendStatistics()),
                Observable.merge(
                        timelineDao.postResponseObservable(),
                        timelineDao.postWithAttachmentsObservable())
                        .subscribe(new Action1<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>>() {
                            @Override
                            public void call(BothParams<ResponseOrError<PostResponse>, LocalPostRequest> bothParams) {
                                // A failed post, with or without attachments, has its local
                                // request saved as a draft; successful posts need nothing here.
                                if (bothParams.param1().isError()) {
                                    draftDao.saveDraft(bothParams.param2());
                                }
                            }
                        })
        );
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

    /**
     * <p>This method return observable which emits events every time user press "see all" button
     * in super users list.</p>
     */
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
     * Looks up the post DAO for this id on every call and returns its unshare observer.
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
     * Returns the block subject wrapped by RxMoreObservers.ignoreCompleted instead of the subject
     * itself; ids take effect only while subscribe() is active.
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
     * The result must be used; positions fed here drive insightObservable and are dropped while
     * nothing is subscribed to it, since the subject keeps no history.
     */
    @Nonnull
    @CheckReturnValue
    public Observer<Integer> insightScrollPositionObserver() {
        return RxMoreObservers.ignoreCompleted(insightScrollPositionSubject);
    }

    /**
     * Emits a plain Object for each successful timeline response; error responses emit nothing.
     */
    @Nonnull
    public Observable<Object> resetNewStoriesIfRequiredObserver() {
        return timelineDao.getTimelineEntries()
                .compose(ResponseOrError.<List<FeedEntry>>onlySuccess())
                .map(Functions1.toObject());
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> timelineObservable() {
        return timelineObservable;
    }

    /**
     * Error stream of the timeline entries, built from the same getTimelineEntries() source that
     * feeds the item list.
     */
    @Nonnull
    public Observable<Throwable> timelineError() {
        return ResponseOrError.combineErrorsObservable(
                ImmutableList.of(
                        ResponseOrError.transform(
                                timelineDao.getTimelineEntries())));
    }

    /**
     * Starts with false, so nothing shows as empty before the first successful response, then
     * reports whether each successful entry list is empty.
     */
    @Nonnull
    public Observable<Boolean> timelineEmpty() {
        return timelineDao.getTimelineEntries()
                .compose(ResponseOrError.<List<FeedEntry>>onlySuccess())
                .map(RxFunctions.isListEmpty())
                .startWith(false);
    }

    /**
     * True until the first timeline response of any kind, success or error, then false; first()
     * completes the stream after that.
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
     * Toast events are delivered on the UI scheduler; the other base presenter streams here are
     * passed through without a scheduler change.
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
     * Immutable value describing auto play: which message and url, the view holding it, and
     * whether playback and sound are on. Equality covers all five fields, with the ViewKeeper
     * compared by its own equals.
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

        public AutoPlayState(@Nullable String messageId, @Nullable String url, @Nullable ViewKeeper viewKeeper, boolean playing, boolean sound) {
            this.messageId = messageId;
            this.url = url;
            this.viewKeeper = viewKeeper;
            this.playing = playing;
            this.sound = sound;
        }

        /**
         * Initial state: no message, url or view, and both flags off.
         */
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
            return playing == that.playing &&
                    sound == that.sound &&
                    Objects.equal(messageId, that.messageId) &&
                    Objects.equal(url, that.url) &&
                    Objects.equal(viewKeeper, that.viewKeeper);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields equals compares, so equal states hash alike.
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
     * Immutable pair of ints from and to, compared by both values; the constructor does not check
     * their order.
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
            return from == range.from &&
                    to == range.to;
        }

        @Override
        public int hashCode() {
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
