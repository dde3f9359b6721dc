package com.qualarel.garririx.chat;
import com.qualarel.chat.dao.LastInputsDao;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.ReadMessagesDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.websocket.WebSocket;
import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.chats.ActionModeHelper;
import com.qualarel.permissions.Permission;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.garririx.api.retrofit.model.FeedEntry;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.protobuf.ByteString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ChatPresenter {
    /**
     * The initial "" gives pause handling a value to store even if nothing was typed. It also
     * makes dropdownCommonHideObservable emit immediately on subscribe.
     */
    @Nonnull
    private final BehaviorSubject<CharSequence> chatInputMessageTextSubject = BehaviorSubject.create("");
    @Nonnull
    private final PublishSubject<Void> chatInputShowSoftKeyboardClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Void> chatInputShowEmoticonKeyboardClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Void> chatInputSendPingClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> contactUriSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentVideoClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentCameraClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentLocationClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentGalleryClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentFileClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentContactClickSubject = PublishSubject.create();
    private final PublishSubject<Object> menuCallClickSubject = PublishSubject.create();
    private final PublishSubject<Object> menuAttachmentClickSubject = PublishSubject.create();
    /**
     * As a BehaviorSubject, this hands a new subscriber the current upload state at once, starting
     * as not uploading.
     */
    private final BehaviorSubject<Boolean> fileUploadProgressSubject = BehaviorSubject.create(false);
    private final PublishSubject<Observable<List<FileResult>>> pickFileResultSubject = PublishSubject.create();
    private final PublishSubject<Object> actionModeCopySubject = PublishSubject.create();
    private final PublishSubject<Set<SelectableEntitiesWrapper.SelectableEntity>> actionModeForwardSubject = PublishSubject.create();
    private final PublishSubject<Object> actionModeDeleteSubject = PublishSubject.create();
    private final PublishSubject<Object> actionModeRetractSubject = PublishSubject.create();
    private final PublishSubject<Object> recyclerViewTouchSubject = PublishSubject.create();
    private final PublishSubject<Object> menuGroupClickSubject = PublishSubject.create();
    private final PublishSubject<Object> groupInfoClickSubject = PublishSubject.create();
    private final PublishSubject<Object> groupAddMembersClickSubject = PublishSubject.create();

    @Nonnull
    private final ByteString conversationId;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final ChatActivityPresenter chatActivityPresenter;
    @Nonnull
    private final WebSocket webSocket;
    private final boolean inDebug;
    @Nonnull
    private final TypingDaos typingDaos;
    @Nonnull
    private final ActionModeHelper<AdapterClickData> actionModeHelper;
    @Nonnull
    private final AudioPlayer audioPlayer;
    @Nonnull
    private final MessagesDao.MessageDao messageDao;
    @Nonnull
    private final UnreadMessagesDaos.UnreadMessagesDao unreadMessagesDao;
    @Nonnull
    private final ReadMessagesDaos.ReadMessagesDao readMessagesDao;
    @Nonnull
    private final LastInputsDao.LastInputDao lastInputDao;
    private final Observable<Object> requestCaptureImageObservable;
    private final Observable<Object> requestCaptureVideoObservable;
    @Nonnull
    private final Observable<Object> showRequestPickContactObservable;
    private final Observable<Object> showCouldNotOpenSelectedFileObservable;
    @Nonnull
    private final Observable<Throwable> contactSendingError;
    @Nonnull
    private final Observable<ConversationMessage> conversation;
    private final Observable<BothParams<MessageDialogData, ViewKeeper>> messageClickObservable;
    private final Observable<OpenFileData> openFileObservable;
    private final Observable<OpenFileData> openFileDataObservable;

    public static class ChatActionModeState extends ActionModeHelper.ActionModeState {

        private final boolean retractVisibility;

        /**
         * count is the number of selected items. retractVisibility is true only when none of them
         * was received.
         */
        public ChatActionModeState(int count, boolean retractVisibility) {
            super(count);
            this.retractVisibility = retractVisibility;
        }

        public boolean retractVisibility() {
            return retractVisibility;
        }

        @Override
        public String toString() {
            return "ChatActionModeState{" +
                    "retractVisibility=" + retractVisibility +
                    '}';
        }
    }

    public static class OpenContactData {
        @Nonnull
        private final String phone;
        @Nonnull
        private final String name;

        /**
         * Callers pass name first and phone second, even though the fields are assigned in the
         * other order.
         */
        public OpenContactData(@Nonnull String name, @Nonnull String phone) {
            this.phone = phone;
            this.name = name;
        }

        @Nonnull
        public String name() {
            return name;
        }

        @Nonnull
        public String phone() {
            return phone;
        }
    }

    private enum ClickEvent {
        TOGGLE,
        OFF;

        /**
         * TOGGLE flips the previous visibility, and OFF always forces it to false regardless of
         * the previous value.
         */
        public boolean doAction(boolean previous) {
            switch (this) {
                case TOGGLE:
                    return !previous;
                case OFF:
                    return false;
            }
            // This is reached only if a new constant is added without a case. Java also requires
            // it, because the switch alone does not guarantee a return.
            throw new RuntimeException("Unknown");
        }
    }

    @Nonnull
    public Observer<String> contactUriObserver() {
        return contactUriSubject;
    }

    @Nonnull
    public Observable<Object> showRequestPickContactObservable() {
        return showRequestPickContactObservable;
    }

    @Nonnull
    public Observable<ChatActionModeState> actionModeVisibilityObservable() {
        return actionModeHelper.selectedObservable().map(new Func1<Set<AdapterClickData>, ChatActionModeState>() {
            @Override
            public ChatActionModeState call(Set<AdapterClickData> data) {
                // Retract is only possible when no received message is selected
                final boolean retractVisibility = Collections2.filter(data, new Predicate<AdapterClickData>() {
                    @Override
                    public boolean apply(@Nullable AdapterClickData input) {
                        return input != null && input.baseAdapterItem.received();
                    }
                }).size() == 0;
                return new ChatActionModeState(data.size(), retractVisibility);
            }
        });
    }

    @Nonnull
    public Observable<OpenContactData> showSaveContactObservable() {
        return actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<OpenContactData>>() {
                    @Override
                    public Observable<OpenContactData> call(AdapterClickData object) {
                        // Every action subscriber receives every clicked item. Items of other
                        // types map to empty, so flatMap drops them and another stream handles
                        // them.
                        if (object.baseAdapterItem instanceof ContactItem) {
                            final ContactItem item = (ContactItem) object.baseAdapterItem;
                            return Observable.just(new OpenContactData(item.name(), item.phone()));
                        } else {
                            return Observable.empty();
                        }
                    }
                });
    }

    @Nonnull
    public Observable<Throwable> showMessageThatContactFetchingFailedObservable() {
        return contactSendingError;
    }

    @Nonnull
    public Observer<Object> loadMoreObserver() {
        return messageDao.loadMoreObserver();
    }

    @Nonnull
    public Observable<Object> resumedObservable() {
        // This emits nothing itself. It finishes the activity on the first conversation update
        // marked deleted. Adding the inner subscription to the subscriber means that unsubscribing
        // from the merged resume stream also stops this watch.
        final Observable<Object> closeActivity = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // If conversation completes without a deleted update, first() signals an error to
                // finishActivityObserver instead.
                Subscription sub = conversation.filter(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getDeleted();
                    }
                }).first().subscribe(chatActivityPresenter.finishActivityObserver());
                subscriber.add(sub);
            }
        });
        return Observable.merge(
                closeActivity,
                unreadMessagesDao.clearUnread(),
                readMessagesDao.clearUnread(),
                typingDaos.getForLocalConversationId(conversationId).messageTextConnected()
        );
    }

    @Nonnull
    public Observable<Object> pauseObservable() {
        // defer postpones audioPlayer.release() until subscription, so building this observable
        // has no side effect. The release happens again on every subscription.
        return Observable.merge(
                Observable.defer(new Func0<Observable<Observable<?>>>() {
                    @Override
                    public Observable<Observable<?>> call() {
                        audioPlayer.release();
                        return Observable.empty();
                    }
                }),
                chatInputMessageTextSubject.first()
                        .flatMap(new Func1<CharSequence, Observable<?>>() {
                            @Override
                            public Observable<?> call(CharSequence charSequence) {
                                return lastInputDao.setLastInput(String.valueOf(charSequence));
                            }
                        })
        );
    }

    @Nonnull
    public Observable<CharSequence> chatStatusTextObservable() {
        // The connection status is shown only in debug builds and is moved to the UI thread.
        // Otherwise a single "" is emitted and the status view is hidden by
        // chatStatusVisibilityObservable.
        return inDebug
                ? webSocket
                .connectionStatusObservable()
                .map(new Func1<WebSocket.ConnectionStatus, CharSequence>() {
                    @Override
                    public CharSequence call(WebSocket.ConnectionStatus connectionStatus) {
                        return connectionStatus.toString();
                    }
                })
                .observeOn(uiScheduler)
                : Observable.<CharSequence>just("");
    }

    @Nonnull
    public Observable<Boolean> chatStatusVisibilityObservable() {
        return inDebug ? Observable.just(true) : Observable.just(false);
    }

    /**
     * startWith(false) keeps the empty view hidden until the first response arrives. That avoids a
     * flash of "no messages" while loading. distinctUntilChanged suppresses repeated identical
     * states.
     */
    @Nonnull
    public Observable<Boolean> emptyViewVisibleObservable() {
        return messageDao.messages()
                .map(new Func1<MessagesDao.MessagesResponse, Boolean>() {
                    @Override
                    public Boolean call(MessagesDao.MessagesResponse messagesResponse) {
                        return messagesResponse.messages().isEmpty();
                    }
                })
                .startWith(false)
                .distinctUntilChanged()
                .observeOn(uiScheduler);
    }

    @Nonnull
    public Observable<Object> showMessageThatLocationPermissionNeedToBeGrantedToSendLocation() {
        // Each of these four streams differs only in the permission whose denial it reports.
        return applyWhenPermissionWillBeDenied(Permission.ACCESS_FINE_LOCATION);
    }

    @Nonnull
    public Observable<Object> showMessageThatMicrophonePermissionNeedToBeGrantedToSendAudio() {
        return applyWhenPermissionWillBeDenied(Permission.RECORD_AUDIO);
    }

    @Nonnull
    public Observable<Object> showMessageThatContactPermissionNeedToBeGrantedToSendContact() {
        return applyWhenPermissionWillBeDenied(Permission.READ_CONTACTS);
    }

    @Nonnull
    public Observable<Object> showMessageThatCameraPermissionNeedToBeGrantedToUserCamera() {
        return applyWhenPermissionWillBeDenied(Permission.CAMERA);
    }

    @Nonnull
    public Observable<String> openMapObservable() {
        return actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<String>>() {
                    @Override
                    public Observable<String> call(AdapterClickData object) {
                        if (object.baseAdapterItem instanceof LocationItem) {
                            final LocationItem item = (LocationItem) object.baseAdapterItem;

                            // Locale.US keeps the decimal separator a dot, since a comma would
                            // break the geo URI. For example, 52.2297, 21.0122 becomes
                            // "geo:52.229700,21.012200?q=52.229700,21.012200&z=15". The same point
                            // is used as both the centre and the query.
                            return Observable.just(String.format(
                                    Locale.US,
                                    "geo:%.6f,%.6f?q=%.6f,%.6f&z=15",
                                    item.location.getLatitude(),
                                    item.location.getLongitude(),
                                    item.location.getLatitude(),
                                    item.location.getLongitude()));
                        } else {
                            return Observable.empty();
                        }
                    }
                });
    }

    @Nonnull
    public Observable<String> requestPickFileObservable() {
        // The file click accepts any MIME type. The gallery click passes image and video types as
        // one space-separated string.
        return Observable.merge(
                attachmentFileClickSubject.map(Functions1.returnJust("*/*")),
                attachmentGalleryClickSubject.map(Functions1.returnJust("image/* video/*"))
        );
    }

    @Nonnull
    public Observer<Observable<List<FileResult>>> pickFileResultObserver() {
        return pickFileResultSubject;
    }

    @Nonnull
    public Observable<Boolean> fileUploadProgressObservable() {
        return fileUploadProgressSubject;
    }

    @Nonnull
    public Observable<Object> requestCaptureImageObservable() {
        return requestCaptureImageObservable;
    }

    @Nonnull
    public Observable<Object> requestCaptureVideoObservable() {
        return requestCaptureVideoObservable;
    }

    @Nonnull
    public Observable<Object> showCouldNotOpenSelectedFileObservable() {
        return showCouldNotOpenSelectedFileObservable;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> actionModeDestroyedObserver() {
        // Clearing the selection when action mode closes keeps the retract and count state
        // consistent with the next action mode.
        return actionModeHelper.clearObserver();
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> actionModeCopyObserver() {
        return actionModeCopySubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Set<SelectableEntitiesWrapper.SelectableEntity>> actionModeForwardObserver() {
        return actionModeForwardSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> actionModeDeleteObserver() {
        return actionModeDeleteSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> actionModeRetractObserver() {
        return actionModeRetractSubject;
    }

    @Nonnull
    public Observable<String> openSuperUserProfileObservable() {
        return actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<String>>() {
                    @Override
                    public Observable<String> call(AdapterClickData object) {
                        // Only SuperUserProfileItem clicks emit, carrying the superUserId. All
                        // other item types are ignored here.
                        return object.baseAdapterItem instanceof SuperUserProfileItem
                                ? Observable.just(((SuperUserProfileItem) object.baseAdapterItem).superUserId)
                                : Observable.<String>empty();
                    }
                });
    }

    @Nonnull
    public Observable<OpenFileData> openFileObservable() {
        return openFileDataObservable;
    }

    @Nonnull
    public Observable<String> openPostObservable() {
        return actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<String>>() {
                    @Override
                    public Observable<String> call(AdapterClickData object) {
                        // Only successful feed entry responses produce an id, and errors are
                        // dropped silently. If the item's observable emits more than once, the
                        // post may be opened more than once.
                        return object.baseAdapterItem instanceof TimelinePostItem
                                ? ((TimelinePostItem) object.baseAdapterItem).feedEntryObservable
                                .compose(ResponseOrError.<FeedEntry>onlySuccess())
                                .map(new Func1<FeedEntry, String>() {
                                    @Override
                                    public String call(FeedEntry feedEntry) {
                                        return feedEntry.id();
                                    }
                                })
                                : Observable.<String>empty();
                    }
                });
    }

    @Nonnull
    public Observable<BothParams<MessageDialogData, ViewKeeper>> openMessageDialogObservable() {
        return messageClickObservable;
    }

    @Nonnull
    public Observer<Object> recyclerViewTouchObserver() {
        return recyclerViewTouchSubject;
    }

    @Nonnull
    private Observable<ClickEvent> dropdownCommonHideObservable() {
        // Any typing, ping, keyboard switch or list touch forces open dropdowns closed. The text
        // subject is a BehaviorSubject, so subscribing also delivers one OFF at once. That OFF
        // cannot open anything.
        return Observable.merge(
                chatInputMessageTextSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                chatInputSendPingClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                chatInputShowEmoticonKeyboardClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                chatInputShowSoftKeyboardClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                recyclerViewTouchSubject.map(Functions1.returnJust(ClickEvent.OFF))
        );
    }

    @Nonnull
    public Observable<Boolean> attachmentDropdownVisibleObservable() {
        // Both ends of the chain matter. scan emits its seed first, and skip(1) drops that seed.
        // startWith(false) then gives each subscriber a hidden state before any click. Each call
        // builds a fresh chain, so every subscriber keeps its own toggle state and sees only
        // clicks made after it subscribes.
        return Observable.merge(
                new ArrayList<>(
                        Arrays.asList(
                                menuAttachmentClickSubject.map(Functions1.returnJust(ClickEvent.TOGGLE)),
                                attachmentContactClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                                attachmentVideoClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                                attachmentCameraClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                                attachmentFileClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                                attachmentGalleryClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                                attachmentLocationClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                                menuCallClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                                menuGroupClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                                dropdownCommonHideObservable()
                        )
                )).scan(false, new Func2<Boolean, ClickEvent, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean, ClickEvent o) {
                return o.doAction(aBoolean);
            }
        })
                .skip(1)
                .distinctUntilChanged()
                .startWith(false);
    }

    @Nonnull
    public Observable<Boolean> groupDropdownVisibleObservable() {
        // A group menu click toggles this dropdown, while an attachment menu click forces it
        // closed. The attachment dropdown does the reverse, so at most one of the two is open
        // after any single click.
        final Observable<Boolean> shouldShow = Observable.merge(menuGroupClickSubject.map(Functions1.returnJust(ClickEvent.TOGGLE)),
                groupInfoClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                groupAddMembersClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                leaveDeleteGroupClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                menuAttachmentClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                dropdownCommonHideObservable()
        )
                .scan(false, new Func2<Boolean, ClickEvent, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean, ClickEvent clickEvent) {
                        return clickEvent.doAction(aBoolean);
                    }
                })
                .skip(1)
                .startWith(false);
        final Observable<Boolean> isGroup = conversation.map(new Func1<ConversationMessage, Boolean>() {
            @Override
            public Boolean call(ConversationMessage conversationMessage) {
                return conversationMessage.getMetadata().hasGroupMetadata();
            }
        }).startWith(false);
        // combineLatest emits nothing until both inputs have emitted, which is why each input has
        // its own startWith(false). The dropdown shows only while it is toggled on and the
        // conversation has group metadata.
        return Observable.combineLatest(shouldShow, isGroup, new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean shouldShow, Boolean isGroup) {
                return shouldShow && isGroup;
            }
        }).distinctUntilChanged();
    }

    @Nonnull
    public Observable<Boolean> groupDropdownArrowVisibilityObservable() {
        return groupDropdownVisibleObservable();
    }

    @Nonnull
    public Observable<Boolean> attachmentMenuVisibleObservable() {
        return userCanSendMessages;
    }

    @Nonnull
    public Observable<Boolean> attachmentDropdownArrowVisibilityObservable() {
        return attachmentDropdownVisibleObservable();
    }

    @Nonnull
    public Observable<Boolean> callDropdownArrowVisibilityObservable() {
        return callDropdownVisibleObservable();
    }
}
