/*
 * Builds a PhoneContactsDao by drawing six dependencies from their providers and passing them to
 * the module's providesPhoneContactsDao method. These are a contacts database, a network
 * scheduler, a UI scheduler, a cache provider, a KingschatService and a PermissionTest. The
 * constructor and the static create method take the same arguments in the same order and store
 * them unchanged. All the work happens in get(), which resolves every provider on each call and
 * rejects a null result.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.qualarel.permissions.PermissionTest;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.model.PhoneContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class BlastsModule_ProvidesPhoneContactsDaoFactory implements Factory<PhoneContactsDao> {
    private final BlastsModule module;
    private final Provider<PhoneContactsDao.PhoneContactsDatabase> phoneContactsDatabaseProvider;
    /**
     * Both scheduler fields have the type Provider<Scheduler>, and only parameter position tells
     * them apart. Swapping networkSchedulerProvider and uiSchedulerProvider in a call still
     * compiles but gives the DAO the wrong scheduler for each role.
     */
    private final Provider<Scheduler> networkSchedulerProvider;
    private final Provider<Scheduler> uiSchedulerProvider;
    private final Provider<CacheProvider> cacheProvider;
    private final Provider<KingschatService> kingschatServiceProvider;
    private final Provider<PermissionTest> permissionTestProvider;

    public BlastsModule_ProvidesPhoneContactsDaoFactory(BlastsModule module,
                                                        Provider<PhoneContactsDao.PhoneContactsDatabase> phoneContactsDatabaseProvider,
                                                        Provider<Scheduler> networkSchedulerProvider,
                                                        Provider<Scheduler> uiSchedulerProvider,
                                                        Provider<CacheProvider> cacheProvider,
                                                        Provider<KingschatService> kingschatServiceProvider,
                                                        Provider<PermissionTest> permissionTestProvider) {
        // The asserts check only when assertions are enabled. Otherwise a null provider is kept,
        // and the failure shows up as a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert phoneContactsDatabaseProvider != null;
        this.phoneContactsDatabaseProvider = phoneContactsDatabaseProvider;
        assert networkSchedulerProvider != null;
        this.networkSchedulerProvider = networkSchedulerProvider;
        assert uiSchedulerProvider != null;
        this.uiSchedulerProvider = uiSchedulerProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert kingschatServiceProvider != null;
        this.kingschatServiceProvider = kingschatServiceProvider;
        assert permissionTestProvider != null;
        this.permissionTestProvider = permissionTestProvider;
    }

    @Override
    public PhoneContactsDao get() {
        // Java evaluates arguments left to right, so the providers are asked in this order:
        // database, network scheduler, UI scheduler, cache, service, permission test. Nothing is
        // cached here, so every get() asks each provider again and asks the module for a new DAO.
        final PhoneContactsDao provided = module.providesPhoneContactsDao(phoneContactsDatabaseProvider.get(),
                networkSchedulerProvider.get(), uiSchedulerProvider.get(), cacheProvider.get(),
                kingschatServiceProvider.get(), permissionTestProvider.get());
        // A null from the module is turned into a NullPointerException because the method is not
        // declared @Nullable. This means injected PhoneContactsDao values are never null.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Static shortcut for the constructor. Its parameters must be passed in the same order, for
     * the same reason: the two scheduler providers share a type.
     */
    public static Factory<PhoneContactsDao> create(BlastsModule module,
                                                   Provider<PhoneContactsDao.PhoneContactsDatabase> phoneContactsDatabaseProvider,
                                                   Provider<Scheduler> networkSchedulerProvider,
                                                   Provider<Scheduler> uiSchedulerProvider,
                                                   Provider<CacheProvider> cacheProvider,
                                                   Provider<KingschatService> kingschatServiceProvider,
                                                   Provider<PermissionTest> permissionTestProvider) {
        return new BlastsModule_ProvidesPhoneContactsDaoFactory(module, phoneContactsDatabaseProvider,
                networkSchedulerProvider, uiSchedulerProvider, cacheProvider, kingschatServiceProvider,
                permissionTestProvider);
    }
}
