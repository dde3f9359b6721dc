/*
 * Supplies InternetConnection instances for Dagger. Every get() call builds a new one from the
 * provider's current context, and create() is a static shorthand for the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.blast.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternetConnection_Factory implements Factory<InternetConnection> {
  private final Provider<Context> contextProvider;

  public InternetConnection_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public InternetConnection get() {
    return new InternetConnection(contextProvider.get());
  }

  public static Factory<InternetConnection> create(Provider<Context> contextProvider) {
    return new InternetConnection_Factory(contextProvider);
  }
}
