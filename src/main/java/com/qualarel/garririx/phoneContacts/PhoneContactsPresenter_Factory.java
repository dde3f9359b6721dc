/*
 * Creates PhoneContactsPresenter instances for Dagger from four providers. Each get() asks every
 * provider for its value and builds a new presenter, so whether dependencies are shared depends on
 * how those providers are scoped. The static create() returns the same factory that the
 * constructor builds.
 */
package com.qualarel.garririx.phoneContacts;

import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.garririx.api.timeline.dao.TimelinePreloadHelper;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.PhoneContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneContactsPresenter_Factory implements Factory<PhoneContactsPresenter> {
  private final Provider<PhoneContactsDao> phoneContactsDaoProvider;
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;
  private final Provider<TimelinePreloadHelper> timelinePreloadHelperProvider;

  public PhoneContactsPresenter_Factory(
      Provider<PhoneContactsDao> phoneContactsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider,
      Provider<TimelinePreloadHelper> timelinePreloadHelperProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails only when get() is called.
    assert phoneContactsDaoProvider != null;
    this.phoneContactsDaoProvider = phoneContactsDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
    assert timelinePreloadHelperProvider != null;
    this.timelinePreloadHelperProvider = timelinePreloadHelperProvider;
  }

  @Override
  public PhoneContactsPresenter get() {
    // Arguments follow the presenter constructor's order: contacts DAO, current user DAO, base
    // presenter, preload helper. A new presenter is built on every call, since no instance is
    // cached here.
    return new PhoneContactsPresenter(
        phoneContactsDaoProvider.get(),
        currentUserDaoProvider.get(),
        contactsBasePresenterProvider.get(),
        timelinePreloadHelperProvider.get());
  }

  public static Factory<PhoneContactsPresenter> create(
      Provider<PhoneContactsDao> phoneContactsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider,
      Provider<TimelinePreloadHelper> timelinePreloadHelperProvider) {
    return new PhoneContactsPresenter_Factory(
        phoneContactsDaoProvider,
        currentUserDaoProvider,
        contactsBasePresenterProvider,
        timelinePreloadHelperProvider);
  }
}
