/*
 * Declares the per-screen Dagger bindings, each built from the single BaseActivity passed to the
 * constructor. They cover the activity as a qualified Context, its resources, inflater and
 * input-method service, one PermissionsGrant, and four system typefaces. Only the PermissionsGrant
 * carries a scope; every other provider runs again on each request.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.qualarel.garririx.dagger.ActivitySingleton;
import com.qualarel.permissions.PermissionsGrant;

import dagger.Provides;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.permissions.PermissionsGrantImpl;

/**
 * Objects tied to one screen; BaseActivity builds one per activity and hands it to inject().
 */
@dagger.Module
public class ActivityModule {
    @Nonnull
    private final BaseActivity activity;

    /**
     * Every provider reads this one activity, so a module serves exactly one screen.
     */
    public ActivityModule(@Nonnull BaseActivity activity) {
        this.activity = activity;
    }

    @Provides
    @Nonnull
    @ForActivity
    Context provideActivityContext() {
        return activity;
    }

    @Provides
    @Nonnull
    Resources provideResources() {
        return activity.getResources();
    }

    @Provides
    @Nonnull
    LayoutInflater provideLayoutInflater() {
        return activity.getLayoutInflater();
    }

    /**
     * One per screen, so the results BaseActivity forwards reach the instance the screen asked
     * through.
     */
    @Provides
    @Nonnull
    @ActivitySingleton
    PermissionsGrant providePermissionsGrant() {
        return new PermissionsGrantImpl(activity);
    }

    @Provides
    @Nonnull
    InputMethodManager provideInputMethodManager() {
        // getSystemService returns Object, hence the cast.
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // The Roboto faces are the platform's sans-serif family in its weights.
    @Provides
    @Nonnull
    @RobotoLight
    Typeface provideRobotoLight() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    @Provides
    @Nonnull
    @RobotoRegular
    Typeface provideRobotoRegular() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    @Provides
    @Nonnull
    @RobotoMedium
    Typeface provideRobotoMedium() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    @Provides
    @Nonnull
    @RobotoBold
    Typeface provideRobotoBold() {
        // Bold uses the plain sans-serif family with the BOLD style, not a separate family name
        // like the other three weights.
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
