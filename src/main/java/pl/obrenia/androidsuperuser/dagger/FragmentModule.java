/*
 * Dagger module tied to a single BaseFragment. It exposes three things scoped to that fragment:
 * the fragment's lifecycle observable, a provider of placeholder names for super users, and a
 * Glide RequestManager.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.res.Resources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.garririx.api.superUser.dao.FollowSuperUsersHelper;

import dagger.Provides;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

@dagger.Module
public class FragmentModule {
    @Nonnull
    private final BaseFragment fragment;

    public FragmentModule(@Nonnull BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    @Nonnull
    LifecycleMainObservable lifecycleMainObservable() {
        return fragment.lifecycleMainObservable();
    }

    @Provides
    @Nonnull
    FollowSuperUsersHelper.SuperUserPlaceholderProvider superUserPlaceholderProvider(@Nonnull final Resources resources) {
        // The anonymous provider captures resources and looks up R.string.super_user_placeholder
        // on every superUserNamePlaceholder() call instead of storing the string once.
        return new FollowSuperUsersHelper.SuperUserPlaceholderProvider() {
            @Nonnull
            @Override
            public String superUserNamePlaceholder() {
                return resources.getString(R.string.super_user_placeholder);
            }
        };
    }

    @Provides
    @Nonnull
    RequestManager provideGlide() {
        // Glide.with(fragment) ties image requests to this fragment's lifecycle, so loads pause
        // and are cleared along with the fragment.
        return Glide.with(fragment);
    }
}
