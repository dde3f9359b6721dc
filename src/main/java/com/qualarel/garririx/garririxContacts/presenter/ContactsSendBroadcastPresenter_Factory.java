/*
 * Dagger factory that builds a ContactsSendBroadcastPresenter from a single ContactsBasePresenter
 * provider, asking that provider again on each get().
 */
package com.qualarel.garririx.garririxContacts.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsSendBroadcastPresenter_Factory
    implements Factory<ContactsSendBroadcastPresenter> {
  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ContactsSendBroadcastPresenter_Factory(
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ContactsSendBroadcastPresenter get() {
    // Each new presenter subscribes its single-item taps to the base presenter inside its
    // constructor, so every get() adds one more such subscription.
    return new ContactsSendBroadcastPresenter(contactsBasePresenterProvider.get());
  }

  public static Factory<ContactsSendBroadcastPresenter> create(
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    return new ContactsSendBroadcastPresenter_Factory(contactsBasePresenterProvider);
  }
}
