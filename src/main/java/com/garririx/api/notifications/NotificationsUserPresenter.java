/*
 * Exposes two notification switches as boolean streams and turns user toggles back into settings
 * updates. Each read stream maps the DAO's settings to one flag and drops repeats, so a change to
 * the other flag does not re-emit. Each write observer sends a NotificationEvent whose convert
 * copies the other flag from the settings passed in, so the two switches never overwrite each
 * other. One subject relays navigation clicks straight out as the close-fragment stream.
 */
package com.garririx.api.notifications;

import com.garririx.api.notifications.NotificationsDao.NotificationEvent;
import com.garririx.api.notifications.NotificationsDao.UserNotificationSettings;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

public class NotificationsUserPresenter {
	/**
	 * Serves as both input and output: navigationClickObserver feeds it and
	 * closeFragmentObservable reads it, and as a PublishSubject it replays nothing to late
	 * subscribers.
	 */
	@Nonnull
	private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
	@Nonnull
	private final NotificationsDao notificationsDao;

	@Inject
	public NotificationsUserPresenter(@Nonnull NotificationsDao notificationsDao) {
		this.notificationsDao = notificationsDao;
	}

    @Nonnull
	public Observable<Boolean> friendJoinedObservable() {
		// distinctUntilChanged drops settings updates that leave friendJoined unchanged, so
		// settings (true, false) then (true, true) emit true only once.
		return notificationsDao.userNotificationSettingsObservable()
				.map(new Func1<UserNotificationSettings, Boolean>() {
					@Override
					public Boolean call(UserNotificationSettings userNotificationSettings) {
						return userNotificationSettings.friendJoined();
					}
				})
				.distinctUntilChanged();
    }

	@Nonnull
	public Observable<Boolean> someoneAddedYouObservable() {
		return notificationsDao.userNotificationSettingsObservable()
				.map(new Func1<UserNotificationSettings, Boolean>() {
					@Override
					public Boolean call(UserNotificationSettings userNotificationSettings) {
						return userNotificationSettings.someoneAddedYou();
					}
				})
				.distinctUntilChanged();
	}

    @Nonnull
    public Observable<Object> closeFragmentObservable() {
        return navigationClickSubject;
    }

    @Nonnull
    public Observer<Boolean> friendJoinedObserver() {
		return Observers.create(new Action1<Boolean>() {
			@Override
			public void call(final Boolean friendJoined) {
				notificationsDao.userNotificationSettingsEventObserver().onNext(new NotificationEvent<UserNotificationSettings>() {
					@Nonnull
					@Override
					public UserNotificationSettings convert(@Nonnull UserNotificationSettings settings) {
						// Example: turning the switch off with current settings (true, true)
						// yields (false, true).
						return new UserNotificationSettings(friendJoined, settings.someoneAddedYou());
					}
				});
			}
		});
	}

	@Nonnull
	public Observer<Boolean> someoneAddedYouObserver() {
		return Observers.create(new Action1<Boolean>() {
			@Override
			public void call(final Boolean someoneAddedYou) {
				notificationsDao.userNotificationSettingsEventObserver().onNext(new NotificationEvent<UserNotificationSettings>() {
					@Nonnull
					@Override
					public UserNotificationSettings convert(@Nonnull UserNotificationSettings settings) {
						return new UserNotificationSettings(settings.friendJoined(), someoneAddedYou);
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
