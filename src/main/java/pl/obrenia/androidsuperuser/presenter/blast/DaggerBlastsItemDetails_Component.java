/*
 * Wires BlastsItemDetails on top of BaseActivityComponentDelegate, which takes the application
 * component and ActivityModule from the Builder. Its own part is a chain: the Module's dialog data
 * feeds the presenter factory. That factory, plus the inherited context and resources providers,
 * feeds one members injector that inject() runs.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsItemDetailsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsItemDetailsPresenter_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

/**
 * Injects BlastsItemDetails: the activity context and resources from ActivityModule, and a new
 * BlastsItemDetailsPresenter over the dialog data of BlastsItemDetails.Module.
 */
@SuppressWarnings("all")
final class DaggerBlastsItemDetails_Component extends BaseActivityComponentDelegate implements BlastsItemDetails.Component {
  private Provider<BlastsPresenter.BlastsItemDetailsData> provideDialogDataProvider;
  private Provider<BlastsItemDetailsPresenter> blastsItemDetailsPresenterProvider;
  private MembersInjector<BlastsItemDetails> blastsItemDetailsMembersInjector;

  private DaggerBlastsItemDetails_Component(Builder builder) {  
    // super must run first because initialize() reads activityContextProvider and
    // resourcesProvider, which this class does not declare and so inherits.
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The dialog data comes only from the Module given to the builder; nothing here reads the
    // application component directly.
    this.provideDialogDataProvider = BlastsItemDetails$Module_ProvideDialogDataFactory.create(builder.module);
    // The presenter factory gets the data provider itself, so the data is obtained when a
    // presenter is made.
    this.blastsItemDetailsPresenterProvider = BlastsItemDetailsPresenter_Factory.create(provideDialogDataProvider);
    // Argument order must match the injector: the raw noOp injector for supertype members, then
    // context, resources and presenter.
    this.blastsItemDetailsMembersInjector = BlastsItemDetails_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), activityContextProvider, resourcesProvider, blastsItemDetailsPresenterProvider);
  }

  @Override
  public void inject(BlastsItemDetails activity) {  
    blastsItemDetailsMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private BlastsItemDetails.Module module;
    private MainApplication.ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * All three parts are required; build() reports the first missing one in the order
     * activityModule, module, applicationComponent.
     */
    public BlastsItemDetails.Component build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerBlastsItemDetails_Component(this);
    }
  
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    /**
     * Rejects null at once and returns the builder for chaining.
     */
    public Builder module(BlastsItemDetails.Module module) {  
      if (module == null) {
        throw new NullPointerException("module");
      }
      this.module = module;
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
