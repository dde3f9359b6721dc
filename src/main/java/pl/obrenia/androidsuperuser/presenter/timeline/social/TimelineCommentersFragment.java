/*
 * Configures the shared active-users fragment for a post's commenters. newInstance stores the post
 * id in the fragment arguments. The overridden hooks supply the toolbar title and the presenter's
 * commenters list, progress flag and error streams. inject builds a fragment-scoped Dagger
 * component on top of the host TimelineCommentersActivity's component, so this fragment only works
 * inside that activity, after the activity has injected itself.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garririx.api.model.UserType;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;

import rx.Observable;

public class TimelineCommentersFragment extends TimelineBaseActiveUsersFragment {

    @Nonnull
    public static TimelineBaseActiveUsersFragment newInstance(@Nonnull String postId) {
        TimelineBaseActiveUsersFragment fragment = new TimelineCommentersFragment();
        Bundle args = new Bundle();
        // The id goes into the arguments bundle rather than a field, so it is still there when the
        // system recreates the fragment; a null id throws before the bundle is attached.
        args.putString(KEY_POST_ID, Preconditions.checkNotNull(postId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nonnull
    protected String getToolbarTitle() {
        return getString(R.string.social_active_users_commented_by);
    }

    @Override
    @Nonnull
    protected Observable<List<UserType>> getObservable() {
        // mPresenter is inherited, and these three getters all dereference it, so it must be set
        // before any of them is called.
        return mPresenter.commenters();
    }

    @Override
    @Nonnull
    protected Observable<Boolean> getProgressObservable() {
        return mPresenter.commentsProgress();
    }

    @Override
    @Nonnull
    protected Observable<Throwable> getErrorObservable() {
        return mPresenter.commentersError();
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // The cast inside TimelineCommentersActivity.component makes this throw ClassCastException
        // under any other host activity. The modules are created fresh on each call.
        Component component =
                DaggerTimelineCommentersFragment_Component.builder()
                        .component(TimelineCommentersActivity.component(activity))
                        .fragmentModule(new FragmentModule(this))
                        .userAvatarClickListenerModule(new UserAvatarClickListenerModule())
                        .build();
        component.inject(this);
    }

    /**
     * Reaches activity-level bindings only through the dependency interface, which in Dagger
     * exposes just that interface's provision methods.
     */
    @FragmentSingleton
    @dagger.Component(dependencies = TimelineCommentersActivity.Component.class,
            modules = {
                    FragmentModule.class,
                    UserAvatarClickListenerModule.class
            }
    )
    interface Component {

        void inject(@Nonnull TimelineCommentersFragment instance);

    }

}
