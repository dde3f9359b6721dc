/*
 * Wraps ActivityModule.provideInputMethodManager() as a Factory<InputMethodManager>. Each get()
 * asks the module again, so the activity's getSystemService lookup repeats on every call. A null
 * service fails at once with a NullPointerException rather than reaching the caller.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;

public final class ActivityModule_ProvideInputMethodManagerFactory implements Factory<InputMethodManager> {
  private final ActivityModule module;

  public ActivityModule_ProvideInputMethodManagerFactory(ActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public InputMethodManager get() {  
    InputMethodManager provided = module.provideInputMethodManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InputMethodManager> create(ActivityModule module) {  
    return new ActivityModule_ProvideInputMethodManagerFactory(module);
  }
}
