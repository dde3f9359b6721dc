/*
 * Dagger factory for AuthTokenDatabase: each get pulls KCPreferences from its provider, hands it
 * to KcBaseModule.provideAuthTokenDatabase and rejects a null result with NullPointerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.model.AuthTokenDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.KCPreferences;

public final class KcBaseModule_ProvideAuthTokenDatabaseFactory implements Factory<AuthTokenDao.AuthTokenDatabase> {
  private final KcBaseModule module;
  private final Provider<KCPreferences> kcPreferencesProvider;

  public KcBaseModule_ProvideAuthTokenDatabaseFactory(KcBaseModule module, Provider<KCPreferences> kcPreferencesProvider) {  
    assert module != null;
    this.module = module;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
  }

  @Override
  public AuthTokenDao.AuthTokenDatabase get() {  
    // Preferences are fetched from the provider on every call, so each returned database reads
    // from whatever instance the provider yields at that moment.
    final AuthTokenDao.AuthTokenDatabase provided = module.provideAuthTokenDatabase(kcPreferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AuthTokenDao.AuthTokenDatabase> create(KcBaseModule module, Provider<KCPreferences> kcPreferencesProvider) {  
    return new KcBaseModule_ProvideAuthTokenDatabaseFactory(module, kcPreferencesProvider);
  }
}
