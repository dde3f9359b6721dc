/*
 * Hosts a full-screen gallery for one post. newIntent packs a post id and a start position into
 * the launch intent, and onCreate reads them back to put a TimelineGalleryFragment into the
 * container. inject builds an activity-scoped Dagger component and stores it, and fragments reach
 * it through the static component(activity) accessor. That accessor returns null until inject has
 * run on the activity.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;

public class TimelineGalleryActivity extends BaseActivity {

    /**
     * Public key for the page to open first. POST_ID stays private, so within this class only
     * newIntent writes the post id.
     */
    public static final String START_POSITION = "start_position";
    private static final String POST_ID = "post_id";
    private static final String ACTION_FEED_GALLERY = "com.qualarel.garririx.ACTION_FEED_GALLERY";

    private Component component;

    /**
     * onCreate reads both extras back under these same keys, so any other way of starting the
     * activity must use them too.
     */
    @Nonnull
    public static Intent newIntent(@Nonnull String postId, int startPosition, Context context) {
        return new Intent(context, TimelineGalleryActivity.class)
                .putExtra(POST_ID, postId)
                .putExtra(START_POSITION, startPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);

        // getExtras() is null for an intent without extras, so starting the activity without
        // newIntent fails here; a missing START_POSITION reads as 0.
        final Bundle extras = getIntent().getExtras();
        final int startPosition = extras.getInt(START_POSITION);
        final String postId = extras.getString(POST_ID);

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, TimelineGalleryFragment.newInstance(postId, startPosition))
                    .commit();
        }
    }

    /**
     * A plain cast that throws ClassCastException if the caller's activity is some other class.
     */
    @Nonnull
    public static TimelineGalleryActivity fromActivity(FragmentActivity activity) {
        return ((TimelineGalleryActivity) activity);
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(
            @Nonnull MainApplication.ApplicationComponent applicationComponent,
            @Nonnull ActivityModule activityModule) {
        // Kept in the field so that component(activity) can hand it to fragments, and also
        // returned as a BaseActivityComponent.
        component = DaggerTimelineGalleryActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    @Nonnull
    public static Component component(@Nonnull FragmentActivity activity) {
        return ((TimelineGalleryActivity) activity).component;
    }

    /**
     * The ApplicationComponent supplies app-wide bindings and ActivityModule supplies activity
     * bindings. The two provision methods expose presenter collaborators to components that depend
     * on this one.
     */
    @dagger.Component(
            dependencies = MainApplication.ApplicationComponent.class,
            modules = ActivityModule.class
    )
    @ActivitySingleton
    public static interface Component extends BaseActivityComponent {
        TimelineGalleryPresenter.GalleryScanner galleryScanner();

        TimelineGalleryPresenter.FileObservableProvider fileObservableProvider();

        void inject(@Nonnull TimelineGalleryActivity timelineGalleryActivity);
    }
}
