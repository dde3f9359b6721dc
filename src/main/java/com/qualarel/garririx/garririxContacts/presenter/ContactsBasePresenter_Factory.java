/*
 * Builds a ContactsBasePresenter for Dagger from eight providers. The constructor stores the
 * providers. get() creates a fresh presenter on every call, asking each provider for its current
 * value. create() is a static shortcut for the constructor. No presenter instance is cached here.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.garririx.ChatStartHelper;
import com.garririx.api.PresenceEncapsulator;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.PhoneContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ContactsBasePresenter_Factory implements Factory<ContactsBasePresenter> {
  /**
   * The two Scheduler providers are told apart only by their position. Swapping
   * networkSchedulerProvider and uiSchedulerProvider in a caller still compiles, but hands each
   * scheduler to the wrong constructor parameter.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<ContactsDao> contactsDaoProvider;
  private final Provider<PhoneContactsDao> phoneContactsDaoProvider;
  private final Provider<BlockedDao> blockedDaoProvider;
  private final Provider<ChatStartHelper> chatStartHelperProvider;
  private final Provider<PresenceEncapsulator> presenceEncapsulatorProvider;
  private final Provider<ConversationsDao> conversationsDaoProvider;

  public ContactsBasePresenter_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<PhoneContactsDao> phoneContactsDaoProvider,
      Provider<BlockedDao> blockedDaoProvider,
      Provider<ChatStartHelper> chatStartHelperProvider,
      Provider<PresenceEncapsulator> presenceEncapsulatorProvider,
      Provider<ConversationsDao> conversationsDaoProvider) {
    // These null checks are Java assert statements, so they run only when assertions are enabled.
    // Otherwise a null provider is stored and fails later in get() with a NullPointerException.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert contactsDaoProvider != null;
    this.contactsDaoProvider = contactsDaoProvider;
    assert phoneContactsDaoProvider != null;
    this.phoneContactsDaoProvider = phoneContactsDaoProvider;
    assert blockedDaoProvider != null;
    this.blockedDaoProvider = blockedDaoProvider;
    assert chatStartHelperProvider != null;
    this.chatStartHelperProvider = chatStartHelperProvider;
    assert presenceEncapsulatorProvider != null;
    this.presenceEncapsulatorProvider = presenceEncapsulatorProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
  }

  @Override
  public ContactsBasePresenter get() {
    // The arguments follow the presenter constructor's parameter order, and the providers are
    // queried in that order on each call. A provider that creates new objects therefore yields new
    // dependencies for each presenter.
    return new ContactsBasePresenter(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        contactsDaoProvider.get(),
        phoneContactsDaoProvider.get(),
        blockedDaoProvider.get(),
        chatStartHelperProvider.get(),
        presenceEncapsulatorProvider.get(),
        conversationsDaoProvider.get());
  }

  /**
   * Gives the same result as calling the constructor, typed as the Factory interface.
   */
  public static Factory<ContactsBasePresenter> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<PhoneContactsDao> phoneContactsDaoProvider,
      Provider<BlockedDao> blockedDaoProvider,
      Provider<ChatStartHelper> chatStartHelperProvider,
      Provider<PresenceEncapsulator> presenceEncapsulatorProvider,
      Provider<ConversationsDao> conversationsDaoProvider) {
    return new ContactsBasePresenter_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        contactsDaoProvider,
        phoneContactsDaoProvider,
        blockedDaoProvider,
        chatStartHelperProvider,
        presenceEncapsulatorProvider,
        conversationsDaoProvider);
  }
}
