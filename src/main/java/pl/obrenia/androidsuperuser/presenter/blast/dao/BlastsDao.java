/*
 * Sends outgoing blasts to the server one at a time and keeps a local blast store in step with a
 * paged server listing. Files, ready bodies and location markers enter through three subjects and
 * pass a boolean gate that drops new sends while one is in flight. Each accepted input becomes one
 * body, after an upload or a location lookup, and is posted with the super user token. The shared
 * result splits into success and error streams, which store the blast, clear the preview and
 * reopen the gate. Fetched pages are written into the same store, and both paths fire a refresh
 * signal that makes the database stream re-read it; both pipelines connect in the constructor, so
 * they run as soon as the object exists.
 */
package pl.obrenia.androidsuperuser.presenter.blast.dao;

import com.qualarel.chat.model.blast.Blast;
import com.qualarel.chat.model.blast.RpcCreateBlastClientRequest;
import com.qualarel.chat.model.blast.RpcCreateBlastServerResponse;
import com.qualarel.chat.model.blast.RpcGetBlastsServerResponse;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.garririx.chat.FileResult;
import com.qualarel.garririx.chat.task.FileUploadTask;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.OperatorMergeNextToken;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.presenter.blast.chat.task.LocationTask;
import pl.obrenia.androidsuperuser.presenter.blast.chat.task.LocationTaskManager;
import pl.obrenia.androidsuperuser.presenter.blast.model.BlastsDatabase;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Held as one instance, so every caller shares the same gate, subjects and connected pipelines.
 */
@Singleton
public class BlastsDao {
    /**
     * Send inputs: callers push files to upload, finished bodies or location markers here, and all
     * three feed the same send chain.
     */
    @Nonnull
    private final PublishSubject<FileResult> sendFileBlast = PublishSubject.create();
    @Nonnull
    private final PublishSubject<BodyTypes> sendBodyTypesBlast = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Location> sendLocationBlast = PublishSubject.create();
    /**
     * Carries the body being sent, for a preview, and then null once the send succeeds or fails,
     * so subscribers must accept null values.
     */
    @Nonnull
    private final PublishSubject<BodyTypes> tempBlastSubject = PublishSubject.create();
    /**
     * Its values carry no meaning; each emission makes blastsFromDb read the database again.
     */
    @Nonnull
    private final PublishSubject<Object> dbRefresh = PublishSubject.create();
    /**
     * Emits null when an input is dropped because another send still holds the gate.
     */
    @Nonnull
    private final PublishSubject<Object> notReadySubject = PublishSubject.create();
    /**
     * Send gate, true when idle. It starts true, is set false when a send is accepted, and is set
     * true again only by the success and error streams.
     */
    @Nonnull
    private final BehaviorSubject<Boolean> mutex = BehaviorSubject.create(true);
    /**
     * Values pushed here feed the pager that requests further pages of blasts.
     */
    @Nonnull
    private final PublishSubject<Object> loadMoreSubject = PublishSubject.create();


    @Nonnull
    private final BlastsDatabase blastsDatabase;
    @Nonnull
    private final Observable<RpcCreateBlastServerResponse> sendBlastSuccessObservable;
    @Nonnull
    private final Observable<Throwable> sendBlastErrorObservable;
    /**
     * Hot stream of accumulated blast lists, each wrapped as a response or an error.
     */
    private final ConnectableObservable<ResponseOrError<List<Blast>>> blastsFromApi;
    @Nonnull
    private final Observable<Throwable> blastsFromApiError;
    @Nonnull
    private final Observable<List<Blast>> blastsFromDb;

