/*
 * Creates a fresh ContactsCallPresenter for Dagger on each get(), using the ContactsBasePresenter
 * provider. create() wraps the constructor.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsCallPresenter_Factory implements Factory<ContactsCallPresenter> {
  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ContactsCallPresenter_Factory(
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    // This is an assert statement, so the check runs only when assertions are enabled.
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ContactsCallPresenter get() {
    return new ContactsCallPresenter(contactsBasePresenterProvider.get());
  }

  public static Factory<ContactsCallPresenter> create(
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    return new ContactsCallPresenter_Factory(contactsBasePresenterProvider);
  }
}
