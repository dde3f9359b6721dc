/*
 * Supplies a CurrentUserDao.CurrentUserDatabase by passing a KCPreferences and a Gson, taken from
 * their providers, to the module's provideCurrentUserDatabase. The static create and the
 * constructor build the same object, and nothing is cached, so each get call asks the module
 * again.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.model.CurrentUserDao;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.KCPreferences;

public final class KcBaseModule_ProvideCurrentUserDatabaseFactory
    implements Factory<CurrentUserDao.CurrentUserDatabase> {
  private final KcBaseModule module;
  private final Provider<KCPreferences> kcPreferencesProvider;
  private final Provider<Gson> gsonProvider;

  public KcBaseModule_ProvideCurrentUserDatabaseFactory(
      KcBaseModule module,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<Gson> gsonProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored and
    // fails later, inside get.
    assert module != null;
    this.module = module;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CurrentUserDao.CurrentUserDatabase get() {
    // Both providers are queried anew on every call, preferences first and then Gson, so each call
    // sees whatever instances their bindings hand out at that moment.
    CurrentUserDao.CurrentUserDatabase provided =
        module.provideCurrentUserDatabase(kcPreferencesProvider.get(), gsonProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CurrentUserDao.CurrentUserDatabase> create(
      KcBaseModule module,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new KcBaseModule_ProvideCurrentUserDatabaseFactory(
        module, kcPreferencesProvider, gsonProvider);
  }
}
