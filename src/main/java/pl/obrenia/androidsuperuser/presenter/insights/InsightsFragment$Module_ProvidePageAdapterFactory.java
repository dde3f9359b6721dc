/*
 * Provides an InsightsPageAdapter by calling the module's providePageAdapter with Resources taken
 * from the injected provider. A null result from the module is turned into an immediate
 * NullPointerException, so injected fields never receive null from this factory.
 */
package pl.obrenia.androidsuperuser.presenter.insights;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsightsFragment$Module_ProvidePageAdapterFactory
    implements Factory<InsightsPageAdapter> {
  private final InsightsFragment.Module module;

  private final Provider<Resources> resourcesProvider;

  public InsightsFragment$Module_ProvidePageAdapterFactory(
      InsightsFragment.Module module, Provider<Resources> resourcesProvider) {
    assert module != null;
    this.module = module;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public InsightsPageAdapter get() {
    // Resources are requested on every call, and the module method constructs a new adapter each
    // time, so nothing here is shared between calls.
    InsightsPageAdapter provided = module.providePageAdapter(resourcesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static equivalent of the constructor; the component uses it when wiring the page adapter
   * chain.
   */
  public static Factory<InsightsPageAdapter> create(
      InsightsFragment.Module module, Provider<Resources> resourcesProvider) {
    return new InsightsFragment$Module_ProvidePageAdapterFactory(module, resourcesProvider);
  }
}
