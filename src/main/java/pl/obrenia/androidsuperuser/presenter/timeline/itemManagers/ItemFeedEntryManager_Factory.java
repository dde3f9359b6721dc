/*
 * Creates an `ItemFeedEntryManager` for the dependency graph from four providers: context,
 * resources, `Picasso` and preferences. Each `get` call pulls a fresh value from every provider
 * and constructs a new manager with them.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.content.Context;
import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

/**
 * Acts as the `Factory` for the manager, and is final.
 */
public final class ItemFeedEntryManager_Factory implements Factory<ItemFeedEntryManager> {
    private final Provider<Context> contextProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<Picasso> picassoProvider;
    private final Provider<SuperUserPreferences> superUserPreferencesProvider;

    public ItemFeedEntryManager_Factory(Provider<Context> contextProvider, Provider<Resources> resourcesProvider, Provider<Picasso> picassoProvider, Provider<SuperUserPreferences> superUserPreferencesProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and fails later, in `get`.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert resourcesProvider != null;
        this.resourcesProvider = resourcesProvider;
        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
        assert superUserPreferencesProvider != null;
        this.superUserPreferencesProvider = superUserPreferencesProvider;
    }

    @Override
    public ItemFeedEntryManager get() {
        // Returns a new instance on every call. Any reuse of one instance depends on how this
        // factory is wrapped.
        return new ItemFeedEntryManager(contextProvider.get(), resourcesProvider.get(), picassoProvider.get(), superUserPreferencesProvider.get());
    }

    /**
     * A static entry point that does the same as the constructor, returned under the `Factory`
     * interface type.
     */
    public static Factory<ItemFeedEntryManager> create(Provider<Context> contextProvider, Provider<Resources> resourcesProvider, Provider<Picasso> picassoProvider, Provider<SuperUserPreferences> superUserPreferencesProvider) {
    return new ItemFeedEntryManager_Factory(contextProvider, resourcesProvider, picassoProvider, superUserPreferencesProvider);
  }
}
