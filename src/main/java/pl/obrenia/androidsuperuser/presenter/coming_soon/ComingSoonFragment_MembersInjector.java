/*
 * Dagger members injector for ComingSoonFragment: it sets inherited fields through the supertype
 * injector, then sets the presenter field from its provider.
 */
package pl.obrenia.androidsuperuser.presenter.coming_soon;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;

public final class ComingSoonFragment_MembersInjector implements MembersInjector<ComingSoonFragment> {
  private final MembersInjector<BaseNavigationFragment> supertypeInjector;
  private final Provider<ComingSoonPresenter> presenterProvider;

  public ComingSoonFragment_MembersInjector(MembersInjector<BaseNavigationFragment> supertypeInjector, Provider<ComingSoonPresenter> presenterProvider) {  
    // These assert checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ComingSoonFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so base-class fields are set before the fragment's own
    // field.
    supertypeInjector.injectMembers(instance);
    // One provider call per injection; whether that yields a new or a shared presenter depends on
    // the provider.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ComingSoonFragment> create(MembersInjector<BaseNavigationFragment> supertypeInjector, Provider<ComingSoonPresenter> presenterProvider) {  
      return new ComingSoonFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
