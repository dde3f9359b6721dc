/*
 * Supplies Glide's RequestManager from the fragment module's provideGlide and rejects a null
 * result with NullPointerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;

public final class FragmentModule_ProvideGlideFactory implements Factory<RequestManager> {
  private final FragmentModule module;

  public FragmentModule_ProvideGlideFactory(FragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestManager get() {  
    // Takes no providers; which request manager is returned, and whether it is reused, is up to
    // the module.
    RequestManager provided = module.provideGlide();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestManager> create(FragmentModule module) {  
    return new FragmentModule_ProvideGlideFactory(module);
  }
}
