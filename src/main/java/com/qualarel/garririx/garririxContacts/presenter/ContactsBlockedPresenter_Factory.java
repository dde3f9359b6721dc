/*
 * Creates a new ContactsBlockedPresenter for Dagger on each get(), passing whatever the
 * ContactsBasePresenter provider returns at that moment.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsBlockedPresenter_Factory implements Factory<ContactsBlockedPresenter> {
  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ContactsBlockedPresenter_Factory(
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    // This is an assert statement, so the check runs only when assertions are enabled.
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ContactsBlockedPresenter get() {
    return new ContactsBlockedPresenter(contactsBasePresenterProvider.get());
  }

  public static Factory<ContactsBlockedPresenter> create(
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    return new ContactsBlockedPresenter_Factory(contactsBasePresenterProvider);
  }
}
