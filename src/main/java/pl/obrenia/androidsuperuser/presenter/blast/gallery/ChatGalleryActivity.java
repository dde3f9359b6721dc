/*
 * Hosts the chat gallery screen. It reads a message id from its launch intent, places a
 * ChatGalleryFragment for that id into R.id.container, and applies a fade window transition on
 * Lollipop and later. It also builds its own dependency component, keeps it in a field and exposes
 * it through the static component(activity) accessor, which child fragments use to build their own
 * components. That accessor depends on inject having run first.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.transition.Fade;
import android.transition.Transition;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;

import static com.google.common.base.Preconditions.checkNotNull;

public class ChatGalleryActivity extends BaseActivity {

    /**
     * Key shared by newIntent and onCreate; the two must agree or the checkNotNull in onCreate
     * fails.
     */
    private static final String EXTRA_MESSAGE_ID = "extra_message_id";

    @Nonnull
    public static Intent newIntent(@Nonnull Context context, @Nonnull String messageId) {
        return new Intent(checkNotNull(context), ChatGalleryActivity.class)
                .putExtra(EXTRA_MESSAGE_ID, checkNotNull(messageId));
    }

    private Component component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard its state.
        if (savedInstanceState == null) {
            // The id was stored as a String extra, and String is Serializable, so it reads back
            // with this cast; a missing extra throws NullPointerException here.
            String messageId = checkNotNull((String) getIntent().getExtras()
                    .getSerializable(EXTRA_MESSAGE_ID));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ChatGalleryFragment.newInstance(messageId))
                    .commit();
        }

        setupTransitionsOnLollipop();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitionsOnLollipop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition fade = new Fade();

            // The status and navigation bar backgrounds are excluded so they stay still instead of
            // fading with the content.
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);

            getWindow().setExitTransition(fade);
            getWindow().setEnterTransition(fade);
        }
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
            @Nonnull ActivityModule activityModule) {

        component = DaggerChatGalleryActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    @Nonnull
    public static Component component(@Nonnull FragmentActivity activity) {
        // Throws ClassCastException for any other activity type, and returns null if inject has
        // not run yet.
        return ((ChatGalleryActivity) activity).component;
    }

    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class, modules = ActivityModule.class)
    @ActivitySingleton
    public interface Component extends BaseActivityComponent {

        void inject(@Nonnull ChatGalleryActivity activity);
    }
}
