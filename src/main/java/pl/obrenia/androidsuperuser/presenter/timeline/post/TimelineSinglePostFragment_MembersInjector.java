/*
 * Dagger members injector that sets TimelineSinglePostFragment's injectable fields. It holds a
 * BaseFragment injector and five providers. On injectMembers it rejects null, runs base-class
 * injection, then assigns context, adapter, presenter, lifecycle observable and resources in that
 * order.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.content.Context;
import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

public final class TimelineSinglePostFragment_MembersInjector implements MembersInjector<TimelineSinglePostFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Context> mContextProvider;
  /**
   * Each injection asks this provider for an adapter; with an unscoped binding that builds a new
   * adapter through its factory.
   */
  private final Provider<TimelineSinglePostAdapter> mAdapterProvider;
  private final Provider<TimelineSinglePostsPresenter> mPresenterProvider;
  private final Provider<LifecycleMainObservable> mLifecycleObservableProvider;
  private final Provider<Resources> mResourcesProvider;

  /**
   * Asserts only take effect when assertions are enabled, so nulls are not otherwise caught here.
   */
  public TimelineSinglePostFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<Context> mContextProvider, Provider<TimelineSinglePostAdapter> mAdapterProvider, Provider<TimelineSinglePostsPresenter> mPresenterProvider, Provider<LifecycleMainObservable> mLifecycleObservableProvider, Provider<Resources> mResourcesProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mLifecycleObservableProvider != null;
    this.mLifecycleObservableProvider = mLifecycleObservableProvider;
    assert mResourcesProvider != null;
    this.mResourcesProvider = mResourcesProvider;
  }

  @Override
  public void injectMembers(TimelineSinglePostFragment instance) {  
    // A null fragment is refused before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment fields are filled first, then the five subclass fields below.
    supertypeInjector.injectMembers(instance);
    instance.mContext = mContextProvider.get();
    instance.mAdapter = mAdapterProvider.get();
    // The presenter and adapter come from separate providers; nothing here links them, so any
    // wiring between them happens in the fragment.
    instance.mPresenter = mPresenterProvider.get();
    instance.mLifecycleObservable = mLifecycleObservableProvider.get();
    // Resources is assigned last; since all five come from providers, the fragment sees none of
    // them before injectMembers returns.
    instance.mResources = mResourcesProvider.get();
  }

  public static MembersInjector<TimelineSinglePostFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<Context> mContextProvider, Provider<TimelineSinglePostAdapter> mAdapterProvider, Provider<TimelineSinglePostsPresenter> mPresenterProvider, Provider<LifecycleMainObservable> mLifecycleObservableProvider, Provider<Resources> mResourcesProvider) {  
      return new TimelineSinglePostFragment_MembersInjector(supertypeInjector, mContextProvider, mAdapterProvider, mPresenterProvider, mLifecycleObservableProvider, mResourcesProvider);
  }
}
