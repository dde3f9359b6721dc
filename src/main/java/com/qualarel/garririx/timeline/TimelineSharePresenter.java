/*
 * Turns share actions on timeline posts into calls on per-post DAO subjects and into UI events.
 * The outer presenter holds the close-popup, system-share and toast subjects that the screen
 * observes. shareForPostPresenter creates a TimelineShareForPostPresenter for a post id. Its
 * constructor wires its own input subjects to those outputs and to that post's DAO. Because the
 * output subjects belong to the outer instance, every per-post presenter feeds the same three
 * streams.
 */
package com.qualarel.garririx.timeline;

import com.qualarel.rx.operators.MoreOperators;
import com.garririx.api.retrofit.model.ThreeValuedLogic;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class TimelineSharePresenter {

    /**
     * Abstraction over the clipboard, injected so that the copy step can run inside this class.
     */
    public interface CopyToClipboardHelper {
        void copyToClipboard(@Nonnull String link);
    }

    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final PublishSubject<Object> closePopupSubject = PublishSubject.create();
    @Nonnull
    private final CopyToClipboardHelper copyToClipboardHelper;
    @Nonnull
    private final PublishSubject<Object> systemShareSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> showToastSubject = PublishSubject.create();

    @Inject
    public TimelineSharePresenter(
            @Nonnull TimelineDao timelineDao,
            @Nonnull CopyToClipboardHelper copyToClipboardHelper
    ) {
        this.timelineDao = timelineDao;
        this.copyToClipboardHelper = copyToClipboardHelper;
    }

    /**
     * Each call builds a new per-post presenter with its own subscriptions, even for a post id
     * that was already used.
     */
    @Nonnull
    public TimelineShareForPostPresenter shareForPostPresenter(@Nonnull String postId) {
        return new TimelineShareForPostPresenter(postId);
    }

    @Nonnull
    public Observable<Object> closePopupObservable() {
        return closePopupSubject;
    }

    @Nonnull
    public Observable<Object> systemShareObservable() {
        return systemShareSubject;
    }

    public @Nonnull Observable<Object> showToastObservable() {
        return showToastSubject;
    }

    public class TimelineShareForPostPresenter {

        @Nonnull
        private final PublishSubject<Boolean> shareActionSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> shareActionViaSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<String> copyToClipboardSubject = PublishSubject.create();

        public TimelineShareForPostPresenter(@Nonnull String postId) {
            // Fails fast on a null id, before any DAO lookup.
            Preconditions.checkNotNull(postId);

            final TimelineDao.TimelinePostDao timelinePostDao =
                    timelineDao.getTimelinePostDao(postId);

            // A true value means undo and goes only to the unshare subject; the next chain takes
            // only false values and reshares. Each Boolean therefore reaches exactly one of the
            // two DAO subjects.
            shareActionSubject
                    .filter(new Func1<Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean undoReshare) {
                            return undoReshare;
                        }
                    })
                    .lift(MoreOperators.<Boolean>callOnNext(closePopupSubject))
                    .subscribe(timelinePostDao.unsharePostSubject());


            // A reshare sends a true ternary value to the DAO, not the Boolean that came in.
            shareActionSubject
                    .filter(new Func1<Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean undoReshare) {
                            return !undoReshare;
                        }
                    })
                    .map(mapToTrueTernary())
                    .lift(MoreOperators.<ThreeValuedLogic>callOnNext(closePopupSubject))
                    .subscribe(timelinePostDao.resharePostSubject());

            // Sharing via another app passes through both closePopupSubject and systemShareSubject
            // before the DAO's share subject, whatever value was pushed in.
            shareActionViaSubject
                    .map(this.<Object>mapToTrueTernary())
                    .lift(MoreOperators.<ThreeValuedLogic>callOnNext(closePopupSubject))
                    .lift(MoreOperators.<ThreeValuedLogic>callOnNext(systemShareSubject))
                    .subscribe(timelinePostDao.sharePostSubject());


            copyToClipboardSubject
                    .map(new Func1<String, Object>() {
                        @Override
                        public Object call(String shortLink) {
                            // The copy runs as a side effect of map. The null returned here is
                            // what showToastSubject receives, so toast subscribers get null
                            // values.
                            copyToClipboardHelper.copyToClipboard(shortLink);
                            return null;
                        }
                    })
                    .lift(MoreOperators.<Object>callOnNext(closePopupSubject))
                    .subscribe(showToastSubject);
        }

        /**
         * Input end of the copy chain set up in the constructor; each string pushed here is the
         * link handed to the clipboard helper.
         */
        @Nonnull
        public Observer<String> copyToClipboardSubject() {
            return RxMoreObservers.<String>ignoreCompleted(copyToClipboardSubject);
        }

        /**
         * Push true to undo a reshare, or false to reshare.
         */
        @Nonnull
        public Observer<Boolean> shareActionObservable() {
            return RxMoreObservers.<Boolean>ignoreCompleted(shareActionSubject);
        }

        @Nonnull
        public Observer<Object> shareActionViaObservable() {
            return RxMoreObservers.<Object>ignoreCompleted(shareActionViaSubject);
        }

        @Nonnull
        private <T> Func1<T, ThreeValuedLogic> mapToTrueTernary() {
            return new Func1<T, ThreeValuedLogic>() {
                @Override
                public ThreeValuedLogic call(T value) {
                    return ThreeValuedLogic.createTrueTernary();
                }
            };
        }

    }
}
