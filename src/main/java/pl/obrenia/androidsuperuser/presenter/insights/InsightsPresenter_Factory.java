/*
 * Supplies InsightsPresenter instances for injection. Each get() builds a new presenter and asks
 * the provider for a SuperUserInsightsDao on every call, so sharing depends only on what that
 * provider returns.
 */
package pl.obrenia.androidsuperuser.presenter.insights;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;

public final class InsightsPresenter_Factory implements Factory<InsightsPresenter> {
  private final Provider<SuperUserInsightsDao> superUserInsightsDaoProvider;

  public InsightsPresenter_Factory(Provider<SuperUserInsightsDao> superUserInsightsDaoProvider) {
    assert superUserInsightsDaoProvider != null;
    this.superUserInsightsDaoProvider = superUserInsightsDaoProvider;
  }

  @Override
  public InsightsPresenter get() {
    return new InsightsPresenter(superUserInsightsDaoProvider.get());
  }

  public static Factory<InsightsPresenter> create(
      Provider<SuperUserInsightsDao> superUserInsightsDaoProvider) {
    // create() only wraps the provider; no presenter is built until get() is called.
    return new InsightsPresenter_Factory(superUserInsightsDaoProvider);
  }
}
