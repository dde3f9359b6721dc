/*
 * Builds IntentHelper instances: get() takes a Context from its provider and passes it to the
 * constructor. It then hands the new object to the members injector, so the instance's fields are
 * filled before it is returned. create is a static shortcut for the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntentHelper_Factory implements Factory<IntentHelper> {
  private final MembersInjector<IntentHelper> membersInjector;
  private final Provider<Context> contextProvider;

  public IntentHelper_Factory(
      MembersInjector<IntentHelper> membersInjector,
      Provider<Context> contextProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // as is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IntentHelper get() {
    IntentHelper instance = new IntentHelper(contextProvider.get());
    // Field injection runs after construction, so the constructor cannot rely on the injected
    // helpers being set yet.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<IntentHelper> create(
      MembersInjector<IntentHelper> membersInjector,
      Provider<Context> contextProvider) {
    return new IntentHelper_Factory(membersInjector, contextProvider);
  }
}
