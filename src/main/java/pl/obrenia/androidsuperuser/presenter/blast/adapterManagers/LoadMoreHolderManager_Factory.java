/*
 * Dagger factory held as a single enum constant: create always returns INSTANCE, while get builds
 * a new LoadMoreHolderManager on each call.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import dagger.internal.Factory;

public enum LoadMoreHolderManager_Factory implements Factory<LoadMoreHolderManager> {
  INSTANCE;

  @Override
  public LoadMoreHolderManager get() {  
    return new LoadMoreHolderManager();
  }

  public static Factory<LoadMoreHolderManager> create() {  
    return INSTANCE;
  }
}
