/*
 * Keeps one device-data record, loaded from a DeviceDatabase, and updates it by folding events.
 * Callers push DeviceDataEvent objects into the subject from deviceDataObserver(), and each
 * event's convert turns the current Data into the next. deviceDataObservable() yields, per
 * subscription, the stored value read at that moment followed by every folded result. The
 * constructor subscribes once to write each folded result back, which is how later subscribers
 * start from the latest state.
 */
package com.garririx.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

@Singleton
public class DeviceDao {

    @Nonnull
    private final PublishSubject<DeviceDataEvent<Data>> deviceDataSubject = PublishSubject.create();

    @Nonnull
    private final Observable<Data> deviceDataObservable;

    @Inject
    public DeviceDao(@Nonnull final DeviceDatabase deviceDatabase) {
        // defer delays the database read until subscription, so each subscriber starts from the
        // value stored at that time, not the one stored at construction.
        deviceDataObservable = Observable.defer(new Func0<Observable<Data>>() {
            @Override
            public Observable<Data> call() {
                return Observable.just(deviceDatabase.getDeviceData());
            }
        }).flatMap(flatMap(deviceDataSubject));

        // skip(1) drops the value just loaded, so only states produced by events are written; e.g.
        // starting from DEFAULT, an event that raises the counter to 1 causes one write of the
        // counter-1 state.
        deviceDataObservable.skip(1).subscribe(new Action1<Data>() {
            @Override
            public void call(Data data) {
                deviceDatabase.setDeviceData(data);
            }
        });
    }

    public interface DeviceDataEvent<T> {
        @Nonnull
        T convert(@Nonnull T accumulated);
    }

    public static class Data {

        private final LastClickedButton lastClickedButton;
        private final String phoneNumber;
        private final int resendCodeOrCallMeClickCounter;

        public static final Data DEFAULT = new Data("", 0, LastClickedButton.RESEND_SMS);

        public Data(@Nonnull String phoneNumber, int clickCounter, LastClickedButton lastClickedButton) {
            this.lastClickedButton = lastClickedButton;
            // A null phone number throws NullPointerException here.
            this.phoneNumber = Preconditions.checkNotNull(phoneNumber);
            this.resendCodeOrCallMeClickCounter = clickCounter;
        }

        @Nonnull
        public String phoneNumber() {
            return phoneNumber;
        }

        public int resendCodeOrCallMeClickCounter() {
            return resendCodeOrCallMeClickCounter;
        }

        public static final int MIN_COUNT_FOR_SUPPORT = 2;

        @Nonnull
        public LastClickedButton lastClickedButton() {
            return lastClickedButton;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DeviceDao.Data)) return false;
            Data data = (Data) o;
            return resendCodeOrCallMeClickCounter == data.resendCodeOrCallMeClickCounter &&
                    Objects.equal(phoneNumber, data.phoneNumber) &&
                    lastClickedButton == data.lastClickedButton;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(phoneNumber, resendCodeOrCallMeClickCounter, lastClickedButton);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("phoneNumber", phoneNumber)
                    .add("resendCodeOrCallMeClickCounter", resendCodeOrCallMeClickCounter)
                    .add("lastClickedButton", lastClickedButton)
                    .toString();
        }

        public enum LastClickedButton {
            RESEND_SMS, CALL_ME
        }
    }

    @Nonnull
    private <T> Func1<T, Observable<T>> flatMap(@Nonnull final PublishSubject<DeviceDataEvent<T>> events) {
        // Each event applies convert to the last accumulated value; the subject does not replay,
        // so events pushed before a subscription are not seen by that subscriber, which starts
        // from the database value instead.
        return from -> events.scan(from, new Func2<T, DeviceDataEvent<T>, T>() {
            @Override
            public T call(T from, DeviceDataEvent<T> event) {
                return event.convert(from);
            }
        }).skip(1)
                .startWith(from);
    }

    /**
     * Calling onCompleted or onError on the returned subject ends the event stream for every
     * subscriber, including the one that writes to the database.
     */
    @Nonnull
    public Observer<DeviceDataEvent<Data>> deviceDataObserver() {
        return deviceDataSubject;
    }

    @Nonnull
    public Observable<Data> deviceDataObservable() {
        return deviceDataObservable;
    }

    public interface DeviceDatabase {
        @Nonnull
        Data getDeviceData();

        void setDeviceData(@Nullable Data deviceData);
    }
}
