/*
 * Exposes four delivery counters from the injected blast details as strings: sending, sent,
 * delivered and seen. Each method returns an Observable that emits one string and completes. The
 * accessor is called inside map, so it runs on every subscription, not when the method is called,
 * and each subscriber sees the value held at that moment.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class BlastsItemDetailsPresenter {

    @Nonnull
    private final BlastsPresenter.BlastsItemDetailsData dialogData;

    @Inject
    public BlastsItemDetailsPresenter(@Nonnull final BlastsPresenter.BlastsItemDetailsData dialogData) {
        this.dialogData = dialogData;
    }

    @Nonnull
    public Observable<String> sendingObservable() {
        // just wraps the held data object, and map turns its count into decimal text.
        return Observable.just(dialogData)
                .map(new Func1<BlastsPresenter.BlastsItemDetailsData, String>() {
                    @Override
                    public String call(BlastsPresenter.BlastsItemDetailsData dialogData) {
                        // For example, a sending() value of 3 is emitted as "3" and a value of 0
                        // as "0".
                        return Integer.toString(dialogData.sending());
                    }
                });
    }

    @Nonnull
    public Observable<String> sentObservable() {
        return Observable.just(dialogData)
                .map(new Func1<BlastsPresenter.BlastsItemDetailsData, String>() {
                    @Override
                    public String call(BlastsPresenter.BlastsItemDetailsData dialogData) {
                        return Integer.toString(dialogData.sent());
                    }
                });
    }

    @Nonnull
    public Observable<String> deliveredObservable() {
        return Observable.just(dialogData)
                .map(new Func1<BlastsPresenter.BlastsItemDetailsData, String>() {
                    @Override
                    public String call(BlastsPresenter.BlastsItemDetailsData dialogData) {
                        return Integer.toString(dialogData.delivered());
                    }
                });
    }

    @Nonnull
    public Observable<String> seenObservable() {
        return Observable.just(dialogData)
                .map(new Func1<BlastsPresenter.BlastsItemDetailsData, String>() {
                    @Override
                    public String call(BlastsPresenter.BlastsItemDetailsData dialogData) {
                        return Integer.toString(dialogData.seen());
                    }
                });
    }
}
