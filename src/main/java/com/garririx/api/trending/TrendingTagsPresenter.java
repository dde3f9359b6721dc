/*
 * Maps the DAO's trending-tag list into rows built by the helper presenter and caches the result
 * against the UI scheduler. Progress, error and tag-click streams are exposed alongside the data.
 * Tag clicks come from the helper presenter rather than from this class.
 */
package com.garririx.api.trending;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;
import com.garririx.api.retrofit.model.TrendingTag;
import com.garririx.api.timeline.TrendingTagsHelperPresenter;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

public class TrendingTagsPresenter {

    /**
     * The cached row stream that dataObservable and progressObservable both read.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItem>> trendingObservable;
    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final TrendingTagsHelperPresenter trendingTagsHelperPresenter;

    @Inject
    public TrendingTagsPresenter(@UiScheduler @Nonnull Scheduler uiScheduler,
                                 @Nonnull TimelineDao timelineDao,
                                 @Nonnull final TrendingTagsHelperPresenter trendingTagsHelperPresenter) {
        this.timelineDao = timelineDao;
        this.trendingTagsHelperPresenter = trendingTagsHelperPresenter;

        // The errors are left out here and reported by errorObservable instead.
        this.trendingObservable = timelineDao.trendingTagsWithPhotosObservable()
                .compose(ResponseOrError.<List<TrendingTag>>onlySuccess())
                .switchMap(new Func1<List<TrendingTag>, Observable<List<BaseAdapterItem>>>() {
                    @Override
                    public Observable<List<BaseAdapterItem>> call(List<TrendingTag> trendingTags) {
                        return Observable.from(trendingTags)
                                .map(new Func1<TrendingTag, BaseAdapterItem>() {
                                    @Override
                                    public BaseAdapterItem call(TrendingTag tag) {
                                        // TrendingTagItem is an inner class of the helper, so it
                                        // must be created through this helper instance.
                                        return trendingTagsHelperPresenter.new TrendingTagItem(tag);
                                    }
                                })
                                .toList();
                    }
                })
                .compose(MoreOperators.<List<BaseAdapterItem>>cacheWithTimeout(uiScheduler));
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> dataObservable() {
        return trendingObservable;
    }

    /**
     * Emits true at once, then false with the first cached list, then completes because of
     * first().
     */
    @Nonnull
    public Observable<Boolean> progressObservable() {
        return trendingObservable
                .first()
                .map(new Func1<List<BaseAdapterItem>, Boolean>() {
                    @Override
                    public Boolean call(List<BaseAdapterItem> baseAdapterItems) {
                        return false;
                    }
                })
                .startWith(true);
    }

    /**
     * Each call builds a new stream from the DAO's trendingObservable via
     * ResponseOrError.transform.
     */
    @Nonnull
    public Observable<Throwable> errorObservable() {
        return ResponseOrError.combineErrorsObservable(
                ImmutableList.of(
                        ResponseOrError.transform(timelineDao.trendingObservable())
                ));
    }

    /**
     * A null throwable means no error, which hides the error view.
     */
    @Nonnull
    public Observable<Boolean> errorVisibilityObservable() {
        return errorObservable()
                .map(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return throwable != null;
                    }
                });
    }

    @Nonnull
    public Observable<String> openTrendingTagObservable() {
        return trendingTagsHelperPresenter.trendingTagClickObservable();
    }

}
