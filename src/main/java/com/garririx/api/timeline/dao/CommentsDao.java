/*
 * Gives each post a comment stream that combines the user's stored drafts with comments paged from
 * the server, and uploads those drafts in the background. CommentsDao keeps one PostCommentsDao
 * per post id in a Guava loading cache and creates it on first request. Each PostCommentsDao wires
 * all its streams in its constructor; callers then push events into its subjects and read one
 * combined list from allComments. A posted draft is written to CommentsDatabase and the drafts are
 * read again. Each draft is then sent, and its server copy is appended to the remote list before
 * the draft is deleted. Deleting finds the comment in the current list, calls the server and, on
 * success, feeds the comment into the filter applied to remote comments.
 */
package com.garririx.api.timeline.dao;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.qualarel.rx.operators.OperatorMergeNextToken;
import com.qualarel.rx.subjects.CacheSubject;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.SuperUserService;
import com.garririx.api.retrofit.model.BasePerson;
import com.garririx.api.retrofit.model.Comment;
import com.garririx.api.retrofit.model.CommentRequest;
import com.garririx.api.retrofit.model.CommentResponse;
import com.garririx.api.retrofit.model.CommentSingleResponse;
import com.garririx.api.retrofit.model.CommentUser;
import com.garririx.api.retrofit.model.LocalCommentRequest;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.rx.RxObservables;
import com.garririx.api.rx.RxOperators;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.reflect.TypeToken;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

/**
 * Holds the dependencies shared by every per-post DAO; PostCommentsDao is a non-static inner class
 * and reads these fields directly.
 */
@Singleton
public class CommentsDao {

    /**
     * Page size sent with every comments request; it is also the count per page in the paging
     * examples below.
     */
    private final static int COMMENTS_PER_PAGE = 20;
    @Nonnull
    private final KingschatService service;
    @Nonnull
    private final SuperUserService superUserService;
    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final CommentsDatabase commentsDatabase;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final CacheProvider cacheProvider;
    @Nonnull
    private final TimelineDao.LocalContactNameProvider localContactNameProvider;
    @Nonnull
    private final MyselfAsOwnerFactory myselfAsOwnerFactory;
    /**
     * Keyed by post id and built with no size or expiry limit, so a PostCommentsDao, once created,
     * is kept for the life of this object.
     */
    @Nonnull
    private final LoadingCache<String, PostCommentsDao> cache;

    /**
     * Only stores dependencies and sets up the cache; no PostCommentsDao exists until
     * postCommentsDao is called for an id.
     */
    @Inject
    public CommentsDao(@Nonnull KingschatService service,
                       @Nonnull SuperUserService superUserService,
                       @Nonnull TimelineDao timelineDao,
                       @Nonnull CommentsDatabase commentsDatabase,
                       @NetworkScheduler @Nonnull Scheduler networkScheduler,
                       @UiScheduler @Nonnull Scheduler uiScheduler,
                       @Nonnull CacheProvider cacheProvider,
                       @Nonnull TimelineDao.LocalContactNameProvider localContactNameProvider,
                       @Nonnull MyselfAsOwnerFactory myselfAsOwnerFactory) {
        this.service = service;
        this.superUserService = superUserService;
        this.timelineDao = timelineDao;
        this.commentsDatabase = commentsDatabase;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;
        this.cacheProvider = cacheProvider;
        this.localContactNameProvider = localContactNameProvider;
        this.myselfAsOwnerFactory = myselfAsOwnerFactory;
        this.cache = CacheBuilder.newBuilder().build(
                new CacheLoader<String, PostCommentsDao>() {
                    @Override
                    public PostCommentsDao load(@Nonnull final String key) throws Exception {
                        // Runs on the first lookup of a key, and the PostCommentsDao constructor
                        // subscribes at once, so draft uploads for that post start here.
                        return new PostCommentsDao(key);
                    }
                }
        );
    }

    @Nonnull
    public PostCommentsDao postCommentsDao(@Nonnull final String postId) {
        // Repeated calls with the same id return the same instance; getUnchecked rethrows a
        // failure inside the loader as an unchecked exception.
        return this.cache.getUnchecked(postId);
    }

