package testsupport;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import pl.obrenia.androidsuperuser.BindHelper;
import standin.LoginServiceStandIn;
import standin.StandInServer;

/**
 * The stand-in server and the companion app's login service, as the tests and the start command use
 * them. The app reads the server's address when MainApplication is created, which Robolectric does
 * before a test's @Before: so a test class calls server() in @BeforeClass and fresh() in @Before.
 */
public final class StandIn {

    /** The certificate that the app and its companion app are signed with. */
    public static final Signature APP_KEY = new Signature("0a0b0c");

    private static StandInServer server;

    private StandIn() {
    }

    /** The one running server (started on first use), its address in the app's setting. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * The server back in its first state, and no snackbar of an earlier test current: the support
     * library shows one snackbar at a time, through one manager that outlives the tests of a JVM.
     */
    public static StandInServer fresh() {
        server().reset();
        try {
            ReflectionHelpers.setStaticField(Class.forName("android.support.design.widget.SnackbarManager"),
                    "sSnackbarManager", null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * The server back in its first state, the companion app signed in as its user, and that user's
     * first page paid for (as only a test may make it).
     */
    public static JsonObject freshPaidPage() {
        final StandInServer server = fresh();
        installCompanionApp(server.user());
        final JsonObject page = server.pagesOf(server.user()).get(0);
        page.addProperty("paid_account", true);
        return page;
    }

    /**
     * Installs the companion chat app's login service, signed in as the given user of the server.
     * The companion app is signed with the app's own certificate, as the app requires.
     */
    public static void installCompanionApp(JsonObject user) {
        final Application application = RuntimeEnvironment.getApplication();
        final ShadowPackageManager packageManager = Shadows.shadowOf(application.getPackageManager());
        packageManager.addServiceIfNotPresent(LoginServiceStandIn.COMPONENT);
        packageManager.getInternalMutablePackageInfo(application.getPackageName()).signatures = new Signature[]{APP_KEY};
        packageManager.getInternalMutablePackageInfo(LoginServiceStandIn.COMPONENT.getPackageName()).signatures =
                new Signature[]{APP_KEY};
        packageManager.addIntentFilterForService(LoginServiceStandIn.COMPONENT,
                new IntentFilter(BindHelper.ACTION_LOGIN_SERVICE));
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BindHelper.ACTION_LOGIN_SERVICE).setComponent(LoginServiceStandIn.COMPONENT),
                LoginServiceStandIn.COMPONENT, new LoginServiceStandIn(user));
    }
}