    @Inject
    public BlastsDao(@NetworkScheduler @Nonnull final Scheduler networkScheduler,
                     @Nonnull final BlastsRpcService blastsRpcService,
                     @UiScheduler @Nonnull final Scheduler uiScheduler,
                     @Nonnull final BlastsDatabase blastsDatabase,
                     @Nonnull final SuperUserPreferences superUserPreferences,
                     @Nonnull final LocationTaskManager locationTaskManager,
                     @Nonnull final FileUploadTaskManager fileUploadTaskManager,
                     @Nonnull final KCPreferences kcPreferences) {
        this.blastsDatabase = blastsDatabase;

        // Merged inputs are checked against the gate, turned into one body observable each, and
        // posted; publish lets the success and error streams share one run of this chain instead
        // of each starting its own.
        final ConnectableObservable<ResponseOrError<RpcCreateBlastServerResponse>> sendBlastObservable = Observable
                .merge(sendFileBlast, sendBodyTypesBlast, sendLocationBlast)
                .flatMap(new Func1<Object, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final Object bodyTypeOrFileResult) {
                        // first() reads the gate's current value once; if it is false the input is
                        // reported on notReadySubject and removed by the filter, so it is neither
                        // sent nor queued.
                        return mutex
                                .first()
                                .doOnNext(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean ready) {
                                        if (!ready) {
                                            notReadySubject.onNext(null);
                                        }
                                    }
                                })
                                .filter(Functions1.isTrue())
                                .map(new Func1<Boolean, Object>() {
                                    @Override
                                    public Object call(final Boolean aBoolean) {
                                        return bodyTypeOrFileResult;
                                    }
                                });
                    }
                })
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(final Object bodyTypeOrFileResult) {
                        // Closes the gate before the body is prepared, so a second input that
                        // arrives during a long upload is rejected.
                        mutex.onNext(false);
                    }
                })
                .map(new Func1<Object, Observable<BodyTypes>>() {
                    @Override
                    public Observable<BodyTypes> call(final Object bodyTypeOrFileResult) {
                        final Observable<BodyTypes> observable;
                        // For a FileResult every upload update goes to the preview, and the first
                        // update whose media body has its URL set is the one sent; hasUrl throws
                        // for non-media bodies.
                        if (bodyTypeOrFileResult instanceof FileResult) {
                            observable = fileUploadTaskManager
                                    .beginTask(FileUploadTask.create((FileResult) bodyTypeOrFileResult))
                                    .doOnNext(new Action1<BodyTypes>() {
                                        @Override
                                        public void call(final BodyTypes bodyTypes) {
                                            tempBlastSubject.onNext(bodyTypes);
                                        }
                                    })
                                    .filter(hasUrl())
                                    .first();
                        } else if (bodyTypeOrFileResult instanceof BodyTypes) {
                            // A finished body is previewed at once and sent unchanged.
                            final BodyTypes bodyTypes = (BodyTypes) bodyTypeOrFileResult;
                            tempBlastSubject.onNext(bodyTypes);
                            observable = Observable.just(bodyTypes);
                        } else if (bodyTypeOrFileResult instanceof Location) {
                            // A Location carries no data; the first result of a new location task
                            // becomes the body, and no preview is emitted for it.
                            observable = locationTaskManager
                                    .beginTask(LocationTask.create())
                                    .first();
                        } else {
                            throw new IllegalStateException("Illegal type passed to " +
                                    "BlastsDao: " +
                                    bodyTypeOrFileResult.getClass().getSimpleName() +
                                    bodyTypeOrFileResult.toString());
                        }
                        return observable;
                    }
                })
                .flatMap(new Func1<Observable<BodyTypes>, Observable<ResponseOrError<RpcCreateBlastServerResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<RpcCreateBlastServerResponse>> call(final Observable<BodyTypes> bodyTypesObservable) {
                        // An upload or location failure, including one that ends without a
                        // body, is wrapped too, so it reaches the error observable.
                        return bodyTypesObservable
                                .flatMap(new Func1<BodyTypes, Observable<ResponseOrError<RpcCreateBlastServerResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<RpcCreateBlastServerResponse>> call(final BodyTypes bodyTypes) {
                        final RpcCreateBlastClientRequest blast = RpcCreateBlastClientRequest.newBuilder()
                                .setBody(bodyTypes)
                                .build();

                        // A missing token is sent as an empty header value. Errors from the call
                        // become ResponseOrError values, so a failed post does not end the shared
                        // stream, and results arrive on the UI scheduler.
                        return blastsRpcService
                                .sendBlast(Strings.nullToEmpty(superUserPreferences.getSuperUserToken()), blast)
                                .observeOn(uiScheduler)
                                .subscribeOn(networkScheduler)
                                .compose(ResponseOrError.<RpcCreateBlastServerResponse>toResponseOrErrorObservable());
                    }
                })
                                .onErrorResumeNext(new Func1<Throwable, Observable<ResponseOrError<RpcCreateBlastServerResponse>>>() {
                                    @Override
                                    public Observable<ResponseOrError<RpcCreateBlastServerResponse>> call(final Throwable throwable) {
                                        return Observable.<RpcCreateBlastServerResponse>error(throwable)
                                                .compose(ResponseOrError.<RpcCreateBlastServerResponse>toResponseOrErrorObservable());
                                    }
                                });
                    }
                })
                .publish();

        // Stores the created blast, signals a database re-read, clears the preview, reopens the
        // gate and lowers the credits. This stream is not published, so these steps run once per
        // subscriber and only while one is subscribed; without a subscriber here or on the error
        // stream, the gate stays closed after a send.
        sendBlastSuccessObservable = sendBlastObservable
                .compose(ResponseOrError.<RpcCreateBlastServerResponse>onlySuccess())
                .doOnNext(new Action1<RpcCreateBlastServerResponse>() {
                    @Override
                    public void call(final RpcCreateBlastServerResponse rpcCreateBlastServerResponse) {
                        tempBlastSubject.onNext(null);
                        blastsDatabase.putBlast(rpcCreateBlastServerResponse.getBlast());
                        dbRefresh.onNext(null);
                        BlastsDao.this.mutex.onNext(true);

                        superUserPreferences.decreaseCredits();
                    }
                });

        // Any failure, whether from upload, location or the post, reopens the gate and clears the
        // preview.
        sendBlastErrorObservable = sendBlastObservable
                .compose(ResponseOrError.<RpcCreateBlastServerResponse>onlyError())
                .doOnNext(new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        mutex.onNext(true);
                        tempBlastSubject.onNext(null);
                    }
                });

        // Connecting here starts the send chain at once, so inputs pushed before anyone observes
        // the result streams are still processed.
        sendBlastObservable.connect();

        // Pager function: given the previous accumulated response, which is null at the start, it
        // returns the request for the next page.
        final OperatorMergeNextToken<RpcGetBlastsServerResponse, Object> nextToken = OperatorMergeNextToken
                .create(null,
                        new Func1<RpcGetBlastsServerResponse, Observable<RpcGetBlastsServerResponse>>() {
                            @Override
                            public Observable<RpcGetBlastsServerResponse> call(RpcGetBlastsServerResponse response) {
                                final Observable<RpcGetBlastsServerResponse> observable;
                                // A null response means the first page, with no cursor and nothing
                                // carried over; hasMore false gives an observable that never
                                // emits, so no page follows.
                                if (response == null) {
                                    observable = downloadPage(null, ImmutableList.<Blast>of());
                                } else if (!response.getHasMore()) {
                                    observable = Observable.never();
                                } else {
                                    // The cursor is the id of the last blast in the accumulated
                                    // list, which is also the last blast of the newest page.
                                    // Example: after pages of 30 and 12 blasts the response holds
                                    // 42, and the next cursor is the 42nd blast's id.
                                    final int count = response.getBlastsCount();
                                    final String nextRequestId = response.getBlasts(count - 1).getBlastId();
                                    observable = downloadPage(nextRequestId, response.getBlastsList());
                                }

                                return observable;
                            }

                            private Observable<RpcGetBlastsServerResponse> downloadPage(@Nullable final String lastBlastId,
                                    final List<Blast> previousBlasts) {
                                Observable<RpcGetBlastsServerResponse> observable;
                                final SuperUserData superUserData = superUserPreferences.getSuperUserData();
                                // A page is requested only when the super user data exists with a
                                // non-empty id and the KC token is non-empty; otherwise the page
                                // fails with an error and no call is made.
                                if (superUserData != null
                                        && !Strings.isNullOrEmpty(superUserData.getId())
                                        && !Strings.isNullOrEmpty(kcPreferences.getKCToken())) {
                                    final String id = superUserData.getId();
                                    final String kcToken = kcPreferences.getKCToken();
                                    observable = blastsRpcService
                                            .getSuperUserBlasts(id,
                                                    lastBlastId,
                                                    kcToken)
                                            .doOnNext(new Action1<RpcGetBlastsServerResponse>() {
                                                @Override
                                                public void call(final RpcGetBlastsServerResponse rpcGetBlastsServerResponse) {
                                                    // Saves every blast of the page and fires one
                                                    // refresh per blast, so a page of 30 blasts sends 30
                                                    // refresh signals.
                                                    final List<Blast> blastsList = rpcGetBlastsServerResponse.getBlastsList();
                                                    for (final Blast blast : blastsList) {
                                                        blastsDatabase.putBlast(blast);
                                                        dbRefresh.onNext(null);
                                                    }
                                                }
                                            })
                                            .map(new Func1<RpcGetBlastsServerResponse, RpcGetBlastsServerResponse>() {
                                                @Override
                                                public RpcGetBlastsServerResponse call(RpcGetBlastsServerResponse response) {
                                                    // Puts the earlier blasts before the new page's
                                                    // blasts, so each emitted response holds the whole
                                                    // list so far; the other fields, hasMore among them,
                                                    // come from the new page.
                                                    return response
                                                            .toBuilder()
                                                            .clearBlasts()
                                                            .addAllBlasts(previousBlasts)
                                                            .addAllBlasts(response.getBlastsList())
                                                            .build();
                                                }
                                            })
                                            .subscribeOn(networkScheduler)
                                            .observeOn(uiScheduler);
                                } else {
                                    observable = Observable
                                            .error(new RuntimeException("Blast cannot be downloaded without KingsChat token or SuperUser ID."));
                                }
                                return observable;
                            }
                        });

        // The leading null gives the pager a signal before any load-more value arrives. Each
        // emission is the accumulated list wrapped in ResponseOrError; publish and connect share
        // one run and start the first request at construction.
        blastsFromApi = loadMoreSubject
                .startWith((Object) null)
                .lift(nextToken)
                .map(new Func1<RpcGetBlastsServerResponse, List<Blast>>() {
                    @Override
                    public List<com.qualarel.chat.model.blast.Blast> call(final RpcGetBlastsServerResponse blastsDataFromApi) {
                        return blastsDataFromApi.getBlastsList();
                    }
                })
                .compose(ResponseOrError.<List<Blast>>toResponseOrErrorObservable())
                .compose(MoreOperators.<ResponseOrError<List<Blast>>>repeatOnError(networkScheduler))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .publish();
        // Only the failures, such as the error raised when the id or token is missing.
        blastsFromApiError = blastsFromApi
                .compose(ResponseOrError.<List<Blast>>onlyError());
        blastsFromApi.connect();

        // defer reads the database at subscription time rather than once at construction, and
        // dbRefresh is passed to the refresh operator so later puts lead to new reads.
        blastsFromDb = Observable.defer(new Func0<Observable<List<Blast>>>() {
            @Override
            public Observable<List<Blast>> call() {
                return Observable.just(blastsDatabase.getAllBlasts());
            }
        })
                .compose(MoreOperators.<List<Blast>>refresh(dbRefresh))
                .distinctUntilChanged(new Func1<List<Blast>, Integer>() {
                    @Override
                    public Integer call(final List<Blast> blasts) {
                        return blasts.size();
                    }
                });
    }

    /**
     * Decides whether an upload update is ready to send. For image, attachment, video and audio
     * bodies it is true once the media URL is set; the other listed cases throw, and any case not
     * listed gives false, so such an upload is never sent.
     */
    private Func1<? super BodyTypes, Boolean> hasUrl() {
        return new Func1<BodyTypes, Boolean>() {
            @Override
            public Boolean call(final BodyTypes bodyTypes) {
                final BodyTypes.BodyCase bodyCase = bodyTypes.toBuilder().getBodyCase();
                Boolean hasUrl;
                switch (bodyCase) {
                    case BODY_NOT_SET:
                    case CALL:
                    case SUPERUSER_POST:
                    case SUPERUSER_PROFILE:
                    case TIMELINE_FORWARD:
                    case PING:
                    case GROUP_EVENT:
                    case TEXT:
                    case BLOB_TEXT:
                    case LOCATION:
                    case CONTACT:
                        throw new IllegalStateException("Illegal body type in FileUpload:"
                                + bodyCase + " " + bodyTypes.toString());
                    case IMAGE:
                        hasUrl = bodyTypes.getImage().hasImageUrl();
                        break;
                    case ATTACHMENT:
                        hasUrl = bodyTypes.getAttachment().hasFileUrl();
                        break;
                    case VIDEO:
                        hasUrl = bodyTypes.getVideo().hasVideoUrl();
                        break;
                    case AUDIO:
                        hasUrl = bodyTypes.getAudio().hasAudioUrl();
                        break;
                    default:
                        hasUrl = false;
                        break;
                }
                return hasUrl;

            }
        };
    }

    @Nonnull
    public Observable<List<Blast>> getBlastsFromDb() {
        return blastsFromDb;
    }

    /**
     * Being a PublishSubject, it replays nothing, so a late subscriber misses the preview already
     * shown.
     */
    @Nonnull
    public PublishSubject<BodyTypes> getTempBlastSubject() {
        return tempBlastSubject;
    }

    /**
     * Callers push into these subjects to start a send; a push while a send is in flight is
     * dropped and reported on getNotReadySubject.
     */
    @Nonnull
    public PublishSubject<FileResult> getSendFileBlast() {
        return sendFileBlast;
    }

    @Nonnull
    public PublishSubject<BodyTypes> getSendBodyTypesBlast() {
        return sendBodyTypesBlast;
    }

    @Nonnull
    public Observable<Throwable> getSendBlastErrorObservable() {
        return sendBlastErrorObservable;
    }

    /**
     * Values pushed here drive the pager toward further pages.
     */
    @Nonnull
    public PublishSubject<Object> getLoadMoreSubject() {
        return loadMoreSubject;
    }

    @Nonnull
    public Observable<Throwable> getBlastsFromApiError() {
        return blastsFromApiError;
    }

    public Observable<ResponseOrError<List<Blast>>> getBlastsFromApi() {
        return blastsFromApi;
    }

    @Nonnull
    public Observable<RpcCreateBlastServerResponse> getSendBlastSuccessObservable() {
        return sendBlastSuccessObservable;
    }

    @Nonnull
    public PublishSubject<Location> getSendLocationBlast() {
        return sendLocationBlast;
    }

    @Nonnull
    public PublishSubject<Object> getNotReadySubject() {
        return notReadySubject;
    }

    /**
     * Empty marker: pushing one only asks for a location blast, and the body comes from the
     * location task.
     */
    public static class Location {

    }
}
