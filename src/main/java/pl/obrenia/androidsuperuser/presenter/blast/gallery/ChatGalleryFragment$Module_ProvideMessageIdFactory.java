/*
 * Gives out the blast id, bound as @Named("messageId"), by asking ChatGalleryFragment.Module on
 * every get. A null id throws a NullPointerException here, before it reaches the presenter.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;


import dagger.internal.Factory;

public final class ChatGalleryFragment$Module_ProvideMessageIdFactory implements Factory<String> {
  private final ChatGalleryFragment.Module module;

  public ChatGalleryFragment$Module_ProvideMessageIdFactory(ChatGalleryFragment.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {  
    String provided = module.provideMessageId();
    // The module already rejects a null id in its constructor, so this check is a second guard.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(ChatGalleryFragment.Module module) {  
    return new ChatGalleryFragment$Module_ProvideMessageIdFactory(module);
  }
}
