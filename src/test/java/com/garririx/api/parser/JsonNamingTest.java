/*
 * Runs the REST service against a local MockWebServer and checks JSON key naming in both
 * directions. One test reads back the body the service sends; the other feeds in a canned body and
 * reads the parsed model. Each test gets a fresh server in setUp, and tearDown shuts it down.
 */
package com.garririx.api.parser;

import android.app.Application;

import com.qualarel.garririx.dagger.RestClients;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.garririx.model.SuperUsersResponse;
import com.garririx.api.model.InvitationsRequest;
import com.garririx.api.retrofit.KingschatService;
import com.google.common.collect.ImmutableList;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

/**
 * JSON keys are snake case without the Android "m" prefix, in requests and in responses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonNamingTest {
    private final MockWebServer webServer = new MockWebServer();
    private KingschatService kingschatService;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        webServer.start(InetAddress.getByName("127.0.0.1"), 0);
        kingschatService = new RestClients(webServer).kingschatService();
    }

    @After
    public void tearDown() throws Exception {
        webServer.shutdown();
    }

    @Test
    public void requestKeysAreSnakeCaseWithoutMPrefix() throws Exception {
        // The call only needs to complete; the test looks at the request that was sent.
        webServer.enqueue(new MockResponse().setBody("{}"));

        // toBlocking().first() waits for the reply, so the request is recorded before takeRequest
        // reads it.
        kingschatService.sendPhoneContactInvitations(new InvitationsRequest(ImmutableList.of(
                new InvitationsRequest.Invitation("Ann", "raw-7", "+48500100200")))).toBlocking().first();

        final JsonObject invitation = new JsonParser().parse(webServer.takeRequest().getBody().readUtf8())
                .getAsJsonObject().getAsJsonArray("invitations").get(0).getAsJsonObject();
        assertEquals("Ann", invitation.get("name").getAsString());
        // The second constructor argument is sent under out_id.
        assertEquals("raw-7", invitation.get("out_id").getAsString());
        assertEquals("+48500100200", invitation.get("phone_number").getAsString());
    }

    @Test
    public void responseSnakeCaseKeysFillCamelCaseFields() throws Exception {
        // One super user and page 3, all under snake case keys.
        webServer.enqueue(new MockResponse().setBody("{\"superusers\":[{\"id\":\"su-1\",\"name\":\"Bakery\","
                + "\"account_type\":\"business\",\"followers_count\":42,\"avatar_url\":\"http://a/1.png\"}],\"page\":3}"));

        final SuperUsersResponse response = kingschatService.superUsers(20, 3).toBlocking().first();

        final SuperUser superUser = response.superusers().get(0);
        assertEquals(3, response.page());
        assertEquals("business", superUser.accountType());
        assertEquals(42, superUser.followersCount());
        assertEquals("http://a/1.png", superUser.avatarUrl());
        // superUsers(20, 3) becomes the limit and page query parameters, in that order.
        assertEquals("/api/v1/superusers/search?limit=20&page=3", webServer.takeRequest().getPath());
    }
}
