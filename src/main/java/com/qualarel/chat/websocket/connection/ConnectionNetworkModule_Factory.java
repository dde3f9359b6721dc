/*
 * Builds ConnectionNetworkModule instances by reading one value from each of its four providers on
 * every get() and passing them to the module's @Inject constructor. create only wraps the
 * constructor.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.chat.rest.Server;
import com.qualarel.rx.observables.NetworkObservableProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import rx.Scheduler;

public final class ConnectionNetworkModule_Factory implements Factory<ConnectionNetworkModule> {
  private final Provider<NetworkObservableProvider> networkObservableProvider;

  private final Provider<Scheduler> threadSchedulerProvider;

  private final Provider<Server> serverProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ConnectionNetworkModule_Factory(
      Provider<NetworkObservableProvider> networkObservableProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Server> serverProvider,
      Provider<OkHttpClient> okHttpClientProvider) {  
    // These are Java assert statements and run only with assertions enabled. Otherwise a null
    // provider is stored and fails only when get() calls it.
    assert networkObservableProvider != null;
    this.networkObservableProvider = networkObservableProvider;
    assert threadSchedulerProvider != null;
    this.threadSchedulerProvider = threadSchedulerProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ConnectionNetworkModule get() {    
    // Argument order follows the constructor: network observable provider, thread scheduler,
    // server, client. Each get() builds a new module from fresh provider calls.
    return new ConnectionNetworkModule(
        networkObservableProvider.get(), 
        threadSchedulerProvider.get(), 
        serverProvider.get(), 
        okHttpClientProvider.get());
  }

  public static Factory<ConnectionNetworkModule> create(
      Provider<NetworkObservableProvider> networkObservableProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Server> serverProvider,
      Provider<OkHttpClient> okHttpClientProvider) {  
    return new ConnectionNetworkModule_Factory(
        networkObservableProvider, 
        threadSchedulerProvider, 
        serverProvider, 
        okHttpClientProvider);
  }
}
