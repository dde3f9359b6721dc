/*
 * Fills ChooseCountryListAdapter's injected fields. The BaseAdapter injector runs first, then the
 * resources and the layout inflater are taken from their providers. The factory calls this right
 * after constructing an adapter, so both fields are set before the adapter is handed out.
 */
package pl.obrenia.androidsuperuser.presenter.country;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseCountryListAdapter_MembersInjector implements MembersInjector<ChooseCountryListAdapter> {
  private final MembersInjector<BaseAdapter> supertypeInjector;
  private final Provider<Resources> mResourcesProvider;
  private final Provider<LayoutInflater> mInflaterProvider;

  public ChooseCountryListAdapter_MembersInjector(
      MembersInjector<BaseAdapter> supertypeInjector, 
      Provider<Resources> mResourcesProvider, 
      Provider<LayoutInflater> mInflaterProvider) {  
    // Checked only when assertions are enabled; a null provider otherwise fails later, in
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mResourcesProvider != null;
    this.mResourcesProvider = mResourcesProvider;
    assert mInflaterProvider != null;
    this.mInflaterProvider = mInflaterProvider;
  }

  @Override
  public void injectMembers(ChooseCountryListAdapter instance) {
    // A null target is rejected up front with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mResources = mResourcesProvider.get();
    // getView depends on mInflater, so this must run before the adapter renders any rows.
    instance.mInflater = mInflaterProvider.get();
  }

  public static MembersInjector<ChooseCountryListAdapter> create(
      MembersInjector<BaseAdapter> supertypeInjector, 
      Provider<Resources> mResourcesProvider, 
      Provider<LayoutInflater> mInflaterProvider) {  
      return new ChooseCountryListAdapter_MembersInjector(supertypeInjector, mResourcesProvider, mInflaterProvider);
  }
}
