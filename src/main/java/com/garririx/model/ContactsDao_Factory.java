package com.garririx.model;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ContactsDao_Factory implements Factory<ContactsDao> {
  private final Provider<ContactsDao.ContactsDatabase> contactsDatabaseProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<KingschatService> kingschatServiceProvider;

  public ContactsDao_Factory(
      Provider<ContactsDao.ContactsDatabase> contactsDatabaseProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider) {
    assert contactsDatabaseProvider != null;
    this.contactsDatabaseProvider = contactsDatabaseProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
  }

  @Override
  public ContactsDao get() {
    return new ContactsDao(
        contactsDatabaseProvider.get(),
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        kingschatServiceProvider.get());
  }

  public static Factory<ContactsDao> create(
      Provider<ContactsDao.ContactsDatabase> contactsDatabaseProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider) {
    return new ContactsDao_Factory(
        contactsDatabaseProvider,
        networkSchedulerProvider,
        uiSchedulerProvider,
        kingschatServiceProvider);
  }
}
