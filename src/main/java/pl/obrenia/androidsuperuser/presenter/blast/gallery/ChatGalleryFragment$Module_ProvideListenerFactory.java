/*
 * Gives out the OnZoomTouchListener from ChatGalleryFragment.Module on every get, without caching;
 * the module returns the fragment itself. A null result throws a NullPointerException immediately,
 * so callers of the component's listener() never receive null.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import pl.obrenia.androidsuperuser.view.OnZoomTouchListener;

import dagger.internal.Factory;

public final class ChatGalleryFragment$Module_ProvideListenerFactory implements Factory<OnZoomTouchListener> {
  private final ChatGalleryFragment.Module module;

  public ChatGalleryFragment$Module_ProvideListenerFactory(ChatGalleryFragment.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public OnZoomTouchListener get() {  
    OnZoomTouchListener provided = module.provideListener();
    // The module returns its stored fragment, so this throws only if that field itself is null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OnZoomTouchListener> create(ChatGalleryFragment.Module module) {  
    return new ChatGalleryFragment$Module_ProvideListenerFactory(module);
  }
}