    /**
     * The database is cleared when the returned observable is subscribed, through the OnSubscribe
     * built by fromAction; per-post DAOs already in the cache are not reset.
     */
    @Nonnull
    public Observable<Object> deleteAll() {
        return Observable.create(RxOperators.fromAction(new Func0<Object>() {
            @Override
            public Object call() {
                commentsDatabase.deleteAll();
                // A placeholder item so a subscriber has something to receive once the deletion
                // has run.
                return new Object();
            }
        }));
    }

    /**
     * Inputs are the subjects below; commentsObservable is the single output, read through
     * allComments and by the delete chain.
     */
    public class PostCommentsDao {
        @Nonnull
        private final Observable<ResponseOrError<List<Comment>>> commentsObservable;
        /**
         * Drafts from postComment(); each is stored in the database and then triggers
         * refreshLocalSubject.
         */
        @Nonnull
        private final PublishSubject<LocalCommentRequest> postComment = PublishSubject.create();
        /**
         * Comments confirmed by the server; they feed addedComments, which is combined with the
         * remote pages.
         */
        @Nonnull
        private final PublishSubject<Comment> addComment = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> refreshSubject = PublishSubject.create();
        /**
         * Given to refresh on the local chain; it receives both newly posted drafts and each
         * upload result, hence the Object type.
         */
        @Nonnull
        private final PublishSubject<Object> refreshLocalSubject = PublishSubject.create();
        /**
         * Each event asks mergeCommentPages for the next page; the startWith(null) on the remote
         * chain supplies the first request.
         */
        @Nonnull
        private final PublishSubject<Object> loadMoreCommentsSubject = PublishSubject.create();
        /**
         * Ids of comments to delete, handled by mapCommentIdToDeleteAction.
         */
        @Nonnull
        private final PublishSubject<String> deleteCommentSubject = PublishSubject.create();

