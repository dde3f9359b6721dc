/*
 * Supplies PhoneContactsDao instances. get() pulls one value from each of seven providers
 * (context, content resolver, network and UI schedulers, cache provider, KingschatService,
 * PermissionTest) and passes them in that order to KcBaseModule.providePhoneContactsDao. Nothing
 * is cached, so each get() fetches its arguments afresh and returns what the module makes of them.
 * create is the static way to build this factory from the same arguments.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.ContentResolver;
import android.content.Context;

import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.model.PhoneContactsDao;
import com.qualarel.permissions.PermissionTest;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class KcBaseModule_ProvidePhoneContactsDaoFactory implements Factory<PhoneContactsDao> {
  private final KcBaseModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  /**
   * These two providers share the Scheduler type, so which one is network and which is UI rests
   * only on the argument order the caller uses.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<CacheProvider> cacheProviderProvider;
  private final Provider<KingschatService> kingschatServiceProvider;
  private final Provider<PermissionTest> permissionTestProvider;

  /**
   * The providers are stored as given and first used in get(), so each must be non-null by then.
   * The module check is an assert, which runs only when assertions are enabled.
   */
  public KcBaseModule_ProvidePhoneContactsDaoFactory(KcBaseModule module, Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider, Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider, Provider<CacheProvider> cacheProviderProvider,
      Provider<KingschatService> kingschatServiceProvider, Provider<PermissionTest> permissionTestProvider) {  
    assert module != null;
    this.module = module;
    this.contextProvider = contextProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.networkSchedulerProvider = networkSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.cacheProviderProvider = cacheProviderProvider;
    this.kingschatServiceProvider = kingschatServiceProvider;
    this.permissionTestProvider = permissionTestProvider;
  }

  @Override
  public PhoneContactsDao get() {  
    // This argument order must match providePhoneContactsDao's parameter list. The two Scheduler
    // arguments share a type, so swapping them would still compile.
    PhoneContactsDao provided = module.providePhoneContactsDao(contextProvider.get(), contentResolverProvider.get(),
        networkSchedulerProvider.get(), uiSchedulerProvider.get(), cacheProviderProvider.get(),
        kingschatServiceProvider.get(), permissionTestProvider.get());
    // A null DAO is rejected at once rather than injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PhoneContactsDao> create(KcBaseModule module, Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider, Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider, Provider<CacheProvider> cacheProviderProvider,
      Provider<KingschatService> kingschatServiceProvider, Provider<PermissionTest> permissionTestProvider) {  
    return new KcBaseModule_ProvidePhoneContactsDaoFactory(module, contextProvider, contentResolverProvider,
        networkSchedulerProvider, uiSchedulerProvider, cacheProviderProvider, kingschatServiceProvider,
        permissionTestProvider);
  }
}
