/*
 * Dagger factory for ContactsDatabase: each get calls KcBaseModule.provideContactsDatabase for a
 * new instance and throws NullPointerException if that method returns null.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.model.ContactsDao;

import dagger.internal.Factory;

public final class KcBaseModule_ProvideContactsDatabaseFactory implements Factory<ContactsDao.ContactsDatabase> {
  private final KcBaseModule module;

  public KcBaseModule_ProvideContactsDatabaseFactory(KcBaseModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ContactsDao.ContactsDatabase get() {  
    // No caching here, which matches the unscoped provider method.
    final ContactsDao.ContactsDatabase provided = module.provideContactsDatabase();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ContactsDao.ContactsDatabase> create(KcBaseModule module) {  
    return new KcBaseModule_ProvideContactsDatabaseFactory(module);
  }
}
