/*
 * Turns the current voice call from SinchDao into signals for the screen: the call itself, whether
 * a status label should show, and a request to reopen the call screen. Clicks pushed into the
 * observer from returnToCallClickObserver flow into a shared PublishSubject. Each click is paired
 * with the latest call and leaves startSinchActivityObservable as that call's user id and video
 * flag.
 */
package com.qualarel.garririx.calling;

import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.model.sinch.SinchDao;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class CallStatusPresenter {

    @Nonnull
    private final SinchDao sinchDao;

    /**
     * A PublishSubject keeps no past items, so clicks made while nothing subscribes to
     * startSinchActivityObservable are lost.
     */
    @Nonnull
    private final PublishSubject<Object> returnToCallSubject = PublishSubject.create();

    @Nonnull
    private final Observable<BothParams<String, Boolean>> returnToCallObservable;

    @Inject
    public CallStatusPresenter(@Nonnull SinchDao sinchDao) {
        this.sinchDao = sinchDao;

        // withLatestFrom keeps only the call value, which is the second parameter. A click before
        // the call stream has emitted anything yields nothing. A click while no call is active
        // pairs with null, and the filter drops it.
        this.returnToCallObservable = returnToCallSubject
                .withLatestFrom(sinchDao.voiceCallOrNullObservable(), Functions2.secondParam())
                .filter(Functions1.isNotNull())
                .map(new Func1<SinchDao.CurrentCall, BothParams<String, Boolean>>() {
                    @Override
                    public BothParams<String, Boolean> call(SinchDao.CurrentCall currentCall) {
                        return BothParams.of(currentCall.userId(), currentCall.isVideo());
                    }
                });
    }

    @Nonnull
    public Observable<BothParams<String, Boolean>> startSinchActivityObservable() {
        return returnToCallObservable;
    }

    @Nonnull
    public Observable<SinchDao.CurrentCall> callStatus() {
        return sinchDao.voiceCallOrNullObservable();
    }

    @Nonnull
    public Observable<Boolean> labelVisibilityObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .switchMap(new Func1<SinchDao.CurrentCall, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(SinchDao.CurrentCall call) {
                        // With no call the label is hidden. With a call it shows until that call's
                        // state turns into CallEnded. When a new call value arrives, switchMap
                        // stops listening to the previous call's states.
                        return call == null ? Observable.just(false) : call.callState()
                                .map(new Func1<SinchDao.CurrentCall.CallState, Boolean>() {
                                    @Override
                                    public Boolean call(SinchDao.CurrentCall.CallState callState) {
                                        return !(callState instanceof SinchDao.CurrentCall.CallEnded);
                                    }
                                });
                    }
                });
    }


    @Nonnull
    @CheckReturnValue
    public Observer<Object> returnToCallClickObserver() {
        // Callers receive only an Observer, so they can push clicks but cannot subscribe to the
        // subject behind it.
        return RxMoreObservers.ignoreCompleted(returnToCallSubject);
    }
}
