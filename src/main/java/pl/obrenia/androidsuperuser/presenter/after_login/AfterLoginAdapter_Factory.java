/*
 * Builds an AfterLoginAdapter for Dagger: each get pulls a Picasso, a Listener and a Resources
 * from the providers and passes them to the constructor. It then runs the members injector on the
 * new instance before returning it. The static create method wires the four providers together
 * into a factory.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AfterLoginAdapter_Factory implements Factory<AfterLoginAdapter> {
  private final MembersInjector<AfterLoginAdapter> membersInjector;

  private final Provider<Picasso> picassoProvider;

  private final Provider<AfterLoginAdapter.Listener> listenerProvider;

  private final Provider<Resources> resourcesProvider;

  public AfterLoginAdapter_Factory(MembersInjector<AfterLoginAdapter> membersInjector, Provider<Picasso> picassoProvider, Provider<AfterLoginAdapter.Listener> listenerProvider, Provider<Resources> resourcesProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public AfterLoginAdapter get() {    
    AfterLoginAdapter instance = new AfterLoginAdapter(picassoProvider.get(), listenerProvider.get(), resourcesProvider.get());
    // Member injection runs after construction, so no injected field is set yet while the
    // constructor body runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AfterLoginAdapter> create(MembersInjector<AfterLoginAdapter> membersInjector, Provider<Picasso> picassoProvider, Provider<AfterLoginAdapter.Listener> listenerProvider, Provider<Resources> resourcesProvider) {  
    return new AfterLoginAdapter_Factory(membersInjector, picassoProvider, listenerProvider, resourcesProvider);
  }
}
