/*
 * Turns a hashtag's feed into a list of adapter items and exposes the user-action streams a tag
 * timeline screen needs. The outer TimelineTagPresenter holds the shared DAOs and mostly forwards
 * navigation, share, video and gallery streams from TimelineBasePresenter. getForHashTag creates
 * an inner TimelineForTagPresenter that combines three inputs into adapter items: the current user
 * id, the tag's feed entries and the followed super-user ids. It then appends a progress footer
 * while the DAO reports that more items exist. The footer state only updates after subscribe() has
 * been called, and the Subscription it returns is the caller's handle for stopping both the base
 * presenter and the footer feed.
 */
package com.garririx.api.timeline.presenter;

import com.qualarel.garririx.model.SuperUser;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.functions.ThreeParams;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.CurrentUserDao;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.Subscriptions;

/**
 * Holds only the injected collaborators. Per-tag state lives in TimelineForTagPresenter instances,
 * so one outer presenter can serve several tags.
 */
public class TimelineTagPresenter {
    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final SuperUsersDao superUsersDao;
    @Nonnull
    private final CurrentUserDao currentUserDao;
    @Nonnull
    private final TimelineBasePresenter timelineBasePresenter;
    @Nonnull
    private final Scheduler uiScheduler;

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
    public rx.Observable<TimelineBasePresenter.VideoDataHolder> playVideoObservable() {
        return timelineBasePresenter.playVideoObservable();
    }

    @Nonnull
    public Observable<String> shareSuperUserObservable() {
        return timelineBasePresenter.shareSuperUserObservable();
    }

    /**
     * Only this stream is moved onto uiScheduler here. The other forwarded streams are delivered
     * on whatever thread TimelineBasePresenter emits them.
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
     * Not cached: each call makes a new inner presenter with its own footer subject and its own
     * DAO from timelineDao.forHashTag. Two calls with the same tag give independent objects.
     */
    @Nonnull
    public TimelineForTagPresenter getForHashTag(@Nonnull String hashTag) {
        return new TimelineForTagPresenter(hashTag);
    }

    @Inject
    public TimelineTagPresenter(
            @Nonnull TimelineDao timelineDao,
            @Nonnull SuperUsersDao superUsersDao,
            @Nonnull CurrentUserDao currentUserDao,
            @Nonnull TimelineBasePresenter timelineBasePresenter,
            @UiScheduler @Nonnull Scheduler uiScheduler) {
        this.timelineDao = timelineDao;
        this.superUsersDao = superUsersDao;
        this.currentUserDao = currentUserDao;
        this.timelineBasePresenter = timelineBasePresenter;
        this.uiScheduler = uiScheduler;
    }

    /**
     * A non-static inner class, so it reads the outer presenter's DAOs and timelineBasePresenter
     * directly, and it can only be created through an outer instance.
     */
    public class TimelineForTagPresenter {

        @Nonnull
        private final TimelineDao.TimelineHashDao timelineHashDao;
        @Nonnull
        private final BehaviorSubject<Boolean> progressFooterVisibilitySubject = BehaviorSubject.create(Boolean.TRUE);
        @Nonnull
        private final Observable<List<BaseAdapterItem>> timelineObservable;

