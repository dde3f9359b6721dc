/*
 * Assembles CreateFeedActivity's dependency graph from an application component and an
 * ActivityModule. The Builder collects both, and build() refuses to proceed until each is set. The
 * constructor passes them to BaseActivityComponentDelegate before initialize() prepares the
 * activity's injector. amazonHelper() reads the inherited applicationComponent on every call and
 * rejects a null result.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import com.garririx.api.timeline.dao.TimelineDao;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

/**
 * CreateFeedActivity has no @Inject fields: the component hands on the shared bindings and the
 * application's AmazonHelper to CreateFeedFragment's component.
 */
public final class DaggerCreateFeedActivity_Component extends BaseActivityComponentDelegate
    implements CreateFeedActivity.Component {
  /**
   * Set once by initialize(). It is a no-op, so inject() leaves every field of the activity as it
   * was.
   */
  private MembersInjector<CreateFeedActivity> createFeedActivityMembersInjector;

  private DaggerCreateFeedActivity_Component(Builder builder) {
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The raw cast retypes the untyped no-op injector as MembersInjector<CreateFeedActivity>; the
    // unchecked warning is silenced on the method.
    this.createFeedActivityMembersInjector = (MembersInjector) MembersInjectors.noOp();
  }

  @Override
  public TimelineDao.AmazonHelper amazonHelper() {
    TimelineDao.AmazonHelper provided = applicationComponent.amazonHelper();
    // A null from the application component fails here at once, rather than later wherever the
    // helper is used.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(@Nonnull CreateFeedActivity activity) {
    createFeedActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Both setters must have been called first; for example, builder().activityModule(m).build()
     * throws IllegalStateException with "applicationComponent must be set".
     */
    public CreateFeedActivity.Component build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerCreateFeedActivity_Component(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Setters reject null immediately, so the checks in build() only catch a setter that was
      // never called.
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
