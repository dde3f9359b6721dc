/*
 * Supplies ContactsCreateGroupPresenter instances to the Dagger graph, asking the provider for a
 * ContactsBasePresenter on every get() and passing it to the constructor.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsCreateGroupPresenter_Factory implements Factory<ContactsCreateGroupPresenter> {
  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ContactsCreateGroupPresenter_Factory(Provider<ContactsBasePresenter> contactsBasePresenterProvider) {  
    // Checked only when JVM assertions are enabled.
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ContactsCreateGroupPresenter get() {  
    return new ContactsCreateGroupPresenter(contactsBasePresenterProvider.get());
  }

  /**
   * Static entry point that wraps the provider without calling it yet.
   */
  public static Factory<ContactsCreateGroupPresenter> create(Provider<ContactsBasePresenter> contactsBasePresenterProvider) {  
    return new ContactsCreateGroupPresenter_Factory(contactsBasePresenterProvider);
  }
}
