/*
 * Drives a full-screen gallery over the image and video messages of one conversation. View inputs
 * come in through Observers backed by PublishSubjects, and view outputs go out as Observables. The
 * constructor builds each stream once. A filtered list of media messages feeds a clamped
 * current-position stream, and each user action (delete, forward, save, share) pairs itself with
 * the latest position through withLatestFrom, then takes one list snapshot and indexes into it.
 * Network calls run on the network scheduler and results come back on the UI scheduler. The
 * delete, forward, save and load-more pipelines are subscribed or connected inside the
 * constructor, while share runs only while something subscribes to it.
 */
package com.qualarel.garririx.chat;

import com.qualarel.chat.dao.MessagesDao;
import com.google.common.base.Objects;
import com.qualarel.chat.model.CommunicationMessage;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.files.FilesManager;
import com.qualarel.files.ShareResult;
import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.keyvalue.ByteUtils;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.ResponseOrError;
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
import com.google.protobuf.ByteString;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

public class ChatGalleryPresenter {

    /**
     * Each event flips databar visibility; the payload is ignored.
     */
    @Nonnull
    private final PublishSubject<Object> imageClickSubject = PublishSubject.create();
    /**
     * Any event is forwarded to closeActivityObservable.
     */
    @Nonnull
    private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
    /**
     * Each event deletes the message at the latest clamped position.
     */
    @Nonnull
    private final PublishSubject<Object> deleteCurrentMessageSubject = PublishSubject.create();
    /**
     * Each emission is the set of conversations or contacts that the current message is forwarded
     * to.
     */
    @Nonnull
    private final PublishSubject<Set<SelectableEntitiesWrapper.SelectableEntity>> forwardActionSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> saveToGalleryActionSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> shareActionSubject = PublishSubject.create();
    /**
     * Raw positions pushed by the view, before clamping against the filtered list.
     */
    @Nonnull
    private final PublishSubject<Integer> currentPositionSubject = PublishSubject.create();
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final PermissionTest permissionTest;
    @Nonnull
    private final MessagesDao.MessageDao messageDao;
    /**
     * Emits only messages that have an image or a video and are not deleted
     */
    @Nonnull
    private final Observable<List<CommunicationMessage>> filteredMessagesObservable;
    /**
     * Clamped, non-negative position, seeded with the index of the opening message; every action
     * pipeline reads it through withLatestFrom.
     */
    @Nonnull
    private final Observable<Integer> currentPositionObservable;
    /**
     * Pairs of one-based position and list size, recomputed whenever either changes.
     */
    @Nonnull
    private final Observable<BothParams<Integer, Integer>> titleObservable;
    @Nonnull
    private final Observable<Boolean> databarsVisibilityObservable;
    @Nonnull
    private final Observable<Object> messageForwardedObservable;
    /**
     * Kept as ResponseOrError so that successes and failures can be split into separate public
     * streams with onlySuccess and onlyError.
     */
    @Nonnull
    private final Observable<ResponseOrError<Object>> fileSavedToGalleryObservable;
    @Nonnull
    private final Observable<ResponseOrError<ShareResult>> shareMediaObservable;
    @Nonnull
    private final Observable<Object> closeActivitySubject;

