/*
 * Builds the activity-level component. Its Builder needs an ActivityModule and an
 * ApplicationComponent, and it hands both to BaseActivityComponentDelegate through the superclass
 * constructor. The builder's checks fail in two ways: a null passed to a setter throws
 * NullPointerException at once, while a setter never called throws IllegalStateException from
 * build.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

/**
 * ChatGalleryActivity has no @Inject fields: injection does nothing, the component hands on the
 * shared bindings to ChatGalleryFragment's component.
 */
@SuppressWarnings("all")
final class DaggerChatGalleryActivity_Component extends BaseActivityComponentDelegate implements ChatGalleryActivity.Component {
  private MembersInjector<ChatGalleryActivity> chatGalleryActivityMembersInjector;

  private DaggerChatGalleryActivity_Component(Builder builder) {  
    // The superclass receives both pieces before initialize runs, so the shared bindings are ready
    // by the time the injector is set.
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The raw cast adapts the generic no-op injector to the ChatGalleryActivity type.
    this.chatGalleryActivityMembersInjector = (MembersInjector) MembersInjectors.noOp();
  }

  @Override
  public void inject(ChatGalleryActivity activity) {  
    chatGalleryActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    public ChatGalleryActivity.Component build() {  
      // The setters already reject null, so this only catches a setter that was never called.
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerChatGalleryActivity_Component(this);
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
