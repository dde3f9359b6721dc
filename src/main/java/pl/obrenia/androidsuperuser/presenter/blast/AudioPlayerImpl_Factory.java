/*
 * Dagger factory that builds a new AudioPlayerImpl on each get(), asking its provider for the
 * scheduler every time. A null provider is rejected only when assertions are enabled.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class AudioPlayerImpl_Factory implements Factory<AudioPlayerImpl> {
  private final Provider<Scheduler> schedulerProvider;

  public AudioPlayerImpl_Factory(Provider<Scheduler> schedulerProvider) {
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AudioPlayerImpl get() {
    return new AudioPlayerImpl(schedulerProvider.get());
  }

  public static Factory<AudioPlayerImpl> create(Provider<Scheduler> schedulerProvider) {
    return new AudioPlayerImpl_Factory(schedulerProvider);
  }
}
