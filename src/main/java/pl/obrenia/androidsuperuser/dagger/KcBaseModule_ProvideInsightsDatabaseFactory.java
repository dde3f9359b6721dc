/*
 * Supplies an InsightsDao.InsightsDatabase by calling the module's no-argument
 * provideInsightsDatabase on every get, with no caching in this class.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.InsightsDao;

import dagger.internal.Factory;

public final class KcBaseModule_ProvideInsightsDatabaseFactory
    implements Factory<InsightsDao.InsightsDatabase> {
  private final KcBaseModule module;

  public KcBaseModule_ProvideInsightsDatabaseFactory(KcBaseModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public InsightsDao.InsightsDatabase get() {
    InsightsDao.InsightsDatabase provided = module.provideInsightsDatabase();
    // A null result is rejected at once, so the failure surfaces here and not in the class that
    // receives it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InsightsDao.InsightsDatabase> create(KcBaseModule module) {
    return new KcBaseModule_ProvideInsightsDatabaseFactory(module);
  }
}
