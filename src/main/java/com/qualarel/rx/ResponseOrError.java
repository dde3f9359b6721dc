/*
 * Wraps each item of a stream as data or as the error that ended it. The transformers turn a
 * failing stream into one that emits its error as a last item and then completes, split such a
 * stream back into data or errors, and map or chain work on the data while error items pass on
 * unchanged. The two combine methods fold several wrapped streams into one current error and one
 * progress flag. An item is data exactly when its error is null, so the data itself may be null,
 * and equals compares both fields, so repeated equal items can be dropped with
 * distinctUntilChanged.
 */
package com.qualarel.rx;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

/**
 * Either the data of a response or the error that ended it. Streams of it do not fail: an error
 * becomes an item, so the stream can be shown and retried.
 */
public class ResponseOrError<T> {
    /**
     * May be null even in a data item, since fromData accepts null.
     */
    @Nullable
    private final T data;
    /**
     * The one field that decides the kind: null means data, non-null means error.
     */
    @Nullable
    private final Throwable error;

    /**
     * Private, so only the two factories build items; each leaves at least one field null.
     */
    private ResponseOrError(@Nullable T data, @Nullable Throwable error) {
        this.data = data;
        this.error = error;
    }

    @Nonnull
    public static <T> ResponseOrError<T> fromData(@Nullable T data) {
        return new ResponseOrError<>(data, null);
    }

    @Nonnull
    public static <T> ResponseOrError<T> fromError(@Nonnull Throwable error) {
        return new ResponseOrError<>(null, error);
    }

    /**
     * Always the exact opposite of isError.
     */
    public boolean isData() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    /**
     * Null for every error item, so callers check isData first.
     */
    public T data() {
        return data;
    }

    /**
     * Null for every data item.
     */
    public Throwable error() {
        return error;
    }

    /**
     * Each item becomes a data item; an error becomes an error item, after which the stream
     * completes.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, ResponseOrError<T>> toResponseOrErrorObservable() {
        // Example: a source that emits 1 and 2 and then fails with e gives fromData(1),
        // fromData(2), fromError(e), then completes. After onErrorReturn the upstream subscription
        // has ended, so nothing follows the error item.
        return new Observable.Transformer<T, ResponseOrError<T>>() {
            @Override
            public Observable<ResponseOrError<T>> call(Observable<T> observable) {
                return observable
                        .map(new Func1<T, ResponseOrError<T>>() {
                            @Override
                            public ResponseOrError<T> call(T data) {
                                return fromData(data);
                            }
                        })
                        .onErrorReturn(new Func1<Throwable, ResponseOrError<T>>() {
                            @Override
                            public ResponseOrError<T> call(Throwable throwable) {
                                return fromError(throwable);
                            }
                        });
            }
        };
    }

    /**
     * Keeps the data of data items only.
     */
    @Nonnull
    public static <T> Observable.Transformer<ResponseOrError<? extends T>, T> onlySuccess() {
        return new Observable.Transformer<ResponseOrError<? extends T>, T>() {
            @Override
            public Observable<T> call(Observable<ResponseOrError<? extends T>> observable) {
                // The filter runs before the map, so data() is never read from an error item; a
                // data item holding null passes and is emitted as null.
                return observable
                        .filter(new Func1<ResponseOrError<? extends T>, Boolean>() {
                            @Override
                            public Boolean call(ResponseOrError<? extends T> responseOrError) {
                                return responseOrError.isData();
                            }
                        })
                        .map(new Func1<ResponseOrError<? extends T>, T>() {
                            @Override
                            public T call(ResponseOrError<? extends T> responseOrError) {
                                return responseOrError.data();
                            }
                        });
            }
        };
    }

    /**
     * Keeps the errors of error items only.
     */
    @Nonnull
    public static <T> Observable.Transformer<ResponseOrError<? extends T>, Throwable> onlyError() {
        return new Observable.Transformer<ResponseOrError<? extends T>, Throwable>() {
            @Override
            public Observable<Throwable> call(Observable<ResponseOrError<? extends T>> observable) {
                // Filters on isError, so data items, including those holding null, are dropped
                // here.
                return observable
                        .filter(new Func1<ResponseOrError<? extends T>, Boolean>() {
                            @Override
                            public Boolean call(ResponseOrError<? extends T> responseOrError) {
                                return responseOrError.isError();
                            }
                        })
                        .map(new Func1<ResponseOrError<? extends T>, Throwable>() {
                            @Override
                            public Throwable call(ResponseOrError<? extends T> responseOrError) {
                                return responseOrError.error();
                            }
                        });
            }
        };
    }

