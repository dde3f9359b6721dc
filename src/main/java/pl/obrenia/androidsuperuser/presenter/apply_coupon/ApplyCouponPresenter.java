/*
 * Turns three inputs held in subjects (a code, a page token and apply clicks) into coupon
 * requests. The constructor builds the only pipeline. A click switches to a wait for the token,
 * then to an applyCoupon call run on the network scheduler and observed on the UI scheduler. Every
 * outcome lands in applyCouponErrorSubject as a ResponseOrError, and the success and error
 * observables split that one stream.
 */
package pl.obrenia.androidsuperuser.presenter.apply_coupon;

import com.google.common.base.Strings;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.response_model.CouponResponse;
import pl.obrenia.androidsuperuser.rx.FilterThrowableFunc;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Applies the typed coupon code to a page. Each apply click waits for the page's token (the
 * current page's, or that of a page still being created), then sends the latest code with it; a
 * newer click drops a wait still pending.
 */
public class ApplyCouponPresenter {

    /**
     * Starts as "", so getValue() has a value before any typing and the apply button starts
     * disabled.
     */
    @Nonnull
    private final BehaviorSubject<String> codeSubject = BehaviorSubject.create("");
    /**
     * Has no initial value, so first() waits until a token is pushed; once one is there, later
     * clicks get the latest token at once.
     */
    @Nonnull
    private final BehaviorSubject<String> superUserTokenSubject = BehaviorSubject.create();
    @Nonnull
    private final PublishSubject<Object> applyClickSubject = PublishSubject.create();
    /**
     * Carries successes and errors alike. As a PublishSubject, it passes on only outcomes emitted
     * after a subscriber joins.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<CouponResponse>> applyCouponErrorSubject = PublishSubject.create();

    @Inject
    public ApplyCouponPresenter(@Nonnull final ApiService apiService,
                                @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                @UiScheduler @Nonnull final Scheduler uiScheduler) {
        applyClickSubject
                .switchMap(new Func1<Object, Observable<ResponseOrError<CouponResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<CouponResponse>> call(Object o) {
                        return superUserTokenSubject.first()
                                .flatMap(new Func1<String, Observable<CouponResponse>>() {
                                    @Override
                                    public Observable<CouponResponse> call(String token) {
                                        // The code is read when the token arrives, not at click
                                        // time, and it is trimmed: " AB12 " is sent as "AB12".
                                        return apiService.applyCoupon(codeSubject.getValue().trim(), token)
                                                .subscribeOn(networkScheduler)
                                                .observeOn(uiScheduler);
                                    }
                                })
                                .compose(ResponseOrError.<CouponResponse>toResponseOrErrorObservable());
                    }
                })
                .subscribe(applyCouponErrorSubject);
    }

    @Nonnull
    public Observer<String> codeObserver() {
        return codeSubject;
    }

    /**
     * The token of the page the coupon is for.
     */
    @Nonnull
    public Observer<String> superUserTokenObserver() {
        return superUserTokenSubject;
    }

    @Nonnull
    public Observer<Object> applyClickObserver() {
        return applyClickSubject;
    }

    /**
     * True once a code is typed.
     */
    @Nonnull
    public Observable<Boolean> enableApplyObservable() {
        return codeSubject.map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String code) {
                // Whitespace-only text trims to "" and gives false.
                return !Strings.isNullOrEmpty(code.trim());
            }
        });
    }

    @Nonnull
    public Observable<CouponResponse> applyCouponSuccessObservable() {
        return applyCouponErrorSubject.compose(ResponseOrError.<CouponResponse>onlySuccess());
    }

    @Nonnull
    public Observable<Throwable> applyCouponErrorObservable() {
        // FilterThrowableFunc decides which errors are passed on.
        return applyCouponErrorSubject.compose(ResponseOrError.<CouponResponse>onlyError())
                .filter(new FilterThrowableFunc());
    }
}
