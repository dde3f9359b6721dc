/*
 * Derives a typing flag from message text pushed into messageTextObserver. The flag is true after
 * non-empty text and false three seconds after the last change or at once for empty text.
 * typingObservable only follows that flag while something subscribes to connectedObservable;
 * otherwise it reports false.
 */
package com.qualarel.chat.dao.helpers;

import com.qualarel.rx.ObservableExtensions;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class TypingHelper {

    /**
     * Its allowSubscribe stream is exposed as connectedObservable, and its isSubscribed state
     * gates whether typing is reported.
     */
    @Nonnull
    private final IsSubscribed connectedIsSubscribed = new IsSubscribed();
    /**
     * Starts with empty text, so typing begins as false.
     */
    @Nonnull
    private final BehaviorSubject<CharSequence> messageTextSubject = BehaviorSubject.create("");
    private final Observable<Boolean> typingObservable;

    public TypingHelper(@Nonnull final Scheduler scheduler) {
        // Each text value replaces the previous inner stream through switchMap, cancelling any
        // pending false. Example: "h" at 0 s and "hi" at 2 s give true, true, then false at 5 s on
        // the given scheduler.
        final Observable<Boolean> typing = messageTextSubject
                .switchMap(new Func1<CharSequence, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(CharSequence charSequence) {
                        return charSequence.length() == 0
                                ? Observable.just(false)
                                : Observable.just(true)
                                .mergeWith(Observable.just(false).delay(3, TimeUnit.SECONDS, scheduler));
                    }
                })
                .compose(ObservableExtensions.<Boolean>behaviorConnected());


        // While connectedObservable has no subscriber this emits false, even if text is being
        // typed.
        this.typingObservable = connectedIsSubscribed.isSubscribed()
                .switchMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean isConnected) {
                        return isConnected ? typing : Observable.just(false);
                    }
                })
                .compose(ObservableExtensions.<Boolean>behaviorConnected());
    }

    @Nonnull
    public Observable<Boolean> typingObservable() {
        return typingObservable;
    }

    @Nonnull
    public Observable<Object> connectedObservable() {
        return connectedIsSubscribed.allowSubscribe();
    }

    @Nonnull
    public Observer<CharSequence> messageTextObserver() {
        return messageTextSubject;
    }
}
