/*
 * Fills InsightsFragment's injected pageAdapter and presenter fields from providers. First it lets
 * the supertype injector handle BaseNavigationFragment's members. create is a static equivalent of
 * the constructor used by the component.
 */
package pl.obrenia.androidsuperuser.presenter.insights;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;

public final class InsightsFragment_MembersInjector implements MembersInjector<InsightsFragment> {
  private final MembersInjector<BaseNavigationFragment> supertypeInjector;
  private final Provider<InsightsPageAdapter> pageAdapterProvider;
  private final Provider<InsightsPresenter> presenterProvider;

  public InsightsFragment_MembersInjector(
      MembersInjector<BaseNavigationFragment> supertypeInjector,
      Provider<InsightsPageAdapter> pageAdapterProvider,
      Provider<InsightsPresenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert pageAdapterProvider != null;
    this.pageAdapterProvider = pageAdapterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(InsightsFragment instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so superclass members are set before this class's fields.
    supertypeInjector.injectMembers(instance);
    // The fields are assigned directly, which requires them to be visible from this package. Each
    // call takes new values from the providers.
    instance.pageAdapter = pageAdapterProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<InsightsFragment> create(
      MembersInjector<BaseNavigationFragment> supertypeInjector,
      Provider<InsightsPageAdapter> pageAdapterProvider,
      Provider<InsightsPresenter> presenterProvider) {
    return new InsightsFragment_MembersInjector(
        supertypeInjector, pageAdapterProvider, presenterProvider);
  }
}
