/*
 * Implements ChatGalleryElementFragment.Component by wiring its providers once in the constructor
 * and using them on each inject call. The activity context and zoom listener come from the parent
 * ChatGalleryFragment.Component, the Glide RequestManager comes from FragmentModule, and
 * CenterInsideTransformation is built from the context provider. Callers get a builder through
 * builder(), must set both fragmentModule and component, and then call inject with the fragment
 * whose fields should be filled.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentModule_ProvideGlideFactory;
import pl.obrenia.androidsuperuser.presenter.blast.glide.CenterInsideTransformation;
import pl.obrenia.androidsuperuser.presenter.blast.glide.CenterInsideTransformation_Factory;
import pl.obrenia.androidsuperuser.view.OnZoomTouchListener;

public final class DaggerChatGalleryElementFragment_Component implements ChatGalleryElementFragment.Component {
  private Provider<Context> activityContextProvider;

  private Provider<CenterInsideTransformation> centerInsideTransformationProvider;

  private Provider<OnZoomTouchListener> listenerProvider;

  private Provider<RequestManager> provideGlideProvider;

  private MembersInjector<ChatGalleryElementFragment> chatGalleryElementFragmentMembersInjector;

  private DaggerChatGalleryElementFragment_Component(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Calls the parent component on each get(), so nothing is asked of it until injection; a null
    // context becomes a NullPointerException.
    this.activityContextProvider = new Factory<Context>() {
      private final ChatGalleryFragment.Component component = builder.component;

      @Override
      public Context get() {  
        Context provided = component.activityContext();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // CenterInsideTransformation needs no member injection, so it gets the no-op injector and the
    // context provider as its dependency.
    this.centerInsideTransformationProvider = CenterInsideTransformation_Factory.create(MembersInjectors.<CenterInsideTransformation>noOp(), activityContextProvider);
    // Same delegation and null check as for the context, applied to the parent component's
    // listener().
    this.listenerProvider = new Factory<OnZoomTouchListener>() {
      private final ChatGalleryFragment.Component component = builder.component;

      @Override
      public OnZoomTouchListener get() {  
        OnZoomTouchListener provided = component.listener();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.provideGlideProvider = FragmentModule_ProvideGlideFactory.create(builder.fragmentModule);
    // BaseFragment gets a no-op injector, so only the four fields declared on
    // ChatGalleryElementFragment are set.
    this.chatGalleryElementFragmentMembersInjector = ChatGalleryElementFragment_MembersInjector.create(
        MembersInjectors.<BaseFragment>noOp(), activityContextProvider, centerInsideTransformationProvider, listenerProvider, provideGlideProvider);
  }

  @Override
  public void inject(ChatGalleryElementFragment chatGalleryElementFragment) {  
    chatGalleryElementFragmentMembersInjector.injectMembers(chatGalleryElementFragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;
    private ChatGalleryFragment.Component component;

    private Builder() {  
    }

    public ChatGalleryElementFragment.Component build() {  
      // Both inputs are required; build fails with IllegalStateException for whichever is missing,
      // checking fragmentModule first.
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerChatGalleryElementFragment_Component(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {  
      // The setters reject null at once with NullPointerException and return the builder for
      // chaining.
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder component(ChatGalleryFragment.Component component) {  
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
