/*
 * Dagger factory that builds a TimelineSharePresenter from a DAO provider and a clipboard helper
 * provider.
 */
package com.qualarel.garririx.timeline;

import com.garririx.api.timeline.dao.TimelineDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineSharePresenter_Factory implements Factory<TimelineSharePresenter> {
  private final Provider<TimelineDao> timelineDaoProvider;
  private final Provider<TimelineSharePresenter.CopyToClipboardHelper> copyToClipboardHelperProvider;

  public TimelineSharePresenter_Factory(final Provider<TimelineDao> timelineDaoProvider, final Provider<TimelineSharePresenter.CopyToClipboardHelper> copyToClipboardHelperProvider) {
    // These asserts are checked only when the JVM runs with assertions enabled.
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert copyToClipboardHelperProvider != null;
    this.copyToClipboardHelperProvider = copyToClipboardHelperProvider;
  }

  @Override
  public TimelineSharePresenter get() {
    // Each call creates a new presenter, so the subjects it holds are not shared between the
    // instances this factory returns.
    return new TimelineSharePresenter(timelineDaoProvider.get(), copyToClipboardHelperProvider.get());
  }

  public static Factory<TimelineSharePresenter> create(final Provider<TimelineDao> timelineDaoProvider, final Provider<TimelineSharePresenter.CopyToClipboardHelper> copyToClipboardHelperProvider) {
    return new TimelineSharePresenter_Factory(timelineDaoProvider, copyToClipboardHelperProvider);
  }
}
