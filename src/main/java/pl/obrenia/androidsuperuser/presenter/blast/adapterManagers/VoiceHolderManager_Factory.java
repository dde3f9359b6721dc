/*
 * Hands out a single shared enum factory, because VoiceHolderManager needs no dependencies; each
 * get() still builds a new manager.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import dagger.internal.Factory;

public enum VoiceHolderManager_Factory implements Factory<VoiceHolderManager> {
  INSTANCE;

  @Override
  public VoiceHolderManager get() {  
    return new VoiceHolderManager();
  }

  public static Factory<VoiceHolderManager> create() {  
    return INSTANCE;
  }
}
