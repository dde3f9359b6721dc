/*
 * Builds a SuperUsersDao over a local MockWebServer and a TestScheduler. It queues two one-item
 * pages and then an empty one, and drives loading by hand: triggerActions runs the queued work,
 * and each loadMore signal asks for one more page. The test records the ids of each list the dao
 * emits and the page parameter of each request.
 */
package com.garririx.api.superUser.dao;

import android.app.Application;

import com.qualarel.garririx.dagger.RestClients;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.rx.ResponseOrError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import rx.Subscription;
import rx.functions.Action1;
import rx.observers.TestSubscriber;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

/**
 * The super-user suggestions are paged: each load more asks for the page after the last one,
 * the pages add up, and an empty page ends the paging.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperUsersDaoPagingTest {
    private final MockWebServer webServer = new MockWebServer();
    /**
     * Used for both schedulers, so nothing the dao schedules runs until triggerActions is called.
     */
    private final TestScheduler scheduler = new TestScheduler();
    private final List<List<String>> lists = new ArrayList<>();
    private Subscription subscription;

    @After
    public void tearDown() throws Exception {
        subscription.unsubscribe();
        webServer.shutdown();
    }

    @Test
    public void loadMoreAsksForTheNextPageUntilAnEmptyPage() throws Exception {
        webServer.start(InetAddress.getByName("127.0.0.1"), 0);
        webServer.enqueue(page("{\"id\":\"su-1\",\"name\":\"One\"}"));
        webServer.enqueue(page("{\"id\":\"su-2\",\"name\":\"Two\"}"));
        webServer.enqueue(page(""));
        final SuperUsersDao dao = new SuperUsersDao(scheduler, scheduler,
                new RestClients(webServer).kingschatService(), new RestClients.NoCacheProvider());
        final TestSubscriber<Boolean> hasMore = new TestSubscriber<>();
        // Subscribed before loading starts, so it records every hasMore value.
        dao.hasMoreWithoutFollowedObservable().subscribe(hasMore);

        subscription = dao.superUsersWithoutFollowedObservable().subscribe(new Action1<ResponseOrError<List<SuperUser>>>() {
            @Override
            public void call(ResponseOrError<List<SuperUser>> response) {
                final List<String> ids = new ArrayList<>();
                for (SuperUser superUser : response.data()) {
                    ids.add(superUser.id());
                }
                lists.add(ids);
            }
        });
        // Runs the first load, which asks for page 1.
        scheduler.triggerActions();
        // Each signal is followed by triggerActions, so its request runs before the next signal.
        dao.loadMoreWithoutFollowedObserver().onNext(null);
        scheduler.triggerActions();
        dao.loadMoreWithoutFollowedObserver().onNext(null);
        scheduler.triggerActions();

        // Only two lists: the empty third page adds no list of its own.
        assertEquals(Arrays.asList(Arrays.asList("su-1"), Arrays.asList("su-1", "su-2")), lists);
        assertEquals("1", pageOf(webServer.takeRequest()));
        assertEquals("2", pageOf(webServer.takeRequest()));
        assertEquals("3", pageOf(webServer.takeRequest()));
        // The last hasMore value, after the empty page, is false.
        assertEquals(Boolean.FALSE, hasMore.getOnNextEvents().get(hasMore.getOnNextEvents().size() - 1));
    }

    private static MockResponse page(String superUsers) {
        return new MockResponse().setBody("{\"superusers\":[" + superUsers + "]}");
    }

    /**
     * getPath holds only the path and query, so a host is prefixed for HttpUrl.parse to read the
     * page parameter.
     */
    private static String pageOf(okhttp3.mockwebserver.RecordedRequest request) {
        return HttpUrl.parse("http://127.0.0.1" + request.getPath()).queryParameter("page");
    }
}
