/*
 * Builds the reactive streams behind a privacy settings screen: logout, a private-account flag,
 * and whether the logout action is shown. A Void pushed into logoutClickObserver flows through
 * logoutSubject to a logout request that carries the current user id and the device id. The shared
 * result is split into two streams, both delivered on the UI scheduler: a success stream, which
 * first wipes local DAOs, preferences, the current user and the auth token, and an error stream.
 * All logout streams are wired once in the constructor and reused for every click.
 */
package com.qualarel.garririx.settings.privacy;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.garririx.api.model.LogoutRequest;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

@Singleton
public class PrivacyPresenter {

    @Nonnull
    private final CurrentUserDao currentUserDao;
    /**
     * Injected under the name "inDebug"; its only use is as the single value that
     * logoutActionVisibilityObservable emits.
     */
    private final boolean inDebug;
    @Nonnull
    private final PublishSubject<Void> logoutSubject = PublishSubject.create();
    @Nonnull
    private final Observable<Object> logoutSuccessObservable;
    @Nonnull
    private final Observable<Object> logoutErrorObservable;

    @Inject
    public PrivacyPresenter(
            @NetworkScheduler @Nonnull final Scheduler networkScheduler,
            @UiScheduler @Nonnull Scheduler uiScheduler,
            @Nonnull final KingschatService kingschatService,
            @Nonnull final ContactsDao contactsDao,
            @Nonnull final CommentsDao commentsDao,
            @Nonnull final CurrentUserDao currentUserDao,
            @Nonnull final AuthTokenDao authTokenDao,
            @Nonnull final BlockedDao blockedDao,
            @Nonnull final DraftDao draftDao,
            @Nonnull final HiddenUsersDao hiddenUsersDao,
            @Nonnull final InsightsDao insightsDao,
            @Nonnull final SubscribedSuperUsersDao subscribedSuperUsersDao,
            @Nonnull final Preferences preferences,
            @Named("inDebug") boolean inDebug) {
        this.currentUserDao = currentUserDao;
        this.inDebug = inDebug;
        // Nulls are filtered twice: first so userId() is never called on a null user, then so a
        // user with no id never triggers a request.
        final Observable<String> userIdObservable = currentUserDao.userDataObservable()
                .filter(Functions1.isNotNull())
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.userId();
                    }
                })
                .filter(Functions1.isNotNull());

        // Clears local data, preferences and the session once the logout request succeeds
        final Observable<Object> deleteAllObservable =
                Observable.from(Arrays.asList(
                        contactsDao.deleteAll(),
                        draftDao.deleteAll(),
                        commentsDao.deleteAll(),
                        blockedDao.deleteAll(),
                        hiddenUsersDao.deleteAll(),
                        insightsDao.deleteAll(),
                        subscribedSuperUsersDao.deleteAll()))
                        .toList()
                        .flatMap(new Func1<List<Observable<Object>>, Observable<Object>>() {
                            @Override
                            public Observable<Object> call(List<Observable<Object>> observables) {
                                // These four steps run when the seven collected delete streams
                                // reach this callback, on the network scheduler through
                                // subscribeOn. They run before any of those streams is subscribed,
                                // so preferences, the current user and the auth token are cleared
                                // ahead of the table deletes. The deleteAll() calls themselves ran
                                // once in the constructor, and each logout resubscribes to the
                                // same returned streams.
                                preferences.clearAppPreferences();
                                preferences.clearUserPreferences();
                                currentUserDao.updateCurrentUser().onNext(null);
                                authTokenDao.authTokenObserver().onNext(null);
                                // A single null item, after every delete completes, lets the success
                                // stream fire exactly once per logout.
                                return Observable.concat(Observable.merge(observables).ignoreElements(),
                                        Observable.<Object>just(null));
                            }
                        })
                        .subscribeOn(networkScheduler);

        // Each click defers the work so that the user id is read at click time, and take(1) limits
        // one click to one request. flatMap lets requests from quick repeated clicks run side by
        // side. publish().refCount() makes the success and error streams share one request per
        // click instead of each subscribing its own.
        final Observable<ResponseOrError<Object>> logoutObservable = logoutSubject
                .flatMap(new Func1<Void, Observable<ResponseOrError<Object>>>() {
                    @Override
                    public Observable<ResponseOrError<Object>> call(Void ignore) {
                        return Observable.defer(new Func0<Observable<ResponseOrError<Object>>>() {
                            @Override
                            public Observable<ResponseOrError<Object>> call() {
                                return userIdObservable.take(1).flatMap(new Func1<String, Observable<ResponseOrError<Object>>>() {
                                    @Override
                                    public Observable<ResponseOrError<Object>> call(String userId) {
                                        // The request pairs the user id with the device id from
                                        // Preferences; onlySuccess and onlyError below pick the
                                        // two kinds of ResponseOrError out of the shared stream.
                                        return kingschatService.logout(new LogoutRequest(userId, preferences.getUniqueDeviceId()))
                                                .map(Functions1.toObject())
                                                .compose(ResponseOrError.<Object>toResponseOrErrorObservable())
                                                .subscribeOn(networkScheduler)
                                                .unsubscribeOn(networkScheduler);
                                    }
                                });
                            }
                        });
                    }
                })
                .publish().refCount();

        // Each successful response subscribes to deleteAllObservable, which emits one null after
        // cleanup, so subscribers get one item per successful logout, on the UI scheduler.
        logoutSuccessObservable = logoutObservable
                .compose(ResponseOrError.<Object>onlySuccess())
                .flatMap(new Func1<Object, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Object ignore) {
                        return deleteAllObservable;
                    }
                })
                .observeOn(uiScheduler);

        // Failed responses skip the cleanup entirely and reach subscribers on the UI scheduler.
        logoutErrorObservable = logoutObservable
                .compose(ResponseOrError.<Object>onlyError())
                .map(Functions1.toObject())
                .observeOn(uiScheduler);
    }

    @Nonnull
    public Observable<Object> logoutSuccessObservable() {
        return logoutSuccessObservable;
    }

    @Nonnull
    public Observable<Object> logoutErrorObservable() {
        return logoutErrorObservable;
    }

    @Nonnull
    public Observer<Void> logoutClickObserver() {
        return logoutSubject;
    }

    /**
     * Reads the private flag of the first non-null user, then completes, so later changes to the
     * flag are not emitted here.
     */
    @Nonnull
    public Observable<Boolean> privateAccountObservable() {
        return currentUserDao.userDataObservable()
                .filter(Functions1.isNotNull())
                .map(new Func1<CurrentUserDao.CurrentUser, Boolean>() {
                    @Override
                    public Boolean call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.privateAccount();
                    }
                })
                .take(1);
    }

    @Nonnull
    public Observable<Boolean> logoutActionVisibilityObservable() {
        return Observable.just(inDebug);
    }

    /**
     * Values sent here go straight to the DAO's observer; nothing in this class reads them back.
     */
    @Nonnull
    public Observer<Boolean> privateAccountObserver() {
        return currentUserDao.privateAccountObserver();
    }

    /**
     * Supplies the device id sent with each logout request and the two clears done during cleanup.
     */
    public interface Preferences {
        void clearAppPreferences();
        void clearUserPreferences();
        @Nonnull
        String getUniqueDeviceId();
    }
}
