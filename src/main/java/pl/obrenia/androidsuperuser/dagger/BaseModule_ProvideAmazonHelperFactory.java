/*
 * Exposes the concrete helper implementation under the TimelineDao helper interface: get() pulls
 * an instance from its Provider and hands it to the module method, and the module's return value
 * is what callers receive.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.TimelineDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.presenter.timeline.create.AmazonHelperImpl;

public final class BaseModule_ProvideAmazonHelperFactory implements Factory<TimelineDao.AmazonHelper> {
  private final BaseModule module;
  /**
   * Typed to the concrete class; the narrowing to the interface happens in the module method
   * called from get().
   */
  private final Provider<AmazonHelperImpl> amazonHelperProvider;

  public BaseModule_ProvideAmazonHelperFactory(BaseModule module, Provider<AmazonHelperImpl> amazonHelperProvider) {  
    assert module != null;
    this.module = module;
    assert amazonHelperProvider != null;
    this.amazonHelperProvider = amazonHelperProvider;
  }

  @Override
  public TimelineDao.AmazonHelper get() {  
    TimelineDao.AmazonHelper provided = module.provideAmazonHelper(amazonHelperProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TimelineDao.AmazonHelper> create(BaseModule module, Provider<AmazonHelperImpl> amazonHelperProvider) {  
    return new BaseModule_ProvideAmazonHelperFactory(module, amazonHelperProvider);
  }
}
