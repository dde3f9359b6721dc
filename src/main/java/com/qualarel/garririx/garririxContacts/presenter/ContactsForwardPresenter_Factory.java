/*
 * Creates a ContactsForwardPresenter for the Dagger graph on each get(), taking the
 * ContactsBasePresenter from the provider at that moment and not when the factory is built.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsForwardPresenter_Factory implements Factory<ContactsForwardPresenter> {
  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ContactsForwardPresenter_Factory(Provider<ContactsBasePresenter> contactsBasePresenterProvider) {  
    // Checked only when JVM assertions are enabled; otherwise a null provider fails on the first
    // get().
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ContactsForwardPresenter get() {  
    return new ContactsForwardPresenter(contactsBasePresenterProvider.get());
  }

  public static Factory<ContactsForwardPresenter> create(Provider<ContactsBasePresenter> contactsBasePresenterProvider) {  
    return new ContactsForwardPresenter_Factory(contactsBasePresenterProvider);
  }
}
