/*
 * Dagger factory for ChatBackgroundHelper: each get calls KcBaseModule.chatBackgroundHelper anew,
 * with no caching here, and turns a null result into a NullPointerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

public final class KcBaseModule_ChatBackgroundHelperFactory implements Factory<CurrentUserDao.ChatBackgroundHelper> {
  private final KcBaseModule module;

  public KcBaseModule_ChatBackgroundHelperFactory(KcBaseModule module) {  
    // Java asserts run only when assertions are enabled; otherwise a null module is caught only
    // when get first calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public CurrentUserDao.ChatBackgroundHelper get() {  
    final CurrentUserDao.ChatBackgroundHelper provided = module.chatBackgroundHelper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CurrentUserDao.ChatBackgroundHelper> create(KcBaseModule module) {  
    return new KcBaseModule_ChatBackgroundHelperFactory(module);
  }
}
