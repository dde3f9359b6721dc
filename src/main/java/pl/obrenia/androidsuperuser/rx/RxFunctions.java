/*
 * Generic Func1 predicates and constant mappers for Rx filter and map calls. They cover emptiness
 * checks for lists and collections, and functions that turn any item into true or false.
 */
package pl.obrenia.androidsuperuser.rx;

import com.google.common.collect.ImmutableList;

import java.util.Collection;

import javax.annotation.Nonnull;

import rx.functions.Func1;

public class RxFunctions {

    @Nonnull
    public static <T> Func1<ImmutableList<T>, Boolean> isListEmpty() {
        return new Func1<ImmutableList<T>, Boolean>() {
            @Override
            public Boolean call(ImmutableList<T> feedEntries) {
                // A null list throws here instead of counting as empty.
                return feedEntries.size() == 0;
            }
        };
    }

    @Nonnull
    public static <T> Func1<T, Boolean> mapToTrue() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T intent) {
                return true;
            }
        };
    }

	@Nonnull
	public static <T> Func1<T, Boolean> mapToFalse() {
		return new Func1<T, Boolean>() {
			@Override
			public Boolean call(T intent) {
				return false;
			}
		};
	}

	@Nonnull
	public static <T> Func1<Collection<T>, Boolean> isEmpty()
	{
		return new Func1<Collection<T>, Boolean>() {
			@Override
			public Boolean call(Collection<T> strings) {
				return strings.isEmpty();
			}
		};
	}
}
