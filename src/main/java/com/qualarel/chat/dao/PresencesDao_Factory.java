/*
 * Builds PresencesDao instances for dependency injection: each get() calls the constructor with
 * the current values of the scheduler and presence database providers, so the scheduler provider
 * is what the constructor receives as its network scheduler.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.database.PresenceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class PresencesDao_Factory implements Factory<PresencesDao> {
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<PresenceDatabase> presenceDatabaseProvider;

  public PresencesDao_Factory(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<PresenceDatabase> presenceDatabaseProvider) {
    // These asserts reject null providers only when assertions are enabled.
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert presenceDatabaseProvider != null;
    this.presenceDatabaseProvider = presenceDatabaseProvider;
  }

  @Override
  public PresencesDao get() {
    return new PresencesDao(uiSchedulerProvider.get(), presenceDatabaseProvider.get());
  }

  public static Factory<PresencesDao> create(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<PresenceDatabase> presenceDatabaseProvider) {
    return new PresencesDao_Factory(uiSchedulerProvider, presenceDatabaseProvider);
  }
}
