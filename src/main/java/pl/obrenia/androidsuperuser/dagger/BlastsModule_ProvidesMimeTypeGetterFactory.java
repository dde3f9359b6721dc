/*
 * Connects the module's providesMimeTypeGetter method to Dagger's Factory interface. Each get()
 * call takes a MimeTypeMap from the injected provider, passes it to the module and returns the
 * resulting MimeTypeGetter. The factory keeps no instance of its own, so whether callers share one
 * getter depends on the module method and on any scoping wrapper.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.webkit.MimeTypeMap;

import com.qualarel.files.MimeTypeGetter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlastsModule_ProvidesMimeTypeGetterFactory implements Factory<MimeTypeGetter> {
    private final BlastsModule module;
    private final Provider<MimeTypeMap> mimeTypeMapProvider;

    public BlastsModule_ProvidesMimeTypeGetterFactory(BlastsModule module,
                                                      Provider<MimeTypeMap> mimeTypeMapProvider) {
        // These asserts run only when Java assertions are enabled. With assertions off, a null
        // argument is stored and fails later inside get().
        assert module != null;
        this.module = module;
        assert mimeTypeMapProvider != null;
        this.mimeTypeMapProvider = mimeTypeMapProvider;
    }

    @Override
    public MimeTypeGetter get() {
        final MimeTypeGetter provided = module.providesMimeTypeGetter(mimeTypeMapProvider.get());
        // The binding is not marked @Nullable, so a null result becomes an immediate
        // NullPointerException instead of reaching consumers.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<MimeTypeGetter> create(BlastsModule module,
                                                 Provider<MimeTypeMap> mimeTypeMapProvider) {
        return new BlastsModule_ProvidesMimeTypeGetterFactory(module, mimeTypeMapProvider);
    }
}
