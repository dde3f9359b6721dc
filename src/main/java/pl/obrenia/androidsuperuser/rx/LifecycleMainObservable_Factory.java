/*
 * Dagger factory that builds a new LifecycleMainObservable on each get call. It takes the
 * LifecycleProvider from its Provider at that moment, not when the factory is created.
 */
package pl.obrenia.androidsuperuser.rx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LifecycleMainObservable_Factory implements Factory<LifecycleMainObservable> {
  private final Provider<LifecycleMainObservable.LifecycleProvider> lifecycleProvider;

  public LifecycleMainObservable_Factory(
      Provider<LifecycleMainObservable.LifecycleProvider> lifecycleProvider) {
    // This check only runs when JVM assertions are enabled; otherwise a null provider fails later,
    // inside get.
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public LifecycleMainObservable get() {
    return new LifecycleMainObservable(lifecycleProvider.get());
  }

  public static Factory<LifecycleMainObservable> create(
      Provider<LifecycleMainObservable.LifecycleProvider> lifecycleProvider) {
    return new LifecycleMainObservable_Factory(lifecycleProvider);
  }
}
