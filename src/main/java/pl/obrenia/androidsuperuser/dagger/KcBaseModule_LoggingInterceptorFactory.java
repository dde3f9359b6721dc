/*
 * Supplies an OkHttp Interceptor from KcBaseModule's loggingInterceptor and null-checks the
 * result.
 */
package pl.obrenia.androidsuperuser.dagger;

import dagger.internal.Factory;

import okhttp3.Interceptor;

public final class KcBaseModule_LoggingInterceptorFactory implements Factory<Interceptor> {
  private final KcBaseModule module;

  public KcBaseModule_LoggingInterceptorFactory(KcBaseModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Interceptor get() {  
    // No arguments are resolved; each get() calls the module again, since this factory stores only
    // the module reference.
    Interceptor provided = module.loggingInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Interceptor> create(KcBaseModule module) {  
    return new KcBaseModule_LoggingInterceptorFactory(module);
  }
}
