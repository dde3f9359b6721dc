/*
 * Exposes ActivityModule.providePermissionsGrant() as a Factory. Each get() builds a new
 * PermissionsGrantImpl, which is why BaseActivityComponentDelegate wraps this factory in a
 * ScopedProvider to get one instance per component. A null result raises NullPointerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.qualarel.permissions.PermissionsGrant;

import dagger.internal.Factory;

public final class ActivityModule_ProvidePermissionsGrantFactory implements Factory<PermissionsGrant> {
  private final ActivityModule module;

  public ActivityModule_ProvidePermissionsGrantFactory(ActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PermissionsGrant get() {  
    PermissionsGrant provided = module.providePermissionsGrant();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PermissionsGrant> create(ActivityModule module) {  
    return new ActivityModule_ProvidePermissionsGrantFactory(module);
  }
}
