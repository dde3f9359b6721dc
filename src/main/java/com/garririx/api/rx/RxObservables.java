/*
 * Builds RxJava combining functions and transformers that merge, filter or accumulate immutable
 * collections. The two accumulating transformers are built on scan. scan emits its empty seed
 * first and then a new snapshot for each upstream element, so each snapshot holds every element
 * seen so far.
 */
package com.garririx.api.rx;

import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Set;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.functions.Func2;

public class RxObservables {

    /**
     * Puts list2's elements before list1's and keeps duplicates; for list1 [a, b] and list2 [c]
     * the result is [c, a, b].
     */
    @Nonnull
    public static <T> Func2<ImmutableList<T>, ImmutableList<T>, ImmutableList<T>> combineTwoLists() {
        return new Func2<ImmutableList<T>, ImmutableList<T>, ImmutableList<T>>() {
            @Override
            public ImmutableList<T> call(ImmutableList<T> list1, ImmutableList<T> list2) {
                return ImmutableList.<T>builder()
                        .addAll(list2).addAll(list1)
                        .build();
            }
        };
    }

    /**
     * The first argument is the list to keep and the second lists the elements to drop; for
     * example [a, b, c] with [b] gives [a, c].
     */
    @Nonnull
    public static <T> Func2<ImmutableList<T>, ImmutableList<T>, ImmutableList<T>> filterTwoLists() {
        return new Func2<ImmutableList<T>, ImmutableList<T>, ImmutableList<T>>() {
            @Override
            public ImmutableList<T> call(ImmutableList<T> list, ImmutableList<T> toRemove) {
                // Keeps the order of the first list and drops elements equal to any in toRemove.
                // Since toRemove is a list, each element is checked by scanning it. copyOf turns
                // the lazy filtered view into a fixed list.
                return ImmutableList.copyOf(Collections2.filter(list, Predicates.not(Predicates.in(toRemove))));
            }
        };
    }

    @Nonnull
    public static <T> Observable.Transformer<T, ImmutableList<T>> accumulateElements() {
        return new Observable.Transformer<T, ImmutableList<T>>() {
            @Override
            public Observable<ImmutableList<T>> call(Observable<T> tObservable) {
                // Each new element is prepended, so for elements a then b the emissions are [],
                // [a] and [b, a].
                return tObservable.scan(ImmutableList.<T>of(), new Func2<ImmutableList<T>, T, ImmutableList<T>>() {
                    @Override
                    public ImmutableList<T> call(ImmutableList<T> accumulated, T element) {
                        return ImmutableList.<T>builder()
                                .add(element)
                                .addAll(accumulated)
                                .build();
                    }
                });
            }
        };
    }

    @Nonnull
    public static <T> Observable.Transformer<T, Set<T>> accumulateElementsInSet() {
        return new Observable.Transformer<T, Set<T>>() {
            @Override
            public Observable<Set<T>> call(Observable<T> o) {
                // The seed is an empty HashSet, and each later value is a new ImmutableSet built
                // from the new element followed by the previous set. ImmutableSet.Builder keeps
                // only the first of equal elements, so a repeated element collapses and moves to
                // the front of the iteration order.
                return o.scan(Sets.<T>newHashSet(), new Func2<Set<T>, T, Set<T>>() {

                    @Override
                    public Set<T> call(Set<T> ts, T t) {
                        return ImmutableSet.<T>builder()
                                .add(t)
                                .addAll(ts)
                                .build();
                    }
                });
            }
        };
    }
}
