/*
 * Builds a CardsDao for Dagger from four providers: the preferences, a CustomerFactory, a UI
 * Scheduler and a network Scheduler. The constructor only keeps the providers. Each get() asks
 * every provider for its value and passes the values to a new CardsDao in that order, so every
 * call creates a new instance unless a provider hands back values it reuses.
 */
package pl.obrenia.androidsuperuser.stripe;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.KCPreferences;

import rx.Scheduler;

public final class CardsDao_Factory implements Factory<CardsDao> {
  private final Provider<KCPreferences> kcPreferencesProvider;
  private final Provider<CustomerFactory> customerFactoryProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<Scheduler> networkSchedulerProvider;

  public CardsDao_Factory(
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<CustomerFactory> customerFactoryProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    // These asserts run only when assertions are enabled; with them off, a null provider is stored
    // anyway and get() throws a NullPointerException when it calls that provider.
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
    assert customerFactoryProvider != null;
    this.customerFactoryProvider = customerFactoryProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public CardsDao get() {    
    return new CardsDao(
        kcPreferencesProvider.get(),
        customerFactoryProvider.get(),
        uiSchedulerProvider.get(),
        networkSchedulerProvider.get());
  }

  /**
   * Static entry point that takes the same four providers as the constructor and adds nothing to
   * it.
   */
  public static Factory<CardsDao> create(
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<CustomerFactory> customerFactoryProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider) {    
    return new CardsDao_Factory(
        kcPreferencesProvider, customerFactoryProvider, uiSchedulerProvider, networkSchedulerProvider);
  }
}
