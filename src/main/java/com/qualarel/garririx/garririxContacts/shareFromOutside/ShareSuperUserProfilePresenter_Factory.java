/*
 * Supplies ShareSuperUserProfilePresenter instances for Dagger by holding one provider per
 * constructor argument. On each get() it reads all six providers and calls the presenter
 * constructor with them in declaration order. create builds the same factory from the same
 * providers.
 */
package com.qualarel.garririx.garririxContacts.shareFromOutside;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.garririx.api.superUser.dao.SuperUsersDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ShareSuperUserProfilePresenter_Factory implements Factory<ShareSuperUserProfilePresenter> {
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  /**
   * Feeds the argument the presenter receives as "superUserId". The presenter puts it into every
   * shared profile message and uses it to pick the super-user DAO.
   */
  private final Provider<String> superUserIdProvider;

  private final Provider<SuperUsersDao> superUsersDaoProvider;

  private final Provider<MessagesDao> messagesDaoProvider;

  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ShareSuperUserProfilePresenter_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<String> superUserIdProvider,
      Provider<SuperUsersDao> superUsersDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    // Checked only when assertions are enabled; with them off, a null provider is kept and
    // surfaces as a NullPointerException when get() runs.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert superUserIdProvider != null;
    this.superUserIdProvider = superUserIdProvider;
    assert superUsersDaoProvider != null;
    this.superUsersDaoProvider = superUsersDaoProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ShareSuperUserProfilePresenter get() {
    // Each call builds a fresh presenter. Because that constructor subscribes to several streams
    // at once, each call adds a new set of subscriptions onto whatever ContactsBasePresenter the
    // provider returns.
    return new ShareSuperUserProfilePresenter(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        superUserIdProvider.get(),
        superUsersDaoProvider.get(),
        messagesDaoProvider.get(),
        contactsBasePresenterProvider.get());
  }

  public static Factory<ShareSuperUserProfilePresenter> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<String> superUserIdProvider,
      Provider<SuperUsersDao> superUsersDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    return new ShareSuperUserProfilePresenter_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        superUserIdProvider,
        superUsersDaoProvider,
        messagesDaoProvider,
        contactsBasePresenterProvider);
  }
}
