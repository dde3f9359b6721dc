/*
 * Static factories for RxJava Func1 callbacks. Some test or measure a list or collection, and
 * others map any input to a fixed value: true, a TRUE ternary, or an empty list. Each factory call
 * returns a new anonymous instance.
 */
package com.garririx.api.rx;

import com.garririx.api.retrofit.model.ThreeValuedLogic;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import rx.functions.Func1;

public class RxFunctions {

    /**
     * Tests size() == 0 on a List; isEmpty below does the same test for any Collection.
     */
    @Nonnull
    public static <T> Func1<List<T>, Boolean> isListEmpty() {
        return new Func1<List<T>, Boolean>() {
            @Override
            public Boolean call(List<T> list) {
                return list.size() == 0;
            }
        };
    }

    @Nonnull
    public static <T> Func1<T, Boolean> mapToTrue() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T ignored) {
                return true;
            }
        };
    }

    @Nonnull
    public static <T> Func1<Collection<T>, Boolean> isEmpty() {
        return new Func1<Collection<T>, Boolean>() {
            @Override
            public Boolean call(Collection<T> collection) {
                return collection.isEmpty();
            }
        };
    }

    /**
     * Each call of the returned function creates a new TRUE ThreeValuedLogic, whatever the input.
     */
    @Nonnull
    public static <T> Func1<T, ThreeValuedLogic> mapToTrueTernary() {
        return new Func1<T, ThreeValuedLogic>() {
            @Override
            public ThreeValuedLogic call(T object) {
                return ThreeValuedLogic.createTrueTernary();
            }
        };
    }

    @Nonnull
    public static <T> Func1<List<T>, Integer> mapToCollectionSize() {
        return new Func1<List<T>, Integer>() {
            @Override
            public Integer call(List<T> list) {
                return list.size();
            }
        };
    }

    /**
     * Subtracts a fixed value from the size. A list of 5 with substractValue 2 yields 3, and the
     * result goes negative when the list is shorter than substractValue.
     */
    @Nonnull
    public static <T> Func1<List<T>, Integer> mapToSubstractedCollectionSize(final int substractValue) {
        return new Func1<List<T>, Integer>() {
            @Override
            public Integer call(List<T> list) {
                return list.size() - substractValue;
            }
        };
    }

    /**
     * Ignores its input, so any emission becomes an empty ImmutableList.
     */
    @Nonnull
    public static <T> Func1<Object, ImmutableList<T>> toEmptyList() {
        return new Func1<Object, ImmutableList<T>>() {
            @Override
            public ImmutableList<T> call(Object o) {
                return ImmutableList.of();
            }
        };
    }
}
