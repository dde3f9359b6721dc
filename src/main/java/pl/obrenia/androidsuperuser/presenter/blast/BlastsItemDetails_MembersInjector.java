/*
 * Injects a BlastsItemDetails activity with its context, resources and presenter from Dagger
 * providers. The constructor stores the providers plus an injector for the BaseActivity supertype;
 * injectMembers runs that supertype injector first and then assigns each field from its provider.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.content.Context;
import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsItemDetailsPresenter;

public final class BlastsItemDetails_MembersInjector implements MembersInjector<BlastsItemDetails> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<BlastsItemDetailsPresenter> presenterProvider;

  public BlastsItemDetails_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider,
      Provider<BlastsItemDetailsPresenter> presenterProvider) {
    // Checked only when assertions are enabled; with them off a null argument is stored unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BlastsItemDetails instance) {
    // A null activity is rejected with a descriptive exception before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity's fields are set before this class's three fields.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.resources = resourcesProvider.get();
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory forwarding its four arguments unchanged to the constructor.
   */
  public static MembersInjector<BlastsItemDetails> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider,
      Provider<BlastsItemDetailsPresenter> presenterProvider) {  
      return new BlastsItemDetails_MembersInjector(supertypeInjector, contextProvider, resourcesProvider, presenterProvider);
  }
}
