/*
 * Dagger factory that builds a new AudioManagerImpl on every get() call. It does so from the
 * current values of three providers: the application context, the network scheduler and the UI
 * scheduler.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class AudioManagerImpl_Factory implements Factory<AudioManagerImpl> {
  private final Provider<Context> contextProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public AudioManagerImpl_Factory(
      Provider<Context> contextProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {  
    // These null checks run only when assertions are enabled; otherwise a null provider fails
    // later, in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;  
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;  
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public AudioManagerImpl get() {  
    // Each call asks every provider again, so whether instances are shared depends on how those
    // providers are scoped.
    return new AudioManagerImpl(contextProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  public static Factory<AudioManagerImpl> create(
      Provider<Context> contextProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new AudioManagerImpl_Factory(contextProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
