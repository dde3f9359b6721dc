/*
 * Fetches the bootstrap response once, at construction, and shares it with any number of
 * subscribers as two split streams. The constructor runs the ApiService request on the network
 * scheduler and wraps each outcome in ResponseOrError. It passes the result through the
 * repeatOnError and cacheWithTimeout operators and feeds it into one BehaviorSubject.
 * bootstrapObservable and bootstrapErrorObservable each filter that shared subject, so a late
 * subscriber still receives the latest outcome.
 */
package pl.obrenia.androidsuperuser.presenter;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.model.BootstrapResponse;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class BootstrapPresenter {

    /**
     * Holds successes as well as errors despite its name, and both public streams read from it.
     */
    private final BehaviorSubject<ResponseOrError<BootstrapResponse>> bootstrapErrorResponse = BehaviorSubject.create();

    @Inject
    public BootstrapPresenter(@Nonnull ApiService apiService,
                              @NetworkScheduler @Nonnull Scheduler networkScheduler,
                              @UiScheduler @Nonnull Scheduler uiScheduler) {

        // The subscription starts inside the constructor, so creating a presenter already triggers
        // the network call.
        apiService.getBootstrap()
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .compose(ResponseOrError.<BootstrapResponse>toResponseOrErrorObservable())
                .compose(MoreOperators.<ResponseOrError<BootstrapResponse>>repeatOnError(networkScheduler))
                .compose(MoreOperators.<ResponseOrError<BootstrapResponse>>cacheWithTimeout(networkScheduler))
                .subscribe(bootstrapErrorResponse);
    }

    @Nonnull
    public Observable<BootstrapResponse> bootstrapObservable() {
        return bootstrapErrorResponse
                .compose(ResponseOrError.<BootstrapResponse>onlySuccess());
    }

    @Nonnull
    public Observable<Throwable> bootstrapErrorObservable() {
        return bootstrapErrorResponse
                .compose(ResponseOrError.<BootstrapResponse>onlyError())
                .filter(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return throwable != null;
                    }
                });
    }

}
