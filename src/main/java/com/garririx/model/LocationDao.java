/*
 * Builds one location request pipeline in the constructor and returns that same instance from
 * every location() call, so whatever sharing the final behaviorRefCount step provides applies
 * across all callers.
 */
package com.garririx.model;

import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.garririx.api.model.GeoLocationResponse;
import com.garririx.api.retrofit.KingschatService;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;

@Singleton
public class LocationDao {

    private final Observable<ResponseOrError<GeoLocationResponse>> location;

    @Inject
    public LocationDao(@Nonnull KingschatService kingschatService,
                       @NetworkScheduler @Nonnull Scheduler networkScheduler) {
        // Subscription and unsubscription both happen on the network scheduler; no observeOn is
        // applied, so emissions are not moved to the UI thread.
        location = kingschatService.getLocation()
                .compose(ResponseOrError.toResponseOrErrorObservable())
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .compose(ObservableExtensions.behaviorRefCount());
    }

    @Nonnull
    public Observable<ResponseOrError<GeoLocationResponse>> location() {
        return location;
    }
}
