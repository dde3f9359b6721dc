/*
 * Generic Rx helpers for combining and accumulating collections: Func2 combiners for two-source
 * operators, and Transformers that scan a stream into a growing list or set. Each helper builds a
 * new result, except removeListFromList, which changes and returns its first argument.
 */
package pl.obrenia.androidsuperuser.rx;

import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Set;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.functions.Func2;

public class RxObservables {

    @Nonnull
    public static <T> Func2<ImmutableList<T>, ImmutableList<T>, ImmutableList<T>> combineTwoLists() {
        return new Func2<ImmutableList<T>, ImmutableList<T>, ImmutableList<T>>() {
            @Override
            public ImmutableList<T> call(ImmutableList<T> comments, ImmutableList<T> comments2) {
                ImmutableList.Builder<T> rootChildrenImmutableListBuilder = ImmutableList.builder();
                // Items of the second argument come first: for [a,b] and [c] the result is
                // [c,a,b].
                rootChildrenImmutableListBuilder.addAll(comments2);
                rootChildrenImmutableListBuilder.addAll(comments);
                return rootChildrenImmutableListBuilder.build();
            }
        };
    }

    @Nonnull
    public static <T> Func2<ImmutableList<T>, ImmutableList<T>, ImmutableList<T>> filterTwoLists() {
        return new Func2<ImmutableList<T>, ImmutableList<T>, ImmutableList<T>>() {
            @Override
            public ImmutableList<T> call(ImmutableList<T> comments, ImmutableList<T> comments2) {
                // Keeps the items of the first list that are absent from the second, in their
                // order and with duplicates. For example, [a,b,a,c] minus [a] gives [b,c].
                return ImmutableList.copyOf(Collections2.filter(comments, Predicates.not(Predicates.in(comments2))));
            }
        };
    }

    @Nonnull
    public static <T> Func2<ArrayList<T>, ImmutableList<T>, ArrayList<T>> mergeListsIntoArrayList() {
        return new Func2<ArrayList<T>, ImmutableList<T>, ArrayList<T>>() {
            @Override
            public ArrayList<T> call(ArrayList<T> objects, ImmutableList<T> objects2) {
                ArrayList<T> mergedLists = Lists.newArrayList();
                mergedLists.addAll(objects);
                mergedLists.addAll(objects2);
                return mergedLists;
            }
        };
    }

    @Nonnull
    public static <T> Func2<ArrayList<T>, ImmutableList<T>, ArrayList<T>> removeListFromList() {
        return new Func2<ArrayList<T>, ImmutableList<T>, ArrayList<T>>() {
            @Override
            public ArrayList<T> call(ArrayList<T> objects, ImmutableList<T> objects2) {
                // Removes every occurrence of each item of the second list from the first list in
                // place. It returns that same instance, so anyone holding it sees the change.
                Iterables.removeAll(objects, objects2);
                return objects;
            }
        };
    }

    @Nonnull
    public static <T> Observable.Transformer<T, ImmutableList<T>> accumulateElements() {
        return new Observable.Transformer<T, ImmutableList<T>>() {
            @Override
            public Observable<ImmutableList<T>> call(Observable<T> tObservable) {
                return tObservable
					.scan(ImmutableList.<T>of(), new Func2<ImmutableList<T>, T, ImmutableList<T>>() {
						@Override
						public ImmutableList<T> call(ImmutableList<T> postResponses, T postResponse) {
							ImmutableList.Builder<T> initialImmutableListBuilder = ImmutableList.builder();
							initialImmutableListBuilder.add(postResponse);
							initialImmutableListBuilder.addAll(postResponses);
							return initialImmutableListBuilder.build();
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
                return o
					.scan(Sets.<T>newHashSet(), new Func2<Set<T>, T, Set<T>>() {
						@Override
						public Set<T> call(Set<T> ts, T t) {
							Set<T> set = Sets.newHashSet();
							set.addAll(ts);
							set.add(t);
							return set;
						}
					});
            }
        };
    }

    @Nonnull
    public static <T> Func2<Set<T>, Set<T>, Set<T>> combineTwoSets() {
        return new Func2<Set<T>, Set<T>, Set<T>>() {
            @Override
            public Set<T> call(Set<T> s1, Set<T> s2) {
                // Unions both sets into a new HashSet; neither input is modified and no order is
                // kept.
                Set<T> set = Sets.newHashSet();
                set.addAll(s1);
                set.addAll(s2);
                return set;
            }
        };
    }
}
