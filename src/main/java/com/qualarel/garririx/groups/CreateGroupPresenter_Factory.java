/*
 * Implements Dagger's Factory for CreateGroupPresenter. It keeps one provider per constructor
 * parameter and, in get, asks each provider for a value to build a fresh presenter. The factory
 * stores no presenter itself. Whether dependencies such as CreateGroupActivityPresenter are shared
 * depends on the providers passed in.
 */
package com.qualarel.garririx.groups;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

import rx.Scheduler;

public final class CreateGroupPresenter_Factory implements Factory<CreateGroupPresenter> {
  private final Provider<Set<String>> selectedIdsProvider;
  private final Provider<CreateGroupActivityPresenter> createGroupActivityPresenterProvider;
  private final Provider<ConversationsDao> conversationsDaoProvider;
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;
  /**
   * The two scheduler providers share a type and differ only by position: the network scheduler
   * comes first and the UI scheduler second. Swapping them in the constructor call would run group
   * creation on the UI scheduler and deliver results on the network one.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<GroupHalfPresenter> groupHalfPresenterProvider;

  public CreateGroupPresenter_Factory(
      Provider<Set<String>> selectedIdsProvider,
      Provider<CreateGroupActivityPresenter> createGroupActivityPresenterProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<GroupHalfPresenter> groupHalfPresenterProvider) {  
    // These asserts take effect only with assertions enabled in the JVM; otherwise a null provider
    // is stored and fails with an exception when get is called.
    assert selectedIdsProvider != null;
    this.selectedIdsProvider = selectedIdsProvider;
    assert createGroupActivityPresenterProvider != null;
    this.createGroupActivityPresenterProvider = createGroupActivityPresenterProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert groupHalfPresenterProvider != null;
    this.groupHalfPresenterProvider = groupHalfPresenterProvider;
  }

  @Override
  public CreateGroupPresenter get() {  
    // Each call asks every provider again, in the presenter constructor's order: selected ids,
    // activity presenter, conversations DAO, current user DAO, users DAO, network scheduler, UI
    // scheduler, group half presenter. Any provider that builds new values gives each presenter
    // its own copy.
    return new CreateGroupPresenter(
        selectedIdsProvider.get(), createGroupActivityPresenterProvider.get(), conversationsDaoProvider.get(), currentUserDaoProvider.get(), usersAndContactsDaoProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get(), groupHalfPresenterProvider.get());
  }

  /**
   * Static helper that does the same as the constructor and returns the factory under its Factory
   * interface.
   */
  public static Factory<CreateGroupPresenter> create(
      Provider<Set<String>> selectedIdsProvider,
      Provider<CreateGroupActivityPresenter> createGroupActivityPresenterProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<GroupHalfPresenter> groupHalfPresenterProvider) {  
    return new CreateGroupPresenter_Factory(
        selectedIdsProvider,
        createGroupActivityPresenterProvider, 
        conversationsDaoProvider, 
        currentUserDaoProvider, 
        usersAndContactsDaoProvider, 
        networkSchedulerProvider, 
        uiSchedulerProvider, 
        groupHalfPresenterProvider);
  }
}
