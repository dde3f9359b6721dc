/*
 * Creates a new ChatGalleryPagerAdapter on every get call. It takes a FragmentManager from its
 * provider and passes it to the constructor, then runs the members injector on the instance before
 * returning it. Nothing is cached, so two get calls give two separate adapters.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatGalleryFragment$ChatGalleryPagerAdapter_Factory implements Factory<ChatGalleryFragment.ChatGalleryPagerAdapter> {
  private final MembersInjector<ChatGalleryFragment.ChatGalleryPagerAdapter> membersInjector;
  private final Provider<FragmentManager> fmProvider;

  public ChatGalleryFragment$ChatGalleryPagerAdapter_Factory(MembersInjector<ChatGalleryFragment.ChatGalleryPagerAdapter> membersInjector, Provider<FragmentManager> fmProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null is stored and fails
    // later, in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert fmProvider != null;
    this.fmProvider = fmProvider;
  }

  @Override
  public ChatGalleryFragment.ChatGalleryPagerAdapter get() {  
    ChatGalleryFragment.ChatGalleryPagerAdapter instance = new ChatGalleryFragment.ChatGalleryPagerAdapter(fmProvider.get());
    // Runs after construction so that any injected fields or methods are filled on the finished
    // object; DaggerChatGalleryFragment_Component passes a no-op injector here.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChatGalleryFragment.ChatGalleryPagerAdapter> create(MembersInjector<ChatGalleryFragment.ChatGalleryPagerAdapter> membersInjector, Provider<FragmentManager> fmProvider) {  
    return new ChatGalleryFragment$ChatGalleryPagerAdapter_Factory(membersInjector, fmProvider);
  }
}
