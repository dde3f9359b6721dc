/*
 * Supplies the gallery presenter's GalleryScanner: get() fetches the current Context from
 * contextProvider and passes it to the module's provideGalleryScanner.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvideGalleryScannerFactory implements Factory<TimelineGalleryPresenter.GalleryScanner> {
  private final BaseModule module;
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideGalleryScannerFactory(BaseModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TimelineGalleryPresenter.GalleryScanner get() {  
    // Because get() calls the module every time and keeps nothing, two injections of
    // GalleryScanner may receive different objects unless a scope or the module reuses one.
    TimelineGalleryPresenter.GalleryScanner provided = module.provideGalleryScanner(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that only wraps the constructor, with the same argument order.
   */
  public static Factory<TimelineGalleryPresenter.GalleryScanner> create(BaseModule module, Provider<Context> contextProvider) {  
    return new BaseModule_ProvideGalleryScannerFactory(module, contextProvider);
  }
}
