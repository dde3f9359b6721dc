/*
 * Dagger component for the drafts screen. initialize wraps two application-component getters,
 * asyncDraftDao and picasso, in Factory providers checked by checkProvided, and builds the
 * DraftPresenter factory on the DAO provider. It then hands the presenter and Picasso providers to
 * DraftActivity_MembersInjector, which inject() applies.
 */
package pl.obrenia.androidsuperuser.presenter.draft;

import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.presenter.DraftPresenter;
import com.garririx.api.timeline.presenter.DraftPresenter_Factory;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

/**
 * Injects DraftActivity with a presenter over the application's DraftDao and the Picasso that
 * loads the drafts' first images.
 */
@SuppressWarnings("all")
final class DaggerDraftActivity_Component extends BaseActivityComponentDelegate implements DraftActivity.Component {
  private Provider<DraftDao> asyncDraftDaoProvider;
  private Provider<DraftPresenter> draftPresenterProvider;
  private Provider<Picasso> picassoProvider;
  private MembersInjector<DraftActivity> draftActivityMembersInjector;

  private DaggerDraftActivity_Component(Builder builder) {
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Calls applicationComponent.asyncDraftDao() on every get(), so this component caches nothing.
    this.asyncDraftDaoProvider = new Factory<DraftDao>() {
      @Override public DraftDao get() {
        return checkProvided(applicationComponent.asyncDraftDao());
      }
    };
    // Created after asyncDraftDaoProvider because that field is read here; swapping the two would
    // pass null.
    this.draftPresenterProvider = DraftPresenter_Factory.create(asyncDraftDaoProvider);
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(applicationComponent.picasso());
      }
    };
    // Argument order matches the injector's parameters: supertype injector, presenter, then
    // Picasso; the no-op injector leaves base-class fields untouched.
    this.draftActivityMembersInjector = DraftActivity_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), draftPresenterProvider, picassoProvider);
  }

  /**
   * Turns a null from a component getter into a NullPointerException when the provider is asked,
   * with a fixed message.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(DraftActivity activity) {
    draftActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Both the activity module and the application component are required: null setters throw
   * NullPointerException, and a missing value makes build() throw IllegalStateException.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Returns the interface type; the concrete class itself is package-private.
     */
    public DraftActivity.Component build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerDraftActivity_Component(this);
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
