/*
 * Carries a finish-activity signal within one activity scope: collaborators push into the observer
 * and the activity listens on the observable.
 */
package com.qualarel.garririx.groups;

import com.qualarel.garririx.dagger.ActivitySingleton;
import com.garririx.api.rx.RxMoreObservers;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

@ActivitySingleton
public class GroupProfileActivityPresenter {

    /**
     * As a PublishSubject, it does not replay a finish request pushed before the activity
     * subscribes.
     */
    @Nonnull
    private final PublishSubject<Object> finishActivitySubject = PublishSubject.create();

    @Inject
    public GroupProfileActivityPresenter() {
    }

    @Nonnull
    public Observer<Object> finishActivityObserver() {
        return RxMoreObservers.ignoreCompleted(finishActivitySubject);
    }

    @Nonnull
    public Observable<Object> finishActivityObservable() {
        return finishActivitySubject;
    }
}
