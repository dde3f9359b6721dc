/*
 * Drives ResponseOrError's operators with just() sources and PublishSubjects and checks what a
 * TestSubscriber receives, all on the calling thread. Each test builds its own streams. Only the
 * error instance is shared, and the assertions compare ResponseOrError values built from that same
 * Throwable.
 */
package com.qualarel.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.subjects.PublishSubject;

/**
 * Robolectric only because RxJava's RxRingBuffer probes android.os.Build, which fails on a plain JVM
 * when the Android jar is on the class path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseOrErrorTest {

    private final IllegalStateException error = new IllegalStateException("boom");

    @Test
    public void toResponseOrErrorObservable_turnsAnErrorIntoAnItemAndCompletes() {
        final TestSubscriber<ResponseOrError<String>> subscriber = new TestSubscriber<>();
        // Emits "a" and then fails. After the compose, the failure arrives as a second item and
        // the stream completes normally instead of ending in onError.
        Observable.just("a").concatWith(Observable.<String>error(error))
                .compose(ResponseOrError.<String>toResponseOrErrorObservable())
                .subscribe(subscriber);

        subscriber.assertValues(ResponseOrError.fromData("a"), ResponseOrError.<String>fromError(error));
        subscriber.assertNoErrors();
        subscriber.assertCompleted();
    }

    @Test
    public void onlySuccessAndOnlyError_splitTheStream() {
        final Observable<ResponseOrError<String>> items = Observable.just(
                ResponseOrError.fromData("a"), ResponseOrError.<String>fromError(error), ResponseOrError.fromData("b"));

        final TestSubscriber<String> data = new TestSubscriber<>();
        // Each compose subscribes anew to the cold just() source, so both subscribers see all
        // three items: the data side gets "a" and "b", and the error side gets the one error.
        items.compose(ResponseOrError.<String>onlySuccess()).subscribe(data);
        final TestSubscriber<Throwable> errors = new TestSubscriber<>();
        items.compose(ResponseOrError.<String>onlyError()).subscribe(errors);

        data.assertValues("a", "b");
        errors.assertValues((Throwable) error);
    }

    @Test
    public void map_mapsDataAndPassesErrorsThrough() {
        final TestSubscriber<ResponseOrError<Integer>> subscriber = new TestSubscriber<>();
        // String::length maps "abc" to 3; the error item keeps the same Throwable and only changes
        // type to ResponseOrError<Integer>.
        Observable.just(ResponseOrError.fromData("abc"), ResponseOrError.<String>fromError(error))
                .compose(ResponseOrError.map(String::length))
                .subscribe(subscriber);

        subscriber.assertValues(ResponseOrError.fromData(3), ResponseOrError.<Integer>fromError(error));
    }

    @Test
    public void combineErrorsObservable_givesTheCurrentErrorOrNull() {
        final PublishSubject<ResponseOrError<String>> first = PublishSubject.create();
        final PublishSubject<ResponseOrError<Integer>> second = PublishSubject.create();
        final TestSubscriber<Throwable> subscriber = new TestSubscriber<>();
        ResponseOrError.combineErrorsObservable(ImmutableList.of(
                ResponseOrError.transform(first), ResponseOrError.transform(second)))
                .subscribe(subscriber);

        // Nothing is emitted while only the first source has an item. After the second source
        // sends an error, the current error is that error; after its data, the value is null
        // because no source is failing.
        first.onNext(ResponseOrError.fromData("a"));
        second.onNext(ResponseOrError.<Integer>fromError(error));
        second.onNext(ResponseOrError.fromData(1));

        final List<Throwable> values = subscriber.getOnNextEvents();
        assertEquals(Arrays.<Throwable>asList(error, null), values);
        assertNull(values.get(1));
    }

    @Test
    public void combineProgressObservable_isTrueUntilEverySourceHasEmittedThenFalseAfterEachItem() {
        final PublishSubject<ResponseOrError<String>> first = PublishSubject.create();
        final PublishSubject<ResponseOrError<String>> second = PublishSubject.create();
        final TestSubscriber<Boolean> subscriber = new TestSubscriber<>();
        ResponseOrError.combineProgressObservable(ImmutableList.of(
                ResponseOrError.transform(first), ResponseOrError.transform(second)))
                .subscribe(subscriber);

        // After only the first source has emitted, progress is true because the second has not.
        // Once both have emitted, each new item from either source, data or error, gives false, so
        // the values are true, false, false.
        first.onNext(ResponseOrError.fromData("a"));
        subscriber.assertValues(true);
        second.onNext(ResponseOrError.<String>fromError(error));
        first.onNext(ResponseOrError.fromData("b"));
        subscriber.assertValues(true, false, false);
    }
}
