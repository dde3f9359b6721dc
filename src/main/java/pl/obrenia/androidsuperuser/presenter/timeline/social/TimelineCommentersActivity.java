/*
 * Launch point and dependency graph for the screen that lists a post's commenters. newIntent packs
 * the post id and the commenters type into an intent. inject builds this activity's Dagger
 * component from the application component and an activity module, injects the activity and keeps
 * the component. TimelineCommentersFragment later reads that component through the static accessor
 * to build its own graph, so the activity must inject before its fragment does.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;

public class TimelineCommentersActivity extends TimelineBaseActiveUsersActivity {

    /**
     * Set only by inject, so it stays null until inject has run.
     */
    private Component component;

    @Nonnull
    public static Intent newIntent(@Nonnull Context context,
                                   @Nonnull String postId) {
        // Builds the launch intent. A null postId throws here, before any extra is written.
        return new Intent(context, TimelineCommentersActivity.class)
                .putExtra(EXTRA_POST_ID, Preconditions.checkNotNull(postId))
                .putExtra(EXTRA_TYPE, TYPE_COMMENTERS);
    }

    @Nonnull
    @Override
    public BaseActivity.BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
                                                     @Nonnull ActivityModule activityModule) {
        // Each call builds a new graph and overwrites the field, so fragments see whichever
        // component was built last.
        component = DaggerTimelineCommentersActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    @Nonnull
    public static Component component(@Nonnull FragmentActivity activity) {
        // Throws ClassCastException if another activity class is passed, and returns null if
        // inject has not run yet.
        return ((TimelineCommentersActivity) activity).component;
    }

    /**
     * Activity-scoped graph. It extends the base component type so that inject can return it, and
     * the commenters fragment's component depends on it.
     */
    @ActivitySingleton
    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class,
            modules = {
                    ActivityModule.class
            }
    )
    public interface Component extends BaseActivity.BaseActivityComponent {

        void inject(@Nonnull TimelineCommentersActivity instance);

    }

}
