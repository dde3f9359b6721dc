/*
 * Checks OperatorMergeNextToken, which turns each item of a signal stream into a request for the
 * next page and merges the values of every page into one output. The request function receives the
 * value the previous page emitted, or null for the first page. The tests feed the function
 * PublishSubjects or fixed Observables and record the previous values it is called with.
 */
package com.qualarel.rx.operators;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.subjects.PublishSubject;

public class OperatorMergeNextTokenTest {

    @Test
    public void eachLoadMoreRequestsThePageAfterTheLatestOne_andSignalsDuringARequestAreDropped() {
        final List<Integer> asked = new ArrayList<>();
        final List<PublishSubject<Integer>> pages = new ArrayList<>();
        final PublishSubject<Object> loadMore = PublishSubject.create();
        final TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        // startWith(null) supplies the first signal, so the first page is requested at subscribe
        // time with previous null.
        loadMore.startWith((Object) null)
                .lift(OperatorMergeNextToken.<Integer>create(previous -> {
                    asked.add(previous);
                    final PublishSubject<Integer> page = PublishSubject.create();
                    pages.add(page);
                    return page;
                }))
                .subscribe(subscriber);

        // Arrives while page 0 has emitted nothing yet, so no new request is made.
        loadMore.onNext(null);
        pages.get(0).onNext(10);
        // Page 0 has now emitted 10, so this signal requests the next page with previous 10, even
        // though page 0 has not completed.
        loadMore.onNext(null);
        pages.get(1).onNext(20);

        assertEquals(Arrays.asList(null, 10), asked);
        subscriber.assertValues(10, 20);
    }

    @Test
    public void aPageThatArrivesAfterTheSignalsEndIsDeliveredBeforeCompleting() {
        final PublishSubject<Integer> page = PublishSubject.create();
        final TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        // just(null) sends one signal and completes at once, before the page has emitted anything.
        Observable.just((Object) null)
                .lift(OperatorMergeNextToken.<Integer>create(previous -> page))
                .subscribe(subscriber);

        page.onNext(10);
        // The output stays open while the page is open and completes only after the page does.
        subscriber.assertNotCompleted();
        page.onCompleted();

        subscriber.assertValues(10);
        subscriber.assertCompleted();
    }

    @Test
    public void neverEndsPaging() {
        final TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        final PublishSubject<Object> loadMore = PublishSubject.create();
        loadMore.startWith((Object) null)
                .lift(OperatorMergeNextToken.<Integer>create(previous -> previous == null
                        ? Observable.just(1) : Observable.<Integer>never()))
                .subscribe(subscriber);

        // The first of these signals opens the never-ending request, and the second arrives while
        // that request is still open, so the output holds only 1 and reports no error.
        loadMore.onNext(null);
        loadMore.onNext(null);

        subscriber.assertValues(1);
        subscriber.assertNoErrors();
    }
}
