/*
 * Fills an InsightsChartFragment's injected fields. injectMembers rejects null, runs the
 * BaseFragment injector first, and then sets insightsPresenter from its provider.
 */
package pl.obrenia.androidsuperuser.presenter.insights.chart;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.presenter.insights.InsightsPresenter;

public final class InsightsChartFragment_MembersInjector implements MembersInjector<InsightsChartFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<InsightsPresenter> insightsPresenterProvider;

  public InsightsChartFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector, Provider<InsightsPresenter> insightsPresenterProvider) {  

    // These asserts check the arguments only when assertions are enabled; otherwise a null passes
    // through.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert insightsPresenterProvider != null;
    this.insightsPresenterProvider = insightsPresenterProvider;
  }

  @Override
  public void injectMembers(InsightsChartFragment instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    supertypeInjector.injectMembers(instance);  
    // A fresh get call is made on every injection; whether it returns a shared instance depends on
    // the provider.
    instance.insightsPresenter = insightsPresenterProvider.get();  
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<InsightsChartFragment> create(
      MembersInjector<BaseFragment> supertypeInjector, Provider<InsightsPresenter> insightsPresenterProvider) {  
    return new InsightsChartFragment_MembersInjector(supertypeInjector, insightsPresenterProvider);
  }
}
