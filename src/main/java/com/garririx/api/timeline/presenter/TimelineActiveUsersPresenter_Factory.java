/*
 * Dagger factory that passes the value of its single TimelineActiveUsersDao provider into a new
 * TimelineActiveUsersPresenter on each get().
 */
package com.garririx.api.timeline.presenter;

import com.garririx.api.timeline.dao.TimelineActiveUsersDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineActiveUsersPresenter_Factory
    implements Factory<TimelineActiveUsersPresenter> {
  private final Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider;

  public TimelineActiveUsersPresenter_Factory(
      Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider) {
    // This assertion runs only when assertions are enabled. The presenter constructor does not
    // null-check its DAO either, so a null value surfaces later, in getPresenterForPost.
    assert timelineActiveUsersDaoProvider != null;
    this.timelineActiveUsersDaoProvider = timelineActiveUsersDaoProvider;
  }

  @Override
  public TimelineActiveUsersPresenter get() {
    return new TimelineActiveUsersPresenter(timelineActiveUsersDaoProvider.get());
  }

  /**
   * Static entry point that forwards the provider unchanged to the constructor.
   */
  public static Factory<TimelineActiveUsersPresenter> create(
      Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider) {
    return new TimelineActiveUsersPresenter_Factory(timelineActiveUsersDaoProvider);
  }
}
