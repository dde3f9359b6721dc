/*
 * Dagger members injector for DraftActivity: after the supertype injector runs, it sets the
 * presenter and picasso fields, each from its own provider.
 */
package pl.obrenia.androidsuperuser.presenter.draft;

import com.garririx.api.timeline.presenter.DraftPresenter;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;

public final class DraftActivity_MembersInjector implements MembersInjector<DraftActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DraftPresenter> presenterProvider;
  private final Provider<Picasso> picassoProvider;

  public DraftActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<DraftPresenter> presenterProvider, Provider<Picasso> picassoProvider) {
    // The null checks are assert statements, active only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public void injectMembers(DraftActivity instance) {
    // A null activity is rejected before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields go first, then the two fields declared in DraftActivity, with one provider
    // call each.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.picasso = picassoProvider.get();
  }

  /**
   * Static factory used by the component; it does the same as calling the constructor.
   */
  public static MembersInjector<DraftActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<DraftPresenter> presenterProvider, Provider<Picasso> picassoProvider) {
    return new DraftActivity_MembersInjector(supertypeInjector, presenterProvider, picassoProvider);
  }
}
