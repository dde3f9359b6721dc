/*
 * Creates a ContactsMessagePresenter on each get() from the base-presenter provider.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsMessagePresenter_Factory implements Factory<ContactsMessagePresenter> {
  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ContactsMessagePresenter_Factory(
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    // Checked only when assertions are enabled in the JVM.
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ContactsMessagePresenter get() {
    // A new presenter per call; the provider decides whether the base presenter instance is
    // shared.
    return new ContactsMessagePresenter(contactsBasePresenterProvider.get());
  }

  public static Factory<ContactsMessagePresenter> create(
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    return new ContactsMessagePresenter_Factory(contactsBasePresenterProvider);
  }
}
