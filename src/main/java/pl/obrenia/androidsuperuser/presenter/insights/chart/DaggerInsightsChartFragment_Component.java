/*
 * Wires InsightsChartFragment's dependencies from the activity's component. The builder requires a
 * FragmentModule and a MainActivity.Component before build() succeeds. initialize() chains a DAO
 * provider, which reads the activity component, into InsightsPresenter_Factory and then into the
 * fragment's members injector, and inject() runs that chain for a fragment.
 */
package pl.obrenia.androidsuperuser.presenter.insights.chart;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;
import pl.obrenia.androidsuperuser.presenter.insights.InsightsPresenter;
import pl.obrenia.androidsuperuser.presenter.insights.InsightsPresenter_Factory;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

public final class DaggerInsightsChartFragment_Component implements InsightsChartFragment.Component {
  private Provider<SuperUserInsightsDao> superUserInsightsDaoProvider;

  private Provider<InsightsPresenter> insightsPresenterProvider;

  private MembersInjector<InsightsChartFragment> insightsChartFragmentMembersInjector;

  private DaggerInsightsChartFragment_Component(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.superUserInsightsDaoProvider =
        new Factory<SuperUserInsightsDao>() {
          // The activity component is captured once at initialize time, so later calls to the
          // builder's setter do not affect this component.
          private final MainActivity.Component component = builder.component;

          @Override
          public SuperUserInsightsDao get() {
            // The DAO is requested from the activity component on every get(), and a null result
            // fails here instead of reaching the presenter.
            SuperUserInsightsDao provided = component.superUserInsightsDao();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // No scoping wraps this factory, so each injected fragment receives a new InsightsPresenter.
    this.insightsPresenterProvider = InsightsPresenter_Factory.create(superUserInsightsDaoProvider);

    this.insightsChartFragmentMembersInjector =
        InsightsChartFragment_MembersInjector.create(
            MembersInjectors.noOp(), insightsPresenterProvider);
  }

  @Override
  public void inject(InsightsChartFragment insightsChartFragment) {
    // Each call sets the fragment's injected members from the providers built in initialize().
    insightsChartFragmentMembersInjector.injectMembers(insightsChartFragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private MainActivity.Component component;

    /**
     * Instances are obtained only through builder().
     */
    private Builder() {}

    public InsightsChartFragment.Component build() {
      // The setters reject null with NullPointerException at once; build() throws
      // IllegalStateException when a setter was never called.
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerInsightsChartFragment_Component(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder component(MainActivity.Component component) {
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
