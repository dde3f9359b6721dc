/*
 * Dagger factory that builds a ShareContactFromOutsidePresenter from five providers: network and
 * UI schedulers, the phone contacts and messages DAOs, and the shared ContactsBasePresenter. It
 * asks every provider again on each get().
 */
package com.qualarel.garririx.garririxContacts.shareFromOutside;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.garririx.model.PhoneContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Each instance it builds subscribes to the base presenter's streams and connects its own share
 * pipeline in its constructor, so every get() adds another set of live subscriptions.
 */
public final class ShareContactFromOutsidePresenter_Factory
    implements Factory<ShareContactFromOutsidePresenter> {
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<PhoneContactsDao> phoneContactsDaoProvider;

  private final Provider<MessagesDao> messagesDaoProvider;

  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ShareContactFromOutsidePresenter_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<PhoneContactsDao> phoneContactsDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    // These asserts run only when Java assertions are enabled. Without them a null provider fails
    // only when get() calls it.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert phoneContactsDaoProvider != null;
    this.phoneContactsDaoProvider = phoneContactsDaoProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ShareContactFromOutsidePresenter get() {
    // The order must match the presenter constructor. The two Scheduler providers have the same
    // type, so swapping them would compile but would run message creation on the UI scheduler and
    // deliver results on the network one.
    return new ShareContactFromOutsidePresenter(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        phoneContactsDaoProvider.get(),
        messagesDaoProvider.get(),
        contactsBasePresenterProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same five providers in the same order; it
   * neither caches nor shares the presenter it builds.
   */
  public static Factory<ShareContactFromOutsidePresenter> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<PhoneContactsDao> phoneContactsDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    return new ShareContactFromOutsidePresenter_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        phoneContactsDaoProvider,
        messagesDaoProvider,
        contactsBasePresenterProvider);
  }
}
