/*
 * Turns a JSON account-holder string into a SuperUserRequest, sends it through
 * ApiService.createNewAccount and splits the outcome into a success stream and an error stream.
 * Input arrives through two observers: the JSON subject, and createAccountObserver, which the
 * constructor hands to OperatorSampleWithLastWithObservable when lifting the JSON stream. Every
 * request result is wrapped as a ResponseOrError and pushed into one shared subject that both
 * public observables read. All three are PublishSubjects, so callers must subscribe to the outputs
 * before pushing input, or results emitted earlier are lost.
 */
package pl.obrenia.androidsuperuser.presenter.new_account.payment;

import android.util.Log;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.OperatorSampleWithLastWithObservable;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.request_model.SuperUserRequest;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.rx.FilterThrowableFunc;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class CreateAccountPresenter {

    @Nonnull
    private final PublishSubject<String> createAccountHolderJsonSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> createAccountObserver = PublishSubject.create();

    /**
     * Despite its name it carries successes as well as errors; onlySuccess and onlyError split it
     * for the two public observables.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<SuperUserResponse>> createAccountErrorSubject = PublishSubject.create();

    @Nonnull
    private final Scheduler uiScheduler;

    @Nonnull
    private final SuperUserPreferences superUserPreferences;

    @Inject
    public CreateAccountPresenter(@Nonnull final Gson gson,
                                  @Nonnull final ApiService apiService,
                                  @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                  @UiScheduler @Nonnull final Scheduler uiScheduler,
                                  @Nonnull final SuperUserPreferences superUserPreferences) {
        this.uiScheduler = uiScheduler;
        this.superUserPreferences = superUserPreferences;

        // The chain is built once per presenter and is not unsubscribed here, so it lives as long
        // as the subjects. A JSON string Gson cannot parse makes fromJson throw, which ends the
        // chain and terminates the shared subject for all later input.
        createAccountHolderJsonSubject
                .lift(new OperatorSampleWithLastWithObservable<>(createAccountObserver))
                .map(new Func1<String, SuperUserRequest>() {
                    @Override
                    public SuperUserRequest call(String json) {
                        return gson.fromJson(json, SuperUserRequest.class);
                    }
                })
                .flatMap(new Func1<SuperUserRequest, Observable<ResponseOrError<SuperUserResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<SuperUserResponse>> call(SuperUserRequest superUserRequest) {
                        return apiService.createNewAccount(superUserRequest)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<SuperUserResponse>toResponseOrErrorObservable());
                    }
                })
                .subscribe(createAccountErrorSubject);
    }

    @Nonnull
    public Observer<String> createAccountHolderJsonObserver() {
        return createAccountHolderJsonSubject;
    }

    @Nonnull
    public Observer<Object> createAccountObserver() {
        return createAccountObserver;
    }

    @Nonnull
    public Observable<SuperUserResponse> createAccountSuccessObservable() {
        // The preferences save runs once per subscriber, on the UI scheduler thread the result was
        // delivered on, and only while something is subscribed.
        return createAccountErrorSubject.compose(ResponseOrError.<SuperUserResponse>onlySuccess())
                .doOnNext(superUserPreferences.saveSuperUserDataResponse());
    }

    @Nonnull
    public Observable<Throwable> createAccountErrorObservable() {
        return createAccountErrorSubject.compose(ResponseOrError.<SuperUserResponse>onlyError())
                .doOnNext(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logging comes before the filter, so errors that FilterThrowableFunc
                        // drops are still logged.
                        Crashlytics.log(Log.INFO, "Account Payment", throwable.getMessage());
                    }
                })
                .filter(new FilterThrowableFunc());
    }

}
