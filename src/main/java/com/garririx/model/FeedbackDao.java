/*
 * Sends user feedback text to the service as a request with a fixed subject, performing the call
 * on the network scheduler and returning the result as a stream of ResponseOrError values.
 */
package com.garririx.model;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.functions.Functions1;
import com.garririx.api.model.SendFeedbackRequest;
import com.garririx.api.retrofit.KingschatService;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;

@Singleton
public class FeedbackDao {
    @Nonnull
    private final KingschatService kingschatService;
    @Nonnull
    private final Scheduler networkScheduler;

    @Inject
    public FeedbackDao(@Nonnull KingschatService kingschatService,
                        @NetworkScheduler @Nonnull Scheduler networkScheduler) {
        this.kingschatService = kingschatService;
        this.networkScheduler = networkScheduler;
    }


    @Nonnull
    public Observable<ResponseOrError<Object>> sendFeedback(@Nonnull String feedback) {
        // No observeOn is applied, so subscribers receive the result on whatever thread the call
        // emits on and must switch threads themselves before touching UI.
        return kingschatService.feedback(new SendFeedbackRequest("Quality of call", feedback))
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .map(Functions1.toObject())
                .compose(ResponseOrError.toResponseOrErrorObservable());
    }
}
