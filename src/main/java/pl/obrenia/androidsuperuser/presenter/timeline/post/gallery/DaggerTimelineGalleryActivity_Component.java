/*
 * Builds the activity-level graph for the gallery screen from an ApplicationComponent and an
 * ActivityModule, both of which the Builder must receive before build. The constructor passes them
 * to BaseActivityComponentDelegate first, and then initialize sets the members injector. Each
 * gallery helper is read from the application component on every call and checked for null, and
 * inject leaves the activity as it was.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

/**
 * TimelineGalleryActivity has no @Inject fields: the component hands on the shared bindings and
 * the application's gallery helpers to TimelineGalleryFragment's component.
 */
@SuppressWarnings("all")
final class DaggerTimelineGalleryActivity_Component extends BaseActivityComponentDelegate
    implements TimelineGalleryActivity.Component {
  /**
   * Assigned once in initialize; MembersInjectors.noOp makes every inject call do nothing.
   */
  private MembersInjector<TimelineGalleryActivity> timelineGalleryActivityMembersInjector;

  private DaggerTimelineGalleryActivity_Component(Builder builder) {
    // The superclass stores both inputs before initialize runs; galleryScanner and
    // fileObservableProvider read applicationComponent from it.
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The raw cast lets the untyped no-op injector stand for
    // MembersInjector<TimelineGalleryActivity>.
    this.timelineGalleryActivityMembersInjector = (MembersInjector) MembersInjectors.noOp();
  }

  /**
   * Returns its argument unchanged, or throws NullPointerException so a null binding fails here
   * instead of later in the fragment graph that reads it.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public TimelineGalleryPresenter.GalleryScanner galleryScanner() {
    // Nothing is cached here, so whether repeated calls return the same scanner depends on the
    // application component.
    return checkProvided(applicationComponent.galleryScanner());
  }

  @Override
  public TimelineGalleryPresenter.FileObservableProvider fileObservableProvider() {
    return checkProvided(applicationComponent.fileObservableProvider());
  }

  @Override
  public void inject(@Nonnull TimelineGalleryActivity timelineGalleryActivity) {
    timelineGalleryActivityMembersInjector.injectMembers(timelineGalleryActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    public TimelineGalleryActivity.Component build() {
      // Each setter already rejects null, so these throws are reached only when a setter was never
      // called.
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerTimelineGalleryActivity_Component(this);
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
