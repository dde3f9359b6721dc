/*
 * Builds BaseModule's own Gson, OkHttp client, Retrofit, ApiService and TransactionService, with
 * the Server pointed at a local MockWebServer and fresh KCPreferences and SuperUserPreferences.
 * One test stores a user token and a page token and checks they travel as X-AUTH-TOKEN and
 * X-SUPER-AUTH-TOKEN, and that a page token passed to transactionWithHeader is the only one sent.
 * The other maps 422, 401 and 500 answers to MessageServerException, UnauthorizedServerException
 * and UnknownServerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garririx.api.Server;
import com.garririx.api.retrofit.exceptions.UnauthorizedServerException;
import com.garririx.api.retrofit.exceptions.UnknownServerException;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.MessageServerException;
import pl.obrenia.androidsuperuser.api.TransactionBody;
import pl.obrenia.androidsuperuser.api.TransactionService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * The API client BaseModule builds: tokens out, errors in.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseModuleTest {
    private final MockWebServer webServer = new MockWebServer();
    private final BaseModule module = new BaseModule();
    private KCPreferences kcPreferences;
    private SuperUserPreferences superUserPreferences;
    private ApiService apiService;
    private TransactionService transactionService;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; webServer.url then gives the matching base
        // address for Server.
        webServer.start(InetAddress.getByName("127.0.0.1"), 0);
        final Context context = RuntimeEnvironment.getApplication();
        final Gson gson = module.provideGson();
        kcPreferences = new KCPreferences(context, gson);
        superUserPreferences = new SuperUserPreferences(context, gson);
        final Server server = new Server(webServer.url("/").toString(), "");
        // The client gets the same preference objects the tests edit, and tokens committed after
        // setUp still appear on requests, so they are read when a request is made.
        final Retrofit retrofit = module.provideRetrofit(gson, server,
                module.provideOkHttpClient(null, server, kcPreferences, superUserPreferences));
        apiService = module.provideApiService(retrofit);
        transactionService = module.provideTransactionService(retrofit);
    }

    @After
    public void tearDown() throws Exception {
        webServer.shutdown();
    }

    @Test
    public void requestsCarryTheUsersAndThePagesTokens() throws Exception {
        kcPreferences.edit().setKcToken("user-token").commit();
        superUserPreferences.edit().setSuperUserToken("page-token").commit();

        // Only su_account_payment is set, and Gson maps it so getSuAccountPayment returns 4900.
        webServer.enqueue(new MockResponse().setBody("{\"su_account_payment\":4900}"));
        assertEquals(4900, apiService.getBootstrap().toBlocking().first().getSuAccountPayment());
        // takeRequest returns requests in arrival order, and each enqueued answer is matched by
        // one call, so this is the bootstrap request.
        RecordedRequest request = webServer.takeRequest();
        assertEquals("user-token", request.getHeader("X-AUTH-TOKEN"));
        assertEquals("page-token", request.getHeader("X-SUPER-AUTH-TOKEN"));

        // A page token the call passes itself (a page paid for before it is chosen) wins.
        webServer.enqueue(new MockResponse().setBody("{}"));
        transactionService.transactionWithHeader(new TransactionBody("cus_1", "card_1", "plan_1"), "new-page-token")
                .toBlocking().first();
        request = webServer.takeRequest();
        // values() lists every header with that name, so a one-element list shows the stored
        // page-token was not sent as well.
        assertEquals(ImmutableList.of("new-page-token"), request.getHeaders().values("X-SUPER-AUTH-TOKEN"));
        // The three constructor arguments are sent as stripe_customer, stripe_source and plan_id,
        // in that order.
        assertEquals("{\"stripe_customer\":\"cus_1\",\"stripe_source\":\"card_1\",\"plan_id\":\"plan_1\"}",
                request.getBody().readUtf8());
    }

    @Test
    public void errorAnswersBecomeExceptions() {
        webServer.enqueue(new MockResponse().setResponseCode(422).setBody("{\"errors\":[\"Name is taken\"]}"));
        // The entry in the 422 body's errors array becomes the exception's text.
        final Throwable message = errorOf(apiService.superUserAccount());
        assertTrue(message instanceof MessageServerException);
        assertEquals("Name is taken", ((MessageServerException) message).getText());

        // Screens act on 401 whatever the body says; an error without a message is unknown.
        webServer.enqueue(new MockResponse().setResponseCode(401).setBody("{\"errors\":[\"Token expired\"]}"));
        // A 401 gives UnauthorizedServerException even though its body has a message like the
        // 422's.
        assertTrue(errorOf(apiService.superUserAccount()) instanceof UnauthorizedServerException);
        webServer.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        assertTrue(errorOf(apiService.superUserAccount()) instanceof UnknownServerException);
    }

    /**
     * materialize turns the error into a Notification item, so first() returns it instead of
     * throwing; getThrowable is null if the call succeeded.
     */
    private static Throwable errorOf(Observable<?> observable) {
        return observable.materialize().toBlocking().first().getThrowable();
    }
}
