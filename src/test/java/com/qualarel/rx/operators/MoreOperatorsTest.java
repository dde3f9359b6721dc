/*
 * Checks two MoreOperators transforms on a source built with defer() that counts its subscriptions
 * in requests. refresh must rerun the source at subscribe time and on each trigger item.
 * repeatOnError runs on a TestScheduler, so no real time passes; it must resubscribe after an
 * error item once its delay elapses, and stop after data.
 */
package com.qualarel.rx.operators;

import static org.junit.Assert.assertEquals;

import com.qualarel.rx.ResponseOrError;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.schedulers.TestScheduler;
import rx.subjects.PublishSubject;

/**
 * Robolectric only because RxJava's RxRingBuffer probes android.os.Build, which fails on a plain JVM
 * when the Android jar is on the class path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoreOperatorsTest {

    /**
     * JUnit creates a new instance for each test, so the count starts at 0 every time; each
     * subscription to the deferred source adds one.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Test
    public void refresh_runsTheSourceAtOnceAndOnEachTrigger() {
        final PublishSubject<Object> trigger = PublishSubject.create();
        final TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        Observable.defer(() -> Observable.just(requests.incrementAndGet()))
                .compose(MoreOperators.<Integer>refresh(trigger))
                .subscribe(subscriber);

        // One trigger item after the first run makes a second run, so the values are 1 and 2; the
        // output is not completed even though each run of just() completes.
        trigger.onNext(null);

        subscriber.assertValues(1, 2);
        subscriber.assertNotCompleted();
    }

    @Test
    public void repeatOnError_resubscribesAfterTheDelayUntilData() {
        final TestScheduler scheduler = new TestScheduler();
        final RuntimeException error = new RuntimeException();
        final TestSubscriber<ResponseOrError<String>> subscriber = new TestSubscriber<>();
        // The first subscription fails and the second returns "data"; toResponseOrErrorObservable
        // turns the failure into an item that repeatOnError can see.
        Observable.defer(() -> requests.incrementAndGet() == 1
                        ? Observable.<String>error(error) : Observable.just("data"))
                .compose(ResponseOrError.<String>toResponseOrErrorObservable())
                .compose(MoreOperators.<ResponseOrError<String>>repeatOnError(scheduler))
                .subscribe(subscriber);

        subscriber.assertValues(ResponseOrError.<String>fromError(error));
        assertEquals(1, requests.get());

        // Advancing virtual time by one minute is enough for the resubscription; after the data
        // the stream completes and no third request is made.
        scheduler.advanceTimeBy(1, TimeUnit.MINUTES);

        subscriber.assertValues(ResponseOrError.<String>fromError(error), ResponseOrError.fromData("data"));
        assertEquals(2, requests.get());
        subscriber.assertCompleted();
    }
}
