package com.qualarel.garririx.chat;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.LastInputsDao;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.dao.ReadMessagesDaos;
import com.qualarel.chat.dao.ReceiptStatusDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.model.CommunicationMessage;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.PresenceMessage;
import com.qualarel.chat.model.conversations.ConversationMetadata;
import com.qualarel.chat.model.conversations.GroupConversationMetadata;
import com.qualarel.chat.model.conversations.SingleConversationMetadata;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.chat.model.statuses.ConversationReceiptServerMessage;
import com.qualarel.chat.websocket.WebSocket;
import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.chat.task.FileUploadTask;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.garririx.chat.task.LocationTask;
import com.qualarel.garririx.chats.ActionModeHelper;
import com.qualarel.garririx.chats.LastMessageHelper;
import com.qualarel.garririx.groups.GroupProfilePresenter;
import com.qualarel.garririx.helper.FakeHeaderItem;
import com.qualarel.garririx.helper.PresenceHelper;
import com.qualarel.garririx.model.Contact;
import com.qualarel.garririx.model.User;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.functions.Functions3;
import com.qualarel.rx.functions.ThreeParams;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.qualarel.rx.operators.MoreOperators;
import com.garririx.api.PresenceEncapsulator;
import com.garririx.api.Server;
import com.garririx.api.notifications.NotificationsDao;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.PhoneContactsDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import org.pcollections.TreePVector;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the chat screen. Wires the reactive streams for messages, receipts,
 * attachments, recording and message actions.
 */
public class ChatPresenter {

    @Nonnull
    private final PublishSubject<AdapterClickData> clickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<BaseChatItem> longClickSubject = PublishSubject.create();

    /**
     * Seeded with the empty string so send clicks always find a latest text, and the typing DAO
     * gets an initial value.
     */
    @Nonnull
    private final BehaviorSubject<CharSequence> chatInputMessageTextSubject = BehaviorSubject.create("");
    /**
     * It is seeded with null so the keyboard stream starts in NONE. The finish logic depends on
     * that first NONE.
     */
    @Nonnull
    private final BehaviorSubject<Void> onBackPressedSubject = BehaviorSubject.create((Void) null);
    @Nonnull
    private final PublishSubject<Void> chatInputShowSoftKeyboardClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Void> chatInputShowEmoticonKeyboardClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Void> chatInputSendPingClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> chatInputSendMessageClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> contactUriSubject = PublishSubject.create();

    private final PublishSubject<Object> attachmentVideoClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentCameraClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentLocationClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentContactClickSubject = PublishSubject.create();
    /**
     * Starts false, so the upload indicator is hidden until a file read begins.
     */
    private final BehaviorSubject<Boolean> fileUploadProgressSubject = BehaviorSubject.create(false);
    private final PublishSubject<Observable<List<FileResult>>> pickFileResultSubject = PublishSubject.create();

    private final PublishSubject<Object> actionModeCopySubject = PublishSubject.create();
    private final PublishSubject<Set<SelectableEntitiesWrapper.SelectableEntity>> actionModeForwardSubject = PublishSubject.create();
    private final PublishSubject<Object> actionModeDeleteSubject = PublishSubject.create();
    private final PublishSubject<Object> actionModeRetractSubject = PublishSubject.create();

    /**
     * Without an initial value, nothing reaches the record pipelines until the view reports a
     * state.
     */
    private final BehaviorSubject<RecordState> recordStateSubject = BehaviorSubject.create();

    private final PublishSubject<Object> blockUnblockUserSubject = PublishSubject.create();

    private final PublishSubject<Object> addNewUserSubject = PublishSubject.create();

    private final PublishSubject<Object> toolbarClickSubject = PublishSubject.create();

    private final PublishSubject<Object> leaveDeleteGroupConfirmClickSubject = PublishSubject.create();

    private final PublishSubject<List<String>> addMembersToGroupSubject = PublishSubject.create();

    @Nonnull
    private final ByteString conversationId;
    @Nonnull
    private final MessagesDao.MessageDao messageDao;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final UsersAndContactsDao usersAndContactsDao;
    @Nonnull
    private final ChatActivityPresenter chatActivityPresenter;
    @Nonnull
    private final WebSocket webSocket;
    private final boolean inDebug;
    @Nonnull
    private final CurrentUserDao currentUserDao;
    @Nonnull
    private final Observable<List<BaseAdapterItem>> itemsObservable;
    @Nonnull
    private final PermissionTest permissionTest;
    @Nonnull
    private final PermissionsGrant permissionsGrant;
    @Nonnull
    private final TypingDaos typingDaos;
    @Nonnull
    private final ActionModeHelper<AdapterClickData> actionModeHelper;
    @Nonnull
    private final ChatResourceProvider chatResourceProvider;
    @Nonnull
    private final AudioPlayer audioPlayer;
    @Nonnull
    private final com.garririx.model.CurrentUserDao userDao;
    @Nonnull
    private final com.garririx.model.CurrentUserDao.ChatBackgroundHelper chatBackgroundHelper;
    @Nonnull
    private final UnreadMessagesDaos.UnreadMessagesDao unreadMessagesDao;
    @Nonnull
    private final ReadMessagesDaos.ReadMessagesDao readMessagesDao;
    @Nonnull
    private final LastInputsDao.LastInputDao lastInputDao;
    @Nonnull
    private final Observable<Keyboard> chatInputKeyboardVisibilityObservable;
    private final Observable<Object> requestCaptureImageObservable;
    private final Observable<Object> requestCaptureVideoObservable;
    @Nonnull
    private final Observable<Object> showRequestPickContactObservable;
    @Nonnull
    private final IntentChecker intentChecker;
    private final Observable<Object> showCouldNotOpenSelectedFileObservable;
    @Nonnull
    private final Observable<Throwable> contactSendingError;
    @Nonnull
    private final Observable<ConversationMessage> conversation;
    private final Observable<Boolean> userCanSendMessages;
    private final Observable<Boolean> isGroup;
    private final Observable<String> openProfileObservable;
    private final Observable<BothParams<MessageDialogData, ViewKeeper>> messageClickObservable;
    private final Observable<GalleryActionHolder> galleryActionObservable;

