/*
 * Gathers RxJava 1 operators and transformers that feed items to an observer as they pass, share a
 * stream with a delayed disconnect, rerun a stream on a trigger, repeat a run that ended on an
 * error item, and combine lists of streams. The two repeat variants both go through
 * repeatOnErrorWhen and differ only in the wait stream it subscribes between runs.
 * cacheWithTimeout hands its connectable stream to OnSubscribeRefCountDelayed, which owns the
 * shared connection.
 */
package com.qualarel.rx.operators;

import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.observables.NetworkObservableProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

/**
 * Operators and transformers shared by the DAOs and presenters.
 */
public class MoreOperators {

    /**
     * How long cacheWithTimeout keeps the upstream subscribed after the last subscriber has left.
     */
    private static final long CACHE_KEEP_SECONDS = 5;
    /**
     * Delay before repeatOnError subscribes to the upstream again.
     */
    private static final long REPEAT_DELAY_SECONDS = 5;

    private MoreOperators() {
    }

    /**
     * Passes each item on and also hands it to observer.onNext. Completion and errors are not
     * forwarded to observer, which is usually a shared subject.
     */
    @Nonnull
    public static <T> Observable.Operator<T, T> callOnNext(@Nonnull final Observer<? super T> observer) {
        return new Observable.Operator<T, T>() {
            @Override
            public Subscriber<? super T> call(final Subscriber<? super T> child) {
                // Passing child to the constructor shares its subscription list, so unsubscribing
                // downstream also unsubscribes this subscriber from the upstream.
                return new Subscriber<T>(child) {
                    @Override
                    public void onCompleted() {
                        child.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        child.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        // observer gets the item before child; if observer.onNext throws, the
                        // exception leaves here and child never sees that item.
                        observer.onNext(t);
                        child.onNext(t);
                    }
                };
            }
        };
    }

    /**
     * Shares one upstream subscription, replays the latest value, and keeps the upstream
     * subscribed for a while after the last subscriber has left.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, T> cacheWithTimeout(@Nonnull final Scheduler scheduler) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The connectable from ObservableExtensions.behavior connects on the first
                // subscriber and disconnects five seconds after the last one leaves, unless
                // another subscribes within that time.
                return OnSubscribeRefCountDelayed.create(ObservableExtensions.behavior(observable),
                        CACHE_KEEP_SECONDS, TimeUnit.SECONDS, scheduler);
            }
        };
    }

    /**
     * Subscribes to the upstream at once and again on each trigger item, dropping the previous
     * run.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, T> refresh(@Nonnull final Observable<?> trigger) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(final Observable<T> observable) {
                // just(null) gives the immediate first run. switchMap unsubscribes the running
                // upstream on each trigger item and subscribes it again. The result completes only
                // after trigger completes and the last run completes, and an error from either
                // side ends it.
                return Observable.<Object>just(null)
                        .concatWith(trigger)
                        .switchMap(new Func1<Object, Observable<T>>() {
                            @Override
                            public Observable<T> call(Object o) {
                                return observable;
                            }
                        });
            }
        };
    }

    /**
     * Passes every item on. When the upstream completes after an error item, it is subscribed
     * again after a delay on scheduler.
     */
    @Nonnull
    public static <T extends ResponseOrError<?>> Observable.Transformer<T, T> repeatOnError(@Nonnull final Scheduler scheduler) {
        // The wait between runs is a fixed five-second timer on scheduler.
        return repeatOnErrorWhen(new Func0<Observable<?>>() {
            @Override
            public Observable<?> call() {
                return Observable.timer(REPEAT_DELAY_SECONDS, TimeUnit.SECONDS, scheduler);
            }
        });
    }

