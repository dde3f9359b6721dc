/*
 * Dagger factory for PermissionTestImpl: get() builds a new instance from the provider's Context
 * on every call, and create wraps a provider into this factory. The results subject is static, so
 * separate instances still share one stream.
 */
package pl.obrenia.androidsuperuser.permissions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionTestImpl_Factory implements Factory<PermissionTestImpl> {
  private final Provider<Context> contextProvider;

  public PermissionTestImpl_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionTestImpl get() {  
    return new PermissionTestImpl(contextProvider.get());
  }

  public static Factory<PermissionTestImpl> create(Provider<Context> contextProvider) {
    return new PermissionTestImpl_Factory(contextProvider);
  }
}
