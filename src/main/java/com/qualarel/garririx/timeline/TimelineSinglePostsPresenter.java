/*
 * Drives the screen for one timeline post and its comments with RxJava 1. The view pushes clicks
 * and text into subjects that are exposed as Observers, and it reads derived state from the
 * exposed Observables. The constructor builds, without subscribing, streams from DAOs keyed by the
 * injected post id: the post itself, a list that puts a header row in front of the comments, and a
 * keyboard state derived from click and back-press subjects. subscribe() connects commenting,
 * liking, sharing, resharing and forwarding to DAO observers, and its subscription must be
 * unsubscribed with the screen. The popup menu and list rows are inner classes that reach the
 * presenter's DAOs and subjects, and each PopupMenuHolder needs its own subscribe() before its
 * actions do anything.
 */
package com.qualarel.garririx.timeline;

import com.qualarel.detector.SimpleDetector;
import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.functions.ThreeParams;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.OperatorSampleWithLastWithObservable;
import com.garririx.api.retrofit.model.Comment;
import com.garririx.api.retrofit.model.CommentRequest;
import com.garririx.api.retrofit.model.CommentUser;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.retrofit.model.LocalCommentRequest;
import com.garririx.api.rx.RxFunctions;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.superUser.dao.FollowSuperUsersHelper;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.JidRemover;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func6;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import static com.qualarel.rx.functions.Functions1.isEqualTo;
import static com.qualarel.rx.functions.Functions1.isNotNull;
import static com.qualarel.rx.functions.Functions1.returnJust;
import static com.qualarel.rx.functions.Functions1.toVoid;
import static com.google.common.base.Preconditions.checkNotNull;
import static rx.subscriptions.Subscriptions.from;

/**
 * The inner classes below are non-static so that list rows and the popup menu can push into these
 * subjects and use these DAOs. The subjects are field-initialized, so they exist before the
 * constructor builds streams from them.
 */
public class TimelineSinglePostsPresenter {

    /**
     * Seeded with an empty string so any subscriber gets a value at once. The view writes the
     * current input text into it through commentInputMessageTextObserver.
     */
    @Nonnull
    private final BehaviorSubject<CharSequence> commentInputMessageTextSubject = BehaviorSubject.create("");
    /**
     * A BehaviorSubject seeded with a null Void replays its latest value, so every new subscriber
     * to the keyboard streams starts with NONE even before any back press.
     */
    @Nonnull
    private final BehaviorSubject<Void> onBackPressedSubject = BehaviorSubject.create((Void) null);
    @Nonnull
    private final PublishSubject<Void> commentInputShowSoftKeyboardClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Void> commentInputShowEmoticonKeyboardClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> commentInputSendMessageClickSubject = PublishSubject.create();
    /**
     * Fired after a comment is handed to the DAO. It reaches the keyboard state stream as NONE and
     * the finish stream as a null marker.
     */
    @Nonnull
    private final PublishSubject<Object> hideKeyboardSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> openProfileSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> likeSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> reshareSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> forwardSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> shareSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> commentersClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> sharersClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> likersClickSubject = PublishSubject.create();
    /**
     * Receives the post sampled on each share click, so the view can open the share actions for
     * that post.
     */
    @Nonnull
    private final PublishSubject<FeedEntry> shareActionsSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<ThreeParams<ViewKeeper, String, Integer>> openImageSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<VideoDataHolder> videoClickSubject = PublishSubject.create();
    /**
     * Carries (comment id, comment owner id) from a comment long click. checkIfShowActionsFunc
     * decides whether the actions appear.
     */
    @Nonnull
    private final PublishSubject<BothParams<String, String>> shouldShowActionsSubject = PublishSubject.create();
    /**
     * Popup menu actions push here when the screen should close: after a successful block, a hide,
     * an unhide or a delete.
     */
    @Nonnull
    private final PublishSubject<Object> closeActivitySubject = PublishSubject.create();
    /**
     * Holds comment bodies waiting to be posted. subscribe() drops empty ones and turns the rest
     * into a local comment plus an API request.
     */
    @Nonnull
    private final PublishSubject<String> createRequestSubject = PublishSubject.create();
    /**
     * Gets one null Void for each comment passed to postComment, after that comment has gone
     * through the commenters refresh and the keyboard hide.
     */
    @Nonnull
    private final PublishSubject<Object> postSendSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<FeedEntry> forwardViewActionSubject = PublishSubject.create();
    /**
     * Latest comment text from the view. It is read only when a send click samples it.
     */
    @Nonnull
    private final PublishSubject<String> commentsBodySubject = PublishSubject.create();
    /**
     * Send clicks. Each one samples commentsBodySubject, and with RxJava sample a second click
     * with no new text emission in between emits nothing.
     */
    @Nonnull
    private final PublishSubject<Object> commentsSendSubject = PublishSubject.create();
    @Nonnull
    private final CommentsDao commentsDao;
    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final TimelineActiveUsersDao timelineActiveUsersDao;
    @Nonnull
    private final CurrentUserDao currentUserDao;
    @Nonnull
    private final BlockedDao blockedDao;
    @Nonnull
    private final MyselfAsOwnerFactory ownerFactory;
    @Nonnull
    private final HiddenUsersDao mHiddenUsersDao;
    @Nonnull
    private final InsightsDao insightsDao;
    @Nonnull
    private final SubscribedSuperUsersDao subscribedSuperUsersDao;
    @Nonnull
    private final SuperUsersDao superUsersDao;
    @Nonnull
    private final UsersAndContactsDao usersAndContactsDao;
    @Nonnull
    private final FollowSuperUsersHelper followSuperUsersHelper;
    @Nonnull
    private final Scheduler uiScheduler;
    /**
     * Keys the per-post DAOs below. PopupMenuHolder has its own postId field, which shadows this
     * one inside that class.
     */
    @Nonnull
    private final String postId;
    /**
     * Current keyboard state as a stream with one Keyboard value per source event. Nothing is
     * deduplicated here, so repeated clicks repeat the value.
     */
    @Nonnull
    private final Observable<Keyboard> commentInputKeyboardVisibilityObservable;
    @Nonnull
    private final Observable<Void> finishActivityObservable;
    /**
     * Per-post DAO whose refresh subjects are pinged after each comment, like and share.
     */
    @Nonnull
    private final TimelineActiveUsersDao.TimelineActiveUserDao socialActiveUserDao;
    @Nonnull
    private final CommentsDao.PostCommentsDao postCommentsDao;
    @Nonnull
    private final TimelineDao.TimelinePostDao timelinePostDao;
    /**
     * Successful feed entries only, with equal consecutive entries dropped. Most outputs and every
     * action pipeline in subscribe() read the post from here.
     */
    @Nonnull
    private final Observable<FeedEntry> postObservable;
    /**
     * True only after the DAO delivers data. It starts false and turns false again on an error
     * response, because it reads the DAO stream directly instead of postObservable, which drops
     * errors.
     */
    @Nonnull
    private final Observable<Boolean> postVisibilityObservable;
    /**
     * A header row for the post followed by one row per comment, delivered on the UI scheduler.
     */
    @Nonnull
    private final Observable<List<AdapterItem>> commentsWithPostObservable;
    /**
     * Comment ids on which the current user may act after a long click.
     */
    @Nonnull
    private final Observable<String> showActionsObservable;