    @Inject
    public ChatGalleryPresenter(@Nonnull @Named("conversationId") final ByteString conversationId,
                                @Nonnull @Named("messageId") final ByteString messageId,
                                @UiScheduler @Nonnull final Scheduler uiScheduler,
                                @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                @Nonnull final MessagesDao messagesDao,
                                @Nonnull final FilesManager filesManager,
                                @Nonnull final PermissionTest permissionTest,
                                @Nonnull final PermissionsGrant permissionsGrant) {
        this.uiScheduler = uiScheduler;
        this.permissionTest = permissionTest;

        // Both ids are checked here because messageId is otherwise only read lazily inside the
        // start-position predicate, where a null would surface much later.
        Preconditions.checkNotNull(conversationId);
        Preconditions.checkNotNull(messageId);

        final MessagesDao.MessageDao messageDao = messagesDao.messageDao(conversationId);
        this.messageDao = messageDao;

        // Each MessagesResponse becomes one list holding only its media messages; toList emits an
        // empty list when none qualify, which closeActivityObservable relies on.
        this.filteredMessagesObservable = messageDao
                .messages()
                .flatMap(new Func1<MessagesDao.MessagesResponse, Observable<List<CommunicationMessage>>>() {
                    @Override
                    public Observable<List<CommunicationMessage>> call(final MessagesDao.MessagesResponse messagesResponse) {
                        return Observable
                                .from(messagesResponse.messages)
                                .flatMap(new Func1<CommunicationMessage, Observable<CommunicationMessage>>() {
                                    @Override
                                    public Observable<CommunicationMessage> call(final CommunicationMessage communicationMessage) {
                                        // Kept only if the body has an image or a video and the
                                        // message is not marked deleted, e.g. a text message or a
                                        // deleted photo becomes Observable.empty and drops out.
                                        if ((!communicationMessage.getBody().hasImage() &&
                                                !communicationMessage.getBody().hasVideo()) ||
                                                communicationMessage.hasDeleted()) {
                                            return Observable.empty();
                                        } else {
                                            return Observable.just(communicationMessage);
                                        }
                                    }
                                })
                                .toList();
                    }
                })
                .observeOn(uiScheduler)
                .compose(MoreOperators.<List<CommunicationMessage>>cacheWithTimeout(uiScheduler));

        // Each new raw position or new list gives a position clamped into range: with 3 messages a
        // raw 5 becomes 2, and with an empty list the result is -1.
        this.currentPositionObservable = Observable
                .combineLatest(
                        currentPositionSubject,
                        filteredMessagesObservable,
                        new Func2<Integer, List<CommunicationMessage>, Integer>() {
                            @Override
                            public Integer call(Integer currentPosition, List<CommunicationMessage> communicationMessages) {
                                if (communicationMessages.size() == 0) {
                                    // -1 marks "no valid item" and is removed by the filter below,
                                    // so no consumer indexes into an empty list.
                                    currentPosition = -1;
                                } else if (currentPosition >= communicationMessages.size()) {
                                    currentPosition = communicationMessages.size() - 1;
                                }
                                return currentPosition;
                            }
                        })
                .startWith(
                        filteredMessagesObservable
                                .map(new Func1<List<CommunicationMessage>, Integer>() {
                                    @Override
                                    public Integer call(final List<CommunicationMessage> communicationMessages) {
                                        // Seed value: index, in the first filtered list, of the
                                        // message whose id equals messageId. Iterables.indexOf
                                        // gives -1 when it is absent, e.g. when the opened message
                                        // has no media, and the filter then drops it, so the first
                                        // position comes from the view instead.
                                        return Iterables.indexOf(communicationMessages, new Predicate<CommunicationMessage>() {
                                            @Override
                                            public boolean apply(@Nullable final CommunicationMessage input) {
                                                // Null-safe comparison through Objects.equal;
                                                // ByteString equality compares content, so equal ids
                                                // from different instances still match.
                                                return input != null && Objects.equal(input.getMessageId(), messageId);
                                            }
                                        });
                                    }
                                }).first()
                )
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        // Only indexes 0 and above pass. distinctUntilChanged then stops repeated
                        // clamp results from re-emitting, e.g. raw 5 and raw 6 on a 3-item list
                        // both give 2.
                        return integer >= 0;
                    }
                })
                .distinctUntilChanged();

        // Position 0 in a 4-item list gives (1, 4), i.e. a "1 of 4" style title.
        this.titleObservable = Observable.combineLatest(
                currentPositionObservable,
                filteredMessagesObservable,
                new Func2<Integer, List<CommunicationMessage>, BothParams<Integer, Integer>>() {
                    @Override
                    public BothParams<Integer, Integer> call(Integer integer, List<CommunicationMessage> communicationMessages) {
                        return BothParams.of(integer + 1, communicationMessages.size());
                    }
                });

        // scan seeded with true emits the seed and then one toggled value per click. skip(1) drops
        // the seed, so the first click emits false and the second true.
        this.databarsVisibilityObservable = imageClickSubject
                .scan(true, new Func2<Boolean, Object, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean, Object o) {
                        return !aBoolean;
                    }
                })
                .skip(1);

        // Subscribed here with no outside consumer. A delete click that arrives before any
        // position has been emitted finds nothing to pair with in withLatestFrom and is dropped.
        deleteCurrentMessageSubject
                .withLatestFrom(currentPositionObservable, Functions2.<Object, Integer>bothParams())
                .flatMap(new Func1<BothParams<Object, Integer>, Observable<?>>() {
                    @Override
                    public Observable<?> call(final BothParams<Object, Integer> bothParams) {
                        // first() takes one list and completes, so each click does exactly one
                        // lookup and one delete instead of one per later list update.
                        return filteredMessagesObservable
                                .first()
                                .map(new Func1<List<CommunicationMessage>, CommunicationMessage>() {
                                    @Override
                                    public CommunicationMessage call(List<CommunicationMessage> communicationMessages) {
                                        return communicationMessages.get(bothParams.param2());
                                    }
                                })
                                .flatMap(new Func1<CommunicationMessage, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(final CommunicationMessage communicationMessage) {
                                        // A failed delete is turned into an empty completion, so
                                        // it neither propagates to the outer stream nor terminates
                                        // the click subscription.
                                        return messageDao.deleteMessage(communicationMessage.getMessageId(), false)
                                                .map(Functions1.toObject())
                                                .onErrorResumeNext(Observable.<Object>empty())
                                                .subscribeOn(networkScheduler)
                                                .observeOn(uiScheduler);
                                    }
                                });
                    }
                })
                .subscribe();

        // Forwards the message at the current position to every selected target, with one
        // createMessage call per target.
        final ConnectableObservable<Object> messageForwardedConnectableObservable = forwardActionSubject
                .withLatestFrom(currentPositionObservable, Functions2.<Set<SelectableEntitiesWrapper.SelectableEntity>, Integer>bothParams())
                .flatMap(new Func1<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Integer>, Observable<?>>() {
                    @Override
                    public Observable<?> call(final BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Integer> bothParams) {
                        return filteredMessagesObservable
                                .first()
                                .map(new Func1<List<CommunicationMessage>, CommunicationMessage>() {
                                    @Override
                                    public CommunicationMessage call(List<CommunicationMessage> communicationMessages) {
                                        return communicationMessages.get(bothParams.param2());
                                    }
                                })
                                .flatMap(new Func1<CommunicationMessage, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(final CommunicationMessage communicationMessage) {
                                        return Observable.from(bothParams.param1())
                                                .map(new Func1<SelectableEntitiesWrapper.SelectableEntity, MessagesDao.MessageDao>() {
                                                    @Override
                                                    public MessagesDao.MessageDao call(final SelectableEntitiesWrapper.SelectableEntity selectableEntity) {
                                                        final ByteString targetConversationId;
                                                        // A SelectableConversation supplies its own id.
                                                        // Every other entity is cast to SelectableContact,
                                                        // whose id is then used as the target conversation
                                                        // id, so the code expects only these two subtypes.
                                                        if (selectableEntity instanceof SelectableEntitiesWrapper.SelectableConversation) {
                                                            targetConversationId = ((SelectableEntitiesWrapper.SelectableConversation) selectableEntity).byteStringId();
                                                        } else {
                                                            targetConversationId = ((SelectableEntitiesWrapper.SelectableContact) selectableEntity).byteStringId();
                                                        }
                                                        return messagesDao.messageDao(targetConversationId);
                                                    }
                                                })
                                                .flatMap(new Func1<MessagesDao.MessageDao, Observable<?>>() {
                                                    @Override
                                                    public Observable<?> call(MessagesDao.MessageDao messageDao) {
                                                        // A fresh BodyTypes built by mergeFrom carries the
                                                        // same image or video content as the original body.
                                                        final BodyTypes messageToForward = BodyTypes.newBuilder()
                                                                .mergeFrom(communicationMessage.getBody())
                                                                .build();
                                                        // Each target is sent separately on the network
                                                        // scheduler. A failure becomes an empty completion,
                                                        // so the other targets still receive the message and
                                                        // the stream survives; each success emits one
                                                        // Object.
                                                        return messageDao
                                                                .createMessage(messageToForward)
                                                                .map(Functions1.toObject())
                                                                .onErrorResumeNext(Observable.<Object>empty())
                                                                .subscribeOn(networkScheduler);
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .observeOn(uiScheduler)
                .publish();
        // Connecting here starts processing forward actions right away, whether or not the view
        // has subscribed. publish does not replay, so results emitted before a subscriber attaches
        // are not seen by it.
        messageForwardedConnectableObservable.connect();
        this.messageForwardedObservable = messageForwardedConnectableObservable;

        // The save action first goes through PermissionsUtils.applyForPermission for
        // WRITE_EXTERNAL_STORAGE, then is paired with the current position. mapToUrl resolves the
        // media URL, and null URLs are filtered out.
        final ConnectableObservable<ResponseOrError<Object>> fileSavedToGalleryConnectableObservable = PermissionsUtils
                .applyForPermission(permissionTest, permissionsGrant, saveToGalleryActionSubject, Permission.WRITE_EXTERNAL_STORAGE)
                .withLatestFrom(this.currentPositionObservable, Functions2.<Object, Integer>bothParams())
                .flatMap(this.mapToUrl())
                .filter(Functions1.isNotNull())
                .flatMap(new Func1<String, Observable<ResponseOrError<Object>>>() {
                    @Override
                    public Observable<ResponseOrError<Object>> call(final String url) {
                        // The download result is wrapped with ResponseOrError so that
                        // fileSavedToGalleryObservable and the error stream can each pick their
                        // side.
                        return filesManager.downloadFileAndAddToGallery(url)
                                .compose(ResponseOrError.<Object>toResponseOrErrorObservable())
                                .subscribeOn(networkScheduler);
                    }
                })
                .observeOn(uiScheduler)
                .publish();
        // Connected immediately, like the forward pipeline, so saving runs regardless of
        // subscribers.
        this.fileSavedToGalleryObservable = fileSavedToGalleryConnectableObservable;
        fileSavedToGalleryConnectableObservable.connect();

        // Unlike save and forward, this chain uses publish().refCount(). It is subscribed only
        // while at least one subscriber exists, and a share click with none is lost by the
        // PublishSubject. shareMediaObservable() and the error stream share the single
        // subscription, so one click causes one download.
        this.shareMediaObservable = shareActionSubject
                .withLatestFrom(this.currentPositionObservable, Functions2.<Object, Integer>bothParams())
                .flatMap(mapToUrl())
                .filter(Functions1.isNotNull())
                .flatMap(new Func1<String, Observable<ResponseOrError<ShareResult>>>() {
                    @Override
                    public Observable<ResponseOrError<ShareResult>> call(final String url) {
                        return filesManager.downloadFileAndGetShareUrl(url)
                                .compose(ResponseOrError.<ShareResult>toResponseOrErrorObservable())
                                .subscribeOn(networkScheduler);
                    }
                })
                .observeOn(uiScheduler)
                .publish()
                .refCount();

        // Emits when a filtered list arrives empty or on any navigation click.
        this.closeActivitySubject = Observable.merge(
                filteredMessagesObservable
                        .filter(new Func1<List<CommunicationMessage>, Boolean>() {
                            @Override
                            public Boolean call(List<CommunicationMessage> communicationMessages) {
                                return communicationMessages.size() == 0;
                            }
                        })
                        .map(Functions1.toObject()),
                navigationClickSubject);

        // Requests more messages when the position falls within the last four items. With 20 items
        // the threshold is 15, so positions 16 to 19 push true into loadMoreObserver.
        Observable
                .combineLatest(
                        this.currentPositionObservable,
                        this.filteredMessagesObservable,
                        new Func2<Integer, List<CommunicationMessage>, Boolean>() {
                            @Override
                            public Boolean call(final Integer integer, final List<CommunicationMessage> communicationMessages) {
                                // No distinctUntilChanged follows, so every position change or
                                // list update inside that range pushes true again.
                                return integer > communicationMessages.size() - 5;
                            }
                        })
                .filter(Functions1.isTrue())
                .subscribe(messageDao.loadMoreObserver());
    }

    /**
     * Delegates to PermissionsUtils.applyWhenPermissionWillBeDenied for WRITE_EXTERNAL_STORAGE,
     * giving the view a stream to explain why saving needs storage access.
     */
    @Nonnull
    public Observable<Object> showMessageThatSaveToGalleryNeedWriteSotragePermission() {
        return PermissionsUtils.applyWhenPermissionWillBeDenied(permissionTest, Permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Shared by save and share: maps an (action, position) pair to the media URL of the message at
     * that index in one snapshot of the filtered list.
     */
    @Nonnull
    private Func1<BothParams<Object, Integer>, Observable<String>> mapToUrl() {
        return new Func1<BothParams<Object, Integer>, Observable<String>>() {
            @Override
            public Observable<String> call(final BothParams<Object, Integer> bothParams) {
                return filteredMessagesObservable.first()
                        .map(new Func1<List<CommunicationMessage>, CommunicationMessage>() {
                            @Override
                            public CommunicationMessage call(List<CommunicationMessage> communicationMessages) {
                                return communicationMessages.get(bothParams.param2());
                            }
                        })
                        .map(new Func1<CommunicationMessage, String>() {
                            @Override
                            public String call(final CommunicationMessage communicationMessage) {
                                final BodyTypes body = communicationMessage.getBody();
                                // Image messages give their image URL, and any other message is
                                // read as a video. The filter keeps only messages with an image or
                                // a video, so this second branch always has a video here.
                                return body.hasImage() ?
                                        body.getImage().getImageUrl() :
                                        body.getVideo().getVideoUrl();
                            }
                        });
            }
        };
    }

    /**
     * Emits true only when the position is the last index and the latest MessagesResponse reports
     * hasMore, e.g. position 9 of 10 with hasMore. withLatestFrom takes the most recent response
     * without waiting for a new one, and distinctUntilChanged suppresses repeats.
     */
    @Nonnull
    public Observable<Boolean> loadMoreObservable() {
        return Observable.combineLatest(
                this.currentPositionObservable,
                this.filteredMessagesObservable,
                new Func2<Integer, List<CommunicationMessage>, Boolean>() {
                    @Override
                    public Boolean call(final Integer integer, final List<CommunicationMessage> communicationMessages) {
                        return integer == communicationMessages.size() - 1;
                    }
                })
                .withLatestFrom(messageDao.messages(), Functions2.<Boolean, MessagesDao.MessagesResponse>bothParams())
                .map(new Func1<BothParams<Boolean, MessagesDao.MessagesResponse>, Boolean>() {
                    @Override
                    public Boolean call(BothParams<Boolean, MessagesDao.MessagesResponse> bothParams) {
                        return bothParams.param1() && bothParams.param2().hasMore;
                    }
                })
                .distinctUntilChanged();
    }

    @Nonnull
    public Observable<Object> messageForwardedObservable() {
        return messageForwardedObservable;
    }

    /**
     * Maps each filtered list to view items. distinctUntilChanged compares lists through
     * GalleryItem.equals, so a rebuilt list with the same URLs and ids is not emitted again.
     */
    @Nonnull
    public Observable<List<GalleryItem>> messagesObservable() {
        return this.filteredMessagesObservable
                .flatMap(new Func1<List<CommunicationMessage>, Observable<List<GalleryItem>>>() {
                    @Override
                    public Observable<List<GalleryItem>> call(List<CommunicationMessage> communicationMessages) {
                        return Observable
                                .from(communicationMessages)
                                .map(new Func1<CommunicationMessage, GalleryItem>() {
                                    @Override
                                    public GalleryItem call(final CommunicationMessage communicationMessage) {
                                        final GalleryItem result;
                                        if (communicationMessage.getBody().hasImage()) {
                                            final BodyTypes.Image image = communicationMessage.getBody().getImage();
                                            result = new GalleryItem(getImageUrlOrNull(image), null, communicationMessage.getMessageId());
                                        } else if (communicationMessage.getBody().hasVideo()) {
                                            final BodyTypes.Video video = communicationMessage.getBody().getVideo();
                                            // A video item uses the video's thumbnail image URL
                                            // when one is present, and null otherwise.
                                            result = new GalleryItem(video.hasImageUrl() ? video.getImageUrl() : null, video.getVideoUrl(), communicationMessage.getMessageId());
                                        } else {
                                            // Cannot be reached for lists from
                                            // filteredMessagesObservable, which keeps only image
                                            // or video messages.
                                            throw new RuntimeException("Communication message was of wrong type!! " + communicationMessage.getBody());
                                        }
                                        return result;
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

    /**
     * Only the first clamped position: the opening message's index when it was found, otherwise
     * the first valid position the view pushes.
     */
    @Nonnull
    public Observable<Integer> startPositionObservable() {
        return this.currentPositionObservable.first();
    }

    @Nonnull
    public Observable<BothParams<Integer, Integer>> titleObservable() {
        return titleObservable.observeOn(uiScheduler);
    }

    @Nonnull
    public Observable<Boolean> databarsVisibilityObservable() {
        return this.databarsVisibilityObservable;
    }

    @Nonnull
    public Observable<Object> closeActivityObservable() {
        return this.closeActivitySubject;
    }

    @Nonnull
    public Observable<ShareResult> shareMediaObservable() {
        return this.shareMediaObservable.compose(ResponseOrError.onlySuccess());
    }

    @Nonnull
    public Observable<Object> fileSavedToGalleryObservable() {
        return this.fileSavedToGalleryObservable.compose(ResponseOrError.onlySuccess());
    }

    @Nonnull
    public Observable<Throwable> showErrorDownloadingFileSnackbarObservable() {
        // Failures from both save and share downloads arrive on one stream; subscribing here also
        // counts toward the share pipeline's refCount.
        return Observable.merge(
                this.fileSavedToGalleryObservable.compose(ResponseOrError.onlyError()),
                this.shareMediaObservable.compose(ResponseOrError.onlyError())
        );
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Integer> currentPositionObserver() {
        // Image click, forward, share and this observer are wrapped with
        // RxMoreObservers.ignoreCompleted, whereas navigation, delete and save hand out their
        // subjects directly.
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
        // The subject is returned directly, so a completion sent by the caller completes it, and a
        // PublishSubject ignores every event after that.
        return navigationClickSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> deleteMessageObserver() {
        return deleteCurrentMessageSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Set<SelectableEntitiesWrapper.SelectableEntity>> forwardActionObserver() {
        return RxMoreObservers.ignoreCompleted(forwardActionSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> saveToGalleryObserver() {
        return saveToGalleryActionSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> shareActionObserver() {
        return RxMoreObservers.ignoreCompleted(shareActionSubject);
    }

    /**
     * Serializable view model for one gallery page. imageUrl may be null, videoUrl is null for
     * image items, and transitionName is derived from the message id.
     */
    public static class GalleryItem implements Serializable {

        @Nullable
        private final String imageUrl;

        @Nullable
        private final String videoUrl;

        @Nonnull
        private final String transitionName;

        public GalleryItem(@Nullable String imageUrl, @Nullable String videoUrl, @Nonnull final ByteString messageId) {
            this.imageUrl = imageUrl;
            this.videoUrl = videoUrl;
            // Derived from the message id, so items built for the same message get the same
            // transition name.
            this.transitionName = ByteUtils.toString(messageId);
        }

        @Nullable
        public String imageUrl() {
            return imageUrl;
        }

        /**
         * Video presence depends on videoUrl alone; image items are built with a null videoUrl.
         */
        public boolean hasVideo() {
            return videoUrl != null;
        }

        @Nonnull
        public String videoUrl() {
            // Throws IllegalArgumentException for image items, so callers check hasVideo first.
            Preconditions.checkArgument(hasVideo(), "no video");
            assert videoUrl != null;
            return videoUrl;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof GalleryItem)) return false;

            final GalleryItem that = (GalleryItem) o;

            // All three fields take part, and the distinctUntilChanged in messagesObservable
            // depends on that.
            return Objects.equal(this.imageUrl, that.imageUrl) &&
                    Objects.equal(this.videoUrl, that.videoUrl) &&
                    Objects.equal(this.transitionName, that.transitionName);
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, keeping equal items' hash codes equal.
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
