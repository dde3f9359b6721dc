/*
 * Supplies ShareMediaFromOutsidePresenter instances for Dagger. The constructor keeps one provider
 * for each presenter dependency. Each get() call reads a value from all five providers and passes
 * them, in declaration order, to the presenter constructor. The static create method builds the
 * same factory from the same arguments.
 */
package com.qualarel.garririx.garririxContacts.shareFromOutside;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ShareMediaFromOutsidePresenter_Factory implements Factory<ShareMediaFromOutsidePresenter> {
  /**
   * The two Scheduler providers stay separate because the presenter takes the network scheduler
   * first and the UI scheduler second; swapping them here would swap them in the presenter.
   */
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<MessagesDao> messagesDaoProvider;

  private final Provider<MessagesTasksDao> messagesTasksDaoProvider;

  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ShareMediaFromOutsidePresenter_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<MessagesTasksDao> messagesTasksDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later with a NullPointerException inside get().
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
    assert messagesTasksDaoProvider != null;
    this.messagesTasksDaoProvider = messagesTasksDaoProvider;
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ShareMediaFromOutsidePresenter get() {
    // Every call builds a new presenter, so callers that need one shared instance must cache it
    // themselves or wrap this factory. Whether the dependencies themselves are shared depends on
    // the providers passed in.
    return new ShareMediaFromOutsidePresenter(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        messagesDaoProvider.get(),
        messagesTasksDaoProvider.get(),
        contactsBasePresenterProvider.get());
  }

  public static Factory<ShareMediaFromOutsidePresenter> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<MessagesTasksDao> messagesTasksDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    return new ShareMediaFromOutsidePresenter_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        messagesDaoProvider,
        messagesTasksDaoProvider,
        contactsBasePresenterProvider);
  }
}
