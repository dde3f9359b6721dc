/*
 * Factory<Typeface> over ActivityModule.provideRobotoMedium(). Each get() repeats
 * Typeface.create("sans-serif-medium", NORMAL) through the module and keeps no instance between
 * calls. A null result is rejected with a NullPointerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.graphics.Typeface;

import dagger.internal.Factory;

public final class ActivityModule_ProvideRobotoMediumFactory implements Factory<Typeface> {
  private final ActivityModule module;

  public ActivityModule_ProvideRobotoMediumFactory(ActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Typeface get() {  
    Typeface provided = module.provideRobotoMedium();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Typeface> create(ActivityModule module) {  
    return new ActivityModule_ProvideRobotoMediumFactory(module);
  }
}
