/*
 * Shows a group's notification settings to a view as three separate streams (sound title, alert
 * flag, vibrate flag) and turns the view's edits back into update events for NotificationsDao.
 * Every read stream is derived from groupNotificationSettingsObservable. Every write sends the DAO
 * a NotificationEvent whose convert rebuilds the settings with one field replaced. Two
 * PublishSubjects relay clicks from the view: navigation clicks come straight back out, and sound
 * clicks are paired with the latest settings.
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

public class NotificationsGroupPresenter {

	/**
	 * Shared by navigationClickObserver (input) and closeFragmentObservable (output). A
	 * PublishSubject replays nothing, so a click sent before anyone subscribes is lost.
	 */
	@Nonnull
	private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
	@Nonnull
	private final PublishSubject<Object> soundChangeSubject = PublishSubject.create();
	@Nonnull
	private final NotificationsDao notificationsDao;
	@Nonnull
	private final RingtoneTitleProvider ringtoneTitleProvider;

	@Inject
	public NotificationsGroupPresenter(@Nonnull NotificationsDao notificationsDao,
			@Nonnull RingtoneTitleProvider ringtoneTitleProvider) {
		this.notificationsDao = notificationsDao;
		this.ringtoneTitleProvider = ringtoneTitleProvider;
	}

	@Nonnull
	public Observable<String> soundObservable() {
		// Each call builds a new chain with its own subscription to the DAO stream. The title
		// lookup runs on every settings emission, but distinctUntilChanged compares the titles.
		// For example, settings (s1, alert true) followed by (s1, alert false) emit the title of
		// s1 only once.
		return notificationsDao.groupNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.GroupNotificationSettings, String>() {
					@Override
					public String call(NotificationsDao.GroupNotificationSettings groupNotificationSettings) {
						return ringtoneTitleProvider.getRingtoneTitle(groupNotificationSettings.settings().sound());
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<Boolean> alertObservable() {
		// Repeated flags are suppressed: alert values true, true, false emit true and then false,
		// and a change that touches only vibrate emits nothing here.
		return notificationsDao.groupNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.GroupNotificationSettings, Boolean>() {
					@Override
					public Boolean call(NotificationsDao.GroupNotificationSettings groupNotificationSettings) {
						return groupNotificationSettings.settings().alert();
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<Boolean> vibrateObservable() {
		return notificationsDao.groupNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.GroupNotificationSettings, Boolean>() {
					@Override
					public Boolean call(NotificationsDao.GroupNotificationSettings groupNotificationSettings) {
						return groupNotificationSettings.settings().vibrate();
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
		// withLatestFrom emits only when a click arrives and drops clicks made before the DAO
		// stream's first value. The stored sound value is emitted rather than its title, and
		// nothing is deduplicated, so two clicks give two emissions.
		return soundChangeSubject
				.withLatestFrom(notificationsDao.groupNotificationSettingsObservable(), Functions2.<NotificationsDao.GroupNotificationSettings>secondParam())
				.map(new Func1<NotificationsDao.GroupNotificationSettings, String>() {
					@Override
					public String call(NotificationsDao.GroupNotificationSettings settings) {
						return settings.settings().sound();
					}
				});
	}

	@Nonnull
	public Observer<String> soundObserver() {
		// The observer has only an onNext action; in RxJava 1 an error sent to it surfaces as
		// OnErrorNotImplementedException.
		return Observers.create(new Action1<String>() {
			@Override
			public void call(final String sound) {
				notificationsDao.groupNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.GroupNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.GroupNotificationSettings convert(@Nonnull NotificationsDao.GroupNotificationSettings settings) {
								// Only the sound is replaced. Alert and vibrate are read from the
								// settings handed to convert, not captured when the sound arrived.
								return new NotificationsDao.GroupNotificationSettings(
										new NotificationsDao.BaseSoundNotificationSettings(
												sound,
												settings.settings().alert(),
												settings.settings().vibrate()));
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
				notificationsDao.groupNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.GroupNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.GroupNotificationSettings convert(@Nonnull NotificationsDao.GroupNotificationSettings settings) {
								// Alert is swapped in and the other fields are copied: settings
								// (s1, true, false) with alert false become (s1, false, false).
								return new NotificationsDao.GroupNotificationSettings(
										new NotificationsDao.BaseSoundNotificationSettings(
												settings.settings().sound(),
												alert,
												settings.settings().vibrate()));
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
				notificationsDao.groupNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.GroupNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.GroupNotificationSettings convert(@Nonnull NotificationsDao.GroupNotificationSettings settings) {
								return new NotificationsDao.GroupNotificationSettings(
										new NotificationsDao.BaseSoundNotificationSettings(
												settings.settings().sound(),
												settings.settings().alert(),
												vibrate));
							}
						});
			}
		});
	}

	@Nonnull
	public Observer<Object> navigationClickObserver() {
		// This is the same subject that closeFragmentObservable exposes, so each onNext here
		// reaches its current subscribers directly.
		return navigationClickSubject;
	}

	@Nonnull
	public Observer<Object> soundChangeObserver() {
		return soundChangeSubject;
	}

}
