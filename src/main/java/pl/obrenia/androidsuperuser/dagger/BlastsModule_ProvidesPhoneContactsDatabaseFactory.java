/*
 * Supplies a PhoneContactsDatabase by fetching a Context and a ContentResolver from their
 * providers and handing both to the module's providesPhoneContactsDatabase method. The same module
 * instance is reused for every call, but each get() fetches fresh dependencies from the providers.
 * A null result from the module is rejected.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.ContentResolver;
import android.content.Context;

import com.garririx.model.PhoneContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlastsModule_ProvidesPhoneContactsDatabaseFactory
        implements Factory<PhoneContactsDao.PhoneContactsDatabase> {
    private final BlastsModule module;
    private final Provider<Context> contextProvider;
    private final Provider<ContentResolver> contentResolverProvider;

    public BlastsModule_ProvidesPhoneContactsDatabaseFactory(BlastsModule module,
                                                             Provider<Context> contextProvider,
                                                             Provider<ContentResolver> contentResolverProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert contentResolverProvider != null;
        this.contentResolverProvider = contentResolverProvider;
    }

    @Override
    public PhoneContactsDao.PhoneContactsDatabase get() {
        // The Context is fetched before the ContentResolver because of left-to-right argument
        // evaluation. If either provider throws, the module method is never reached.
        final PhoneContactsDao.PhoneContactsDatabase provided = module.providesPhoneContactsDatabase(
                contextProvider.get(), contentResolverProvider.get());
        // Without this check a null database could be injected silently. Because the binding is
        // non-@Nullable, null is turned into an exception here instead.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Equivalent to calling the constructor. Callers pass the same three arguments in the same
     * order.
     */
    public static Factory<PhoneContactsDao.PhoneContactsDatabase> create(BlastsModule module,
                                                                         Provider<Context> contextProvider,
                                                                         Provider<ContentResolver> contentResolverProvider) {
        return new BlastsModule_ProvidesPhoneContactsDatabaseFactory(module, contextProvider, contentResolverProvider);
    }
}