        public TimelineForTagPresenter(@Nonnull final String hashTag) {

            // Fails fast with NullPointerException before any DAO is asked for the tag.
            Preconditions.checkNotNull(hashTag);
            timelineHashDao = timelineDao.forHashTag(hashTag);

            // Reduces each successful followed-users response to a set of ids. Responses that are
            // not successes are filtered out by onlySuccess, so the last set stays in effect.
            // Duplicates collapse, so ids [a, a, b] become {a, b}. This single observable instance
            // is handed to every follow item built below.
            final Observable<Set<String>> followedIdsObservable =
                    superUsersDao.followedSuperUsersObservable()
                            .compose(ResponseOrError.<List<SuperUser>>onlySuccess())
                            .flatMap(new Func1<List<SuperUser>, Observable<Set<String>>>() {
                                @Override
                                public Observable<Set<String>> call(List<SuperUser> superUserList) {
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

            // distinctUntilChanged stops user-data updates that keep the same id from rebuilding
            // the whole item list.
            final Observable<String> currentUserIdObservable = currentUserDao.userDataObservable()
                    .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                        @Override
                        public String call(CurrentUserDao.CurrentUser currentUser) {
                            return currentUser.userId();
                        }
                    })
                    .distinctUntilChanged();

            // combineLatest emits nothing until both the user id and the tag feed have emitted
            // once. After that, a change in either one rebuilds the full item list from the latest
            // feed.
            final Observable<List<BaseAdapterItem>> feedEntriesObservable =
                    Observable.combineLatest(
                            currentUserIdObservable,
                            timelineHashDao.timelineWithHashTags(),
                            Functions2.<String, List<FeedEntry>>bothParams())
                            .map(new Func1<BothParams<String, List<FeedEntry>>, List<BaseAdapterItem>>() {
                                @Override
                                public List<BaseAdapterItem> call(final BothParams<String, List<FeedEntry>> bothParams) {
                                    return FluentIterable.from(bothParams.param2())
                                            .transform(new Function<FeedEntry, BaseAdapterItem>() {
                                                @Nullable
                                                @Override
                                                public BaseAdapterItem apply(FeedEntry input) {
                                                    // Chooses the item type from the entry verb.
                                                    // "follow" gets a FollowingSuperUserFeedEntryItem
                                                    // that also receives the followed-ids stream,
                                                    // "video" gets a VideoFeedEntryItem, and any other
                                                    // verb, including null, falls through to a plain
                                                    // FeedEntryItem. Comparing with the constant on the
                                                    // left keeps a null verb from throwing.
                                                    return "follow".equals(input.verb()) ?
                                                            timelineBasePresenter.new FollowingSuperUserFeedEntryItem(input, followedIdsObservable, bothParams.param1()) :
                                                            "video".equals(input.verb()) ?
                                                                    timelineBasePresenter.new VideoFeedEntryItem(input, bothParams.param1()) :
                                                                    timelineBasePresenter.new FeedEntryItem(input, bothParams.param1());
                                                }
                                            })
                                            .toList();
                                }
                            });

            // Adds the footer as the last item only while the flag is true. For example, three
            // entries with TRUE give four items ending in a ProgressFooterItem, while FALSE gives
            // a copy of the three. The list is also re-emitted whenever only the flag changes.
            timelineObservable = Observable.combineLatest(feedEntriesObservable, progressFooterVisibilitySubject,
                    new Func2<List<BaseAdapterItem>, Boolean, List<BaseAdapterItem>>() {
                        @Override
                        public List<BaseAdapterItem> call(List<BaseAdapterItem> adapterItems, Boolean footerVisibility) {
                            return footerVisibility ?
                                    ImmutableList.<BaseAdapterItem>builder()
                                            .addAll(adapterItems)
                                            .add(timelineBasePresenter.new ProgressFooterItem())
                                            .build() :
                                    ImmutableList.copyOf(adapterItems);
                        }
                    });
        }

        /**
         * Must be called for the footer to react. It starts the base presenter's subscriptions and
         * pipes the DAO's has-more flag into the footer subject, and unsubscribing the returned
         * Subscription stops both.
         */
        @Nonnull
        public Subscription subscribe() {
            return Subscriptions.from(
                timelineBasePresenter.subscribe(),
                timelineHashDao.timelineHasMoreItemsSubject()
                    .map(new Func1<ResponseOrError<Boolean>, Boolean>() {
                        @Override
                        public Boolean call(ResponseOrError<Boolean> booleanResponseOrError) {
                            // An error response counts as no more items, which hides the footer
                            // instead of leaving a spinner shown after a failed load.
                            return booleanResponseOrError.isError() ? false : booleanResponseOrError.data();
                        }
                    })
                    .subscribe(progressFooterVisibilitySubject));
        }

        @Nonnull
        public Observable<List<BaseAdapterItem>> timelineObservable() {
            return timelineObservable;
        }

        @Nonnull
        public Observable<Throwable> timelineError() {
            return timelineHashDao.timelineHashTagsError();
        }

        @Nonnull
        public Observable<Boolean> timelineEmpty() {
            return timelineHashDao.timelineHashTagsEmpty();
        }

        @Nonnull
        public Observable<Boolean> timelineProgress() {
            return timelineHashDao.timelineHashTagsProgress();
        }

        @Nonnull
        public Observer<Object> timelineLoadMore() {
            return timelineHashDao.timelineHashTagsLoadMore();
        }

        @Nonnull
        public Observer<Object> refreshAutoPlayObserver() {
            return timelineBasePresenter.refreshAutoPlayObserver();
        }

        @Nonnull
        public Observer<Object> refresh() {
            return timelineHashDao.refreshHashTags();
        }

        /**
         * The reshare and like error streams come from the shared timelineDao, not the per-tag
         * DAO. They therefore carry errors from any timeline using that DAO, not only this tag.
         */
        @Nonnull
        public Observable<Throwable> resharePostError() {
            return timelineDao.resharePostError();
        }

        @Nonnull
        public Observable<Throwable> likePostError() {
            return timelineDao.likePostError();
        }
    }
}
