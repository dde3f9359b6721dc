/*
 * Keeps the set of selected items for a list and decides whether an item click is a plain action
 * or a selection toggle. selectedSubject holds the current immutable set, starting empty, and
 * every change is emitted as a whole new set. Select events toggle one item by reading that set
 * once. Clicks are paired with whether the set is non-empty: they go out on actionObservable when
 * it is empty and are fed back into the select stream otherwise. Clear events and
 * selectMultipleObserver replace the set outright, and all wiring happens once in the constructor.
 */
package com.qualarel.garririx.chats;

import com.google.common.collect.ImmutableSet;
import com.google.gson.internal.$Gson$Preconditions;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ActionModeHelper<T> {

    /**
     * Replays the latest set to new subscribers, which is what lets the first() reads below see
     * the current selection.
     */
    @Nonnull
    private final BehaviorSubject<Set<T>> selectedSubject = BehaviorSubject.create(ImmutableSet.<T>of());
    @Nonnull
    private final Observable<T> actionObservable;
    @Nonnull
    private final PublishSubject<T> selectSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<T> clickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> clearSubject = PublishSubject.create();

    /**
     * Completion or error sent to any input observer propagates through these subscriptions into
     * selectedSubject, ending the selection stream.
     */
    @Inject
    public ActionModeHelper() {

        // Toggles one item: with {a} selected, selecting a gives {} and selecting b gives {a, b}.
        // The set is copied before the change, so sets already emitted are never mutated.
        selectSubject.flatMap(new Func1<T, Observable<Set<T>>>() {
            @Override
            public Observable<Set<T>> call(final T selected) {
                return selectedSubject.first().map(new Func1<Set<T>, Set<T>>() {
                    @Override
                    public Set<T> call(Set<T> ts) {
                        final Set<T> tmp = new HashSet<>(ts);
                        if (ts.contains(selected)) {
                            tmp.remove(selected);
                        } else {
                            tmp.add(selected);
                        }
                        return ImmutableSet.copyOf(tmp);
                    }
                });
            }
        }).subscribe(selectedSubject);

        // Shared so both branches below see the same pairing for each click; the branch subscribed
        // at the end of the constructor keeps it connected from construction on.
        final Observable<SelectedItems<T>> clickObservable = clickSubject.flatMap(new Func1<T, Observable<SelectedItems<T>>>() {
            @Override
            public Observable<SelectedItems<T>> call(final T id) {
                return selectedSubject.first().map(new Func1<Set<T>, SelectedItems<T>>() {
                    @Override
                    public SelectedItems<T> call(Set<T> selected) {
                        return new SelectedItems<>(id, !selected.isEmpty());
                    }
                });
            }
        }).publish().refCount();

        // With nothing selected, a click passes through as an action on that item.
        actionObservable = clickObservable
                .filter(new Func1<SelectedItems<T>, Boolean>() {
                    @Override
                    public Boolean call(SelectedItems<T> tSelectedItems) {
                        return !tSelectedItems.actionModeEnabled();
                    }
                })
                .map(new Func1<SelectedItems<T>, T>() {
                    @Override
                    public T call(SelectedItems<T> tSelectedItems) {
                        return tSelectedItems.id();
                    }
                });

        // While anything is selected, a click toggles that item instead: with {a} selected,
        // clicking b gives {a, b}, then clicking a and b empties the set, and the next click is an
        // action again.
        clickObservable
                .filter(new Func1<SelectedItems<T>, Boolean>() {
                    @Override
                    public Boolean call(SelectedItems<T> tSelectedItems) {
                        return tSelectedItems.actionModeEnabled();
                    }
                })
                .map(new Func1<SelectedItems<T>, T>() {
                    @Override
                    public T call(SelectedItems<T> tSelectedItems) {
                        return tSelectedItems.id();
                    }
                })
                .subscribe(selectSubject);

        // Any value pushed to clearObserver resets the selection to the empty set.
        clearSubject
                .map(new Func1<Object, Set<T>>() {
                    @Override
                    public Set<T> call(Object o) {
                        return ImmutableSet.of();
                    }
                })
                .subscribe(selectedSubject);
    }

    @Nonnull
    public Observable<T> actionObservable() {
        return actionObservable;
    }

    @Nonnull
    public Observable<Set<T>> selectedObservable() {
        return selectedSubject;
    }

    @Nonnull
    public Observable<ActionModeState> actionModeStateObservable() {
        // Recomputed from each emitted set; a new subscriber gets the current count at once
        // because the set stream replays its latest value.
        return selectedSubject.map(new Func1<Set<T>, ActionModeState>() {
            @Override
            public ActionModeState call(Set<T> data) {
                return new ActionModeState(data.size());
            }
        });
    }

    @Nonnull
    @CheckReturnValue
    public Observer<T> clickObserver() {
        return clickSubject;
    }


    @Nonnull
    @CheckReturnValue
    public Observer<T> selectObserver() {
        return selectSubject;
    }

    /**
     * The given set is emitted as it is; a later toggle copies it before changing anything.
     */
    @Nonnull
    @CheckReturnValue
    public Observer<Set<T>> selectMultipleObserver() {
        return selectedSubject;
    }

    @Nonnull
    @CheckReturnValue
    public Observer<Object> clearObserver() {
        return clearSubject;
    }



    /**
     * Pairs a clicked id with whether the selection was non-empty at the moment of the click.
     */
    @Immutable
    private static final class SelectedItems<T> {

        @Nonnull
        private final T id;
        private final boolean actionModeEnabled;

        private SelectedItems(@Nonnull T id, boolean actionModeEnabled) {
            // A null id fails here with a NullPointerException.
            this.id = $Gson$Preconditions.checkNotNull(id);
            this.actionModeEnabled = actionModeEnabled;
        }

        @Nonnull
        public T id() {
            return id;
        }

        public boolean actionModeEnabled() {
            return actionModeEnabled;
        }

        @Override
        public String toString() {
            return "SelectedItems{" +
                    "id=" + id +
                    ", actionModeEnabled=" + actionModeEnabled +
                    '}';
        }
    }

    /**
     * Selection size for the action mode UI; visible only while at least one item is selected.
     */
    @Immutable
    public static class ActionModeState {
        private final int count;

        public ActionModeState(int count) {
            this.count = count;
        }

        public int count() {
            return count;
        }

        public boolean visible() {
            return count > 0;
        }

        @Override
        public String toString() {
            return "ActionModeState{" +
                    "count=" + count +
                    '}';
        }
    }

}
