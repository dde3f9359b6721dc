/*
 * Builds the RxJava streams behind a social feed: the paged main timeline, per-user and
 * per-hashtag timelines, per-post like, share, forward and comment state, trending tags, and post
 * creation with attachment upload. Input arrives through subjects exposed as Observers such as
 * load more, refresh, remove, create, like and share. Each push flows through chains built once in
 * the constructor, which call the injected services on networkScheduler and hand results to
 * uiScheduler, mostly as ResponseOrError values. Locally created posts and successful removals
 * feed two shared streams, newPostsObservable and removedEntries, that both the main and the
 * per-user lists are combined with. Per-post, per-user and per-hashtag helpers are created lazily
 * in Guava LoadingCaches, so each key maps to one instance, and each post's counters feed back
 * into every list that shows the post.
 */
package com.garririx.api.timeline.dao;

import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.Size;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.qualarel.rx.operators.OperatorMergeNextToken;
import com.qualarel.rx.subjects.CacheSubject;
import com.garririx.api.model.TagsResponse;
import com.garririx.api.model.TrendingTagsResponse;
import com.garririx.api.retrofit.AmazonService;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.SuperUserService;
import com.garririx.api.retrofit.model.BasePerson;
import com.garririx.api.retrofit.model.FeedEntries;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.retrofit.model.FeedResponse;
import com.garririx.api.retrofit.model.LocalAmazonWrapper;
import com.garririx.api.retrofit.model.LocalPostRequest;
import com.garririx.api.retrofit.model.Person;
import com.garririx.api.retrofit.model.PostResponse;
import com.garririx.api.retrofit.model.ShareRequest;
import com.garririx.api.retrofit.model.ThreeValuedLogic;
import com.garririx.api.retrofit.model.TrendingTag;
import com.garririx.api.rx.RxFunctions;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.rx.RxObservables;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.model.JidRemover;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@Singleton
public class TimelineDao {
    /**
     * Shared refresh trigger: the main timeline, every user timeline and every single-post fetch
     * compose MoreOperators.refresh with it, while hashtag timelines use their own refreshTags
     * subject.
     */
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    /**
     * Receives the server response of each post created here, attachment-free ones right after
     * createFeed and others after publishPost, plus anything pushed through addLocalPost;
     * newPostsObservable collects their entries.
     */
    @Nonnull
    private final PublishSubject<PostResponse> addedTimelinePost = PublishSubject.create();
    /**
     * Fed by mapShareErrorToBaseState in every TimelinePostDao whenever a share or reshare request
     * fails, so one subscriber sees share failures for all posts.
     */
    @Nonnull
    private final PublishSubject<Throwable> reshareErrorSubject = PublishSubject.create();
    /**
     * Receives the error of each failed like or unlike call from any TimelinePostDao.
     */
    @Nonnull
    private final PublishSubject<Throwable> likeErrorSubject = PublishSubject.create();
    /**
     * Each push asks the main timeline for its next page; the first page needs no push because the
     * chain starts with a null item.
     */
    @Nonnull
    private final PublishSubject<Object> loadMoreTimelineSubject = PublishSubject.create();
    /**
     * Post ids to delete on the server; only ids whose removePost call succeeds go on to
     * removeEntry and so to removedEntries.
     */
    @Nonnull
    private final PublishSubject<String> removePostSubject = PublishSubject.create();
    /**
     * Written from the paging function inside mergePostsIdsNextToken: true before the first page
     * is fetched, then whether the latest merged response still has a nextToken. It has no initial
     * value, which is why its public getter adds startWith(false).
     */
    @Nonnull
    private final BehaviorSubject<Boolean> timelineHasMoreItemsSubject = BehaviorSubject.create();
    /**
     * Requests to clear the timeline badge count; the constructor debounces them so a burst of
     * pushes yields one local reset and one server call.
     */
    @Nonnull
    private final PublishSubject<Object> resetTimelineCountSubject = PublishSubject.create();
    /**
     * Each LocalPostRequest pushed here is counted as one post in progress and sent to createFeed.
     */
    @Nonnull
    private final PublishSubject<LocalPostRequest> createPostSubject = PublishSubject.create();
    @Nonnull
    private final KingschatService service;
    @Nonnull
    private final SuperUserService superUserService;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    /**
     * Used on every entry list and on single-post fetches to replace owner and actor with local or
     * remote person data and to flag whether the owner is a friend.
     */
    @Nonnull
    private final LocalContactNameProvider localContactNameProvider;
    /**
     * Supplies cache creators by key: "timeline" for the main list, "trending-tags-with-photos"
     * for tags with images, and the user id for each user timeline.
     */
    @Nonnull
    private final CacheProvider cacheProvider;
    /**
     * Removed post ids as lists; the main and user timeline lists drop every entry whose id is in
     * the latest list.
     */
    @Nonnull
    private final Observable<ImmutableList<String>> removedEntries;
    /**
     * Set of entries created locally, starting empty; the main timeline prepends those it has not
     * fetched yet and each user timeline prepends those owned by its user.
     */
    private final Observable<Set<FeedEntry>> newPostsObservable;
    /**
     * The main timeline as ResponseOrError lists delivered on uiScheduler; every TimelinePostDao
     * also reads it to find its own entry before falling back to a single-post fetch.
     */
    @Nonnull
    private final Observable<ResponseOrError<List<FeedEntry>>> timelineObservable;
    /**
     * One TimelinePostDao per post id; entries in lists and callers of getTimelinePostDao get the
     * same instance and therefore the same counters and states.
     */
    @Nonnull
    private final LoadingCache<String, TimelinePostDao> cache;
    /**
     * One TimelineHashDao per hashtag string, each with its own paging and refresh subjects.
     */
    @Nonnull
    private final LoadingCache<String, TimelineHashDao> tagCache;
    /**
     * One TimelineForUserDao per user key, where the key is the JidRemover.checkIfId result rather
     * than the raw argument.
     */
    @Nonnull
    private final LoadingCache<String, TimelineForUserDao> timelineForUserCache;
    /**
     * Trending tag names wrapped in ResponseOrError; unlike the image variant it is not routed
     * through cacheProvider.
     */
    @Nonnull
    private final Observable<ResponseOrError<List<String>>> trendingObservable;
    @Nonnull
    private final Observable<ResponseOrError<List<TrendingTag>>> trendingTagsWithPhotosObservable;
    /**
     * Running count of created posts not yet finished: each request adds one, and one is taken
     * away when creation fails, when an attachment-free post is created, or when the attachment
     * path emits its publish result.
     */
    @Nonnull
    private final Observable<Integer> postsInProgressObservable;
    /**
     * Every createFeed outcome paired with the request that caused it; publish().refCount() shares
     * one upstream subscription, so its several subscribers in the constructor still trigger a
     * single createFeed call per request.
     */
    @Nonnull
    private final Observable<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>> postResponseObservable;
    /**
     * publishPost outcome for posts created with attachments, emitted only after all their files
     * were uploaded, paired with the original request.
     */
    @Nonnull
    private final Observable<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>> postWithAttachmentsObservable;

    /**
     * Builds every stream once. removedEntries and newPostsObservable must be assigned before
     * timelineObservable because its combining steps take them as arguments while the chain is
     * assembled, whereas the caches are read only later from inside the mapping functions.
     */
    @Inject
    public TimelineDao(@Nonnull final KingschatService service,
                       @Nonnull final SuperUserService superUserService,
                       @UiScheduler @Nonnull final Scheduler uiScheduler,
                       @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                       @Nonnull final AmazonService amazonService,
                       @Nonnull final CacheProvider cacheProvider,
                       @Nonnull final LocalContactNameProvider localContactNameProvider,
                       @Nonnull final TimelineCountHelper timelineCountHelper,
                       @Nonnull final AmazonHelper amazonHelper,
                       @Nonnull final FileUploadTaskManager.BitmapManager bitmapManager) {

        this.service = service;
        this.superUserService = superUserService;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;
        this.localContactNameProvider = localContactNameProvider;
        this.cacheProvider = cacheProvider;

        final PublishSubject<String> removeEntry = PublishSubject.create();

        // startWith supplies an empty list, so until a removal succeeds the deletion filter in
        // each timeline drops nothing.
        this.removedEntries = removeEntry.compose(RxObservables.<String>accumulateElements())
                .startWith(Observable.just(ImmutableList.<String>of()));


        // Only the FeedEntry inside each PostResponse is kept; the empty ImmutableSet start value
        // gives the combining step something to prepend before any post has been created.
        newPostsObservable = addedTimelinePost.map(new Func1<PostResponse, FeedEntry>() {
            @Override
            public FeedEntry call(PostResponse postResponse) {
                return postResponse.post();
            }
        }).compose(RxObservables.accumulateElementsInSet()).startWith(ImmutableSet.<FeedEntry>of());

        // The paging function treats a null argument as the first load and a non-null one as the
        // response merged so far, and returns the observable of the next merged response; every
        // request asks the service for up to 30 posts.
        final OperatorMergeNextToken<FeedResponse, Object> mergePostsIdsNextToken =
                OperatorMergeNextToken.create(new Func1<FeedResponse, Observable<FeedResponse>>() {
                    @Override
                    public Observable<FeedResponse> call(@Nullable FeedResponse response) {

                        // First load: the flag is set to true until a response says otherwise, and
                        // the first page is requested with no token.
                        if (response == null) {
                            timelineHasMoreItemsSubject.onNext(true);
                            return getTimeline(null);
                        } else {
                            final String nextToken = response.feed().nextToken();
                            timelineHasMoreItemsSubject.onNext(nextToken != null);
                            // No token means the last page was reached; never() emits nothing, so
                            // further load-more pushes leave the list unchanged while the flag
                            // stays false.
                            if (nextToken == null) {
                                return Observable.never();
                            }
                            @SuppressWarnings("UnnecessaryLocalVariable") final Observable<FeedResponse> apiRequest =
                                    getTimeline(nextToken);
                            // zipWith pairs the earlier response with the new page, so the merged
                            // result holds every post loaded so far. Example: 30 earlier posts
                            // plus a 30-post page give 60 posts and the new page's token.
                            return Observable.just(response).zipWith(apiRequest, new MergeTwoPostsIdsResponses());
                        }
                    }

                    private Observable<FeedResponse> getTimeline(@Nullable String nextToken) {
                        // Both subscription and unsubscription run on networkScheduler, so
                        // starting and cancelling a page request never happens on the caller's
                        // thread.
                        return superUserService.getTimeline(nextToken, 30)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler);
                    }
                });

