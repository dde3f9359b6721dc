package com.qualarel.rx.subjects;

import com.google.common.base.Objects;
import com.qualarel.rx.ObservableExtensions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

/**
 * A subject that starts from a stored value and stores every value it gets. The stored value is
 * read on the first subscription (unless a value came in before); each onNext is written through
 * the CacheCreator and replayed to subscribers.
 */
public class CacheSubject<T> extends Subject<T, T> {

    public interface CacheCreator<T> {
        @Nullable
        T readFromCache();

        void writeToCache(@Nullable T data);
    }

    @Nonnull
    private final State<T> state;

    private CacheSubject(@Nonnull final State<T> state) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                state.load();
                state.subject.unsafeSubscribe(subscriber);
            }
        });
        this.state = state;
    }

    /**
     * Null from the cache means no value; an equal value is neither written nor emitted again.
     */
    @Nonnull
    public static <T> CacheSubject<T> create(@Nonnull CacheCreator<T> cacheCreator) {
        return create(cacheCreator, true, true);
    }

    /**
     * @param skipNullFromCache when false, a null read from the cache is emitted as a value
     */
    @Nonnull
    public static <T> CacheSubject<T> create(@Nonnull CacheCreator<T> cacheCreator, boolean skipNullFromCache) {
        return create(cacheCreator, skipNullFromCache, true);
    }

    /**
     * @param skipNullFromCache when false, a null read from the cache is emitted as a value
     * @param distinct          when false, a value equal to the current one is written and emitted
     *                          again
     */
    @Nonnull
    public static <T> CacheSubject<T> create(@Nonnull CacheCreator<T> cacheCreator, boolean skipNullFromCache, boolean distinct) {
        return new CacheSubject<>(new State<>(cacheCreator, skipNullFromCache, distinct));
    }

    /**
     * Emits the cached value first (when there is one), then the upstream values, writing each to
     * the cache; the result is shared while subscribed and replays the latest value.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, T> behaviorRefCount(@Nonnull final CacheCreator<T> cacheCreator) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return Observable
                        .defer(new Func0<Observable<T>>() {
                            @Override
                            public Observable<T> call() {
                                final T cached = cacheCreator.readFromCache();
                                return cached == null ? Observable.<T>empty() : Observable.just(cached);
                            }
                        })
                        .concatWith(observable.doOnNext(new Action1<T>() {
                            @Override
                            public void call(T data) {
                                cacheCreator.writeToCache(data);
                            }
                        }))
                        .compose(ObservableExtensions.<T>behaviorRefCount());
            }
        };
    }

    @Override
    public boolean hasObservers() {
        return state.subject.hasObservers();
    }

    @Override
    public void onCompleted() {
        state.subject.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        state.subject.onError(e);
    }

    @Override
    public void onNext(T t) {
        state.onNext(t);
    }

    private static class State<T> {
        @Nonnull
        final BehaviorSubject<T> subject = BehaviorSubject.create();
        @Nonnull
        private final CacheCreator<T> cacheCreator;
        private final boolean skipNullFromCache;
        private final boolean distinct;
        private boolean loaded;

        State(@Nonnull CacheCreator<T> cacheCreator, boolean skipNullFromCache, boolean distinct) {
            this.cacheCreator = cacheCreator;
            this.skipNullFromCache = skipNullFromCache;
            this.distinct = distinct;
        }

        synchronized void load() {
            if (loaded) {
                return;
            }
            loaded = true;
            final T cached = cacheCreator.readFromCache();
            if (cached != null || !skipNullFromCache) {
                subject.onNext(cached);
            }
        }

        synchronized void onNext(T t) {
            loaded = true;
            if (distinct && subject.hasValue() && Objects.equal(subject.getValue(), t)) {
                return;
            }
            cacheCreator.writeToCache(t);
            subject.onNext(t);
        }
    }
}
