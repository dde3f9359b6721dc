/*
 * Exposes the activity module's attachment-removal listener as a factory. The constructor only
 * keeps the module, and every get() call asks the module for a listener again.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.edit;

import dagger.internal.Factory;

import pl.obrenia.androidsuperuser.presenter.timeline.create.AttachmentsAdapter;

public final class EditFeedActivity$Module_AttachmentRemovalListenerFactory implements Factory<AttachmentsAdapter.AttachmentRemovalListener> {
  private final EditFeedActivity.Module module;

  public EditFeedActivity$Module_AttachmentRemovalListenerFactory(EditFeedActivity.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AttachmentsAdapter.AttachmentRemovalListener get() {  
    AttachmentsAdapter.AttachmentRemovalListener result = module.attachmentRemovalListener();
    // A null from the module is turned into an immediate exception, because the providing method
    // is not marked as nullable.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<AttachmentsAdapter.AttachmentRemovalListener> create(EditFeedActivity.Module module) {  
    return new EditFeedActivity$Module_AttachmentRemovalListenerFactory(module);
  }
}
