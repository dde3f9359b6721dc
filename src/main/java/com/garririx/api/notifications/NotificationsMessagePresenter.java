/*
 * Connects a view to the message notification settings held by NotificationsDao. It exposes the
 * base sound (as a title), alert, vibrate, incoming sound, outgoing sound and conversation tones
 * as separate deduplicated streams. Edits come in through per-field observers, and each one sends
 * the DAO a NotificationEvent whose convert rebuilds the whole settings value with that one field
 * replaced. Three sound-click subjects are each paired with the latest settings to emit the stored
 * sound value for that slot. A fourth subject relays navigation clicks straight back out as
 * closeFragmentObservable.
 */
package com.garririx.api.notifications;

import com.qualarel.rx.functions.Functions2;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

public class NotificationsMessagePresenter {

	/**
	 * Fed by navigationClickObserver and read by closeFragmentObservable. A PublishSubject keeps
	 * no history, so early clicks are not replayed.
	 */
	@Nonnull
	private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
	/**
	 * Each of the three sound-click subjects has a matching pair: an ...Observer method that
	 * returns it for input, and an ...Observable method that reads it.
	 */
	@Nonnull
	private final PublishSubject<Object> soundChangeSubject = PublishSubject.create();
	@Nonnull
	private final PublishSubject<Object> incomingSoundChangeSubject = PublishSubject.create();
	@Nonnull
	private final PublishSubject<Object> outgoingSoundChangeSubject = PublishSubject.create();
	@Nonnull
	private final NotificationsDao notificationsDao;
	@Nonnull
	private final RingtoneTitleProvider ringtoneTitleProvider;

	@Inject
	public NotificationsMessagePresenter(@Nonnull NotificationsDao notificationsDao,
			@Nonnull RingtoneTitleProvider ringtoneTitleProvider) {
		this.notificationsDao = notificationsDao;
		this.ringtoneTitleProvider = ringtoneTitleProvider;
	}

