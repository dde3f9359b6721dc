package com.qualarel.garririx.garririxContacts;

import com.google.common.collect.ImmutableSet;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

import rx.Observer;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;

/**
 * The selection of a list: a single pick toggles one item, a multiple pick replaces the whole set.
 * The selection starts empty; once connected, selectedObservable gives the latest set to every
 * subscriber and then each change.
 */
public class SelectableManager<T> {

    @Nonnull
    private final BehaviorSubject<Set<T>> selectedSubject = BehaviorSubject.create(ImmutableSet.<T>of());
    @Nonnull
    private final ConnectableObservable<Set<T>> selectedObservable = selectedSubject.replay(1);

    @Nonnull
    public ConnectableObservable<Set<T>> selectedObservable() {
        return selectedObservable;
    }

    /**
     * Completion and errors of a stream subscribed here do not end the selection.
     */
    @Nonnull
    public Observer<Set<T>> multipleSelectionObserver() {
        return Observers.create(new Action1<Set<T>>() {
            @Override
            public void call(Set<T> selected) {
                selectedSubject.onNext(ImmutableSet.copyOf(selected));
            }
        });
    }

    @Nonnull
    public Observer<T> singleSelectionObserver() {
        return Observers.create(new Action1<T>() {
            @Override
            public void call(T item) {
                synchronized (selectedSubject) {
                    final Set<T> selected = new HashSet<>(selectedSubject.getValue());
                    if (!selected.remove(item)) {
                        selected.add(item);
                    }
                    selectedSubject.onNext(ImmutableSet.copyOf(selected));
                }
            }
        });
    }
}
