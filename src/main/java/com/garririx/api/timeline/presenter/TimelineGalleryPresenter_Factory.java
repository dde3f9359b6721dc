/*
 * Builds a TimelineGalleryPresenter on each get() from six providers, including the post id and
 * start position that the constructor takes as @Named values. The Integer position is unboxed into
 * the constructor's int parameter. Every call yields an independent presenter, and each one
 * subscribes its own save pipeline during construction.
 */
package com.garririx.api.timeline.presenter;

import com.garririx.api.timeline.dao.TimelineDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class TimelineGalleryPresenter_Factory implements Factory<TimelineGalleryPresenter> {
  private final Provider<String> postIdProvider;

  /**
   * Unboxed in get(). A null value from this provider throws a NullPointerException there.
   */
  private final Provider<Integer> currentPositionProvider;

  private final Provider<TimelineDao> timelineDaoProvider;

  private final Provider<TimelineGalleryPresenter.GalleryScanner> galleryScannerProvider;

  private final Provider<TimelineGalleryPresenter.FileObservableProvider> fileObservableProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  public TimelineGalleryPresenter_Factory(
      Provider<String> postIdProvider,
      Provider<Integer> currentPositionProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<TimelineGalleryPresenter.GalleryScanner> galleryScannerProvider,
      Provider<TimelineGalleryPresenter.FileObservableProvider> fileObservableProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    // These assertions are checked only when assertions are enabled. A null provider otherwise
    // fails at get().
    assert postIdProvider != null;
    this.postIdProvider = postIdProvider;
    assert currentPositionProvider != null;
    this.currentPositionProvider = currentPositionProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert galleryScannerProvider != null;
    this.galleryScannerProvider = galleryScannerProvider;
    assert fileObservableProvider != null;
    this.fileObservableProvider = fileObservableProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public TimelineGalleryPresenter get() {
    // The argument order must match the constructor: post id, position, DAO, scanner, file
    // provider, scheduler. The Strings and the Integer would not be caught by type if they were
    // reordered among themselves.
    return new TimelineGalleryPresenter(
        postIdProvider.get(),
        currentPositionProvider.get(),
        timelineDaoProvider.get(),
        galleryScannerProvider.get(),
        fileObservableProvider.get(),
        networkSchedulerProvider.get());
  }

  /**
   * Static entry point that forwards all six providers unchanged to the constructor.
   */
  public static Factory<TimelineGalleryPresenter> create(
      Provider<String> postIdProvider,
      Provider<Integer> currentPositionProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<TimelineGalleryPresenter.GalleryScanner> galleryScannerProvider,
      Provider<TimelineGalleryPresenter.FileObservableProvider> fileObservableProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    return new TimelineGalleryPresenter_Factory(
        postIdProvider,
        currentPositionProvider,
        timelineDaoProvider,
        galleryScannerProvider,
        fileObservableProvider,
        networkSchedulerProvider);
  }
}
