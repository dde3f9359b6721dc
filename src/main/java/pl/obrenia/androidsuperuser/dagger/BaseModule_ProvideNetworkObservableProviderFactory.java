/*
 * Supplies a NetworkObservableProvider, built by the module's provideNetworkObservableProvider
 * from the current Context, which is fetched from contextProvider on each get() call.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import com.qualarel.rx.observables.NetworkObservableProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvideNetworkObservableProviderFactory implements Factory<NetworkObservableProvider> {
  private final BaseModule module;
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideNetworkObservableProviderFactory(BaseModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkObservableProvider get() {  
    NetworkObservableProvider provided = module.provideNetworkObservableProvider(contextProvider.get());
    // Rejecting null here means a missing provider is reported when the object graph asks for it,
    // with a message naming the non-@Nullable rule, instead of as a later failure in the code that
    // uses it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NetworkObservableProvider> create(BaseModule module, Provider<Context> contextProvider) {  
    return new BaseModule_ProvideNetworkObservableProviderFactory(module, contextProvider);
  }
}