    /**
     * Builds every stream eagerly but calls subscribe on none of them. DAO streams are subscribed
     * only when the view subscribes to an output or when subscribe() runs.
     */
    @Inject
    public TimelineSinglePostsPresenter(
            final @Nonnull @UiScheduler Scheduler uiScheduler,
            final @Nonnull @Named("post_id") String postId,
            final @Nonnull CommentsDao commentsDao,
            final @Nonnull TimelineDao timelineDao,
            final @Nonnull TimelineActiveUsersDao timelineActiveUsersDao,
            final @Nonnull CurrentUserDao currentUserDao,
            final @Nonnull BlockedDao blockedDao,
            final @Nonnull MyselfAsOwnerFactory ownerFactory,
            final @Nonnull HiddenUsersDao hiddenUsersDao,
            final @Nonnull InsightsDao insightsDao,
            final @Nonnull SubscribedSuperUsersDao subscribedSuperUsersDao,
            final @Nonnull SuperUsersDao superUsersDao,
            final @Nonnull UsersAndContactsDao usersAndContactsDao,
            final @Nonnull FollowSuperUsersHelper followSuperUsersHelper) {
        this.commentsDao = commentsDao;
        this.timelineDao = timelineDao;
        this.timelineActiveUsersDao = timelineActiveUsersDao;
        this.currentUserDao = currentUserDao;
        this.blockedDao = blockedDao;
        this.ownerFactory = ownerFactory;
        this.mHiddenUsersDao = hiddenUsersDao;
        this.insightsDao = insightsDao;
        this.subscribedSuperUsersDao = subscribedSuperUsersDao;
        this.superUsersDao = superUsersDao;
        this.usersAndContactsDao = usersAndContactsDao;
        this.followSuperUsersHelper = followSuperUsersHelper;
        this.uiScheduler = uiScheduler;
        // Only postId is null-checked here, with Guava throwing NullPointerException, because it
        // keys the three per-post DAOs obtained below.
        this.postId = checkNotNull(postId);

        // Maps each input to a state: a hide request or a back press gives NONE, a text-field or
        // soft-keyboard click gives SOFT, and an emoticon click gives EMOTICONS. Because
        // onBackPressedSubject replays, each subscriber sees NONE first.
        commentInputKeyboardVisibilityObservable = Observable.merge(
                hideKeyboardSubject.map(new Func1<Object, Keyboard>() {
                    @Override
                    public Keyboard call(Object o) {
                        return Keyboard.NONE;
                    }
                }),
                onBackPressedSubject.map(new Func1<Void, Keyboard>() {
                    @Override
                    public Keyboard call(Void aVoid) {
                        return Keyboard.NONE;
                    }
                }),
                commentInputShowSoftKeyboardClickSubject.map(new Func1<Void, Keyboard>() {
                    @Override
                    public Keyboard call(Void aVoid) {
                        return Keyboard.SOFT;
                    }
                }),
                commentInputShowEmoticonKeyboardClickSubject.map(new Func1<Void, Keyboard>() {
                    @Override
                    public Keyboard call(Void aVoid) {
                        return Keyboard.EMOTICONS;
                    }
                }));

        // Finishing needs two NONE events in a row: the scan keeps the previous and current state,
        // and the seed's nulls can never match. The replayed back-press value yields (null, NONE),
        // so nothing fires on subscribe. A back press with a keyboard open first moves to NONE,
        // and only a second one finishes. A hide request from sending a comment comes here as a
        // null and then its NONE, so it never finishes by itself but a back press after it does.
        // Each subscriber gets its own scan state.
        finishActivityObservable = Observable.merge(hideKeyboardSubject.map(new Func1<Object, Keyboard>() {
                    @Override
                    public Keyboard call(Object o) {
                        return null;
                    }
                }), commentInputKeyboardVisibilityObservable)
                .scan(new KeyboardEvents(null, null), new Func2<KeyboardEvents, Keyboard, KeyboardEvents>() {
                    @Override
                    public KeyboardEvents call(KeyboardEvents keyboardEvents, Keyboard newEvent) {
                        return new KeyboardEvents(keyboardEvents.current, newEvent);
                    }
                })
                .filter(new Func1<KeyboardEvents, Boolean>() {
                    @Override
                    public Boolean call(KeyboardEvents events) {
                        return Keyboard.NONE.equals(events.current) && Keyboard.NONE.equals(events.previous);
                    }
                })
                .map(toVoid());

        // The three per-post DAOs are taken once here and reused by every pipeline, so all actions
        // target the injected post.
        socialActiveUserDao = timelineActiveUsersDao.getSocialActiveUserDao(postId);

        postCommentsDao = commentsDao.postCommentsDao(postId);

        timelinePostDao = timelineDao.getTimelinePostDao(postId);

        // One comments response stream serves both the comment rows and each header's loading
        // flag.
        final Observable<ResponseOrError<List<Comment>>> responseOrErrorCommentsObservable =
                postCommentsDao.allComments().compose(ObservableExtensions.<ResponseOrError<List<Comment>>>behaviorRefCount());

        // Error responses are dropped, so a failed load keeps the previous rows. The empty start
        // lets combineLatest emit a header-only list as soon as the post arrives, before any
        // comments.
        final Observable<ImmutableList<AdapterItem>> commentsObservable = responseOrErrorCommentsObservable
                .compose(ResponseOrError.<List<Comment>>onlySuccess())
                .map(mapCommentsToAdapterItemsFunc())
                .startWith(ImmutableList.<AdapterItem>of());

        // distinctUntilChanged compares with FeedEntry.equals, so a refresh that returns an equal
        // entry triggers none of the downstream pipelines again.
        postObservable = timelinePostDao.feedEntryObservable()
                .compose(ResponseOrError.<FeedEntry>onlySuccess())
                .distinctUntilChanged()
                .compose(ObservableExtensions.<FeedEntry>behaviorRefCount());

        postVisibilityObservable = timelinePostDao.feedEntryObservable()
                .map(new Func1<ResponseOrError<FeedEntry>, Boolean>() {
                    @Override
                    public Boolean call(ResponseOrError<FeedEntry> feedEntryOptional) {
                        return feedEntryOptional.isData();
                    }
                })
                .startWith(false);

        // combineLatest needs one value from each side. Example: post P arrives first and gives
        // [header(P)], then two comments give [header(P), c1, c2], and a later post update
        // rebuilds the header with the same comments.
        commentsWithPostObservable = Observable
                .combineLatest(commentsObservable, postObservable, new Func2<ImmutableList<AdapterItem>, FeedEntry, List<AdapterItem>>() {

                    @Override
                    public List<AdapterItem> call(ImmutableList<AdapterItem> comments, FeedEntry feedEntry) {
                        // Each emission builds a fresh HeaderAdapterItem, so the header instance
                        // changes whenever either input changes.
                        return ImmutableList.<AdapterItem>builder()
                                .add(new HeaderAdapterItem(feedEntry, responseOrErrorCommentsObservable))
                                .addAll(comments)
                                .build();
                    }
                })
                .observeOn(uiScheduler);

        // Each long click starts its own one-shot check, and the checks run independently, so
        // overlapping clicks can each emit.
        showActionsObservable = shouldShowActionsSubject.flatMap(checkIfShowActionsFunc(postObservable));
    }