        /**
         * The draft upload chain and the postComment and delete subscriptions below are made here
         * and have no matching unsubscribe in this class.
         */
        public PostCommentsDao(@Nonnull final String postId) {
            Preconditions.checkNotNull(postId);
            // Receives comments whose server delete succeeded; local to the constructor, so only
            // the delete chain can feed it.
            final PublishSubject<Comment> deleteComment = PublishSubject.create();
            // Pages through the server with loadMoreWithPages(postId).
            final OperatorMergeNextToken<CommentResponse, Object> mergeCommentPages = OperatorMergeNextToken.create(loadMoreWithPages(postId));
            // startWith an empty list, so the remote chain has an added list to combine with
            // before any comment is sent.
            final Observable<ImmutableList<Comment>> addedComments = this.addComment.compose(RxObservables.<Comment>accumulateElements())
                    .startWith(Observable.just(ImmutableList.<Comment>of()));
            // Same empty starting list for deletions, so the remote list can be filtered before
            // anything is deleted.
            final Observable<ImmutableList<Comment>> deletedComments = deleteComment.compose(RxObservables.<Comment>accumulateElements())
                    .startWith(Observable.just(ImmutableList.<Comment>of()));
            // The insert runs first, then refreshLocalSubject fires, so the reread of the drafts
            // already includes the new one.
            this.postComment.doOnNext(insertCommentToDatabase(postId)).subscribe(this.refreshLocalSubject);
            // Reads the post's drafts on the network scheduler and sets each draft's owner to the
            // current user via withLocalName.
            final Observable<ImmutableList<Comment>> localComments = Observable
                    .create(observableFromDatabase(postId))
                    .flatMap(new Func1<ImmutableList<Comment>, Observable<ImmutableList<Comment>>>() {
                        @Override
                        public Observable<ImmutableList<Comment>> call(ImmutableList<Comment> comments) {
                            // One observable per draft; toList and newCombineAll join their
                            // results back into a single list.
                            return Observable.from(comments).map(new Func1<Comment, Observable<Comment>>() {
                                @Override
                                public Observable<Comment> call(final Comment comment) {
                                    return myselfAsOwnerFactory.createMyselfAsOwnerObservable()
                                            .map(new Func1<CommentUser, Comment>() {
                                                @Override
                                                public Comment call(CommentUser commentUser) {
                                                    return comment.withLocalName(commentUser);
                                                }
                                            });
                                }
                            }).toList().compose(MoreOperators.<Comment>newCombineAll()).map(new Func1<List<Comment>, ImmutableList<Comment>>() {
                                @Override
                                public ImmutableList<Comment> call(List<Comment> comments) {
                                    return ImmutableList.copyOf(comments);
                                }
                            });
                        }
                    }).subscribeOn(networkScheduler)
                    .compose(MoreOperators.<ImmutableList<Comment>>refresh(this.refreshLocalSubject))
                    .compose(MoreOperators.<ImmutableList<Comment>>cacheWithTimeout(uiScheduler));
            // Remote pages are combined with the added list first and filtered by the deleted list
            // second.
            final Observable<ImmutableList<Comment>> remoteComments = this.loadMoreCommentsSubject.startWith((Object) null)
                    .lift(mergeCommentPages)
                    .map(mapToImmutableList())
                    .compose(RxOperators.combineWith(addedComments, RxObservables.<Comment>combineTwoLists()))
                    .compose(RxOperators.combineWith(deletedComments, RxObservables.<Comment>filterTwoLists()))
                    .subscribeOn(networkScheduler)
                    .compose(MoreOperators.refresh(this.refreshSubject));


            // This subscribes as soon as the object is built, so stored drafts are uploaded
            // without anyone observing the list. Each upload's response fires refreshLocalSubject
            // to reload the drafts. Each draft is sent once: a later draft list neither cancels an
            // upload still running nor sends it again. Failed uploads are retried on the network
            // scheduler.
            localComments
                    .switchMap(switchMapComments())
                    .distinct(new Func1<Comment, String>() {
                        @Override
                        public String call(Comment comment) {
                            // Keyed on id, so a draft reread after a refresh is matched by its id;
                            // the set of ids seen grows with every draft for the life of this
                            // object.
                            return comment.id();
                        }
                    })
                    .flatMap(sendAndClearLocalComment(postId))
                    .compose(ResponseOrError.<CommentSingleResponse>toResponseOrErrorObservable())
                    .compose(MoreOperators.<ResponseOrError<CommentSingleResponse>>repeatOnError(networkScheduler))
                    .subscribe(refreshLocalSubject);

            // combineLatest emits only after both sides have emitted once, then again whenever
            // either changes.
            final Observable<ImmutableList<Comment>> localWithRemoteComments = Observable.combineLatest(
                    remoteComments.doOnNext(DebugHelper.checkCommentsForNull("remove comments")),
                    localComments.doOnNext(DebugHelper.checkCommentsForNull("local comments")),
                    mergeComments());

            // Replaces owners with local contact names, caches through the CacheProvider entry for
            // this post, wraps each list as ResponseOrError and passes errors to repeatOnError on
            // the network scheduler.
            this.commentsObservable = localWithRemoteComments
                    .switchMap(switchMapToLocalNames())
                    .subscribeOn(networkScheduler)
                    .doOnNext(DebugHelper.checkCommentsForNull("before cache"))
                    .compose(CacheSubject.<List<Comment>>behaviorRefCount(
                                    cacheProvider.<List<Comment>>getCacheCreatorForKey(
                                            postId, new TypeToken<List<Comment>>() {
                                            }.getType()
                                    )
                            )
                    )
                    .doOnNext(DebugHelper.checkCommentsForNull("after cache"))
                    .compose(DebugHelper.<List<Comment>>toResponseOrErrorObservableWithNull())
                    .compose(MoreOperators.<ResponseOrError<List<Comment>>>repeatOnError(networkScheduler))
                    .lift(NiceErrorOperator.<ResponseOrError<List<Comment>>>niceErrorOperator("AsyncCommentsDao - commentsObservable", null))
                    .compose(MoreOperators.<ResponseOrError<List<Comment>>>cacheWithTimeout(uiScheduler));

            // switchMap unsubscribes from the chain for an earlier id when a new id arrives, so
            // only the latest requested delete is carried on.
            this.deleteCommentSubject.switchMap(mapCommentIdToDeleteAction(postId)).subscribe(deleteComment);
        }

