/*
 * Assembles TimelineSinglePostActivity's dependency graph from an application component and an
 * ActivityModule. The Builder requires both, and the constructor passes them to
 * BaseActivityComponentDelegate. initialize() then builds the activity's members injector from the
 * inherited inputMethodManagerProvider.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

/**
 * Injects TimelineSinglePostActivity's InputMethodManager and hands the shared bindings on to
 * TimelineSinglePostFragment's component.
 */
@SuppressWarnings("all")
final class DaggerTimelineSinglePostActivity_Component extends BaseActivityComponentDelegate
    implements TimelineSinglePostActivity.Component {
  /**
   * Set once in initialize() and used by inject().
   */
  private MembersInjector<TimelineSinglePostActivity> timelineSinglePostActivityMembersInjector;

  private DaggerTimelineSinglePostActivity_Component(Builder builder) {
    // Must come before initialize(), which reads inputMethodManagerProvider from the base class.
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.timelineSinglePostActivityMembersInjector = TimelineSinglePostActivity_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), inputMethodManagerProvider);
  }

  @Override
  public void inject(@Nonnull TimelineSinglePostActivity activity) {
    timelineSinglePostActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * For example, builder().applicationComponent(c).build() throws IllegalStateException with
     * "activityModule must be set". The setters themselves reject null with NullPointerException.
     */
    public TimelineSinglePostActivity.Component build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerTimelineSinglePostActivity_Component(this);
    }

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
