/*
 * Hands FooterProgressManager to Dagger through one enum constant; each get() builds a new
 * manager.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import dagger.internal.Factory;

public enum FooterProgressManager_Factory implements Factory<FooterProgressManager> {
  INSTANCE;

  @Override
  public FooterProgressManager get() {  
    return new FooterProgressManager();
  }

  public static Factory<FooterProgressManager> create() {
    return INSTANCE;
  }
}
