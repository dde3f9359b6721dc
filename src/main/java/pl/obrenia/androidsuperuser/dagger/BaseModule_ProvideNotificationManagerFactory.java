/*
 * Supplies a NotificationManager by fetching the Context from its provider and passing it to the
 * module's provideNotificationManager, then null-checking the result.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final BaseModule module;
  /**
   * The Context is resolved lazily, only when get() runs and not at construction.
   */
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideNotificationManagerFactory(BaseModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {  
    NotificationManager provided = module.provideNotificationManager(contextProvider.get());
    // A null from the module becomes a NullPointerException here instead of reaching the injection
    // site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NotificationManager> create(BaseModule module, Provider<Context> contextProvider) {  
    return new BaseModule_ProvideNotificationManagerFactory(module, contextProvider);
  }
}
