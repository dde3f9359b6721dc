/*
 * Fills the injectable fields of an AddAdminsListActivity. injectMembers first lets the
 * BaseActivity injector fill the base class, then takes the adapter, presenter, resources and
 * activity context from their providers and assigns them straight to the activity's
 * package-private fields. Each call asks every provider again, so whether instances are shared
 * depends on the providers' scoping.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins.add_admin;

import android.content.Context;
import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;

public final class AddAdminsListActivity_MembersInjector implements MembersInjector<AddAdminsListActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<AddAdminsAdapter> adapterProvider;
  private final Provider<AddAdminsPresenter> presenterProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<Context> contextProvider;

  public AddAdminsListActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<AddAdminsAdapter> adapterProvider,
      Provider<AddAdminsPresenter> presenterProvider,
      Provider<Resources> resourcesProvider,
      Provider<Context> contextProvider) {
    // Asserts run only when Java assertions are enabled, so they don't stop null providers in a
    // normal run.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(AddAdminsListActivity instance) {
    // A null activity fails at once with a NullPointerException instead of at the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.adapter = adapterProvider.get();
    // This presenter can later be replaced in onCreate by the one kept in the retain fragment.
    instance.presenter = presenterProvider.get();
    instance.resources = resourcesProvider.get();
    instance.context = contextProvider.get();
  }

  public static MembersInjector<AddAdminsListActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<AddAdminsAdapter> adapterProvider,
      Provider<AddAdminsPresenter> presenterProvider,
      Provider<Resources> resourcesProvider,
      Provider<Context> contextProvider) {
    return new AddAdminsListActivity_MembersInjector(
        supertypeInjector, adapterProvider, presenterProvider, resourcesProvider, contextProvider);
  }
}
