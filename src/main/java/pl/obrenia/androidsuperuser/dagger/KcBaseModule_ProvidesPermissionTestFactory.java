/*
 * Supplies PermissionTest instances: each get() fetches a Context and passes it to
 * KcBaseModule.providesPermissionTest. Nothing is cached, so repeated calls return whatever the
 * module returns each time.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import com.qualarel.permissions.PermissionTest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KcBaseModule_ProvidesPermissionTestFactory implements Factory<PermissionTest> {
  private final KcBaseModule module;
  private final Provider<Context> contextProvider;

  public KcBaseModule_ProvidesPermissionTestFactory(KcBaseModule module, Provider<Context> contextProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null module or provider
    // shows up at the first get(), and a null result is rejected there too.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionTest get() {  
    PermissionTest provided = module.providesPermissionTest(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PermissionTest> create(KcBaseModule module, Provider<Context> contextProvider) {  
    return new KcBaseModule_ProvidesPermissionTestFactory(module, contextProvider);
  }
}
