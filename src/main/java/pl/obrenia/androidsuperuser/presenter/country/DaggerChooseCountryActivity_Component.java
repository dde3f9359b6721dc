/*
 * Dagger component for the country chooser screen. The constructor hands the application component
 * and the activity module to the base delegate, and initialize wires the inherited resources,
 * layout inflater and applicationComponent into factories and members injectors. inject() forwards
 * to the activity's members injector built from those providers.
 */
package pl.obrenia.androidsuperuser.presenter.country;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryHelper;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryHelper_Factory;

/**
 * Injects ChooseCountryActivity: a new list adapter (over the activity's resources and inflater),
 * a CountryHelper over the application context, and the activity's resources.
 */
@SuppressWarnings("all")
final class DaggerChooseCountryActivity_Component extends BaseActivityComponentDelegate implements ChooseCountryActivity.Component {
  private MembersInjector<ChooseCountryListAdapter> chooseCountryListAdapterMembersInjector;
  private Provider<ChooseCountryListAdapter> chooseCountryListAdapterProvider;
  private Provider<Context> contextProvider;
  private Provider<CountryHelper> countryHelperProvider;
  private MembersInjector<ChooseCountryActivity> chooseCountryActivityMembersInjector;

  private DaggerChooseCountryActivity_Component(Builder builder) {  
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Providers are built in dependency order because each field is read when it is passed to
   * create(); contextProvider, for example, must be assigned before CountryHelper_Factory.create
   * receives it, or null would be passed.
   */
  private void initialize(final Builder builder) {  
    // noOp() gives an injector that sets nothing, so supertype fields are not injected here; the
    // raw cast fits it to the generic parameter.
    this.chooseCountryListAdapterMembersInjector = ChooseCountryListAdapter_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), resourcesProvider, layoutInflaterProvider);
    this.chooseCountryListAdapterProvider = ChooseCountryListAdapter_Factory.create(chooseCountryListAdapterMembersInjector);
    // Looks up the context on every get(); a null from the application component fails here with a
    // NullPointerException instead of being injected.
    this.contextProvider = new Factory<Context>() {
      @Override public Context get() {
        Context provided = applicationComponent.context();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.countryHelperProvider = CountryHelper_Factory.create(contextProvider);
    this.chooseCountryActivityMembersInjector = ChooseCountryActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), chooseCountryListAdapterProvider, countryHelperProvider, resourcesProvider);
  }

  /**
   * Each call injects the given activity through the same injector, reusing the providers built in
   * initialize.
   */
  @Override
  public void inject(ChooseCountryActivity activity) {  
    chooseCountryActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Both setters reject null at once, and build() throws IllegalStateException when either value
   * was never set.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    public ChooseCountryActivity.Component build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerChooseCountryActivity_Component(this);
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