        // The null start item makes the first subscription load page one without waiting for a
        // load-more push; later pushes each ask for one more page.
        timelineObservable = loadMoreTimelineSubject
                .startWith((Object) null)
                .lift(mergePostsIdsNextToken)
                .map(new Func1<FeedResponse, ImmutableList<FeedEntry>>() {
                    @Override
                    public ImmutableList<FeedEntry> call(final FeedResponse feedResponse) {
                        // Special entries carry no data of their own: the two who-to-follow verbs
                        // receive the response's superUsers, the trending and featured tag verbs
                        // receive its tags, and every other entry passes through unchanged.
                        @SuppressWarnings("UnnecessaryLocalVariable") final Collection<FeedEntry> transform = Collections2.transform(feedResponse.feed().posts(),
                                new Function<FeedEntry, FeedEntry>() {
                                    @Override
                                    public                                     @Nullable
                                    FeedEntry apply(@Nullable final FeedEntry input) {
                                        FeedEntry result;
                                        if (input != null && (
                                                "who_to_follow_horizontal".equals(input.verb())
                                                        || "who_to_follow_vertical".equals(input.verb())
                                        )) {
                                            result = input.withSuperUsers(feedResponse.feed().superUsers());
                                        } else if (input != null && (
                                                "trending_tags".equals(input.verb())
                                                        || "featured_tags".equals(input.verb())
                                        )) {
                                            result = input.withTrendingTags(feedResponse.feed().tags());
                                        } else {
                                            result = input;
                                        }
                                        return result;
                                    }
                                });
                        // Collections2.transform is a lazy view, so copyOf applies the function
                        // once per entry and fixes the results in an immutable list; ImmutableList
                        // does not accept null elements.
                        return ImmutableList.copyOf(transform);
                    }
                })
                .compose(MoreOperators.<FeedEntry, Set<FeedEntry>, List<FeedEntry>>combineWith(
                        newPostsObservable, new Func2<List<FeedEntry>, Set<FeedEntry>, List<FeedEntry>>() {
                            @Override
                            public List<FeedEntry> call(final List<FeedEntry> feedEntries, final Set<FeedEntry> feedEntries2) {
                                @SuppressWarnings("UnnecessaryLocalVariable") final Collection<FeedEntry> filteredEntries = Collections2.filter(feedEntries2, Predicates.not(Predicates.in(feedEntries)));
                                return ImmutableList.<FeedEntry>builder()
                                        .addAll(filteredEntries)
                                        .addAll(feedEntries)
                                        .build();
                            }
                        }))
                .compose(MoreOperators.<FeedEntry, ImmutableList<String>, List<FeedEntry>>combineWith(
                        removedEntries, new Func2<List<FeedEntry>, ImmutableList<String>, List<FeedEntry>>() {
                            @Override
                            public List<FeedEntry> call(final List<FeedEntry> feedEntries, final ImmutableList<String> deleted) {
                                return ImmutableList.copyOf(Collections2.filter(feedEntries,
                                        Predicates.not(new Predicate<FeedEntry>() {
                                            @Override
                                            public boolean apply(final                                     @Nullable FeedEntry input) {
                                                return input != null && deleted.contains(input.id());
                                            }
                                        })));
                            }
                        }))
                .switchMap(switchOwnerNameToLocalIfAvailable())
                .switchMap(switchActorNameToLocalIfAvailable())
                .switchMap(switchMapToFeedEntriesWithIncrementedCommentsCount())
                .compose(MoreOperators.<List<FeedEntry>>refresh(refreshSubject))
                .compose(CacheSubject.<List<FeedEntry>>behaviorRefCount(
                        cacheProvider.<List<FeedEntry>>getCacheCreatorForKey("timeline",
                                new TypeToken<List<FeedEntry>>() {
                                }.getType())))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .compose(ResponseOrError.<List<FeedEntry>>toResponseOrErrorObservable())
                .compose(MoreOperators.<ResponseOrError<List<FeedEntry>>>repeatOnError(networkScheduler))
                .lift(NiceErrorOperator.<ResponseOrError<List<FeedEntry>>>niceErrorOperator("AsyncTimelineDao - timelineObseravble", null))
                .compose(MoreOperators.<ResponseOrError<List<FeedEntry>>>cacheWithTimeout(uiScheduler));


