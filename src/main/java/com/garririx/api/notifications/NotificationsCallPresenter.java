/*
 * Exposes the call notification settings held by NotificationsDao as Rx streams for a view, and
 * turns the view's edits back into updates. The read side maps each emitted
 * CallNotificationSettings to one field (sound title, alert flag or vibrate flag) and suppresses
 * repeats. The write side sends the dao a NotificationEvent whose convert copies the settings it
 * is handed and replaces one field. Two PublishSubjects relay view clicks: navigation clicks pass
 * straight through, and sound-change clicks are paired with the latest settings.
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

public class NotificationsCallPresenter {

    @Nonnull
    private final NotificationsDao notificationsDao;
    @Nonnull
    private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
    @Nonnull
    private final RingtoneTitleProvider ringtoneTitleProvider;
    @Nonnull
    private final PublishSubject<Object> soundChangeSubject = PublishSubject.create();

    @Inject
    public NotificationsCallPresenter(@Nonnull NotificationsDao notificationsDao,
                                      @Nonnull RingtoneTitleProvider ringtoneTitleProvider) {
        this.notificationsDao = notificationsDao;
        this.ringtoneTitleProvider = ringtoneTitleProvider;
    }

    @Nonnull
    public Observable<String> soundObservable() {
        // Each call subscribes afresh to the dao stream; the sound value is turned into a title
        // before comparison, so a change to alert or vibrate alone, such as (s, true, false) to
        // (s, false, false), maps to the same title and emits nothing.
        return notificationsDao.callNotificationSettingsObservable()
                .map(new Func1<NotificationsDao.CallNotificationSettings, String>() {
                    @Override
                    public String call(NotificationsDao.CallNotificationSettings callNotificationSettings) {
                        return ringtoneTitleProvider.getRingtoneTitle(callNotificationSettings.settings().sound());
                    }
                }).distinctUntilChanged();
    }

    @Nonnull
    public Observable<Boolean> alertObservable() {
        // Repeats are dropped by distinctUntilChanged, so changing only the sound emits no new
        // alert value.
        return notificationsDao.callNotificationSettingsObservable()
                .map(new Func1<NotificationsDao.CallNotificationSettings, Boolean>() {
                    @Override
                    public Boolean call(NotificationsDao.CallNotificationSettings callNotificationSettings) {
                        return callNotificationSettings.settings().alert();
                    }
                }).distinctUntilChanged();
    }

    @Nonnull
    public Observable<Boolean> vibrateObservable() {
        // Works like alertObservable but reads the vibrate flag.
        return notificationsDao.callNotificationSettingsObservable()
                .map(new Func1<NotificationsDao.CallNotificationSettings, Boolean>() {
                    @Override
                    public Boolean call(NotificationsDao.CallNotificationSettings callNotificationSettings) {
                        return callNotificationSettings.settings().vibrate();
                    }
                }).distinctUntilChanged();
    }

    @Nonnull
    public Observable<Object> closeFragmentObservable() {
        return this.navigationClickSubject;
    }

    @Nonnull
    public Observable<String> soundChangeObservable() {
        // withLatestFrom drops click items that arrive before the dao stream has emitted any
        // settings, and secondParam discards the click object. The result is the raw sound value
        // rather than its title, with no repeat filter, so every click emits even when the sound
        // is unchanged.
        return soundChangeSubject
                .withLatestFrom(notificationsDao.callNotificationSettingsObservable(), Functions2.<NotificationsDao.CallNotificationSettings>secondParam())
                .map(new Func1<NotificationsDao.CallNotificationSettings, String>() {
                    @Override
                    public String call(NotificationsDao.CallNotificationSettings callNotificationSettings) {
                        return callNotificationSettings.settings().sound();
                    }
                });
    }

    @Nonnull
    public Observer<String> soundObserver() {
        return Observers.create(new Action1<String>() {
            @Override
            public void call(final String sound) {
                // The event carries no full settings snapshot. The dao applies convert to its
                // current settings, so alert and vibrate are taken when it is converted, not when
                // the sound arrived, and a concurrent alert or vibrate edit is kept.
                notificationsDao.callNotificationSettingsEventObserver().onNext(new NotificationsDao.NotificationEvent<NotificationsDao.CallNotificationSettings>() {
                    @Override
                    @Nonnull
                    public NotificationsDao.CallNotificationSettings convert(@Nonnull NotificationsDao.CallNotificationSettings callNotificationSettings) {
                        return new NotificationsDao.CallNotificationSettings(
                                new NotificationsDao.BaseSoundNotificationSettings(
                                        sound,
                                        callNotificationSettings.settings().alert(),
                                        callNotificationSettings.settings().vibrate()
                                )
                        );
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
                notificationsDao.callNotificationSettingsEventObserver().onNext(new NotificationsDao.NotificationEvent<NotificationsDao.CallNotificationSettings>() {
                    @Override
                    @Nonnull
                    public NotificationsDao.CallNotificationSettings convert(@Nonnull NotificationsDao.CallNotificationSettings callNotificationSettings) {
                        // Only alert is replaced; sound and vibrate are copied from the settings
                        // passed to convert.
                        return new NotificationsDao.CallNotificationSettings(
                                new NotificationsDao.BaseSoundNotificationSettings(
                                        callNotificationSettings.settings().sound(),
                                        alert,
                                        callNotificationSettings.settings().vibrate()
                                )
                        );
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
                notificationsDao.callNotificationSettingsEventObserver().onNext(new NotificationsDao.NotificationEvent<NotificationsDao.CallNotificationSettings>() {
                    @Override
                    @Nonnull
                    public NotificationsDao.CallNotificationSettings convert(@Nonnull NotificationsDao.CallNotificationSettings callNotificationSettings) {
                        // Only vibrate is replaced; sound and alert are copied from the settings
                        // passed to convert.
                        return new NotificationsDao.CallNotificationSettings(
                                new NotificationsDao.BaseSoundNotificationSettings(
                                        callNotificationSettings.settings().sound(),
                                        callNotificationSettings.settings().alert(),
                                        vibrate
                                )
                        );
                    }
                });
            }
        });
    }

    @Nonnull
    public Observer<Object> navigationClickObserver() {
        // Returns the same subject that closeFragmentObservable exposes, so each item pushed here
        // reaches its current subscribers.
        return this.navigationClickSubject;
    }

    @Nonnull
    public Observer<Object> soundChangeObserver() {
        // Items pushed here are only used as triggers; their values are ignored by
        // soundChangeObservable.
        return this.soundChangeSubject;
    }
}
