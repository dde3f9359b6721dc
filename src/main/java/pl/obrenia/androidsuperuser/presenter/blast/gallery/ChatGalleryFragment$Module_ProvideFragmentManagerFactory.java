/*
 * Gives out the FragmentManager from ChatGalleryFragment.Module on every get, asking the module
 * again each time, which returns the fragment's child manager. A null result throws a
 * NullPointerException at once, before it can reach the pager adapter's constructor.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;

public final class ChatGalleryFragment$Module_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final ChatGalleryFragment.Module module;

  public ChatGalleryFragment$Module_ProvideFragmentManagerFactory(ChatGalleryFragment.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {  
    FragmentManager provided = module.provideFragmentManager();
    // Fails here, at the binding, so the error names the provider instead of surfacing deep inside
    // the adapter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FragmentManager> create(ChatGalleryFragment.Module module) {  
    return new ChatGalleryFragment$Module_ProvideFragmentManagerFactory(module);
  }
}
