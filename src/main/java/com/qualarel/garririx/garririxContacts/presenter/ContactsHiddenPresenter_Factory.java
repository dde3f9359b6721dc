/*
 * Creates a ContactsHiddenPresenter on demand from two providers, one for the hidden-users DAO and
 * one for the base presenter.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.garririx.api.timeline.dao.HiddenUsersDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsHiddenPresenter_Factory implements Factory<ContactsHiddenPresenter> {
  private final Provider<HiddenUsersDao> hiddenUsersDaoProvider;

  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ContactsHiddenPresenter_Factory(
      Provider<HiddenUsersDao> hiddenUsersDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled.
    assert hiddenUsersDaoProvider != null;
    this.hiddenUsersDaoProvider = hiddenUsersDaoProvider;
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ContactsHiddenPresenter get() {
    // Each call asks both providers again and builds a new presenter; any reuse of instances
    // depends on what the providers return.
    return new ContactsHiddenPresenter(
        hiddenUsersDaoProvider.get(), contactsBasePresenterProvider.get());
  }

  public static Factory<ContactsHiddenPresenter> create(
      Provider<HiddenUsersDao> hiddenUsersDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    return new ContactsHiddenPresenter_Factory(hiddenUsersDaoProvider, contactsBasePresenterProvider);
  }
}
