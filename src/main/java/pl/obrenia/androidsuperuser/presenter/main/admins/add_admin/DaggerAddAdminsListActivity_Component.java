/*
 * Assembles AddAdminsListActivity's dependencies from a MainApplication.ApplicationComponent, an
 * ActivityModule and the activity's own module. The base class constructor receives the
 * application component and activity module, and the inherited fields used here come from it:
 * applicationComponent, layoutInflaterProvider, resourcesProvider and activityContextProvider.
 * initialize then adds Picasso, AdminsDao and UI-scheduler providers that forward to the
 * application component. It builds the adapter and presenter providers from them and wires
 * everything into the activity's members injector, which inject reuses on each call.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins.add_admin;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.annotation.Nonnull;
import javax.inject.Provider;

import pl.obrenia.androidsuperuser.AdminsDao;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

import rx.Scheduler;

/**
 * AddAdminsListActivity's component: the shared activity bindings plus the adapter (whose
 * CounterListener is the activity, from AddAdminsListActivity.Module) and the presenter.
 */
public final class DaggerAddAdminsListActivity_Component extends BaseActivityComponentDelegate
    implements AddAdminsListActivity.Component {
  private Provider<AddAdminsAdapter> addAdminsAdapterProvider;
  private Provider<AddAdminsPresenter> addAdminsPresenterProvider;
  private MembersInjector<AddAdminsListActivity> addAdminsListActivityMembersInjector;

  private DaggerAddAdminsListActivity_Component(Builder builder) {
    // initialize runs after super and reads the inherited applicationComponent and provider
    // fields, so it relies on the base constructor having run with these two arguments.
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    final Provider<Picasso> picassoProvider = new Factory<Picasso>() {
      @Override
      public Picasso get() {
        // The outer component's applicationComponent field is read on each get(), not captured
        // when the factory is built.
        Picasso provided = applicationComponent.picasso();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The adapter's own supertype injector is a no-op, and its CounterListener comes from
    // builder.module through its provider factory. Arguments must follow
    // AddAdminsAdapter_Factory.create's order.
    this.addAdminsAdapterProvider = AddAdminsAdapter_Factory.create(
        MembersInjectors.<AddAdminsAdapter>noOp(), layoutInflaterProvider, picassoProvider,
        AddAdminsListActivity$Module_ProvideCounterListenerFactory.create(builder.module));
    final Provider<AdminsDao> adminsDaoProvider = new Factory<AdminsDao>() {
      @Override
      public AdminsDao get() {
        AdminsDao provided = applicationComponent.adminsDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    final Provider<Scheduler> uiSchedulerProvider = new Factory<Scheduler>() {
      @Override
      public Scheduler get() {
        Scheduler provided = applicationComponent.uiScheduler();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The presenter gets the DAO and the UI scheduler; both local factories forward to the
    // application component on every call and cache nothing.
    this.addAdminsPresenterProvider = AddAdminsPresenter_Factory.create(adminsDaoProvider, uiSchedulerProvider);
    // As with the adapter, the no-op cast means the activity's supertype gets nothing from this
    // injector; resources and context come from the inherited providers.
    this.addAdminsListActivityMembersInjector = AddAdminsListActivity_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), addAdminsAdapterProvider, addAdminsPresenterProvider,
        resourcesProvider, activityContextProvider);
  }

  @Override
  public void inject(@Nonnull AddAdminsListActivity activity) {
    addAdminsListActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private AddAdminsListActivity.Module module;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    public AddAdminsListActivity.Component build() {
      // All three parts are required; build checks them in this order and throws
      // IllegalStateException at the first one missing.
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerAddAdminsListActivity_Component(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder module(AddAdminsListActivity.Module module) {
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