    @Nonnull
    public Observable<Throwable> followSuperUserErrorObservable() {
        return superUsersDao.followSuperUserErrorObservable();
    }

    @Nonnull
    public Observable<Throwable> unfollowSuperUserErrorObservable() {
        return superUsersDao.unfollowSuperUserErrorObservable();
    }

    @Nonnull
    public Observable<ThreeParams<ViewKeeper, String, Integer>> openImageObservable() {
        return openImageSubject;
    }

    @Nonnull
    public Observable<VideoDataHolder> videoClickObservable() {
        return videoClickSubject;
    }

    @Nonnull
    public Observable<Throwable> hideUserErrorObservable() {
        return mHiddenUsersDao.hideUserErrorObservable();
    }

    @Nonnull
    public Observable<String> openProfileObservable() {
        return openProfileSubject;
    }

    @Nonnull
    public Observable<FeedEntry> openShareActionsObservable() {
        return shareActionsSubject;
    }

    @Nonnull
    public Observable<String> commentersClickObservable() {
        return this.commentersClickSubject;
    }

    @Nonnull
    public Observable<String> sharersClickObservable() {
        return this.sharersClickSubject;
    }

    @Nonnull
    public Observable<String> likersClickObservable() {
        return this.likersClickSubject;
    }

    /**
     * Wires user actions to DAO observers and combines all the subscriptions, so one unsubscribe
     * stops every pipeline. postObservable gets one subscriber per pipeline here. Clicks that
     * arrive before this runs are lost, since the source subjects are PublishSubjects.
     */
    @Nonnull
    public Subscription subscribe() {
        return from(
                followSuperUsersHelper.subscribe(),
                createRequestSubject
                        .filter(filterStringLength())
                        .flatMap(new Func1<String, Observable<LocalCommentRequest>>() {
                            @Override
                            public Observable<LocalCommentRequest> call(final String body) {
                                return ownerFactory.createMyselfAsOwnerObservable()
                                        .map(new Func1<CommentUser, LocalCommentRequest>() {
                                            @Override
                                            public LocalCommentRequest call(CommentUser commentUser) {
                                                // The local comment gets a random UUID id and the
                                                // current time in milliseconds, and it travels
                                                // together with the API request body and the post
                                                // id.
                                                final Comment localComment = new Comment(
                                                        UUID.randomUUID().toString(),
                                                        body,
                                                        System.currentTimeMillis(),
                                                        commentUser,
                                                        true);
                                                final CommentRequest commentRequest = new CommentRequest(new CommentRequest.CommentBody(body));
                                                return new LocalCommentRequest(localComment, commentRequest, postId);
                                            }
                                        });
                            }
                        })
                        .map(mapToApiRequest())
                        .lift(MoreOperators.<Void>callOnNext(socialActiveUserDao.refreshCommentersSubject()))
                        .doOnNext(hideKeyboardAction())
                        .subscribe(postSendSubject),
                likeSubject
                        .withLatestFrom(postObservable, Functions2.<FeedEntry>secondParam())
                        .map(mapToDoLike())
                        .lift(MoreOperators.<Boolean>callOnNext(socialActiveUserDao.refreshLikersSubject()))
                        .subscribe(timelinePostDao.likePostObserver()),
                postObservable
                        .sample(shareSubject)
                        .lift(MoreOperators.<FeedEntry>callOnNext(shareActionsSubject))
                        .map(RxFunctions.<FeedEntry>mapToTrueTernary())
                        .lift(MoreOperators.callOnNext(socialActiveUserDao.refreshSharersSubject()))
                        .subscribe(timelinePostDao.sharePostSubject()),
                postObservable
                        .filter(new Func1<FeedEntry, Boolean>() {
                            @Override
                            public Boolean call(FeedEntry feedEntry) {
                                return feedEntry.owner().isSuperUser();
                            }
                        })
                        .subscribe(insightsDao.sendStatistics()),
                postObservable
                        .lift(new OperatorSampleWithLastWithObservable<FeedEntry, Object>(reshareSubject))
                        .filter(filterRepostedFunc())
                        .subscribe(timelinePostDao.unsharePostSubject()),
                postObservable
                        .lift(new OperatorSampleWithLastWithObservable<FeedEntry, Object>(reshareSubject))
                        .filter(filterNotRepostedFunc())
                        .map(RxFunctions.<FeedEntry>mapToTrueTernary())
                        .subscribe(timelinePostDao.resharePostSubject()),
                postObservable
                        .lift(new OperatorSampleWithLastWithObservable<FeedEntry, Object>(forwardSubject))
                        .map(new Func1<FeedEntry, FeedEntry>() {
                            @Override
                            public FeedEntry call(FeedEntry feedEntry) {
                                return feedEntry;
                            }
                        })
                        .subscribe(forwardViewActionSubject),
                commentsBodySubject.sample(commentsSendSubject)
                        .subscribe(createRequestSubject())
        );
    }

