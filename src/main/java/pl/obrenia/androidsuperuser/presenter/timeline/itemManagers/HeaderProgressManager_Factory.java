/*
 * Hands HeaderProgressManager to Dagger through one enum constant; each get() builds a new
 * manager.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import dagger.internal.Factory;

public enum HeaderProgressManager_Factory implements Factory<HeaderProgressManager> {
  INSTANCE;

  @Override
  public HeaderProgressManager get() {  
    return new HeaderProgressManager();
  }

  public static Factory<HeaderProgressManager> create() {
    return INSTANCE;
  }
}
