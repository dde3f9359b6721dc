/*
 * Creates AddAdminsAdapter objects for the dependency graph: get takes an inflater, a Picasso
 * instance and a CounterListener from the stored providers and passes them to the constructor. It
 * then runs the members injector on the new object. Each get call builds a fresh adapter.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins.add_admin;

import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddAdminsAdapter_Factory implements Factory<AddAdminsAdapter> {
  private final MembersInjector<AddAdminsAdapter> membersInjector;
  private final Provider<LayoutInflater> inflaterProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<AddAdminsAdapter.CounterListener> listenerProvider;

  public AddAdminsAdapter_Factory(
      MembersInjector<AddAdminsAdapter> membersInjector,
      Provider<LayoutInflater> inflaterProvider,
      Provider<Picasso> picassoProvider,
      Provider<AddAdminsAdapter.CounterListener> listenerProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null provider goes
    // unnoticed until get is called.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert inflaterProvider != null;
    this.inflaterProvider = inflaterProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public AddAdminsAdapter get() {
    AddAdminsAdapter instance =
        new AddAdminsAdapter(
            inflaterProvider.get(), picassoProvider.get(), listenerProvider.get());
    // Constructor arguments come first; the members injector then fills any injectable fields or
    // methods on the finished instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AddAdminsAdapter> create(
      MembersInjector<AddAdminsAdapter> membersInjector,
      Provider<LayoutInflater> inflaterProvider,
      Provider<Picasso> picassoProvider,
      Provider<AddAdminsAdapter.CounterListener> listenerProvider) {
    return new AddAdminsAdapter_Factory(
        membersInjector, inflaterProvider, picassoProvider, listenerProvider);
  }
}
