/*
 * Injects InsightsFragment's page adapter and presenter using a parent MainActivity.Component and
 * an InsightsFragment.Module. The Builder collects three inputs, and build() refuses to continue
 * until all three are set. The private constructor then runs initialize, which chains the
 * providers in dependency order. Resources and SuperUserInsightsDao come from the parent
 * component, the page adapter comes from the module using those resources, and the presenter is
 * built from the DAO. The members injector combines the adapter and presenter providers, and
 * inject() applies it to a fragment.
 */
package pl.obrenia.androidsuperuser.presenter.insights;

import android.content.res.Resources;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

public final class DaggerInsightsFragment_Component implements InsightsFragment.Component {
  private Provider<Resources> resourcesProvider;

  private Provider<InsightsPageAdapter> providePageAdapterProvider;

  private Provider<SuperUserInsightsDao> superUserInsightsDaoProvider;

  private Provider<InsightsPresenter> insightsPresenterProvider;

  private MembersInjector<InsightsFragment> insightsFragmentMembersInjector;

  /**
   * Reachable only through Builder.build(), so the builder passed here has already had its
   * component and module checked for null.
   */
  private DaggerInsightsFragment_Component(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of these assignments matters: each create call captures the provider field as it
   * stands at that moment. Resources must be assigned before the page adapter factory, the DAO
   * before the presenter factory, and both before the members injector. Otherwise a null provider
   * would be captured.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Adapts the parent component's resources() into a provider. The parent is called again on
    // every get(), and a null result is rejected instead of being passed on.
    this.resourcesProvider =
        new Factory<Resources>() {
          // Copied from the builder when the anonymous factory is created, so later changes to the
          // builder do not reach this provider.
          private final MainActivity.Component component = builder.component;

          @Override
          public Resources get() {
            Resources provided = component.resources();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.providePageAdapterProvider =
        InsightsFragment$Module_ProvidePageAdapterFactory.create(
            builder.module, resourcesProvider);

    // Same adaptation for the DAO; the presenter factory below is its only consumer here.
    this.superUserInsightsDaoProvider =
        new Factory<SuperUserInsightsDao>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public SuperUserInsightsDao get() {
            SuperUserInsightsDao provided = component.superUserInsightsDao();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.insightsPresenterProvider =
        InsightsPresenter_Factory.create(superUserInsightsDaoProvider);

    // The supertype injector is a no-op, so injection sets only the two InsightsFragment fields.
    this.insightsFragmentMembersInjector =
        InsightsFragment_MembersInjector.create(
            MembersInjectors.<BaseNavigationFragment>noOp(),
            providePageAdapterProvider,
            insightsPresenterProvider);
  }

  /**
   * None of the providers built in initialize cache their values, so each call to inject builds a
   * new page adapter and a new presenter for the fragment.
   */
  @Override
  public void inject(InsightsFragment fragment) {
    insightsFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private MainActivity.Component component;

    private InsightsFragment.Module module;

    private FragmentModule fragmentModule;

    private Builder() {}

    /**
     * All three inputs must be set before a component can exist. Each setter rejects null at once
     * with a NullPointerException named after the argument.
     */
    public InsightsFragment.Component build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerInsightsFragment_Component(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder module(InsightsFragment.Module module) {
      if (module == null) {
        throw new NullPointerException("module");
      }
      this.module = module;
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
