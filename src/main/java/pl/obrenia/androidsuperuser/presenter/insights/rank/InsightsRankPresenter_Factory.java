/*
 * Supplies InsightsRankPresenter instances to the dependency graph. create wraps a DAO provider,
 * and each get() asks that provider for a DAO and constructs a new presenter, so every call
 * returns a distinct presenter.
 */
package pl.obrenia.androidsuperuser.presenter.insights.rank;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;

public final class InsightsRankPresenter_Factory implements Factory<InsightsRankPresenter> {
  private final Provider<SuperUserInsightsDao> superUserInsightsDaoProvider;

  public InsightsRankPresenter_Factory(
      Provider<SuperUserInsightsDao> superUserInsightsDaoProvider) {
    // This check runs only when JVM assertions are enabled; otherwise a null provider fails later,
    // inside get().
    assert superUserInsightsDaoProvider != null;
    this.superUserInsightsDaoProvider = superUserInsightsDaoProvider;
  }

  @Override
  public InsightsRankPresenter get() {
    return new InsightsRankPresenter(superUserInsightsDaoProvider.get());
  }

  public static Factory<InsightsRankPresenter> create(
      Provider<SuperUserInsightsDao> superUserInsightsDaoProvider) {
    return new InsightsRankPresenter_Factory(superUserInsightsDaoProvider);
  }
}
