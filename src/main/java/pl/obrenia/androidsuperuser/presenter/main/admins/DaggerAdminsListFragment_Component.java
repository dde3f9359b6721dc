/*
 * Builds the object graph for AdminsListFragment on top of a MainActivity.Component. Each of the
 * four bindings is a small Factory that forwards to the matching method of that parent component
 * and rejects null. The constructor wires the factories into AdminsListFragment_MembersInjector
 * once, and inject reuses that injector for every fragment passed to it. Builder.build must see
 * both builder fields set before the component is made.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins;

import android.content.Context;
import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.AdminsDao;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

public final class DaggerAdminsListFragment_Component implements AdminsListFragment.Component {
  /**
   * Assigned only in initialize, which the constructor runs, so these are non-null once the
   * component exists.
   */
  private Provider<AdminsDao> adminsDaoProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<Resources> resourcesProvider;
  private Provider<Context> activityContextProvider;
  private MembersInjector<AdminsListFragment> adminsListFragmentMembersInjector;

  private DaggerAdminsListFragment_Component(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.adminsDaoProvider = new Factory<AdminsDao>() {
      // The parent component is copied out of the builder when the factory is created, so later
      // setter calls on the builder do not affect this provider.
      private final MainActivity.Component component = builder.component;

      @Override
      public AdminsDao get() {
        // Nothing is cached here: each get() asks the parent again, so whether fragments share one
        // AdminsDao is decided by MainActivity.Component.
        AdminsDao provided = component.adminsDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.picassoProvider = new Factory<Picasso>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public Picasso get() {
        Picasso provided = component.picasso();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.resourcesProvider = new Factory<Resources>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public Resources get() {
        Resources provided = component.resources();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.activityContextProvider = new Factory<Context>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public Context get() {
        // The Context bound for the fragment is the parent's activityContext, which ends up in the
        // fragment's context field.
        Context provided = component.activityContext();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The raw cast lets the generic no-op injector stand in for
    // MembersInjector<BaseNavigationFragment>, so nothing is injected into the supertype's fields
    // on this path. Providers must follow create's parameter order.
    this.adminsListFragmentMembersInjector = AdminsListFragment_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), adminsDaoProvider, picassoProvider,
        resourcesProvider, activityContextProvider);
  }

  @Override
  public void inject(AdminsListFragment fragment) {
    adminsListFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;
    private MainActivity.Component component;

    private Builder() {
    }

    public AdminsListFragment.Component build() {
      // Both checks run before the constructor, so initialize can read builder.component without
      // its own null check.
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerAdminsListFragment_Component(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      // Setters refuse null at once rather than leaving it for build to report.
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
