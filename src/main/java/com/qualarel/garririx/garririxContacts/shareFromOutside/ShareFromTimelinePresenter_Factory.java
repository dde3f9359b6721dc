/*
 * Builds ShareFromTimelinePresenter instances from six providers, one per constructor argument, so
 * a presenter can be created on demand. The providers are stored at construction and read only in
 * get(). Each call therefore pulls fresh values and creates a new presenter, and nothing is
 * cached.
 */
package com.qualarel.garririx.garririxContacts.shareFromOutside;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.garririx.api.timeline.dao.TimelineDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ShareFromTimelinePresenter_Factory
    implements Factory<ShareFromTimelinePresenter> {
  /**
   * get() passes the providers by position. The two Scheduler providers have the same type, so
   * swapping them would still compile but would run network work and UI delivery on the wrong
   * schedulers.
   */
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<String> postIdProvider;

  private final Provider<TimelineDao> timelineDaoProvider;

  private final Provider<MessagesDao> messagesDaoProvider;

  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public ShareFromTimelinePresenter_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<String> postIdProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later in get() with a NullPointerException.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert postIdProvider != null;
    this.postIdProvider = postIdProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public ShareFromTimelinePresenter get() {
    return new ShareFromTimelinePresenter(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        postIdProvider.get(),
        timelineDaoProvider.get(),
        messagesDaoProvider.get(),
        contactsBasePresenterProvider.get());
  }

  /**
   * Static counterpart of the constructor that returns the factory typed as its interface.
   */
  public static Factory<ShareFromTimelinePresenter> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<String> postIdProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {
    return new ShareFromTimelinePresenter_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        postIdProvider,
        timelineDaoProvider,
        messagesDaoProvider,
        contactsBasePresenterProvider);
  }
}
