/*
 * Builds a DraftDao each time get() is called by pulling the database and both schedulers from
 * their providers; the factory caches nothing itself. create() is a static shortcut to the
 * constructor.
 */
package com.garririx.api.timeline.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class DraftDao_Factory implements Factory<DraftDao> {
  private final Provider<DraftDao.DraftDatabase> draftDatabaseProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public DraftDao_Factory(
      Provider<DraftDao.DraftDatabase> draftDatabaseProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {  
    // These asserts run only when assertions are enabled. With them off, a null provider is stored
    // here and only fails later, inside get().
    assert draftDatabaseProvider != null;
    this.draftDatabaseProvider = draftDatabaseProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public DraftDao get() {  
    // The argument order must match the DraftDao constructor: database, then network scheduler,
    // then UI scheduler.
    return new DraftDao(draftDatabaseProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  public static Factory<DraftDao> create(
      Provider<DraftDao.DraftDatabase> draftDatabaseProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {  
    return new DraftDao_Factory(draftDatabaseProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
