/*
 * Fills the @Inject fields of TimelineBaseActiveUsersFragment for Dagger. injectMembers first runs
 * the BaseFragment injector, then sets the typeface, adapter, presenter factory and lifecycle
 * observable from their providers, reading each once per call. create() is a static shorthand for
 * the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import android.graphics.Typeface;

import com.garririx.api.timeline.presenter.TimelineActiveUsersPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

public final class TimelineBaseActiveUsersFragment_MembersInjector
    implements MembersInjector<TimelineBaseActiveUsersFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Typeface> mRobotoLightProvider;
  private final Provider<TimelineActiveUsersAdapter> mAdapterProvider;
  private final Provider<TimelineActiveUsersPresenter> mPresenterFactoryProvider;
  private final Provider<LifecycleMainObservable> mLifecycleObservableProvider;

  public TimelineBaseActiveUsersFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Typeface> mRobotoLightProvider,
      Provider<TimelineActiveUsersAdapter> mAdapterProvider,
      Provider<TimelineActiveUsersPresenter> mPresenterFactoryProvider,
      Provider<LifecycleMainObservable> mLifecycleObservableProvider) {
    // These checks only run with assertions enabled; without them a null provider fails only when
    // injectMembers reads it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRobotoLightProvider != null;
    this.mRobotoLightProvider = mRobotoLightProvider;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
    assert mPresenterFactoryProvider != null;
    this.mPresenterFactoryProvider = mPresenterFactoryProvider;
    assert mLifecycleObservableProvider != null;
    this.mLifecycleObservableProvider = mLifecycleObservableProvider;
  }

  @Override
  public void injectMembers(TimelineBaseActiveUsersFragment instance) {
    // A null fragment is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own, so the base-class state exists when
    // these are set.
    supertypeInjector.injectMembers(instance);
    instance.mRobotoLight = mRobotoLightProvider.get();
    // Each call takes a value from mAdapterProvider, so whether fragments share an adapter depends
    // on that provider.
    instance.mAdapter = mAdapterProvider.get();
    instance.mPresenterFactory = mPresenterFactoryProvider.get();
    instance.mLifecycleObservable = mLifecycleObservableProvider.get();
  }

  /**
   * Returns the injector typed as MembersInjector, so callers depend only on the interface.
   */
  public static MembersInjector<TimelineBaseActiveUsersFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Typeface> mRobotoLightProvider,
      Provider<TimelineActiveUsersAdapter> mAdapterProvider,
      Provider<TimelineActiveUsersPresenter> mPresenterFactoryProvider,
      Provider<LifecycleMainObservable> mLifecycleObservableProvider) {
    return new TimelineBaseActiveUsersFragment_MembersInjector(
        supertypeInjector,
        mRobotoLightProvider,
        mAdapterProvider,
        mPresenterFactoryProvider,
        mLifecycleObservableProvider);
  }
}
