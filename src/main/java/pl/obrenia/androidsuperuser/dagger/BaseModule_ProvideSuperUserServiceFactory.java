/*
 * Binds the SuperUserService type: get() resolves a SuperUserServiceImpl, hands it to
 * provideSuperUserService and returns the non-null result. Code that asks for SuperUserService
 * therefore goes through the module method rather than the implementation class.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.retrofit.SuperUserService;
import com.qualarel.garririx.api.SuperUserServiceImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvideSuperUserServiceFactory implements Factory<SuperUserService> {
  private final BaseModule module;
  /**
   * Yields the implementation type, which the module receives as its only argument.
   */
  private final Provider<SuperUserServiceImpl> superUserServiceProvider;

  public BaseModule_ProvideSuperUserServiceFactory(BaseModule module, Provider<SuperUserServiceImpl> superUserServiceProvider) {  
    assert module != null;
    this.module = module;
    assert superUserServiceProvider != null;
    this.superUserServiceProvider = superUserServiceProvider;
  }

  @Override
  public SuperUserService get() {  
    SuperUserService provided = module.provideSuperUserService(superUserServiceProvider.get());
    // A null from the module stops injection here with NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SuperUserService> create(BaseModule module, Provider<SuperUserServiceImpl> superUserServiceProvider) {  
    return new BaseModule_ProvideSuperUserServiceFactory(module, superUserServiceProvider);
  }
}
