/*
 * Drives the screen for one timeline post. It turns the post's DAO streams into view-ready
 * observables: a header plus comment rows, visibility flags and popup menu state. It also turns
 * view clicks, pushed into PublishSubjects, into DAO calls. The constructor builds the shared read
 * streams for the fixed postId, while the like, share, reshare, forward, edit and comment
 * pipelines only run after subscribe(). The returned Subscription must be kept and unsubscribed.
 * Adapter items and PopupMenuHolder are inner classes that push their clicks back into the
 * presenter's subjects, so long clicks, edit and close requests flow through the same pipelines.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import com.qualarel.detector.SimpleDetector;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.OperatorSampleWithLastWithObservable;
import com.garririx.api.retrofit.model.Comment;
import com.garririx.api.retrofit.model.CommentRequest;
import com.garririx.api.retrofit.model.CommentUser;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.retrofit.model.LocalCommentRequest;
import com.garririx.api.rx.RxFunctions;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.model.CurrentUserDao;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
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

import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.observers.Observers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

/**
 * Holds one postId for its whole life; every DAO view and stream below is bound to it in the
 * constructor, so showing a different post needs a new presenter.
 */
public class TimelineSinglePostsPresenter {

    @Nonnull
    private final PublishSubject<String> openProfileSubject = PublishSubject.create();
    /**
     * subscribe() samples the current post with each signal, so the emitted value itself is
     * ignored; reshareSubject and forwardSubject below are used the same way.
     */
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
     * Receives the sampled post from the share pipeline before the share request is sent, and is
     * exposed as openShareActionsObservable.
     */
    @Nonnull
    private final PublishSubject<FeedEntry> shareActionsSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<BothParams<String, Integer>> openImageSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<VideoDataHolder> videoClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<FeedEntry> openEditPostActivitySubject = PublishSubject.create();
    /**
     * Carries pairs of comment id and comment owner id pushed by CommentAdapterItem long clicks;
     * showActionsObservable flatMaps each pair into an ownership check.
     */
    @Nonnull
    private final PublishSubject<BothParams<String, String>> shouldShowActionsSubject = PublishSubject.create();
    /**
     * Fed from PopupMenuHolder after a successful block, or after a hide, unhide or delete; the
     * emitted values carry no meaning.
     */
    @Nonnull
    private final PublishSubject<Object> closeActivitySubject = PublishSubject.create();
    /**
     * Outer edit trigger: PopupMenuHolder forwards its own edit clicks here, and subscribe() turns
     * each one into the latest post on openEditPostActivitySubject.
     */
    @Nonnull
    private final PublishSubject<Object> editPostSubject = PublishSubject.create();
    /**
     * Menu item ids from the view; getPopupActionsObservable pairs each one with the latest
     * PopupMenuHolder.
     */
    @Nonnull
    private final PublishSubject<Integer> popupMenuClickSubject = PublishSubject.create();
    /**
     * Comment bodies to post, fed by the sampled comment box in subscribe() and by any caller of
     * createRequestSubject().
     */
    @Nonnull
    private final PublishSubject<String> createRequestSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> hideKeyboardSubject = PublishSubject.create();
    /**
     * Emits one null Void for each comment handed to postCommentsDao.postComment; exposed as
     * postSend().
     */
    @Nonnull
    private final PublishSubject<Object> postSendSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<FeedEntry> forwardViewActionSubject = PublishSubject.create();
    /**
     * Latest text of the comment box; only the value present when commentsSendSubject fires
     * becomes a request.
     */
    @Nonnull
    private final PublishSubject<String> commentsBodySubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> commentsSendSubject = PublishSubject.create();

    /**
     * Set once in the constructor; commentsWithPostObservable, each header's loading flag and the
     * popup actions deliver on uiScheduler.
     */
    private Scheduler uiScheduler;
    private Scheduler networkScheduler;

    @Nonnull
    private final String postId;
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
    private final SuperUserPreferences superUserPreferences;

