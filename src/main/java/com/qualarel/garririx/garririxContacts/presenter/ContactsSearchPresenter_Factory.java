/*
 * Dagger factory that builds a ContactsSearchPresenter from four providers: two schedulers, the
 * shared ContactsBasePresenter and the SearchActivityPresenter. It asks each provider again on
 * every get(), so any sharing of those objects between presenters depends on how the providers are
 * scoped.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.garririx.SearchActivityPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ContactsSearchPresenter_Factory implements Factory<ContactsSearchPresenter> {
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  private final Provider<SearchActivityPresenter> presenterProvider;

  public ContactsSearchPresenter_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider,
      Provider<SearchActivityPresenter> presenterProvider) {
    // Java skips assert statements unless assertions are enabled with -ea, so these null checks
    // usually do nothing, and a null provider only fails later, inside get().
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ContactsSearchPresenter get() {
    // The arguments must stay in the same order as the ContactsSearchPresenter constructor's
    // parameters, and both are Scheduler, so swapping the network and UI providers would still
    // compile but would move work onto the wrong threads.
    return new ContactsSearchPresenter(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        contactsBasePresenterProvider.get(),
        presenterProvider.get());
  }

  /**
   * Static counterpart of the constructor; it builds a new factory with no caching.
   */
  public static Factory<ContactsSearchPresenter> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider,
      Provider<SearchActivityPresenter> presenterProvider) {
    return new ContactsSearchPresenter_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        contactsBasePresenterProvider,
        presenterProvider);
  }
}
