/*
 * Maps the timeline notification settings from NotificationsDao onto three boolean toggles (likes,
 * shares, comments) and sends edits back to the DAO as NotificationEvents. Each toggle has a read
 * stream, deduplicated with distinctUntilChanged, and a write observer whose convert rebuilds all
 * three flags with one of them replaced. A single PublishSubject carries navigation clicks from
 * navigationClickObserver to closeFragmentObservable. Unlike the other presenters, this one needs
 * no ringtone titles and has no sound-click pairing.
 */
package com.garririx.api.notifications;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

public class NotificationsTimelinePresenter {

	/**
	 * The same subject is returned both as an Observer for input and as an Observable for output.
	 * It replays nothing to late subscribers.
	 */
	@Nonnull
	private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();

	@Nonnull
	private final NotificationsDao notificationsDao;

	@Inject
	public NotificationsTimelinePresenter(@Nonnull NotificationsDao notificationsDao) {
		this.notificationsDao = notificationsDao;
	}

	@Nonnull
	public Observable<Boolean> likesObservable() {
		// Each call subscribes to the DAO stream separately. Values likes true, true, false emit
		// true and then false, and an update that changes only shares or comments emits nothing
		// here.
		return notificationsDao.timelineNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.TimelineNotificationSettings, Boolean>() {
					@Override
					public Boolean call(NotificationsDao.TimelineNotificationSettings timelineNotificationSettings) {
						return timelineNotificationSettings.likes();
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<Boolean> sharesObservable() {
		return notificationsDao.timelineNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.TimelineNotificationSettings, Boolean>() {
					@Override
					public Boolean call(NotificationsDao.TimelineNotificationSettings timelineNotificationSettings) {
						return timelineNotificationSettings.shares();
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<Boolean> commentsObservable() {
		return notificationsDao.timelineNotificationSettingsObservable()
				.map(new Func1<NotificationsDao.TimelineNotificationSettings, Boolean>() {
					@Override
					public Boolean call(NotificationsDao.TimelineNotificationSettings timelineNotificationSettings) {
						return timelineNotificationSettings.comments();
					}
				})
				.distinctUntilChanged();
	}

	@Nonnull
	public Observable<Object> closeFragmentObservable() {
		return navigationClickSubject;
	}

	@Nonnull
	public Observer<Boolean> likesObserver() {
		// The observer handles only onNext; in RxJava 1 an onError sent to it surfaces as
		// OnErrorNotImplementedException.
		return Observers.create(new Action1<Boolean>() {
			@Override
			public void call(final Boolean likes) {
				notificationsDao.timelineNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.TimelineNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.TimelineNotificationSettings convert(@Nonnull NotificationsDao.TimelineNotificationSettings settings) {
								// Constructor order is likes, shares, comments. Settings (true,
								// false, true) with likes false become (false, false, true), with
								// shares and comments taken from the argument to convert.
								return new NotificationsDao.TimelineNotificationSettings(likes, settings.shares(), settings.comments());
							}
						});
			}
		});
	}

	@Nonnull
	public Observer<Boolean> sharesObserver() {
		return Observers.create(new Action1<Boolean>() {
			@Override
			public void call(final Boolean shares) {
				notificationsDao.timelineNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.TimelineNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.TimelineNotificationSettings convert(@Nonnull NotificationsDao.TimelineNotificationSettings settings) {
								// Shares goes in the middle slot; likes and comments are copied
								// from the settings given to convert.
								return new NotificationsDao.TimelineNotificationSettings(settings.likes(), shares, settings.comments());
							}
						});
			}
		});
	}

	@Nonnull
	public Observer<Boolean> commentsObserver() {
		return Observers.create(new Action1<Boolean>() {
			@Override
			public void call(final Boolean comments) {
				notificationsDao.timelineNotificationSettingsEventObserver()
						.onNext(new NotificationsDao.NotificationEvent<NotificationsDao.TimelineNotificationSettings>() {
							@Nonnull
							@Override
							public NotificationsDao.TimelineNotificationSettings convert(@Nonnull NotificationsDao.TimelineNotificationSettings settings) {
								// Comments takes the last slot, so (true, true, true) with
								// comments false becomes (true, true, false).
								return new NotificationsDao.TimelineNotificationSettings(settings.likes(), settings.shares(), comments);
							}
						});
			}
		});
	}

	@Nonnull
	public Observer<Object> navigationClickObserver() {
		return navigationClickSubject;
	}
}
