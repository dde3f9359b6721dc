/*
 * Provides a SpinnerAdapter by calling the module's provideSpinnerAdapter with Resources from the
 * injected provider. A null from the module is rejected with a NullPointerException rather than
 * returned, so a consumer of this factory always gets an adapter or an exception.
 */
package pl.obrenia.androidsuperuser.presenter.insights;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.helper.SpinnerAdapter;

public final class InsightsFragment$Module_ProvideSpinnerAdapterFactory
    implements Factory<SpinnerAdapter> {
  private final InsightsFragment.Module module;

  private final Provider<Resources> resourcesProvider;

  public InsightsFragment$Module_ProvideSpinnerAdapterFactory(
      InsightsFragment.Module module, Provider<Resources> resourcesProvider) {
    assert module != null;
    this.module = module;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public SpinnerAdapter get() {
    // Resources are fetched on each call, and the module builds a fresh SpinnerAdapter with the
    // fragment's current context each time.
    SpinnerAdapter provided = module.provideSpinnerAdapter(resourcesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static equivalent of the constructor, returned as the Factory interface.
   */
  public static Factory<SpinnerAdapter> create(
      InsightsFragment.Module module, Provider<Resources> resourcesProvider) {
    return new InsightsFragment$Module_ProvideSpinnerAdapterFactory(module, resourcesProvider);
  }
}
