package com.qualarel.garririx.chat;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.conversations.ConversationMetadata;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.chat.model.statuses.ConversationReceiptServerMessage;
import com.qualarel.garririx.chats.ActionModeHelper;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.protobuf.ByteString;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Set;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func6;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ChatPresenter {

    // Computes the next dropdown visibility from the previous one
    private enum ClickEvent {
        TOGGLE{
            @Override
            public boolean doAction(boolean prev) {
                return !prev;
            }
        },
        OFF{
            @Override
            public boolean doAction(boolean prev) {
                return false;
            }
        },
        ;

        public abstract boolean doAction(boolean prev);
    }

    @Nonnull
    public Observable<Boolean> callDropdownVisibleObservable() {
        // The scan seed is emitted as the first state; skip(1) drops it and startWith(false) puts
        // back a hidden initial state, so the dropdown starts closed. Each later click folds into
        // the previous visibility: menu-call toggles it, while a video, voice or attachment click
        // forces it closed.
        Observable<Boolean> shouldShow = Observable.merge(
                menuCallClickSubject.map(Functions1.returnJust(ClickEvent.TOGGLE)),
                callVideoClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                callVoiceClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                menuAttachmentClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                dropdownCommonHideObservable())
                .scan(false, new Func2<Boolean, ClickEvent, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean, ClickEvent o) {
                        return o.doAction(aBoolean);
                    }
                })
                .skip(1)
                .startWith(false);

        // This is false until the conversation emits. A group conversation keeps the dropdown
        // hidden even if it is toggled on.
        Observable<Boolean> isSingle = conversation
                .map(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().hasSingleMetadata();
                    }
                })
                .startWith(false);
        // combineLatest emits nothing until both inputs have a value, and both start with false,
        // so a hidden state comes out straight away. The dropdown shows only while it is toggled
        // on and the conversation has single metadata.
        return Observable.combineLatest(shouldShow, isSingle,
                new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean shouldShow, Boolean isSingle) {
                        return shouldShow && isSingle;
                    }
                });
    }

    /**
     * Pairs the keyboard state before and after a change, so a transition can be handled as one
     * event.
     */
    private static class KeyboardEvents {
        public final Keyboard previous;
        public final Keyboard current;

        public KeyboardEvents(Keyboard previous, Keyboard current) {
            this.previous = previous;
            this.current = current;
        }
    }

    private final PublishSubject<Object> attachmentVideoClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentCameraClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentLocationClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentGalleryClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentFileClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentContactClickSubject = PublishSubject.create();
    private final PublishSubject<Object> menuCallClickSubject = PublishSubject.create();
    private final PublishSubject<Object> callVideoClickSubject = PublishSubject.create();
    private final PublishSubject<Object> callVoiceClickSubject = PublishSubject.create();
    private final PublishSubject<Object> menuAttachmentClickSubject = PublishSubject.create();
    /**
     * A BehaviorSubject replays the latest RecordState to each new subscriber, unlike the click
     * subjects, which deliver only events that happen after subscribing.
     */
    private final BehaviorSubject<RecordState> recordStateSubject = BehaviorSubject.create();
    private final PublishSubject<Object> menuGroupClickSubject = PublishSubject.create();
    @Nonnull
    private final ByteString conversationId;
    @Nonnull
    private final CurrentUserDao currentUserDao;

    @Nonnull
    private final Observable<ConversationMessage> conversation;
    private final Observable<Boolean> isGroup;


    @Nonnull
    public Observer<Object> menuAttachmentClickObserver() {
        return menuAttachmentClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentVideoClickObserver() {
        return attachmentVideoClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentCameraClickObserver() {
        return attachmentCameraClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentLocationClickObserver() {
        return attachmentLocationClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentGalleryClickObserver() {
        return attachmentGalleryClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentFileClickObserver() {
        return attachmentFileClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentContactClickObserver() {
        return attachmentContactClickSubject;
    }

    @Nonnull
    public Observer<Object> menuCallClickObserver() {
        return menuCallClickSubject;
    }

    @Nonnull
    public Observer<Object> menuGroupClickObserver() {
        return menuGroupClickSubject;
    }

    @Nonnull
    public Observer<Object> callVideoClickObserver() {
        return callVideoClickSubject;
    }

    @Nonnull
    public Observer<Object> callVoiceClickObserver() {
        return callVoiceClickSubject;
    }

    @Nonnull
    public Observer<RecordState> recordStateObserver() {
        return recordStateSubject;
    }

    @Nonnull
    public Observable<Long> recordingElapsedTimeObservable() {
        return recordingElapsedTimeObservable;
    }

    private final Observable<RecordState.Action> recordingAnimationActions;
    private final Observable<Long> recordingElapsedTimeObservable;

    @Nonnull
    public Observable<RecordState.Action> recordingAnimationActions() {
        // Only START_RECORDING, STOP_RECORODING and CANCEL_RECORDING pass; every other
        // RecordState.Action is dropped from this stream.
        return recordingAnimationActions
                .filter(Functions1.isEqualTo(RecordState.Action.START_RECORDING,
                        RecordState.Action.STOP_RECORODING, RecordState.Action.CANCEL_RECORDING));
    }

    /**
     * Identifies an outgoing call by user id and by whether it is video.
     */
    public static class Call {
        @Nonnull
        private final String userId;
        private final boolean isVideo;

        public Call(@Nonnull String userId, boolean isVideo) {
            this.userId = userId;
            this.isVideo = isVideo;
        }

        @Nonnull
        public String userId() {
            return userId;
        }

        public boolean isVideo() {
            return isVideo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Call)) return false;

            Call call = (Call) o;

            if (isVideo != call.isVideo) return false;
            return userId.equals(call.userId);

        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination. For a userId hash of h, a video call hashes to
            // 31h + 1 and a voice call to 31h, which is consistent with equals.
            int result = userId.hashCode();
            result = 31 * result + (isVideo ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Call{" +
                    "userId='" + userId + '\'' +
                    ", isVideo=" + isVideo +
                    '}';
        }
    }

    /**
     * Emits one Call per video or voice click, where true means video. A click is dropped when the
     * conversation is not single-metadata or the current user id is null.
     */
    @Nonnull
    public Observable<Call> startCallActivity(){

        // Pairs the latest conversation with the current user id. It emits only after both sources
        // have produced a value.
        Observable<BothParams<ConversationMessage, String>> conversationAndUserId =
                Observable.combineLatest(conversation, currentUserDao.userIdObservable(),
                        Functions2.<ConversationMessage, String>bothParams());

        // withLatestFrom discards clicks that arrive before conversationAndUserId has emitted. The
        // user is never queued; the click is simply lost.
        return Observable.merge(
                callVideoClickSubject.map(Functions1.returnTrue()),
                callVoiceClickSubject.map(Functions1.returnFalse()))
                .withLatestFrom(conversationAndUserId, Functions2.<Boolean, BothParams<ConversationMessage, String>>bothParams())
                .flatMap(new Func1<BothParams<Boolean, BothParams<ConversationMessage, String>>, Observable<ChatPresenter.Call>>() {
                    @Override
                    public Observable<ChatPresenter.Call> call(BothParams<Boolean, BothParams<ConversationMessage, String>> bothParams) {
                        Boolean isVideo = bothParams.param1();
                        ConversationMetadata metadata = bothParams.param2().param1()
                                .getMetadata();
                        String currentUserId = bothParams.param2().param2();
                        // Returning empty rather than erroring keeps the click stream alive for
                        // later clicks.
                        if (!metadata.hasSingleMetadata() || currentUserId == null) {
                            return Observable.empty();
                        }
                        return Observable.just(new ChatPresenter.Call(participantFromMeta(metadata.getSingleMetadata(),
                                currentUserId), isVideo));
                    }
                });
    }

    /**
     * Call actions appear only for conversations with single metadata. The value is false until
     * the conversation emits.
     */
    @Nonnull
    public Observable<Boolean> callMenuVisibleObservable() {
        return conversation
                .map(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().hasSingleMetadata();
                    }
                })
                .startWith(false);
    }

    /**
     * Group actions appear only for conversations with group metadata. The value is false until
     * the conversation emits.
     */
    @Nonnull
    public Observable<Boolean> groupMenuVisibleObservable() {
        return conversation
                .map(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().hasGroupMetadata();
                    }
                })
                .startWith(false);
    }

    public enum Keyboard {
        NONE,
        SOFT,
        EMOTICONS,
    }

    /**
     * Adds the retract flag to the selected-item count kept by the base state. toString prints
     * only the flag.
     */
    public static class ChatActionModeState extends ActionModeHelper.ActionModeState {

        private final boolean retractVisibility;

        public ChatActionModeState(int selectedItemsCount, boolean retractVisibility) {
            super(selectedItemsCount);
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

    /**
     * Equality and hashCode use only baseAdapterItem and ignore viewKeeper. Two clicks on the same
     * item are therefore equal in a Set, whichever view they came from.
     */
    public static class AdapterClickData {
        @Nonnull
        private final BaseChatItem baseAdapterItem;
        @Nullable
        private final ViewKeeper viewKeeper;

        public AdapterClickData(@Nonnull BaseChatItem baseAdapterItem, @Nullable ViewKeeper viewKeeper) {
            this.baseAdapterItem = baseAdapterItem;
            this.viewKeeper = viewKeeper;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AdapterClickData)) return false;
            AdapterClickData that = (AdapterClickData) o;
            return Objects.equal(baseAdapterItem, that.baseAdapterItem);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(baseAdapterItem);
        }

        @Override
        public String toString() {
            return "AdapterClickData{" +
                    "baseAdapterItem=" + baseAdapterItem +
                    ", viewKeeper=" + viewKeeper +
                    '}';
        }
    }

    public static final class MessageDialogData implements Serializable {
        @Nonnull
        private final ByteString conversationId;
        @Nonnull
        private final ByteString messageId;
        @Nullable
        private final String messageBody;
        @Nullable
        private final String participantIdOrNull;
        private final long timestamp;
        private final int bubbleColor;
        private final boolean isReceived;
        private final boolean call;
        private final boolean videoCall;

        public MessageDialogData(@Nonnull ByteString conversationId,
                                 @Nonnull ByteString messageId,
                                 @Nullable String messageBody,
                                 @Nullable String participantIdOrNull,
                                 long timestamp,
                                 int bubbleColor,
                                 boolean isReceived, boolean call,
                                 boolean videoCall) {
            // conversationId and messageId are required. A null fails here, and also in
            // readResolve when a proxy is read back.
            this.conversationId = Preconditions.checkNotNull(conversationId);
            this.messageId = Preconditions.checkNotNull(messageId);
            this.messageBody = messageBody;
            this.participantIdOrNull = participantIdOrNull;
            this.timestamp = timestamp;
            this.bubbleColor = bubbleColor;
            this.isReceived = isReceived;
            this.call = call;
            this.videoCall = videoCall;
        }

        @Nonnull
        public ByteString conversationId() {
            return conversationId;
        }

        @Nonnull
        public ByteString messageId() {
            return messageId;
        }

        @Nullable
        public String messageBody() {
            return messageBody;
        }

        @Nullable
        public String participantIdOrNull() {
            return participantIdOrNull;
        }

        public long timestamp() {
            return timestamp;
        }

        public int bubbleColor() {
            return bubbleColor;
        }

        public boolean received() {
            return isReceived;
        }

        public boolean call() {
            return call;
        }

        public boolean videoCall() {
            return videoCall;
        }

        /**
         * Equality covers all nine fields, and hashCode uses the same set, so two dialogs differ
         * if any field differs, including bubbleColor.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MessageDialogData)) return false;

            MessageDialogData that = (MessageDialogData) o;

            if (timestamp != that.timestamp) return false;
            if (bubbleColor != that.bubbleColor) return false;
            if (isReceived != that.isReceived) return false;
            if (call != that.call) return false;
            if (videoCall != that.videoCall) return false;
            if (!Objects.equal(conversationId, that.conversationId)) return false;
            if (!Objects.equal(messageId, that.messageId)) return false;
            if (!Objects.equal(messageBody, that.messageBody)) return false;
            return Objects.equal(participantIdOrNull, that.participantIdOrNull);

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(conversationId,
                    messageId,
                    messageBody,
                    participantIdOrNull,
                    timestamp,
                    bubbleColor,
                    isReceived,
                    call,
                    videoCall);
        }

        @Override
        public String toString() {
            return "MessageDialogData{" +
                    "conversationId=" + conversationId +
                    ", messageId=" + messageId +
                    ", messageBody='" + messageBody + '\'' +
                    ", participantIdOrNull='" + participantIdOrNull + '\'' +
                    ", timestamp=" + timestamp +
                    ", bubbleColor=" + bubbleColor +
                    ", isReceived=" + isReceived +
                    ", call=" + call +
                    ", videoCall=" + videoCall +
                    '}';
        }

        // Direct deserialization is refused; only the serialization proxy may be read
        private void readObject(ObjectInputStream stream)
                throws InvalidObjectException {
            throw new InvalidObjectException("Serialization proxy required");
        }

        /**
         * Every serialized instance is written as a SerializationProxy. This is why readObject can
         * refuse the direct form.
         */
        private Object writeReplace() {
            return new SerializationProxy(this);
        }

        /**
         * Holds the ids as plain byte arrays. readResolve turns them back into ByteStrings and
         * passes everything through the public constructor, so a deserialized object gets the same
         * null checks as a freshly built one.
         */
        private static final class SerializationProxy implements Serializable {
            @Nonnull
            private final byte[] conversationIdBytes;
            @Nonnull
            private final byte[] messageIdBytes;
            @Nullable
            private final String messageBody;
            @Nullable
            private final String participantidOrNull;
            private final long timestamp;
            private final int adapterPosition;
            private final boolean isReceived;
            private final boolean call;
            private final boolean videoCall;

            public SerializationProxy(@Nonnull MessageDialogData messageDialogData) {
                this.conversationIdBytes = messageDialogData.conversationId.toByteArray();
                this.messageIdBytes = messageDialogData.messageId.toByteArray();
                this.messageBody = messageDialogData.messageBody;
                this.participantidOrNull = messageDialogData.participantIdOrNull;
                this.timestamp = messageDialogData.timestamp;
                // adapterPosition stores the bubbleColor value, and readResolve passes it back in
                // the bubbleColor slot. Renaming or reordering either side must keep the two in
                // step.
                this.adapterPosition = messageDialogData.bubbleColor;
                this.isReceived = messageDialogData.isReceived;
                this.call = messageDialogData.call;
                this.videoCall = messageDialogData.videoCall;
            }

            /**
             * The argument order must match the MessageDialogData constructor exactly. Swapping
             * two same-typed values, such as the booleans, would compile and silently corrupt the
             * object.
             */
            private Object readResolve() {
                return new MessageDialogData(ByteString.copyFrom(conversationIdBytes),
                        ByteString.copyFrom(messageIdBytes),
                        messageBody,
                        participantidOrNull,
                        timestamp,
                        adapterPosition,
                        isReceived,
                        call,
                        videoCall);
            }
        }
    }

    /**
     * The constructor takes the name first and the phone second, the reverse of the field order.
     * Callers must pass them in that order.
     */
    public static class OpenContactData {
        @Nonnull
        private final String phone;
        @Nonnull
        private final String name;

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

    public static final class DataMessagesAndReceipts {
        @Nonnull
        private final MessagesDao.MessagesResponse messagesResponse;
        @Nonnull
        private final List<ConversationReceiptServerMessage> receipts;
        @Nonnull
        private final String userId;
        private final boolean isGroup;
        private final boolean inGroupParticipantLimit;
        private final int textSize;

        /**
         * The constructor is private, so instances come only from createFromParams.
         */
        private DataMessagesAndReceipts(@Nonnull MessagesDao.MessagesResponse messagesResponse,
                                       @Nonnull List<ConversationReceiptServerMessage> receipts,
                                       @Nonnull String userId,
                                       boolean isGroup,
                                       boolean inGroupParticipantLimit, int textSize) {
            this.messagesResponse = messagesResponse;
            this.receipts = receipts;
            this.userId = userId;
            this.isGroup = isGroup;
            this.inGroupParticipantLimit = inGroupParticipantLimit;
            this.textSize = textSize;
        }

        /**
         * The Func6 parameter order must match the order of the sources given to combineLatest.
         * The Boolean and Integer arguments are unboxed into the constructor, so a null in any of
         * them throws NullPointerException.
         */
        @Nonnull
        public static Func6<MessagesDao.MessagesResponse,
                List<ConversationReceiptServerMessage>,
                String,
                Boolean,
                Boolean,
                Integer,
                DataMessagesAndReceipts> createFromParams() {
            return new Func6<MessagesDao.MessagesResponse,
                    List<ConversationReceiptServerMessage>,
                    String,
                    Boolean,
                    Boolean,
                    Integer,
                    DataMessagesAndReceipts>() {
                @Override
                public DataMessagesAndReceipts call(MessagesDao.MessagesResponse messagesResponse,
                                                    List<ConversationReceiptServerMessage> receipts,
                                                    String userId,
                                                    Boolean isGroup,
                                                    Boolean inGroupParticipantLimit, Integer textSize) {
                    return new DataMessagesAndReceipts(messagesResponse, receipts, userId, isGroup, inGroupParticipantLimit, textSize);
                }
            };
        }

        private int textSize() {
            return textSize;
        }

        @Nonnull
        public MessagesDao.MessagesResponse messagesResponse() {
            return messagesResponse;
        }
    }

    public static class PingItem extends BaseChatItem {

        public PingItem(@Nonnull ByteString messageId,
                        @Nonnull Observer<AdapterClickData> click,
                        @Nonnull Observer<BaseChatItem> longClick,
                        @Nonnull Observable<Set<AdapterClickData>> selectedObservable,
                        boolean isReceived,
                        @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                        boolean isGroup, boolean lastMessageFromSameParticipant,
                        long createdAtMillis, boolean useSmallBottomPadding, int textSize, boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao, isGroup,
                    lastMessageFromSameParticipant, createdAtMillis, useSmallBottomPadding, textSize, isLastInGroup);
        }
    }

    /**
     * name and phone are read from the contact body each time they are called; no separate copy is
     * kept.
     */
    public static class ContactItem extends BaseChatItem{

        @Nonnull
        private final BodyTypes.Contact contact;

        public ContactItem(@Nonnull ByteString messageId,
                         @Nonnull BodyTypes.Contact contact,
                         @Nonnull Observer<AdapterClickData> click,
                         @Nonnull Observer<BaseChatItem> longClick,
                         @Nonnull Observable<Set<AdapterClickData>> selectedObservable,
                         boolean isReceived,
                         @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                         boolean isGroup, boolean lastMessageFromSameParticipant, long createdAtMillis,
                         boolean useSmallBottomPadding, int textSize, boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao, isGroup,
                    lastMessageFromSameParticipant, createdAtMillis, useSmallBottomPadding, textSize, isLastInGroup);

            this.contact = contact;
        }

        @Nonnull
        public String name() {
            return contact.getContactName();
        }

        @Nonnull
        public String phone() {
            return contact.getPhoneNumber();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass comparison means a subclass instance never equals a ContactItem. The base
            // fields are checked through super.equals before the contact is compared.
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            ContactItem that = (ContactItem) o;
            return Objects.equal(contact, that.contact);
        }

        @Override
        public int hashCode() {
            // Mixes the base hash with the contact so that hashCode stays consistent with equals.
            return Objects.hashCode(super.hashCode(), contact);
        }
    }
}
