/*
 * Turns ActivityModule.provideLayoutInflater() into a Factory<LayoutInflater>, built through
 * create(). get() forwards to the module on every call without storing the inflater. It rejects a
 * null result with a NullPointerException, so callers always receive an inflater.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.view.LayoutInflater;

import dagger.internal.Factory;

public final class ActivityModule_ProvideLayoutInflaterFactory implements Factory<LayoutInflater> {
  private final ActivityModule module;

  public ActivityModule_ProvideLayoutInflaterFactory(ActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public LayoutInflater get() {  
    LayoutInflater provided = module.provideLayoutInflater();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LayoutInflater> create(ActivityModule module) {  
    return new ActivityModule_ProvideLayoutInflaterFactory(module);
  }
}
