/*
 * Supplies the gallery presenter's FileObservableProvider by routing a FileObservableProviderImpl
 * from fileObservableProviderProvider through the module's provideFileObservable. get() returns
 * the module method's return value, not the Provider's instance directly, so whatever the module
 * returns is what callers see.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.rx.FileObservableProviderImpl;

public final class BaseModule_ProvideFileObservableFactory implements Factory<TimelineGalleryPresenter.FileObservableProvider> {
  private final BaseModule module;
  private final Provider<FileObservableProviderImpl> fileObservableProviderProvider;

  public BaseModule_ProvideFileObservableFactory(BaseModule module, Provider<FileObservableProviderImpl> fileObservableProviderProvider) {  
    assert module != null;
    this.module = module;
    assert fileObservableProviderProvider != null;
    // The field holds a Provider of the FileObservableProviderImpl type. It is not resolved here,
    // only inside get(), so building this factory triggers no construction in the object graph.
    this.fileObservableProviderProvider = fileObservableProviderProvider;
  }

  @Override
  public TimelineGalleryPresenter.FileObservableProvider get() {  
    TimelineGalleryPresenter.FileObservableProvider provided = module.provideFileObservable(fileObservableProviderProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TimelineGalleryPresenter.FileObservableProvider> create(BaseModule module, Provider<FileObservableProviderImpl> fileObservableProviderProvider) {  
    return new BaseModule_ProvideFileObservableFactory(module, fileObservableProviderProvider);
  }
}
