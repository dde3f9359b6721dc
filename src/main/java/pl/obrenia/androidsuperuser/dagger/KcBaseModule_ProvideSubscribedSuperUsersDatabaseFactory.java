/*
 * Supplies a SubscribedSuperUsersDao.SubscribedSuperUsersDatabase by calling the module's
 * no-argument provideSubscribedSuperUsersDatabase on each get, with no caching of its own.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;

import dagger.internal.Factory;

public final class KcBaseModule_ProvideSubscribedSuperUsersDatabaseFactory
    implements Factory<SubscribedSuperUsersDao.SubscribedSuperUsersDatabase> {
  private final KcBaseModule module;

  public KcBaseModule_ProvideSubscribedSuperUsersDatabaseFactory(KcBaseModule module) {
    // This is checked only under enabled assertions; a null module would otherwise throw on the
    // first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public SubscribedSuperUsersDao.SubscribedSuperUsersDatabase get() {
    SubscribedSuperUsersDao.SubscribedSuperUsersDatabase provided =
        module.provideSubscribedSuperUsersDatabase();
    // A null from the module turns into a NullPointerException, because this binding promises a
    // non-null value.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SubscribedSuperUsersDao.SubscribedSuperUsersDatabase> create(
      KcBaseModule module) {
    return new KcBaseModule_ProvideSubscribedSuperUsersDatabaseFactory(module);
  }
}
