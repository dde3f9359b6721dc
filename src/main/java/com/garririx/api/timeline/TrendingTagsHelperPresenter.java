/*
 * Wraps trending tag records as adapter items and gathers clicks from every item into one stream
 * of tag names. TrendingTagItem is an inner class, so each item built through a presenter instance
 * pushes into that presenter's PublishSubject, which trendingTagClickObservable hands to
 * listeners. A PublishSubject keeps no history, so a listener sees only clicks made after it
 * subscribes.
 */
package com.garririx.api.timeline;

import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.garririx.api.retrofit.model.TrendingTag;
import com.google.common.base.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

public class TrendingTagsHelperPresenter {

    @Nonnull
    private final PublishSubject<String> trendingTagClickSubject = PublishSubject.create();

    @Inject
    public TrendingTagsHelperPresenter() {
    }

    public class TrendingTagItem implements BaseAdapterItem {

        @Nonnull
        private final TrendingTag trendingTag;

        public TrendingTagItem(@Nonnull TrendingTag trendingTag) {
            this.trendingTag = trendingTag;
        }


        @Nonnull
        public String name() {
            // Display form only: a tag named music is shown as #music, while clicks still publish
            // the bare name.
            return String.format("#%s", trendingTag.name());
        }

        @Nullable
        public String photo() {
            return trendingTag.imageUrl();
        }

        public int count() {
            return trendingTag.postsCount();
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> tagClickObserver() {
            // Each call builds a new observer; whatever value it receives is dropped, and only the
            // wrapped tag's raw name is published.
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(final Object ignore) {
                    trendingTagClickSubject.onNext(trendingTag.name());
                }
            });
        }

        @Override
        public long adapterId() {
            // The id is the tag's hashCode widened to long, so two different tags with equal hash
            // codes share an id.
            return trendingTag.hashCode();
        }

        @Override
        public boolean matches(@Nonnull final BaseAdapterItem baseAdapterItem) {
            if (!(baseAdapterItem instanceof TrendingTagItem)) {
                return false;
            }
            final TrendingTagItem item = (TrendingTagItem) baseAdapterItem;
            // matches compares names only, while same goes through equals, which compares the
            // whole TrendingTag; so an item whose count or image changed still matches but is not
            // the same.
            return Objects.equal(this.trendingTag.name(), item.trendingTag.name());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            return equals(baseAdapterItem);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TrendingTagItem)) return false;
            TrendingTagItem that = (TrendingTagItem) o;
            return Objects.equal(trendingTag, that.trendingTag);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(trendingTag);
        }

        @Override
        public String toString() {
            return "TrendingTagItem{" +
                    "trendingTag=" + trendingTag +
                    '}';
        }
    }

    @Nonnull
    public Observable<String> trendingTagClickObservable() {
        return trendingTagClickSubject;
    }
}
