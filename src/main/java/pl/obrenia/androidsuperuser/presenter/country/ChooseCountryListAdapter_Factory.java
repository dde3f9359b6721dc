/*
 * Makes ChooseCountryListAdapter instances for Dagger. Each get call builds a new adapter with its
 * no-argument constructor, then lets the members injector fill its resource and inflater fields.
 * create wraps the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.country;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ChooseCountryListAdapter_Factory implements Factory<ChooseCountryListAdapter> {
  private final MembersInjector<ChooseCountryListAdapter> membersInjector;

  public ChooseCountryListAdapter_Factory(MembersInjector<ChooseCountryListAdapter> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ChooseCountryListAdapter get() {  
    // Nothing is cached here: every call returns a fresh adapter, already injected.
    ChooseCountryListAdapter instance = new ChooseCountryListAdapter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChooseCountryListAdapter> create(MembersInjector<ChooseCountryListAdapter> membersInjector) {  
    return new ChooseCountryListAdapter_Factory(membersInjector);
  }
}
