/*
 * Satisfies FailedPaymentActivity.Component with no bindings of its own. The Builder still demands
 * both an ActivityModule and an ApplicationComponent, and the constructor passes them to
 * BaseActivityComponentDelegate. initialize stores the no-op members injector that inject
 * delegates to, so inject reads nothing from applicationComponent.
 */
package pl.obrenia.androidsuperuser.presenter.payment.failed;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

/**
 * FailedPaymentActivity has no @Inject fields: injection does nothing, the component only hands
 * on the shared bindings.
 */
@SuppressWarnings("all")
final class DaggerFailedPaymentActivity_Component extends BaseActivityComponentDelegate implements FailedPaymentActivity.Component {
  private MembersInjector<FailedPaymentActivity> failedPaymentActivityMembersInjector;

  private DaggerFailedPaymentActivity_Component(Builder builder) {  
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // This injector assigns nothing, so any @Inject field added to FailedPaymentActivity stays
    // unset unless a members injector with providers is created here instead.
    this.failedPaymentActivityMembersInjector = (MembersInjector) MembersInjectors.noOp();
  }

  @Override
  public void inject(FailedPaymentActivity failedPaymentActivity) {  
    failedPaymentActivityMembersInjector.injectMembers(failedPaymentActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * build rejects a missing part with IllegalStateException even though inject uses neither,
     * because the superclass constructor still receives both.
     */
    public FailedPaymentActivity.Component build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerFailedPaymentActivity_Component(this);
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
