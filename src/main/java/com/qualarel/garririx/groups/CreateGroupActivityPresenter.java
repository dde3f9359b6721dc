/*
 * Scoped once per activity, this shared presenter carries the create-group screen's exit signals.
 * Launching a chat with a new conversation id also finishes the activity, because the launch
 * subject forwards every id into the finish subject.
 */
package com.qualarel.garririx.groups;

import com.qualarel.garririx.dagger.ActivitySingleton;
import com.garririx.api.rx.RxMoreObservers;
import com.google.protobuf.ByteString;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

@ActivitySingleton
public class CreateGroupActivityPresenter {

    @Nonnull
    private final PublishSubject<Object> finishActivitySubject =
            PublishSubject.create();
    @Nonnull
    private final PublishSubject<ByteString> finishAndLaunchSubject =
            PublishSubject.create();

    @Inject
    public CreateGroupActivityPresenter() {
        // Each ByteString pushed to finishAndLaunchSubject is emitted on
        // startChatActivityObservable and also on finishActivityObservable; completion or error is
        // forwarded too.
        finishAndLaunchSubject.subscribe(finishActivitySubject);
    }

    @Nonnull
    public Observable<Object> finishActivityObservable() {
        return finishActivitySubject;
    }

    @Nonnull
    public Observable<ByteString> startChatActivityObservable() {
        return finishAndLaunchSubject;
    }

    @Nonnull
    public Observer<Object> finishActivityObserver() {
        // Wraps the finish subject with RxMoreObservers.ignoreCompleted instead of exposing it
        // directly.
        return RxMoreObservers.ignoreCompleted(finishActivitySubject);
    }

    @Nonnull
    public Observer<ByteString> finishAndLaunchObserver() {
        return finishAndLaunchSubject;
    }
}