        /**
         * Waits for the first successful list that contains the id, and take(1) sends only one
         * delete request even as the list keeps emitting. If the id never appears, the chain waits
         * until switchMap replaces it. An error from the server call becomes a ResponseOrError,
         * onlySuccess keeps successes, and the found comment is emitted only after the server call
         * succeeds.
         */
        @Nonnull
        private Func1<String, Observable<Comment>> mapCommentIdToDeleteAction(@Nonnull final String postId) {
            return new Func1<String, Observable<Comment>>() {
                @Override
                public Observable<Comment> call(final String commentId) {
                    return commentsObservable.compose(ResponseOrError.<List<Comment>>onlySuccess())
                            .map(new Func1<List<Comment>, Optional<Comment>>() {
                                @Override
                                public Optional<Comment> call(List<Comment> comments) {
                                    return FluentIterable
                                            .from(comments)
                                            .firstMatch(Comment.commentById(commentId));
                                }
                            })
                            .filter(new Func1<Optional<Comment>, Boolean>() {
                                @Override
                                public Boolean call(Optional<Comment> commentOptional) {
                                    return commentOptional.isPresent();
                                }
                            })
                            .map(new Func1<Optional<Comment>, Comment>() {
                                @Override
                                public Comment call(Optional<Comment> commentOptional) {
                                    return commentOptional.get();
                                }
                            })
                            .take(1)
                            .flatMap(new Func1<Comment, Observable<Comment>>() {
                                @Override
                                public Observable<Comment> call(final Comment comment) {
                                    // The server answers with Void, so each success is mapped to a
                                    // plain Object and then back to the comment found above.
                                    return superUserService.deleteComment(postId, commentId)
                                            .map(new Func1<Void, Object>() {
                                                @Override
                                                public Object call(Void aVoid) {
                                                    return new Object();
                                                }
                                            })
                                            .compose(ResponseOrError.<Object>toResponseOrErrorObservable())
                                            .compose(ResponseOrError.<Object>onlySuccess())
                                            .map(new Func1<Object, Comment>() {
                                                @Override
                                                public Comment call(Object o) {
                                                    return comment;
                                                }
                                            })
                                            .subscribeOn(networkScheduler)
                                            .unsubscribeOn(networkScheduler);
                                }
                            });
                }
            };
        }

        @Nonnull
        public Observable<ResponseOrError<List<Comment>>> allComments() {
            // Every caller gets the same stream instance.
            return this.commentsObservable;
        }

        @Nonnull
        public Observer<Object> loadMoreSubject() {
            // Callers get a wrapper instead of the subject; each next event requests one more
            // page.
            return RxMoreObservers.ignoreCompleted(this.loadMoreCommentsSubject);
        }

        @Nonnull
        public Observer<String> deleteCommentSubject() {
            // Each id sent here starts a delete, replacing any delete still in progress.
            return RxMoreObservers.ignoreCompleted(this.deleteCommentSubject);
        }

        /**
         * No result is returned; storing and sending happen in the chains built in the
         * constructor. PublishSubject delivers synchronously, so the database insert runs on the
         * caller's thread.
         */
        public void postComment(@Nonnull final LocalCommentRequest localRequest) {
            this.postComment.onNext(localRequest);
        }

        /**
         * Reads the drafts once per subscription and then completes, so later inserts are only
         * seen by a new subscription.
         */
        @Nonnull
        private Observable.OnSubscribe<ImmutableList<Comment>> observableFromDatabase(final String postId) {
            return new Observable.OnSubscribe<ImmutableList<Comment>>() {
                @Override
                public void call(Subscriber<? super ImmutableList<Comment>> subscriber) {
                    subscriber.onNext(commentsDatabase.getAllCommentDrafts(postId));
                    subscriber.onCompleted();
                }
            };
        }

        /**
         * Null means first page: request page 1 and stamp it with page 1. Otherwise request page +
         * 1 and zip the previous merged response with it. With 20 per page, a response at page 1
         * with 20 comments plus a full second page gives 40 comments stamped page 2.
         */
        @Nonnull
        private Func1<CommentResponse, Observable<CommentResponse>> loadMoreWithPages(final String postId) {
            return new Func1<CommentResponse, Observable<CommentResponse>>() {
                @Override
                public Observable<CommentResponse> call(@Nullable CommentResponse response) {
                    final Observable<CommentResponse> request;

                    if (response == null) {
                        request = service.comments(postId, COMMENTS_PER_PAGE, 1)
                                .map(mapToResponseWithPage())
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler);
                    } else {
                        final int page = response.page() + 1;

                        final Observable<CommentResponse> apiRequest = service.comments(postId, COMMENTS_PER_PAGE, page)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .flatMap(new Func1<CommentResponse, Observable<CommentResponse>>() {
                                    @Override
                                    public Observable<CommentResponse> call(CommentResponse commentResponse) {
                                        // An empty page becomes never(), so the zip emits nothing
                                        // and the last emitted list stays current.
                                        if (commentResponse.comments().size() == 0) {
                                            return Observable.never();
                                        } else {
                                            return Observable.just(commentResponse);
                                        }
                                    }
                                });
                        // just(response) emits once, so the zip yields at most one merged response
                        // per request.
                        request = Observable.just(response)
                                .zipWith(apiRequest, mergeResponses(page));
                    }
                    return request;
                }

                // Stamps the first response with page 1, so the page + 1 step above starts from a
                // known value.
                private Func1<CommentResponse, CommentResponse> mapToResponseWithPage() {
                    return new Func1<CommentResponse, CommentResponse>() {
                        @Override
                        public CommentResponse call(CommentResponse commentResponse) {
                            return commentResponse.commentResponseWithPage(1);
                        }
                    };
                }
            };
        }

