/*
 * Stand-in for the companion chat app's login service, a sign-in service that cannot be had: a bound
 * service whose binder hands back the user that the stand-in server knows as signed in (name, token,
 * avatar, email, jid), and none after the user has signed out. The tests and the start command
 * register it, under Robolectric, as the service that the app's BindHelper finds and binds.
 */
package standin;

import android.content.ComponentName;

import com.google.gson.JsonObject;
import com.qualarel.garririx.services.loginservice.LoginServiceInterface;
import com.qualarel.garririx.services.loginservice.UserInfo;

public class LoginServiceStandIn extends LoginServiceInterface.Stub {

    /** Where the companion app's service stands. */
    public static final ComponentName COMPONENT =
            new ComponentName("standin.chat", "standin.chat.LoginService");

    private final JsonObject user;

    public LoginServiceStandIn(JsonObject user) {
        this.user = user;
    }

    /** The signed-in user, or none once the server has ended the session (a signed-out companion app). */
    @Override
    public UserInfo getUserInfo() {
        if (user.get("token").getAsString().isEmpty()) {
            return null;
        }
        return new UserInfo(user.get("name").getAsString(),
                user.get("token").getAsString(),
                user.getAsJsonObject("avatar").get("url").getAsString(),
                user.get("email").getAsString(),
                user.get("jid").getAsString());
    }
}
