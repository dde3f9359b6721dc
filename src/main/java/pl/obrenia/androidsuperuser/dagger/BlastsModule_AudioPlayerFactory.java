/*
 * Supplies BlastsPresenter.AudioPlayer by resolving an AudioPlayerImpl and passing it through the
 * module's audioPlayer, which returns that same object; the null check then guards the result.
 */
package pl.obrenia.androidsuperuser.dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.presenter.blast.AudioPlayerImpl;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

public final class BlastsModule_AudioPlayerFactory implements Factory<BlastsPresenter.AudioPlayer> {
  private final BlastsModule module;
  /**
   * Yields the concrete implementation, which get() only exposes through the interface type.
   */
  private final Provider<AudioPlayerImpl> audioPlayerProvider;

  public BlastsModule_AudioPlayerFactory(BlastsModule module, Provider<AudioPlayerImpl> audioPlayerProvider) {  
    assert module != null;
    this.module = module;
    assert audioPlayerProvider != null;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public BlastsPresenter.AudioPlayer get() {  
    BlastsPresenter.AudioPlayer provided = module.audioPlayer(audioPlayerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only wraps its arguments in a new factory.
   */
  public static Factory<BlastsPresenter.AudioPlayer> create(BlastsModule module, Provider<AudioPlayerImpl> audioPlayerProvider) {  
    return new BlastsModule_AudioPlayerFactory(module, audioPlayerProvider);
  }
}
