/*
 * Supplies Dagger with presenters: the single enum constant is the factory, and each get builds a
 * new ComingSoonPresenter.
 */
package pl.obrenia.androidsuperuser.presenter.coming_soon;

import dagger.internal.Factory;

public enum ComingSoonPresenter_Factory implements Factory<ComingSoonPresenter> {
  INSTANCE;

  @Override public ComingSoonPresenter get() {  
    return new ComingSoonPresenter();
  }

  public static Factory<ComingSoonPresenter> create() {
    return INSTANCE;
  }
}
