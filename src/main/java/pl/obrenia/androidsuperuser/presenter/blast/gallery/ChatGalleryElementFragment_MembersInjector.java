/*
 * Fills ChatGalleryElementFragment's injected fields from the providers it was created with. On
 * each injectMembers call it runs the BaseFragment injector first. It then assigns context,
 * centerInsideTransformation, onZoomTouchListener and glide from one get() call each.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.presenter.blast.glide.CenterInsideTransformation;
import pl.obrenia.androidsuperuser.view.OnZoomTouchListener;

public final class ChatGalleryElementFragment_MembersInjector implements MembersInjector<ChatGalleryElementFragment> {
  /**
   * Injects fields declared on BaseFragment; it may be a no-op, as the element fragment's
   * component passes.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<CenterInsideTransformation> centerInsideTransformationProvider;
  private final Provider<OnZoomTouchListener> onZoomTouchListenerProvider;
  private final Provider<RequestManager> glideProvider;

  public ChatGalleryElementFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<CenterInsideTransformation> centerInsideTransformationProvider,
      Provider<OnZoomTouchListener> onZoomTouchListenerProvider,
      Provider<RequestManager> glideProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert centerInsideTransformationProvider != null;
    this.centerInsideTransformationProvider = centerInsideTransformationProvider;
    assert onZoomTouchListenerProvider != null;
    this.onZoomTouchListenerProvider = onZoomTouchListenerProvider;
    assert glideProvider != null;
    this.glideProvider = glideProvider;
  }

  @Override
  public void injectMembers(ChatGalleryElementFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields go first and the subclass's own assignments follow; whether each get()
    // returns a fresh or a shared object depends on the provider's scope.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.centerInsideTransformation = centerInsideTransformationProvider.get();
    instance.onZoomTouchListener = onZoomTouchListenerProvider.get();
    instance.glide = glideProvider.get();
  }

  /**
   * Same as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<ChatGalleryElementFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<CenterInsideTransformation> centerInsideTransformationProvider,
      Provider<OnZoomTouchListener> onZoomTouchListenerProvider,
      Provider<RequestManager> glideProvider) {  
      return new ChatGalleryElementFragment_MembersInjector(
          supertypeInjector, contextProvider, centerInsideTransformationProvider, onZoomTouchListenerProvider, glideProvider);
  }
}