    /**
     * Like repeatOnError, but the upstream is subscribed again only once the network is
     * available.
     */
    @Nonnull
    public static <T> Observable.Transformer<ResponseOrError<T>, ResponseOrError<T>> repeatOnErrorOrNetwork(
            @Nonnull final NetworkObservableProvider networkObservableProvider,
            @Nonnull final Scheduler scheduler) {
        return repeatOnErrorWhen(new Func0<Observable<?>>() {
            @Override
            public Observable<?> call() {
                // After the five-second timer, this waits for the first NETWORK status. If the
                // status stream completes without one, first() errors, and that error ends the
                // whole result.
                return Observable.timer(REPEAT_DELAY_SECONDS, TimeUnit.SECONDS, scheduler)
                        .flatMap(new Func1<Long, Observable<NetworkObservableProvider.NetworkStatus>>() {
                            @Override
                            public Observable<NetworkObservableProvider.NetworkStatus> call(Long ignore) {
                                return networkObservableProvider.networkObservable()
                                        .filter(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                                            @Override
                                            public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                                                return networkStatus.isNetwork();
                                            }
                                        })
                                        .first();
                            }
                        });
            }
        });
    }

    private static <T extends ResponseOrError<?>> Observable.Transformer<T, T> repeatOnErrorWhen(@Nonnull final Func0<Observable<?>> waitBeforeRepeat) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(final Observable<T> observable) {
                // defer gives each subscriber its own flag, so concurrent subscribers never share
                // repeat state.
                return Observable.defer(new Func0<Observable<T>>() {
                    @Override
                    public Observable<T> call() {
                        // A one-element array lets the inner classes write the flag, which records
                        // whether the latest item of the current run was an error. Example: a run
                        // that emits data and then an error item before completing gives true and
                        // is repeated; a run that emits an error item and then data gives false
                        // and ends the result.
                        final boolean[] lastWasError = {false};
                        return observable
                                .doOnNext(new Action1<T>() {
                                    @Override
                                    public void call(T t) {
                                        lastWasError[0] = t.isError();
                                    }
                                })
                                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Observable<? extends Void> completions) {
                                        // repeatWhen resubscribes on each item of this stream and
                                        // completes the result when it completes. takeWhile
                                        // completes it at the first completion after a non-error
                                        // last item. An onError from the upstream is never
                                        // repeated and ends the result.
                                        return completions
                                                .takeWhile(new Func1<Void, Boolean>() {
                                                    @Override
                                                    public Boolean call(Void ignore) {
                                                        return lastWasError[0];
                                                    }
                                                })
                                                .concatMap(new Func1<Void, Observable<?>>() {
                                                    @Override
                                                    public Observable<?> call(Void ignore) {
                                                        // The flag is reset before the next run, so a run
                                                        // that emits nothing ends the repeats instead of
                                                        // looping on the old error.
                                                        lastWasError[0] = false;
                                                        // take(1) makes each wait a single resubscribe
                                                        // signal, and concatMap runs the waits one per
                                                        // completion, in order.
                                                        return waitBeforeRepeat.call().take(1);
                                                    }
                                                });
                                    }
                                });
                    }
                });
            }
        };
    }

    /**
     * Each list of observables becomes the list of their latest values, in list order. An empty
     * list gives an empty list.
     */
    @Nonnull
    public static <T> Observable.Transformer<List<Observable<T>>, List<T>> newCombineAll() {
        return new Observable.Transformer<List<Observable<T>>, List<T>>() {
            @Override
            public Observable<List<T>> call(Observable<List<Observable<T>>> observable) {
                // switchMap drops the previous combination as soon as a new list arrives.
                return observable.switchMap(new Func1<List<Observable<T>>, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(List<Observable<T>> observables) {
                        return newCombineAll(observables);
                    }
                });
            }
        };
    }

    @Nonnull
    public static <T> Observable<List<T>> newCombineAll(@Nonnull List<Observable<T>> observables) {
        // combineLatest over an empty list would complete with no item, so an empty list gets one
        // explicit empty result.
        if (observables.isEmpty()) {
            return Observable.just(Collections.<T>emptyList());
        }
        // Nothing is emitted until every observable in the list has emitted at least once; after
        // that, any item from any of them emits a new list.
        return Observable.combineLatest(observables, new FuncN<List<T>>() {
            @SuppressWarnings("unchecked")
            @Override
            public List<T> call(Object... args) {
                // args holds the latest values in list order. Copying them means the list does not
                // share the args array, and the unmodifiable wrapper keeps callers from changing
                // it.
                return Collections.unmodifiableList(new ArrayList<>((List<T>) Arrays.asList(args)));
            }
        });
    }

    /**
     * combineLatest of the upstream list and other, through function.
     */
    @Nonnull
    public static <T, U, R> Observable.Transformer<List<T>, R> combineWith(@Nonnull final Observable<U> other,
                                                                         @Nonnull final Func2<List<T>, U, R> function) {
        return new Observable.Transformer<List<T>, R>() {
            @Override
            public Observable<R> call(Observable<List<T>> observable) {
                // Emits only once both the upstream and other have emitted, then again on each
                // item from either.
                return Observable.combineLatest(observable, other, function);
            }
        };
    }
}
