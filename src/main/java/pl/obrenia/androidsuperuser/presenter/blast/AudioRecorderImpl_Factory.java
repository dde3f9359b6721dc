/*
 * Dagger factory that builds a new AudioRecorderImpl on each get(), asking its provider for the
 * Context every time. A null provider is rejected only when assertions are enabled.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioRecorderImpl_Factory implements Factory<AudioRecorderImpl> {
  private final Provider<Context> contextProvider;

  public AudioRecorderImpl_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioRecorderImpl get() {
    return new AudioRecorderImpl(contextProvider.get());
  }

  public static Factory<AudioRecorderImpl> create(Provider<Context> contextProvider) {
    return new AudioRecorderImpl_Factory(contextProvider);
  }
}
