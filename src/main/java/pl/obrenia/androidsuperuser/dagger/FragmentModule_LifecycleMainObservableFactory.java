/*
 * Supplies a LifecycleMainObservable from the fragment module's lifecycleMainObservable, which
 * takes no arguments, and throws NullPointerException if it returns null.
 */
package pl.obrenia.androidsuperuser.dagger;

import dagger.internal.Factory;

import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

public final class FragmentModule_LifecycleMainObservableFactory implements Factory<LifecycleMainObservable> {
  private final FragmentModule module;

  public FragmentModule_LifecycleMainObservableFactory(FragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public LifecycleMainObservable get() {  
    // Whatever the module holds or builds is returned as is; this class keeps no copy between
    // calls.
    LifecycleMainObservable provided = module.lifecycleMainObservable();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LifecycleMainObservable> create(FragmentModule module) {  
    return new FragmentModule_LifecycleMainObservableFactory(module);
  }
}
