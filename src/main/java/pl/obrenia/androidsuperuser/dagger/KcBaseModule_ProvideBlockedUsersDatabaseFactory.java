/*
 * Dagger factory for BlockedUsersDatabase: each get calls
 * KcBaseModule.provideBlockedUsersDatabase, which takes no dependencies, returns a new instance
 * each time, and throws NullPointerException for a null result.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.BlockedDao;

import dagger.internal.Factory;

public final class KcBaseModule_ProvideBlockedUsersDatabaseFactory implements Factory<BlockedDao.BlockedUsersDatabase> {
  private final KcBaseModule module;

  public KcBaseModule_ProvideBlockedUsersDatabaseFactory(KcBaseModule module) {  
    // Java asserts run only with assertions enabled; otherwise a null module shows up first as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public BlockedDao.BlockedUsersDatabase get() {  
    final BlockedDao.BlockedUsersDatabase provided = module.provideBlockedUsersDatabase();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BlockedDao.BlockedUsersDatabase> create(KcBaseModule module) {  
    return new KcBaseModule_ProvideBlockedUsersDatabaseFactory(module);
  }
}
