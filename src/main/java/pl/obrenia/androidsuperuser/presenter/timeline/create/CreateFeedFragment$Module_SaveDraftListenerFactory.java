/*
 * Supplies the save-draft listener from CreateFeedFragment.Module to Dagger: each get call asks
 * the module again and rejects a null result with a NullPointerException.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import dagger.internal.Factory;

import pl.obrenia.androidsuperuser.presenter.draft.SaveDraftDialog;

public final class CreateFeedFragment$Module_SaveDraftListenerFactory implements Factory<SaveDraftDialog.SaveDraftListener> {
  private final CreateFeedFragment.Module module;

  public CreateFeedFragment$Module_SaveDraftListenerFactory(CreateFeedFragment.Module module) {  
    // Java assertions are off unless enabled, so a null module is normally not caught here and
    // fails later in get.
    assert module != null;
    this.module = module;
  }

  @Override 
  public SaveDraftDialog.SaveDraftListener get() {  
    SaveDraftDialog.SaveDraftListener provided = module.saveDraftListener();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SaveDraftDialog.SaveDraftListener> create(CreateFeedFragment.Module module) {  
    return new CreateFeedFragment$Module_SaveDraftListenerFactory(module);
  }
}
