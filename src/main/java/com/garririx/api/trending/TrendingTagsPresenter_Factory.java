/*
 * A Factory that builds a new TrendingTagsPresenter on each get() call. It takes the scheduler,
 * DAO and helper from three stored providers and passes them in constructor order.
 */
package com.garririx.api.trending;

import com.garririx.api.timeline.TrendingTagsHelperPresenter;
import com.garririx.api.timeline.dao.TimelineDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class TrendingTagsPresenter_Factory implements Factory<TrendingTagsPresenter> {
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<TimelineDao> timelineDaoProvider;
  private final Provider<TrendingTagsHelperPresenter> trendingTagsHelperPresenterProvider;
  
  /**
   * The asserts check for null only when assertions are enabled at runtime.
   */
  public TrendingTagsPresenter_Factory(Provider<Scheduler> uiSchedulerProvider, Provider<TimelineDao> timelineDaoProvider, Provider<TrendingTagsHelperPresenter> trendingTagsHelperPresenterProvider) {  
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert trendingTagsHelperPresenterProvider != null;
    this.trendingTagsHelperPresenterProvider = trendingTagsHelperPresenterProvider;
  }

  /**
   * Each call queries every provider again, so their scoping decides what the presenters share.
   */
  @Override
  public TrendingTagsPresenter get() {    
    return new TrendingTagsPresenter(uiSchedulerProvider.get(), timelineDaoProvider.get(), trendingTagsHelperPresenterProvider.get());  
  }

  /**
   * A static shortcut for the constructor, with the same arguments.
   */
  public static Factory<TrendingTagsPresenter> create(Provider<Scheduler> uiSchedulerProvider, Provider<TimelineDao> timelineDaoProvider, Provider<TrendingTagsHelperPresenter> trendingTagsHelperPresenterProvider) {  
    return new TrendingTagsPresenter_Factory(uiSchedulerProvider, timelineDaoProvider, trendingTagsHelperPresenterProvider);  
  }
}
