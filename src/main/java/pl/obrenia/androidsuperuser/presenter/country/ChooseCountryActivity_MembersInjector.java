/*
 * Fills ChooseCountryActivity's injected fields. It first runs the BaseActivity injector for the
 * inherited fields, then takes the adapter, country helper and resources from their providers and
 * assigns them. create is a static shortcut to the constructor. Each injectMembers call asks every
 * provider again, so whether instances are shared depends on how those providers are scoped.
 */
package pl.obrenia.androidsuperuser.presenter.country;

import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryHelper;

public final class ChooseCountryActivity_MembersInjector implements MembersInjector<ChooseCountryActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ChooseCountryListAdapter> mAdapterProvider;
  private final Provider<CountryHelper> mCountryHelperProvider;
  private final Provider<Resources> mResourcesProvider;

  public ChooseCountryActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector, 
      Provider<ChooseCountryListAdapter> mAdapterProvider, 
      Provider<CountryHelper> mCountryHelperProvider, 
      Provider<Resources> mResourcesProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // accepted here and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
    assert mCountryHelperProvider != null;
    this.mCountryHelperProvider = mCountryHelperProvider;
    assert mResourcesProvider != null;
    this.mResourcesProvider = mResourcesProvider;
  }

  @Override
  public void injectMembers(ChooseCountryActivity instance) {
    // A null target fails at once with a clear message instead of failing inside the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass's own fields.
    supertypeInjector.injectMembers(instance);
    instance.mAdapter = mAdapterProvider.get();
    instance.mCountryHelper = mCountryHelperProvider.get();
    instance.mResources = mResourcesProvider.get();
  }

  public static MembersInjector<ChooseCountryActivity> create(
      MembersInjector<BaseActivity> supertypeInjector, 
      Provider<ChooseCountryListAdapter> mAdapterProvider, 
      Provider<CountryHelper> mCountryHelperProvider, 
      Provider<Resources> mResourcesProvider) {  
      return new ChooseCountryActivity_MembersInjector(supertypeInjector, mAdapterProvider, mCountryHelperProvider, mResourcesProvider);
  }
}
