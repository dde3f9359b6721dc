/*
 * Builds the list of trending tags shown on the search screen, filtered by the text the user
 * types. The search query from SearchActivityPresenter is debounced, lowercased and seeded with
 * null. It is then combined with the trending tag list from TimelineDao, and each pair yields a
 * fresh list of TagItem rows. dataObservable and emptyObservable derive from that list, while
 * progress and error read the DAO stream directly. TagItem is an inner class, so every row pushes
 * clicks into its own presenter's tagClickSubject, which openTagObservable exposes.
 */
package com.qualarel.garririx.timeline;

import com.qualarel.garririx.SearchActivityPresenter;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

public class TimelineSearchTrendingPresenter {

    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final Observable<List<BaseAdapterItem>> tagsObservable;
    @Nonnull
    private final PublishSubject<String> tagClickSubject = PublishSubject.create();

    @Inject
    public TimelineSearchTrendingPresenter(
            @Nonnull TimelineDao timelineDao,
            @UiScheduler @Nonnull Scheduler uiScheduler,
            @Nonnull SearchActivityPresenter mainPresenter
    ) {
        this.timelineDao = timelineDao;

        // Waits until the query has been still for 500 ms on the UI scheduler, so typing "cat"
        // quickly leads to one filter pass instead of three. The startWith(null) below lets
        // combineLatest emit as soon as trending data arrives, before any typing, and a null query
        // means no filtering.
        Observable<String> debouncedQuery = mainPresenter.searchQueryObservable()
                .debounce(500L, TimeUnit.MILLISECONDS, uiScheduler)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // The query is lowercased; the contains() check below lowercases the
                        // tag too, so matching ignores case.
                        return s == null ? null : s.toLowerCase();
                    }
                })
                .startWith((String) null)
                .compose(ObservableExtensions.behaviorRefCount());

        // The map in progress() shows that the DAO emits ResponseOrError values; this compose
        // turns them into plain tag lists for the combination below.
        final Observable<List<String>> trendingObservable = timelineDao.trendingObservable()
                .compose(ResponseOrError.<List<String>>onlySuccess());
        // combineLatest emits again whenever either the tag list or the query changes, but only
        // once both have produced at least one value.
        this.tagsObservable = Observable
                .combineLatest(
                        trendingObservable,
                        debouncedQuery, Functions2.bothParams())
                .flatMap(new Func1<BothParams<List<String>, String>, Observable<List<TimelineSearchTrendingPresenter.TagItem>>>() {
                    @Override
                    public Observable<List<TimelineSearchTrendingPresenter.TagItem>> call(
                            final BothParams<List<String>, String> bothParams) {
                        // May be null, either from the initial seed or from a null query passed
                        // through the lowercase step.
                        final String searchQuery = bothParams.param2();

                        // Observable.from over a List is synchronous, so toList emits one list per
                        // combination. It emits an empty list when nothing matches or the trending
                        // list is empty.
                        final Observable<String> query = Observable.from(bothParams.param1());
                        return query
                                .filter(new Func1<String, Boolean>() {
                                    @Override
                                    public Boolean call(String name) {
                                        // Worked example: with tags ["Cats", "dogs"] and query
                                        // "CA" lowercased to "ca", "cats" contains "ca", so only
                                        // "Cats" passes and keeps its original case. With a null
                                        // query every name passes, null names included; otherwise
                                        // null names are dropped.
                                        return searchQuery == null || (name != null && name.toLowerCase().contains(searchQuery));
                                    }
                                })
                                .map(new Func1<String, TagItem>() {
                                    @Override
                                    public TagItem call(String s) {
                                        // Each row keeps the query it was built under, so the same
                                        // tag under a new query is an unequal item.
                                        return new TagItem(s, searchQuery);
                                    }
                                })
                                .toList();
                    }
                })
                .map(new Func1<List<TagItem>, List<BaseAdapterItem>>() {
                    @Override
                    public List<BaseAdapterItem> call(List<TagItem> tagItems) {
                        // Copies the rows into an immutable list typed for the adapter.
                        return ImmutableList.<BaseAdapterItem>copyOf(tagItems);
                    }
                });
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> dataObservable() {
        return tagsObservable;
    }

    /**
     * Starts with false so the empty state is not shown before the first tag list arrives;
     * afterwards it is true whenever the query matches no tag.
     */
    @Nonnull
    public Observable<Boolean> emptyObservable() {
        return tagsObservable.map(new Func1<List<BaseAdapterItem>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItem> baseAdapterItems) {
                return baseAdapterItems.isEmpty();
            }
        })
                .startWith(false);
    }

    /**
     * Emits true on subscribe, then false once the DAO's first response arrives, whether that
     * response succeeded or failed. first() ends the stream after that.
     */
    @Nonnull
    public Observable<Boolean> progress() {
        return timelineDao.trendingObservable()
                .first()
                .map(new Func1<ResponseOrError<List<String>>, Boolean>() {
                    @Override
                    public Boolean call(ResponseOrError<List<String>> listResponseOrError) {
                        return false;
                    }
                })
                .startWith(true);
    }

    /**
     * Errors come only from the trending stream; the search query stream is not part of this.
     */
    @Nonnull
    public Observable<Throwable> error() {
        return ResponseOrError.combineErrorsObservable(ImmutableList.of(
                ResponseOrError.transform(timelineDao.trendingObservable())
        ));
    }

    @Nonnull
    public Observable<String> openTagObservable() {
        return tagClickSubject;
    }

    /**
     * Adapter row for one trending tag, holding the tag and the lowercased query that was active
     * when the row was built.
     */
    public class TagItem implements BaseAdapterItem {

        @Nonnull
        private final String tag;
        @Nonnull
        private final String searchQuery;

        public TagItem(@Nonnull String tag, @Nonnull String query) {
            this.tag = tag;
            this.searchQuery = query;
        }

        public @Nonnull String tag() {
            return tag;
        }

        public @Nonnull String searchQuery() {
            return searchQuery;
        }

        /**
         * Each call returns a new observer. Any value it receives, of any type, publishes this
         * row's tag to the presenter's tagClickSubject.
         */
        public @Nonnull Observer<Object> tagClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    tagClickSubject.onNext(tag);
                }
            });
        }

        @Override
        public long adapterId() {
            // The id depends only on the tag, so a row keeps its id when the query changes.
            return tag.hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            // Two rows count as the same entry when their tags are equal, whatever their queries.
            return item instanceof TagItem &&
                    Objects.equal(((TagItem) item).tag(), tag);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            // Content equality also compares the query. After the query changes from "c" to "ca",
            // a row for "cats" matches the old entry but counts as changed.
            return this.equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TagItem)) return false;

            TagItem that = (TagItem) o;

            return Objects.equal(tag, that.tag) &&
                    Objects.equal(searchQuery, that.searchQuery);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(tag, searchQuery);
        }

        @Override
        public String toString() {
            return "SuperUserItem{" +
                    "tag='" + tag + '\'' +
                    ", searchQuery='" + searchQuery + '\'' +
                    '}';
        }
    }
}
