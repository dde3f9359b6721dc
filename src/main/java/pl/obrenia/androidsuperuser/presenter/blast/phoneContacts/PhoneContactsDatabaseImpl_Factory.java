/*
 * Supplies PhoneContactsDatabaseImpl instances for Dagger. Each get() reads one Context and one
 * ContentResolver from their providers and passes both to a new instance.
 */
package pl.obrenia.androidsuperuser.presenter.blast.phoneContacts;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneContactsDatabaseImpl_Factory implements Factory<PhoneContactsDatabaseImpl> {
  private final Provider<Context> contextProvider;
  private final Provider<ContentResolver> contentResolverProvider;

  public PhoneContactsDatabaseImpl_Factory(
      Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider) {
    // These null checks run only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public PhoneContactsDatabaseImpl get() {
    // The context goes first, matching the constructor's parameter order.
    return new PhoneContactsDatabaseImpl(contextProvider.get(), contentResolverProvider.get());
  }

  public static Factory<PhoneContactsDatabaseImpl> create(
      Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider) {
    return new PhoneContactsDatabaseImpl_Factory(contextProvider, contentResolverProvider);
  }
}
