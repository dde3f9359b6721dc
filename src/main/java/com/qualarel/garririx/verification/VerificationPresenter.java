/*
 * Drives an SMS verification screen with RxJava streams: codes pushed into
 * verificationCodeObserver are paired with the current network status and then either sent to the
 * VerificationDao or turned into a snackbar IOException, all wired once in the constructor. A
 * 45-second countdown held in currentTimeSubject feeds the timer and both visibility streams, and
 * it restarts whenever stored device data changes. subscribe() must be called to start the
 * countdown, copy auth tokens into AuthTokenDao and reset device data on navigation clicks. Most
 * other methods expose subjects or pass DAO streams through.
 */
package com.qualarel.garririx.verification;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.garririx.api.model.UserResponseWithCredentials;
import com.garririx.api.model.UsersRegisterRequest;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.DeviceDao;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class VerificationPresenter {

	/**
	 * Countdown length in seconds; it is also the initial value of currentTimeSubject, so the view
	 * sees a full count before subscribe() starts ticking.
	 */
	private static final long VERIFICATION_TIMEOUT = 45;

	/**
	 * Receives DAO verification exceptions and the IOExceptions made for codes entered offline;
	 * snackBarExceptionObservable exposes it.
	 */
	@Nonnull
	private final PublishSubject<Throwable> snackBarExceptionSubject = PublishSubject.create();
	@Nonnull
	private final PublishSubject<Object> smsExceptionSubject = PublishSubject.create();
	@Nonnull
	private final PublishSubject<String> verificationCodeSubject = PublishSubject.create();
	@Nonnull
	private final BehaviorSubject<Long> currentTimeSubject = BehaviorSubject.create(VERIFICATION_TIMEOUT);
	/**
	 * Emits on each change of device data; subscribe() restarts the countdown on every emission.
	 */
	@Nonnull
	private final Observable<Object> currentTimeResetObservable;
	@Nonnull
	private final VerificationDao verificationDao;
	@Nonnull
	private final Scheduler uiScheduler;
	@Nonnull
	private final AuthTokenDao authTokenDao;
	/**
	 * Serves as both the input for navigation clicks and the output of
	 * closeVerificationObservable, so one click signals closing and, once subscribe() runs, also
	 * resets device data.
	 */
	@Nonnull
	private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
	@Nonnull
	private final DeviceDao deviceDao;
	@Nonnull
	private final Observable<DeviceDao.Data.LastClickedButton> lastClickedButtonObservable;

	@Inject
	public VerificationPresenter(@Nonnull VerificationDao verificationDao,
								 @Nonnull NetworkObservableProvider networkObservableProvider,
								 @UiScheduler @Nonnull Scheduler uiScheduler,
								 @Nonnull AuthTokenDao authTokenDao,
								 @Nonnull DeviceDao deviceDao) {
		this.verificationDao = verificationDao;
		this.uiScheduler = uiScheduler;
		this.authTokenDao = authTokenDao;
		this.deviceDao = deviceDao;

		final Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable =
				networkObservableProvider.networkObservable();

		// DAO verification errors reach the snackbar stream from construction on, independent of
		// subscribe().
		verificationDao.verificationExceptionObservable()
				.subscribe(snackBarExceptionSubject);

		// combine code with internet status observable. If code is set and internet status is true
		// verify. Otherwise if internet error occurred display snackbar
		final Observable<BothParams<String, Boolean>> codeWithInternetStatusObservable =
				verificationCodeSubject
						.flatMap(new Func1<String, Observable<BothParams<String, Boolean>>>() {
							@Override
							public Observable<BothParams<String, Boolean>> call(final String verificationCode) {
								// first() reads only the status at the moment the code arrives, so
								// a code is checked once and is not retried on later network
								// changes.
								final Observable<Boolean> hasNetwork =
										networkStatusObservable.first()
												.map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
													@Override
													public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
														return networkStatus.isNetwork();
													}
												});
								// A single code combined with a single status yields one pair per
								// submitted code.
								return Observable.combineLatest(
										Observable.just(verificationCode),
										hasNetwork,
										Functions2.<String, Boolean>bothParams());
							}
						});


		// The two branches below subscribe separately, so each code runs the flatMap twice and
		// reads network status twice; this branch forwards the code when online, the next reports
		// an IOException when offline.
		codeWithInternetStatusObservable
				.filter(new Func1<BothParams<String, Boolean>, Boolean>() {
					@Override
					public Boolean call(BothParams<String, Boolean> bothParams) {
						return bothParams.param2();
					}
				})
				.map(new Func1<BothParams<String, Boolean>, String>() {
					@Override
					public String call(BothParams<String, Boolean> bothParams) {
						return bothParams.param1();
					}
				})
				.subscribe(verificationDao.verifyWithCodeSubject());


		codeWithInternetStatusObservable
				.filter(new Func1<BothParams<String, Boolean>, Boolean>() {
					@Override
					public Boolean call(BothParams<String, Boolean> bothParams) {
						return !bothParams.param2();
					}
				})
				.map(new Func1<BothParams<String, Boolean>, Throwable>() {
					@Override
					public Throwable call(BothParams<String, Boolean> bothParams) {
						// A bare IOException marks the no-network case for whoever shows the
						// snackbar.
						return new IOException();
					}
				})
				.subscribe(snackBarExceptionSubject);

		// Consecutive equal device data values are dropped, so only an actual change restarts the
		// countdown.
		this.currentTimeResetObservable = deviceDao.deviceDataObservable()
				.distinctUntilChanged()
				.map(Functions1.toObject());

		this.lastClickedButtonObservable = deviceDao.deviceDataObservable()
				.map(new Func1<DeviceDao.Data, DeviceDao.Data.LastClickedButton>() {
					@Override
					public DeviceDao.Data.LastClickedButton call(DeviceDao.Data data) {
						return data.lastClickedButton();
					}
				});
	}

	@Nonnull
	public Subscription subscribe() {
		// The three subscriptions are bundled, so unsubscribing the result stops the countdown,
		// the token forwarding and the navigation reset together.
		return Subscriptions.from(
				currentTimeResetObservable.startWith((Object)null)
						.switchMap(new Func1<Object, Observable<Long>>() {
							@Override
							public Observable<Long> call(Object ignore) {
								// Ticks n = 0, 1, 2 arrive at seconds 1, 2, 3 and so on; takeWhile
								// keeps n up to 45 and the map gives 45 - n, for example n = 10
								// shows 35, and the stream completes at the tick after 0.
								return Observable.interval(1, 1, TimeUnit.SECONDS, uiScheduler)
								.takeWhile(new Func1<Long, Boolean>() {
									@Override
									public Boolean call(Long aLong) {
										return aLong <= VERIFICATION_TIMEOUT;
									}
								})
								.map(new Func1<Long, Long>() {
									@Override
									public Long call(Long aLong) {
										return VERIFICATION_TIMEOUT - aLong;
									}
								});
							}
						})
						.subscribe(currentTimeSubject),
				verificationDao.authTokenObservable()
						.subscribe(authTokenDao.authTokenObserver()),
				navigationClickSubject
						.subscribe(resetDeviceData())
		);
	}

	@Nonnull
	public Observable<String> registerSuccessObservable() {
		// Each auth token counts as a successful registration; subscribe() separately stores the
		// same tokens in authTokenDao.
		return verificationDao.authTokenObservable();
	}

	@Nonnull
	public Observable<Throwable> registerFailureObservable() {
		return verificationDao.registerObservable()
				.compose(ResponseOrError.onlyError());
	}

	@Nonnull
	public Observable<Throwable> errorDuringResendingObservable() {
		return verificationDao.errorDuringResendingObservable();
	}

	@Nonnull
	public Observable<BothParams<Long, DeviceDao.Data.LastClickedButton>> currentTimeObservable() {
		// Emits nothing until lastClickedButtonObservable has emitted, because currentTimeSubject
		// already holds a value; after that it re-emits whenever either side changes.
		return Observable.combineLatest(
				currentTimeSubject,
				lastClickedButtonObservable,
				Functions2.<Long, DeviceDao.Data.LastClickedButton>bothParams());
	}

	@Nonnull
	public Observer<String> verificationCodeObserver() {
		return verificationCodeSubject;
	}

	@Nonnull
	public Observable<Throwable> snackBarExceptionObservable() {
		return snackBarExceptionSubject;
	}

	@Nonnull
	public Observer<Object> smsExceptionObserver() {
		return RxMoreObservers.ignoreCompleted(smsExceptionSubject);
	}

	@CheckReturnValue
	@Nonnull
	public Observer<UsersRegisterRequest> registerSms24Subject() {
		return verificationDao.registerSms24Subject();
	}

	@Nonnull
	public BehaviorSubject<VerificationDao.VerificationState> verificationStateSubject() {
		return verificationDao.verificationStateSubject();
	}

	@Nonnull
	public Observable<Exception> verificationExceptionObservable() {
		return verificationDao.verificationExceptionObservable();
	}

	@Nonnull
	public Observable<Boolean> verificationNotReceivedVisibilityObservable() {
		// True only at 0, the last count; it is the complement of descriptionVisibilityObservable
		// because counts never go below 0.
		return currentTimeSubject.map(new Func1<Long, Boolean>() {
			@Override
			public Boolean call(Long aLong) {
				return aLong == 0;
			}
		});
	}

	@Nonnull
	public Observable<Boolean> descriptionVisibilityObservable() {
		return currentTimeSubject.map(new Func1<Long, Boolean>() {
			@Override
			public Boolean call(Long aLong) {
				return aLong > 0;
			}
		});
	}

	public @Nonnull Observable<UserResponseWithCredentials> verifiedUserObservable() {
		return verificationDao.verifiedUserObservable();
	}

	public @Nonnull Observable<Object> snackBarSmsIncorrectObservable() {
		return smsExceptionSubject;
	}

	public @Nonnull Observer<Object> resetDeviceData() {
		return Observers.create(new Action1<Object>() {
			@Override
			public void call(Object ignore) {
				// Replaces whatever data is stored with DEFAULT; if that differs from the current
				// data, the countdown restarts. Each call builds a new observer.
				deviceDao.deviceDataObserver().onNext(new DeviceDao.DeviceDataEvent<DeviceDao.Data>() {
					@Override
					public @Nonnull DeviceDao.Data convert(@Nonnull DeviceDao.Data data) {
						return DeviceDao.Data.DEFAULT;
					}
				});
			}
		});
	}

	public @Nonnull Observer<String> phoneNumberObserver() {
		return Observers.create(new Action1<String>() {
			@Override
			public void call(final String phoneNumber) {
				// Keeps the click counter and the last clicked button and replaces only the phone
				// number.
				deviceDao.deviceDataObserver().onNext(new DeviceDao.DeviceDataEvent<DeviceDao.Data>() {
					@Override
					public @Nonnull DeviceDao.Data convert(@Nonnull DeviceDao.Data data) {
						return new DeviceDao.Data(phoneNumber,
												  data.resendCodeOrCallMeClickCounter(),
												  data.lastClickedButton());
					}
				});
			}
		});
	}

	public @Nonnull Observer<Object> navigationClickObserver() {
		return navigationClickSubject;
	}

	public @Nonnull Observable<Object> closeVerificationObservable() {
		return navigationClickSubject;
	}
}
