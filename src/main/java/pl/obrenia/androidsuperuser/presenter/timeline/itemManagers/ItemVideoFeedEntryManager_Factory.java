/*
 * Builds ItemVideoFeedEntryManager for dependency injection from four providers. Each get() asks
 * every provider again and constructs a new manager, so whether the context, resources, Picasso
 * and preferences are shared depends on the providers' own scoping.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.content.Context;
import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

public final class ItemVideoFeedEntryManager_Factory implements Factory<ItemVideoFeedEntryManager> {
  private final Provider<Context> contextProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public ItemVideoFeedEntryManager_Factory(
      Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider,
      Provider<Picasso> picassoProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    // These null checks only run when Java assertions are enabled; otherwise a null provider fails
    // later, at get().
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
  public ItemVideoFeedEntryManager get() {
    return new ItemVideoFeedEntryManager(
        contextProvider.get(),
        resourcesProvider.get(),
        picassoProvider.get(),
        superUserPreferencesProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returned as the Factory interface.
   */
  public static Factory<ItemVideoFeedEntryManager> create(
      Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider,
      Provider<Picasso> picassoProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    return new ItemVideoFeedEntryManager_Factory(
        contextProvider, resourcesProvider, picassoProvider, superUserPreferencesProvider);
  }
}
