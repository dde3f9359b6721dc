/*
 * Binds the DraftDatabaseImpl class to the DraftDao.DraftDatabase interface: get() takes an
 * instance from draftDatabaseProvider, passes it to the module's provideDraftDao and returns that
 * result.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.DraftDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.DraftDatabaseImpl;

public final class BaseModule_ProvideDraftDaoFactory implements Factory<DraftDao.DraftDatabase> {
  private final BaseModule module;
  private final Provider<DraftDatabaseImpl> draftDatabaseProvider;

  public BaseModule_ProvideDraftDaoFactory(BaseModule module, Provider<DraftDatabaseImpl> draftDatabaseProvider) {  
    assert module != null;
    this.module = module;
    assert draftDatabaseProvider != null;
    this.draftDatabaseProvider = draftDatabaseProvider;
  }

  @Override
  public DraftDao.DraftDatabase get() {  
    // The instance passed in comes from the Provider at call time. Whether the same database
    // object is reused across get() calls therefore depends on that Provider, not on this factory.
    DraftDao.DraftDatabase provided = module.provideDraftDao(draftDatabaseProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DraftDao.DraftDatabase> create(BaseModule module, Provider<DraftDatabaseImpl> draftDatabaseProvider) {  
    return new BaseModule_ProvideDraftDaoFactory(module, draftDatabaseProvider);
  }
}
