/*
 * Supplies AfterLoginAdapter.Listener by calling listener() on the given
 * AfterLoginActivity.Module, which returns the activity that module was built with.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import dagger.internal.Factory;

@SuppressWarnings("all")
public final class AfterLoginActivity$Module_ListenerFactory implements Factory<AfterLoginAdapter.Listener> {
  private final AfterLoginActivity.Module module;

  public AfterLoginActivity$Module_ListenerFactory(AfterLoginActivity.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override public AfterLoginAdapter.Listener get() {  
    AfterLoginAdapter.Listener provided = module.listener();
    // A null listener is rejected with a NullPointerException because the provider method is not
    // marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AfterLoginAdapter.Listener> create(AfterLoginActivity.Module module) {  
    return new AfterLoginActivity$Module_ListenerFactory(module);
  }
}
