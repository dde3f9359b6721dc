package pl.obrenia.androidsuperuser.content;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.dagger.ForApplication;

/**
 * Backs the "app" preference file, for settings of the app rather than of the signed-in user.
 */
@Singleton
public class AppPreferences {

    private static final String PREFERENCES_NAME = "app";

    private final SharedPreferences preferences;

    @Inject
    public AppPreferences(@ForApplication Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
