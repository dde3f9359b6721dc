/*
 * Builds a TimelineDao over a local MockWebServer with stubbed helpers and serves two one-post
 * pages. It checks that the second request carries the next_token from the first page. The
 * subscriber stores the ids of each emitted list in timeline, and the test waits on timelineIs
 * until the expected pages are there.
 */
package com.garririx.api.timeline.dao;

import android.app.Application;

import com.qualarel.garririx.dagger.RestClients;
import com.qualarel.rx.ResponseOrError;
import com.garririx.api.retrofit.model.BasePerson;
import com.garririx.api.retrofit.model.FeedEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The timeline asks for the next page with the token the previous page carried and keeps the
 * pages loaded so far.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimelineDaoPagingTest {
    private final MockWebServer webServer = new MockWebServer();
    /**
     * Volatile because the subscriber may write it on another thread while the test thread reads
     * it through timelineIs.
     */
    private volatile List<String> timeline;
    private Subscription subscription;

    @After
    public void tearDown() throws Exception {
        subscription.unsubscribe();
        webServer.shutdown();
    }

    @Test
    public void loadMoreAsksForTheNextPageWithTheServersToken() throws Exception {
        webServer.start(InetAddress.getByName("127.0.0.1"), 0);
        // The first page's token is a JSON string; the second page's token is a JSON null.
        webServer.enqueue(page("post-1", "\"token-2\""));
        webServer.enqueue(page("post-2", "null"));
        final RestClients clients = new RestClients(webServer);
        // The Amazon service, Amazon helper and bitmap manager serve only post creation.
        final TimelineDao timelineDao = new TimelineDao(clients.kingschatService(), clients.superUserService(),
                Schedulers.io(), Schedulers.io(), null, new RestClients.NoCacheProvider(), new RemoteNames(),
                new TimelineDao.TimelineCountHelper() {
                    @Override
                    public void resetTimelineBadgeCount() {
                    }
                }, null, null);

        subscription = timelineDao.getTimelineEntries().subscribe(new Action1<ResponseOrError<List<FeedEntry>>>() {
            @Override
            public void call(ResponseOrError<List<FeedEntry>> response) {
                final List<String> ids = new ArrayList<>();
                for (FeedEntry entry : response.data()) {
                    ids.add(entry.id());
                }
                timeline = ids;
            }
        });
        Wait.until("the first page", timelineIs("post-1"));
        // Asked only after the first page is in, so the dao already holds that page's token.
        timelineDao.timelineLoadMore().onNext(null);
        Wait.until("both pages", timelineIs("post-1", "post-2"));

        // Requests are taken in order: the first carries no next_token, and the second carries the
        // token from page one.
        assertNull(nextToken(webServer.takeRequest()));
        assertEquals("token-2", nextToken(webServer.takeRequest()));
    }

    private static MockResponse page(String postId, String nextToken) {
        // One person serves as both owner and actor of every post.
        final String person = "{\"id\":\"user-1\",\"name\":\"Ann\"}";
        return new MockResponse().setBody("{\"feed\":{\"posts\":[{\"id\":\"" + postId + "\",\"verb\":\"post\","
                + "\"owner\":" + person + ",\"actor\":" + person + "}],\"next_token\":" + nextToken + "}}");
    }

    private static String nextToken(RecordedRequest request) {
        return HttpUrl.parse("http://127.0.0.1" + request.getPath()).queryParameter("next_token");
    }

    /**
     * Compares the latest ids in order; the result is false while no list has arrived, because
     * timeline is still null.
     */
    private Callable<Boolean> timelineIs(final String... postIds) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Arrays.asList(postIds).equals(timeline);
            }
        };
    }


    /**
     * Returns each person unchanged and reports every author as not a friend.
     */
    private static class RemoteNames implements TimelineDao.LocalContactNameProvider {
        @Nonnull
        @Override
        public Observable<BasePerson> getLocalNameOrRemoteIfAbsent(@Nonnull BasePerson person) {
            return Observable.just(person);
        }

        @Nonnull
        @Override
        public Observable<Boolean> checkIfAuthorIfFriend(@Nonnull BasePerson owner) {
            return Observable.just(false);
        }
    }
}