    @Inject
    public ChatPresenter(@Nonnull @Named("conversationId") ByteString conversationId,
                         @Nonnull MessagesDao messagesDao,
                         @Nonnull ConversationsDao conversationsDao,
                         @Nonnull final PhoneContactsDao phoneContactsDao,
                         @UiScheduler @Nonnull final Scheduler uiScheduler,
                         @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                         @Nonnull final UsersAndContactsDao usersAndContactsDao,
                         @Nonnull ChatActivityPresenter chatActivityPresenter,
                         @Nonnull final WebSocket webSocket,
                         @Named("inDebug") boolean inDebug,
                         @Nonnull final CurrentUserDao currentUserDao,
                         @Named("messageInterval") final long messageInterval,
                         @Nonnull ReceiptStatusDaos receiptStatusDaos,
                         @Nonnull final TimelineDao timelineDao,
                         @Nonnull MessagesTasksDao messagesTasksDao,
                         @Nonnull PermissionTest permissionTest,
                         @Nonnull PermissionsGrant permissionsGrant,
                         @Nonnull UnreadMessagesDaos unreadMessagesDaos,
                         @Nonnull ReadMessagesDaos readMessagesDaos,
                         @Nonnull TypingDaos typingDaos,
                         @Nonnull Server server,
                         @Nonnull final ActionModeHelper<AdapterClickData> actionModeHelper,
                         @Nonnull ChatResourceProvider chatResourceProvider,
                         @Nonnull final ClipboardHelper clipboardHelper,
                         @Nonnull final LastMessageHelper lastMessageHelper,
                         @Nonnull LastInputsDao lastInputsDao,
                         @Nonnull final PresenceEncapsulator presenceEncapsulator,
                         @Nonnull final PresenceHelper presenceHelper,
                         @Nonnull final KingingProvider kingingProvider,
                         @Nonnull AudioRecorder audioRecorder,
                         @Nonnull AudioPlayer audioPlayer,
                         @Nonnull final NetworkObservableProvider networkObservableProvider,
                         @Nonnull GroupProfilePresenter.GroupMembersHelper groupMembersHelper,
                         @Nonnull com.garririx.model.CurrentUserDao userDao,
                         @Nonnull com.garririx.model.CurrentUserDao.ChatBackgroundHelper chatBackgroundHelper,
                         @Nonnull final BlockedDao blockedDao,
                         @Nonnull final ContactsDao contactsDao,
                         @Nonnull final FileUploadTaskManager.AudioManager audioManager,
                         @Nonnull final DownloadFileHelper downloadFileHelper,
                         @Nonnull final NotificationsDao notificationsDao,
                         @Nonnull IntentChecker intentChecker) {
        // Fields are assigned first; the null check below still runs before any DAO is built for
        // the id.
        this.conversationId = conversationId;
        this.uiScheduler = uiScheduler;
        this.usersAndContactsDao = usersAndContactsDao;
        this.chatActivityPresenter = chatActivityPresenter;
        this.webSocket = webSocket;
        this.inDebug = inDebug;
        this.currentUserDao = currentUserDao;
        this.permissionTest = permissionTest;
        this.permissionsGrant = permissionsGrant;
        this.typingDaos = typingDaos;
        this.actionModeHelper = actionModeHelper;
        this.chatResourceProvider = chatResourceProvider;
        this.audioPlayer = audioPlayer;
        this.userDao = userDao;
        this.chatBackgroundHelper = chatBackgroundHelper;
        this.intentChecker = intentChecker;

        Preconditions.checkNotNull(conversationId);

        // Every per-conversation DAO is keyed by the same local conversation id.
        messageDao = messagesDao.messageDao(conversationId);
        unreadMessagesDao = unreadMessagesDaos.getForLocalConversationId(conversationId);
        readMessagesDao = readMessagesDaos.getForLocalConversationId(conversationId);
        lastInputDao = lastInputsDao.getForConversationId(conversationId);

        // The three input subjects are merged into one keyboard state stream. The back-press
        // subject starts with a value, so every subscriber first sees NONE.
        chatInputKeyboardVisibilityObservable =
                Observable.merge(onBackPressedSubject.map(new Func1<Void, Keyboard>() {
                            @Override
                            public Keyboard call(Void aVoid) {
                                return Keyboard.NONE;
                            }
                        }),
                        chatInputShowSoftKeyboardClickSubject.map(new Func1<Void, Keyboard>() {
                            @Override
                            public Keyboard call(Void aVoid) {
                                return Keyboard.SOFT;
                            }
                        }),
                        chatInputShowEmoticonKeyboardClickSubject.map(new Func1<Void, Keyboard>() {
                            @Override
                            public Keyboard call(Void aVoid) {
                                return Keyboard.EMOTICONS;
                            }
                        }));

        // Image and video capture both go through the CAMERA permission. Contacts need
        // READ_CONTACTS and location needs ACCESS_FINE_LOCATION.
        requestCaptureImageObservable = applyForPermission(attachmentCameraClickSubject,
                Permission.CAMERA);
        requestCaptureVideoObservable = applyForPermission(attachmentVideoClickSubject,
                Permission.CAMERA);
        showRequestPickContactObservable = applyForPermission(attachmentContactClickSubject,
                Permission.READ_CONTACTS);
        final Observable<Object> requestGetLocationObservable = applyForPermission(
                attachmentLocationClickSubject, Permission.ACCESS_FINE_LOCATION);

        // Each picked-file source runs on the network scheduler and reports on the UI thread.
        // Failures are wrapped as ResponseOrError, so one bad pick does not end the stream for
        // later picks. publish().autoConnect() makes fileTasks and the error stream share one run
        // per pick; otherwise every subscriber would read the files again.
        final Observable<ResponseOrError<List<FileResult>>> pickFileResult =
                pickFileResultSubject.flatMap(new Func1<Observable<List<FileResult>>, Observable<ResponseOrError<List<FileResult>>>>() {
                    @Override
                    public Observable<ResponseOrError<List<FileResult>>> call(Observable<List<FileResult>> listObservable) {
                        return listObservable
                                .subscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .doOnSubscribe(new Action0() {
                                    // The progress flag is raised when the read starts. It is
                                    // cleared on unsubscribe, which also happens after completion
                                    // or an error, so the indicator does not stay on after a
                                    // failed pick.
                                    @Override
                                    public void call() {
                                        fileUploadProgressSubject.onNext(true);
                                    }
                                })
                                .doOnUnsubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        fileUploadProgressSubject.onNext(false);
                                    }
                                })
                                .compose(ResponseOrError.<List<FileResult>>toResponseOrErrorObservable());
                    }
                }).publish().autoConnect();
        // One upload task is created per picked file. A failed pick yields no tasks, and an empty
        // list yields none either.
        final Observable<MessagesTasksDao.TasksManager.TaskParams> fileTasks =
                pickFileResult.compose(ResponseOrError.<List<FileResult>>onlySuccess())
                                .flatMap(new Func1<List<FileResult>, Observable<FileResult>>() {
                                    @Override
                                    public Observable<FileResult> call(List<FileResult> fileResults) {
                                        return Observable.from(fileResults);
                                    }
                                })
                                .map(new Func1<FileResult, MessagesTasksDao.TasksManager.TaskParams>() {
                                    @Override
                                    public MessagesTasksDao.TasksManager.TaskParams call(FileResult fileResult) {
                                        return FileUploadTask.create(fileResult);
                                    }
                                });
        // Each failed pick emits a single null signal that the view can show as an error.
        showCouldNotOpenSelectedFileObservable =
                pickFileResult.compose(ResponseOrError.<List<FileResult>>onlyError())
                        .map(Functions1.<Object>returnJust(null));

        // Each permitted location click starts one location task. The task gets no data from the
        // click.
        final Observable<MessagesTasksDao.TasksManager.TaskParams> locationTasks = requestGetLocationObservable.map(new Func1<Object, MessagesTasksDao.TasksManager.TaskParams>() {
            @Override
            public MessagesTasksDao.TasksManager.TaskParams call(Object o) {
                return LocationTask.create();
            }
        });
        // The click takes the latest input text. Null or empty text sends nothing, and the text is
        // trimmed before being stored in the body.
        chatInputSendMessageClickSubject
                .withLatestFrom(chatInputMessageTextSubject, Functions2.<CharSequence>secondParam())
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        return String.valueOf(charSequence);
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !Strings.isNullOrEmpty(s);
                    }
                })
                .flatMap(new Func1<String, Observable<ByteString>>() {
                    @Override
                    public Observable<ByteString> call(String s) {
                        return messageDao.createMessage(BodyTypes.newBuilder()
                                .setText(BodyTypes.Text.newBuilder()
                                .setBody(s.trim()))
                                .build())
                                .subscribeOn(networkScheduler)
                                .observeOn(uiScheduler);
                    }
                })
                .subscribe();

        // Every ping click creates one ping message. It does not depend on the input text.
        chatInputSendPingClickSubject
                .flatMap(new Func1<Object, Observable<ByteString>>() {
                    @Override
                    public Observable<ByteString> call(Object o) {
                        return messageDao.createMessage(BodyTypes.newBuilder()
                                .setPing(BodyTypes.Ping.newBuilder().build())
                                .build())
                                .subscribeOn(networkScheduler)
                                .observeOn(uiScheduler);
                    }
                })
                .subscribe();

        // The lookup is shared while anyone is subscribed, so the send path, the sound path and
        // the error path all see the same result without a second query.
        final Observable<ResponseOrError<PhoneContactsDao.PhoneContactToShare>> phoneContactToShareObservable =
                contactUriSubject
                        .flatMap(new Func1<String, Observable<ResponseOrError<PhoneContactsDao.PhoneContactToShare>>>() {
                            @Override
                            public Observable<ResponseOrError<PhoneContactsDao.PhoneContactToShare>> call(String uri) {
                                return phoneContactsDao.phoneContactForUri(uri);
                            }
                        }).publish().refCount();

        final Observable<PhoneContactsDao.PhoneContactToShare> phoneContactToShareOnlySuccessObservable =
                phoneContactToShareObservable.compose(ResponseOrError.<PhoneContactsDao.PhoneContactToShare>onlySuccess());

        // One contact message is created per successful lookup, carrying the contact's name and
        // phone number.
        phoneContactToShareOnlySuccessObservable
                .flatMap(new Func1<PhoneContactsDao.PhoneContactToShare, Observable<ByteString>>() {
                    @Override
                    public Observable<ByteString> call(PhoneContactsDao.PhoneContactToShare phoneContact) {
                        return messageDao.createMessage(BodyTypes.newBuilder()
                                .setContact(BodyTypes.Contact.newBuilder()
                                        .setContactName(phoneContact.name())
                                        .setPhoneNumber(phoneContact.phone()))
                                .build())
                                .subscribeOn(networkScheduler)
                                .observeOn(uiScheduler);
                    }
                })
                .subscribe();

        // Failed contact lookups are delivered on the UI thread for display.
        contactSendingError = phoneContactToShareObservable
                .compose(ResponseOrError.<PhoneContactsDao.PhoneContactToShare>onlyError())
                .observeOn(uiScheduler);

        // Each update of the conversation list emits this conversation again, even if it did not
        // change. If the id is missing from the list, nothing is emitted.
        final Observable<ConversationMessage> conversation = conversationsDao
                .conversations()
                .switchMap(new Func1<List<ConversationMessage>, Observable<ConversationMessage>>() {
                    @Override
                    public Observable<ConversationMessage> call(List<ConversationMessage> conversationMessages) {
                        return Observable
                                .from(conversationMessages)
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return conversationMessage.getLocalId().equals(
                                                conversationId);
                                    }
                                });
                    }
                });
        // The field is the UI-thread copy. From here on, the bare name conversation refers to the
        // local stream, which is not moved to the UI thread.
        this.conversation = conversation.observeOn(uiScheduler);

        // The id can be null; the checks below treat null as no signed-in user.
        final Observable<String> currentUserIdOrNull = currentUserDao
                .userIdObservable()
                .observeOn(uiScheduler);

        // In a group, the user can send only while their id is in the participant list. A null
        // user id means no. One-to-one conversations always allow sending.
        userCanSendMessages = Observable.combineLatest(
                this.conversation,
                currentUserIdOrNull,
                new Func2<ConversationMessage, String, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage,
                                        String currentUserIdOrNull) {
                        final ConversationMetadata metadata = conversationMessage.getMetadata();
                        if (metadata.hasGroupMetadata()) {
                            final GroupConversationMetadata groupMetadata =
                                    metadata.getGroupMetadata();
                            if (currentUserIdOrNull == null) {
                                return false;
                            }
                            final int participantsIdsCount = groupMetadata.getParticipantsIdsCount();
                            for (int i = 0; i < participantsIdsCount; i++) {
                                final String participant = groupMetadata.getParticipantsIds(i);
                                if (Objects.equal(participant, currentUserIdOrNull)) {
                                    return true;
                                }
                            }
                            return false;
                        } else {
                            return true;
                        }
                    }
                });
        isGroup = conversation
                .map(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().hasGroupMetadata();
                    }
                })
                .distinctUntilChanged();

        // True only for groups with at most 10 participants. 10 gives true, 11 gives false, and a
        // one-to-one chat always gives false.
        final Observable<Boolean> participantLimitObservable = conversation
                .map(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().hasGroupMetadata() &&
                                conversationMessage.getMetadata().getGroupMetadata()
                                        .getParticipantsIdsCount() <= 10;
                    }
                })
                .distinctUntilChanged();

        // Emits null for group conversations. Consumers either filter the null out or pass it on
        // as is.
        final Observable<String> participantIdOrNullObservable = Observable
                .combineLatest(currentUserDao.userIdObservable(), conversation, Functions2.<String, ConversationMessage>bothParams())
                .map(new Func1<BothParams<String, ConversationMessage>, String>() {
                    @Override
                    public String call(BothParams<String, ConversationMessage> bothParams) {
                        if (bothParams.param2().getMetadata().hasSingleMetadata()) {
                            return participantFromMeta(bothParams.param2().getMetadata()
                                            .getSingleMetadata(), bothParams.param1());
                        } else {
                            return null;
                        }
                    }
                });

        // Toolbar clicks in groups are dropped, and so are clicks made before a participant id has
        // been emitted.
        openProfileObservable = toolbarClickSubject
                .withLatestFrom(participantIdOrNullObservable, Functions2.<String>secondParam())
                .filter(Functions1.isNotNull());

        final ReceiptStatusDaos.ReceiptStatusDao receiptStatusDao =
                receiptStatusDaos.getForLocalConversationId(conversationId);
        // combineLatest emits nothing until all six sources have produced a value. After that, any
        // change in messages, receipts, user, group flag, size limit or text size rebuilds the
        // whole list.
        itemsObservable = Observable.combineLatest(
                messageDao.messages(),
                receiptStatusDao.receiptsObservable(),
                currentUserDao.userIdObservable(),
                isGroup,
                participantLimitObservable,
                userDao.messageTextSizeObservable(),
                DataMessagesAndReceipts.createFromParams())
                .map(new Func1<DataMessagesAndReceipts, List<BaseAdapterItem>>() {

                    @Nonnull
                    @SuppressWarnings("unchecked")
                    @Override
                    public List<BaseAdapterItem> call(DataMessagesAndReceipts dataMessagesAndReceipts) {
                        final String currentUserId = dataMessagesAndReceipts.userId;
                        final Boolean isGroup = dataMessagesAndReceipts.isGroup;

                        final List<CommunicationMessage> messages =
                                dataMessagesAndReceipts.messagesResponse.messages();
                        final List<ConversationReceiptServerMessage> receipts =
                                dataMessagesAndReceipts.receipts;
                        // This loop state is reset on every rebuild, so bucket, status and author
                        // grouping always start fresh from the newest message.
                        String prevActorId = null;
                        long previousTimestamp = 0;
                        BaseStatusItem.Status previousStatus = BaseStatusItem.Status.UNKNOWN;
                        boolean isReceivedStatusSet = false;

                        // The capacity is only a starting size. Bucket, status and sender items
                        // can make the list longer than the message count.
                        List<BaseAdapterItem> items =
                                Lists.newArrayListWithCapacity(messages.size());
                        // A persistent vector lets the recursive matchers drop the head on each
                        // step without changing the receipt list that the next message will use.
                        final TreePVector<ConversationReceiptServerMessage> receiptsVector =
                                TreePVector.from(receipts);
                        for (int i = 0; i < messages.size(); i++) {
                            final CommunicationMessage message = messages.get(i);

                            // The next message is looked up only when one exists. For the last
                            // message in the list it is null, and the SenderItem check below
                            // relies on that.
                            final CommunicationMessage nextMessageOrNullWithoutGroupEvents;
                            if (messages.size() > i + 1) {
                                nextMessageOrNullWithoutGroupEvents = getNextMessageWithoutGroupEvent(messages, i);
                            } else {
                                nextMessageOrNullWithoutGroupEvents = null;
                            }
                            final CommunicationMessage prevMessage = getPreviousNotDeletedMessageWithoutGroupEvent(messages, i);

                            String prevMessageActorIdOrNull = null;
                            if (prevMessage != null) {
                                prevMessageActorIdOrNull = prevMessage.getActorId();
                            }

                            // Outside groups this is always true, which turns off the second
                            // SenderItem condition for one-to-one chats.
                            boolean hasMessagesWithOthersInGroup =
                                    !isGroup || hasMoreNormalMessages(messages, i);


                            // A group-event body counts as a group event only in a group. In a
                            // one-to-one chat it still goes through status tracking and the
                            // SenderItem check, although it is drawn as a GroupEventItem.
                            final boolean isGroupEvent = isGroup &&
                                    message.getBody().hasGroupEvent();
                            final boolean isCall = message.getBody().hasCall();

                            // Deleted messages add no items at all. They also leave prevActorId,
                            // previousTimestamp and the status state unchanged.
                            if (!message.hasDeleted()) {

                                // If the current user id is null, every message counts as
                                // received.
                                boolean received = !Objects.equal(message.getActorId(), currentUserId);

                                boolean showSenderRightStartingView = !Objects.equal(message.getActorId(), prevMessageActorIdOrNull);
                                final UsersAndContactsDao.UsersAndContactDao usersAndContactDao =
                                        usersAndContactsDao.forUser(message.getActorId());

                                // Group events do not move prevActorId, so an author's run
                                // continues across them.
                                boolean firstFromAuthor = !Objects.equal(prevActorId, message.getActorId());
                                if (firstFromAuthor && !message.getBody().hasGroupEvent()) {
                                    prevActorId = message.getActorId();
                                }

                                // The gap is the previous message's time minus this one's, so a
                                // bucket appears only when the earlier entry in the list is newer
                                // by more than messageInterval. The list is therefore walked
                                // newest first. For the first message previousTimestamp is still
                                // 0, so the gap is negative and no bucket is added. With
                                // messageInterval 300000, a previous message at 1000000 and this
                                // one at 600000 give a gap of 400000, so a BucketItem(1000000)
                                // goes in before this message's items.
                                long timestampMessageInterval = previousTimestamp - message.getCreatedAtMillis();
                                if (timestampMessageInterval > messageInterval) {
                                    items.add(new BucketItem(previousTimestamp));
                                }
                                // This is updated only for non-deleted messages. Deleted ones
                                // never open or close a time bucket.
                                previousTimestamp = message.getCreatedAtMillis();

                                // The status starts from the last one shown, so a message whose
                                // receipts decide nothing new repeats it and adds no item. Group
                                // events and calls never take part in status tracking.
                                BaseStatusItem.Status status = previousStatus;
                                if (!isGroupEvent && !isCall) {
                                    // Only one RECEIVED item is added per rebuild, placed just
                                    // before the newest message from someone else.
                                    // isReceivedStatusSet is never reset within a rebuild.
                                    if (received && !isReceivedStatusSet) {
                                        items.add(new StatusItem(
                                                BaseStatusItem.Status.RECEIVED,
                                                message.getCreatedAtMillis(),
                                                true,
                                                isGroup));

                                        isReceivedStatusSet = true;
                                    } else if (!received) {
                                        final TreePVector<ConversationReceiptServerMessage> repliedBy =
                                                matchSeenStatuses(receiptsVector, message);
                                        final TreePVector<ConversationReceiptServerMessage> deliveredBy =
                                                matchDeliveredStatus(receiptsVector, message);
                                        // READ needs at least one delivered and one read receipt.
                                        // DELIVERED is set only in one-to-one chats. In a group,
                                        // delivered-but-unread leaves the previous status
                                        // unchanged.
                                        if (deliveredBy.isEmpty()) {
                                            if (message.getWasSent()) {
                                                status = BaseStatusItem.Status.SENT;
                                            } else {
                                                status = BaseStatusItem.Status.SENDING;
                                            }
                                        } else if (!repliedBy.isEmpty()){
                                            status = BaseStatusItem.Status.READ;
                                        } else if (!deliveredBy.isEmpty() && isGroup == false) {
                                            status = BaseStatusItem.Status.DELIVERED;
                                        }

                                        // An item is added only when the status differs from the
                                        // last one recorded. previousStatus starts as UNKNOWN, so
                                        // the newest outgoing message always yields an item unless
                                        // it is a group READ.
                                        if (previousStatus != status) {
                                            // In a group, READ is recorded without adding an item.
                                            // Together with the rule above, groups only ever get
                                            // SENT or SENDING items from this block.
                                            if (status == BaseStatusItem.Status.READ && isGroup) {
                                                previousStatus = status;
                                            } else {
                                                previousStatus = status;
                                                items.add(new StatusItem(
                                                        status,
                                                        message.getCreatedAtMillis(),
                                                        false,
                                                        isGroup));
                                            }
                                        }
                                    }
                                }

                                // The first list entry and any message continuing the same
                                // author's run get the smaller bottom padding.
                                boolean useSmallBottomPadding = i == 0 || !firstFromAuthor;

                                final BodyTypes body = message.getBody();
                                if (body.hasText()) {
                                    items.add(new TextItem(
                                            message.getMessageId(),
                                            body.getText(),
                                            clickSubject,
                                            longClickSubject,
                                            actionModeHelper.selectedObservable(),
                                            received,
                                            usersAndContactDao,
                                            isGroup,
                                            firstFromAuthor,
                                            message.getCreatedAtMillis(),
                                            useSmallBottomPadding,
                                            dataMessagesAndReceipts.textSize(),
                                            showSenderRightStartingView));
                                } else if (body.hasPing()) {
                                    items.add(new PingItem(
                                            message.getMessageId(),
                                            clickSubject,
                                            longClickSubject,
                                            actionModeHelper.selectedObservable(),
                                            received,
                                            usersAndContactDao,
                                            isGroup,
                                            firstFromAuthor,
                                            message.getCreatedAtMillis(),
                                            useSmallBottomPadding,
                                            dataMessagesAndReceipts.textSize(),
                                            showSenderRightStartingView));
                                } else if (body.hasContact()) {
                                    items.add(new ContactItem(
                                            message.getMessageId(),
                                            body.getContact(),
                                            clickSubject,
                                            longClickSubject,
                                            actionModeHelper.selectedObservable(),
                                            received,
                                            usersAndContactDao,
                                            isGroup,
                                            firstFromAuthor,
                                            message.getCreatedAtMillis(),
                                            useSmallBottomPadding,
                                            dataMessagesAndReceipts.textSize(),
                                            showSenderRightStartingView));
                                } else if (body.hasSuperuserProfile()) {
                                    String superUserProfileId = body.getSuperuserProfile().getUserId();
                                    final UsersAndContactsDao.UsersAndContactDao sUsersAndContactsDao = usersAndContactsDao.forUser(superUserProfileId);
                                    items.add(new SuperUserProfileItem(
                                            message.getMessageId(),
                                            clickSubject,
                                            longClickSubject,
                                            actionModeHelper.selectedObservable(),
                                            received,
                                            usersAndContactDao,
                                            isGroup,
                                            firstFromAuthor,
                                            superUserProfileId,
                                            sUsersAndContactsDao,
                                            message.getCreatedAtMillis(),
                                            useSmallBottomPadding,
                                            dataMessagesAndReceipts.textSize(),
                                            showSenderRightStartingView));
                                } else if (body.hasSuperuserPost()) {
                                    final String postId = body.getSuperuserPost().getPostId();
                                    final Observable<ResponseOrError<FeedEntry>>
                                            feedEntryObservable = timelineDao.getTimelinePostDao(
                                                    postId).feedEntryObservable();
                                    items.add(new TimelinePostItem(
                                            message.getMessageId(),
                                            clickSubject,
                                            longClickSubject,
                                            actionModeHelper.selectedObservable(),
                                            received,
                                            usersAndContactDao,
                                            isGroup,
                                            firstFromAuthor,
                                            feedEntryObservable,
                                            message.getCreatedAtMillis(),
                                            useSmallBottomPadding,
                                            dataMessagesAndReceipts.textSize(),
                                            showSenderRightStartingView));
                                } else if (body.hasLocation()) {
                                    items.add(new LocationItem(
                                            message.getMessageId(),
                                            body.getLocation(),
                                            clickSubject,
                                            longClickSubject,
                                            actionModeHelper.selectedObservable(),
                                            received,
                                            usersAndContactDao,
                                            isGroup,
                                            firstFromAuthor,
                                            server.getGoogleMapsKey(),
                                            message.getCreatedAtMillis(),
                                            useSmallBottomPadding,
                                            dataMessagesAndReceipts.textSize(),
                                            showSenderRightStartingView));
                                } else if (body.hasImage()) {
                                    items.add(new ImageItem(
                                            message.getMessageId(),
                                            body.getImage(),
                                            clickSubject,
                                            longClickSubject,
                                            actionModeHelper.selectedObservable(),
                                            received,
                                            usersAndContactDao,
                                            isGroup,
                                            firstFromAuthor,
                                            message.getCreatedAtMillis(),
                                            useSmallBottomPadding,
                                            dataMessagesAndReceipts.textSize(),
                                            showSenderRightStartingView));
                                } else if (body.hasAudio()) {
                                    items.add(new VoiceItem(
                                            message.getMessageId(),
                                            body.getAudio(),
                                            clickSubject,
                                            longClickSubject,
                                            actionModeHelper.selectedObservable(),
                                            received,
                                            usersAndContactDao,
                                            isGroup,
                                            firstFromAuthor,
                                            message.getCreatedAtMillis(),
                                            useSmallBottomPadding,
                                            audioPlayer.currentAudioStateObservable(),
                                            audioPlayer.startPlayingObserver(),
                                            audioPlayer.seekPlayerTo(),
                                            networkObservableProvider.networkObservable(),
                                            dataMessagesAndReceipts.textSize(),
                                            showSenderRightStartingView));
                                } else if (body.hasAttachment()) {
                                    // Without a file URL the empty string is used both as the
                                    // download key and as the URL given to the item.
                                    final String url = body.getAttachment().hasFileUrl() ?
                                            body.getAttachment().getFileUrl() : "";
                                    // The mime type prefix alone decides between the audio player
                                    // item and the generic file item.
                                    if (body.getAttachment().getMimeType().startsWith("audio/")) {
                                        items.add(new AudioItem(
                                                message.getMessageId(),
                                                clickSubject,
                                                longClickSubject,
                                                actionModeHelper.selectedObservable(),
                                                received,
                                                usersAndContactDao,
                                                isGroup,
                                                firstFromAuthor,
                                                message.getCreatedAtMillis(),
                                                useSmallBottomPadding,
                                                dataMessagesAndReceipts.textSize(),
                                                showSenderRightStartingView,
                                                body.getAttachment(),
                                                downloadFileHelper.downloadStatusObservable(url),
                                                audioPlayer.currentAudioStateObservable(),
                                                audioPlayer.startPlayingObserver(),
                                                audioPlayer.seekPlayerTo(),
                                                networkObservableProvider.networkObservable(),
                                                downloadFileHelper,
                                                audioManager));
                                    } else {
                                        items.add(new FileItem(
                                                message.getMessageId(),
                                                body.getAttachment(),
                                                clickSubject,
                                                longClickSubject,
                                                actionModeHelper.selectedObservable(),
                                                downloadFileHelper.downloadStatusObservable(url),
                                                received,
                                                usersAndContactDao,
                                                isGroup,
                                                firstFromAuthor,
                                                message.getCreatedAtMillis(),
                                                useSmallBottomPadding,
                                                dataMessagesAndReceipts.textSize(),
                                                showSenderRightStartingView));
                                    }
                                } else if (body.hasVideo()) {
                                    items.add(new VideoItem(
                                            message.getMessageId(),
                                            body.getVideo(),
                                            clickSubject,
                                            longClickSubject,
                                            actionModeHelper.selectedObservable(),
                                            received,
                                            usersAndContactDao,
                                            isGroup,
                                            firstFromAuthor,
                                            message.getCreatedAtMillis(),
                                            useSmallBottomPadding,
                                            dataMessagesAndReceipts.textSize(),
                                            showSenderRightStartingView));
                                } else if (body.hasGroupEvent()) {
                                    BodyTypes.GroupEvent groupEvent = body.getGroupEvent();
                                    BodyTypes.GroupEvent.Type type = groupEvent.getType();
                                    final UsersAndContactsDao.UsersAndContactDao targetUser = usersAndContactsDao.forUser(groupEvent.getTargetUserId());
                                    items.add(new GroupEventItem(
                                            message.getMessageId(),
                                            usersAndContactDao,
                                            targetUser,
                                            type));
                                } else if (body.hasCall()) {
                                    items.add(new CallItem(
                                            message.getMessageId(),
                                            clickSubject,
                                            longClickSubject,
                                            actionModeHelper.selectedObservable(),
                                            received,
                                            usersAndContactDao,
                                            isGroup,
                                            firstFromAuthor,
                                            message.getCreatedAtMillis(),
                                            body.getCall(),
                                            useSmallBottomPadding,
                                            dataMessagesAndReceipts.textSize(),
                                            showSenderRightStartingView));
                                } else {
                                    // Bodies matching none of the kinds above are still shown, so
                                    // the list keeps one entry per non-deleted message.
                                    items.add(new UnsupportedItem(message.getMessageId()));
                                }

                                // SenderItems are never added in one-to-one chats, because both
                                // conditions need isGroup (the second one through
                                // hasMessagesWithOthersInGroup). They are added after the
                                // message's own item.
                                if(!isGroupEvent) {
                                    boolean receivedFromOtherUser = !Objects.equal(currentUserId, message.getActorId());
                                    // This is true at the end of an author's run: there is no next
                                    // message, or the next one is by someone else.
                                    boolean isLastOrMessageIsDifferentThanPreviousInQueue = nextMessageOrNullWithoutGroupEvents == null || !Objects.equal(nextMessageOrNullWithoutGroupEvents.getActorId(), message.getActorId());
                                    boolean isLastMessageFromDifferentPersonInGroup = !hasMessagesWithOthersInGroup && nextMessageOrNullWithoutGroupEvents != null;
                                    // Messages by the current user never get a SenderItem. A null
                                    // current user id makes every message eligible.
                                    if ((isGroup && receivedFromOtherUser && isLastOrMessageIsDifferentThanPreviousInQueue) || (isLastMessageFromDifferentPersonInGroup && receivedFromOtherUser)) {
                                        items.add(new SenderItem(message.getActorId(), usersAndContactDao));
                                    }
                                }
                            }
                        }

                        // A closing bucket carries the timestamp of the last and oldest message.
                        // An empty list gets none, and neither does a list whose last message is
                        // deleted.
                        if (!messages.isEmpty() && !Iterables.getLast(messages).hasDeleted()) {
                            items.add(new BucketItem(Iterables.getLast(messages)
                                    .getCreatedAtMillis()));
                        }
                        // The load-more footer goes after everything else, below the oldest
                        // message.
                        if (dataMessagesAndReceipts.messagesResponse().hasMore()) {
                            items = TreePVector.<BaseAdapterItem>from(items)
                                    .plus(new LoadMoreFooterItem());
                        }
                        return items;
                    }

                    @Nonnull
                    private Observable<List<BaseAdapterItem>> convertToAvatarDataHolders(@Nonnull List<ConversationReceiptServerMessage> matching) {
                        return Observable
                                .from(matching)
                                .map(new Func1<ConversationReceiptServerMessage, BaseAdapterItem>() {
                                    @Override
                                    public BaseAdapterItem call(ConversationReceiptServerMessage conversationReceiptServerMessage) {
                                        final UsersAndContactsDao.UsersAndContactDao user = usersAndContactsDao.forUser(conversationReceiptServerMessage.getActorId());
                                        return new SeenGroupStatusItem.AdapterAvatarDataHolder(user);
                                    }
                                })
                                .toList();
                    }

                    // Returns every receipt whose latest delivered time is at or after the
                    // message's creation time, in receipt order. An unsent message or an empty
                    // receipt list gives an empty result. With receipts delivered up to 500 and
                    // 300 and a message created at 400, only the first receipt is returned.
                    @Nonnull
                    private TreePVector<ConversationReceiptServerMessage> matchDeliveredStatus(@Nonnull TreePVector<ConversationReceiptServerMessage> receipts, @Nonnull CommunicationMessage communicationMessage) {
                        // This is the recursion's base case. Each step drops the head with
                        // minus(0), so the recursion depth equals the number of receipts.
                        if (!communicationMessage.getWasSent() || receipts.isEmpty()) {
                            return TreePVector.empty();
                        }
                        final ConversationReceiptServerMessage receiptMessage = receipts.get(0);
                        // The comparison is inclusive: a receipt delivered up to exactly the
                        // message's creation time counts as delivering it.
                        if (receiptMessage.getLatestDeliveredMessageCreatedAtMillis() >= communicationMessage.getCreatedAtMillis()) {
                            return TreePVector.<ConversationReceiptServerMessage>empty()
                                    .plus(receiptMessage)
                                    .plusAll(matchDeliveredStatus(receipts.minus(0), communicationMessage));
                        } else {
                            return matchDeliveredStatus(receipts.minus(0), communicationMessage);
                        }
                    }

                    // This works like matchDeliveredStatus but on the latest read time. A receipt
                    // that has no read time set never matches, whatever its default value is.
                    @Nonnull
                    private TreePVector<ConversationReceiptServerMessage> matchSeenStatuses(@Nonnull TreePVector<ConversationReceiptServerMessage> receipts, @Nonnull CommunicationMessage communicationMessage) {
                        if (!communicationMessage.getWasSent() || receipts.isEmpty()) {
                            return TreePVector.empty();
                        }
                        final ConversationReceiptServerMessage seenMessage = receipts.get(0);
                        // Both checks are needed. Without the presence check, an unset read time
                        // would be compared as if it were real.
                        if (seenMessage.hasLatestReadMessageCreatedAtMillis() && seenMessage.getLatestReadMessageCreatedAtMillis() >= communicationMessage.getCreatedAtMillis()) {
                            return TreePVector.<ConversationReceiptServerMessage>empty()
                                    .plus(seenMessage)
                                    .plusAll(matchSeenStatuses(receipts.minus(0), communicationMessage));
                        } else {
                            return matchSeenStatuses(receipts.minus(0), communicationMessage);
                        }
                    }
                })
                .map(new Func1<List<BaseAdapterItem>, List<BaseAdapterItem>>() {
                    // The fake header is always at index 0, so adapter positions of real items are
                    // shifted by one. The whole list is then throttled to at most one rebuild per
                    // 300 ms window on the UI scheduler.
                    @Override
                    public List<BaseAdapterItem> call(List<BaseAdapterItem> baseAdapterItems) {
                        return TreePVector.<BaseAdapterItem>from(baseAdapterItems).plus(0, new FakeHeaderItem());
                    }
                })
                .compose(Helpers.<List<BaseAdapterItem>>throttleLastWithStartValue(300, TimeUnit.MILLISECONDS, uiScheduler))
                .observeOn(uiScheduler);

        // Only text items open the message dialog here, carrying the text and no user id.
        Observable<BothParams<MessageDialogData, ViewKeeper>> textMessageClickObservable = actionModeHelper.actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<BothParams<MessageDialogData, ViewKeeper>>>() {
                    @Override
                    public Observable<BothParams<MessageDialogData, ViewKeeper>> call(AdapterClickData data) {
                        final BaseChatItem baseAdapterItem = data.baseAdapterItem;
                        if (baseAdapterItem instanceof TextItem) {
                            final TextItem textItem = (TextItem) baseAdapterItem;
                            return Observable.just(BothParams.of(new MessageDialogData(conversationId,
                                    textItem.messageId(),
                                    String.valueOf(textItem.text()), null,
                                    textItem.createdAtMillis(),
                                    chatResourceProvider.provideBubbleColorForMessage(textItem.received(),
                                            false),
                                    textItem.received(),
                                    false,
                                    false), data.viewKeeper));
                        }
                        return Observable.empty();
                    }
                });

        // Ping items open the same dialog with neither text nor user id.
        Observable<BothParams<MessageDialogData, ViewKeeper>> pingMessageClickObservable = actionModeHelper.actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<BothParams<MessageDialogData, ViewKeeper>>>() {
                    @Override
                    public Observable<BothParams<MessageDialogData, ViewKeeper>> call(AdapterClickData data) {
                        final BaseChatItem baseAdapterItem = data.baseAdapterItem;
                        if (baseAdapterItem instanceof PingItem) {
                            final PingItem pingItem = (PingItem) baseAdapterItem;
                            return Observable.just(BothParams.of(new MessageDialogData(conversationId,
                                    pingItem.messageId(),
                                    null, null,
                                    pingItem.createdAtMillis(),
                                    chatResourceProvider.provideBubbleColorForMessage(pingItem.received(),
                                            false),
                                    pingItem.received(),
                                    false,
                                    false), data.viewKeeper));
                        }
                        return Observable.empty();
                    }
                });

        // Call items wait for the first participant id. In a group that id is null, and the dialog
        // still opens without it.
        Observable<BothParams<MessageDialogData, ViewKeeper>> callMessageClickObservable = actionModeHelper.actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<BothParams<MessageDialogData, ViewKeeper>>>() {
                    @Override
                    public Observable<BothParams<MessageDialogData, ViewKeeper>> call(final AdapterClickData data) {
                        final BaseChatItem baseAdapterItem = data.baseAdapterItem;
                        if (baseAdapterItem instanceof CallItem) {
                            return participantIdOrNullObservable
                                    .first()
                                    .map(new Func1<String, BothParams<MessageDialogData, ViewKeeper>>() {
                                        @Override
                                        public BothParams<MessageDialogData, ViewKeeper> call(String userIdOrNull) {
                                            // The voice and video flags come from the call's type;
                                            // any other type sets neither.
                                            final CallItem callItem = (CallItem) baseAdapterItem;
                                            return BothParams.of(new MessageDialogData(conversationId,
                                                    callItem.messageId(),
                                                    null,
                                                    userIdOrNull,
                                                    callItem.createdAtMillis(),
                                                    chatResourceProvider.provideBubbleColorForMessage(callItem.received(), true),
                                                    callItem.received(),
                                                    callItem.call().getType().equals(BodyTypes.Call.Type.VOICE),
                                                    callItem.call().getType().equals(BodyTypes.Call.Type.VIDEO)), data.viewKeeper);
                                        }
                                    });
                        }
                        return Observable.empty();
                    }
                });

        // The three click streams are merged; each one ignores the other item kinds.
        messageClickObservable = Observable.merge(
                textMessageClickObservable,
                pingMessageClickObservable,
                callMessageClickObservable);

        // This turns the typing user ids into a subtitle. An empty set gives an empty string, so
        // the subtitle below falls back to member counts or presence.
        final Observable<String> typingSubtitleObservable = Observable
                .combineLatest(
                    isGroup,
                    typingDaos.getForLocalConversationId(conversationId)
                        .typingUsersIdsObservable(),
                    Functions2.<Boolean, Set<String>>bothParams())
                .flatMap(new Func1<BothParams<Boolean, Set<String>>, Observable<String>>() {
                    @Override
                    public Observable<String> call(BothParams<Boolean, Set<String>> bothParams) {
                        if (bothParams.param2().size() == 0) {
                            return Observable.just("");
                        } else if (!bothParams.param1()) {
                            // One-to-one chats use the generic typing text with no name.
                            return Observable.just(kingingProvider.provideKinging());
                        } else if (bothParams.param2().size() == 1) {
                            // With one typer in a group, their name is shown. A lookup error or a
                            // null name uses the unknown-person text.
                            return usersAndContactsDao.forUser(bothParams.param2().iterator().next())
                                    .userOrContact()
                                    .map(new Func1<ResponseOrError<User>, String>() {
                                        @Override
                                        public String call(ResponseOrError<User> userResponseOrError) {
                                            if (userResponseOrError.isError()) {
                                                return kingingProvider.provideKingingForUnknown();
                                            } else {
                                                final String firstName = userResponseOrError.data().name();
                                                if (firstName != null) {
                                                    return kingingProvider.provideKingingForPerson(firstName);
                                                } else {
                                                    return kingingProvider.provideKingingForUnknown();
                                                }
                                            }
                                        }
                                    });
                        } else {
                            // Two or more typers in a group show only a count.
                            return Observable.just(kingingProvider.provideKingingForPeople(
                                    bothParams.param2().size()));
                        }
                    }
                })
                .startWith("");

        // The gallery opens only for image items.
        galleryActionObservable = actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<GalleryActionHolder>>() {
                    @Override
                    public Observable<GalleryActionHolder> call(AdapterClickData data) {
                        final BaseAdapterItem baseAdapterItem = data.baseAdapterItem;
                        // Every action must carry a view keeper. A null one throws here before the
                        // item type is checked.
                        final ViewKeeper viewKeeper = Preconditions.checkNotNull(data.viewKeeper);
                        if (baseAdapterItem instanceof ImageItem) {
                            final ImageItem imageItem = (ImageItem) baseAdapterItem;
                            return Observable.just(new GalleryActionHolder(conversationId,
                                    imageItem.messageId(), viewKeeper));
                        }
                        return Observable.empty();
                    }
                });

        // Presence is tracked only once the user id is known and the chat is not a group.
        final Observable<PresenceMessage> singleConversationPresenceObservable = Observable
                .combineLatest(conversation, currentUserDao.userIdObservable(), isGroup,
                        Functions3.<ConversationMessage, String, Boolean>threeParams())
                .filter(new Func1<ThreeParams<ConversationMessage, String, Boolean>, Boolean>() {
                    @Override
                    public Boolean call(ThreeParams<ConversationMessage, String, Boolean> threeParams) {
                        return !Strings.isNullOrEmpty(threeParams.param2()) &&
                                !threeParams.param3();
                    }
                })
                .map(new Func1<ThreeParams<ConversationMessage, String, Boolean>, String>() {
                    @Override
                    public String call(ThreeParams<ConversationMessage, String, Boolean> threeParams) {
                        return participantFromMeta(threeParams.param1().getMetadata()
                                .getSingleMetadata(), threeParams.param2());
                    }
                })
                .flatMap(new Func1<String, Observable<PresenceMessage>>() {
                    @Override
                    public Observable<PresenceMessage> call(String participantId) {
                        return presenceEncapsulator.presenceObservable(participantId);
                    }
                })
                .distinctUntilChanged();

        // Typing text takes priority. Otherwise groups show member and online counts, and
        // one-to-one chats show the other participant's presence.
        subtitleObservable = Observable
                .combineLatest(
                        conversation,
                        typingSubtitleObservable,
                        Functions2.<ConversationMessage,String>bothParams())
                .flatMap(new Func1<BothParams<ConversationMessage, String>, Observable<? extends CharSequence>>() {
                    @Override
                    public Observable<? extends CharSequence> call(BothParams<ConversationMessage, String> params) {
                        final ConversationMessage conversationMessage = params.param1();
                        final String typingResource = params.param2();
                        if (!Strings.isNullOrEmpty(typingResource)) {
                            return Observable.just(typingResource);
                        } else if (conversationMessage.getMetadata().hasGroupMetadata()) {
                            final GroupConversationMetadata groupMetadata = conversationMessage.getMetadata().getGroupMetadata();
                            return Observable.combineLatest(
                                    groupMembersHelper.groupMembersCountObservable(groupMetadata),
                                    groupMembersHelper.groupMembersOnlineCountObservable(groupMetadata),
                                    Functions2.<Integer, Integer>bothParams())
                                    .map(new Func1<BothParams<Integer, Integer>, CharSequence>() {
                                        @Override
                                        public CharSequence call(BothParams<Integer, Integer> bothParams) {
                                            return chatResourceProvider
                                                    .provideGroupMembersResource(bothParams.param1(), bothParams.param2());
                                        }
                                    });
                        } else {
                            return singleConversationPresenceObservable
                                    .flatMap(new Func1<PresenceMessage, Observable<CharSequence>>() {
                                        @Override
                                        public Observable<CharSequence> call(PresenceMessage presenceMessage) {
                                            return presenceHelper.presenceText(presenceMessage, false);
                                        }
                                    });
                        }
                    }
                })
                .distinctUntilChanged()
                .observeOn(uiScheduler);

        // Each keyboard event is paired with the one before it. The activity finishes only when
        // two NONE events come in a row, that is, on a back press while no keyboard is shown. The
        // seed pair of nulls never passes. The back-press subject replays NONE on subscribe, so
        // the first back press after opening finishes at once. If the soft keyboard was shown, the
        // first back press only hides it and the second one finishes.
        finishActivityObservable = chatInputKeyboardVisibilityObservable
                .scan(new KeyboardEvents(null, null), new Func2<KeyboardEvents, Keyboard, KeyboardEvents>() {
                    @Override
                    public KeyboardEvents call(KeyboardEvents keyboardEvents, Keyboard newEvent) {
                        return new KeyboardEvents(keyboardEvents.current, newEvent);
                    }
                })
                .filter(new Func1<KeyboardEvents, Boolean>() {
                    @Override
                    public Boolean call(KeyboardEvents event) {
                        // The check is symmetric, so it does not depend on which slot of
                        // KeyboardEvents holds the newer event.
                        return Keyboard.NONE.equals(event.current) &&
                                Keyboard.NONE.equals(event.previous);
                    }
                })
                .map(Functions1.toVoid());

        // Record actions are dropped entirely while RECORD_AUDIO is not granted. The permission
        // request itself is made by a separate subscription further down.
        recordingAnimationActions = recordStateSubject
                .filter(new Func1<RecordState, Boolean>() {
                    @Override
                    public Boolean call(RecordState recordState) {
                        return permissionTest.checkHasPermission(Permission.RECORD_AUDIO);
                    }
                })
                .map(new Func1<RecordState, RecordState.Action>() {
                    @Override
                    public RecordState.Action call(RecordState recordState) {
                        return recordState.action();
                    }
                });


        // START maps to true and both STOP and CANCEL map to false. Other actions are ignored, and
        // repeated values are collapsed. The stream starts as not recording.
        final Observable<Boolean> isRecording = recordingAnimationActions.flatMap(new Func1<RecordState.Action, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(RecordState.Action action) {
                        if (RecordState.Action.START_RECORDING.equals(action)) {
                            return Observable.just(true);
                        } else if (RecordState.Action.STOP_RECORODING.equals(action)) {
                            return Observable.just(false);
                        } else if (RecordState.Action.CANCEL_RECORDING.equals(action)) {
                            return Observable.just(false);
                        } else {
                            return Observable.empty();
                        }
                    }
                }).distinctUntilChanged().startWith(false).compose(ObservableExtensions.<Boolean>behaviorRefCount());

        // While recording, this emits 0 ms at once and then 1000, 2000, 3000 ms and so on, one per
        // second. The interval's first tick is 0 and fires after one second, so the leading -1
        // fills the first second: -1 + 1 = 0 s. When not recording it emits -1. switchMap stops
        // the timer as soon as recording ends.
        recordingElapsedTimeObservable = isRecording.switchMap(new Func1<Boolean, Observable<Long>>() {
            @Override
            public Observable<Long> call(Boolean isRecording) {
                return isRecording ?
                        Observable.interval(1, TimeUnit.SECONDS, uiScheduler).startWith(-1L).map(new Func1<Long, Long>() {
                            @Override
                            public Long call(Long durationInSecondsMinusOne) {
                                // The tick number plus one is in seconds: tick 0 becomes 1000 ms
                                // and tick 4 becomes 5000 ms.
                                return TimeUnit.MILLISECONDS.convert(durationInSecondsMinusOne + 1, TimeUnit.SECONDS);
                            }
                        }) :
                        Observable.just(-1L);

            }
        });


        // This stream is shared through publish().refCount() because both the task subscription
        // and the outgoing-sound subscription merge it. Without sharing, each subscriber would run
        // its own scan and call the recorder twice per action.
        final Observable<MessagesTasksDao.TasksManager.TaskParams> audioTask = recordingAnimationActions.scan(
                        new AudioState(false, null),
                        new Func2<AudioState, RecordState.Action, AudioState>() {
                            @Override
                            public AudioState call(AudioState audioState, RecordState.Action action) {
                                // A second START while already recording keeps the current
                                // recording and does not restart the recorder.
                                if (RecordState.Action.START_RECORDING.equals(action)) {
                                    if (audioState.isRecording()) {
                                        return new AudioState(true, null);
                                    }
                                    try {
                                        audioRecorder.startRecording();
                                        return new AudioState(true, null);
                                    } catch (IOException e) {
                                        // If the recorder fails to start, the state stays
                                        // not-recording, so a later STOP produces no file.
                                        return new AudioState(false, null);
                                    }
                                } else if (RecordState.Action.STOP_RECORODING.equals(action)) {
                                    // A file is produced only by a STOP that follows a successful
                                    // START. A STOP with nothing recording yields no file.
                                    if (audioState.isRecording()) {
                                        return new AudioState(false, audioRecorder.stopRecordingAndGetFile());
                                    }
                                    return new AudioState(false, null);
                                } else if (RecordState.Action.CANCEL_RECORDING.equals(action)) {
                                    // A cancel discards the recording without producing a file. A
                                    // cancel with nothing recording is only a state reset.
                                    if (audioState.isRecording()) {
                                        audioRecorder.cancelRecording();
                                    }
                                    return new AudioState(false, null);
                                }
                                // Any other action leaves the state, including its file,
                                // unchanged.
                                return audioState;
                            }
                        })
                .flatMap(new Func1<AudioState, Observable<FileResult>>() {
                    @Override
                    public Observable<FileResult> call(AudioState audioState) {
                        // Only states carrying a file become upload tasks. The initial state and
                        // every start or cancel state emit nothing.
                        final FileResult file = audioState.file();
                        return file != null ? Observable.just(file) : Observable.<FileResult>empty();
                    }
                })
                .map(new Func1<FileResult, MessagesTasksDao.TasksManager.TaskParams>() {
                    @Override
                    public MessagesTasksDao.TasksManager.TaskParams call(FileResult fileResult) {
                        return FileUploadTask.create(fileResult);
                    }
                })
                .publish().refCount();

        // Groups only; the user is admin when their id equals the group's admin id. It starts
        // false, so non-group chats stay false.
        isGroupAdminObservable = Observable.combineLatest(
                currentUserDao.userIdObservable(), conversation, Functions2.<String, ConversationMessage>bothParams())
                .filter(new Func1<BothParams<String, ConversationMessage>, Boolean>() {
                    @Override
                    public Boolean call(BothParams<String, ConversationMessage> bothParams) {
                        return bothParams.param2().getMetadata().hasGroupMetadata();
                    }
                })
                .map(new Func1<BothParams<String, ConversationMessage>, Boolean>() {
                    @Override
                    public Boolean call(BothParams<String, ConversationMessage> bothParams) {
                        return Objects.equal(bothParams.param1(),
                                bothParams.param2().getMetadata()
                                        .getGroupMetadata().getAdminId());
                    }
                })
                .startWith(false)
                .distinctUntilChanged();

        // The add-contact action is shown when the other participant is a known user who is not a
        // Contact. Groups, missing ids and lookup errors add nothing, so the last value stays.
        addContactVisibilityObservable = participantIdOrNullObservable
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final String participantId) {
                        return Strings.isNullOrEmpty(participantId) ?
                                Observable.<Boolean>empty() :
                                usersAndContactsDao
                                        .forUser(participantId).userOrContact()
                                        .compose(ResponseOrError.<User>onlySuccess())
                                        .map(new Func1<User, Boolean>() {
                                            @Override
                                            public Boolean call(User user) {
                                                return !(user instanceof Contact);
                                            }
                                        });
                    }
                })
                .startWith(false)
                .distinctUntilChanged();

        // A block DAO exists only in one-to-one chats, so block clicks in groups have nothing to
        // pair with and are dropped.
        blockedDaoObservable = participantIdOrNullObservable
                .filter(Functions1.<String>isNotNull())
                .map(new Func1<String, BlockedDao.BlockedUserDao>() {
                    @Override
                    public BlockedDao.BlockedUserDao call(String userId) {
                        return blockedDao.blockedDaoForUser(userId);
                    }
                });

        // A contact is added for the other participant of a one-to-one chat. The result is shared
        // among its subscribers.
        addContactResultObservable = addNewUserSubject
                .withLatestFrom(participantIdOrNullObservable, Functions2.<String>secondParam())
                .filter(Functions1.<String>isNotNull())
                .flatMap(new Func1<String, Observable<ResponseOrError<Object>>>() {
                    @Override
                    public Observable<ResponseOrError<Object>> call(String userId) {
                        return contactsDao.addContact(userId);
                    }
                })
                .publish()
                .refCount();

        // Only file items that carry a URL count as file clicks. The same click feeds both the
        // download update and the open attempt.
        final Observable<FileItem> fileClickObservable = actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<FileItem>>() {
                    @Override
                    public Observable<FileItem> call(AdapterClickData data) {
                        if (data.baseAdapterItem instanceof FileItem) {
                            final BodyTypes.Attachment attachment = ((FileItem) data.baseAdapterItem)
                                    .attachment;
                            return attachment.hasFileUrl() ?
                                    Observable.just(((FileItem) data.baseAdapterItem)) :
                                    Observable.<FileItem>empty();
                        }
                        return Observable.empty();
                    }
                });

        // Files are opened only once a download id is known for their URL. Otherwise the click
        // only drives the download.
        openFileObservable = fileClickObservable.filter(new Func1<FileItem, Boolean>() {
            @Override
            public Boolean call(FileItem fileItem) {
                return downloadFileHelper.getDownloadedIdFromUrl(fileItem.attachment.getFileUrl()) != null;
            }
        }).map(new Func1<FileItem, OpenFileData>() {
            @Override
            public OpenFileData call(FileItem fileItem) {
                return new OpenFileData(downloadFileHelper.getDownloadedIdFromUrl(fileItem.attachment.getFileUrl()),
                        fileItem.mimeType(), fileItem.attachment.getFileUrl());
            }
        });

        // This passes only files that some installed app can handle.
        openFileDataObservable = openFileObservable.filter(new Func1<OpenFileData, Boolean>() {
            @Override
            public Boolean call(OpenFileData openFileData) {
                return intentChecker.checkIfIntentCanBeHandled(openFileData);
            }
        });

        // One-to-one chats show the other participant's name, or an empty string while the user id
        // is null or the lookup fails. Groups show the group name, and anything else shows an
        // empty string.
        conversationNameObservable = conversation.map(new Func1<ConversationMessage, ConversationMetadata>() {
            @Override
            public ConversationMetadata call(ConversationMessage conversationMessage) {
                return conversationMessage.getMetadata();
            }
        }).flatMap(new Func1<ConversationMetadata, Observable<String>>() {
            @Override
            public Observable<String> call(ConversationMetadata conversationMetadata) {
                if (conversationMetadata.hasSingleMetadata()) {
                    final SingleConversationMetadata singleMetadata = conversationMetadata.getSingleMetadata();
                    return currentUserDao.userIdObservable().switchMap(new Func1<String, Observable<? extends String>>() {
                        @Override
                        public Observable<? extends String> call(String currentUserId) {
                            return currentUserId == null ?
                                    Observable.just("") :
                                    userName(participantFromMeta(singleMetadata, currentUserId));
                        }

                        @Nonnull
                        protected Observable<String> userName(@Nonnull String userId) {
                            return usersAndContactsDao
                                    .forUser(userId)
                                    .userOrContact()
                                    .map(new Func1<ResponseOrError<User>, String>() {
                                        @Override
                                        public String call(ResponseOrError<User> userResponseOrError) {
                                            return userResponseOrError.isData() ? userResponseOrError.data().name() : "";
                                        }
                                    });
                        }
                    });
                } else if (conversationMetadata.hasGroupMetadata()) {
                    return Observable.just(conversationMetadata.getGroupMetadata().getName());
                } else {
                    return Observable.just("");
                }
            }
        }).compose(ObservableExtensions.<String>behaviorRefCount()).distinctUntilChanged().observeOn(uiScheduler).startWith("");

        final Subscription fileClickSubscription = fileClickObservable
                .map(new Func1<FileItem, SaveFileData>() {
                    @Override
                    public SaveFileData call(FileItem fileItem) {
                        return new SaveFileData(fileItem.attachment.getFileUrl(), fileItem.mimeType());
                    }
                })
                .subscribe(downloadFileHelper.updateDownloadFileObserver());

        final Subscription downloadAudioFileSubscription = actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<AudioItem>>() {
                    @Override
                    public Observable<AudioItem> call(AdapterClickData data) {
                        if (data.baseAdapterItem instanceof AudioItem) {
                            final BodyTypes.Attachment attachment = ((AudioItem) data.baseAdapterItem)
                                    .attachment;
                            return attachment.hasFileUrl() ?
                                    Observable.just(((AudioItem) data.baseAdapterItem)) :
                                    Observable.<AudioItem>empty();
                        }
                        return Observable.empty();
                    }
                })
                .map(new Func1<AudioItem, SaveFileData>() {
                    @Override
                    public SaveFileData call(AudioItem audioItem) {
                        return new SaveFileData(audioItem.attachment.getFileUrl(), audioItem.mimeType());
                    }
                })
                .subscribe(downloadFileHelper.updateDownloadFileObserver());

        // Location, file and audio tasks are started the same way, each bound to this conversation
        // and run on the network scheduler.
        final Subscription tasksSubscription = Observable
                .merge(locationTasks, fileTasks, audioTask)
                .flatMap(new Func1<MessagesTasksDao.TasksManager.TaskParams, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(MessagesTasksDao.TasksManager.TaskParams taskParams) {
                        return messagesTasksDao.startTask(taskParams, conversationId)
                                .subscribeOn(networkScheduler);
                    }
                })
                .observeOn(uiScheduler)
                .subscribe();

        // Forwarding pairs the chosen targets with the current selection. Each target is treated
        // as a conversation or, failing that, as a contact.
        final Subscription forwardSubscription = actionModeForwardSubject
                .withLatestFrom(actionModeHelper.selectedObservable(),
                        Functions2.<Set<SelectableEntitiesWrapper.SelectableEntity>, Set<AdapterClickData>>bothParams())
                .flatMap(new Func1<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Set<AdapterClickData>>, Observable<?>>() {
                    @Override
                    public Observable<?> call(final BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Set<AdapterClickData>> bothParams) {
                        return Observable
                                .from(bothParams.param2())
                                .map(new Func1<AdapterClickData, ByteString>() {
                                    @Override
                                    public ByteString call(AdapterClickData data) {
                                        return data.baseAdapterItem.messageId;
                                    }
                                })
                                .toList()
                                .flatMap(new Func1<List<ByteString>, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(final List<ByteString> messageIds) {
                                        // Only the first snapshot of loaded messages is read, so
                                        // selected ids no longer in it are skipped.
                                        return messageDao.messages()
                                                .first()
                                                .map(new Func1<MessagesDao.MessagesResponse, List<CommunicationMessage>>() {
                                                    @Override
                                                    public List<CommunicationMessage> call(MessagesDao.MessagesResponse messagesResponse) {
                                                        // The kept messages stay in list order. They are
                                                        // reversed below before sending.
                                                        final Collection<CommunicationMessage> selected = Collections2.filter(
                                                                messagesResponse.messages,
                                                                new Predicate<CommunicationMessage>() {
                                                                    @Override
                                                                    public boolean apply(@Nullable CommunicationMessage input) {
                                                                        return input != null && messageIds.contains(input.getMessageId());
                                                                    }
                                                                });
                                                        return ImmutableList.copyOf(selected);
                                                    }
                                                })
                                                .flatMap(new Func1<List<CommunicationMessage>, Observable<?>>() {
                                                    @Override
                                                    public Observable<?> call(final List<CommunicationMessage> communicationMessages) {
                                                        return Observable
                                                                .from(bothParams.param1())
                                                                .map(new Func1<SelectableEntitiesWrapper.SelectableEntity, MessagesDao.MessageDao>() {
                                                                    @Override
                                                                    public MessagesDao.MessageDao call(SelectableEntitiesWrapper.SelectableEntity selectableEntity) {
                                                                        final ByteString targetId = selectableEntity instanceof SelectableEntitiesWrapper.SelectableConversation ?
                                                                                ((SelectableEntitiesWrapper.SelectableConversation) selectableEntity).byteStringId() :
                                                                                ((SelectableEntitiesWrapper.SelectableContact) selectableEntity).byteStringId();
                                                                        return messagesDao.messageDao(targetId);
                                                                    }
                                                                })
                                                                .flatMap(new Func1<MessagesDao.MessageDao, Observable<?>>() {
                                                                    @Override
                                                                    public Observable<?> call(final MessagesDao.MessageDao targetMessageDao) {
                                                                        // Oldest first, so forwarded messages keep their order
                                                                        return Observable
                                                                                .from(Lists.reverse(communicationMessages))
                                                                                .flatMap(new Func1<CommunicationMessage, Observable<?>>() {
                                                                                    @Override
                                                                                    public Observable<?> call(CommunicationMessage communicationMessage) {
                                                                                        // Each copy is a new message with the same body in
                                                                                        // the target conversation.
                                                                                        return targetMessageDao.createMessage(BodyTypes.newBuilder()
                                                                                                .mergeFrom(communicationMessage.getBody())
                                                                                                .build())
                                                                                                .subscribeOn(networkScheduler)
                                                                                                .observeOn(uiScheduler);
                                                                                    }
                                                                                });
                                                                    }
                                                                });
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .subscribe(actionModeHelper.clearObserver());

        // Copying joins the previews of the selected messages with newline characters, in list
        // order. The group flag is passed to each preview.
        final Subscription copySubscription = actionModeCopySubject
                .withLatestFrom(actionModeHelper.selectedObservable(), Functions2.<Set<AdapterClickData>>secondParam())
                .flatMap(new Func1<Set<AdapterClickData>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(Set<AdapterClickData> selected) {
                        return Observable
                                .from(selected)
                                .map(new Func1<AdapterClickData, ByteString>() {
                                    @Override
                                    public ByteString call(AdapterClickData data) {
                                        return data.baseAdapterItem.messageId;
                                    }
                                })
                                .toList()
                                .flatMap(new Func1<List<ByteString>, Observable<List<String>>>() {
                                    @Override
                                    public Observable<List<String>> call(final List<ByteString> messageIds) {
                                        return isGroup.flatMap(new Func1<Boolean, Observable<List<String>>>() {
                                            @Override
                                            public Observable<List<String>> call(final Boolean group) {
                                                return messageDao.messages()
                                                        .map(new Func1<MessagesDao.MessagesResponse, List<CommunicationMessage>>() {
                                                            @Override
                                                            public List<CommunicationMessage> call(MessagesDao.MessagesResponse messagesResponse) {
                                                                return messagesResponse.messages;
                                                            }
                                                        })
                                                        .flatMap(new Func1<List<CommunicationMessage>, Observable<List<String>>>() {
                                                            @Override
                                                            public Observable<List<String>> call(List<CommunicationMessage> communicationMessages) {
                                                                return Observable
                                                                        .from(communicationMessages)
                                                                        .filter(new Func1<CommunicationMessage, Boolean>() {
                                                                            @Override
                                                                            public Boolean call(CommunicationMessage communicationMessage) {
                                                                                return communicationMessage != null &&
                                                                                        messageIds.contains(communicationMessage.getMessageId());
                                                                            }
                                                                        })
                                                                        .flatMap(new Func1<CommunicationMessage, Observable<String>>() {
                                                                            @Override
                                                                            public Observable<String> call(CommunicationMessage communicationMessage) {
                                                                                return lastMessageHelper.getMessagePreview(communicationMessage, group);
                                                                            }
                                                                        })
                                                                        .toList();
                                                            }
                                                        });
                                            }
                                        });
                                    }
                                });
                    }
                })
                .map(new Func1<List<String>, String>() {
                    @Override
                    public String call(List<String> strings) {
                        // Newline separates the joined previews.
                        Joiner joiner = Joiner.on('\n');
                        return joiner.join(strings);
                    }
                })
                .lift(MoreOperators.callOnNext(actionModeHelper.clearObserver()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        clipboardHelper.copyTextToClipboard(text);
                    }
                });

        // A retract deletes each selected message with the flag set to true. It is otherwise the
        // same as delete.
        final Subscription retractSubscription = actionModeRetractSubject
                .withLatestFrom(actionModeHelper.selectedObservable(), Functions2.<Set<AdapterClickData>>secondParam())
                .flatMap(new Func1<Set<AdapterClickData>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Set<AdapterClickData> selected) {
                        return Observable
                                .from(selected)
                                .map(new Func1<AdapterClickData, ByteString>() {
                                    @Override
                                    public ByteString call(AdapterClickData data) {
                                        return data.baseAdapterItem.messageId;
                                    }
                                })
                                .flatMap(new Func1<ByteString, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(ByteString messageId) {
                                        return messageDao.deleteMessage(messageId, true)
                                                .subscribeOn(networkScheduler)
                                                .observeOn(uiScheduler);
                                    }
                                });
                    }
                })
                .subscribe(actionModeHelper.clearObserver());

        // A delete removes each selected message with the flag set to false.
        final Subscription deleteSubscription = actionModeDeleteSubject
                .withLatestFrom(actionModeHelper.selectedObservable(), Functions2.<Set<AdapterClickData>>secondParam())
                .flatMap(new Func1<Set<AdapterClickData>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Set<AdapterClickData> selected) {
                        return Observable
                                .from(selected)
                                .map(new Func1<AdapterClickData, ByteString>() {
                                    @Override
                                    public ByteString call(AdapterClickData data) {
                                        return data.baseAdapterItem.messageId;
                                    }
                                })
                                .flatMap(new Func1<ByteString, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(ByteString messageId) {
                                        return messageDao.deleteMessage(messageId, false)
                                                .subscribeOn(networkScheduler)
                                                .observeOn(uiScheduler);
                                    }
                                });
                    }
                })
                .subscribe(actionModeHelper.clearObserver());

        // Plain clicks go to action mode's click handling.
        final Subscription clickSubscription = clickSubject.subscribe(actionModeHelper.clickObserver());

        // Long clicks select the item. There is no view keeper at this point, so null is passed.
        final Subscription longClickSubscription = longClickSubject
                .map(new Func1<BaseChatItem, AdapterClickData>() {
                    @Override
                    public AdapterClickData call(BaseChatItem chatItem) {
                        return new AdapterClickData(chatItem, null);
                    }
                })
                .subscribe(actionModeHelper.selectObserver());

        // Confirming leave or delete removes the conversation by its local id. It does nothing
        // when the chat is not a group.
        final Subscription leaveGroupSubscription = leaveDeleteGroupConfirmClickSubject
                .withLatestFrom(conversation, Functions2.<ConversationMessage>secondParam())
                .filter(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().hasGroupMetadata();
                    }
                })
                .flatMap(new Func1<ConversationMessage, Observable<?>>() {
                    @Override
                    public Observable<?> call(ConversationMessage conversationMessage) {
                        return conversationsDao.deleteConversation(conversationMessage.getLocalId())
                                .subscribeOn(networkScheduler);
                    }
                })
                .subscribe();

        final Subscription addMembersSubscription = addMembersToGroupSubject
                .withLatestFrom(conversation, Functions2.<List<String>, ConversationMessage>bothParams())
                .filter(new Func1<BothParams<List<String>, ConversationMessage>, Boolean>() {
                    @Override
                    public Boolean call(BothParams<List<String>, ConversationMessage> bothParams) {
                        return bothParams.param2().getMetadata().hasGroupMetadata();
                    }
                })
                .flatMap(new Func1<BothParams<List<String>, ConversationMessage>, Observable<?>>() {
                    @Override
                    public Observable<?> call(BothParams<List<String>, ConversationMessage> bothParams) {
                        final ConversationMessage conversationMessage = bothParams.param2();
                        final ConversationMetadata baseGroupMetadata = conversationMessage.getMetadata();
                        // The given ids are appended to the participant list as they are. Nothing
                        // here removes ids that are already present.
                        return conversationsDao.updateGroupConversation(conversationMessage.toBuilder()
                                .setMetadata(baseGroupMetadata.toBuilder()
                                        .setGroupMetadata(baseGroupMetadata.getGroupMetadata().toBuilder()
                                                .addAllParticipantsIds(bothParams.param1())
                                                .build()))
                                .build())
                                .subscribeOn(networkScheduler);
                    }
                })
                .subscribe();

        // A click reads the current blocked state once and then requests the opposite.
        final Subscription blockActionSubscription = blockUnblockUserSubject
                .withLatestFrom(blockedDaoObservable, Functions2.<BlockedDao.BlockedUserDao>secondParam())
                .flatMap(new Func1<BlockedDao.BlockedUserDao, Observable<?>>() {
                    @Override
                    public Observable<?> call(final BlockedDao.BlockedUserDao blockedUserDao) {
                        return blockedUserDao.userBlocked()
                                .first()
                                .flatMap(new Func1<Boolean, Observable<Object>>() {
                                    @Override
                                    public Observable<Object> call(Boolean blocked) {
                                        if (blocked) {
                                            blockedUserDao.unblockUserObserver().onNext(null);
                                        } else {
                                            blockedUserDao.blockUserObserver().onNext(null);
                                        }
                                        return Observable.just(null);
                                    }
                                });
                    }
                })
                .subscribe();

        // Plays the outgoing sound for anything sent from this screen
        final Subscription sendMessageSubscription = Observable
                .<Object>merge(chatInputSendMessageClickSubject, locationTasks, fileTasks, audioTask,
                        phoneContactToShareOnlySuccessObservable)
                .withLatestFrom(notificationsDao.messageNotificationSettingsObservable(),
                        Functions2.<NotificationsDao.MessageNotificationSettings>secondParam())
                .filter(new Func1<NotificationsDao.MessageNotificationSettings, Boolean>() {
                    // The sound plays only while conversation tones are on. Sends before the
                    // settings have emitted play no sound.
                    @Override
                    public Boolean call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
                        return messageNotificationSettings.conversationTones();
                    }
                })
                .observeOn(networkScheduler)
                .subscribe(new Action1<NotificationsDao.MessageNotificationSettings>() {
                    @Override
                    public void call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
                        // The shared file and audio streams give one sound per uploaded item.
                        audioManager.playSound(messageNotificationSettings.outgoingSound());
                    }
                });

        // Pings use their own sound and follow the same tones setting.
        final Subscription sendPingSubscription = chatInputSendPingClickSubject
                .withLatestFrom(notificationsDao.messageNotificationSettingsObservable(),
                        Functions2.<NotificationsDao.MessageNotificationSettings>secondParam())
                .filter(new Func1<NotificationsDao.MessageNotificationSettings, Boolean>() {
                    @Override
                    public Boolean call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
                        return messageNotificationSettings.conversationTones();
                    }
                })
                .observeOn(networkScheduler)
                .subscribe(new Action1<NotificationsDao.MessageNotificationSettings>() {
                    @Override
                    public void call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
                        audioManager.playSound(messageNotificationSettings.pingSound());
                    }
                });

        // Asks for the microphone permission when recording starts without it
        final Subscription recordSubscription = recordStateSubject
                .map(new Func1<RecordState, RecordState.Action>() {
                    @Override
                    public RecordState.Action call(RecordState recordState) {
                        return recordState.action();
                    }
                })
                .filter(new Func1<RecordState.Action, Boolean>() {
                    @Override
                    public Boolean call(RecordState.Action action) {
                        return RecordState.Action.START_RECORDING.equals(action);
                    }
                })
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        // This fires only for a START made without RECORD_AUDIO, which the
                        // recording pipelines already ignore.
                        return !permissionTest.checkHasPermission(Permission.RECORD_AUDIO);
                    }
                })
                .subscribe(new Action1<RecordState.Action>() {
                    @Override
                    public void call(RecordState.Action action) {
                        permissionsGrant.requestPermission(Collections.singletonList(Permission.RECORD_AUDIO));
                    }
                });

        // Everything started above is held here. The input text is also fed to the typing DAO,
        // starting with the empty seed.
        subscription = new CompositeSubscription(
                longClickSubscription, clickSubscription, deleteSubscription,
                retractSubscription, copySubscription, forwardSubscription, tasksSubscription,
                fileClickSubscription, leaveGroupSubscription, addMembersSubscription,
                blockActionSubscription, sendMessageSubscription, sendPingSubscription,
                recordSubscription, downloadAudioFileSubscription,
                chatInputMessageTextSubject.subscribe(typingDaos.getForLocalConversationId(conversationId).messageTextObserver()));
    }
}
