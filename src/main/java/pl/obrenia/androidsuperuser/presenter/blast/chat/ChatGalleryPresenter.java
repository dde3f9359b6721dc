/*
 * Drives a full-screen gallery of the blasts that carry an image or a video, opened at the blast
 * whose id equals messageId. Every list BlastsDao emits is filtered down to media blasts, and most
 * derived streams are built from that one filtered observable. The view pushes positions, image
 * taps, navigation clicks and delete requests into subjects. From those, the presenter derives a
 * clamped current position, a "position of count" title, bar visibility, a close signal and
 * load-more requests. The constructor subscribes the near-end check to the DAO's load-more subject
 * at once, so that request runs for as long as its sources emit.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat;

import com.google.common.base.Objects;
import com.qualarel.chat.model.blast.Blast;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.operators.MoreOperators;
import com.garririx.api.rx.RxMoreObservers;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.io.Serializable;
import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

public class ChatGalleryPresenter {

    /**
     * Image taps carry no meaningful value; only the fact that a tap happened is used.
     */
    @Nonnull
    private final PublishSubject<Object> imageClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> deleteCurrentMessageSubject = PublishSubject.create();
    /**
     * Raw page positions reported by the view; they are clamped against the list size before use.
     */
    @Nonnull
    private final PublishSubject<Integer> currentPositionSubject = PublishSubject.create();
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final BlastsDao blastsDao;
    /**
     * The media-only list, shared by the position, title, close, load-more and item streams.
     */
    @Nonnull
    private final Observable<List<Blast>> filteredMessagesObservable;
    @Nonnull
    private final Observable<Integer> currentPositionObservable;
    @Nonnull
    private final Observable<BothParams<Integer, Integer>> titleObservable;
    @Nonnull
    private final Observable<Boolean> databarsVisibilityObservable;
    /**
     * Despite its name this is a plain Observable, built by merging two sources.
     */
    @Nonnull
    private final Observable<Object> closeActivitySubject;

    @Inject
    public ChatGalleryPresenter(@Nonnull @Named("messageId") final String messageId,
                                @UiScheduler @Nonnull final Scheduler uiScheduler,
                                @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                @Nonnull final BlastsDao blastsDao) {

        this.uiScheduler = uiScheduler;

        // Fails with a NullPointerException before any stream is built. messageId is later
        // captured by the start-position lookup.
        Preconditions.checkNotNull(messageId);

        this.blastsDao = blastsDao;

        filteredMessagesObservable = blastsDao.
                getBlastsFromDb()
                .flatMap(new Func1<List<Blast>, Observable<List<Blast>>>() {

                    @Override
                    public Observable<List<Blast>> call(List<Blast> blasts) {
                        // Each emitted list is rebuilt as a new list holding only the media
                        // blasts, in their original order.
                        return Observable.from(blasts)
                                .filter(new Func1<Blast, Boolean>() {

                                    @Override
                                    public Boolean call(Blast blast) {
                                        // Because every blast reaching messagesObservable passes
                                        // this test, that method's exception branch is not hit
                                        // from this source.
                                        return blast.getBody().hasImage() || blast.getBody().hasVideo();
                                    }
                                })
                                .toList();
                    }
                })
                .observeOn(uiScheduler)
                .compose(MoreOperators.<List<Blast>>cacheWithTimeout(uiScheduler));

        currentPositionObservable = Observable.combineLatest(
                currentPositionSubject,
                filteredMessagesObservable,
                new Func2<Integer, List<Blast>, Integer>() {

                    @Override
                    public Integer call(Integer currentPosition, List<Blast> blasts) {

                        // Clamps the reported position. With 3 items, a reported 5 becomes 2. With
                        // no items it becomes -1, which the filter below drops.
                        if (blasts.size() == 0)
                            currentPosition = -1;
                        else if (currentPosition >= blasts.size()) currentPosition = blasts.size() - 1;
                        return currentPosition;
                    }
                })
                .startWith(filteredMessagesObservable
                        .map(new Func1<List<Blast>, Integer>() {

                            @Override
                            public Integer call(List<Blast> blast) {
                                return Iterables.indexOf(blast, new Predicate<Blast>() {

                                    @Override
                                    public boolean apply(@Nullable Blast input) {
                                        return input != null && Objects.equal(input.getBlastId(), messageId);
                                    }
                                });
                            }
                        }).first())
                .filter(new Func1<Integer, Boolean>() {

                    @Override
                    public Boolean call(Integer integer) {
                        return integer >= 0;
                    }
                })
                .distinctUntilChanged();

        titleObservable = Observable.combineLatest(
                currentPositionObservable,
                filteredMessagesObservable,
                new Func2<Integer, List<Blast>, BothParams<Integer, Integer>>() {

                    @Override
                    public BothParams<Integer, Integer> call(Integer integer, List<Blast> blasts) {
                        // The title is 1-based: position 1 in a 3-item list gives (2, 3).
                        return BothParams.of(integer + 1, blasts.size());
                    }
                });

        // scan seeds with true and flips on each tap, and skip(1) drops the seed. The first tap
        // emits false, the second true, and so on.
        databarsVisibilityObservable = imageClickSubject
                .scan(true, new Func2<Boolean, Object, Boolean>() {

                    @Override
                    public Boolean call(Boolean aBoolean, Object o) {
                        return !aBoolean;
                    }
                })
                .skip(1);

        deleteCurrentMessageSubject
                .withLatestFrom(currentPositionObservable, Functions2.<Object, Integer>bothParams());

        // Closes the screen when the filtered list becomes empty, for example after the last media
        // blast disappears, or when navigation is clicked.
        closeActivitySubject = Observable.merge(
                filteredMessagesObservable
                        .filter(new Func1<List<Blast>, Boolean>() {

                            @Override
                            public Boolean call(List<Blast> communicationMessages) {
                                return communicationMessages.size() == 0;
                            }
                        })
                        .map(Functions1.<Object>toObject()),
                navigationClickSubject
        );

        // check if we should load more
        Observable.combineLatest(
                currentPositionObservable,
                filteredMessagesObservable,
                new Func2<Integer, List<Blast>, Boolean>() {

                    @Override
                    public Boolean call(Integer integer, List<Blast> blasts) {
                        // True within the last four items. With 10 items, positions 6 to 9 emit
                        // true and position 5 does not. Nothing removes repeats, so each further
                        // change while near the end requests more again.
                        return integer > (blasts.size() - 5);
                    }
                })
                .filter(Functions1.isTrue())
                .subscribe(blastsDao.getLoadMoreSubject());
    }

    /**
     * Looks up the blast at the pair's position in the next filtered list, ignoring the first
     * value of the pair. It returns the image URL for an image blast and otherwise the video URL.
     * A position past the end becomes an onError.
     */
    @Nonnull
    private Func1<BothParams<Object, Integer>, Observable<String>> mapToUrl() {
        return new Func1<BothParams<Object, Integer>, Observable<String>>() {

            @Override
            public Observable<String> call(final BothParams<Object, Integer> bothParams) {
                return filteredMessagesObservable.first()
                        .map(new Func1<List<Blast>, Blast>() {

                            @Override
                            public Blast call(List<Blast> blasts) {
                                return blasts.get(bothParams.param2());
                            }
                        })
                        .map(new Func1<Blast, String>() {

                            @Override
                            public String call(Blast blast) {
                                final BodyTypes body = blast.getBody();
                                return body.hasImage() ? body.getImage().getImageUrl() : body.getVideo().getVideoUrl();
                            }
                        });
            }
        };
    }

    @Nonnull
    public Observable<Boolean> loadMoreObservable() {
        return Observable.combineLatest(
                currentPositionObservable, filteredMessagesObservable,
                new Func2<Integer, List<Blast>, Boolean>() {

                    @Override
                    public Boolean call(Integer integer, List<Blast> blasts) {
                        // True only on the last item; with 4 items, only position 3 qualifies.
                        return integer == blasts.size() - 1;
                    }
                })
                .withLatestFrom(blastsDao.getBlastsFromDb(), Functions2.<Boolean, List<Blast>>bothParams())
                .map(new Func1<BothParams<Boolean, List<Blast>>, Boolean>() {

                    @Override
                    public Boolean call(BothParams<Boolean, List<Blast>> bothParams) {
                        return bothParams.param1();
                    }
                })
                .distinctUntilChanged();
    }

    @Nonnull
    public Observable<List<GalleryItem>> messagesObservable() {
        return filteredMessagesObservable
                .flatMap(new Func1<List<Blast>, Observable<List<GalleryItem>>>() {

                    @Override
                    public Observable<List<GalleryItem>> call(List<Blast> blasts) {
                        return Observable.from(blasts)
                                .map(new Func1<Blast, GalleryItem>() {

                                    @Override
                                    public GalleryItem call(Blast blast) {

                                        final GalleryItem item;

                                        if (blast.getBody().hasImage()) {

                                            final BodyTypes.Image image = blast.getBody().getImage();

                                            // Image items carry the image URL, or null if it has
                                            // none, and no video URL, so hasVideo() is false.
                                            item = new GalleryItem(getImageUrlOrNull(image),
                                                    null,
                                                    blast.getBlastId());
                                        } else if (blast.getBody().hasVideo()) {

                                            final BodyTypes.Video video = blast.getBody().getVideo();

                                            // Video items carry an optional thumbnail URL and the
                                            // required video URL.
                                            item = new GalleryItem(video.hasImageUrl() ? video.getImageUrl() : null,
                                                    video.getVideoUrl(),
                                                    blast.getBlastId());
                                        } else {
                                            throw new RuntimeException("Communication message was of wrong type!! " +
                                                    blast.getBody());
                                        }

                                        return item;
                                    }

                                    @Nullable
                                    private String getImageUrlOrNull(@Nonnull final BodyTypes.Image image) {
                                        return image.hasImageUrl() ? image.getImageUrl() : null;
                                    }
                                })
                                .toList();
                    }
                })
                .distinctUntilChanged();
    }

    @Nonnull
    public Observable<Integer> startPositionObservable() {
        // Gives the matched messageId index if the blast is present; otherwise it gives the first
        // valid position the view reports.
        return currentPositionObservable.first();
    }

    @Nonnull
    public Observable<BothParams<Integer, Integer>> titleObservable() {
        // The title is delivered on the UI scheduler whichever thread fed the position subject.
        return titleObservable.observeOn(uiScheduler);
    }

    @Nonnull
    public Observable<Boolean> databarsVisibilityObservable() {
        return databarsVisibilityObservable;
    }

    @Nonnull
    public Observable<Object> closeActivityObservable() {
        return closeActivitySubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Integer> currentPositionObserver() {
        // Position and image-tap subjects are wrapped by ignoreCompleted. Navigation and delete
        // hand out the raw subject, so terminal events from the caller reach those subjects
        // directly.
        return RxMoreObservers.ignoreCompleted(currentPositionSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> imageClickObserver() {
        return RxMoreObservers.ignoreCompleted(imageClickSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> navigationClickObserver() {
        return navigationClickSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> deleteMessageObserver() {
        return deleteCurrentMessageSubject;
    }

    /**
     * Serializable snapshot of one gallery page. Equality covers the image URL, the video URL and
     * the blast id stored as transitionName.
     */
    public static class GalleryItem implements Serializable {

        @Nullable
        private final String imageUrl;
        @Nullable
        private final String videoUrl;

        @Nonnull
        private final String transitionName;

        public GalleryItem(@Nullable final String imageUrl,
                           @Nullable final String videoUrl,
                           @Nonnull final String messageId) {
            this.imageUrl = imageUrl;
            this.videoUrl = videoUrl;
            this.transitionName = messageId;

        }

        @Nullable
        public String imageUrl() {
            return imageUrl;
        }

        public boolean hasVideo() {
            return videoUrl != null;
        }

        /**
         * Throws IllegalArgumentException for image-only items, so callers must check hasVideo()
         * first.
         */
        @Nonnull
        public String videoUrl() {
            Preconditions.checkArgument(hasVideo(), "no video");
            assert videoUrl != null;
            return videoUrl;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof GalleryItem)) {
                return false;
            }
            final GalleryItem that = (GalleryItem) o;
            return Objects.equal(imageUrl, that.imageUrl) &&
                    Objects.equal(videoUrl, that.videoUrl) &&
                    Objects.equal(transitionName, that.transitionName);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(imageUrl, videoUrl, transitionName);
        }

        @Override
        public String toString() {
            return "GalleryItem{" +
                    "imageUrl='" + imageUrl + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", transitionName='" + transitionName + '\'' +
                    '}';
        }

        @Nonnull
        public String transitionName() {
            return transitionName;
        }
    }
}
