/*
 * Dagger factory that builds a new CurrentUserPresenceDao on each get(), passing whatever
 * scheduler the provider returns; since the constructor subscribes its pipeline, each call starts
 * another one.
 */
package com.qualarel.chat.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Factory for {@link com.qualarel.chat.dao.CurrentUserPresenceDao}.
 */
public final class CurrentUserPresenceDao_Factory implements Factory<CurrentUserPresenceDao> {
  private final Provider<Scheduler> networkSchedulerProvider;

  public CurrentUserPresenceDao_Factory(Provider<Scheduler> networkSchedulerProvider) {  
    // The assert rejects a null provider only when JVM assertions are enabled.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override public CurrentUserPresenceDao get() {  
    return new CurrentUserPresenceDao(networkSchedulerProvider.get());  
  }

  public static Factory<CurrentUserPresenceDao> create(Provider<Scheduler> networkSchedulerProvider) {  
    return new CurrentUserPresenceDao_Factory(networkSchedulerProvider);  
  }
}
