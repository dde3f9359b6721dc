/*
 * Creates a ContactsPresenter on each get() from a scheduler provider and a base-presenter
 * provider.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ContactsPresenter_Factory implements Factory<ContactsPresenter> {
  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ContactsPresenter_Factory(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    // Null providers are caught here only when assertions are enabled.
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ContactsPresenter get() {
    // Both providers are asked again on every call, so each presenter gets whatever scheduler and
    // base presenter they return at that moment.
    return new ContactsPresenter(
        uiSchedulerProvider.get(),
        contactsBasePresenterProvider.get());
  }

  public static Factory<ContactsPresenter> create(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    return new ContactsPresenter_Factory(uiSchedulerProvider, contactsBasePresenterProvider);
  }
}
