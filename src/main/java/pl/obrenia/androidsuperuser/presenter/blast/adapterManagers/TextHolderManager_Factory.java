/*
 * Dagger factory that builds a TextHolderManager, taking the activity context from the provider on
 * each get call. The constructor's assert runs only when Java assertions are enabled.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TextHolderManager_Factory implements Factory<TextHolderManager> {
  private final Provider<Context> contextProvider;

  public TextHolderManager_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TextHolderManager get() {  
    // A new manager is created on every call.
    return new TextHolderManager(contextProvider.get());
  }

  public static Factory<TextHolderManager> create(Provider<Context> contextProvider) {  
    return new TextHolderManager_Factory(contextProvider);
  }
}
