/*
 * Builds the main OkHttpClient binding from four providers: Cache, Server, KCPreferences and
 * SuperUserPreferences, which are all passed to provideOkHttpClient on each get(). Construction
 * only stores the module and the providers, and nothing is resolved until get(). The static
 * create() returns a fresh factory over the same inputs.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.Server;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

public final class BaseModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final BaseModule module;
  private final Provider<Cache> cacheProvider;
  private final Provider<Server> serverProvider;
  private final Provider<KCPreferences> kcPreferencesProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public BaseModule_ProvideOkHttpClientFactory(BaseModule module, Provider<Cache> cacheProvider, Provider<Server> serverProvider, Provider<KCPreferences> kcPreferencesProvider, Provider<SuperUserPreferences> superUserPreferencesProvider) {  
    // Assert statements run only when assertions are enabled for the runtime; otherwise a null
    // provider is stored as is and fails later, inside get().
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public OkHttpClient get() {  
    // Java evaluates arguments left to right, so the providers are asked in this order: cache,
    // server, KC preferences, SuperUser preferences.
    OkHttpClient provided = module.provideOkHttpClient(cacheProvider.get(), serverProvider.get(), kcPreferencesProvider.get(), superUserPreferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(BaseModule module, Provider<Cache> cacheProvider, Provider<Server> serverProvider, Provider<KCPreferences> kcPreferencesProvider, Provider<SuperUserPreferences> superUserPreferencesProvider) {  
    return new BaseModule_ProvideOkHttpClientFactory(module, cacheProvider, serverProvider, kcPreferencesProvider, superUserPreferencesProvider);
  }
}
