/*
 * Holds the current search query for the scope marked ActivitySingleton, in a BehaviorSubject that
 * starts with an empty query. Writers push text through searchQueryObserver(), and readers
 * subscribe through searchQueryObservable().
 */
package com.qualarel.garririx;

import com.qualarel.garririx.dagger.ActivitySingleton;
import com.garririx.api.rx.RxMoreObservers;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.BehaviorSubject;

@ActivitySingleton
public class SearchActivityPresenter {

    /**
     * A BehaviorSubject replays its latest value, so a late subscriber at once receives the newest
     * query, or the initial empty one.
     */
    @Nonnull
    private final BehaviorSubject<String> searchQuerySubject = BehaviorSubject.create("");

    @Inject
    public SearchActivityPresenter() {
    }

    @CheckReturnValue
    @Nonnull
    public Observer<String> searchQueryObserver() {
        return RxMoreObservers.ignoreCompleted(searchQuerySubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observable<String> searchQueryObservable() {
        return searchQuerySubject;
    }
}
