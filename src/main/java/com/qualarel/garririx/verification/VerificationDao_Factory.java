/*
 * Dagger factory that builds a VerificationDao. It keeps one provider per constructor argument,
 * and on each get() it pulls a value from every provider and passes them in the constructor's
 * parameter order, so each call constructs a new instance. Both schedulers are
 * Provider<Scheduler>, so only their position tells the network one from the UI one.
 */
package com.qualarel.garririx.verification;

import com.garririx.api.retrofit.KingschatService;
import com.garririx.model.AuthTokenDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class VerificationDao_Factory implements Factory<VerificationDao> {
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<AuthTokenDao> authTokenDaoProvider;

  private final Provider<KingschatService> kingschatServiceProvider;

  public VerificationDao_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<AuthTokenDao> authTokenDaoProvider,
      Provider<KingschatService> kingschatServiceProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider
    // fails later, inside get().
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert authTokenDaoProvider != null;
    this.authTokenDaoProvider = authTokenDaoProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
  }

  @Override
  public VerificationDao get() {
    return new VerificationDao(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        authTokenDaoProvider.get(),
        kingschatServiceProvider.get());
  }

  /**
   * Static creation hook, equivalent to calling the constructor, with the same null assertions.
   */
  public static Factory<VerificationDao> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<AuthTokenDao> authTokenDaoProvider,
      Provider<KingschatService> kingschatServiceProvider) {
    return new VerificationDao_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        authTokenDaoProvider,
        kingschatServiceProvider);
  }
}
