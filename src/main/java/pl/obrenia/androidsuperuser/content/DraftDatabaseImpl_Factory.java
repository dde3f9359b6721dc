/*
 * Builds DraftDatabaseImpl instances for dependency injection. Both providers are held from
 * construction, and each get() asks each provider for a current value and passes the two to the
 * DraftDatabaseImpl constructor.
 */
package pl.obrenia.androidsuperuser.content;

import android.content.ContentResolver;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftDatabaseImpl_Factory implements Factory<DraftDatabaseImpl> {
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<Gson> gsonProvider;

  public DraftDatabaseImpl_Factory(Provider<ContentResolver> contentResolverProvider, Provider<Gson> gsonProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, at get().
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DraftDatabaseImpl get() {  
    return new DraftDatabaseImpl(contentResolverProvider.get(), gsonProvider.get());
  }

  public static Factory<DraftDatabaseImpl> create(Provider<ContentResolver> contentResolverProvider, Provider<Gson> gsonProvider) {  
    return new DraftDatabaseImpl_Factory(contentResolverProvider, gsonProvider);
  }
}
