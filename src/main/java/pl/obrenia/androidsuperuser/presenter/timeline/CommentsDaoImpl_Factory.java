/*
 * Dagger Factory for CommentsDaoImpl that holds providers for the ContentResolver and the
 * MyselfAsOwnerFactory. On each get() it asks both providers for a value and builds a new
 * CommentsDaoImpl from them. The static create method is the entry point other wiring code uses in
 * place of the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

import android.content.ContentResolver;

import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentsDaoImpl_Factory implements Factory<CommentsDaoImpl> {
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<MyselfAsOwnerFactory> ownerFactoryProvider;

  public CommentsDaoImpl_Factory(
      Provider<ContentResolver> contentResolverProvider,
      Provider<MyselfAsOwnerFactory> ownerFactoryProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider is stored and only
    // fails later, inside get().
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert ownerFactoryProvider != null;
    this.ownerFactoryProvider = ownerFactoryProvider;
  }

  @Override
  public CommentsDaoImpl get() {
    // No instance is cached, so two get() calls give two separate objects.
    return new CommentsDaoImpl(contentResolverProvider.get(), ownerFactoryProvider.get());
  }

  public static Factory<CommentsDaoImpl> create(
      Provider<ContentResolver> contentResolverProvider,
      Provider<MyselfAsOwnerFactory> ownerFactoryProvider) {
    return new CommentsDaoImpl_Factory(contentResolverProvider, ownerFactoryProvider);
  }
}
