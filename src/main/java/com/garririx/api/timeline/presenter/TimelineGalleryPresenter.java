/*
 * Drives a gallery view of one post's attachments. It loads the post through TimelineDao, derives
 * its attachment list and reports the starting position. It also saves files and forwards likes
 * and navigation clicks. The save pipeline is subscribed inside the constructor and stays attached
 * to saveFileSubject: saveFile pushes a URL into it, and each result that passes the success
 * filter goes to GalleryScanner.scanUrl. The post and attachment streams are only assembled in the
 * constructor; both public getters return those same instances.
 */
package com.garririx.api.timeline.presenter;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.garririx.api.retrofit.model.Attachment;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.timeline.dao.TimelineDao;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class TimelineGalleryPresenter {
    @Nonnull
    private final Observable<FeedEntry> postObservable;
    /**
     * Because the subject is merged through flatMap, several saves can be in flight at once. Their
     * results reach the scanner in completion order, not in call order.
     */
    @Nonnull
    private final PublishSubject<String> saveFileSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
    @Nonnull
    private final Observable<List<Attachment>> attachmentsObservable;
    /**
     * Fixed at construction and never checked against the size of the attachment list.
     */
    private final int currentPosition;

    @Nonnull
    private final TimelineDao timelineDao;

    @Inject
    public TimelineGalleryPresenter(@Nonnull @Named("postId") String postId,
                                    @Named("currentPosition") final int currentPosition,
                                    @Nonnull TimelineDao timelineDao,
                                    @Nonnull final TimelineGalleryPresenter.GalleryScanner galleryScanner,
                                    @Nonnull final FileObservableProvider fileObservable,
                                    @NetworkScheduler @Nonnull final Scheduler networkScheduler) {
        this.currentPosition = currentPosition;
        this.timelineDao = timelineDao;
        saveFileSubject
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String url) {
                        // Each URL gets its own save stream, subscribed on the network scheduler.
                        // That stream is converted and filtered through ResponseOrError before
                        // flatMap merges it, and only what passes onlySuccess reaches scanUrl.
                        return fileObservable.createSaveToGalleryObservable(url)
                                .subscribeOn(networkScheduler)
                                .compose(ResponseOrError.<String>toResponseOrErrorObservable())
                                .compose(ResponseOrError.<String>onlySuccess());
                    }
                })
                .subscribeOn(networkScheduler)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        galleryScanner.scanUrl(s);
                    }
                });
        // feedEntryObservable and the attachment list both derive from this single stream, which
        // is filtered with onlySuccess.
        this.postObservable = timelineDao.getTimelinePostDao(postId)
                .feedEntryObservable()
                .compose(ResponseOrError.<FeedEntry>onlySuccess());

        this.attachmentsObservable = postObservable
                .map(new Func1<FeedEntry, List<Attachment>>() {
                    @Override
                    public List<Attachment> call(FeedEntry feedEntry) {
                        return feedEntry.attachments();
                    }
                })
                .distinctUntilChanged();
    }

    public Observer<Object> navigationClickObserver() {
        return RxMoreObservers.ignoreCompleted(navigationClickSubject);
    }

    public Observable<Object> finishActivityObservable() {
        return navigationClickSubject;
    }

    public void likePost(@Nonnull String postId, boolean like) {
        // Looks up a post DAO by the given id on every call instead of using the constructor's
        // postId, so any post can be liked. It then pushes the like flag into that DAO's observer.
        timelineDao.getTimelinePostDao(postId).likePostObserver().onNext(like);
    }

    public void saveFile(@Nonnull String url) {
        saveFileSubject.onNext(url);
    }

    @Nonnull
    public Observable<FeedEntry> feedEntryObservable() {
        return postObservable;
    }

    @Nonnull
    public Observable<List<Attachment>> attachmentsObservable() {
        return attachmentsObservable;
    }

    @Nonnull
    public Observable<Integer> currentPositionObservable() {
        // Emits the fixed constructor position once per distinct attachment list. For example,
        // with position 2 and two list changes, it emits 2 and then 2. The position appears only
        // after attachments exist.
        return attachmentsObservable
                .map(new Func1<List<Attachment>, Integer>() {
                    @Override
                    public Integer call(List<Attachment> attachments) {
                        return currentPosition;
                    }
                });
    }

    /**
     * Receives each save result that passes the success filter, called from the constructor's save
     * pipeline.
     */
    @Deprecated
    public interface GalleryScanner {
        void scanUrl(@Nonnull String linkUrl);
    }

    @Deprecated
    public interface FileObservableProvider {
        /**
         * Returns the stream that saves one URL. Its emitted strings are the values later passed
         * to GalleryScanner.scanUrl.
         */
        Observable<String> createSaveToGalleryObservable(@Nonnull String path);
    }
}
