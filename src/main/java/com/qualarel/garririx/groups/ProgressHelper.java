/*
 * Turns +1/-1 activity events into a progress flag. countProgress attaches to any observable and
 * pushes 1 into a shared counter observer when it is subscribed, and -1 when it is unsubscribed.
 * progressObservable sums that counter and reports whether any action is still running.
 */
package com.qualarel.garririx.groups;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;

public class ProgressHelper {

    /**
     * Produces Observable<Boolean> if action is in progress
     */
    @Nonnull
    public static Observable.Transformer<Integer, Boolean> progressObservable(@Nonnull final Scheduler uiScheduler) {
        return new Observable.Transformer<Integer, Boolean>() {
            @Override
            public Observable<Boolean> call(Observable<Integer> progressCounter) {
                // Example: events +1, +1, -1, -1 sum to 1, 2, 1, 0. After the leading 0 this maps
                // to false, true, true, true, false, and distinctUntilChanged reduces it to false,
                // true, false.
                return progressCounter
                        // count system
                        .scan(0, new Func2<Integer, Integer, Integer>() {
                            @Override
                            public Integer call(Integer accumulator, Integer add) {
                                return accumulator + add;
                            }
                        })
                        // skip first zero, it will start with start zero
                        .skip(1)
                        // start with 0
                        .startWith(0)
                        // convert number of active actions into bool
                        .map(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer integer) {
                                // Any sum of zero or below maps to false.
                                return integer > 0;
                            }
                        })
                        // do not show progress again if nothing changed
                        .distinctUntilChanged()
                        // show updates on ui thread
                        .observeOn(uiScheduler);
            }
        };
    }

    @Nonnull
    public static <T> Observable.Transformer<T, T> countProgress(@Nonnull final Observer<Integer> progressCounter) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> listObservable) {
                return listObservable
                        // note subscription in counter
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Fires once per subscription, so subscribing the same observable
                                // twice counts as two running actions.
                                progressCounter.onNext(1);
                            }
                        })
                        // note unsubscription in counter
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Undoes the +1 above. In RxJava 1 a terminated subscriber is
                                // unsubscribed, so completion and errors also lower the count.
                                progressCounter.onNext(-1);
                            }
                        });
            }
        };
    }
}
