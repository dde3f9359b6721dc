/*
 * Fills ApplyCouponActivity's @Inject fields. injectMembers first runs the BaseActivity injector
 * on the instance, then assigns presenter, createAccountPresenter, superUserPreferences and
 * resources from their providers, in that order. The fields are written directly, so they must
 * stay non-private and reachable from this package. create is the static way to build the injector
 * from the same five parts.
 */
package pl.obrenia.androidsuperuser.presenter.apply_coupon;

import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.presenter.new_account.payment.CreateAccountPresenter;

public final class ApplyCouponActivity_MembersInjector implements MembersInjector<ApplyCouponActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ApplyCouponPresenter> presenterProvider;
  private final Provider<CreateAccountPresenter> createAccountPresenterProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;
  private final Provider<Resources> resourcesProvider;

  public ApplyCouponActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<ApplyCouponPresenter> presenterProvider, Provider<CreateAccountPresenter> createAccountPresenterProvider, Provider<SuperUserPreferences> superUserPreferencesProvider, Provider<Resources> resourcesProvider) {  
    // These asserts take effect only when assertions are enabled; otherwise a null provider fails
    // at the first injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert createAccountPresenterProvider != null;
    this.createAccountPresenterProvider = createAccountPresenterProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public void injectMembers(ApplyCouponActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's, so anything BaseActivity receives is
    // already in place.
    supertypeInjector.injectMembers(instance);
    // Each get() is one request to its provider; whether it yields a new or a shared object is up
    // to the provider passed in.
    instance.presenter = presenterProvider.get();
    instance.createAccountPresenter = createAccountPresenterProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
    instance.resources = resourcesProvider.get();
  }

  public static MembersInjector<ApplyCouponActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<ApplyCouponPresenter> presenterProvider, Provider<CreateAccountPresenter> createAccountPresenterProvider, Provider<SuperUserPreferences> superUserPreferencesProvider, Provider<Resources> resourcesProvider) {  
      return new ApplyCouponActivity_MembersInjector(supertypeInjector, presenterProvider, createAccountPresenterProvider, superUserPreferencesProvider, resourcesProvider);
  }
}
