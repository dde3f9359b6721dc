/*
 * Supplies a HiddenUsersDao.HiddenUsersDatabase by calling the module's no-argument
 * provideHiddenUsersDatabase on each get, with no caching in this class.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.HiddenUsersDao;

import dagger.internal.Factory;

public final class KcBaseModule_ProvideHiddenUsersDatabaseFactory
    implements Factory<HiddenUsersDao.HiddenUsersDatabase> {
  private final KcBaseModule module;

  public KcBaseModule_ProvideHiddenUsersDatabaseFactory(KcBaseModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HiddenUsersDao.HiddenUsersDatabase get() {
    HiddenUsersDao.HiddenUsersDatabase provided = module.provideHiddenUsersDatabase();
    // A null from the module becomes a NullPointerException here, because the binding is not
    // declared nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HiddenUsersDao.HiddenUsersDatabase> create(KcBaseModule module) {
    return new KcBaseModule_ProvideHiddenUsersDatabaseFactory(module);
  }
}
