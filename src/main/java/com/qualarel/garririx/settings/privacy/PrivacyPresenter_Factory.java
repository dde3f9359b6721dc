/*
 * Supplies PrivacyPresenter instances through Dagger's Factory interface by keeping one Provider
 * per constructor parameter. get() pulls a value from each provider and passes the values in the
 * constructor's order. get() caches nothing, so every call builds a new presenter and wires fresh
 * logout streams. create is a static shortcut for the constructor.
 */
package com.qualarel.garririx.settings.privacy;

import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class PrivacyPresenter_Factory implements Factory<PrivacyPresenter> {
  /**
   * The two Scheduler providers are told apart only by position: network first, then UI. Swapping
   * them in the constructor or in get() would run the logout request and cleanup on the UI
   * scheduler and deliver results on the network one.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<KingschatService> kingschatServiceProvider;
  private final Provider<ContactsDao> contactsDaoProvider;
  private final Provider<CommentsDao> commentsDaoProvider;
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<AuthTokenDao> authTokenDaoProvider;
  private final Provider<BlockedDao> blockedDaoProvider;
  private final Provider<DraftDao> draftDaoProvider;
  private final Provider<HiddenUsersDao> hiddenUsersDaoProvider;
  private final Provider<InsightsDao> insightsDaoProvider;
  private final Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider;
  private final Provider<PrivacyPresenter.Preferences> preferencesProvider;
  /**
   * Its value is unboxed into the boolean constructor parameter in get(), so a provider returning
   * null makes get() throw a NullPointerException.
   */
  private final Provider<Boolean> inDebugProvider;

  public PrivacyPresenter_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<CommentsDao> commentsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<AuthTokenDao> authTokenDaoProvider,
      Provider<BlockedDao> blockedDaoProvider,
      Provider<DraftDao> draftDaoProvider,
      Provider<HiddenUsersDao> hiddenUsersDaoProvider,
      Provider<InsightsDao> insightsDaoProvider,
      Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider,
      Provider<PrivacyPresenter.Preferences> preferencesProvider,
      Provider<Boolean> inDebugProvider) {
    // These checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored, and the failure shows up later as a NullPointerException when get() calls it.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert contactsDaoProvider != null;
    this.contactsDaoProvider = contactsDaoProvider;
    assert commentsDaoProvider != null;
    this.commentsDaoProvider = commentsDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert authTokenDaoProvider != null;
    this.authTokenDaoProvider = authTokenDaoProvider;
    assert blockedDaoProvider != null;
    this.blockedDaoProvider = blockedDaoProvider;
    assert draftDaoProvider != null;
    this.draftDaoProvider = draftDaoProvider;
    assert hiddenUsersDaoProvider != null;
    this.hiddenUsersDaoProvider = hiddenUsersDaoProvider;
    assert insightsDaoProvider != null;
    this.insightsDaoProvider = insightsDaoProvider;
    assert subscribedSuperUsersDaoProvider != null;
    this.subscribedSuperUsersDaoProvider = subscribedSuperUsersDaoProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert inDebugProvider != null;
    this.inDebugProvider = inDebugProvider;
  }

  @Override
  public PrivacyPresenter get() {
    // Each provider is asked exactly once per get() call, in parameter order; whether a provider
    // hands back a shared or a fresh value is up to that provider.
    return new PrivacyPresenter(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        kingschatServiceProvider.get(),
        contactsDaoProvider.get(),
        commentsDaoProvider.get(),
        currentUserDaoProvider.get(),
        authTokenDaoProvider.get(),
        blockedDaoProvider.get(),
        draftDaoProvider.get(),
        hiddenUsersDaoProvider.get(),
        insightsDaoProvider.get(),
        subscribedSuperUsersDaoProvider.get(),
        preferencesProvider.get(),
        inDebugProvider.get());
  }

  /**
   * Returns a factory holding the same providers as the constructor would; no provider is called
   * until get() runs.
   */
  public static Factory<PrivacyPresenter> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<CommentsDao> commentsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<AuthTokenDao> authTokenDaoProvider,
      Provider<BlockedDao> blockedDaoProvider,
      Provider<DraftDao> draftDaoProvider,
      Provider<HiddenUsersDao> hiddenUsersDaoProvider,
      Provider<InsightsDao> insightsDaoProvider,
      Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider,
      Provider<PrivacyPresenter.Preferences> preferencesProvider,
      Provider<Boolean> inDebugProvider) {
    return new PrivacyPresenter_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        kingschatServiceProvider,
        contactsDaoProvider,
        commentsDaoProvider,
        currentUserDaoProvider,
        authTokenDaoProvider,
        blockedDaoProvider,
        draftDaoProvider,
        hiddenUsersDaoProvider,
        insightsDaoProvider,
        subscribedSuperUsersDaoProvider,
        preferencesProvider,
        inDebugProvider);
  }
}
