/*
 * Creates the injection graph for ShareReferralActivity from the application component and
 * activity module that the Builder collects. initialize wraps the application component's
 * handler() and superUserPreferences() in Factory providers and passes both to
 * ShareReferralActivity_MembersInjector. inject() runs that injector on the given activity.
 * Nothing is constructed here, and each dependency is fetched again from the application component
 * on every get().
 */
package pl.obrenia.androidsuperuser.presenter.share;

import android.os.Handler;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

/**
 * Injects ShareReferralActivity with the main-thread Handler and the page preferences of the
 * application component.
 */
@SuppressWarnings("all")
final class DaggerShareReferralActivity_Component extends BaseActivityComponentDelegate implements ShareReferralActivity.Component {
  private Provider<Handler> handlerProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private MembersInjector<ShareReferralActivity> shareReferralActivityMembersInjector;

  private DaggerShareReferralActivity_Component(Builder builder) {  
    // Must precede initialize, since the providers read the applicationComponent held by
    // BaseActivityComponentDelegate.
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // applicationComponent is read when get() runs, not during initialize, so a null handler is
    // caught only at injection time.
    this.handlerProvider = new Factory<Handler>() {
      @Override public Handler get() {
        return checkProvided(applicationComponent.handler());
      }
    };
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        return checkProvided(applicationComponent.superUserPreferences());
      }
    };
    // Both providers are passed as objects, so they must be assigned above this line.
    this.shareReferralActivityMembersInjector = ShareReferralActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), handlerProvider, superUserPreferencesProvider);
  }

  /**
   * Shared null guard for both factories: it throws instead of returning null.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(ShareReferralActivity shareReferralActivity) {  
    shareReferralActivityMembersInjector.injectMembers(shareReferralActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * initialize never reads activityModule, yet build() still requires it because the base class
     * receives it.
     */
    public ShareReferralActivity.Component build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerShareReferralActivity_Component(this);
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
