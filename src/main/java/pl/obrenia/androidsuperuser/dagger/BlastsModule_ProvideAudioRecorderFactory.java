/*
 * Supplies BlastsPresenter.AudioRecorder by resolving an AudioRecorderImpl and passing it to the
 * module's provideAudioRecorder, which returns the same object under the interface type.
 */
package pl.obrenia.androidsuperuser.dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.presenter.blast.AudioRecorderImpl;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

public final class BlastsModule_ProvideAudioRecorderFactory implements Factory<BlastsPresenter.AudioRecorder> {
  private final BlastsModule module;
  /**
   * The implementation is only fetched when get() runs; how many instances exist depends on how
   * AudioRecorderImpl is bound.
   */
  private final Provider<AudioRecorderImpl> audioRecorderProvider;

  public BlastsModule_ProvideAudioRecorderFactory(BlastsModule module, Provider<AudioRecorderImpl> audioRecorderProvider) {  
    assert module != null;
    this.module = module;
    assert audioRecorderProvider != null;
    this.audioRecorderProvider = audioRecorderProvider;
  }

  @Override
  public BlastsPresenter.AudioRecorder get() {  
    BlastsPresenter.AudioRecorder provided = module.provideAudioRecorder(audioRecorderProvider.get());
    // Because the module returns its argument, a null here can only come from the implementation
    // provider.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BlastsPresenter.AudioRecorder> create(BlastsModule module, Provider<AudioRecorderImpl> audioRecorderProvider) {  
    return new BlastsModule_ProvideAudioRecorderFactory(module, audioRecorderProvider);
  }
}
