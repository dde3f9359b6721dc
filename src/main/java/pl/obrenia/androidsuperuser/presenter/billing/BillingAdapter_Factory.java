/*
 * Builds a BillingAdapter on each get() call: it takes a fresh value from each of four providers,
 * passes them to the adapter's constructor, and then runs the members injector on the new
 * instance. Field injection therefore happens only after construction. The static create method
 * wraps the same five collaborators into a factory, and the constructor asserts that none of them
 * is null.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import android.content.res.Resources;
import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingAdapter_Factory implements Factory<BillingAdapter> {
  private final MembersInjector<BillingAdapter> membersInjector;
  private final Provider<LayoutInflater> inflaterProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<BillingAdapter.Listener> listenerProvider;

  public BillingAdapter_Factory(
      MembersInjector<BillingAdapter> membersInjector,
      Provider<LayoutInflater> inflaterProvider,
      Provider<Picasso> picassoProvider,
      Provider<Resources> resourcesProvider,
      Provider<BillingAdapter.Listener> listenerProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert inflaterProvider != null;
    this.inflaterProvider = inflaterProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public BillingAdapter get() {    
    // The provider order here must match the adapter constructor's parameter order: inflater,
    // Picasso, resources, listener.
    BillingAdapter instance = new BillingAdapter(
        inflaterProvider.get(), picassoProvider.get(), resourcesProvider.get(), listenerProvider.get());
    // Fields filled by the members injector are still unset while the constructor runs, because
    // injection starts only once the object exists.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BillingAdapter> create(
      MembersInjector<BillingAdapter> membersInjector,
      Provider<LayoutInflater> inflaterProvider,
      Provider<Picasso> picassoProvider,
      Provider<Resources> resourcesProvider,
      Provider<BillingAdapter.Listener> listenerProvider) {  
    return new BillingAdapter_Factory(membersInjector, inflaterProvider, picassoProvider, resourcesProvider, listenerProvider);
  }
}