    /**
     * Maps the data of data items; error items pass through.
     */
    @Nonnull
    public static <T, R> Observable.Transformer<ResponseOrError<T>, ResponseOrError<R>> map(@Nonnull final Func1<? super T, ? extends R> function) {
        return new Observable.Transformer<ResponseOrError<T>, ResponseOrError<R>>() {
            @Override
            public Observable<ResponseOrError<R>> call(Observable<ResponseOrError<T>> observable) {
                return observable.map(new Func1<ResponseOrError<T>, ResponseOrError<R>>() {
                    @Override
                    public ResponseOrError<R> call(ResponseOrError<T> responseOrError) {
                        // The function runs only for data items. An error item is rebuilt with the
                        // new type around the same Throwable. If the function throws,
                        // Observable.map ends the stream with that exception instead of making an
                        // error item.
                        return responseOrError.isData()
                                ? ResponseOrError.<R>fromData(function.call(responseOrError.data()))
                                : ResponseOrError.<R>fromError(responseOrError.error());
                    }
                });
            }
        };
    }

    /**
     * Data items go to function and its items are merged; error items pass through.
     */
    @Nonnull
    public static <T, R> Observable.Transformer<ResponseOrError<T>, ResponseOrError<R>> flatMap(@Nonnull final Func1<? super T, Observable<ResponseOrError<R>>> function) {
        return new Observable.Transformer<ResponseOrError<T>, ResponseOrError<R>>() {
            @Override
            public Observable<ResponseOrError<R>> call(Observable<ResponseOrError<T>> observable) {
                // Inner streams run at the same time and their items are merged, so items from
                // different data items may interleave.
                return observable.flatMap(unwrap(function));
            }
        };
    }

    /**
     * Like flatMap, but only the items of the newest data item are passed on.
     */
    @Nonnull
    public static <T, R> Observable.Transformer<ResponseOrError<T>, ResponseOrError<R>> switchMap(@Nonnull final Func1<? super T, Observable<ResponseOrError<R>>> function) {
        return new Observable.Transformer<ResponseOrError<T>, ResponseOrError<R>>() {
            @Override
            public Observable<ResponseOrError<R>> call(Observable<ResponseOrError<T>> observable) {
                // Every new outer item, data or error, unsubscribes the inner stream of the
                // previous one. Example: data A starts stream SA; an error item e then replaces SA
                // with a stream of just fromError(e).
                return observable.switchMap(unwrap(function));
            }
        };
    }

    /**
     * Shared by flatMap and switchMap. For an error item the function is not called; the item
     * becomes a one-item stream of the same error with the new type.
     */
    private static <T, R> Func1<ResponseOrError<T>, Observable<ResponseOrError<R>>> unwrap(final Func1<? super T, Observable<ResponseOrError<R>>> function) {
        return new Func1<ResponseOrError<T>, Observable<ResponseOrError<R>>>() {
            @Override
            public Observable<ResponseOrError<R>> call(ResponseOrError<T> responseOrError) {
                return responseOrError.isData()
                        ? function.call(responseOrError.data())
                        : Observable.just(ResponseOrError.<R>fromError(responseOrError.error()));
            }
        };
    }

    /**
     * Widens the element type so that streams of different data can go in one list.
     */
    @SuppressWarnings("unchecked")
    @Nonnull
    public static <T> Observable<ResponseOrError<?>> transform(@Nonnull Observable<ResponseOrError<T>> observable) {
        // Generic types are invariant, so the cast goes through Observable<?>; the same instance
        // is returned and nothing happens at run time.
        return (Observable<ResponseOrError<?>>) (Observable<?>) observable;
    }

    /**
     * The first error among the latest items of the sources, or null when none of them is an error.
     */
    @Nonnull
    public static Observable<Throwable> combineErrorsObservable(@Nonnull List<Observable<ResponseOrError<?>>> observables) {
        // combineLatest emits nothing until each source has emitted once; after that every new
        // item rescans the latest values in list order. Example: latest items [data, error e1,
        // error e2] give e1, and all-data gives null, emitted as an item.
        return Observable.combineLatest(observables, new FuncN<Throwable>() {
            @Override
            public Throwable call(Object... args) {
                for (Object arg : args) {
                    final ResponseOrError<?> responseOrError = (ResponseOrError<?>) arg;
                    if (responseOrError.isError()) {
                        return responseOrError.error();
                    }
                }
                return null;
            }
        });
    }

    /**
     * True until every source has emitted an item, then false again after each new item, so a
     * progress shown for a refresh hides when its answer comes.
     */
    @Nonnull
    public static Observable<Boolean> combineProgressObservable(@Nonnull List<Observable<ResponseOrError<?>>> observables) {
        // The combine function ignores its arguments, so error items count as answers and the
        // progress hides on failure too. Only the startWith item is true; everything after it is
        // false.
        return Observable.combineLatest(observables, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                return false;
            }
        }).startWith(true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof ignores the type argument, so items of different data types compare by their
        // values alone.
        if (!(o instanceof ResponseOrError)) return false;
        final ResponseOrError<?> that = (ResponseOrError<?>) o;
        // Objects.equal is null-safe; errors compare with Throwable.equals, which is identity
        // unless a subclass overrides it.
        return Objects.equal(data, that.data) && Objects.equal(error, that.error);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal items hash alike.
        return Objects.hashCode(data, error);
    }

    @Override
    public String toString() {
        // Example: fromData(5) prints as ResponseOrError{data=5, error=null}.
        return MoreObjects.toStringHelper(this)
                .add("data", data)
                .add("error", error)
                .toString();
    }
}