    /**
     * Returns the same subject as the soft-keyboard click, so tapping the text field also moves
     * the state to SOFT.
     */
    public Observer<Void> commentInputMessageTextClickObserver() {
        return commentInputShowSoftKeyboardClickSubject;
    }

    @Nonnull
    public Observer<Void> commentInputShowSoftKeyboardClickObserver() {
        return commentInputShowSoftKeyboardClickSubject;
    }

    @Nonnull
    public Observer<Void> commentInputShowEmoticonKeyboardClickObserver() {
        return commentInputShowEmoticonKeyboardClickSubject;
    }

    @Nonnull
    public Observer<Void> onBackPressedObserver() {
        return onBackPressedSubject;
    }

    /**
     * Pairs with the soft-keyboard visibility below: this flag follows SOFT and NONE, that one
     * follows EMOTICONS, so the two buttons swap as the state changes.
     */
    @Nonnull
    public Observable<Boolean> commentInputShowEmoticonKeyboardVisibilityObservable() {
        return commentInputKeyboardVisibilityObservable.map(isEqualTo(Keyboard.SOFT, Keyboard.NONE));
    }

    /**
     * Emits on every EMOTICONS state, repeats included, which tells the view to show the emoticon
     * keyboard.
     */
    @Nonnull
    public Observable<Void> commentInputShowEmoticonKeyboardClickObservable() {
        return commentInputKeyboardVisibilityObservable.filter(isEqualTo(Keyboard.EMOTICONS)).map(toVoid());
    }

    @Nonnull
    public Observable<Boolean> commentInputShowSoftKeyboardVisibilityObservable() {
        return commentInputKeyboardVisibilityObservable.map(isEqualTo(Keyboard.EMOTICONS));
    }

    @Nonnull
    public Observable<Void> commentInputShowSoftKeyboardClickObservable() {
        return commentInputKeyboardVisibilityObservable.filter(isEqualTo(Keyboard.SOFT)).map(toVoid());
    }

    @Nonnull
    public Observable<Void> finishActivityObservable() {
        return finishActivityObservable;
    }

    @Nonnull
    public Observable<Object> setInputMessageTextObservable() {
        return commentInputSendMessageClickSubject;
    }

    @Nonnull
    public Observer<CharSequence> commentInputMessageTextObserver() {
        return commentInputMessageTextSubject;
    }

    /**
     * distinctUntilChanged collapses runs of the same state, so the replayed NONE emits once on
     * subscribe. For example NONE, SOFT, NONE, NONE gives two events.
     */
    @Nonnull
    public Observable<Void> onHideKeyboardObservable() {
        return commentInputKeyboardVisibilityObservable
                .distinctUntilChanged()
                .filter(isEqualTo(Keyboard.NONE))
                .map(toVoid());
    }

    @Nonnull
    public Observable<String> followSuccessObservable() {
        return followSuperUsersHelper.followSuperUserSuccessWithNameObservable()
                .observeOn(uiScheduler);
    }

    /**
     * Emits true at once, then false when the first combined list arrives, and then completes. If
     * the post never loads successfully it stays true, because post errors never reach the list.
     */
    @Nonnull
    public Observable<Boolean> progressObservable() {
        return commentsWithPostObservable.first().map(new Func1<List<AdapterItem>, Boolean>() {
            @Override
            public Boolean call(List<AdapterItem> adapterItems) {
                return false;
            }
        }).startWith(true);
    }

