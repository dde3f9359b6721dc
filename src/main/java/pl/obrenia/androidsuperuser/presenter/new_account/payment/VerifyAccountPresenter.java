/*
 * Sends each SuperUserRequest through ApiService.verifyAccount and reports the outcome on two
 * streams read from one shared ResponseOrError subject. On success the original request, not the
 * server's reply, is passed on and serialised back to JSON, a string of the same type that
 * CreateAccountPresenter's JSON observer parses. Errors are moved to the UI scheduler and passed
 * through FilterThrowableFunc. Because the subjects are PublishSubjects, subscribe to both outputs
 * before pushing requests.
 */
package pl.obrenia.androidsuperuser.presenter.new_account.payment;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.google.gson.Gson;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.request_model.SuperUserRequest;
import pl.obrenia.androidsuperuser.rx.FilterThrowableFunc;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class VerifyAccountPresenter {

    @Nonnull
    private final PublishSubject<SuperUserRequest> createAccountHolderSubject = PublishSubject.create();

    /**
     * Carries both verified requests and errors, despite its name.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<SuperUserRequest>> createAccountErrorSubject = PublishSubject.create();

    @Nonnull
    private final Scheduler uiScheduler;

    @Nonnull
    private final Gson gson;

    @Inject
    public VerifyAccountPresenter(@Nonnull final ApiService apiService,
                                  @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                  @UiScheduler @Nonnull final Scheduler uiScheduler,
                                  @Nonnull final Gson gson) {
        this.uiScheduler = uiScheduler;
        this.gson = gson;

        // flatMap allows overlapping verifications, so with two quick requests A and B the success
        // stream may emit B's JSON before A's.
        createAccountHolderSubject
                .flatMap(new Func1<SuperUserRequest, Observable<ResponseOrError<SuperUserRequest>>>() {
                    @Override
                    public Observable<ResponseOrError<SuperUserRequest>> call(final SuperUserRequest superUserRequest) {
                        return apiService.verifyAccount(superUserRequest)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .map(new Func1<Object, SuperUserRequest>() {
                                    @Override
                                    public SuperUserRequest call(Object o) {
                                        return superUserRequest;
                                    }
                                })
                                .compose(ResponseOrError.<SuperUserRequest>toResponseOrErrorObservable());
                    }
                })
                .subscribe(createAccountErrorSubject);
    }

    @Nonnull
    public Observer<SuperUserRequest> createAccountHolderObserver() {
        return createAccountHolderSubject;
    }

    @Nonnull
    public Observable<String> verifyAccountSuccessObservable() {
        return createAccountErrorSubject.compose(ResponseOrError.<SuperUserRequest>onlySuccess())
                .map(new Func1<SuperUserRequest, String>() {
                    @Override
                    public String call(SuperUserRequest superUserRequest) {
                        // Serialisation runs once per subscriber for each success, on the UI
                        // scheduler thread.
                        return gson.toJson(superUserRequest);
                    }
                });
    }

    @Nonnull
    public Observable<Throwable> verifyAccountErrorObservable() {
        return createAccountErrorSubject.compose(ResponseOrError.<SuperUserRequest>onlyError())
                .observeOn(uiScheduler)
                .filter(new FilterThrowableFunc());
    }

}