    /**
     * Views of the DAOs bound to postId, obtained once in the constructor so the read streams and
     * the click pipelines share the same instances.
     */
    @Nonnull
    private final TimelineActiveUsersDao.TimelineActiveUserDao socialActiveUserDao;
    @Nonnull
    private final CommentsDao.PostCommentsDao postCommentsDao;
    @Nonnull
    private final TimelineDao.TimelinePostDao timelinePostDao;


    /**
     * Successful, de-duplicated post entries, read by every subscribe() pipeline and by the public
     * streams that need the post.
     */
    @Nonnull
    private final Observable<FeedEntry> postObservable;
    /**
     * True while the latest post response is data; false before the first response and after an
     * error.
     */
    @Nonnull
    private final Observable<Boolean> postVisibilityObservable;
    @Nonnull
    private final Observable<List<AdapterItem>> commentsWithPostObservable;
    @Nonnull
    private final Observable<String> showActionsObservable;

    @Inject
    public TimelineSinglePostsPresenter(@Nonnull @Named("post_id") String postId,
                                        @UiScheduler @Nonnull Scheduler uiScheduler,
                                        @NetworkScheduler @Nonnull Scheduler networkScheduler,
                                        @Nonnull CommentsDao commentsDao,
                                        @Nonnull TimelineDao timelineDao,
                                        @Nonnull TimelineActiveUsersDao timelineActiveUsersDao,
                                        @Nonnull CurrentUserDao currentUserDao,
                                        @Nonnull BlockedDao blockedDao,
                                        @Nonnull MyselfAsOwnerFactory ownerFactory,
                                        @Nonnull HiddenUsersDao hiddenUsersDao,
                                        @Nonnull final InsightsDao insightsDao,
                                        @Nonnull SuperUserPreferences superUserPreferences) {
        this.uiScheduler = uiScheduler;
        this.networkScheduler = networkScheduler;
        // A null postId throws NullPointerException here, before any DAO view is created from it.
        this.postId = Preconditions.checkNotNull(postId);
        this.commentsDao = commentsDao;
        this.timelineDao = timelineDao;
        this.timelineActiveUsersDao = timelineActiveUsersDao;
        this.currentUserDao = currentUserDao;
        this.blockedDao = blockedDao;
        this.ownerFactory = ownerFactory;
        mHiddenUsersDao = hiddenUsersDao;
        this.insightsDao = insightsDao;
        this.superUserPreferences = superUserPreferences;

        socialActiveUserDao = timelineActiveUsersDao.getSocialActiveUserDao(postId);
        postCommentsDao = commentsDao.postCommentsDao(postId);
        timelinePostDao = timelineDao.getTimelinePostDao(postId);

        // Composed with behaviorRefCount because both the comment rows and each header's loading
        // flag subscribe to this stream.
        final Observable<ResponseOrError<List<Comment>>> responseOrErrorCommentsObservable = postCommentsDao.allComments()
                .compose(ObservableExtensions.behaviorRefCount());

        // onlySuccess unwraps the responses to List<Comment> for the map. Starting with an empty
        // list lets combineLatest below emit the header as soon as the post arrives, without
        // waiting for comments.
        final Observable<ImmutableList<AdapterItem>> commentsObservable = responseOrErrorCommentsObservable
                .compose(ResponseOrError.onlySuccess())
                .map(mapCommentsToAdapterItemsFunc())
                .startWith(ImmutableList.<AdapterItem>of());

        // distinctUntilChanged drops an entry equal to the previous one, so an unchanged refresh
        // neither rebuilds the header nor re-sends statistics in subscribe().
        postObservable = timelinePostDao.feedEntryObservable()
                .compose(ResponseOrError.onlySuccess())
                .distinctUntilChanged()
                .compose(ObservableExtensions.<FeedEntry>behaviorRefCount());

        // Reads the raw DAO stream rather than postObservable so that error responses map to
        // false. Example: responses data then error give false (start), true, false.
        postVisibilityObservable = timelinePostDao.feedEntryObservable()
                .map(new Func1<ResponseOrError<FeedEntry>, Boolean>() {
                    @Override
                    public Boolean call(ResponseOrError<FeedEntry> feedEntryOptional) {
                        return feedEntryOptional.isData();
                    }
                })
                .startWith(false);

        // combineLatest emits only after both sources have a value. Because comments start empty,
        // the first list is just the header once the first post arrives, followed by the header
        // plus c1, c2 and so on when comments load.
        commentsWithPostObservable = Observable.combineLatest(commentsObservable, postObservable,
                new Func2<ImmutableList<AdapterItem>, FeedEntry, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> call(ImmutableList<AdapterItem> comments,
                                                  FeedEntry feedEntry) {

                        // Emits true until the first comments response arrives
                        final Observable<Boolean> commentsLoadingObservable = responseOrErrorCommentsObservable
                                .take(1)
                                .map(new Func1<ResponseOrError<List<Comment>>, Boolean>() {
                                    @Override
                                    public Boolean call(ResponseOrError<List<Comment>> listResponseOrError) {
                                        // Any first response ends loading, whether data or error;
                                        // its content is not inspected. A new loading observable
                                        // is built for each combined emission.
                                        return false;
                                    }
                                })
                                .observeOn(uiScheduler)
                                .startWith(true);

                        // A fresh HeaderAdapterItem is built on every combination; it equals the
                        // previous header whenever the FeedEntry is equal, whatever its loading
                        // observable.
                        return ImmutableList.<AdapterItem>builder()
                                .add(new HeaderAdapterItem(feedEntry, commentsLoadingObservable))
                                .addAll(comments)
                                .build();
                    }
                }).observeOn(uiScheduler);
        // Built once from postObservable; each long-click pair yields at most one comment id.
        showActionsObservable = shouldShowActionsSubject.flatMap(checkIfShowActionsFunc(postObservable));
    }

    @Nonnull
    public Observable<FeedEntry> openEditPostActivityObservable() {
        return openEditPostActivitySubject;
    }

    @Nonnull
    public Observable<BothParams<String, Integer>> openImageObservable() {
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
        return commentersClickSubject;
    }

    @Nonnull
    public Observable<String> sharersClickObservable() {
        return sharersClickSubject;
    }

    @Nonnull
    public Observable<String> likersClickObservable() {
        return likersClickSubject;
    }

    /**
     * Wires the click subjects to DAO observers and returns all the subscriptions combined by
     * Subscriptions.from, so one unsubscribe stops them all. Clicks sent before this call are
     * lost, since PublishSubject does not replay. Like, share and reshare use sample, which emits
     * the latest post only if postObservable has emitted an entry not yet sampled. A second click
     * with no post update in between therefore produces nothing. Forward and edit use
     * OperatorSampleWithLastWithObservable instead.
     */
    @Nonnull
    public Subscription subscribe() {
        // Like: mapToDoLike inverts liked, so an unliked post sends true to likePostObserver,
        // passing through callOnNext with refreshLikersSubject. Share: the post goes through
        // callOnNext to shareActionsSubject, then mapToTrueTernary, then the sharers refresh, then
        // sharePostSubject. Reshare: both reshare subscriptions sample the same click, and their
        // filters are exact opposites. A reposted post goes only to unsharePostSubject and an
        // unreposted one only to resharePostSubject. The last entry feeds comment-box text,
        // sampled by send clicks, into createRequestSubject().
        return Subscriptions.from(
                createRequestSubject
                        .filter(filterStringLength())
                        .flatMap(new Func1<String, Observable<LocalCommentRequest>>() {
                            // flatMap pairs each non-empty body with the current user from
                            // createMyselfAsOwnerObservable. The body is final so the inner map
                            // can capture it.
                            @Override
                            public Observable<LocalCommentRequest> call(final String body) {
                                return ownerFactory
                                        .createMyselfAsOwnerObservable()
                                        .map(new Func1<CommentUser, LocalCommentRequest>() {
                                            @Override
                                            public LocalCommentRequest call(final CommentUser commentUser) {
                                                // The local Comment gets a random UUID string as its
                                                // id and the current epoch-millisecond time. The
                                                // same body text goes into both this comment and the
                                                // API request.
                                                final Comment localComment = new Comment(
                                                        UUID.randomUUID().toString(),
                                                        body,
                                                        System.currentTimeMillis(),
                                                        commentUser, true);
                                                // The API request carries only the body;
                                                // LocalCommentRequest binds it to the local Comment
                                                // and to postId.
                                                final CommentRequest commentRequest =
                                                        new CommentRequest(new CommentRequest.CommentBody(body));
                                                return new LocalCommentRequest(localComment, commentRequest, postId);
                                            }
                                        });
                            }
                        })
                        .map(mapToApiRequest())
                        .lift(MoreOperators.<Void>callOnNext(socialActiveUserDao.refreshCommentersSubject()))
                        .doOnNext(hideKeyboardAction())
                        .subscribe(postSendSubject),

                postObservable
                        .sample(likeSubject)
                        .map(mapToDoLike())
                        .lift(MoreOperators.<Boolean>callOnNext(socialActiveUserDao.refreshLikersSubject()))
                        .subscribe(timelinePostDao.likePostObserver()),

                postObservable
                        .sample(shareSubject)
                        .lift(MoreOperators.callOnNext(shareActionsSubject))
                        .map(RxFunctions.<FeedEntry>mapToTrueTernary())
                        .lift(MoreOperators.callOnNext(socialActiveUserDao.refreshSharersSubject()))
                        .subscribe(timelinePostDao.sharePostSubject()),

                postObservable
                        .filter(new Func1<FeedEntry, Boolean>() {
                            // Every post entry whose owner isSuperUser goes to
                            // insightsDao.sendStatistics, including later distinct updates of the
                            // same post, not only the first.
                            @Override
                            public Boolean call(FeedEntry feedEntry) {
                                return feedEntry.owner().isSuperUser();
                            }
                        })
                        .subscribe(insightsDao.sendStatistics()),

                postObservable
                        .sample(reshareSubject)
                        .filter(filterRepostedFunc())
                        .subscribe(timelinePostDao.unsharePostSubject()),

                postObservable
                        .sample(reshareSubject)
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
                        }).subscribe(forwardViewActionSubject),

                postObservable
                        .lift(new OperatorSampleWithLastWithObservable<FeedEntry, Object>(editPostSubject))
                        .subscribe(openEditPostActivitySubject),

                commentsBodySubject
                        .sample(commentsSendSubject)
                        .subscribe(createRequestSubject())
        );
    }

    @Nonnull
    public Observable<Boolean> progressObservable() {
        // Emits true at once, then false when the first combined list arrives. That happens after
        // the first successful post because comments start empty. If the post never loads
        // successfully, it stays true.
        return commentsWithPostObservable.first().map(new Func1<List<AdapterItem>, Boolean>() {
            @Override
            public Boolean call(List<AdapterItem> adapterItems) {
                return false;
            }
        }).startWith(true);
    }

    @Nonnull
    private Action1<Object> hideKeyboardAction() {
        // Ignores the item; each posted comment emits one fresh Object on hideKeyboardSubject.
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                hideKeyboardSubject.onNext(new Object());
            }
        };
    }


    @Nonnull
    public Observable<String> postAuthorObservable() {
        // Takes the first word of the trimmed owner name. Example: " First Middle Last " trims to
        // "First Middle Last", split with limit 2 gives "First" and "Middle Last", and the result
        // is "First". A one-word name is returned whole.
        return postObservable.map(new Func1<FeedEntry, String>() {
            @Override
            public String call(FeedEntry feedEntry) {
                return feedEntry.owner().name().trim().split(" ", 2)[0];
            }
        });
    }

    @Nonnull
    public Observer<String> commentsBodySubject() {
        // Hands out the subject wrapped by RxMoreObservers.ignoreCompleted; clickShareSubject and
        // getPopupMenuClickSubject hand out their subjects unwrapped.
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

    @Nonnull
    public Observable<Boolean> commentBoxVisibilityObservable() {
        // Same stream as timelinePostVisibilityObservable, so the comment box is visible exactly
        // when the post is.
        return postVisibilityObservable;
    }

    @Nonnull
    public Observable<Boolean> errorPlaceholderVisibilityObservable() {
        // Builds a new chain on each call: false first, then true for each error response and
        // false for each data response.
        return timelinePostDao.feedEntryObservable()
                .map(new Func1<ResponseOrError<FeedEntry>, Boolean>() {
                    @Override
                    public Boolean call(ResponseOrError<FeedEntry> feedEntryResponseOrError) {
                        return feedEntryResponseOrError.isError();
                    }
                }).startWith(false);
    }

    @Nonnull
    public Observer<Integer> getPopupMenuClickSubject() {
        return popupMenuClickSubject;
    }

    @Nonnull
    public Observable<BothParams<Integer, PopupMenuHolder>> getPopupActionsObservable() {
        // withLatestFrom drops menu clicks that arrive before popupMenuObservable has produced a
        // holder; later clicks pair with the single holder it yields. Each call builds a new
        // popupMenuObservable and so a new PopupMenuHolder, whose constructor subscribes its
        // actions.
        return popupMenuClickSubject
                .withLatestFrom(popupMenuObservable(), mergeToBothParamsAction())
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler);
    }

    @Nonnull
    private Func2<Integer, PopupMenuHolder, BothParams<Integer, PopupMenuHolder>> mergeToBothParamsAction() {
        return new Func2<Integer, PopupMenuHolder, BothParams<Integer, PopupMenuHolder>>() {
            @Override
            public BothParams<Integer, PopupMenuHolder> call(Integer integer, PopupMenuHolder popupMenuHolder) {
                return BothParams.of(integer, popupMenuHolder);
            }
        };
    }

    @Nonnull
    public Observer<Object> clickShareSubject() {
        return shareSubject;
    }

    @Nonnull
    public Observer<String> createRequestSubject() {
        return RxMoreObservers.ignoreCompleted(createRequestSubject);
    }

    @Nonnull
    public Observable<Object> hideKeyboardSubject() {
        return hideKeyboardSubject;
    }

    @Nonnull
    public Observable<Object> postSend() {
        return postSendSubject;
    }


    @Nonnull
    public Observable<PopupMenuHolder> popupMenuObservable() {
        // Takes the first successful post, then the first hidden flag for its owner and the first
        // error-placeholder flag. Each input emits once, so combineLatest yields one
        // PopupMenuHolder. Delete visibility depends on whether the post's actor id equals the
        // stored super-user id, and hide-from-timeline gets the inverse of the hidden flag. The
        // last three arguments are always true.
        return postObservable.first()
                .flatMap(new Func1<FeedEntry, Observable<PopupMenuHolder>>() {
                    @Override
                    public Observable<PopupMenuHolder> call(final FeedEntry feedEntry) {

                        Observable<Boolean> hiddenUser = mHiddenUsersDao
                                .isUserHiddenObservable(feedEntry.owner().id())
                                .first();

                        final Observable<Boolean> overflowMenuVisibility = errorPlaceholderVisibilityObservable()
                                .first();

                        return Observable.combineLatest(Observable.just(feedEntry),
                                hiddenUser,
                                overflowMenuVisibility,
                                new Func3<FeedEntry, Boolean, Boolean, PopupMenuHolder>() {
                                    @Override
                                    public PopupMenuHolder call(FeedEntry feedEntry, Boolean hiddenUser, Boolean overFlowHidden) {

                                        // Read on each build, so a super user stored later is seen
                                        // by the next holder. Null means no stored user, so isUser
                                        // is false and delete stays hidden.
                                        SuperUserData user = superUserPreferences.getSuperUserData();
                                        boolean isUser = user != null && feedEntry.actor().id().equals(user.getId());

                                        return new PopupMenuHolder(
                                                feedEntry.webUrl(),
                                                feedEntry.body(),
                                                feedEntry.owner().name(),
                                                feedEntry.id(),
                                                feedEntry.owner().id(),
                                                isUser,
                                                !hiddenUser,
                                                overFlowHidden,
                                                true,
                                                true,
                                                true);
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

    @Nonnull
    public Observer<Object> loadMoreComments() {
        // Returned straight from the post's comments DAO, so items reach it without subscribe()
        // having been called.
        return postCommentsDao.loadMoreSubject();
    }

    @Nonnull
    public Observer<String> deleteComment(){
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

    @Nonnull
    private Func1<FeedEntry, Boolean> filterNotRepostedFunc() {
        // Reshare filter keeping posts not yet reposted; it pairs with filterRepostedFunc so each
        // reshare click takes exactly one path.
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

    @Nonnull
    private Func1<FeedEntry, Boolean> mapToDoLike() {
        // Returns the requested like state: liked true gives false (unlike), liked false gives
        // true.
        return new Func1<FeedEntry, Boolean>() {
            @Override
            public Boolean call(FeedEntry feedEntry) {
                return !feedEntry.liked();
            }
        };
    }

    @Nonnull
    private Func1<BothParams<String, String>, Observable<String>> checkIfShowActionsFunc(
            final Observable<FeedEntry> postObservable) {
        // combineLatest waits for both the post and the current user, and first() keeps one pair
        // so each long click is checked once. The CurrentUser value is only waited on, not read;
        // ownership is judged against the id held in superUserPreferences.
        return new Func1<BothParams<String, String>, Observable<String>>() {
            @Override
            public Observable<String> call(final BothParams<String, String> bothParams) {

                // Actions are shown only to the post owner or the comment owner
                return Observable.combineLatest(postObservable, currentUserDao.userDataObservable(), Functions2.bothParams())
                        .first()
                        .filter(new Func1<BothParams<FeedEntry, CurrentUserDao.CurrentUser>, Boolean>() {
                            @Override
                            public Boolean call(BothParams<FeedEntry, CurrentUserDao.CurrentUser> feedEntryCurrentUser) {
                                FeedEntry feedEntry = feedEntryCurrentUser.param1();
                                // With no stored super user, id is null and both equals calls
                                // return false, so nothing is emitted. Example: stored id u1, post
                                // owner u2 and comment owner u1 let the comment id through.
                                SuperUserData user = superUserPreferences.getSuperUserData();
                                String id = user == null ? null : user.getId();
                                return feedEntry.owner().id().equals(id) || bothParams.param2().equals(id);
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

    @Nonnull
    private Func1<List<Comment>, ImmutableList<AdapterItem>> mapCommentsToAdapterItemsFunc() {
        // Maps each comment, in order, to a new CommentAdapterItem; an empty list gives an empty
        // list, leaving only the header row.
        return new Func1<List<Comment>, ImmutableList<AdapterItem>>() {
            @Override
            public ImmutableList<AdapterItem> call(final List<Comment> comments) {
                return FluentIterable.from(comments)
                        .transform(new Function<Comment, AdapterItem>() {
                            @Nullable
                            @Override
                            public AdapterItem apply(Comment input) {
                                return new CommentAdapterItem(input);
                            }
                        })
                        .toList();
            }
        };
    }

    @Nonnull
    private Func1<String, Boolean> filterStringLength() {
        // Only the empty string is dropped. A body of spaces has length greater than 0 and passes.
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s.length() > 0;
            }
        };
    }

    @Nonnull
    private Func1<LocalCommentRequest, Void> mapToApiRequest() {
        // Posts the request through postCommentsDao as a side effect and emits null, so downstream
        // sees one Void per comment, which ends on postSendSubject.
        return new Func1<LocalCommentRequest, Void>() {
            @Override
            public Void call(LocalCommentRequest localRequest) {
                postCommentsDao.postComment(localRequest);
                return null;
            }
        };
    }



    /**
     * Immutable pair of a name and a video URL carried by videoClickSubject; static because it
     * uses no presenter state.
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

    /**
     * Inner (non-static) so that rows can push into the presenter's subjects; the subclasses below
     * supply matches and same for SimpleDetector.Detectable.
     */
    public abstract class AdapterItem implements SimpleDetector.Detectable<AdapterItem> {
    }

    /**
     * Menu state for one post plus its action subjects. The constructor subscribes every action
     * right away, and subscribe() only returns that subscription, which the caller must
     * unsubscribe to release the DAO observers.
     */
    public class PopupMenuHolder {
        @Nonnull
        private final PublishSubject<Object> deletePostSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> editPostSubject = PublishSubject.create();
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
        private final boolean deleteVisible;
        /**
         * Owner id used by block, hide and unhide; stored from the ownerId argument.
         */
        @Nonnull
        private final String ownerJid;
        private final boolean overflowHidden;
        private final boolean superUser;
        private final boolean subscribed;
        private final boolean followed;
        private final boolean hideFromTimelineVisible;
        private final boolean unhideFromTimelineVisible;
        @Nonnull
        private final Subscription subscription;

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
            this.postLink = Preconditions.checkNotNull(postLink);
            this.postBody = Preconditions.checkNotNull(postBody);
            this.postAuthor = Preconditions.checkNotNull(postAuthor);
            this.deleteVisible = deleteVisible;
            this.ownerJid = Preconditions.checkNotNull(ownerId);
            this.overflowHidden = overflowHidden;
            this.superUser = superUser;
            this.subscribed = subscribed;
            this.followed = followed;

            // postId is not stored in a field; it is checked here and captured only by
            // removePostFunc.
            Preconditions.checkNotNull(postId);

            // Example: not the user's post (deleteVisible false), owner not hidden
            // (hideFromTimeline true) and no error (overflowHidden false) give hide visible and
            // unhide hidden. An own post shows neither.
            this.hideFromTimelineVisible = !deleteVisible && hideFromTimeline && !overflowHidden;
            this.unhideFromTimelineVisible = !deleteVisible && !hideFromTimeline && !overflowHidden;

            // Block DAO view for the owner, obtained once so the block click and its result stream
            // share it.
            final BlockedDao.BlockedUserDao blockedUserDao = blockedDao.blockedDaoForUser(ownerId);

            // Block: clicks go to blockUserObserver, and only a successful block result refreshes
            // the timeline and closes. Hide sends a one-element set holding ownerJid and unhide
            // sends the bare id; both pass through callOnNext for timeline refresh and close
            // before reaching hideUser or unhideUser. Delete pushes postId to removePost, then
            // closes. Edit is forwarded to the presenter's editPostSubject, qualified because this
            // class's field of the same name shadows it.
            subscription = Subscriptions.from(
                    blockPostSubject.subscribe(blockedUserDao.blockUserObserver()),

                    blockedUserDao.blockUserObservable()
                            .compose(ResponseOrError.onlySuccess())
                            .lift(MoreOperators.<Object>callOnNext(timelineDao.refreshObserver()))
                            .subscribe(closeActivitySubject),

                    hideFromTimelineSubject
                            .map(new Func1<Object, Set<String>>() {
                                @Override
                                public Set<String> call(Object o) {
                                    return ImmutableSet.<String>builder().add(ownerJid).build();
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

                    editPostSubject
                            .subscribe(TimelineSinglePostsPresenter.this.editPostSubject)
            );
        }

        @Nonnull
        public Subscription subscribe() {
            return subscription;
        }

        @Nonnull
        private Func1<Object, String> mapToOwnerId() {
            return new Func1<Object, String>() {
                @Override
                public String call(Object o) {
                    return ownerJid;
                }
            };
        }

        public boolean copyVisible() {
            // Copy is shown unless the overflow is hidden.
            return !overflowHidden;
        }

        public boolean deleteVisible() {
            // Example: deleteVisible true with overflowHidden true gives false; both conditions
            // must hold.
            return deleteVisible && !overflowHidden;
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
        public Observer<Object> deletePostSubject() {
            return deletePostSubject;
        }

        @Nonnull
        public Observer<Object> editPostSubject() {
            return editPostSubject;
        }

        @Nonnull
        private Func1<Object, Object> removePostFunc(@Nonnull final String postId) {
            // Performs the removal as a side effect inside map and emits a fresh Object, which the
            // subscription forwards to closeActivitySubject.
            return new Func1<Object, Object>() {
                @Override
                public Object call(Object o) {
                    timelineDao.removePost().onNext(postId);
                    return new Object();
                }
            };
        }

    }

    /**
     * One comment row; its identity for diffing is the comment id.
     */
    public class CommentAdapterItem extends AdapterItem {

        @Nonnull
        private final Comment comment;

        public CommentAdapterItem(@Nonnull Comment comment) {
            this.comment = Preconditions.checkNotNull(comment);
        }

        @Nonnull
        public Comment comment() {
            return comment;
        }

        @Override
        public boolean matches(@Nonnull AdapterItem item) {
            // Rows match across lists when both are comments with equal ids, so a refreshed
            // comment with the same id counts as the same row.
            return item instanceof CommentAdapterItem &&
                    Objects.equal(comment.id(), ((CommentAdapterItem) item).comment().id());
        }

        @Override
        public boolean same(@Nonnull AdapterItem item) {
            return equals(item);
        }


        @Nonnull
        public Observer<Void> longClickObserver() {
            // Each long click emits the comment id and the comment owner id on
            // shouldShowActionsSubject, where showActionsObservable decides whether the user may
            // act. A new Observer is created per call.
            return Observers.create(new Action1<Void>() {
                @Override
                public void call(Void ignore) {
                    BothParams<String, String> bothParams = new BothParams<>(comment.id(), comment.owner().id());
                    shouldShowActionsSubject.onNext(bothParams);
                }
            });
        }

        @Override
        public String toString() {
            return "CommentAdapterItem{" +
                    "comment=" + comment +
                    '}';
        }
    }

    /**
     * Header row for the post, carrying its own comment-loading flag.
     */
    public class HeaderAdapterItem extends AdapterItem {

        @Nonnull
        private final FeedEntry feedEntry;
        private final Observable<Boolean> commentsLoadingObservable;

        public HeaderAdapterItem(@Nonnull FeedEntry feedEntry, Observable<Boolean> commentsLoadingObservable) {
            this.feedEntry = Preconditions.checkNotNull(feedEntry);
            this.commentsLoadingObservable = commentsLoadingObservable;
        }

        @Nonnull
        public FeedEntry feedEntry() {
            return feedEntry;
        }

        public Observable<Boolean> commentsLoadingObservable() {
            return commentsLoadingObservable;
        }

        @Override
        public boolean matches(@Nonnull AdapterItem item) {
            // Headers match by post id, so an edited post keeps its row, while same() compares
            // whole entries to tell whether the content changed.
            return item instanceof HeaderAdapterItem &&
                    Objects.equal(feedEntry.id(), ((HeaderAdapterItem) item).feedEntry().id());
        }

        @Override
        public boolean same(@Nonnull AdapterItem item) {
            return equals(item);
        }

        @Override
        public boolean equals(Object o) {
            // commentsLoadingObservable is left out of equals and hashCode alike, keeping the two
            // consistent with each other.
            if (this == o) return true;
            if (!(o instanceof HeaderAdapterItem)) return false;
            HeaderAdapterItem that = (HeaderAdapterItem) o;
            return Objects.equal(feedEntry, that.feedEntry);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(feedEntry);
        }

        @Nonnull
        public PublishSubject<BothParams<String, Integer>> openImageSubject() {
            // Returns the presenter's subject itself, so the view pushes image clicks straight
            // into openImageObservable.
            return TimelineSinglePostsPresenter.this.openImageSubject;
        }

        @Nonnull
        public Observer<Object> likersClickObservable() {
            // Each returned Observer ignores its value and emits this header's post id;
            // commentersClickObservable and sharersClickObservable below work the same way on
            // their own subjects.
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object obj) {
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

        @CheckReturnValue
        @Nonnull
        public Observer<VideoDataHolder> videoClickObserver() {
            // Hands out the presenter's videoClickSubject directly, rather than wrapping it in a
            // new Observer like the methods above.
            return videoClickSubject;
        }

    }
}
