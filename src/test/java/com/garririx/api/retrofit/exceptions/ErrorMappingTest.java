/*
 * Points the REST service at a local MockWebServer and answers the current-user call with each
 * error status. It then checks which exception class the failed call carries. A 422 maps to
 * different classes depending on its errors text.
 */
package com.garririx.api.retrofit.exceptions;

import android.app.Application;

import com.qualarel.garririx.dagger.RestClients;
import com.garririx.api.retrofit.KingschatService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The client's error interceptor turns error statuses into the server exceptions screens act on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorMappingTest {
    private final MockWebServer webServer = new MockWebServer();
    private KingschatService kingschatService;

    @Before
    public void setUp() throws Exception {
        webServer.start(InetAddress.getByName("127.0.0.1"), 0);
        kingschatService = new RestClients(webServer).kingschatService();
    }

    @After
    public void tearDown() throws Exception {
        webServer.shutdown();
    }

    @Test
    public void statusCodesBecomeServerExceptions() {
        // Each errorFor call queues one response and makes one request, so the four checks each
        // run against their own answer.
        assertEquals(NotFoundServerException.class, errorFor(new MockResponse().setResponseCode(404)));
        assertEquals(UnauthorizedServerException.class, errorFor(new MockResponse().setResponseCode(401)));
        assertEquals(ForbiddenServerException.class, errorFor(new MockResponse().setResponseCode(403)));
        assertEquals(UnknownServerException.class, errorFor(new MockResponse().setResponseCode(500)));
    }

    @Test
    public void unprocessableEntityWithReferralTextIsIncorrectReferralCode() {
        // Only a 422 whose errors text names the missing referral maps to this class; the next
        // test shows that other text stays UnprocessableEntity.
        assertEquals(IncorrectRefferalCodeException.class, errorFor(new MockResponse().setResponseCode(422)
                .setBody("{\"errors\":[\"Referral cannot be found\"]}")));
    }

    @Test
    public void unprocessableEntityWithOtherTextStaysUnprocessable() {
        assertEquals(UnprocessableEntity.class, errorFor(new MockResponse().setResponseCode(422)
                .setBody("{\"errors\":[\"Email is invalid\"]}")));
    }

    /**
     * Returns the class of the cause of the RuntimeException thrown by the blocking call; that
     * cause is where the test finds the mapped exception.
     */
    private Class<?> errorFor(MockResponse response) {
        webServer.enqueue(response);
        try {
            kingschatService.currentUser().toBlocking().first();
        } catch (RuntimeException e) {
            return e.getCause().getClass();
        }
        // fail throws, so the return below it is never reached.
        fail("no error");
        return null;
    }
}
