/*
 * Tracks whether anything is subscribed to allowSubscribe. That observable never emits. Through
 * share, its first subscriber pushes true into a BehaviorSubject and the last unsubscribe pushes
 * false. isSubscribed exposes that state, starting from false and without consecutive repeats.
 */
package com.qualarel.chat.dao.helpers;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.BehaviorSubject;

public class IsSubscribed {

    @Nonnull
    private final Observable<Boolean> isSubscribed;
    @Nonnull
    private final Observable<Object> allowSubscribe;

    public IsSubscribed() {
        final BehaviorSubject<Boolean> isSubscribedSubject = BehaviorSubject.create(false);
        this.isSubscribed = isSubscribedSubject
                .asObservable()
                .distinctUntilChanged();
        // share keeps one upstream subscription for all subscribers, so doOnSubscribe runs only
        // when the subscriber count goes from zero to one. doOnUnsubscribe runs only when it drops
        // back to zero.
        this.allowSubscribe = Observable.never()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        isSubscribedSubject.onNext(true);
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        isSubscribedSubject.onNext(false);
                    }
                })
                .share();
    }

    @Nonnull
    public Observable<Boolean> isSubscribed() {
        return isSubscribed;
    }

    @Nonnull
    public Observable<Object> allowSubscribe() {
        return allowSubscribe;
    }
}
