/*
 * Dagger factory for ContactHolderManager. The manager needs no dependencies, so one enum instance
 * serves, and each get call builds a new manager.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import dagger.internal.Factory;

public enum ContactHolderManager_Factory implements Factory<ContactHolderManager> {
  INSTANCE;

  @Override
  public ContactHolderManager get() {
    return new ContactHolderManager();
  }

  public static Factory<ContactHolderManager> create() {
    return INSTANCE;
  }
}
