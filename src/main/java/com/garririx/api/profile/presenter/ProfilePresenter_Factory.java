/*
 * Builds ProfilePresenter instances for Dagger by holding one Provider per constructor argument,
 * eighteen in all. Callers obtain the factory through create or the constructor, which only store
 * the providers; each later get call pulls a value from every provider and passes them by position
 * to the ProfilePresenter constructor. Whether those values are shared or new each time depends on
 * how each provider is bound, not on this class, which keeps no state beyond the provider
 * references.
 */
package com.garririx.api.profile.presenter;

import com.qualarel.garririx.ChatStartHelper;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.garririx.api.PresenceEncapsulator;
import com.garririx.api.superUser.dao.FollowSuperUsersHelper;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.TrendingTagsHelperPresenter;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.PhoneContactsDao;
import com.garririx.model.PostCountDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  /**
   * Every field is final and set once in the constructor; declaration order mirrors the argument
   * order used in get, so adding a dependency means changing fields, constructor, get and create
   * together at the same position.
   */
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<ContactsDao> contactsDaoProvider;
  /**
   * This field is a Provider wrapping a NetworkObservableProvider, so get on it yields the
   * NetworkObservableProvider handed to ProfilePresenter, not an observable.
   */
  private final Provider<NetworkObservableProvider> networkObservableProvider;
  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;
  private final Provider<PhoneContactsDao> phoneContactsDaoProvider;
  private final Provider<TimelineDao> timelineDaoProvider;
  private final Provider<BlockedDao> blockedDaoProvider;
  private final Provider<HiddenUsersDao> hiddenUsersDaoProvider;
  private final Provider<PostCountDao> postCountDaoProvider;
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<ChatStartHelper> chatStartHelperProvider;
  private final Provider<SuperUsersDao> superUsersDaoProvider;
  private final Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider;
  private final Provider<TimelineBasePresenter> timelineBasePresenterProvider;
  /**
   * ProfilePresenter.Sizes is a type nested in ProfilePresenter and is injected like any other
   * dependency.
   */
  private final Provider<ProfilePresenter.Sizes> sizesProvider;
  private final Provider<PresenceEncapsulator> presenceEncapsulatorProvider;
  private final Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider;
  private final Provider<TrendingTagsHelperPresenter> trendingTagsHelperPresenterProvider;

  /**
   * Takes the providers in the same order as ProfilePresenter's constructor takes their values.
   */
  public ProfilePresenter_Factory(Provider<Scheduler> uiSchedulerProvider, Provider<ContactsDao> contactsDaoProvider, Provider<NetworkObservableProvider> networkObservableProvider, Provider<UsersAndContactsDao> usersAndContactsDaoProvider, Provider<PhoneContactsDao> phoneContactsDaoProvider, Provider<TimelineDao> timelineDaoProvider, Provider<BlockedDao> blockedDaoProvider, Provider<HiddenUsersDao> hiddenUsersDaoProvider, Provider<PostCountDao> postCountDaoProvider, Provider<CurrentUserDao> currentUserDaoProvider, Provider<ChatStartHelper> chatStartHelperProvider, Provider<SuperUsersDao> superUsersDaoProvider, Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider, Provider<TimelineBasePresenter> timelineBasePresenterProvider, Provider<ProfilePresenter.Sizes> sizesProvider, Provider<PresenceEncapsulator> presenceEncapsulatorProvider, Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider, Provider<TrendingTagsHelperPresenter> trendingTagsHelperPresenterProvider) {  
    // These asserts reject a null provider only when assertions are enabled; otherwise the null is
    // stored and surfaces as a NullPointerException when get dereferences it.
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert contactsDaoProvider != null;
    this.contactsDaoProvider = contactsDaoProvider;
    assert networkObservableProvider != null;
    this.networkObservableProvider = networkObservableProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert phoneContactsDaoProvider != null;
    this.phoneContactsDaoProvider = phoneContactsDaoProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert blockedDaoProvider != null;
    this.blockedDaoProvider = blockedDaoProvider;
    assert hiddenUsersDaoProvider != null;
    this.hiddenUsersDaoProvider = hiddenUsersDaoProvider;
    assert postCountDaoProvider != null;
    this.postCountDaoProvider = postCountDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert chatStartHelperProvider != null;
    this.chatStartHelperProvider = chatStartHelperProvider;
    assert superUsersDaoProvider != null;
    this.superUsersDaoProvider = superUsersDaoProvider;
    assert subscribedSuperUsersDaoProvider != null;
    this.subscribedSuperUsersDaoProvider = subscribedSuperUsersDaoProvider;
    assert timelineBasePresenterProvider != null;
    this.timelineBasePresenterProvider = timelineBasePresenterProvider;
    assert sizesProvider != null;
    this.sizesProvider = sizesProvider;
    assert presenceEncapsulatorProvider != null;
    this.presenceEncapsulatorProvider = presenceEncapsulatorProvider;
    assert followSuperUsersHelperProvider != null;
    this.followSuperUsersHelperProvider = followSuperUsersHelperProvider;
    assert trendingTagsHelperPresenterProvider != null;
    // No values are fetched here; construction only records the providers, so dependencies are
    // resolved on each get.
    this.trendingTagsHelperPresenterProvider = trendingTagsHelperPresenterProvider;
  }

  /**
   * Java evaluates the eighteen provider calls left to right, so they run in field order, and an
   * exception from any provider aborts the build before ProfilePresenter is constructed. Two get
   * calls produce two ProfilePresenter objects; an unscoped TimelineDao binding would give each
   * its own TimelineDao.
   */
  @Override
  public ProfilePresenter get() {  
    return new ProfilePresenter(uiSchedulerProvider.get(), contactsDaoProvider.get(), networkObservableProvider.get(), usersAndContactsDaoProvider.get(), phoneContactsDaoProvider.get(), timelineDaoProvider.get(), blockedDaoProvider.get(), hiddenUsersDaoProvider.get(), postCountDaoProvider.get(), currentUserDaoProvider.get(), chatStartHelperProvider.get(), superUsersDaoProvider.get(), subscribedSuperUsersDaoProvider.get(), timelineBasePresenterProvider.get(), sizesProvider.get(), presenceEncapsulatorProvider.get(), followSuperUsersHelperProvider.get(), trendingTagsHelperPresenterProvider.get());
  }

  /**
   * Static entry point equal to calling the constructor, returning the result typed as
   * Factory<ProfilePresenter> so callers depend only on the interface.
   */
  public static Factory<ProfilePresenter> create(Provider<Scheduler> uiSchedulerProvider, Provider<ContactsDao> contactsDaoProvider, Provider<NetworkObservableProvider> networkObservableProvider, Provider<UsersAndContactsDao> usersAndContactsDaoProvider, Provider<PhoneContactsDao> phoneContactsDaoProvider, Provider<TimelineDao> timelineDaoProvider, Provider<BlockedDao> blockedDaoProvider, Provider<HiddenUsersDao> hiddenUsersDaoProvider, Provider<PostCountDao> postCountDaoProvider, Provider<CurrentUserDao> currentUserDaoProvider, Provider<ChatStartHelper> chatStartHelperProvider, Provider<SuperUsersDao> superUsersDaoProvider, Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider, Provider<TimelineBasePresenter> timelineBasePresenterProvider, Provider<ProfilePresenter.Sizes> sizesProvider, Provider<PresenceEncapsulator> presenceEncapsulatorProvider, Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider, Provider<TrendingTagsHelperPresenter> trendingTagsHelperPresenterProvider) {  
    return new ProfilePresenter_Factory(uiSchedulerProvider, contactsDaoProvider, networkObservableProvider, usersAndContactsDaoProvider, phoneContactsDaoProvider, timelineDaoProvider, blockedDaoProvider, hiddenUsersDaoProvider, postCountDaoProvider, currentUserDaoProvider, chatStartHelperProvider, superUsersDaoProvider, subscribedSuperUsersDaoProvider, timelineBasePresenterProvider, sizesProvider, presenceEncapsulatorProvider, followSuperUsersHelperProvider, trendingTagsHelperPresenterProvider);
  }
}