        // debounce waits for one quiet second. Example: three pushes within 400 ms produce a
        // single reset, one second after the last push. The local badge is cleared before the
        // server call starts and does not wait for its result.
        resetTimelineCountSubject
                .debounce(1, TimeUnit.SECONDS)
                .flatMap(new Func1<Object, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final Object o) {
                        timelineCountHelper.resetTimelineBadgeCount();
                        return service.resetBadgeCount()
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .map(new Func1<Void, Object>() {
                                    @Override
                                    public Object call(final Void aVoid) {
                                        // resetBadgeCount emits Void, which carries no usable
                                        // value, so each success is mapped to a fresh Object
                                        // before going through ResponseOrError and onlySuccess.
                                        return new Object();
                                    }
                                })
                                .compose(ResponseOrError.<Object>toResponseOrErrorObservable())
                                .compose(ResponseOrError.<Object>onlySuccess());
                    }
                })
                .subscribe();

        // No size or expiry is configured, so load runs only for an id not cached yet and each
        // DAO, with its subjects and subscriptions, stays for the life of this singleton;
        // getUnchecked rethrows a failing load as an unchecked exception.
        this.cache = CacheBuilder.newBuilder()
                .build(new CacheLoader<String, TimelinePostDao>() {

                    @Override
                    public TimelinePostDao load(@Nonnull final String id) throws Exception {
                        return new TimelinePostDao(id);
                    }

                });

        this.tagCache = CacheBuilder.newBuilder()
                .build(new CacheLoader<String, TimelineHashDao>() {
                    @Override
                    public TimelineHashDao load(@Nonnull final String hashTag) throws Exception {
                        return new TimelineHashDao(hashTag);
                    }
                });
        this.timelineForUserCache = CacheBuilder.newBuilder()
                .build(new CacheLoader<String, TimelineForUserDao>() {
                    @Override
                    public TimelineForUserDao load(@Nonnull final String userId) throws Exception {
                        // forUser already passes the checkIfId result as the key, and the loader
                        // applies checkIfId once more before building the DAO.
                        return new TimelineForUserDao(JidRemover.checkIfId(userId));
                    }
                });

        // Successful removals reach removeEntry and through it removedEntries; a failed removal
        // emits nothing, so the post stays in the lists.
        removePostSubject
                .flatMap(mapIdToDeleteAction())
                .subscribe(removeEntry);

        // Nothing in this chain shares or caches the result, and each subscriber receives the tag
        // names wrapped in ResponseOrError on uiScheduler.
        trendingObservable = service.getTrendingTags()
                .map(new Func1<TagsResponse, List<String>>() {
                    @Override
                    public List<String> call(final TagsResponse tagsResponse) {
                        return tagsResponse.tags();
                    }
                })
                .compose(ResponseOrError.<List<String>>toResponseOrErrorObservable())
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .observeOn(uiScheduler);

        // behaviorRefCount with the "trending-tags-with-photos" key is applied to the plain tag
        // list before the ResponseOrError wrapping, so it deals with lists rather than wrapped
        // results.
        trendingTagsWithPhotosObservable = service.getTrendingTagsWithImages()
                .map(new Func1<TrendingTagsResponse, List<TrendingTag>>() {
                    @Override
                    public List<TrendingTag> call(final TrendingTagsResponse trendingTagsResponse) {
                        return trendingTagsResponse.tags();
                    }
                })
                .compose(CacheSubject.<List<TrendingTag>>behaviorRefCount(
                        cacheProvider.<List<TrendingTag>>getCacheCreatorForKey("trending-tags-with-photos",
                                new TypeToken<List<TrendingTag>>() {
                                }.getType())))
                .compose(ResponseOrError.<List<TrendingTag>>toResponseOrErrorObservable())
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .observeOn(uiScheduler);


        final PublishSubject<Integer> postsInProgressSubject = PublishSubject.create();

        // scan sums the +1 and -1 deltas. Example: two posts created and one finished give 0 from
        // startWith, 0 as the scan seed, then 1, 2 and 1.
        this.postsInProgressObservable = postsInProgressSubject
                .scan(0, new Func2<Integer, Integer, Integer>() {
                    @Override
                    public Integer call(final Integer integer, final Integer integer2) {
                        return integer + integer2;
                    }
                })
                .observeOn(uiScheduler)
                .startWith(0)
                .compose(ObservableExtensions.<Integer>behaviorConnected())
                .lift(NiceErrorOperator.<Integer>niceErrorOperator("TimelineDao-postsInProgressObservable", null));

        // Every request counts as in progress the moment it is pushed, before createFeed has
        // answered.
        createPostSubject
                .map(Functions1.returnJust(1))
                .subscribe(postsInProgressSubject);


        // flatMap lets several creations run at once; each result is paired with its request so
        // later steps can still reach the local attachment files.
        postResponseObservable = createPostSubject
                .flatMap(new Func1<LocalPostRequest, Observable<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>>>() {
                    @Override
                    public Observable<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>> call(final LocalPostRequest postRequest) {
                        // Only postRequest() is sent to createFeed; the LocalPostRequest itself
                        // stays local and travels beside the response.
                        return superUserService.createFeed(postRequest.postRequest())
                                .compose(ResponseOrError.<PostResponse>toResponseOrErrorObservable())
                                .map(new Func1<ResponseOrError<PostResponse>, BothParams<ResponseOrError<PostResponse>, LocalPostRequest>>() {
                                    @Override
                                    public BothParams<ResponseOrError<PostResponse>, LocalPostRequest> call(final ResponseOrError<PostResponse> postResponseResponseOrError) {
                                        return BothParams.of(postResponseResponseOrError, postRequest);
                                    }
                                })
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler);
                    }
                })
                .publish()
                .refCount();

        postResponseObservable
                .filter(new Func1<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>, Boolean>() {
                    @Override
                    public Boolean call(final BothParams<ResponseOrError<PostResponse>, LocalPostRequest> bothParams) {
                        return bothParams.param1().isData()
                                && bothParams.param1().data().post().attachments().isEmpty();
                    }
                })
                .publish()
                .refCount();

        // Posts without attachments are added to the timeline right away
        postResponseObservable
                .filter(new Func1<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>, Boolean>() {
                    @Override
                    public Boolean call(final BothParams<ResponseOrError<PostResponse>, LocalPostRequest> bothParams) {
                        return bothParams.param1().isData()
                                && bothParams.param1().data().post().attachments().isEmpty();
                    }
                })
                .map(new Func1<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>, PostResponse>() {
                    @Override
                    public PostResponse call(final BothParams<ResponseOrError<PostResponse>, LocalPostRequest> bothParams) {
                        // data() is read only after the filter above has checked isData, so no
                        // error value reaches this call.
                        return bothParams.param1().data();
                    }
                })
                .subscribe(addedTimelinePost);


        // Only successful creations whose server post lists attachments go on to the upload step;
        // failed creations are counted down by the merge at the end of the constructor instead.
        postWithAttachmentsObservable = postResponseObservable
                .filter(new Func1<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>, Boolean>() {
                    @Override
                    public Boolean call(final BothParams<ResponseOrError<PostResponse>, LocalPostRequest> bothParams) {
                        return bothParams.param1().isData();
                    }
                })
                .map(new Func1<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>, BothParams<PostResponse, LocalPostRequest>>() {
                    @Override
                    public BothParams<PostResponse, LocalPostRequest> call(final BothParams<ResponseOrError<PostResponse>, LocalPostRequest> bothParams) {
                        return BothParams.of(bothParams.param1().data(), bothParams.param2());
                    }
                })
                .filter(new Func1<BothParams<PostResponse, LocalPostRequest>, Boolean>() {
                    @Override
                    public Boolean call(final BothParams<PostResponse, LocalPostRequest> bothParams) {
                        return !bothParams.param1().post().attachments().isEmpty();
                    }
                })
                .flatMap(new Func1<BothParams<PostResponse, LocalPostRequest>, Observable<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>>>() {
                    @Override
                    public Observable<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>> call(final BothParams<PostResponse, LocalPostRequest> bothParams) {
                        // LocalAmazonWrapper pairs the request's local attachment files with the
                        // attachment records the server returned; each pair from urls() yields one
                        // upload.
                        final LocalAmazonWrapper localAmazonWrapper = new LocalAmazonWrapper(bothParams.param2().attachments(),
                                bothParams.param1().post().attachments());
                        return Observable.from(localAmazonWrapper.urls())
                                .flatMap(new Func1<LocalAmazonWrapper.LocalWithAmazon, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(final LocalAmazonWrapper.LocalWithAmazon localWithAmazon) {
                                        // Observable.create defers building the request body until
                                        // the upload chain subscribes, so the file is read as part
                                        // of that work and not while the chain is assembled.
                                        return Observable.create(new Observable.OnSubscribe<RequestBody>() {
                                            @Override
                                            public void call(final Subscriber<? super RequestBody> subscriber) {

                                                final File file = new File(localWithAmazon.localUrl());

                                                // Videos are sent as the raw file with media type
                                                // video/mp4; every other type, including
                                                // "thumbnail", goes through createImageThumbFile and
                                                // is sent as the body it returns.
                                                if ("video".equals(localWithAmazon.getType())) {
                                                    subscriber.onNext(RequestBody.create(MediaType.parse("video/mp4"), file));
                                                    subscriber.onCompleted();
                                                } else {
                                                    try {
                                                        // An IOException from createImageThumbFile ends this
                                                        // stream with onError; the ResponseOrError wrapping
                                                        // below lets the next step check the outcome with
                                                        // isData.
                                                        final FileUploadTaskManager.BitmapManager.ThumbFile thumbFile = bitmapManager.createImageThumbFile(
                                                                true,
                                                                90,
                                                                file,
                                                                new Size(1536, 1536));
                                                        subscriber.onNext(thumbFile.requestBody());
                                                        subscriber.onCompleted();
                                                    } catch (IOException e) {
                                                        subscriber.onError(e);
                                                    }
                                                }
                                            }
                                        })
                                                .compose(ResponseOrError.<RequestBody>toResponseOrErrorObservable())
                                                .flatMap(new Func1<ResponseOrError<RequestBody>, Observable<?>>() {
                                                    @Override
                                                    public Observable<?> call(final ResponseOrError<RequestBody> dataOrError) {
                                                        Observable<Void> ret;
                                                        if (dataOrError.isData()) {
                                                            // The upload target comes from the server
                                                            // attachment's URL: its query parameters and asset
                                                            // name are passed to the service method that matches
                                                            // the attachment type.
                                                            final Map<String, String> queryMap = amazonHelper.getQueryMapFromUrl(localWithAmazon.amazonUrl());

                                                            if ("video".equals(localWithAmazon.getType())) {
                                                                ret = amazonService.uploadVideoToAmazon(
                                                                        dataOrError.data(),
                                                                        amazonHelper.assetName(localWithAmazon.amazonUrl()),
                                                                        queryMap
                                                                );
                                                            } else if ("thumbnail".equals(localWithAmazon.getType())) {
                                                                ret = amazonService.uploadThumbToAmazon(
                                                                        dataOrError.data(),
                                                                        amazonHelper.assetName(localWithAmazon.amazonUrl()),
                                                                        queryMap
                                                                );
                                                            } else {
                                                                ret = amazonService.uploadPhotoToAmazon(
                                                                        dataOrError.data(),
                                                                        amazonHelper.assetName(localWithAmazon.amazonUrl()),
                                                                        queryMap
                                                                );
                                                            }
                                                        } else {
                                                            // A body that could not be built becomes an error
                                                            // stream, which ends the upload list and so skips
                                                            // publishPost for this post.
                                                            ret = Observable.<Void>error(dataOrError.error());
                                                        }
                                                        return ret;
                                                    }
                                                });
                                    }
                                })
                                .toList()
                                .flatMap(new Func1<List<Object>, Observable<PostResponse>>() {
                                    @Override
                                    public Observable<PostResponse> call(final List<Object> objects) {
                                        return superUserService.publishPost(bothParams.param1().post().id());
                                    }
                                })
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .compose(ResponseOrError.<PostResponse>toResponseOrErrorObservable())
                                .map(new Func1<ResponseOrError<PostResponse>, BothParams<ResponseOrError<PostResponse>, LocalPostRequest>>() {
                                    @Override
                                    public BothParams<ResponseOrError<PostResponse>, LocalPostRequest> call(final ResponseOrError<PostResponse> objectResponseOrError) {

                                        return BothParams.of(objectResponseOrError, bothParams.param2());
                                    }
                                });
                    }
                })
                .publish()
                .refCount();

        // Posts with attachments join the timeline only at this point, after their files are
        // uploaded and the post is published.
        postWithAttachmentsObservable
                .filter(new Func1<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>, Boolean>() {
                    @Override
                    public Boolean call(final BothParams<ResponseOrError<PostResponse>, LocalPostRequest> bothParams) {
                        return bothParams.param1().isData();
                    }
                })
                .map(new Func1<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>, PostResponse>() {
                    @Override
                    public PostResponse call(final BothParams<ResponseOrError<PostResponse>, LocalPostRequest> bothParams) {
                        return bothParams.param1().data();
                    }
                })
                .subscribe(addedTimelinePost);

        // Each finished creation is counted down once: failures and attachment-free successes from
        // the first stage, plus every result of the attachment path. Example: one failed and one
        // published post bring the count from 2 back to 0.
        Observable.merge(postResponseObservable
                        .filter(new Func1<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>, Boolean>() {
                            @Override
                            public Boolean call(final BothParams<ResponseOrError<PostResponse>, LocalPostRequest> bothParams) {
                                return bothParams.param1().isError()
                                        || (bothParams.param1().isData() && bothParams.param1().data().post().attachments().isEmpty());
                            }
                        }),
                postWithAttachmentsObservable)
                .map(Functions1.returnJust(-1))
                .subscribe(postsInProgressSubject);

    }

    /**
     * Every createFeed outcome, including failures and posts that still wait for their uploads.
     */
    public @Nonnull
    Observable<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>> postResponseObservable() {
        return postResponseObservable;
    }

    /**
     * Only outcomes of posts that went through the upload path, after publishPost.
     */
    public @Nonnull
    Observable<BothParams<ResponseOrError<PostResponse>, LocalPostRequest>> postWithAttachmentsObservable() {
        return postWithAttachmentsObservable;
    }

    /**
     * Pushing a request starts creation; the progress count, timeline insertion and both result
     * streams all follow from this one subject.
     */
    public @Nonnull
    Observer<LocalPostRequest> createPostObserver() {
        return createPostSubject;
    }

    public @Nonnull Observable<ResponseOrError<List<TrendingTag>>> trendingTagsWithPhotosObservable() {
        return trendingTagsWithPhotosObservable;
    }

    public @Nonnull Observable<ResponseOrError<List<String>>> trendingObservable() {
        return trendingObservable;
    }

    /**
     * Starts with false for each subscriber; the BehaviorSubject then replays its latest value, so
     * a subscriber that arrives after the first page still sees the current state.
     */
    public @Nonnull Observable<Boolean> timelineHasMoreItemsSubject() {
        return timelineHasMoreItemsSubject
                .observeOn(uiScheduler)
                .startWith(false);
    }

    /**
     * For each list, combines every entry's owner person with the owner's friend flag and rebuilds
     * the entry, then joins the entries back into a list. The person is cast to Person, so the
     * provider must emit Person instances.
     */
    private @Nonnull
    Func1<List<FeedEntry>, Observable<List<FeedEntry>>> switchOwnerNameToLocalIfAvailable() {
        return new Func1<List<FeedEntry>, Observable<List<FeedEntry>>>() {
            @Override
            public Observable<List<FeedEntry>> call(final List<FeedEntry> feedEntries) {
                return Observable.from(feedEntries)
                        .map(new Func1<FeedEntry, Observable<FeedEntry>>() {
                            @Override
                            public Observable<FeedEntry> call(final FeedEntry feedEntry) {
                                return Observable.combineLatest(localContactNameProvider.getLocalNameOrRemoteIfAbsent(feedEntry.owner()),
                                        localContactNameProvider.checkIfAuthorIfFriend(feedEntry.owner()),
                                        new Func2<BasePerson, Boolean, FeedEntry>() {
                                            @Override
                                            public FeedEntry call(final BasePerson person, final Boolean isAuthorFriend) {
                                                return feedEntry.withLocalOwnerName((Person) person, isAuthorFriend);
                                            }
                                        });
                            }
                        })
                        .toList()
                        .compose(MoreOperators.<FeedEntry>newCombineAll())
                        .subscribeOn(networkScheduler);
            }
        };
    }

    /**
     * Same shape as the owner variant, but the displayed person is the entry's actor while the
     * friend flag is still computed from the owner.
     */
    private @Nonnull
    Func1<List<FeedEntry>, Observable<List<FeedEntry>>> switchActorNameToLocalIfAvailable() {
        return new Func1<List<FeedEntry>, Observable<List<FeedEntry>>>() {
            @Override
            public Observable<List<FeedEntry>> call(final List<FeedEntry> feedEntries) {
                return Observable.from(feedEntries)
                        .map(new Func1<FeedEntry, Observable<FeedEntry>>() {
                            @Override
                            public Observable<FeedEntry> call(final FeedEntry feedEntry) {
                                return Observable.combineLatest(localContactNameProvider.getLocalNameOrRemoteIfAbsent(feedEntry.actor()),
                                        localContactNameProvider.checkIfAuthorIfFriend(feedEntry.owner()),
                                        new Func2<BasePerson, Boolean, FeedEntry>() {
                                            @Override
                                            public FeedEntry call(final BasePerson person, final Boolean isAuthorFriend) {
                                                return feedEntry.withLocalActorName((Person) person, isAuthorFriend);
                                            }
                                        });
                            }
                        })
                        .toList()
                        .compose(MoreOperators.<FeedEntry>newCombineAll())
                        .subscribeOn(networkScheduler);
            }
        };
    }

    /**
     * Pushes are debounced in the constructor before the badge is cleared locally and on the
     * server.
     */
    public @Nonnull
    Observer<Object> resetTimelineCountSubject() {
        return RxMoreObservers.ignoreCompleted(resetTimelineCountSubject);
    }

    /**
     * Push a post id to delete it on the server; once that succeeds it is hidden from the main and
     * user timelines.
     */
    public @Nonnull
    Observer<String> removePost() {
        return RxMoreObservers.ignoreCompleted(removePostSubject);
    }

    /**
     * Responses pushed here are prepended to the main timeline and to their owner's user timeline
     * when not already present.
     */
    public @Nonnull
    Observer<PostResponse> addLocalPost() {
        return RxMoreObservers.ignoreCompleted(addedTimelinePost);
    }

    /**
     * Replaces each entry of a list with a stream of that entry carrying its live states and
     * counters, then joins them back into one list stream.
     */
    private @Nonnull
    Func1<List<FeedEntry>, Observable<List<FeedEntry>>> switchMapToFeedEntriesWithIncrementedCommentsCount() {
        return new Func1<List<FeedEntry>, Observable<List<FeedEntry>>>() {
            @Override
            public Observable<List<FeedEntry>> call(final List<FeedEntry> feedEntries) {
                return Observable.from(feedEntries)
                        .map(mapFeedEntryToObservableFeedEntryWithIncrementedCommentsCount())
                        .toList()
                        .compose(MoreOperators.<FeedEntry>newCombineAll());
            }
        };
    }

    /**
     * The TimelinePostDao comes from the cache, so likes, shares and comments pushed through that
     * DAO show up in every list containing the same post id.
     */
    private @Nonnull
    Func1<FeedEntry, Observable<FeedEntry>> mapFeedEntryToObservableFeedEntryWithIncrementedCommentsCount() {
        return new Func1<FeedEntry, Observable<FeedEntry>>() {
            @Override
            public Observable<FeedEntry> call(final FeedEntry feedEntry) {
                final TimelinePostDao timelinePostDao = getTimelinePostDao(feedEntry.id());
                // Index order is the contract with withIncrementedCounters: states are like,
                // share, reshare and forward, and integers are local comments, remote likes,
                // remote shares and remote comments; reordering either just(...) moves values into
                // the wrong counter.
                final Observable<List<ThreeValuedLogic>> ob1 = Observable.just(
                        timelinePostDao.likeState(),
                        timelinePostDao.shareState(),
                        timelinePostDao.reshareState(),
                        timelinePostDao.forwardState()
                )
                        .toList()
                        .compose(MoreOperators.<ThreeValuedLogic>newCombineAll());


                final Observable<List<Integer>> ob2 = Observable.just(
                        timelinePostDao.numberOfComments(),
                        timelinePostDao.remoteLikesObservable(),
                        timelinePostDao.remoteSharesObservable(),
                        timelinePostDao.numberOfRemoteCommentsObservable()
                )
                        .toList()
                        .compose(MoreOperators.<Integer>newCombineAll());

                // combineLatest waits for a value from both lists; each state stream is started
                // with an unknown value and each counter with 0, and any later change produces a
                // new entry.
                return Observable.combineLatest(ob1, ob2, new Func2<List<ThreeValuedLogic>, List<Integer>, FeedEntry>() {
                    @Override
                    public FeedEntry call(final List<ThreeValuedLogic> threeValuedLogics, final List<Integer> integers) {
                        return feedEntry.withIncrementedCounters(
                                threeValuedLogics.get(0),
                                threeValuedLogics.get(1),
                                threeValuedLogics.get(2),
                                threeValuedLogics.get(3),
                                integers.get(0),
                                integers.get(1),
                                integers.get(2),
                                integers.get(3)
                        );
                    }
                });
            }
        };

    }

    /**
     * getUnchecked builds the DAO on first use for this id and returns the same instance on every
     * later call.
     */
    public @Nonnull
    TimelinePostDao getTimelinePostDao(@Nonnull String postId) {
        return cache.getUnchecked(postId);
    }

    /**
     * Returns the main timeline chain built in the constructor, delivered on uiScheduler.
     */
    public @Nonnull
    Observable<ResponseOrError<List<FeedEntry>>> getTimelineEntries() {
        return timelineObservable
                .observeOn(uiScheduler);
    }

    /**
     * Errors from share and reshare requests of every post, as reported by
     * mapShareErrorToBaseState.
     */
    public @Nonnull
    Observable<Throwable> resharePostError() {
        return reshareErrorSubject;
    }

    public @Nonnull
    Observable<Throwable> likePostError() {
        return likeErrorSubject;
    }

    public @Nonnull
    Observable<Integer> postsInProgressObservable() {
        return postsInProgressObservable;
    }

    /**
     * Hashtag timelines ignore this trigger and refresh through refreshHashTags instead.
     */
    public @Nonnull
    Observer<Object> refreshObserver() {
        return RxMoreObservers.ignoreCompleted(refreshSubject);
    }

    /**
     * Each push loads the next 30 posts; once the merged response has no nextToken, further pushes
     * produce nothing.
     */
    public @Nonnull
    Observer<Object> timelineLoadMore() {
        return RxMoreObservers.ignoreCompleted(loadMoreTimelineSubject);
    }

    /**
     * One TimelineHashDao per tag string, so repeated calls with the same tag share its pages and
     * refresh subject.
     */
    public @Nonnull
    TimelineHashDao forHashTag(@Nonnull String hashTag) {
        return tagCache.getUnchecked(hashTag);
    }

    /**
     * Looks up by the checkIfId result, so arguments with the same result share one
     * TimelineForUserDao and its cached pages.
     */
    public @Nonnull
    TimelineForUserDao forUser(@Nonnull String userId) {
        return timelineForUserCache.getUnchecked(JidRemover.checkIfId(userId));
    }

    /**
     * Each id becomes one removePost call; only a success emits, and what it emits is the id
     * itself, on uiScheduler.
     */
    private @Nonnull
    Func1<String, Observable<String>> mapIdToDeleteAction() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String entryId) {
                return superUserService.removePost(entryId)
                        .map(Functions1.toObject())
                        .compose(ResponseOrError.toResponseOrErrorObservable())
                        .compose(ResponseOrError.onlySuccess())
                        .map(new Func1<Object, String>() {
                            @Override
                            public String call(final Object o) {
                                return entryId;
                            }
                        })
                        .subscribeOn(networkScheduler)
                        .unsubscribeOn(networkScheduler)
                        .observeOn(uiScheduler);
            }
        };

    }

    /**
     * Supplied by the caller: resolves a person to local or remote person data and tells whether
     * an owner is a friend; both answers are observables, so later changes flow into already built
     * lists.
     */
    public interface LocalContactNameProvider {

        @Nonnull
        Observable<BasePerson> getLocalNameOrRemoteIfAbsent(@Nonnull final BasePerson person);

        @Nonnull
        Observable<Boolean> checkIfAuthorIfFriend(@Nonnull final BasePerson owner);
    }

    /**
     * Clears the local badge count; the debounced chain calls it right before the server reset.
     */
    public interface TimelineCountHelper {
        void resetTimelineBadgeCount();
    }

    /**
     * Splits an upload URL returned by the server into the query map and the asset name that each
     * upload call needs.
     */
    public interface AmazonHelper {

        @Nonnull
        Map<String, String> getQueryMapFromUrl(@Nonnull final String url);

        @Nonnull
        String assetName(@Nonnull final String url);
    }

    /**
     * Holds one post's like, share, reshare and forward states and its local and remote counters.
     * Inputs arrive through subjects, and the constructor's subscriptions start the server calls
     * for this post id.
     */
    public class TimelinePostDao {
        @Nonnull
        private final PublishSubject<Boolean> likePost = PublishSubject.create();
        @Nonnull
        private final PublishSubject<ThreeValuedLogic> sharePost = PublishSubject.create();
        @Nonnull
        private final PublishSubject<ThreeValuedLogic> resharePost = PublishSubject.create();
        @Nonnull
        private final PublishSubject<ThreeValuedLogic> forwardPost = PublishSubject.create();
        /**
         * Each item is a delta added to numberOfComments; commentPost() pushes 1 every time it is
         * called.
         */
        @Nonnull
        private final PublishSubject<Integer> commentPost = PublishSubject.create();
        /**
         * Deltas summed into the remote comment count. Example: 1, 1 and -1 leave it at 1.
         */
        @Nonnull
        private final PublishSubject<Integer> remoteCommentPost = PublishSubject.create();
        /**
         * Any value pushed here triggers an unsharePost call for this post.
         */
        @Nonnull
        private final PublishSubject<Object> unsharePostSubject = PublishSubject.create();
        /**
         * Deltas summed into the remote like count, in the same way as remote comments.
         */
        @Nonnull
        private final PublishSubject<Integer> remoteLikeSubject = PublishSubject.create();
        /**
         * Deltas summed into the remote share count.
         */
        @Nonnull
        private final PublishSubject<Integer> remoteShareSubject = PublishSubject.create();
        @Nonnull
        private final String postId;
        @Nonnull
        private final Observable<Integer> numberOfComments;
        @Nonnull
        private final Observable<Integer> numberOfRemoteComments;
        @Nonnull
        private final Observable<Integer> numberOfRemoteLikes;
        @Nonnull
        private final Observable<Integer> numberOfRemoteShares;
        @Nonnull
        private final Observable<ThreeValuedLogic> shareState;
        @Nonnull
        private final Observable<ThreeValuedLogic> reshareState;
        @Nonnull
        private final Observable<ThreeValuedLogic> forwardState;
        @Nonnull
        private final Observable<ThreeValuedLogic> likeState;
        @Nonnull
        private final Observable<ResponseOrError<FeedEntry>> feedEntryObservable;

        /**
         * Built by the cache loader with the post id it was asked for, so there is one instance
         * per id; all its streams are assembled here.
         */
        public TimelinePostDao(@Nonnull final String postId) {
            this.postId = postId;

            // scan adds each delta to the running total and startWith(0) gives a count before any
            // comment. Example: two commentPost() calls bring it to 2.
            numberOfComments = commentPost.scan(0, accumulateIntegers())
                    .startWith(0);

            numberOfRemoteComments = remoteCommentPost.scan(0, accumulateIntegers())
                    .startWith(0);

            numberOfRemoteLikes = remoteLikeSubject.scan(0, accumulateIntegers())
                    .startWith(0);

            numberOfRemoteShares = remoteShareSubject.scan(0, accumulateIntegers())
                    .startWith(0);

            // Share, reshare and forward states start as unknown and then follow what is pushed;
            // reshareState also receives the values written back by mapShareErrorToBaseState and
            // mapToUnshareAction.
            shareState = sharePost
                    .startWith(ThreeValuedLogic.createUnknownTernary())
                    .compose(MoreOperators.<ThreeValuedLogic>cacheWithTimeout(uiScheduler));

            reshareState = resharePost
                    .startWith(ThreeValuedLogic.createUnknownTernary())
                    .compose(MoreOperators.<ThreeValuedLogic>cacheWithTimeout(uiScheduler));

            forwardState = forwardPost
                    .startWith(ThreeValuedLogic.createUnknownTernary())
                    .compose(MoreOperators.<ThreeValuedLogic>cacheWithTimeout(uiScheduler));

            // publish shares one subscription to likePost between the error subscriber and
            // likeState, so each pushed value makes a single likePost or unlikePost call.
            final ConnectableObservable<ResponseOrError<Object>> likePostResult = likePost
                    .flatMap(new Func1<Boolean, Observable<ResponseOrError<Object>>>() {
                        @Override
                        public Observable<ResponseOrError<Object>> call(final Boolean state) {
                            // The call's outcome is carried as a ResponseOrError value, which the
                            // onlyError steps below pick out.
                            return mapStateToServerAction(state)
                                    .compose(ResponseOrError.toResponseOrErrorObservable())
                                    .observeOn(uiScheduler)
                                    .subscribeOn(networkScheduler)
                                    .unsubscribeOn(networkScheduler);
                        }

                        // true calls likePost and false calls unlikePost for this post id.
                        public Observable<Object> mapStateToServerAction(final                        @Nonnull Boolean state) {
                            return state ?
                                    service.likePost(postId) :
                                    service.unlikePost(postId);
                        }
                    })
                    .publish();

            // Attached before likePostResult.connect() below, so the first like result cannot be missed.
            likePostResult
                    .compose(ResponseOrError.onlyError())
                    .subscribe(likeErrorSubject);

            // The state follows the request optimistically: true or false as soon as the value is
            // pushed, then unknown if the server call fails. Example: a like shows TRUE at once
            // and turns UNKNOWN when likePost errors.
            likeState = Observable.merge(
                    likePost.map(new Func1<Boolean, ThreeValuedLogic>() {
                        @Override
                        public ThreeValuedLogic call(final Boolean liked) {
                            return liked ? ThreeValuedLogic.createTrueTernary() : ThreeValuedLogic.createFalseTernary();
                        }
                    }),
                    likePostResult
                            .compose(ResponseOrError.<Object>onlyError())
                            .map(new Func1<Throwable, ThreeValuedLogic>() {
                                @Override
                                public ThreeValuedLogic call(final Throwable throwable) {
                                    return ThreeValuedLogic.createUnknownTernary();
                                }
                            }))
                    .startWith(ThreeValuedLogic.createUnknownTernary())
                    .compose(MoreOperators.<ThreeValuedLogic>cacheWithTimeout(uiScheduler));

            // connect subscribes to likePost; from here on, pushed like values start server calls
            // even before likeState is subscribed.
            likePostResult.connect();

            // Only a definite true or false share state starts a request, and that request is sent
            // with reshared set to false.
            sharePost
                    .filter(filterTernaryState())
                    .flatMap(mapStateToShareAction(false))
                    .subscribe();

            // The value is only filtered, not read; any definite value calls forwardPost for this
            // post.
            forwardPost
                    .filter(filterTernaryState())
                    .flatMap(new Func1<ThreeValuedLogic, Observable<?>>() {
                        @Override
                        public Observable<?> call(final ThreeValuedLogic threeValuedLogic) {
                            return service.forwardPost(postId)
                                    .subscribeOn(networkScheduler)
                                    .unsubscribeOn(networkScheduler)
                                    .compose(ResponseOrError.toResponseOrErrorObservable())
                                    .compose(MoreOperators.repeatOnError(networkScheduler));
                        }
                    })
                    .subscribe();


            // Only true starts a reshare; false and unknown values, such as those written back
            // after an unshare or a failed share, only update reshareState.
            resharePost
                    .filter(new Func1<ThreeValuedLogic, Boolean>() {
                        @Override
                        public Boolean call(final ThreeValuedLogic threeValuedLogic) {
                            return threeValuedLogic.isActionTrue();
                        }
                    })
                    .flatMap(mapStateToShareAction(true))
                    .subscribe();

            // Each push calls unsharePost; mapToUnshareAction updates the reshare state on
            // success.
            unsharePostSubject
                    .flatMap(mapToUnshareAction())
                    .subscribe();

            // Single-post fallback, enriched the same way as timeline entries: owner name, then
            // actor name, then the counters of this post's DAO.
            final Observable<ResponseOrError<FeedEntry>> postResponse = service.getPost(postId)
                    .map(new Func1<PostResponse, FeedEntry>() {
                        @Override
                        public FeedEntry call(final PostResponse postResponse) {
                            return postResponse.post();
                        }
                    })
                    .switchMap(new Func1<FeedEntry, Observable<FeedEntry>>() {
                        @Override
                        public Observable<FeedEntry> call(final FeedEntry feedEntry) {
                            return Observable.combineLatest(localContactNameProvider.getLocalNameOrRemoteIfAbsent(feedEntry.owner()),
                                    localContactNameProvider.checkIfAuthorIfFriend(feedEntry.owner()),
                                    new Func2<BasePerson, Boolean, FeedEntry>() {
                                        @Override
                                        public FeedEntry call(final BasePerson person, final Boolean isAuthorFriend) {
                                            return feedEntry.withLocalOwnerName((Person) person, isAuthorFriend);
                                        }
                                    });
                        }
                    })
                    .switchMap(new Func1<FeedEntry, Observable<FeedEntry>>() {
                        @Override
                        public Observable<FeedEntry> call(final FeedEntry feedEntry) {
                            return Observable.combineLatest(localContactNameProvider.getLocalNameOrRemoteIfAbsent(feedEntry.actor()),
                                    localContactNameProvider.checkIfAuthorIfFriend(feedEntry.owner()),
                                    new Func2<BasePerson, Boolean, FeedEntry>() {
                                        @Override
                                        public FeedEntry call(final BasePerson person, final Boolean isAuthorFriend) {
                                            return feedEntry.withLocalActorName((Person) person, isAuthorFriend);
                                        }
                                    });
                        }
                    })
                    .switchMap(mapFeedEntryToObservableFeedEntryWithIncrementedCommentsCount())
                    .compose(ResponseOrError.<FeedEntry>toResponseOrErrorObservable())
                    .subscribeOn(networkScheduler)
                    .unsubscribeOn(networkScheduler)
                    .compose(MoreOperators.<ResponseOrError<FeedEntry>>refresh(refreshSubject))
                    .compose(MoreOperators.<ResponseOrError<FeedEntry>>cacheWithTimeout(uiScheduler));

            // Prefer the entry already loaded in the timeline, otherwise fetch the post itself
            feedEntryObservable = timelineObservable
                    .switchMap(new Func1<ResponseOrError<List<FeedEntry>>, Observable<ResponseOrError<FeedEntry>>>() {
                        @Override
                        public Observable<ResponseOrError<FeedEntry>> call(final ResponseOrError<List<FeedEntry>> listResponseOrError) {
                            Observable<ResponseOrError<FeedEntry>> ret;
                            if (listResponseOrError.isError()) {
                                ret = postResponse;
                            } else {
                                final List<FeedEntry> feedEntries = listResponseOrError.data();
                                // FeedEntry.entryById(postId) selects the first entry with this
                                // id. Example: if the loaded timeline already contains the post,
                                // its entry is emitted without calling getPost.
                                final Optional<FeedEntry> feedEntryOptional = FluentIterable.from(feedEntries)
                                        .firstMatch(FeedEntry.entryById(postId));
                                if (feedEntryOptional.isPresent()) {
                                    ret = Observable.just(ResponseOrError.fromData(feedEntryOptional.get()));
                                } else {
                                    ret = postResponse;
                                }
                            }
                            return ret;
                        }
                    })
                    .subscribeOn(networkScheduler)
                    .observeOn(uiScheduler)
                    .compose(ObservableExtensions.<ResponseOrError<FeedEntry>>behaviorRefCount());
        }

        public @Nonnull
        Observable<ResponseOrError<FeedEntry>> feedEntryObservable() {
            return feedEntryObservable;
        }

        public @Nonnull
        Observable<Integer> numberOfRemoteCommentsObservable() {
            return numberOfRemoteComments;
        }

        public @Nonnull
        Observable<Integer> remoteLikesObservable() {
            return numberOfRemoteLikes;
        }

        public @Nonnull
        Observable<Integer> remoteSharesObservable() {
            return numberOfRemoteShares;
        }

        public @Nonnull
        Observable<ThreeValuedLogic> likeState() {
            return likeState;
        }

        public @Nonnull
        Observable<ThreeValuedLogic> shareState() {
            return shareState;
        }

        public @Nonnull
        Observable<ThreeValuedLogic> reshareState() {
            return reshareState;
        }

        public @Nonnull
        Observable<ThreeValuedLogic> forwardState() {
            return forwardState;
        }

        public @Nonnull
        Observer<ThreeValuedLogic> forwardPostSubject() {
            return RxMoreObservers.ignoreCompleted(forwardPost);
        }

        public @Nonnull
        Observable<Integer> numberOfComments() {
            return numberOfComments;
        }

        public @Nonnull
        Observer<Boolean> likePostObserver() {
            return RxMoreObservers.ignoreCompleted(likePost);
        }

        public @Nonnull
        Observer<ThreeValuedLogic> sharePostSubject() {
            return RxMoreObservers.ignoreCompleted(sharePost);
        }

        public @Nonnull
        Observer<ThreeValuedLogic> resharePostSubject() {
            return RxMoreObservers.ignoreCompleted(resharePost);
        }

        public @Nonnull
        Observer<Object> unsharePostSubject() {
            return RxMoreObservers.ignoreCompleted(unsharePostSubject);
        }

        /**
         * Adds 1 to numberOfComments, which the entry's comment counter in every list picks up.
         */
        public void commentPost() {
            commentPost.onNext(1);
        }

        /**
         * Values pushed here are deltas, not totals; they are summed into the remote comment
         * count.
         */
        public @Nonnull
        Observer<Integer> remoteCommentPost() {
            return RxMoreObservers.ignoreCompleted(remoteCommentPost);
        }

        public @Nonnull
        Observer<Integer> remoteLike() {
            return RxMoreObservers.ignoreCompleted(remoteLikeSubject);
        }

        public @Nonnull
        Observer<Integer> remoteShare() {
            return RxMoreObservers.ignoreCompleted(remoteShareSubject);
        }

        /**
         * After a successful unsharePost, pushes FALSE into resharePost; the reshare filter drops
         * it, so it updates reshareState without starting another request.
         */
        private @Nonnull
        Func1<Object, Observable<?>> mapToUnshareAction() {
            return new Func1<Object, Observable<?>>() {
                @Override
                public Observable<?> call(Object aVoid) {
                    return service.unsharePost(postId)
                            .map(new Func1<Void, Object>() {
                                @Override
                                public Object call(final Void aVoid) {
                                    return new Object();
                                }
                            })
                            .subscribeOn(networkScheduler)
                            .unsubscribeOn(networkScheduler)
                            .compose(ResponseOrError.toResponseOrErrorObservable())
                            .compose(ResponseOrError.onlySuccess())
                            .doOnNext(new Action1<Object>() {
                                @Override
                                public void call(final Object o) {
                                    resharePost.onNext(ThreeValuedLogic.createFalseTernary());
                                }
                            });
                }
            };
        }

        /**
         * The pushed state is not read; the request's reshared flag is fixed when the function is
         * created, false for sharePost and true for resharePost.
         */
        private @Nonnull
        Func1<ThreeValuedLogic, Observable<Object>> mapStateToShareAction(final boolean reshared) {
            return new Func1<ThreeValuedLogic, Observable<Object>>() {
                @Override
                public Observable<Object> call(final ThreeValuedLogic threeValuedLogic) {
                    return service.sharePost(postId, new ShareRequest(reshared))
                            .subscribeOn(networkScheduler)
                            .unsubscribeOn(networkScheduler)
                            .compose(ResponseOrError.toResponseOrErrorObservable())
                            .map(mapShareErrorToBaseState());
                }
            };
        }

        /**
         * On failure, resets reshareState to unknown and reports the error; that unknown value is
         * dropped by the reshare isActionTrue filter, so no new request follows. Share failures
         * reset the reshare state as well.
         */
        private @Nonnull
        Func1<ResponseOrError<Object>, Object> mapShareErrorToBaseState() {
            return new Func1<ResponseOrError<Object>, Object>() {
                @Override
                public Object call(final ResponseOrError<Object> objectResponseOrError) {
                    if (objectResponseOrError.isError()) {
                        resharePost.onNext(ThreeValuedLogic.createUnknownTernary());
                        reshareErrorSubject.onNext(objectResponseOrError.error());
                    }
                    return null;
                }
            };
        }

        /**
         * Keeps definite true or false values and drops unknown ones.
         */
        private @Nonnull
        Func1<ThreeValuedLogic, Boolean> filterTernaryState() {
            return new Func1<ThreeValuedLogic, Boolean>() {
                @Override
                public Boolean call(final ThreeValuedLogic threeValuedLogic) {
                    return threeValuedLogic.isActionTrue() || threeValuedLogic.isActionFalse();
                }
            };
        }

        private @Nonnull
        Func2<Integer, Integer, Integer> accumulateIntegers() {
            return new Func2<Integer, Integer, Integer>() {
                @Override
                public Integer call(final Integer integer, final Integer integer2) {
                    return integer + integer2;
                }
            };
        }
    }

    /**
     * Concatenates the earlier posts with the new page and takes superUsers, tags and nextToken
     * from the newer response. Example: 30 posts plus 30 more with token t2 give 60 posts and
     * token t2.
     */
    @Nonnull
    private class MergeTwoPostsIdsResponses implements Func2<FeedResponse, FeedResponse, FeedResponse> {
        @Override
        public FeedResponse call(final FeedResponse previous, final FeedResponse moreData) {

            final List<FeedEntry> posts = ImmutableList.<FeedEntry>builder()
                    .addAll(previous.feed().posts())
                    .addAll(moreData.feed().posts())
                    .build();

            return new FeedResponse(new FeedEntries(posts, moreData.feed().superUsers(), moreData.feed().tags(),
                    moreData.feed().nextToken()));
        }
    }

    /**
     * Paged timeline of one user, built like the main timeline but calling getTimelineForUser,
     * caching under the user id and deriving its has-more flag from each response.
     */
    public class TimelineForUserDao {
        @Nonnull
        private final PublishSubject<Object> loadMoreUserTimelineSubject = PublishSubject.create();
        @Nonnull
        private final Observable<ResponseOrError<Boolean>> userTimelineHasMoreItems;
        @Nonnull
        private final Observable<ResponseOrError<List<FeedEntry>>> userTimelineObservable;

        public TimelineForUserDao(@Nonnull final String userId) {

            final OperatorMergeNextToken<FeedResponse, Object> mergePostsIdsNextToken =
                    OperatorMergeNextToken.create(new Func1<FeedResponse, Observable<FeedResponse>>() {
                        @Override
                        public Observable<FeedResponse> call(@Nullable FeedResponse response) {

                            Observable<FeedResponse> ret;
                            if (response == null) {

                                // Unlike the main timeline, no flag is written here. Whether more
                                // items exist is derived from the response in userTimelineHasMoreItems below.
                                ret = getTimeline(null).subscribeOn(networkScheduler);
                            } else {
                                final String nextToken = response.feed().nextToken();

                                // Last page reached: never() means further load-more pushes add
                                // nothing to this user's list.
                                if (nextToken == null) {
                                    ret = Observable.never();
                                } else {
                                    @SuppressWarnings("UnnecessaryLocalVariable") final Observable<FeedResponse> apiRequest =
                                            getTimeline(nextToken).subscribeOn(networkScheduler);
                                    // Same merge as the main timeline: earlier posts first, then
                                    // the new page.
                                    ret = Observable.just(response).zipWith(apiRequest, new MergeTwoPostsIdsResponses());
                                }
                            }
                            return ret;
                        }

                        private Observable<FeedResponse> getTimeline(@Nullable String nextToken) {
                            return service.getTimelineForUser(userId, nextToken, 30)
                                    .subscribeOn(networkScheduler)
                                    .unsubscribeOn(networkScheduler);
                        }
                    });

            // These raw paged responses feed both the has-more flag and the entry list below, and
            // refreshSubject re-runs them.
            final Observable<ResponseOrError<FeedResponse>> timelineResponse = loadMoreUserTimelineSubject
                    .startWith((Object) null)
                    .lift(mergePostsIdsNextToken)
                    .compose(ResponseOrError.toResponseOrErrorObservable())
                    .compose(MoreOperators.<ResponseOrError<FeedResponse>>repeatOnError(networkScheduler))
                    .subscribeOn(networkScheduler)
                    .observeOn(uiScheduler)
                    .lift(NiceErrorOperator.<ResponseOrError<FeedResponse>>niceErrorOperator("AsncTimelineDAo - loadMoreUsersTimelineSubject", null))
                    .compose(MoreOperators.<ResponseOrError<FeedResponse>>refresh(refreshSubject))
                    .compose(MoreOperators.<ResponseOrError<FeedResponse>>cacheWithTimeout(uiScheduler));

            // true when the latest response still has a nextToken.
            userTimelineHasMoreItems = timelineResponse
                    .compose(ResponseOrError.map(new Func1<FeedResponse, Boolean>() {
                        @Override
                        public Boolean call(final FeedResponse feedResponse) {
                            return feedResponse.feed().nextToken() != null;
                        }
                    }));

            // Keeps data responses only; special verbs are filled in exactly as in the main
            // timeline.
            userTimelineObservable = timelineResponse
                    .compose(ResponseOrError.<FeedResponse>onlySuccess())
                    .map(new Func1<FeedResponse, ImmutableList<FeedEntry>>() {
                        @Override
                        public ImmutableList<FeedEntry> call(final FeedResponse feedResponse) {
                            @SuppressWarnings("UnnecessaryLocalVariable") final Collection<FeedEntry> transform = Collections2.transform(feedResponse.feed().posts(),
                                    new Function<FeedEntry, FeedEntry>() {
                                        @Override
                                        public                                         @Nullable
                                        FeedEntry apply(@Nullable final FeedEntry input) {
                                            FeedEntry result;
                                            if (input != null && (
                                                    "who_to_follow_horizontal".equals(input.verb())
                                                            || "who_to_follow_vertical".equals(input.verb())
                                            )) {
                                                result = input.withSuperUsers(feedResponse.feed().superUsers());
                                            } else if (input != null && (
                                                    "trending_tags".equals(input.verb())
                                                            || "featured_tags".equals(input.verb())
                                            )) {
                                                result = input.withTrendingTags(feedResponse.feed().tags());
                                            } else {
                                                result = input;
                                            }
                                            return result;
                                        }
                                    });
                            return ImmutableList.copyOf(transform);
                        }
                    })
                    .compose(MoreOperators.<FeedEntry, Set<FeedEntry>, List<FeedEntry>>combineWith(
                            newPostsObservable, new Func2<List<FeedEntry>, Set<FeedEntry>, List<FeedEntry>>() {
                                @Override
                                public List<FeedEntry> call(final List<FeedEntry> feedEntries, final Set<FeedEntry> feedEntries2) {
                                    // Locally created entries are prepended only if this user owns
                                    // them and they are not already in the list. Example: new
                                    // posts by this user and by someone else; only the first is
                                    // added here.
                                    final Collection<FeedEntry> filteredEntries = Collections2.filter(feedEntries2,
                                            new Predicate<FeedEntry>() {
                                                @Override
                                                public boolean apply(final                                                 @Nullable FeedEntry input) {
                                                    return input != null && Objects.equals(userId, input.owner().id())
                                                            && !feedEntries.contains(input);
                                                }
                                            });
                                    return ImmutableList.<FeedEntry>builder()
                                            .addAll(filteredEntries)
                                            .addAll(feedEntries)
                                            .build();
                                }
                            }))
                    .compose(MoreOperators.<FeedEntry, ImmutableList<String>, List<FeedEntry>>combineWith(
                            removedEntries, new Func2<List<FeedEntry>, ImmutableList<String>, List<FeedEntry>>() {
                                @Override
                                public List<FeedEntry> call(final List<FeedEntry> feedEntries, final ImmutableList<String> deleted) {
                                    // Removed ids are filtered here too, so a post deleted
                                    // anywhere in this DAO also leaves this user's list.
                                    return ImmutableList.copyOf(Collections2.filter(feedEntries,
                                            Predicates.not(new Predicate<FeedEntry>() {
                                                @Override
                                                public boolean apply(final                                                 @Nullable FeedEntry input) {
                                                    return input != null && deleted.contains(input.id());
                                                }
                                            })));
                                }
                            }))
                    .switchMap(switchOwnerNameToLocalIfAvailable())
                    .switchMap(switchActorNameToLocalIfAvailable())
                    .switchMap(switchMapToFeedEntriesWithIncrementedCommentsCount())
                    .compose(CacheSubject.<List<FeedEntry>>behaviorRefCount(
                            cacheProvider.<List<FeedEntry>>getCacheCreatorForKey(userId,
                                    new TypeToken<List<FeedEntry>>() {
                                    }.getType())))
                    .compose(ResponseOrError.<List<FeedEntry>>toResponseOrErrorObservable())
                    .subscribeOn(networkScheduler)
                    .compose(MoreOperators.<ResponseOrError<List<FeedEntry>>>repeatOnError(networkScheduler))
                    .observeOn(uiScheduler)
                    .lift(NiceErrorOperator.<ResponseOrError<List<FeedEntry>>>niceErrorOperator("AsyncTimelineDao - userTimelineObservable", null))
                    .compose(MoreOperators.<ResponseOrError<List<FeedEntry>>>refresh(refreshSubject))
                    .compose(MoreOperators.<ResponseOrError<List<FeedEntry>>>cacheWithTimeout(uiScheduler));
        }

        public @Nonnull
        Observable<ResponseOrError<List<FeedEntry>>> userTimeline() {
            return userTimelineObservable;
        }

        public @Nonnull
        Observer<Object> loadMoreUserTimelineSubject() {
            return RxMoreObservers.ignoreCompleted(loadMoreUserTimelineSubject);
        }

        public @Nonnull
        Observable<ResponseOrError<Boolean>> userTimelineHasMoreItemsObservable() {
            return userTimelineHasMoreItems;
        }
    }

    /**
     * Paged posts for one hashtag with its own refresh trigger; entries get owner names and
     * counters, but not actor names, special-verb data, local posts or removals.
     */
    public class TimelineHashDao {
        @Nonnull
        private final PublishSubject<Object> loadMoreTimelineHashTagSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> refreshTags = PublishSubject.create();
        @Nonnull
        private final BehaviorSubject<Boolean> timelineHashHasMoreItemsSubject = BehaviorSubject.create(false);
        final Observable<ResponseOrError<Boolean>> timelineHashTagHasMoreItems;
        @Nonnull
        private final Observable<ResponseOrError<List<FeedEntry>>> timelineHashTagObservable;

        public TimelineHashDao(@Nonnull final String hashTag) {
            // A null tag fails here, at construction, rather than later inside the request.
            Preconditions.checkNotNull(hashTag);

            final OperatorMergeNextToken<FeedResponse, Object> mergePostsIdsNextToken =
                    OperatorMergeNextToken.create(new Func1<FeedResponse, Observable<FeedResponse>>() {
                        @Override
                        public Observable<FeedResponse> call(@Nullable FeedResponse response) {

                            Observable<FeedResponse> ret;
                            if (response == null) {
                                ret = getTimeline(null).subscribeOn(networkScheduler);
                            } else {
                                final String nextToken = response.feed().nextToken();
                                // This flag is written only for load-more responses, not the first
                                // load; the public has-more stream is derived from the responses
                                // instead.
                                timelineHashHasMoreItemsSubject.onNext(nextToken != null);
                                if (nextToken == null) {
                                    ret = Observable.never();
                                } else {
                                    @SuppressWarnings("UnnecessaryLocalVariable") final Observable<FeedResponse> apiRequest =
                                            getTimeline(nextToken).subscribeOn(networkScheduler);
                                    ret = Observable.just(response).zipWith(apiRequest, new MergeTwoPostsIdsResponses());
                                }
                            }
                            return ret;
                        }

                        private Observable<FeedResponse> getTimeline(@Nullable String nextToken) {
                            // No scheduler is set here; both callers add
                            // subscribeOn(networkScheduler).
                            return service.getTimelineWithHashTag(hashTag, nextToken, 30);
                        }
                    });

            final Observable<ResponseOrError<FeedResponse>> timelineHashTagResponse = loadMoreTimelineHashTagSubject
                    .startWith((Object) null)
                    .lift(mergePostsIdsNextToken)
                    .compose(ResponseOrError.toResponseOrErrorObservable())
                    .compose(MoreOperators.<ResponseOrError<FeedResponse>>repeatOnError(networkScheduler))
                    .subscribeOn(networkScheduler)
                    .unsubscribeOn(networkScheduler)
                    .observeOn(uiScheduler)
                    .lift(NiceErrorOperator.<ResponseOrError<FeedResponse>>niceErrorOperator("AsyncTimelineDao - timelineHashTagResponse", null))
                    .compose(MoreOperators.<ResponseOrError<FeedResponse>>refresh(refreshTags))
                    .compose(MoreOperators.<ResponseOrError<FeedResponse>>cacheWithTimeout(uiScheduler));

            // true when the latest hashtag response still has a nextToken.
            timelineHashTagHasMoreItems = timelineHashTagResponse
                    .compose(ResponseOrError.map(new Func1<FeedResponse, Boolean>() {
                        @Override
                        public Boolean call(final FeedResponse feedResponse) {
                            return feedResponse.feed().nextToken() != null;
                        }
                    }));

            timelineHashTagObservable = timelineHashTagResponse
                    .compose(ResponseOrError.<FeedResponse>onlySuccess())
                    .map(new Func1<FeedResponse, List<FeedEntry>>() {
                        @Override
                        public List<FeedEntry> call(final FeedResponse feedResponse) {
                            // Posts are copied as they arrived; special verbs are not filled in
                            // for hashtag pages.
                            return ImmutableList.copyOf(feedResponse.feed().posts());
                        }
                    })
                    .switchMap(switchOwnerNameToLocalIfAvailable())
                    .switchMap(switchMapToFeedEntriesWithIncrementedCommentsCount())
                    .compose(ResponseOrError.<List<FeedEntry>>toResponseOrErrorObservable())
                    .subscribeOn(networkScheduler)
                    .observeOn(uiScheduler)
                    .lift(NiceErrorOperator.<ResponseOrError<List<FeedEntry>>>niceErrorOperator("AsyncTimelineDao - timelineHashTagObservable", null))
                    .compose(MoreOperators.<ResponseOrError<List<FeedEntry>>>refresh(refreshTags))
                    .compose(MoreOperators.<ResponseOrError<List<FeedEntry>>>cacheWithTimeout(uiScheduler));
        }

        public @Nonnull
        Observable<ResponseOrError<Boolean>> timelineHasMoreItemsSubject() {
            return timelineHashTagHasMoreItems;
        }

        public @Nonnull
        Observable<List<FeedEntry>> timelineWithHashTags() {
            // Drops error values; errors are read through timelineHashTagsError instead.
            return timelineHashTagObservable.compose(ResponseOrError.<List<FeedEntry>>onlySuccess());
        }

        public @Nonnull
        Observable<Throwable> timelineHashTagsError() {
            // Error stream built from the same list observable, so failures can be shown apart
            // from the data.
            return ResponseOrError.combineErrorsObservable(ImmutableList.<Observable<ResponseOrError<?>>>of(
                    ResponseOrError.transform(timelineHashTagObservable)));
        }

        public @Nonnull
        Observable<Boolean> timelineHashTagsEmpty() {
            // false until the first list arrives, then whether each delivered list is empty.
            return timelineWithHashTags().map(RxFunctions.<FeedEntry>isListEmpty()).startWith(false);
        }

        public @Nonnull
        Observable<Boolean> timelineHashTagsProgress() {
            return ResponseOrError.combineProgressObservable(ImmutableList.<Observable<ResponseOrError<?>>>of(
                    ResponseOrError.transform(timelineHashTagObservable)));
        }

        /**
         * Each push loads the next 30 posts for the tag and updates
         * timelineHashHasMoreItemsSubject.
         */
        public @Nonnull
        Observer<Object> timelineHashTagsLoadMore() {
            return RxMoreObservers.ignoreCompleted(loadMoreTimelineHashTagSubject);
        }

        public @Nonnull
        Observer<Object> refreshHashTags() {
            // Re-runs both the raw response chain and the list chain, since both compose refresh
            // with refreshTags.
            return RxMoreObservers.ignoreCompleted(refreshTags);
        }
    }
}