	@Nonnull
	public Observable<String> soundObservable() {
		// Reads the sound inside the base settings, not incomingSound or outgoingSound. Each call
		// subscribes to the DAO stream anew, and deduplication is done on the resolved title.
		return notificationsDao.messageNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.MessageNotificationSettings, String>() {
					@Override
					public String call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
						return ringtoneTitleProvider.getRingtoneTitle(messageNotificationSettings.settings().sound());
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<String> incomingSoundObservable() {
		// Same shape as soundObservable, but it resolves incomingSound. An update that changes
		// only the base sound or a flag yields the same incoming title, which distinctUntilChanged
		// suppresses.
		return notificationsDao.messageNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.MessageNotificationSettings, String>() {
					@Override
					public String call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
						return ringtoneTitleProvider.getRingtoneTitle(messageNotificationSettings.incomingSound());
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<String> outgoingSoundObservable() {
		// Resolves outgoingSound to a title. For example, outgoing values o1, o1, o2 emit the
		// title of o1 and then the title of o2.
		return notificationsDao.messageNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.MessageNotificationSettings, String>() {
					@Override
					public String call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
						return ringtoneTitleProvider.getRingtoneTitle(messageNotificationSettings.outgoingSound());
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<Boolean> alertObservable() {
		return notificationsDao.messageNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.MessageNotificationSettings, Boolean>() {
					@Override
					public Boolean call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
						return messageNotificationSettings.settings().alert();
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<Boolean> vibrateObservable() {
		return notificationsDao.messageNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.MessageNotificationSettings, Boolean>() {
					@Override
					public Boolean call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
						return messageNotificationSettings.settings().vibrate();
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<Boolean> conversationTonesObservable() {
		// conversationTones is a field of the message settings itself, not of the base settings,
		// unlike alert and vibrate.
		return notificationsDao.messageNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.MessageNotificationSettings, Boolean>() {
					@Override
					public Boolean call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
						return messageNotificationSettings.conversationTones();
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<Object> closeFragmentObservable() {
		return navigationClickSubject;
	}

	@Nonnull
	public Observable<String> soundChangeObservable() {
		// withLatestFrom emits only on a click and ignores clicks made before the DAO stream's
		// first value. The raw stored sound is emitted, not its title.
		return soundChangeSubject
				.withLatestFrom(notificationsDao.messageNotificationSettingsObservable(), Functions2.<NotificationsDao.MessageNotificationSettings>secondParam())
				.map(new Func1<NotificationsDao.MessageNotificationSettings, String>() {
					@Override
					public String call(NotificationsDao.MessageNotificationSettings settings) {
						return settings.settings().sound();
					}
				});
	}

	@Nonnull
	public Observable<String> incomingSoundChangeObservable() {
		// The same pairing as soundChangeObservable, driven by incomingSoundChangeSubject and
		// emitting the stored incomingSound.
		return incomingSoundChangeSubject
				.withLatestFrom(notificationsDao.messageNotificationSettingsObservable(), Functions2.<NotificationsDao.MessageNotificationSettings>secondParam())
				.map(new Func1<NotificationsDao.MessageNotificationSettings, String>() {
					@Override
					public String call(NotificationsDao.MessageNotificationSettings settings) {
						return settings.incomingSound();
					}
				});
	}

	@Nonnull
	public Observable<String> outgoingSoundChangeObservable() {
		// Driven by outgoingSoundChangeSubject, this emits the stored outgoingSound. Clicks are
		// not deduplicated, so two clicks emit the value twice.
		return outgoingSoundChangeSubject
				.withLatestFrom(notificationsDao.messageNotificationSettingsObservable(), Functions2.<NotificationsDao.MessageNotificationSettings>secondParam())
				.map(new Func1<NotificationsDao.MessageNotificationSettings, String>() {
					@Override
					public String call(NotificationsDao.MessageNotificationSettings settings) {
						return settings.outgoingSound();
					}
				});
	}

	@Nonnull
	public Observer<Object> navigationClickObserver() {
		return navigationClickSubject;
	}

	@Nonnull
	public Observer<String> soundObserver() {
		// The observer has only an onNext action; in RxJava 1 an error delivered to it surfaces as
		// OnErrorNotImplementedException rather than being handled.
		return Observers.create(new Action1<String>() {
			@Override
			public void call(final String sound) {
				notificationsDao.messageNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.MessageNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.MessageNotificationSettings convert(@Nonnull NotificationsDao.MessageNotificationSettings settings) {
								// A new base settings object is built with the sound replaced. The
								// four outer fields, pingSound included, are copied from the value
								// passed to convert, not from a snapshot taken when the sound
								// arrived.
								return new NotificationsDao.MessageNotificationSettings(
										new NotificationsDao.BaseSoundNotificationSettings(
												sound,
												settings.settings().alert(),
												settings.settings().vibrate()),
										settings.incomingSound(),
										settings.outgoingSound(),
										settings.pingSound(),
										settings.conversationTones());
							}
						});
			}
		});
	}

	@Nonnull
	public Observer<String> incomingSoundObserver() {
		return Observers.create(new Action1<String>() {
			@Override
			public void call(final String incomingSound) {
				notificationsDao.messageNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.MessageNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.MessageNotificationSettings convert(@Nonnull NotificationsDao.MessageNotificationSettings settings) {
								// The base settings are rebuilt from their three current values
								// and incomingSound is replaced. For example, (base b, in i1, out
								// o1, ping p, tones true) with i2 becomes (b, i2, o1, p, true).
								return new NotificationsDao.MessageNotificationSettings(
										new NotificationsDao.BaseSoundNotificationSettings(
												settings.settings().sound(),
												settings.settings().alert(),
												settings.settings().vibrate()),
										incomingSound,
										settings.outgoingSound(),
										settings.pingSound(),
										settings.conversationTones());
							}
						});
			}
		});
	}

	@Nonnull
	public Observer<String> outgoingSoundObserver() {
		return Observers.create(new Action1<String>() {
			@Override
			public void call(final String outgoingSound) {
				notificationsDao.messageNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.MessageNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.MessageNotificationSettings convert(@Nonnull NotificationsDao.MessageNotificationSettings settings) {
								// Only outgoingSound changes. pingSound is carried through
								// unchanged by this and every other update in this presenter,
								// since none of its methods sets it.
								return new NotificationsDao.MessageNotificationSettings(
										new NotificationsDao.BaseSoundNotificationSettings(
												settings.settings().sound(),
												settings.settings().alert(),
												settings.settings().vibrate()),
										settings.incomingSound(),
										outgoingSound,
										settings.pingSound(),
										settings.conversationTones());
							}
						});
			}
		});
	}

	@Nonnull
	public Observer<Boolean> alertObserver() {
		return Observers.create(new Action1<Boolean>() {
			@Override
			public void call(final Boolean alert) {
				notificationsDao.messageNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.MessageNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.MessageNotificationSettings convert(@Nonnull NotificationsDao.MessageNotificationSettings settings) {
								// Alert is replaced inside the base settings, while sound and
								// vibrate are copied. The outer sound fields and conversationTones
								// pass through untouched.
								return new NotificationsDao.MessageNotificationSettings(
										new NotificationsDao.BaseSoundNotificationSettings(
												settings.settings().sound(),
												alert,
												settings.settings().vibrate()),
										settings.incomingSound(),
										settings.outgoingSound(),
										settings.pingSound(),
										settings.conversationTones());
							}
						});
			}
		});
	}

	@Nonnull
	public Observer<Boolean> vibrateObserver() {
		return Observers.create(new Action1<Boolean>() {
			@Override
			public void call(final Boolean vibrate) {
				notificationsDao.messageNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.MessageNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.MessageNotificationSettings convert(@Nonnull NotificationsDao.MessageNotificationSettings settings) {
								// Vibrate is replaced in the base settings, and everything else is
								// copied from the settings given to convert.
								return new NotificationsDao.MessageNotificationSettings(
										new NotificationsDao.BaseSoundNotificationSettings(
												settings.settings().sound(),
												settings.settings().alert(),
												vibrate),
										settings.incomingSound(),
										settings.outgoingSound(),
										settings.pingSound(),
										settings.conversationTones());
							}
						});
			}
		});
	}

	@Nonnull
	public Observer<Boolean> conversationTonesObserver() {
		return Observers.create(new Action1<Boolean>() {
			@Override
			public void call(final Boolean conversationTones) {
				notificationsDao.messageNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.MessageNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.MessageNotificationSettings convert(@Nonnull NotificationsDao.MessageNotificationSettings settings) {
								// Only the last constructor argument changes. The base settings
								// are rebuilt with identical values rather than reused.
								return new NotificationsDao.MessageNotificationSettings(
										new NotificationsDao.BaseSoundNotificationSettings(
												settings.settings().sound(),
												settings.settings().alert(),
												settings.settings().vibrate()),
										settings.incomingSound(),
										settings.outgoingSound(),
										settings.pingSound(),
										conversationTones);
							}
						});
			}
		});
	}

	@Nonnull
	public Observer<Object> soundChangeObserver() {
		// The view pushes sound clicks here, and soundChangeObservable turns each one into the
		// stored sound.
		return soundChangeSubject;
	}

	@Nonnull
	public Observer<Object> incomingSoundChangeObserver() {
		// Clicks sent here produce emissions only on incomingSoundChangeObservable.
		return incomingSoundChangeSubject;
	}

	@Nonnull
	public Observer<Object> outgoingSoundChangeObserver() {
		// Clicks sent here produce emissions only on outgoingSoundChangeObservable.
		return outgoingSoundChangeSubject;
	}

}
