/*
 * Builds a new HeaderSuperuserManager for Dagger on every get(), reading the activity Context from
 * its provider each time.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeaderSuperuserManager_Factory implements Factory<HeaderSuperuserManager> {
  private final Provider<Context> contextProvider;

  public HeaderSuperuserManager_Factory(Provider<Context> contextProvider) {  
    // Checked only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public HeaderSuperuserManager get() {    
    return new HeaderSuperuserManager(contextProvider.get());
  }

  public static Factory<HeaderSuperuserManager> create(Provider<Context> contextProvider) {    
    return new HeaderSuperuserManager_Factory(contextProvider);
  }
}
