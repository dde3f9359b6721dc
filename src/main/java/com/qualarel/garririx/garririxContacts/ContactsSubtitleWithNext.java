/*
 * Derives subtitle counts, Next-button visibility and the final selection from a stream of
 * selected sets and a stream of total counts. Next clicks are pushed into a PublishSubject through
 * menuNextClickObserver(). Each click is then turned into the selection that is current at that
 * moment.
 */
package com.qualarel.garririx.garririxContacts;

import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.garririx.api.rx.RxMoreObservers;
import com.google.common.base.Preconditions;

import java.util.Set;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

public class ContactsSubtitleWithNext<T> {
    @Nonnull
    private final PublishSubject<Object> menuNextClickSubject = PublishSubject.create();
    @Nonnull
    private final Observable<Set<T>> selectedObservable;
    @Nonnull
    private final Observable<BothParams<Integer, Integer>> selectedWithTotalObservable;
    @Nonnull
    private final Observable<Set<T>> finishedSelectionObservable;

    public ContactsSubtitleWithNext(
            @Nonnull Observable<Set<T>> selectedObservable,
            @Nonnull Observable<Integer> contactsObservable) {
        this.selectedObservable = Preconditions.checkNotNull(selectedObservable);
        Preconditions.checkNotNull(contactsObservable);

        selectedWithTotalObservable = Observable.combineLatest(selectedObservable,
                contactsObservable,
                new Func2<Set<T>, Integer, BothParams<Integer, Integer>>() {
                    @Override
                    public BothParams<Integer, Integer> call(Set<T> items, Integer totalCount) {
                        // Pairs the selected count with the total, so 3 selected out of 12
                        // contacts gives (3, 12). Nothing is emitted until both inputs have
                        // emitted.
                        return BothParams.of(items.size(), totalCount);
                    }
                });

        // Clicks that come before the first selection are dropped by withLatestFrom.
        // publish().refCount() shares one subscription to the click subject among all subscribers
        // and drops it when the last subscriber leaves.
        finishedSelectionObservable = menuNextClickSubject.withLatestFrom(selectedObservable, Functions2.secondParam()).publish().refCount();
    }

    @Nonnull
    public Observable<Set<T>> finishedSelectionObservable() {
        return finishedSelectionObservable;
    }

    @Nonnull
    public Observable<BothParams<Integer, Integer>> subtitleObservable() {
        return selectedWithTotalObservable;
    }

    @Nonnull
    public Observable<Boolean> nextVisibilityObservable() {
        // startWith(false) keeps Next hidden until the first selection arrives. After that, Next
        // is shown only while the set is non-empty.
        return selectedObservable
                .map(new Func1<Set<T>, Boolean>() {
                    @Override
                    public Boolean call(Set<T> items) {
                        return !items.isEmpty();
                    }
                }).startWith(false);
    }

    @Nonnull
    public Observer<Object> menuNextClickObserver() {
        return RxMoreObservers.ignoreCompleted(menuNextClickSubject);
    }
}
