/*
 * Fills ChatGalleryFragment's injected fields. After the BaseFragment injector runs, context,
 * adapter and chatGalleryPresenter are each set from one get() on their provider. The constructor
 * only stores the providers, so nothing is obtained from them until injectMembers is called.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.presenter.blast.chat.ChatGalleryPresenter;

public final class ChatGalleryFragment_MembersInjector implements MembersInjector<ChatGalleryFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ChatGalleryFragment.ChatGalleryPagerAdapter> adapterProvider;
  private final Provider<ChatGalleryPresenter> chatGalleryPresenterProvider;

  public ChatGalleryFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<ChatGalleryFragment.ChatGalleryPagerAdapter> adapterProvider,
      Provider<ChatGalleryPresenter> chatGalleryPresenterProvider) {  
    // Assertions check the providers only when they are enabled; a null provider would otherwise
    // fail at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert chatGalleryPresenterProvider != null;
    this.chatGalleryPresenterProvider = chatGalleryPresenterProvider;
  }

  @Override
  public void injectMembers(ChatGalleryFragment instance) {
    // Null fragments are rejected before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    // The pager adapter is supplied like any other dependency rather than built by the fragment.
    instance.adapter = adapterProvider.get();
    instance.chatGalleryPresenter = chatGalleryPresenterProvider.get();
  }

  /**
   * Same as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<ChatGalleryFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<ChatGalleryFragment.ChatGalleryPagerAdapter> adapterProvider,
      Provider<ChatGalleryPresenter> chatGalleryPresenterProvider) {  
      return new ChatGalleryFragment_MembersInjector(
          supertypeInjector, contextProvider, adapterProvider, chatGalleryPresenterProvider);
  }
}
