/*
 * Wires ChatGalleryFragment's dependency graph. initialize creates one provider per binding, each
 * calling either the activity component or ChatGalleryFragment.Module. The fragment's members
 * injector then fills its fields from those providers. The providers are built in dependency
 * order: the FragmentManager before the adapter, and the id, schedulers and BlastsDao before the
 * presenter. This order matters because each create call captures the provider objects it is
 * passed. No provider is wrapped in a cache, so every get call asks its source again, and each
 * inject builds a new adapter.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.presenter.blast.chat.ChatGalleryPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.chat.ChatGalleryPresenter_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao;
import pl.obrenia.androidsuperuser.view.OnZoomTouchListener;

import rx.Scheduler;

/**
 * The activity context, schedulers and BlastsDao come from ChatGalleryActivity's component; the
 * blast id, the zoom listener and the child FragmentManager from ChatGalleryFragment.Module.
 */
public final class DaggerChatGalleryFragment_Component implements ChatGalleryFragment.Component {
  private Provider<Context> activityContextProvider;

  private Provider<FragmentManager> provideFragmentManagerProvider;

  private Provider<ChatGalleryFragment.ChatGalleryPagerAdapter> chatGalleryPagerAdapterProvider;

  private Provider<String> provideMessageIdProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  private Provider<Scheduler> networkSchedulerProvider;

  private Provider<BlastsDao> blastsDaoProvider;

  private Provider<ChatGalleryPresenter> chatGalleryPresenterProvider;

  private Provider<OnZoomTouchListener> provideListenerProvider;

  private MembersInjector<ChatGalleryFragment> chatGalleryFragmentMembersInjector;

  private DaggerChatGalleryFragment_Component(Builder builder) {  
    // Checked only when assertions are enabled; initialize reads every builder field.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The anonymous provider copies builder.component when it is created, so later changes to the
    // builder do not affect it.
    this.activityContextProvider = new Factory<Context>() {
      private final ChatGalleryActivity.Component component = builder.component;

      @Override
      public Context get() {  
        return checkProvided(component.activityContext());
      }
    };
    this.provideFragmentManagerProvider = ChatGalleryFragment$Module_ProvideFragmentManagerFactory.create(builder.module);
    // The adapter gets only its constructor argument; the no-op injector sets nothing afterwards.
    this.chatGalleryPagerAdapterProvider = ChatGalleryFragment$ChatGalleryPagerAdapter_Factory.create(
        MembersInjectors.<ChatGalleryFragment.ChatGalleryPagerAdapter>noOp(), provideFragmentManagerProvider);
    this.provideMessageIdProvider = ChatGalleryFragment$Module_ProvideMessageIdFactory.create(builder.module);
    this.uiSchedulerProvider = new Factory<Scheduler>() {
      private final ChatGalleryActivity.Component component = builder.component;

      @Override
      public Scheduler get() {  
        return checkProvided(component.uiScheduler());
      }
    };
    this.networkSchedulerProvider = new Factory<Scheduler>() {
      private final ChatGalleryActivity.Component component = builder.component;

      @Override
      public Scheduler get() {  
        return checkProvided(component.networkScheduler());
      }
    };
    this.blastsDaoProvider = new Factory<BlastsDao>() {
      private final ChatGalleryActivity.Component component = builder.component;

      @Override
      public BlastsDao get() {  
        return checkProvided(component.blastsDao());
      }
    };
    // The id passed here is the @Named("messageId") binding from the module.
    this.chatGalleryPresenterProvider = ChatGalleryPresenter_Factory.create(
        provideMessageIdProvider, uiSchedulerProvider, networkSchedulerProvider, blastsDaoProvider);
    this.provideListenerProvider = ChatGalleryFragment$Module_ProvideListenerFactory.create(builder.module);
    // The BaseFragment injector does nothing, so only ChatGalleryFragment's own @Inject fields are
    // set.
    this.chatGalleryFragmentMembersInjector = ChatGalleryFragment_MembersInjector.create(
        MembersInjectors.<BaseFragment>noOp(), activityContextProvider, chatGalleryPagerAdapterProvider,
        chatGalleryPresenterProvider);
  }

  /**
   * Shared null check for every value taken from the activity component; a null throws at once,
   * naming a component method.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public Context activityContext() {  
    return activityContextProvider.get();
  }

  @Override
  public OnZoomTouchListener listener() {  
    // Each call goes through the module factory and returns the module's fragment, which is
    // non-null once the module's null check has passed.
    return provideListenerProvider.get();
  }

  @Override
  public void inject(ChatGalleryFragment fragment) {  
    chatGalleryFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;
    private ChatGalleryFragment.Module module;
    private ChatGalleryActivity.Component component;

    private Builder() {  
    }

    /**
     * Fails if any of the three pieces was never set; a null passed to a setter has already failed
     * there.
     */
    public ChatGalleryFragment.Component build() {  
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerChatGalleryFragment_Component(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {  
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder module(ChatGalleryFragment.Module module) {  
      if (module == null) {
        throw new NullPointerException("module");
      }
      this.module = module;
      return this;
    }

    public Builder component(ChatGalleryActivity.Component component) {  
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
