/*
 * Supplies the attachment removal listener from CreateFeedFragment.Module to Dagger: each get call
 * asks the module again and rejects a null result with a NullPointerException.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import dagger.internal.Factory;

public final class CreateFeedFragment$Module_AttachmentRemovalListenerFactory implements Factory<AttachmentsAdapter.AttachmentRemovalListener> {
  private final CreateFeedFragment.Module module;

  public CreateFeedFragment$Module_AttachmentRemovalListenerFactory(CreateFeedFragment.Module module) {  
    // Java assertions are off unless enabled, so a null module is normally not caught here and
    // fails later in get.
    assert module != null;
    this.module = module;
  }

  @Override 
  public AttachmentsAdapter.AttachmentRemovalListener get() {  
    AttachmentsAdapter.AttachmentRemovalListener provided = module.attachmentRemovalListener();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AttachmentsAdapter.AttachmentRemovalListener> create(CreateFeedFragment.Module module) {  
    return new CreateFeedFragment$Module_AttachmentRemovalListenerFactory(module);
  }
}
