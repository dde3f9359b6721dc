/*
 * Lets any component ask the chat activity to finish through one shared PublishSubject. Senders
 * push events into finishActivityObserver, and the activity listens on finishActivityObservable to
 * the same subject.
 */
package com.qualarel.garririx.chat;

import com.qualarel.garririx.dagger.ActivitySingleton;
import com.garririx.api.rx.RxMoreObservers;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

@ActivitySingleton
public class ChatActivityPresenter {

    @Nonnull
    private final PublishSubject<Object> finishActivitySubject = PublishSubject.create();

    @Inject
    public ChatActivityPresenter() {
    }

    @Nonnull
    public Observer<Object> finishActivityObserver() {
        // Senders get this RxMoreObservers.ignoreCompleted wrapper, not the subject itself, while
        // listeners read the subject directly.
        return RxMoreObservers.ignoreCompleted(finishActivitySubject);
    }

    @Nonnull
    public Observable<Object> finishActivityObservable() {
        return finishActivitySubject;
    }
}
