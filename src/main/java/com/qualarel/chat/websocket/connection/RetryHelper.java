package com.qualarel.chat.websocket.connection;

import com.qualarel.rx.observables.NetworkObservableProvider;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Resubscribes after an error, once a network is present and a back-off delay has passed.
 */
public class RetryHelper {

    static final long FIRST_DELAY_MILLIS = 1000;
    static final long MAX_DELAY_MILLIS = 32000;

    private RetryHelper() {
    }

    /**
     * The delay doubles with every error in a row (1 s, 2 s, ... up to 32 s). A subscription that
     * lived longer than the longest delay before failing starts again from the first delay.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, T> retry(@Nonnull final Observable<NetworkObservableProvider.NetworkStatus> network,
                                                         @Nonnull final Scheduler scheduler) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // Per subscription: the next delay and the time of the last (re)subscribe.
                        final long[] state = {FIRST_DELAY_MILLIS, scheduler.now()};
                        return errors.concatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                if (scheduler.now() - state[1] > MAX_DELAY_MILLIS) {
                                    state[0] = FIRST_DELAY_MILLIS;
                                }
                                final long delay = state[0];
                                state[0] = Math.min(delay * 2, MAX_DELAY_MILLIS);
                                return network
                                        .filter(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                                            @Override
                                            public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                                                return networkStatus.isNetwork();
                                            }
                                        })
                                        .first()
                                        .delay(delay, TimeUnit.MILLISECONDS, scheduler)
                                        .doOnNext(new Action1<Object>() {
                                            @Override
                                            public void call(Object o) {
                                                state[1] = scheduler.now();
                                            }
                                        });
                            }
                        });
                    }
                });
            }
        };
    }
}
