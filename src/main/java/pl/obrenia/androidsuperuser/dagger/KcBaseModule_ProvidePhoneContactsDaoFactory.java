package pl.obrenia.androidsuperuser.dagger;

import com.garririx.model.PhoneContactsDao;

import dagger.internal.Factory;

public final class KcBaseModule_ProvidePhoneContactsDaoFactory implements Factory<PhoneContactsDao> {
  private final KcBaseModule module;

  public KcBaseModule_ProvidePhoneContactsDaoFactory(KcBaseModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PhoneContactsDao get() {  
    PhoneContactsDao provided = module.providePhoneContactsDao();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PhoneContactsDao> create(KcBaseModule module) {  
    return new KcBaseModule_ProvidePhoneContactsDaoFactory(module);
  }
}