        /**
         * combineLatest passes remote first, but the built list puts local drafts ahead of remote
         * comments.
         */
        @Nonnull
        private Func2<ImmutableList<Comment>, ImmutableList<Comment>, ImmutableList<Comment>> mergeComments() {
            return new Func2<ImmutableList<Comment>, ImmutableList<Comment>, ImmutableList<Comment>>() {
                @Override
                public ImmutableList<Comment> call(ImmutableList<Comment> remote, ImmutableList<Comment> local) {
                    return ImmutableList.<Comment>builder().addAll(local).addAll(remote).build();
                }
            };
        }

        /**
         * Earlier pages come first and the new page is appended; page 1 with 20 comments plus page
         * 2 with 15 gives 35 comments stamped page 2.
         */
        @Nonnull
        private Func2<CommentResponse, CommentResponse, CommentResponse> mergeResponses(final int newPage) {
            return new Func2<CommentResponse, CommentResponse, CommentResponse>() {
                @Override
                public CommentResponse call(CommentResponse commentResponse, CommentResponse commentResponse2) {
                    ImmutableList<Comment> mergedComments = ImmutableList.<Comment>builder()
                            .addAll(commentResponse.comments())
                            .addAll(commentResponse2.comments())
                            .build();
                    return new CommentResponse(mergedComments, newPage);
                }
            };
        }

        @Nonnull
        private Func1<CommentResponse, ImmutableList<Comment>> mapToImmutableList() {
            return new Func1<CommentResponse, ImmutableList<Comment>>() {
                @Override
                public ImmutableList<Comment> call(CommentResponse commentResponse) {
                    // Copies into an ImmutableList, the list type the rest of the remote chain
                    // uses.
                    return ImmutableList.copyOf(commentResponse.comments());
                }
            };
        }

        @Nonnull
        private Action1<LocalCommentRequest> insertCommentToDatabase(final String postId) {
            return new Action1<LocalCommentRequest>() {
                @Override
                public void call(LocalCommentRequest localCommentRequest) {
                    // Only the localComment part of the request is stored, under the post id.
                    commentsDatabase.addComment(postId, localCommentRequest.localComment());
                }
            };
        }

        /**
         * Unlike loadMoreSubject and deleteCommentSubject, the subject itself is returned, not a
         * wrapper.
         */
        @Nonnull
        public Observer<Comment> addComment() {
            return this.addComment;
        }

        /**
         * Sends only the draft's body. On success, on the UI scheduler, it first publishes the
         * server's comment, then deletes the draft by its local id, then calls commentPost on the
         * timeline post DAO.
         */
        @Nonnull
        private Func1<Comment, Observable<CommentSingleResponse>> sendAndClearLocalComment(final String postId) {
            return new Func1<Comment, Observable<CommentSingleResponse>>() {
                @Override
                public Observable<CommentSingleResponse> call(final Comment localComment) {
                    final CommentRequest commentRequest = new CommentRequest(new CommentRequest.CommentBody(localComment.body()));
                    return superUserService.postComment(postId, commentRequest)
                            .subscribeOn(networkScheduler)
                            .unsubscribeOn(networkScheduler)
                            .observeOn(uiScheduler)
                            .doOnNext(new Action1<CommentSingleResponse>() {
                                @Override
                                public void call(CommentSingleResponse response) {
                                    addComment.onNext(response.comment());
                                    commentsDatabase.deleteComment(postId, localComment.id());
                                    timelineDao.getTimelinePostDao(postId).commentPost();
                                }
                            });
                }
            };
        }

