/*
 * Builds CenterInsideTransformation instances for Dagger. Each get() takes an activity context
 * from the provider, calls the constructor, and then runs member injection on the new object.
 */
package pl.obrenia.androidsuperuser.presenter.blast.glide;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CenterInsideTransformation_Factory implements Factory<CenterInsideTransformation> {
  private final MembersInjector<CenterInsideTransformation> membersInjector;
  private final Provider<Context> contextProvider;

  public CenterInsideTransformation_Factory(
      MembersInjector<CenterInsideTransformation> membersInjector,
      Provider<Context> contextProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CenterInsideTransformation get() {
    CenterInsideTransformation instance =
      new CenterInsideTransformation(contextProvider.get());
    // Member injection runs after construction, so fields injected this way are not yet set while
    // the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CenterInsideTransformation> create(
      MembersInjector<CenterInsideTransformation> membersInjector,
      Provider<Context> contextProvider) {
    return new CenterInsideTransformation_Factory(membersInjector, contextProvider);
  }
}
