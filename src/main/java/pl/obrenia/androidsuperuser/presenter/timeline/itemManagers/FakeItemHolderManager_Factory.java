/*
 * Hands FakeItemHolderManager to Dagger through one enum constant; each get() builds a new
 * manager.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import dagger.internal.Factory;

public enum FakeItemHolderManager_Factory implements Factory<FakeItemHolderManager> {
  INSTANCE;

  @Override
  public FakeItemHolderManager get() {  
    return new FakeItemHolderManager();
  }

  public static Factory<FakeItemHolderManager> create() {
    return INSTANCE;
  }
}
