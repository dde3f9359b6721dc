/*
 * Exposes the DraftDao's draft list and turns navigation clicks into a finish signal for the
 * screen. The click observer and the finish observable both wrap the same PublishSubject.
 */
package com.garririx.api.timeline.presenter;

import com.garririx.api.retrofit.model.Draft;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.timeline.dao.DraftDao;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

public class DraftPresenter {
    @Nonnull
    private final DraftDao draftDao;

    /**
     * A PublishSubject delivers only items emitted after a subscriber attaches.
     * finishActivityObservable must therefore be subscribed before clicks arrive, or those clicks
     * are lost.
     */
    @Nonnull
    private final PublishSubject<Object> navigationClickSubject =PublishSubject.create();

    @Inject
    public DraftPresenter(@Nonnull DraftDao draftDao) {
        // Fails fast with a NullPointerException at construction rather than on the first
        // allDrafts() call.
        this.draftDao = Preconditions.checkNotNull(draftDao);
    }

    @Nonnull
    public Observable<ImmutableList<Draft>> allDrafts() {
        return draftDao.allDraftsObservable();
    }

    public Observer<Object> navigationClickObserver() {
        return RxMoreObservers.ignoreCompleted(navigationClickSubject);
    }

    public Observable<Object> finishActivityObservable() {
        return navigationClickSubject;
    }
}
