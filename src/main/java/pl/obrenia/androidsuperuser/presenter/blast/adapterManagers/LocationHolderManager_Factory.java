/*
 * Dagger factory that builds a LocationHolderManager, taking its Picasso instance from the
 * provider on each get call. The assert in the constructor checks only when Java assertions are
 * enabled.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationHolderManager_Factory implements Factory<LocationHolderManager> {
  private final Provider<Picasso> picassoProvider;

  public LocationHolderManager_Factory(Provider<Picasso> picassoProvider) {  
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public LocationHolderManager get() {  
    // Each call makes a new manager with whatever Picasso the provider returns.
    return new LocationHolderManager(picassoProvider.get());
  }

  public static Factory<LocationHolderManager> create(Provider<Picasso> picassoProvider) {  
    return new LocationHolderManager_Factory(picassoProvider);
  }
}
