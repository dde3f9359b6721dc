/*
 * Supplies a TimelineDao.LocalContactNameProvider by calling the module's
 * provideLocalContactNameProvider on every get; this class keeps no instance between calls.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.TimelineDao;

import dagger.internal.Factory;

public final class KcBaseModule_ProvideLocalContactNameProviderFactory
    implements Factory<TimelineDao.LocalContactNameProvider> {
  private final KcBaseModule module;

  public KcBaseModule_ProvideLocalContactNameProviderFactory(KcBaseModule module) {
    // The assert is active only with assertions enabled; without it, a null module fails on the
    // first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public TimelineDao.LocalContactNameProvider get() {
    TimelineDao.LocalContactNameProvider provided = module.provideLocalContactNameProvider();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TimelineDao.LocalContactNameProvider> create(KcBaseModule module) {
    return new KcBaseModule_ProvideLocalContactNameProviderFactory(module);
  }
}
