/*
 * Keeps the admin screen's server state as streams: the current user and the admin list load on
 * the network scheduler and arrive on the UI scheduler as ResponseOrError items, while subjects
 * take refresh requests, contact selections to add and admins to remove. A successful add or
 * removal pushes into the refresh subject, which restarts both loading streams, so changes feed
 * back into the lists. The loading streams are not shared, so each subscriber to them makes its
 * own requests; the add and remove streams are shared.
 */
package pl.obrenia.androidsuperuser;

import com.google.common.collect.ImmutableList;
import com.qualarel.garririx.dao.api.model.kc.ContactType;
import com.qualarel.garririx.dao.api.model.kc.UserResponse;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.request_model.AddAdminRequest;
import pl.obrenia.androidsuperuser.api.response_model.AdminResponse;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * The page's admins: the current admins, the user's contacts that can be added, and the adding
 * of the contacts selected. Lists load on subscription and again on each refresh.
 */
@Singleton
public class AdminsDao {

    /**
     * Each item, of any value including null, triggers a reload; a PublishSubject keeps nothing,
     * so a refresh pushed while nobody subscribes to the lists is lost.
     */
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<ImmutableList<ContactType>> selectedItemsSubject = PublishSubject.create();
    @Nonnull
    private final Observable<ResponseOrError<UserResponse>> userErrorObservable;
    @Nonnull
    private final Observable<ResponseOrError<AdminResponse>> adminsErrorObservable;
    @Nonnull
    private final Observable<ResponseOrError<Object>> addAdminErrorObservable;
    /**
     * Removals pushed here are lost unless someone is subscribed to the removal result stream,
     * since neither the subject nor share() keeps a backlog.
     */
    @Nonnull
    private final PublishSubject<ContactType> removeAdminSubject = PublishSubject.create();
    @Nonnull
    private final Observable<ResponseOrError<Object>> removeAdminErrorObservable;

    /**
     * refreshOnSuccess is declared below yet is already set when this body runs, since Java runs
     * field initializers before the constructor body.
     */
    @Inject
    public AdminsDao(@Nonnull final ApiService apiService,
                     @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                     @UiScheduler @Nonnull final Scheduler uiScheduler) {
        // startWith gives the first subscriber a load at once, without waiting for a refresh;
        // switchMap drops the result of a load still in flight when the next refresh arrives, so
        // only the latest answer is delivered.
        userErrorObservable = refreshSubject
                .startWith(new Object())
                .switchMap(new Func1<Object, Observable<ResponseOrError<UserResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<UserResponse>> call(Object o) {
                        return apiService.currentUser()
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<UserResponse>toResponseOrErrorObservable());
                    }
                });

        // Same pattern as the user stream, for the admin list.
        adminsErrorObservable = refreshSubject
                .startWith(new Object())
                .switchMap(new Func1<Object, Observable<ResponseOrError<AdminResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<AdminResponse>> call(Object o) {
                        return apiService.admins()
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<AdminResponse>toResponseOrErrorObservable());
                    }
                });

        // One request per selected contact, in order; the result comes once all of them are in.
        // Shared, so the success and the error side of one selection make one set of requests.
        addAdminErrorObservable = selectedItemsSubject
                .switchMap(new Func1<ImmutableList<ContactType>, Observable<ResponseOrError<Object>>>() {
                    @Override
                    public Observable<ResponseOrError<Object>> call(ImmutableList<ContactType> contacts) {
                        // Example: selecting contacts A and B sends A's request, then B's once A's
                        // completes, and emits a single list of both responses; an empty selection
                        // makes no request, yet toList still emits an empty list.
                        return Observable.from(contacts)
                                .concatMap(new Func1<ContactType, Observable<Object>>() {
                                    @Override
                                    public Observable<Object> call(ContactType contact) {
                                        return apiService.addAdmin(new AddAdminRequest(contact.getId()));
                                    }
                                })
                                .toList()
                                .map(new Func1<List<Object>, Object>() {
                                    @Override
                                    public Object call(List<Object> responses) {
                                        return responses;
                                    }
                                })
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<Object>toResponseOrErrorObservable())
                                .doOnNext(refreshOnSuccess);
                    }
                })
                .share();

        // concatMap queues removals: a second admin pushed while the first request runs is removed
        // after it and none is dropped, unlike the switchMap of selections, where a new selection
        // discards the previous one's pending result.
        removeAdminErrorObservable = removeAdminSubject
                .concatMap(new Func1<ContactType, Observable<ResponseOrError<Object>>>() {
                    @Override
                    public Observable<ResponseOrError<Object>> call(ContactType admin) {
                        return apiService.removeAdmin(admin.getId())
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<Object>toResponseOrErrorObservable())
                                .doOnNext(refreshOnSuccess);
                    }
                })
                .share();
    }

    /**
     * After an admin is added or removed, the lists load again.
     */
    @Nonnull
    private final Action1<ResponseOrError<Object>> refreshOnSuccess = new Action1<ResponseOrError<Object>>() {
        @Override
        public void call(ResponseOrError<Object> responseOrError) {
            // Only a successful result reloads; an error leaves the lists as they are. The loading
            // streams ignore the pushed value.
            if (responseOrError.isData()) {
                refreshSubject.onNext(null);
            }
        }
    };

    /**
     * Exposed as an Observer so callers can only push into the subject, not read from it.
     */
    @Nonnull
    public Observer<Object> getRefreshObserver() {
        return refreshSubject;
    }

    @Nonnull
    public Observable<ResponseOrError<UserResponse>> getUserErrorObservable() {
        return userErrorObservable;
    }

    @Nonnull
    public Observable<ResponseOrError<AdminResponse>> getAdminsErrorObservable() {
        return adminsErrorObservable;
    }

    @Nonnull
    public Observer<ImmutableList<ContactType>> selectedItemsObserver() {
        return selectedItemsSubject;
    }

    @Nonnull
    public Observable<ResponseOrError<Object>> getAddAdminErrorObservable() {
        return addAdminErrorObservable;
    }

    @Nonnull
    public Observer<ContactType> removeAdminObserver() {
        return removeAdminSubject;
    }

    @Nonnull
    public Observable<ResponseOrError<Object>> getRemoveAdminErrorObservable() {
        return removeAdminErrorObservable;
    }
}
