/*
 * Dagger factory that builds an ImageHolderManager, taking its Glide RequestManager from the
 * provider each time get is called. The assert in the constructor runs only when Java assertions
 * are enabled.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageHolderManager_Factory implements Factory<ImageHolderManager> {
  private final Provider<RequestManager> glideProvider;

  public ImageHolderManager_Factory(Provider<RequestManager> glideProvider) {  
    assert glideProvider != null;
    this.glideProvider = glideProvider;
  }

  @Override
  public ImageHolderManager get() {  
    // Each call creates a new manager; it is not cached here.
    return new ImageHolderManager(glideProvider.get());
  }

  public static Factory<ImageHolderManager> create(Provider<RequestManager> glideProvider) {  
    return new ImageHolderManager_Factory(glideProvider);
  }
}