    /**
     * One emission drives both keyboard derivations: NONE in the state stream and a null in the
     * finish stream.
     */
    @Nonnull
    private Action1<Object> hideKeyboardAction() {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                hideKeyboardSubject.onNext(new Object());
            }
        };
    }

    /**
     * Takes the first word of the trimmed owner name: " ab cd " gives "ab", a name with no space
     * is returned whole, and an empty name gives an empty string.
     */
    @Nonnull
    public Observable<String> postAuthorObservable() {
        return postObservable.map(new Func1<FeedEntry, String>() {
            @Override
            public String call(FeedEntry feedEntry) {
                return feedEntry.owner().name().trim().split(" ", 2)[0];
            }
        });
    }

    /**
     * The view writes comment text here. It is read only when a send click samples it in
     * subscribe().
     */
    @Nonnull
    public Observer<String> commentsBodySubject() {
        return RxMoreObservers.ignoreCompleted(commentsBodySubject);
    }

    @Nonnull
    public Observer<Object> commentsSendSubject() {
        return RxMoreObservers.ignoreCompleted(commentsSendSubject);
    }

    @Nonnull
    public Observable<Boolean> timelinePostVisibilityObservable() {
        return postVisibilityObservable;
    }

    /**
     * Uses the same stream as the post visibility, so the comment box shows only while the post
     * has loaded successfully.
     */
    @Nonnull
    public Observable<Boolean> commentBoxVisibilityObservable() {
        return postVisibilityObservable;
    }

    /**
     * Builds a fresh DAO subscription on each call, unlike the shared postObservable. It starts
     * false, then turns true on an error response and false on data.
     */
    @Nonnull
    public Observable<Boolean> errorPlaceholderVisibilityObservable() {
        return timelinePostDao.feedEntryObservable().map(new Func1<ResponseOrError<FeedEntry>, Boolean>() {
            @Override
            public Boolean call(ResponseOrError<FeedEntry> feedEntryResponseOrError) {
                return feedEntryResponseOrError.isError();
            }
        }).startWith(false);
    }

    @Nonnull
    public Observer<String> createRequestSubject() {
        return RxMoreObservers.ignoreCompleted(createRequestSubject);
    }

    @Nonnull
    public Observable<Object> postSend() {
        return postSendSubject;
    }

    /**
     * Uses only the first post, then rebuilds the holder whenever the user data, super-user
     * subscription or following streams emit, while the hidden and error states are taken once.
     * Each emitted holder needs its subscribe() called before its actions work.
     */
    @Nonnull
    public Observable<PopupMenuHolder> popupMenuObservable() {
        return postObservable.first().flatMap(new Func1<FeedEntry, Observable<PopupMenuHolder>>() {
            @Override
            public Observable<PopupMenuHolder> call(final FeedEntry feedEntry) {
                final Observable<Boolean> hiddenUser = mHiddenUsersDao.isUserHiddenObservable(feedEntry.owner().id()).first();
                final Observable<Boolean> overflowMenuVisibility = errorPlaceholderVisibilityObservable().first();

                return Observable.combineLatest(
                        Observable.just(feedEntry),
                        hiddenUser,
                        overflowMenuVisibility,
                        currentUserDao.userDataObservable().filter(isNotNull()),
                        subscribedSuperUsersDao.isSuperUserSubscribedObservable(feedEntry.owner().id()),
                        superUsersDao.forUser(feedEntry.owner().id()).followingObservable(),
                        new Func6<FeedEntry, Boolean, Boolean, CurrentUserDao.CurrentUser, Boolean, Boolean, PopupMenuHolder>() {
                            @Override
                            public PopupMenuHolder call(FeedEntry feedEntry, Boolean hiddenUser, Boolean overflowHidden, CurrentUserDao.CurrentUser currentUser, Boolean subscribed, Boolean followed) {
                                // The current user owns the post when the ids match. This flag
                                // becomes deleteVisible, and the hidden flag is inverted into the
                                // hideFromTimeline argument.
                                boolean isOwner = feedEntry.owner().id().equals(currentUser.userId());
                                return new PopupMenuHolder(
                                        feedEntry.webUrl(),
                                        feedEntry.body(),
                                        feedEntry.owner().name(),
                                        feedEntry.id(),
                                        feedEntry.owner().id(),
                                        isOwner,
                                        !hiddenUser,
                                        overflowHidden,
                                        feedEntry.owner().isSuperUser(),
                                        subscribed,
                                        followed);
                            }
                        });
            }
        });
    }

    @Nonnull
    public Observable<Object> closeActivitySubject() {
        return closeActivitySubject;
    }

    @Nonnull
    public Observable<FeedEntry> forwardActionObservable() {
        return forwardViewActionSubject;
    }

    /**
     * Passed straight to the per-post comments DAO, as is deleteComment below.
     */
    @Nonnull
    public Observer<Object> loadMoreComments() {
        return postCommentsDao.loadMoreSubject();
    }

    @Nonnull
    public Observer<String> deleteComment() {
        return postCommentsDao.deleteCommentSubject();
    }

    @Nonnull
    public Observable<List<AdapterItem>> commentsWithPostObservable() {
        return commentsWithPostObservable;
    }

    @Nonnull
    public Observable<String> showActionsObservable() {
        return showActionsObservable;
    }

    /**
     * Paired with filterRepostedFunc, and together they route each sampled post to either reshare
     * or unshare.
     */
    @Nonnull
    private Func1<FeedEntry, Boolean> filterNotRepostedFunc() {
        return new Func1<FeedEntry, Boolean>() {
            @Override
            public Boolean call(FeedEntry feedEntry) {
                return !feedEntry.reposted();
            }
        };
    }

    @Nonnull
    private Func1<FeedEntry, Boolean> filterRepostedFunc() {
        return new Func1<FeedEntry, Boolean>() {
            @Override
            public Boolean call(FeedEntry feedEntry) {
                return feedEntry.reposted();
            }
        };
    }

    /**
     * Returns the like state to request, which is the inverse of the current one: false for a post
     * already liked, true otherwise.
     */
    @Nonnull
    private Func1<FeedEntry, Boolean> mapToDoLike() {
        return new Func1<FeedEntry, Boolean>() {
            @Override
            public Boolean call(FeedEntry feedEntry) {
                return !feedEntry.liked();
            }
        };
    }

    /**
     * For a long-pressed (comment id, comment owner id), takes the first post together with a
     * non-null current user, and emits the comment id only if that user owns the post or wrote the
     * comment. Example: user u1 pressing a comment by u2 on u1's post emits, while on u3's post it
     * emits nothing and completes.
     */
    @Nonnull
    private Func1<BothParams<String, String>, Observable<String>> checkIfShowActionsFunc(
            final Observable<FeedEntry> postObservable) {
        return new Func1<BothParams<String, String>, Observable<String>>() {

            @Override
            public Observable<String> call(final BothParams<String, String> bothParams) {
                return Observable.combineLatest(postObservable, currentUserDao.userDataObservable().filter(isNotNull()), Functions2.<FeedEntry, CurrentUserDao.CurrentUser>bothParams())
                        .first()
                        .filter(new Func1<BothParams<FeedEntry, CurrentUserDao.CurrentUser>, Boolean>() {
                            @Override
                            public Boolean call(BothParams<FeedEntry, CurrentUserDao.CurrentUser> feedEntryCurrentUser) {
                                final FeedEntry feedEntry = feedEntryCurrentUser.param1();
                                final CurrentUserDao.CurrentUser currentUser = feedEntryCurrentUser.param2();
                                return feedEntry.owner().id().equals(currentUser.userId()) ||
                                        bothParams.param2().equals(currentUser.userId());
                            }
                        })
                        .map(new Func1<BothParams<FeedEntry, CurrentUserDao.CurrentUser>, String>() {
                            @Override
                            public String call(BothParams<FeedEntry, CurrentUserDao.CurrentUser> feedEntryCurrentUserBothParams) {
                                return bothParams.param1();
                            }
                        });

            }
        };
    }

    /**
     * Keeps the comment order, and an empty list gives no rows. A null comment fails in the
     * CommentAdapterItem null check.
     */
    @Nonnull
    private Func1<List<Comment>, ImmutableList<AdapterItem>> mapCommentsToAdapterItemsFunc() {
        return new Func1<List<Comment>, ImmutableList<AdapterItem>>() {
            @Override
            public ImmutableList<AdapterItem> call(List<Comment> comments) {
                return FluentIterable.from(comments)
                        .transform(new Function<Comment, AdapterItem>() {
                            @Override
                            public
                            @Nullable
                            AdapterItem apply(Comment input) {
                                return new CommentAdapterItem(input);
                            }
                        })
                        .toList();
            }
        };
    }

    @Nonnull
    private Func1<String, Boolean> filterStringLength() {
        return new Func1<String, Boolean>() {

            @Override
            public Boolean call(String s) {
                return s.length() > 0;
            }
        };
    }

    /**
     * Calls postComment for its side effect. The null result only signals that a request was
     * handed off.
     */
    @Nonnull
    private Func1<LocalCommentRequest, Void> mapToApiRequest() {
        return new Func1<LocalCommentRequest, Void>() {
            @Override
            public Void call(final LocalCommentRequest localRequest) {
                postCommentsDao.postComment(localRequest);
                return null;
            }
        };
    }

    /**
     * The keyboard states set by the mapping in the constructor: NONE from hide requests and back
     * presses, SOFT from text-field and soft-keyboard clicks, EMOTICONS from emoticon clicks.
     */
    public enum Keyboard {
        NONE,
        SOFT,
        EMOTICONS,
    }

    /**
     * Previous and current keyboard state for the finish scan. Either field may be null, coming
     * from the seed or from a hide-request marker.
     */
    private static class KeyboardEvents {

        public final Keyboard previous;
        public final Keyboard current;

        public KeyboardEvents(Keyboard previous, Keyboard current) {
            this.previous = previous;
            this.current = current;
        }
    }

    /**
     * A snapshot of one post's menu. Its visibility flags are fixed at construction, and its
     * actions run only after subscribe() is called on this instance.
     */
    public class PopupMenuHolder {

        @Nonnull
        private final PublishSubject<Object> deletePostSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> blockPostSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> hideFromTimelineSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> unhideFromTimelineSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> followSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> unfollowSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> subscribeSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> unsubscribeSubject = PublishSubject.create();
        @Nonnull
        private final String postLink;
        @Nonnull
        private final String postBody;
        @Nonnull
        private final String postAuthor;
        @Nonnull
        private final String ownerId;
        @Nonnull
        private final String postId;
        @Nonnull
        private final BlockedDao.BlockedUserDao blockedUserDao;
        @Nonnull
        private final SuperUsersDao.SuperUserDao superUserDao;
        private final boolean deleteVisible;
        private final boolean overflowHidden;
        private final boolean superUser;
        private final boolean subscribed;
        private final boolean followed;
        private final boolean hideFromTimelineVisible;
        private final boolean unhideFromTimelineVisible;

        public PopupMenuHolder(@Nonnull String postLink,
                               @Nonnull String postBody,
                               @Nonnull String postAuthor,
                               @Nonnull String postId,
                               @Nonnull String ownerId,
                               boolean deleteVisible,
                               boolean hideFromTimeline,
                               boolean overflowHidden,
                               boolean superUser,
                               boolean subscribed,
                               boolean followed) {
            this.postLink = checkNotNull(postLink);
            this.postBody = checkNotNull(postBody);
            this.postAuthor = checkNotNull(postAuthor);
            this.deleteVisible = deleteVisible;
            // The ownerId field goes through JidRemover.checkIfId, while the two DAOs below are
            // looked up with the unchanged parameter.
            this.ownerId = JidRemover.checkIfId(ownerId);
            this.overflowHidden = overflowHidden;
            this.superUser = superUser;
            this.subscribed = subscribed;
            this.followed = followed;
            this.postId = checkNotNull(postId);
            // Here deleteVisible means the viewer owns the post and hideFromTimeline means the
            // owner is not hidden. A non-owner seeing a visible user gets hide, a non-owner whose
            // user is hidden gets unhide, and the owner gets neither. Example: false, false, false
            // gives hide=false, unhide=true.
            this.hideFromTimelineVisible = !deleteVisible && hideFromTimeline && !overflowHidden;
            this.unhideFromTimelineVisible = !(deleteVisible || hideFromTimeline || overflowHidden);

            this.blockedUserDao = blockedDao.blockedDaoForUser(ownerId);
            this.superUserDao = superUsersDao.forUser(ownerId);
        }

        /**
         * Wires each menu subject to its DAO observer. The block, hide, unhide and delete paths
         * also refresh or close the screen through closeActivitySubject.
         */
        @Nonnull
        public Subscription subscribe() {
            return from(
                    blockPostSubject.subscribe(blockedUserDao.blockUserObserver()),
                    blockedUserDao.blockUserObservable()
                            .compose(ResponseOrError.<Object>onlySuccess())
                            .lift(MoreOperators.<Object>callOnNext(timelineDao.refreshObserver()))
                            .subscribe(closeActivitySubject),
                    hideFromTimelineSubject
                            .map(new Func1<Object, Set<String>>() {
                                @Override
                                public Set<String> call(Object o) {
                                    return ImmutableSet.<String>builder()
                                            .add(ownerId)
                                            .build();
                                }
                            })
                            .lift(MoreOperators.<Set<String>>callOnNext(timelineDao.refreshObserver()))
                            .lift(MoreOperators.<Set<String>>callOnNext(closeActivitySubject))
                            .subscribe(mHiddenUsersDao.hideUser()),
                    unhideFromTimelineSubject.map(mapToOwnerId())
                            .lift(MoreOperators.<String>callOnNext(timelineDao.refreshObserver()))
                            .lift(MoreOperators.<String>callOnNext(closeActivitySubject))
                            .subscribe(mHiddenUsersDao.unhideUser()),
                    deletePostSubject
                            .map(removePostFunc(postId))
                            .subscribe(closeActivitySubject),
                    followSubject.map(returnJust(ownerId))
                            .subscribe(followSuperUsersHelper.followSuperUserObserver()),
                    unfollowSubject
                            .subscribe(superUserDao.unfollowSuperUserObserver()),
                    subscribeSubject.map(mapToOwnerId())
                            .subscribe(subscribedSuperUsersDao.subscribeSuperUserObserver()),
                    unsubscribeSubject.map(mapToOwnerId())
                            .subscribe(subscribedSuperUsersDao.unsubscribeSuperUserObserver())
            );
        }

        @Nonnull
        private Func1<Object, String> mapToOwnerId() {
            return new Func1<Object, String>() {

                @Override
                public String call(Object o) {
                    return ownerId;
                }
            };
        }

        /**
         * Follow controls show only for super users: follow when not followed, unfollow when
         * followed. Subscribe and unsubscribe additionally require following. Example: a super
         * user who is followed but not subscribed shows unfollow and subscribe.
         */
        public boolean followVisible() {
            return superUser && !followed;
        }

        public boolean unfollowVisible() {
            return superUser && followed;
        }

        public boolean subscribeVisible() {
            return superUser && !subscribed && followed;
        }

        public boolean unsubscribeVisible() {
            return superUser && subscribed && followed;
        }

        /**
         * Copy and delete are hidden when overflowHidden is set, and delete also needs ownership.
         */
        public boolean copyVisible() {
            return !overflowHidden;
        }

        public boolean deleteVisible() {
            return deleteVisible && !overflowHidden;
        }

        /**
         * Block shows only for a post owned by someone else who is not a super user.
         */
        public boolean blockVisible() {
            return !deleteVisible && !overflowHidden && !superUser;
        }

        /**
         * Super users never get the hide or unhide items, whatever the constructor flags say.
         */
        public boolean hideFromTimelineVisible() {
            return hideFromTimelineVisible && !superUser;
        }

        public boolean unhideFromTimelineVisible() {
            return unhideFromTimelineVisible && !superUser;
        }

        @Nonnull
        public String postLink() {
            return postLink;
        }

        @Nonnull
        public String postBody() {
            return postBody;
        }

        @Nonnull
        public String postAuthor() {
            return postAuthor;
        }

        @Nonnull
        public Observer<Object> blockPostSubject() {
            return RxMoreObservers.ignoreCompleted(blockPostSubject);
        }

        @Nonnull
        public Observer<Object> hideUser() {
            return RxMoreObservers.ignoreCompleted(hideFromTimelineSubject);
        }

        @Nonnull
        public Observer<Object> unHideUser() {
            return RxMoreObservers.ignoreCompleted(unhideFromTimelineSubject);
        }

        @Nonnull
        public Observer<Object> deletePostSubject() {
            return RxMoreObservers.ignoreCompleted(deletePostSubject);
        }

        /**
         * Takes the holder's own postId, which shadows the presenter's field, and pushes it to
         * removePost on every click.
         */
        @Nonnull
        private Func1<Object, Object> removePostFunc(
                final @Nonnull String postId) {
            return new Func1<Object, Object>() {
                @Override
                public Object call(Object o) {
                    timelineDao.removePost().onNext(postId);
                    return new Object();
                }
            };
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> followObserver() {
            return RxMoreObservers.ignoreCompleted(followSubject);
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> unfollowObserver() {
            return RxMoreObservers.ignoreCompleted(unfollowSubject);
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> subscribeObserver() {
            return RxMoreObservers.ignoreCompleted(subscribeSubject);
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> unsubscribeObserver() {
            return RxMoreObservers.ignoreCompleted(unsubscribeSubject);
        }
    }

    /**
     * The list header for the post. Its click observers forward into the presenter's subjects,
     * mostly with this post's id.
     */
    public class HeaderAdapterItem extends AdapterItem {

        @Nonnull
        private final FeedEntry feedEntry;
        @Nonnull
        private final Observable<Boolean> commentsLoadingObservable;

        public HeaderAdapterItem(
                @Nonnull FeedEntry feedEntry,
                @Nonnull Observable<ResponseOrError<List<Comment>>> commentsLoadingObservable) {
            this.feedEntry = checkNotNull(feedEntry);
            // Loading shows true until the first comments response arrives, whether success or
            // error, and then false. take(1) ignores later responses.
            this.commentsLoadingObservable = commentsLoadingObservable.take(1)
                    .map(new Func1<ResponseOrError<List<Comment>>, Boolean>() {
                        @Override
                        public Boolean call(ResponseOrError<List<Comment>> listResponseOrError) {
                            return false;
                        }
                    })
                    .startWith(true);
        }

        @Nonnull
        public FeedEntry feedEntry() {
            return feedEntry;
        }

        @Nonnull
        public Observable<Boolean> commentsLoadingObservable() {
            return commentsLoadingObservable;
        }

        /**
         * Rows match by post id, so a rebuilt header for the same post counts as the same row.
         */
        @Override
        public boolean matches(@Nonnull AdapterItem item) {
            return item instanceof HeaderAdapterItem
                    && Objects.equal(feedEntry.id(), ((HeaderAdapterItem) item).feedEntry().id());
        }

        @Override
        public boolean same(@Nonnull AdapterItem item) {
            // Neither this class nor AdapterItem overrides equals, so same is true only for the
            // identical instance, and every rebuilt header differs.
            return equals(item);
        }

        @Nonnull
        public Observer<ThreeParams<ViewKeeper, String, Integer>> openImageObserver() {
            return openImageSubject;
        }

        /**
         * The click payload is discarded. The presenter pairs the null with the latest post in
         * subscribe().
         */
        @Nonnull
        public Observer<Object> likeClickObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object ignore) {
                    likeSubject.onNext(null);
                }
            });
        }

        @Nonnull
        public Observer<Object> reshareClickObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object ignore) {
                    reshareSubject.onNext(null);
                }
            });
        }

        @Nonnull
        public Observer<Object> forwardClickObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object ignore) {
                    forwardSubject.onNext(null);
                }
            });
        }

        @Nonnull
        public Observer<Object> shareClickObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object ignore) {
                    shareSubject.onNext(null);
                }
            });
        }

        /**
         * Emits this header's post id, which was captured when the header was built.
         */
        @Nonnull
        public Observer<Object> likersClickObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object ignore) {
                    likersClickSubject.onNext(feedEntry.id());
                }
            });
        }

        @Nonnull
        public Observer<Object> commentersClickObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object ignore) {
                    commentersClickSubject.onNext(feedEntry.id());
                }
            });
        }

        @Nonnull
        public Observer<Object> sharersClickObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object ignore) {
                    sharersClickSubject.onNext(feedEntry.id());
                }
            });
        }

        /**
         * Opens the profile of the post owner, not the actor shown by authorAvatarObservable for
         * super-user-specific entries.
         */
        @Nonnull
        public Observer<Object> avatarClickObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object ignore) {
                    openProfileSubject.onNext(feedEntry.owner().id());
                }
            });
        }

        @Nonnull
        public Observable<Boolean> isSuperUserFollowedObservable() {
            return superUsersDao.forUser(feedEntry.owner().id()).followingObservable();
        }

        /**
         * Calls followSuperUserObserver() on each click and passes the id the view supplies, not
         * the post owner's id.
         */
        @Nonnull
        public Observer<String> followClickObserver() {
            return Observers.create(new Action1<String>() {
                @Override
                public void call(String id) {
                    followSuperUsersHelper.followSuperUserObserver().onNext(id);
                }
            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<VideoDataHolder> videoClickObserver() {
            return videoClickSubject;
        }

        /**
         * For super-user-specific entries the actor's avatar is used, otherwise the owner's.
         */
        @Nonnull
        public Observable<UserAvatarHolder> authorAvatarObservable() {
            return feedEntry.isSuperUserSpecific()
                    ? usersAndContactsDao.forUser(feedEntry.actor().id()).userOrContactAvatar()
                    : usersAndContactsDao.forUser(feedEntry.owner().id()).userOrContactAvatar();
        }
    }

    /**
     * One list row per comment. It matches other rows by comment id and, like the header, is the
     * same only as itself.
     */
    public class CommentAdapterItem extends AdapterItem {

        @Nonnull
        private final Comment comment;

        public CommentAdapterItem(@Nonnull Comment comment) {
            this.comment = checkNotNull(comment);
        }

        @Nonnull
        public Comment comment() {
            return comment;
        }

        @Override
        public boolean matches(@Nonnull AdapterItem item) {
            return item instanceof CommentAdapterItem
                    && Objects.equal(comment.id(), ((CommentAdapterItem) item).comment().id());
        }

        @Override
        public boolean same(@Nonnull AdapterItem item) {
            return equals(item);
        }

        /**
         * Sends (comment id, comment owner id) to shouldShowActionsSubject. showActionsObservable
         * then emits the id only when the current user may act on it.
         */
        @Nonnull
        public Observer<Void> longClickObserver() {
            return Observers.create(new Action1<Void>() {
                @Override
                public void call(Void ignore) {
                    final BothParams<String, String> bothParams = new BothParams<String, String>(comment.id(), comment.owner().id());
                    shouldShowActionsSubject.onNext(bothParams);
                }
            });
        }

        @Nonnull
        public Observer<Object> avatarClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object ignore) {
                    openProfileSubject.onNext(comment.owner().id());
                }
            });
        }

        @Override
        public String toString() {
            return "CommentAdapterItem{" +
                    "comment=" + comment +
                    '}';
        }

        @Nonnull
        public Observable<UserAvatarHolder> ownerAvatarObservable() {
            return usersAndContactsDao.forUser(comment.owner().id())
                    .userOrContactAvatar();
        }
    }

    /**
     * Base for list rows, non-static so that rows can reach the presenter. Each row implements
     * matches and same from SimpleDetector.Detectable.
     */
    public abstract class AdapterItem implements SimpleDetector.Detectable<AdapterItem> {
    }

    /**
     * Name and URL of a clicked video, passed from a row through videoClickSubject to
     * videoClickObservable.
     */
    public static class VideoDataHolder {
        @Nonnull
        private final String name;
        @Nonnull
        private final String videoUrl;

        public VideoDataHolder(@Nonnull String name, @Nonnull String videoUrl) {
            this.name = name;
            this.videoUrl = videoUrl;
        }

        @Nonnull
        public String name() {
            return name;
        }

        @Nonnull
        public String videoUrl() {
            return videoUrl;
        }
    }

}
