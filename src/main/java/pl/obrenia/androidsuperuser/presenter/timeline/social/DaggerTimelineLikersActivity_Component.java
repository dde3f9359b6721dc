/*
 * Builds the activity-level graph for the likers screen from an ApplicationComponent and an
 * ActivityModule, and the Builder requires both. The constructor gives them to
 * BaseActivityComponentDelegate before initialize installs a members injector that does nothing,
 * so inject has no effect on the activity.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

/**
 * TimelineLikersActivity has no @Inject fields: injection does nothing, the component hands on the
 * shared bindings to TimelineLikersFragment's component.
 */
@SuppressWarnings("all")
final class DaggerTimelineLikersActivity_Component extends BaseActivityComponentDelegate implements TimelineLikersActivity.Component {
  /**
   * Assigned once in initialize and never replaced.
   */
  private MembersInjector<TimelineLikersActivity> timelineLikersActivityMembersInjector;

  private DaggerTimelineLikersActivity_Component(Builder builder) {
    // The superclass must hold both inputs before initialize runs.
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The raw cast lets the untyped no-op injector act as MembersInjector<TimelineLikersActivity>.
    this.timelineLikersActivityMembersInjector = (MembersInjector) MembersInjectors.noOp();
  }

  @Override
  public void inject(@Nonnull TimelineLikersActivity instance) {
    timelineLikersActivityMembersInjector.injectMembers(instance);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    public TimelineLikersActivity.Component build() {
      // A null passed to a setter already threw there, so these checks only catch setters that
      // were never called.
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerTimelineLikersActivity_Component(this);
    }

    /**
     * Returns this for chaining; calling it again overwrites the earlier module.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder applicationComponent(MainApplication.ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
