/*
 * Builds GroupProfilePresenter for Dagger from eleven providers: the conversation's local id, a
 * from-search flag, the activity presenter, three data access objects, the avatar presenter, two
 * schedulers, a members helper and a resource provider. Each get call reads every provider once,
 * in constructor parameter order, and passes the values straight through.
 */
package com.qualarel.garririx.groups;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.protobuf.ByteString;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class GroupProfilePresenter_Factory implements Factory<GroupProfilePresenter> {
  /**
   * Supplies the protobuf ByteString local id of the conversation the profile shows.
   */
  private final Provider<ByteString> conversationLocalIdProvider;

  private final Provider<Boolean> fromSearchProvider;

  private final Provider<GroupProfileActivityPresenter> groupProfileActivityPresenterProvider;

  private final Provider<ConversationsDao> conversationsDaoProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;

  /**
   * Through this provider the profile presenter gets its GroupHalfPresenter for avatar editing.
   */
  private final Provider<GroupHalfPresenter> groupHalfPresenterProvider;

  /**
   * Both Scheduler providers share a type and are separated only by position. Keep network before
   * UI in the constructor, in create and in get.
   */
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  /**
   * Both interface types are nested in GroupProfilePresenter; GroupMembersHelperImpl implements
   * GroupMembersHelper.
   */
  private final Provider<GroupProfilePresenter.GroupMembersHelper> groupMembersHelperProvider;

  private final Provider<GroupProfilePresenter.GroupResourceProvider> groupResourceProvider;

  public GroupProfilePresenter_Factory(
      Provider<ByteString> conversationLocalIdProvider,
      Provider<Boolean> fromSearchProvider,
      Provider<GroupProfileActivityPresenter> groupProfileActivityPresenterProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<GroupHalfPresenter> groupHalfPresenterProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<GroupProfilePresenter.GroupMembersHelper> groupMembersHelperProvider,
      Provider<GroupProfilePresenter.GroupResourceProvider> groupResourceProvider) {  
    // These asserts run only with assertions enabled; without them a null provider surfaces as a
    // NullPointerException at the first get.
    assert conversationLocalIdProvider != null;
    this.conversationLocalIdProvider = conversationLocalIdProvider;  
    assert fromSearchProvider != null;
    this.fromSearchProvider = fromSearchProvider;  
    assert groupProfileActivityPresenterProvider != null;
    this.groupProfileActivityPresenterProvider = groupProfileActivityPresenterProvider;  
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;  
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;  
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;  
    assert groupHalfPresenterProvider != null;
    this.groupHalfPresenterProvider = groupHalfPresenterProvider;  
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;  
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;  
    assert groupMembersHelperProvider != null;
    this.groupMembersHelperProvider = groupMembersHelperProvider;  
    assert groupResourceProvider != null;
    this.groupResourceProvider = groupResourceProvider;
  }

  @Override
  public GroupProfilePresenter get() {  
    // Argument order must match the GroupProfilePresenter constructor exactly; parameters of the
    // same type, such as the two schedulers, are distinguished only by position.
    return new GroupProfilePresenter(
        conversationLocalIdProvider.get(),
        fromSearchProvider.get(),
        groupProfileActivityPresenterProvider.get(),
        conversationsDaoProvider.get(),
        currentUserDaoProvider.get(),
        usersAndContactsDaoProvider.get(),
        groupHalfPresenterProvider.get(),
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        groupMembersHelperProvider.get(),
        groupResourceProvider.get());
  }

  /**
   * Static shortcut that forwards all eleven providers to the constructor unchanged.
   */
  public static Factory<GroupProfilePresenter> create(
      Provider<ByteString> conversationLocalIdProvider,
      Provider<Boolean> fromSearchProvider,
      Provider<GroupProfileActivityPresenter> groupProfileActivityPresenterProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<GroupHalfPresenter> groupHalfPresenterProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<GroupProfilePresenter.GroupMembersHelper> groupMembersHelperProvider,
      Provider<GroupProfilePresenter.GroupResourceProvider> groupResourceProvider) {  
    return new GroupProfilePresenter_Factory(
        conversationLocalIdProvider,
        fromSearchProvider,
        groupProfileActivityPresenterProvider,
        conversationsDaoProvider,
        currentUserDaoProvider,
        usersAndContactsDaoProvider,
        groupHalfPresenterProvider,
        networkSchedulerProvider,
        uiSchedulerProvider,
        groupMembersHelperProvider,
        groupResourceProvider);
  }
}
