/*
 * Dagger factory that builds TimelineSinglePostsPresenter by constructor alone, with no field
 * injection step. It holds twelve providers: a post id string, two schedulers, several DAOs, an
 * owner factory and preferences. Each get() asks every provider once and passes the values
 * positionally to the presenter constructor, so a new presenter is built per call.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

import rx.Scheduler;

public final class TimelineSinglePostsPresenter_Factory implements Factory<TimelineSinglePostsPresenter> {
  /**
   * Supplies the identifier of the post the presenter works on; it comes from whatever String
   * binding is wired in, so the right qualifier in the module matters.
   */
  private final Provider<String> postIdProvider;
  /**
   * Both scheduler providers have type Scheduler, so exchanging the UI and network ones still
   * compiles but runs work on the wrong threads; their position must match the constructor.
   */
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<CommentsDao> commentsDaoProvider;
  private final Provider<TimelineDao> timelineDaoProvider;
  private final Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider;
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<BlockedDao> blockedDaoProvider;
  private final Provider<MyselfAsOwnerFactory> ownerFactoryProvider;
  private final Provider<HiddenUsersDao> hiddenUsersDaoProvider;
  private final Provider<InsightsDao> insightsDaoProvider;
  /**
   * Shared type with the adapter factory's preferences provider; whether both get the same object
   * depends on its binding's scope.
   */
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  /**
   * Stores each provider after an assert that only runs with assertions enabled.
   */
  public TimelineSinglePostsPresenter_Factory(Provider<String> postIdProvider, Provider<Scheduler> uiSchedulerProvider, Provider<Scheduler> networkSchedulerProvider, Provider<CommentsDao> commentsDaoProvider, Provider<TimelineDao> timelineDaoProvider, Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider, Provider<CurrentUserDao> currentUserDaoProvider, Provider<BlockedDao> blockedDaoProvider, Provider<MyselfAsOwnerFactory> ownerFactoryProvider, Provider<HiddenUsersDao> hiddenUsersDaoProvider, Provider<InsightsDao> insightsDaoProvider, Provider<SuperUserPreferences> superUserPreferencesProvider) {  
    assert postIdProvider != null;
    this.postIdProvider = postIdProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert commentsDaoProvider != null;
    this.commentsDaoProvider = commentsDaoProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert timelineActiveUsersDaoProvider != null;
    this.timelineActiveUsersDaoProvider = timelineActiveUsersDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert blockedDaoProvider != null;
    this.blockedDaoProvider = blockedDaoProvider;
    assert ownerFactoryProvider != null;
    this.ownerFactoryProvider = ownerFactoryProvider;
    assert hiddenUsersDaoProvider != null;
    this.hiddenUsersDaoProvider = hiddenUsersDaoProvider;
    assert insightsDaoProvider != null;
    this.insightsDaoProvider = insightsDaoProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public TimelineSinglePostsPresenter get() {  
    // Every call yields a fresh presenter, because nothing here caches the result; a caller
    // wanting one per screen must keep the returned object.
    return new TimelineSinglePostsPresenter(postIdProvider.get(), uiSchedulerProvider.get(), networkSchedulerProvider.get(), commentsDaoProvider.get(), timelineDaoProvider.get(), timelineActiveUsersDaoProvider.get(), currentUserDaoProvider.get(), blockedDaoProvider.get(), ownerFactoryProvider.get(), hiddenUsersDaoProvider.get(), insightsDaoProvider.get(), superUserPreferencesProvider.get());
  }

  /**
   * Static entry point that forwards all twelve providers unchanged, in declaration order, to the
   * constructor.
   */
  public static Factory<TimelineSinglePostsPresenter> create(Provider<String> postIdProvider, Provider<Scheduler> uiSchedulerProvider, Provider<Scheduler> networkSchedulerProvider, Provider<CommentsDao> commentsDaoProvider, Provider<TimelineDao> timelineDaoProvider, Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider, Provider<CurrentUserDao> currentUserDaoProvider, Provider<BlockedDao> blockedDaoProvider, Provider<MyselfAsOwnerFactory> ownerFactoryProvider, Provider<HiddenUsersDao> hiddenUsersDaoProvider, Provider<InsightsDao> insightsDaoProvider, Provider<SuperUserPreferences> superUserPreferencesProvider) {  
    return new TimelineSinglePostsPresenter_Factory(postIdProvider, uiSchedulerProvider, networkSchedulerProvider, commentsDaoProvider, timelineDaoProvider, timelineActiveUsersDaoProvider, currentUserDaoProvider, blockedDaoProvider, ownerFactoryProvider, hiddenUsersDaoProvider, insightsDaoProvider, superUserPreferencesProvider);
  }
}
