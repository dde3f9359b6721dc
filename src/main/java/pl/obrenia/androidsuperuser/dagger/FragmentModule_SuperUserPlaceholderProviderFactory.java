/*
 * Connects FragmentModule.superUserPlaceholderProvider to Dagger's Factory interface. get()
 * fetches Resources from the injected provider, passes them to the module and returns the
 * resulting placeholder provider. A null result becomes an exception.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.res.Resources;

import com.garririx.api.superUser.dao.FollowSuperUsersHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentModule_SuperUserPlaceholderProviderFactory
        implements Factory<FollowSuperUsersHelper.SuperUserPlaceholderProvider> {
    private final FragmentModule module;
    private final Provider<Resources> resourcesProvider;

    public FragmentModule_SuperUserPlaceholderProviderFactory(FragmentModule module,
                                                              Provider<Resources> resourcesProvider) {
        // These asserts only check when Java assertions are enabled. With assertions off, a null
        // module or provider fails later inside get().
        assert module != null;
        this.module = module;
        assert resourcesProvider != null;
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public FollowSuperUsersHelper.SuperUserPlaceholderProvider get() {
        // Each get() builds a new anonymous placeholder provider through the module, so separate
        // injections do not share an instance unless a scoping wrapper caches it.
        final FollowSuperUsersHelper.SuperUserPlaceholderProvider provided =
                module.superUserPlaceholderProvider(resourcesProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<FollowSuperUsersHelper.SuperUserPlaceholderProvider> create(FragmentModule module,
                                                                                      Provider<Resources> resourcesProvider) {
        return new FragmentModule_SuperUserPlaceholderProviderFactory(module, resourcesProvider);
    }
}
