/*
 * Hosts a CreateFeedFragment in a plain frame layout and owns the activity-scoped Dagger
 * component. On a fresh start it reads an optional "selected_draft" extra and picks the draft or
 * blank fragment. inject builds the component from the application component and ActivityModule.
 * The static component() accessor then lets the fragment reach it.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.garririx.api.timeline.dao.TimelineDao;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;

public class CreateFeedActivity extends BaseActivity {
    private static final String TAG_FRAGMENT = "create_feed_fragment";

    private Component component;
    private CreateFeedFragment mFragment;

    @Nonnull
    public static Intent newIntent(Context context) {
        return new Intent(context, CreateFeedActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);

        // Only on a fresh start: after a restore, the fragment manager brings back the tagged
        // fragment itself, and committing again would replace it with a new one. In that case
        // mFragment stays null.
        if (savedInstanceState == null) {
            final String selectedDraft = getIntent().getStringExtra("selected_draft");
            final FragmentManager fm = getSupportFragmentManager();
            mFragment = (selectedDraft == null) ? CreateFeedFragment.newInstance() : CreateFeedFragment.newInstance(selectedDraft);
            fm.beginTransaction()
                    .replace(R.id.container,
                            mFragment,
                            TAG_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // back press is ignored
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent, @Nonnull ActivityModule activityModule) {
        // The component is stored before it is returned, and component(activity) later reads that
        // field; until inject runs, that accessor returns null.
        component = DaggerCreateFeedActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    @Nonnull
    public static Component component(@Nonnull FragmentActivity activity) {
        // Precondition: the activity must be a CreateFeedActivity, or the cast throws
        // ClassCastException.
        return ((CreateFeedActivity) activity).component;
    }

    @ActivitySingleton
    @dagger.Component(
            dependencies = MainApplication.ApplicationComponent.class,
            modules = ActivityModule.class
    )
    public interface Component extends BaseActivityComponent {
        /**
         * Exposes the scoped AmazonHelper binding to code that holds this component, for example
         * through component(activity).
         */
        TimelineDao.AmazonHelper amazonHelper();

        void inject(@Nonnull CreateFeedActivity activity);
    }
}
