/*
 * Hands FakeHeaderHolderManager to Dagger through one enum constant; each get() still returns a
 * new manager.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import dagger.internal.Factory;

public enum FakeHeaderHolderManager_Factory implements Factory<FakeHeaderHolderManager> {
  INSTANCE;

  @Override
  public FakeHeaderHolderManager get() {  
    return new FakeHeaderHolderManager();
  }

  public static Factory<FakeHeaderHolderManager> create() {
    return INSTANCE;
  }
}
