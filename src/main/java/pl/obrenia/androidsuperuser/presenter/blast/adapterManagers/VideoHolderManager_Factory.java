/*
 * Creates a new VideoHolderManager on each get(), passing it the RequestManager that the provider
 * returns at that moment; create wraps a provider in this factory. The constructor's assert only
 * runs when Java assertions are enabled.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoHolderManager_Factory implements Factory<VideoHolderManager> {
  private final Provider<RequestManager> glideProvider;

  public VideoHolderManager_Factory(Provider<RequestManager> glideProvider) {  
    assert glideProvider != null;
    this.glideProvider = glideProvider;
  }

  @Override
  public VideoHolderManager get() {  
    return new VideoHolderManager(glideProvider.get());
  }

  public static Factory<VideoHolderManager> create(Provider<RequestManager> glideProvider) {  
    return new VideoHolderManager_Factory(glideProvider);
  }
}
