/*
 * Dagger factory for the injectable constructor: a single enum instance acts as the factory, and
 * each get() builds a new BitmapManagerImpl.
 */
package pl.obrenia.androidsuperuser.helper;

import dagger.internal.Factory;

public enum BitmapManagerImpl_Factory implements Factory<BitmapManagerImpl> {
  INSTANCE;

  @Override
  public BitmapManagerImpl get() {
    return new BitmapManagerImpl();
  }

  public static Factory<BitmapManagerImpl> create() {
    return INSTANCE;
  }
}
