/*
 * Fills MainActivity's @Inject fields. After the BaseActivity injector runs, each of five
 * providers is asked once and its result is stored in the matching field. The component reaches it
 * through create, whose arguments follow constructor order.
 */
package pl.obrenia.androidsuperuser.presenter.main;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.presenter.login.LoginPresenter;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<AccountPresenter> accountPresenterProvider;
  private final Provider<Picasso> picassoProvider;
  /**
   * Supplies the LoginPresenter that ends up in the activity's field named presenter.
   */
  private final Provider<LoginPresenter> presenterProvider;
  private final Provider<KCPreferences> kcPreferencesProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  /**
   * Only stores the providers; none is called until injectMembers runs.
   */
  public MainActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<AccountPresenter> accountPresenterProvider,
      Provider<Picasso> picassoProvider,
      Provider<LoginPresenter> presenterProvider,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    // These checks run only with Java assertions enabled. Without them, a null provider shows up
    // as a NullPointerException at its first get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert accountPresenterProvider != null;
    this.accountPresenterProvider = accountPresenterProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity fails before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields come first, so they are in place before the subclass fields are assigned.
    supertypeInjector.injectMembers(instance);
    // There is one get() per field per injection. Whether activities share an instance depends on
    // each provider, not on this class.
    instance.accountPresenter = accountPresenterProvider.get();
    instance.picasso = picassoProvider.get();
    instance.presenter = presenterProvider.get();
    instance.kcPreferences = kcPreferencesProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
  }

  /**
   * Equivalent to the constructor, with the same argument order.
   */
  public static MembersInjector<MainActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<AccountPresenter> accountPresenterProvider,
      Provider<Picasso> picassoProvider,
      Provider<LoginPresenter> presenterProvider,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    return new MainActivity_MembersInjector(
        supertypeInjector, accountPresenterProvider, picassoProvider, presenterProvider,
        kcPreferencesProvider, superUserPreferencesProvider);
  }
}