        /**
         * Called through switchMap, so a name lookup still running is dropped when a newer
         * combined list arrives.
         */
        @Nonnull
        private Func1<ImmutableList<Comment>, Observable<List<Comment>>> switchMapToLocalNames() {
            return new Func1<ImmutableList<Comment>, Observable<List<Comment>>>() {
                @Override
                public Observable<List<Comment>> call(ImmutableList<Comment> commentOrHeaders) {
                    return Observable.from(commentOrHeaders).map(new Func1<Comment, Observable<Comment>>() {
                        @Override
                        public Observable<Comment> call(final Comment comment) {
                            return localContactNameProvider
                                    .getLocalNameOrRemoteIfAbsent(comment.owner())
                                    .map(new Func1<BasePerson, Comment>() {
                                        @Override
                                        public Comment call(BasePerson commentUser) {
                                            Preconditions.checkNotNull(commentUser);
                                            // The cast holds only if the provider returns a
                                            // CommentUser; any other BasePerson type throws
                                            // ClassCastException.
                                            return comment.withLocalName((CommentUser) commentUser);
                                        }
                                    });
                        }
                    }).toList()
                            .compose(MoreOperators.<Comment>newCombineAll())
                            .subscribeOn(networkScheduler);
                }
            };
        }

        /**
         * Flattens each draft list into single comments for the distinct and upload steps.
         */
        @Nonnull
        private Func1<ImmutableList<Comment>, Observable<Comment>> switchMapComments() {
            return new Func1<ImmutableList<Comment>, Observable<Comment>>() {
                @Override
                public Observable<Comment> call(ImmutableList<Comment> comments) {
                    return Observable.from(comments);
                }
            };
        }
    }

    /**
     * Draft storage, written when posting, read on every local refresh, and deleted from after a
     * send or on deleteAll.
     */
    public interface CommentsDatabase {

        void addComment(@Nonnull String postId, @Nonnull Comment comment);

        @Nonnull
        ImmutableList<Comment> getAllCommentDrafts(@Nonnull String postId);

        void deleteComment(@Nonnull String postId, @Nonnull String commentId);

        void deleteAll();
    }

    /**
     * Helpers that make null fields and NullPointerException fail loudly instead of turning into
     * error items.
     */
    public static class DebugHelper {

        @Nonnull
        public static <T> Observable.Transformer<T, ResponseOrError<T>> toResponseOrErrorObservableWithNull() {
            return new Observable.Transformer<T, ResponseOrError<T>>() {
                @Override
                public Observable<ResponseOrError<T>> call(Observable<T> observable) {
                    return toResponseOrErrorObservableWithNull(observable);
                }
            };
        }

        /**
         * Values become data items. Any error becomes one error item and ends the stream, except
         * NullPointerException, which is rethrown and so stays an error.
         */
        @Nonnull
        private static <T> Observable<ResponseOrError<T>> toResponseOrErrorObservableWithNull(@Nonnull final Observable<T> someSource) {
            return someSource.map(new Func1<T, ResponseOrError<T>>() {
                @Override
                public ResponseOrError<T> call(T t) {
                    return ResponseOrError.fromData(t);
                }
            }).onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseOrError<T>>>() {
                @Override
                public Observable<? extends ResponseOrError<T>> call(Throwable throwable) {
                    // We must propagate NPE so app will crash
                    if (throwable instanceof NullPointerException) {
                        throw (NullPointerException)throwable;
                    }
                    return Observable.just(ResponseOrError.<T>fromError(throwable));
                }
            });
        }

        /**
         * Throws NullPointerException carrying the place label when a comment has no id, body or
         * owner. Inside doOnNext this becomes an error that the pass-through above keeps as an
         * error.
         */
        @Nonnull
        private static Action1<List<Comment>> checkCommentsForNull(@Nonnull final String place) {
            return new Action1<List<Comment>>() {
                @Override
                public void call(List<Comment> comments) {
                    for (Comment comment : comments) {
                        Preconditions.checkNotNull(comment.id(), "Null id in place: " + place);
                        Preconditions.checkNotNull(comment.body(), "Null body in place: " + place);
                        Preconditions.checkNotNull(comment.owner(), "Null owner in place: " + place);
                    }
                }
            };
        }
    }
}
