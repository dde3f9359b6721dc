/*
 * Opens and hosts the single-post screen. newIntent puts the post id into the intent, and onCreate
 * reads it back and adds TimelineSinglePostFragment on first creation only. inject builds this
 * activity's component and stores it. The fragment later fetches that component through
 * component() to build its own graph, so inject must run before the fragment injects itself.
 * hideKeyboard is called from the fragment.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.common.base.Preconditions;
import com.qualarel.garririx.dagger.ActivitySingleton;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;

/**
 * Hosts TimelineSinglePostFragment for one post and owns the component that the fragment reaches
 * through component().
 */
public class TimelineSinglePostActivity extends BaseActivity {

    /**
     * newIntent and onCreate use the same key to write and read the id.
     */
    private static final String EXTRA_POST_ID = "post_id";

    @Inject
    InputMethodManager mInputMethodManager;

    /**
     * Written in inject and read by component(); it stays null until inject runs.
     */
    private Component component;

    @Nonnull
    public static Intent newIntent(@Nonnull String postId, @Nonnull Context context) {
        return new Intent(context, TimelineSinglePostActivity.class)
                .putExtra(EXTRA_POST_ID, Preconditions.checkNotNull(postId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // replace puts the fragment into R.id.container; the id extra is checked for null
            // before the fragment is created.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, TimelineSinglePostFragment.newInstance(
                            Preconditions.checkNotNull(getIntent().getStringExtra(EXTRA_POST_ID))))
                    .commit();
        }
    }

    /**
     * Called by the fragment when the presenter's hideKeyboardSubject emits; the view's window
     * token picks the window whose soft keyboard is hidden.
     */
    void hideKeyboard(@Nonnull View view) {
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
                                        @Nonnull ActivityModule activityModule) {
        // Builds the component from the application component and the activity module, injects
        // this activity (the input method manager), keeps it for component() and returns it to the
        // base class.
        component = DaggerTimelineSinglePostActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    /**
     * Throws ClassCastException for any other activity; null until inject has run.
     */
    @Nonnull
    public static Component component(@Nonnull FragmentActivity activity) {
        return ((TimelineSinglePostActivity) activity).component;
    }

    /**
     * Scoped with ActivitySingleton; it depends on the application component and adds
     * ActivityModule.
     */
    @ActivitySingleton
    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class, modules = ActivityModule.class)
    public interface Component extends BaseActivityComponent {
        void inject(@Nonnull TimelineSinglePostActivity activity);
    }
}
