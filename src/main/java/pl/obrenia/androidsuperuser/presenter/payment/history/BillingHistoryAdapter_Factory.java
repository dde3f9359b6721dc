/*
 * Creates BillingHistoryAdapter instances for Dagger. get takes a fresh LayoutInflater, Picasso
 * and Resources from their providers, calls the constructor, then runs the members injector on the
 * new object. create is the static entry that wraps the four dependencies in a factory.
 */
package pl.obrenia.androidsuperuser.presenter.payment.history;

import android.content.res.Resources;
import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingHistoryAdapter_Factory implements Factory<BillingHistoryAdapter> {
  private final MembersInjector<BillingHistoryAdapter> membersInjector;
  private final Provider<LayoutInflater> inflaterProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<Resources> resourcesProvider;

  public BillingHistoryAdapter_Factory(MembersInjector<BillingHistoryAdapter> membersInjector,
      Provider<LayoutInflater> inflaterProvider, Provider<Picasso> picassoProvider,
      Provider<Resources> resourcesProvider) {
    // These asserts only run with assertions enabled; otherwise a null provider is stored and
    // fails later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert inflaterProvider != null;
    this.inflaterProvider = inflaterProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public BillingHistoryAdapter get() {
    // Each get builds a new adapter and does no caching. Any scoping is applied around this
    // factory.
    BillingHistoryAdapter instance =
        new BillingHistoryAdapter(inflaterProvider.get(), picassoProvider.get(), resourcesProvider.get());
    // Member injection runs after construction, so it applies to the fully constructed adapter.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BillingHistoryAdapter> create(
      MembersInjector<BillingHistoryAdapter> membersInjector,
      Provider<LayoutInflater> inflaterProvider,
      Provider<Picasso> picassoProvider,
      Provider<Resources> resourcesProvider) {
    return new BillingHistoryAdapter_Factory(
        membersInjector, inflaterProvider, picassoProvider, resourcesProvider);
  }
}
