/*
 * Drives one chat screen as a set of RxJava streams. The view pushes clicks, typed text, record
 * gestures and picked files into subjects exposed as observers, and reads back observables for the
 * message list, toolbar, dropdowns, keyboards and navigation. The constructor wires everything
 * once: message, receipt, user and group-metadata streams become a list of adapter items, and user
 * actions become message creation, upload tasks, deletes, forwards and contact or block requests.
 * Most side-effect chains are gathered in one CompositeSubscription that the caller gets from
 * subscribe() and must unsubscribe. The nested classes are the adapter items and value holders
 * these streams emit.
 */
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
import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.chat.task.FileUploadTask;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.garririx.chat.task.LocationTask;
import com.qualarel.garririx.chats.ActionModeHelper;
import com.qualarel.garririx.chats.LastMessageHelper;
import com.qualarel.garririx.groups.GroupProfilePresenter;
import com.qualarel.garririx.helper.FakeHeaderItem;
import com.qualarel.garririx.helper.PresenceHelper;
import com.qualarel.garririx.model.Contact;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.garririx.model.User;
import com.qualarel.garririx.timeline.ByteSizeFormatter;
import com.qualarel.keyvalue.ByteUtils;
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
import com.qualarel.view.recyclerView.AdapterImageWithImagePreload;
import com.garririx.api.PresenceEncapsulator;
import com.garririx.api.Server;
import com.garririx.api.notifications.NotificationsDao;
import com.garririx.api.retrofit.model.Attachment;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.PhoneContactsDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Joiner;
import com.google.common.base.MoreObjects;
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
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import org.pcollections.TreePVector;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func6;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ChatPresenter {

	/**
	 * A conversation counts as within this limit only when it is a group whose participant list
	 * has this many ids or fewer. For example a group of 10 participants is inside and a group of
	 * 11 is outside, while single conversations are never inside because the check requires group
	 * metadata first.
	 */
	private final static int GROUP_STATUS_LIMIT = 10;
	/**
	 * Receives short clicks from every BaseChatItem, since each item is built with this subject as
	 * its click observer. The constructor forwards these clicks to
	 * actionModeHelper.clickObserver(), so the per-type handlers never listen here directly; they
	 * listen to actionModeHelper.actionObservable() instead.
	 */
	@Nonnull
	private final PublishSubject<AdapterClickData> clickSubject = PublishSubject.create();
	/**
	 * Long clicks from chat items. The constructor wraps each one in AdapterClickData with a null
	 * ViewKeeper and sends it to the action-mode selection, so a long press selects a message
	 * instead of opening it.
	 */
	@Nonnull
	private final PublishSubject<BaseChatItem> longClickSubject = PublishSubject.create();
	/**
	 * Latest text of the input box, seeded with an empty string. The seed makes the ping button
	 * visible before anything is typed, gives send clicks a value to read through withLatestFrom,
	 * lets pauseObservable read the draft with first(), and gives the typing DAO an initial value
	 * as soon as the constructor subscribes it.
	 */
	@Nonnull
	private final BehaviorSubject<CharSequence> chatInputMessageTextSubject = BehaviorSubject.create("");
	/**
	 * Seeded with a null Void so every subscriber of chatInputKeyboardVisibilityObservable
	 * immediately receives Keyboard.NONE. The finish-activity logic relies on that first NONE:
	 * without it a single back press with no keyboard open would only produce one NONE and would
	 * not finish the screen.
	 */
	@Nonnull
	private final BehaviorSubject<Void> onBackPressedSubject = BehaviorSubject.create((Void) null);
	/**
	 * Soft-keyboard button clicks. Besides switching the keyboard state to SOFT, each click closes
	 * every dropdown through dropdownCommonHideObservable. chatInputMessageTextClickObserver()
	 * returns this same subject, so tapping the text field behaves exactly like the soft-keyboard
	 * button.
	 */
	@Nonnull
	private final PublishSubject<Void> chatInputShowSoftKeyboardClickSubject = PublishSubject.create();
	/**
	 * Emoticon-keyboard button clicks. Each one maps to Keyboard.EMOTICONS in the keyboard state
	 * and also forces all dropdowns closed.
	 */
	@Nonnull
	private final PublishSubject<Void> chatInputShowEmoticonKeyboardClickSubject = PublishSubject.create();
	/**
	 * Ping button clicks. Each click creates a ping message, plays the ping sound when
	 * conversation tones are enabled, closes the dropdowns and is passed to
	 * scrollToBottomObservable().
	 */
	@Nonnull
	private final PublishSubject<Void> chatInputSendPingClickSubject = PublishSubject.create();
	/**
	 * Send button clicks. The payload of a click is ignored: the text is read from
	 * chatInputMessageTextSubject at click time. The same clicks also drive the outgoing sound,
	 * scrollToBottomObservable() and setInputMessageTextObservable(), whether or not the text
	 * passes the blank check.
	 */
	@Nonnull
	private final PublishSubject<Object> chatInputSendMessageClickSubject = PublishSubject.create();
	/**
	 * URIs of contacts picked by the user. Each URI is resolved through PhoneContactsDao; a
	 * success is sent as a contact message and a failure is reported through
	 * showMessageThatContactFetchingFailedObservable().
	 */
	@Nonnull
	private final PublishSubject<String> contactUriSubject = PublishSubject.create();
	/**
	 * Attachment and call menu clicks. Camera, video, contact and location clicks first pass the
	 * permission gate in applyForPermission. Every attachment choice also forces the attachment
	 * dropdown closed, while the menu buttons toggle their own dropdown.
	 */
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
	 * True while a picked-files observable is subscribed: doOnSubscribe sets it and
	 * doOnUnsubscribe clears it. The false seed keeps the progress indicator hidden until a pick
	 * result arrives.
	 */
	private final BehaviorSubject<Boolean> fileUploadProgressSubject = BehaviorSubject.create(false);
	/**
	 * Each emission is an observable that resolves the picked files. It is subscribed on the
	 * network scheduler and wrapped into ResponseOrError; a success becomes one upload task per
	 * file and an error becomes the could-not-open message.
	 */
	private final PublishSubject<Observable<List<FileResult>>> pickFileResultSubject = PublishSubject.create();
	/**
	 * Action-mode buttons for copy, forward, delete and retract. Each click is paired with the
	 * current selection from actionModeHelper.selectedObservable() through withLatestFrom, so a
	 * click arriving before the selection has emitted once is dropped.
	 */
	private final PublishSubject<Object> actionModeCopySubject = PublishSubject.create();
	/**
	 * Forward targets chosen by the user. Only SelectableConversation and SelectableContact
	 * instances are handled by the forward chain; any other subtype fails its cast.
	 */
	private final PublishSubject<Set<SelectableEntitiesWrapper.SelectableEntity>> actionModeForwardSubject = PublishSubject.create();
	private final PublishSubject<Object> actionModeDeleteSubject = PublishSubject.create();
	private final PublishSubject<Object> actionModeRetractSubject = PublishSubject.create();
	/**
	 * Record-button gesture states from the view, with no initial value. They feed the recorder
	 * state machine, the elapsed-time counter, the slide-to-cancel offset and the microphone
	 * permission request.
	 */
	private final BehaviorSubject<RecordState> recordStateSubject = BehaviorSubject.create();
	/**
	 * Block/unblock clicks. The chain reads the current blocked flag once per click and sends the
	 * opposite request, so one button toggles between the two actions.
	 */
	private final PublishSubject<Object> blockUnblockUserSubject = PublishSubject.create();
	/**
	 * Add-contact clicks. A click only sends a request while the conversation has a single
	 * participant id; group conversations yield a null id and the click is dropped.
	 */
	private final PublishSubject<Object> addNewUserSubject = PublishSubject.create();
	/**
	 * Toolbar clicks. In a single conversation they open the other user's profile through
	 * openProfileObservable(); in a group they open the group profile through
	 * openGroupProfileObservable(). Each path filters out the other kind.
	 */
	private final PublishSubject<Object> toolbarClickSubject = PublishSubject.create();
	/**
	 * Touches on the message list, used only to force every dropdown closed.
	 */
	private final PublishSubject<Object> recyclerViewTouchSubject = PublishSubject.create();
	/**
	 * Group menu, group info and add-members clicks. Info and add-members also close the group
	 * dropdown; add-members is split by admin status into either the member picker or an
	 * only-admin message.
	 */
	private final PublishSubject<Object> menuGroupClickSubject = PublishSubject.create();
	private final PublishSubject<Object> groupInfoClickSubject = PublishSubject.create();
	private final PublishSubject<Object> groupAddMembersClickSubject = PublishSubject.create();
	/**
	 * First click of leave/delete, which only asks for confirmation: admins get the delete dialog
	 * and everyone else the leave dialog. The actual deletion waits for
	 * leaveDeleteGroupConfirmClickSubject.
	 */
	private final PublishSubject<Object> leaveDeleteGroupClickSubject = PublishSubject.create();
	private final PublishSubject<Object> leaveDeleteGroupConfirmClickSubject = PublishSubject.create();
	/**
	 * User ids chosen in the member picker. They are appended to the group metadata and the
	 * updated conversation is sent with updateGroupConversation.
	 */
	private final PublishSubject<List<String>> addMembersToGroupSubject = PublishSubject.create();
	/**
	 * Local id of the conversation this presenter serves. Every per-conversation DAO is obtained
	 * with it, and entries of the conversations list are matched against it with getLocalId().
	 */
	@Nonnull
	private final ByteString conversationId;
	@Nonnull
	private final Scheduler uiScheduler;
	@Nonnull
	private final UsersAndContactsDao usersAndContactsDao;
	@Nonnull
	private final ChatActivityPresenter chatActivityPresenter;
	@Nonnull
	private final WebSocket webSocket;
	/**
	 * Switches the connection-status label on. When false, the status text is a single empty
	 * string and the label stays hidden.
	 */
	private final boolean inDebug;
	@Nonnull
	private final CurrentUserDao currentUserDao;
	@Nonnull
	private final PermissionTest permissionTest;
	@Nonnull
	private final PermissionsGrant permissionsGrant;
	@Nonnull
	private final TypingDaos typingDaos;
	/**
	 * Holds the message selection and routes clicks: plain clicks come back through
	 * actionObservable(), the selected set through selectedObservable(), and clearObserver() ends
	 * action mode.
	 */
	@Nonnull
	private final ActionModeHelper<AdapterClickData> actionModeHelper;
	@Nonnull
	private final ChatResourceProvider chatResourceProvider;
	/**
	 * One player shared by every voice and audio item on the screen. Items push AudioData to start
	 * playback and read the global state, which each item filters by its own message id.
	 */
	@Nonnull
	private final AudioPlayer audioPlayer;
	/**
	 * Fully qualified because the imported com.qualarel.chat.dao.CurrentUserDao already takes the
	 * simple name CurrentUserDao in this file.
	 */
	@Nonnull
	private final com.garririx.model.CurrentUserDao userDao;
	@Nonnull
	private final com.garririx.model.CurrentUserDao.ChatBackgroundHelper chatBackgroundHelper;
	/**
	 * Decides whether a downloaded file can be opened; its answer splits openFileObservable into
	 * the open path and the cannot-be-handled message.
	 */
	@Nonnull
	private final IntentChecker intentChecker;
	/**
	 * Message store for this conversation. It backs the item list, sending, deleting, the copy and
	 * forward snapshots, the empty-view flag and paging through loadMoreObserver().
	 */
	@Nonnull
	private final MessagesDao.MessageDao messageDao;
	/**
	 * Unread state of this conversation, cleared from resumedObservable while the screen is
	 * resumed.
	 */
	@Nonnull
	private final UnreadMessagesDaos.UnreadMessagesDao unreadMessagesDao;
	/**
	 * Read state of this conversation, also cleared from resumedObservable.
	 */
	@Nonnull
	private final ReadMessagesDaos.ReadMessagesDao readMessagesDao;
	/**
	 * Draft storage: pauseObservable writes the current input text and lastInputObservable() reads
	 * it back.
	 */
	@Nonnull
	private final LastInputsDao.LastInputDao lastInputDao;
	/**
	 * Not shared: every subscriber merges the three subjects itself and, because
	 * onBackPressedSubject is a BehaviorSubject, starts with NONE. A button click always sets its
	 * panel rather than toggling it.
	 */
	@Nonnull
	private final Observable<Keyboard> chatInputKeyboardVisibilityObservable;
	/**
	 * Camera clicks that passed the CAMERA permission gate, for the view to start capturing a
	 * photo.
	 */
	private final Observable<Object> requestCaptureImageObservable;
	/**
	 * Video clicks that passed the CAMERA permission gate, for the view to start capturing a
	 * video.
	 */
	private final Observable<Object> requestCaptureVideoObservable;
	/**
	 * Contact clicks that passed the READ_CONTACTS permission gate, for the view to open a contact
	 * picker.
	 */
	@Nonnull
	private final Observable<Object> showRequestPickContactObservable;
	/**
	 * Emits a null signal for each failed file pick; the error itself is not passed on.
	 */
	private final Observable<Object> showCouldNotOpenSelectedFileObservable;
	/**
	 * Failures of resolving a picked contact URI, delivered on the UI scheduler.
	 */
	@Nonnull
	private final Observable<Throwable> contactSendingError;
	/**
	 * This conversation's ConversationMessage, observed on the UI scheduler. It emits again on
	 * every change of the conversations list and emits nothing while the id is absent from the
	 * list, so dependants keep the last known value.
	 */
	@Nonnull
	private final Observable<ConversationMessage> conversation;
	/**
	 * True for single conversations, and for groups only while the current user is one of the
	 * participants. It drives both the input bar and the attachment menu visibility.
	 */
	private final Observable<Boolean> userCanSendMessages;
	/**
	 * Whether the conversation has group metadata, with repeats removed so updates that keep the
	 * kind do not rebuild dependent streams.
	 */
	private final Observable<Boolean> isGroup;
	/**
	 * Other participant's id for each toolbar click in a single conversation.
	 */
	private final Observable<String> openProfileObservable;
	/**
	 * Full adapter list: a FakeHeaderItem first, then messages from newest to oldest interleaved
	 * with bucket, status and sender items, and a load-more footer last when more history exists.
	 */
	@Nonnull
	private final Observable<List<BaseAdapterItem>> itemsObservable;
	/**
	 * Dialog data for clicks on text, ping and call messages, together with the clicked view.
	 */
	private final Observable<BothParams<MessageDialogData, ViewKeeper>> messageClickObservable;
	/**
	 * Gallery requests for clicked images.
	 */
	private final Observable<GalleryActionHolder> galleryActionObservable;
	/**
	 * Toolbar subtitle: typing text, group member counts or presence text.
	 */
	private final Observable<CharSequence> subtitleObservable;
	@Nonnull
	private final Observable<Void> finishActivityObservable;
	/**
	 * Record actions that pass the microphone check. Without RECORD_AUDIO granted nothing is
	 * emitted, so neither the animation nor the recorder starts.
	 */
	private final Observable<RecordState.Action> recordingAnimationActions;
	/**
	 * Elapsed recording time in milliseconds, or -1 while not recording.
	 */
	private final Observable<Long> recordingElapsedTimeObservable;
	/**
	 * True only when the current user is the admin of this group; starts false and is only updated
	 * for group conversations.
	 */
	private final Observable<Boolean> isGroupAdminObservable;
	/**
	 * True when the other participant is a known user who is not a Contact.
	 */
	private final Observable<Boolean> addContactVisibilityObservable;
	/**
	 * Blocked-state DAO of the other participant; groups never produce one.
	 */
	private final Observable<BlockedDao.BlockedUserDao> blockedDaoObservable;
	/**
	 * Shared result of add-contact requests.
	 */
	private final Observable<ResponseOrError<Object>> addContactResultObservable;
	/**
	 * Clicks on downloaded files, whether or not an app can open them.
	 */
	private final Observable<OpenFileData> openFileObservable;
	/**
	 * The part of openFileObservable that IntentChecker reports as openable.
	 */
	private final Observable<OpenFileData> openFileDataObservable;
	/**
	 * Toolbar title stream, shared and starting with an empty string.
	 */
	private final Observable<String> conversationNameObservable;
	/**
	 * Side-effect subscriptions created by the constructor. They run from construction until the
	 * caller unsubscribes what subscribe() returns, and the same composite is never replaced.
	 */
	@Nonnull
	private final CompositeSubscription subscription;

	/**
	 * Supplies colors and localized strings, so the presenter itself never resolves display
	 * resources.
	 */
	public interface ChatResourceProvider {

		/**
		 * Color for a message bubble in the message dialog. The presenter passes contact as true
		 * only for call messages and false for text and ping messages.
		 */
		int provideBubbleColorForMessage(boolean itsMe, boolean contact);

		/**
		 * Subtitle text for a group. The presenter passes the member count and the online count
		 * from GroupMembersHelper, in that order, into the parameters named members and contacts.
		 */
		@Nonnull
		String provideGroupMembersResource(int members, int contacts);

		@Nonnull
		CharSequence provideGroupEventChatCreated(@Nonnull CharSequence otherName);

		@Nonnull
		CharSequence provideGroupEventUserLeft(@Nonnull CharSequence userName);

		/**
		 * GroupEventItem passes the target user's name first and the actor's name second, for both
		 * added and removed events.
		 */
		@Nonnull
		CharSequence provideGroupEventUserAdded(@Nonnull CharSequence otherName,
												@Nonnull CharSequence added);

		@Nonnull
		CharSequence provideGroupEventUserRemoved(@Nonnull CharSequence otherName,
												  @Nonnull CharSequence added);
	}

	/**
	 * Single player shared by all voice and audio items. pauseObservable calls release() when it
	 * is subscribed.
	 */
	public interface AudioPlayer {

		/**
		 * Items push AudioData here to start playing a message; the subject is handed to each item
		 * directly so the item can call onNext on it.
		 */
		@Nonnull
		PublishSubject<AudioData> startPlayingObserver();

		/**
		 * Global playback state. Each item maps states that belong to other message ids to
		 * AudioVoiceState.start(), so only the playing item shows progress.
		 */
		@Nonnull
		Observable<AudioVoiceState> currentAudioStateObservable();

		/**
		 * Seek requests forwarded unchanged from every item's seekTo() observer.
		 */
		@Nonnull
		Observer<Integer> seekPlayerTo();

		@Nonnull
		Observable<Throwable> playerErrorObservable();

		void release();

		/**
		 * Identifies what to play: the message id lets items recognise their own state, and the
		 * url is the remote audio URL for voice notes or the downloaded URI for audio attachments.
		 */
		public final static class AudioData {

			@Nonnull
			private final ByteString messageId;
			@Nonnull
			private final String url;

			/**
			 * Only messageId is null-checked; url is stored as given.
			 */
			public AudioData(@Nonnull ByteString messageId, @Nonnull String url) {
				this.messageId = Preconditions.checkNotNull(messageId);
				this.url = url;
			}

			@Nonnull
			public ByteString messageId() {
				return messageId;
			}

			@Nonnull
			public String url() {
				return url;
			}

			@Override
			public String toString() {
				return com.google.common.base.MoreObjects.toStringHelper(this)
						.add("messageId", messageId)
						.add("url", url)
						.toString();
			}
		}
	}

	/**
	 * Lets the view layer report whether some app can open a file, keeping that check out of the
	 * presenter.
	 */
	public interface IntentChecker {
		boolean checkIfIntentCanBeHandled(OpenFileData data);
	}

	/**
	 * Which input panel is shown: NONE means neither, SOFT the system keyboard, EMOTICONS the
	 * emoticon panel.
	 */
	public enum Keyboard {
		NONE, SOFT, EMOTICONS
	}

    /**
     * Wires every stream once. The per-conversation DAOs are looked up first because later chains
     * capture them; then the input and attachment flows, the derived conversation state such as
     * group flag and participant id, the item list, click routing, subtitles, recording and
     * contact handling, and finally the subscriptions that perform side effects. Streams stored in
     * fields do no work until the view subscribes to them, except where a chain is subscribed
     * here.
     */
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

        // Checked after the fields are assigned but before any DAO is looked up with the id, so a
        // null id fails before the DAOs are created.
        Preconditions.checkNotNull(conversationId);

        // Every DAO here is scoped to this conversation id; the presenter reaches other
        // conversations only when forwarding messages.
        messageDao = messagesDao.messageDao(conversationId);
        unreadMessagesDao = unreadMessagesDaos.getForLocalConversationId(conversationId);
        readMessagesDao = readMessagesDaos.getForLocalConversationId(conversationId);
        lastInputDao = lastInputsDao.getForConversationId(conversationId);

        // Back press maps to NONE and the two buttons to SOFT and EMOTICONS, so the stream always
        // holds the panel last asked for.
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

        // The raw clicks for camera, video, contact and location pass through
        // PermissionsUtils.applyForPermission with the permission each needs, and every consumer
        // below uses the gated observables instead of the raw clicks.
        requestCaptureImageObservable = applyForPermission(attachmentCameraClickSubject,
                Permission.CAMERA);
        requestCaptureVideoObservable = applyForPermission(attachmentVideoClickSubject,
                Permission.CAMERA);
        showRequestPickContactObservable = applyForPermission(attachmentContactClickSubject,
                Permission.READ_CONTACTS);
        final Observable<Object> requestGetLocationObservable = applyForPermission(
                attachmentLocationClickSubject, Permission.ACCESS_FINE_LOCATION);

        // Each picked-files observable runs on the network scheduler and reports back on the UI
        // scheduler. The progress flag is raised on subscribe and lowered on unsubscribe, which
        // covers completion, error and disposal alike. publish().autoConnect() connects on the
        // first subscriber and shares that subscription, so the success branch and the error
        // branch see the same result and files are resolved once.
        final Observable<ResponseOrError<List<FileResult>>> pickFileResult =
                pickFileResultSubject.flatMap(new Func1<Observable<List<FileResult>>, Observable<ResponseOrError<List<FileResult>>>>() {
                    @Override
                    public Observable<ResponseOrError<List<FileResult>>> call(Observable<List<FileResult>> listObservable) {
                        return listObservable
                                .subscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .doOnSubscribe(new Action0() {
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
        // A successful pick becomes one FileUploadTask per file, in list order; an empty list
        // produces no task.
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
        // A failed pick maps to a null signal, so only the occurrence of the error reaches the
        // view.
        showCouldNotOpenSelectedFileObservable =
                pickFileResult.compose(ResponseOrError.<List<FileResult>>onlyError())
                        .map(Functions1.<Object>returnJust(null));

        // Each permitted location click becomes a fresh LocationTask; no data from the click is
        // carried into it.
        final Observable<MessagesTasksDao.TasksManager.TaskParams> locationTasks = requestGetLocationObservable.map(new Func1<Object, MessagesTasksDao.TasksManager.TaskParams>() {
            @Override
            public MessagesTasksDao.TasksManager.TaskParams call(Object o) {
                return LocationTask.create();
            }
        });
        // On send click the latest input text is read, converted to String and trimmed. Empty or
        // whitespace-only text is dropped, so '  hi ' is sent as 'hi' while '   ' sends nothing.
        // The message is created on the network scheduler and the result observed on the UI
        // scheduler.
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
                        return !Strings.isNullOrEmpty(s.trim());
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

        // Each ping click creates a message with an empty Ping body on the network scheduler;
        // there is no throttling, so rapid clicks create one ping each.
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

        // Picked contact URIs are resolved to a name and a phone number. publish().refCount() lets
        // the send chain, the error branch and the outgoing-sound chain share one lookup per URI
        // while any of them is subscribed.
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

        // A resolved contact is sent as a Contact body with the contact's name and phone number.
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

        // Only lookup failures, delivered on the UI scheduler for
        // showMessageThatContactFetchingFailedObservable().
        contactSendingError = phoneContactToShareObservable
                .compose(ResponseOrError.<PhoneContactsDao.PhoneContactToShare>onlyError())
                .observeOn(uiScheduler);

        // switchMap re-scans each new conversations list and emits the entry whose local id
        // matches; a list without it emits nothing, and a newer list cancels the scan of an older
        // one.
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
        this.conversation = conversation.observeOn(uiScheduler);

        // The id can be null before a user is known; consumers below test for null or empty
        // explicitly.
        final Observable<String> currentUserIdOrNull = currentUserDao
                .userIdObservable()
                .observeOn(uiScheduler);

        userCanSendMessages = Observable.combineLatest(
                this.conversation,
                currentUserIdOrNull,
                new Func2<ConversationMessage, String, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage,
                                        String currentUserIdOrNull) {
                        // For a group the current user must appear among the participant ids, and
                        // a null user id counts as not a participant. Example: participants [a, b]
                        // with current user c gives false, so the input bar and attachment menu
                        // hide.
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
                            // Conversations without group metadata always allow sending.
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

        // Recomputed on every conversation update but passed on only when the flag changes.
        final Observable<Boolean> participantLimitObservable = conversation
                .map(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().hasGroupMetadata() &&
                                conversationMessage.getMetadata().getGroupMetadata()
                                        .getParticipantsIdsCount() <= GROUP_STATUS_LIMIT;
                    }
                })
                .distinctUntilChanged();

        // For single conversations this is the other participant's id found by
        // participantFromMeta; groups give null. participantFromMeta throws when the current user
        // is not one of the two participants, and that exception ends this stream with an error.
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

        // Toolbar clicks in a single conversation emit the other user's id; in groups the id is
        // null and the click is dropped here, leaving it to openGroupProfileObservable().
        openProfileObservable = toolbarClickSubject
                .withLatestFrom(participantIdOrNullObservable, Functions2.<String>secondParam())
                .filter(Functions1.isNotNull());

        // Receipts come from the receipt store of this conversation; each
        // ConversationReceiptServerMessage is read for its actor and its latest delivered and read
        // message times.
        final ReceiptStatusDaos.ReceiptStatusDao receiptStatusDao =
                receiptStatusDaos.getForLocalConversationId(conversationId);
        // Six inputs are combined, so the list is rebuilt whenever messages, receipts, user id,
        // group flag, participant limit or text size change. Nothing is emitted until every one of
        // the six has emitted at least once.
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
                        // Loop state carried from newer to older messages: prevActorId is the
                        // author of the last non-event message seen, previousTimestamp the
                        // creation time of the last non-deleted message, previousStatus the last
                        // outgoing status decided, and isReceivedStatusSet whether the single
                        // RECEIVED label was placed.
                        String prevActorId = null;
                        long previousTimestamp = 0;
                        BaseStatusItem.Status previousStatus = BaseStatusItem.Status.UNKNOWN;
                        boolean isReceivedStatusSet = false;

                        // The capacity is only a hint; bucket, status and sender items can make
                        // the list longer than the message count.
                        List<BaseAdapterItem> items =
                                Lists.newArrayListWithCapacity(messages.size());
                        // A persistent vector lets the receipt matchers recurse with minus(0)
                        // without mutating the shared receipt list.
                        final TreePVector<ConversationReceiptServerMessage> receiptsVector =
                                TreePVector.from(receipts);
                        // Messages are ordered newest first: the bucket check subtracts the
                        // current time from the previous one, and forwarding reverses the list to
                        // send the oldest first.
                        for (int i = 0; i < messages.size(); i++) {
                            final CommunicationMessage message = messages.get(i);

                            // Next means the neighbour toward older messages; group events are
                            // skipped but deleted messages are not.
                            final CommunicationMessage nextMessageOrNullWithoutGroupEvents;
                            if (messages.size() > i + 1) {
                                nextMessageOrNullWithoutGroupEvents = getNextMessageWithoutGroupEvent(messages, i);
                            } else {
                                nextMessageOrNullWithoutGroupEvents = null;
                            }
                            // Previous is the nearest newer message that is neither deleted nor a
                            // group event; its author decides showSenderRightStartingView.
                            final CommunicationMessage prevMessage = getPreviousNotDeletedMessageWithoutGroupEvent(messages, i);

                            String prevMessageActorIdOrNull = null;
                            if (prevMessage != null) {
                                prevMessageActorIdOrNull = prevMessage.getActorId();
                            }

                            // True for non-group chats; in a group, true when some older non-event
                            // message follows this one.
                            boolean hasMessagesWithOthersInGroup =
                                    !isGroup || hasMoreNormalMessages(messages, i);


                            // Outside a group isGroupEvent is false, so a group-event body there
                            // still goes through the status and sender logic below.
                            final boolean isGroupEvent = isGroup &&
                                    message.getBody().hasGroupEvent();
                            final boolean isCall = message.getBody().hasCall();

                            // Deleted messages produce no items and leave all loop state
                            // untouched, so their neighbours treat them as absent.
                            if (!message.hasDeleted()) {

                                // A message is received when its author differs from the current
                                // user; a null current user id makes every message with an author
                                // count as received.
                                boolean received = !Objects.equal(message.getActorId(), currentUserId);

                                // True when the newer neighbour has another author or there is
                                // none, so the newest message always gets it.
                                boolean showSenderRightStartingView = !Objects.equal(message.getActorId(), prevMessageActorIdOrNull);
                                final UsersAndContactsDao.UsersAndContactDao usersAndContactDao =
                                        usersAndContactsDao.forUser(message.getActorId());

                                // Group-event messages never update prevActorId, so an event
                                // between two messages of one author does not split their run.
                                boolean firstFromAuthor = !Objects.equal(prevActorId, message.getActorId());
                                if (firstFromAuthor && !message.getBody().hasGroupEvent()) {
                                    prevActorId = message.getActorId();
                                }

                                // Example with messageInterval 60000: a newer message created at
                                // 1000000 followed by this one at 700000 gives 300000, so a
                                // BucketItem stamped 1000000 is inserted before this message's
                                // items. For the first message previousTimestamp is 0, the
                                // difference is negative and no bucket is added.
                                long timestampMessageInterval = previousTimestamp - message.getCreatedAtMillis();
                                if (timestampMessageInterval > messageInterval) {
                                    items.add(new BucketItem(previousTimestamp));
                                }
                                previousTimestamp = message.getCreatedAtMillis();

                                // Status starts as the previous one, so a case below that assigns
                                // nothing keeps it and adds no label. Group events and calls never
                                // take part in status labels.
                                BaseStatusItem.Status status = previousStatus;
                                if (!isGroupEvent && !isCall) {
                                    // Only the first received message in the list, which is the
                                    // newest one, gets a RECEIVED label; later received messages
                                    // add nothing.
                                    if (received && !isReceivedStatusSet) {
                                        items.add(new StatusItem(
                                                BaseStatusItem.Status.RECEIVED,
                                                message.getCreatedAtMillis(),
                                                true,
                                                isGroup));

                                        isReceivedStatusSet = true;
                                    } else if (!received) {
                                        // Receipts are matched by time: a receipt counts as read
                                        // or delivered when its latest read or delivered time is
                                        // at or after this message's creation time.
                                        final TreePVector<ConversationReceiptServerMessage> repliedBy =
                                                matchSeenStatuses(receiptsVector, message);
                                        final TreePVector<ConversationReceiptServerMessage> deliveredBy =
                                                matchDeliveredStatus(receiptsVector, message);
                                        // No delivery yet gives SENT once the message was sent and
                                        // SENDING before that. Any read receipt gives READ.
                                        // Delivered but unread gives DELIVERED in single chats,
                                        // while in groups that case keeps the previous status.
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

                                        // Only a change adds a label: own messages with statuses
                                        // SENDING, SENT, SENT from newest to oldest get a SENDING
                                        // label at the first and a SENT label at the second,
                                        // nothing at the third. In groups a READ status is
                                        // recorded but never labelled.
                                        if (previousStatus != status) {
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

                                // Small bottom padding for the newest message and for every
                                // message that continues a run by the same author.
                                boolean useSmallBottomPadding = i == 0 || !firstFromAuthor;

                                final BodyTypes body = message.getBody();
                                // Body kinds are tested in this fixed order and the first present
                                // kind wins; a body with none of them becomes an UnsupportedItem.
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
                                    // The profile shown belongs to the referenced user id, not to
                                    // the message author, so a second user DAO is looked up for
                                    // it.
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
                                    // The feed entry is looked up by post id; the item exposes it
                                    // to the view and to openPostObservable().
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
                                    // The map key from Server is stored on the item so mapUrl()
                                    // can build the preview request.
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
                                    // Voice notes share the single audio player: each item gets
                                    // the global state, the start subject and the seek observer,
                                    // plus network status for its play and offline indicators.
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
                                    // An attachment without a file URL uses an empty string for
                                    // the download-status lookup; the click chains below require
                                    // hasFileUrl(), so such items are never downloaded or opened.
                                    final String url = body.getAttachment().hasFileUrl() ?
                                            body.getAttachment().getFileUrl() : "";
                                    // Mime types starting with audio/ become playable AudioItems,
                                    // e.g. audio/mpeg; everything else, such as application/pdf,
                                    // becomes a FileItem.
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
                                    // A group event carries an actor, the message author, and a
                                    // target user; the item resolves both names itself.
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
                                    items.add(new UnsupportedItem(message.getMessageId()));
                                }

                                // A SenderItem follows a received group message whose next older
                                // non-event message has another author or does not exist; with
                                // items newest first, each run of one sender's messages gets its
                                // label after its oldest message.
                                if(!isGroupEvent) {
                                    boolean receivedFromOtherUser = !Objects.equal(currentUserId, message.getActorId());
                                    boolean isLastOrMessageIsDifferentThanPreviousInQueue = nextMessageOrNullWithoutGroupEvents == null || !Objects.equal(nextMessageOrNullWithoutGroupEvents.getActorId(), message.getActorId());
                                    boolean isLastMessageFromDifferentPersonInGroup = !hasMessagesWithOthersInGroup && nextMessageOrNullWithoutGroupEvents != null;
                                    if ((isGroup && receivedFromOtherUser && isLastOrMessageIsDifferentThanPreviousInQueue) || (isLastMessageFromDifferentPersonInGroup && receivedFromOtherUser)) {
                                        items.add(new SenderItem(message.getActorId(), usersAndContactDao));
                                    }
                                }
                            }
                        }

                        // The oldest message also gets a bucket stamped with its own time, so the
                        // oldest run has a bucket item too; if that message is deleted no closing
                        // bucket is added.
                        if (!messages.isEmpty() && !Iterables.getLast(messages).hasDeleted()) {
                            items.add(new BucketItem(Iterables.getLast(messages)
                                    .getCreatedAtMillis()));
                        }
                        // TreePVector.plus returns a new list instead of changing items, hence the
                        // reassignment.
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

                    // Walks the receipts from the head recursively, keeping each receipt whose
                    // latest delivered time is at or after the message time. Unsent messages and
                    // an empty receipt list give an empty result. Example: message at 500 with
                    // receipts delivered at 400 and 600 keeps only the second; recursion depth
                    // equals the receipt count.
                    @Nonnull
                    private TreePVector<ConversationReceiptServerMessage> matchDeliveredStatus(@Nonnull TreePVector<ConversationReceiptServerMessage> receipts, @Nonnull CommunicationMessage communicationMessage) {
                        if (!communicationMessage.getWasSent() || receipts.isEmpty()) {
                            return TreePVector.empty();
                        }
                        final ConversationReceiptServerMessage receiptMessage = receipts.get(0);
                        if (receiptMessage.getLatestDeliveredMessageCreatedAtMillis() >= communicationMessage.getCreatedAtMillis()) {
                            return TreePVector.<ConversationReceiptServerMessage>empty()
                                    .plus(receiptMessage)
                                    .plusAll(matchDeliveredStatus(receipts.minus(0), communicationMessage));
                        } else {
                            return matchDeliveredStatus(receipts.minus(0), communicationMessage);
                        }
                    }

                    // Same walk for read receipts, except a receipt without a latest read time
                    // never matches. Example: a message at 500 matches a receipt read at 500,
                    // since the test is at-or-after.
                    @Nonnull
                    private TreePVector<ConversationReceiptServerMessage> matchSeenStatuses(@Nonnull TreePVector<ConversationReceiptServerMessage> receipts, @Nonnull CommunicationMessage communicationMessage) {
                        if (!communicationMessage.getWasSent() || receipts.isEmpty()) {
                            return TreePVector.empty();
                        }
                        final ConversationReceiptServerMessage seenMessage = receipts.get(0);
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
                    // FakeHeaderItem is inserted at index 0, ahead of the newest message.
                    @Override
                    public List<BaseAdapterItem> call(List<BaseAdapterItem> baseAdapterItems) {
                        return TreePVector.<BaseAdapterItem>from(baseAdapterItems).plus(0, new FakeHeaderItem());
                    }
                })
                .compose(Helpers.<List<BaseAdapterItem>>throttleLastWithStartValue(300, TimeUnit.MILLISECONDS, uiScheduler))
                .observeOn(uiScheduler);

        // A plain click on a text item opens the message dialog with its text, time, bubble color
        // and received flag; participant id is null and both call flags are false.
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

        // Ping clicks open the same dialog without a message body.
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

        // Call items need the other participant, so the first participantIdOrNull value is taken,
        // which is null in groups; the two flags record whether the call type was voice or video.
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

        // The three click streams subscribe to actionObservable separately and each passes only
        // its own item type, so one click opens at most one dialog.
        messageClickObservable = Observable.merge(
                textMessageClickObservable,
                pingMessageClickObservable,
                callMessageClickObservable);

        // Combines the group flag with the typing set: nobody typing gives an empty string, single
        // chats give provideKinging() for any typing, groups name a single typer and count
        // several. The empty start value lets the subtitle chain emit before the typing DAO does.
        final Observable<String> typingSubtitleObservable = Observable
                .combineLatest(
                    isGroup,
                    typingDaos.getForLocalConversationId(conversationId)
                        .typingUsersIdsObservable(),
                    Functions2.<Boolean, Set<String>>bothParams())
                .switchMap(new Func1<BothParams<Boolean, Set<String>>, Observable<String>>() {
                    @Override
                    public Observable<String> call(BothParams<Boolean, Set<String>> bothParams) {
                        if (bothParams.param2().size() == 0) {
                            return Observable.just("");
                        } else if (!bothParams.param1()) {
                            return Observable.just(kingingProvider.provideKinging());
                        } else if (bothParams.param2().size() == 1) {
                            // switchMap drops an older name lookup when the typing set changes; a
                            // lookup error or a user without a name falls back to
                            // provideKingingForUnknown().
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
                            // Example: three users typing in a group pass 3 to
                            // provideKingingForPeople.
                            return Observable.just(kingingProvider.provideKingingForPeople(
                                    bothParams.param2().size()));
                        }
                    }
                })
                .startWith("");

        // Image clicks open the gallery with the conversation, message id and the clicked view.
        // checkNotNull runs before the type test, so every action reaching this chain must carry a
        // ViewKeeper.
        galleryActionObservable = actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<GalleryActionHolder>>() {
                    @Override
                    public Observable<GalleryActionHolder> call(AdapterClickData data) {
                        final BaseAdapterItem baseAdapterItem = data.baseAdapterItem;
                        final ViewKeeper viewKeeper = Preconditions.checkNotNull(data.viewKeeper);
                        if (baseAdapterItem instanceof ImageItem) {
                            final ImageItem imageItem = (ImageItem) baseAdapterItem;
                            return Observable.just(new GalleryActionHolder(conversationId,
                                    imageItem.messageId(), viewKeeper));
                        }
                        return Observable.empty();
                    }
                });

        // Presence of the other participant in a single conversation; nothing is emitted while the
        // user id is null or empty or while the conversation is a group.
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

        // Typing text overrides everything else. Otherwise groups show member and online counts
        // and single chats show presence text. switchMap drops the previous source whenever the
        // conversation or the typing text changes, and repeated texts are removed.
        subtitleObservable = Observable
                .combineLatest(
                        conversation,
                        typingSubtitleObservable,
                        Functions2.<ConversationMessage,String>bothParams())
                .switchMap(new Func1<BothParams<ConversationMessage, String>, Observable<? extends CharSequence>>() {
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
                                    .switchMap(new Func1<PresenceMessage, Observable<CharSequence>>() {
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

        // Finishes the screen on back press only when no keyboard was open. Trace: the scan seed
        // and the first NONE from onBackPressedSubject give (null, NONE), filtered out; a back
        // press then gives (NONE, NONE) and finishes. With SOFT open, the first back gives (SOFT,
        // NONE) and only hides it; the second finishes.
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
                        return Keyboard.NONE.equals(event.current) &&
                                Keyboard.NONE.equals(event.previous);
                    }
                })
                .map(Functions1.toVoid());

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


        // Start maps to true, stop and cancel to false, and NONE from finger moves to nothing; the
        // stream starts with false and never repeats a value twice in a row.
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

        // While recording it emits 0 at once and then 1000, 2000 and so on each second, since
        // interval counts from 0 and the startWith(-1) value is shifted by one. When recording
        // stops it emits -1, and switchMap cancels the running timer.
        recordingElapsedTimeObservable = isRecording.switchMap(new Func1<Boolean, Observable<Long>>() {
            @Override
            public Observable<Long> call(Boolean isRecording) {
                return isRecording ?
                        Observable.interval(1, TimeUnit.SECONDS, uiScheduler).startWith(-1L).map(new Func1<Long, Long>() {
                            @Override
                            public Long call(Long durationInSecondsMinusOne) {
                                return TimeUnit.MILLISECONDS.convert(durationInSecondsMinusOne + 1, TimeUnit.SECONDS);
                            }
                        }) :
                        Observable.just(-1L);

            }
        });


        // State machine over record actions: START begins recording unless already recording, and
        // an IOException leaves it idle; STOP while recording yields the recorded file; CANCEL
        // discards any recording; other actions, such as NONE from finger moves, keep the previous
        // state unchanged. Only states holding a file become upload tasks.
        final Observable<MessagesTasksDao.TasksManager.TaskParams> audioTask = recordingAnimationActions.scan(
                        new AudioState(false, null),
                        new Func2<AudioState, RecordState.Action, AudioState>() {
                            @Override
                            public AudioState call(AudioState audioState, RecordState.Action action) {
                                if (RecordState.Action.START_RECORDING.equals(action)) {
                                    if (audioState.isRecording()) {
                                        return new AudioState(true, null);
                                    }
                                    try {
                                        audioRecorder.startRecording();
                                        return new AudioState(true, null);
                                    } catch (IOException e) {
                                        return new AudioState(false, null);
                                    }
                                } else if (RecordState.Action.STOP_RECORODING.equals(action)) {
                                    if (audioState.isRecording()) {
                                        return new AudioState(false, audioRecorder.stopRecordingAndGetFile());
                                    }
                                    return new AudioState(false, null);
                                } else if (RecordState.Action.CANCEL_RECORDING.equals(action)) {
                                    if (audioState.isRecording()) {
                                        audioRecorder.cancelRecording();
                                    }
                                    return new AudioState(false, null);
                                }
                                return audioState;
                            }
                        })
                .flatMap(new Func1<AudioState, Observable<FileResult>>() {
                    @Override
                    public Observable<FileResult> call(AudioState audioState) {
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

        // Compares the current user id with the group's admin id. Single conversations are
        // filtered out, so there the flag stays at its initial false.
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

        // True when the other participant is a known user that is not a Contact. An empty or null
        // id emits nothing, and lookup errors are dropped, keeping the last value.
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

        // One BlockedUserDao per participant id; groups produce none, so block actions and block
        // toasts only work in single conversations.
        blockedDaoObservable = participantIdOrNullObservable
                .filter(Functions1.<String>isNotNull())
                .map(new Func1<String, BlockedDao.BlockedUserDao>() {
                    @Override
                    public BlockedDao.BlockedUserDao call(String userId) {
                        return blockedDao.blockedDaoForUser(userId);
                    }
                });

        // Each add click with a participant sends one addContact request; publish().refCount()
        // shares the result between subscribers. The chain is not in the composite subscription,
        // so requests are sent only while something subscribes.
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

        // Clicks on FileItems that have a file URL; items without a URL are ignored.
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

        // A file opens only if the download helper already knows a download id for its URL; the id
        // is looked up once to filter and again to build OpenFileData.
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

        // Files some app can handle; the rest go to intentCanNotBeHandledObservable().
        openFileDataObservable = openFileObservable.filter(new Func1<OpenFileData, Boolean>() {
            @Override
            public Boolean call(OpenFileData openFileData) {
                return intentChecker.checkIfIntentCanBeHandled(openFileData);
            }
        });

        // Single chats show the other participant's name, empty while the user id is null or the
        // user lookup fails; groups show the group name and anything else an empty string. The
        // empty start value lets the title render before any lookup.
        conversationNameObservable = conversation.map(new Func1<ConversationMessage, ConversationMetadata>() {
            @Override
            public ConversationMetadata call(ConversationMessage conversationMessage) {
                return conversationMessage.getMetadata();
            }
        }).switchMap(new Func1<ConversationMetadata, Observable<String>>() {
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

        // Every file click with a URL, downloaded or not, is also sent to the download helper, so
        // one click can both open a downloaded file and reach updateDownloadFileObserver().
        final Subscription fileClickSubscription = fileClickObservable
                .map(new Func1<FileItem, SaveFileData>() {
                    @Override
                    public SaveFileData call(FileItem fileItem) {
                        return new SaveFileData(fileItem.attachment.getFileUrl(), fileItem.mimeType());
                    }
                })
                .subscribe(downloadFileHelper.updateDownloadFileObserver());

        // Audio attachment clicks with a URL go to the same download observer as file clicks.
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

        // Location, file and audio tasks are started on the network scheduler against this
        // conversation; flatMap lets several tasks run at once.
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

        // Forwarding collects the selected message ids, takes one snapshot of the loaded messages,
        // keeps the selected ones, then for each target recreates every body in that target's
        // message DAO. Failed sends are swallowed one by one, and each completed send is also
        // passed to the action-mode clear observer.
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
                                        return messageDao.messages()
                                                .first()
                                                .map(new Func1<MessagesDao.MessagesResponse, List<CommunicationMessage>>() {
                                                    @Override
                                                    public List<CommunicationMessage> call(MessagesDao.MessagesResponse messagesResponse) {
                                                        // Only messages present in the loaded snapshot can
                                                        // be forwarded; selected ids missing from it are
                                                        // skipped.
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
                                                                        // Any selectable entity that is neither a
                                                                        // conversation nor a contact fails this cast.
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
                                                                                        // mergeFrom copies the whole body, so a forwarded
                                                                                        // message keeps its kind, such as text, image or
                                                                                        // location.
                                                                                        return targetMessageDao.createMessage(BodyTypes.newBuilder()
                                                                                                .mergeFrom(communicationMessage.getBody())
                                                                                                .build())
                                                                                                .map(Functions1.toObject())
                                                                                                .onErrorResumeNext(Observable.<Object>empty())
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

        // Copying builds one preview string per selected loaded message through LastMessageHelper,
        // with the group flag read once, and joins them with newlines in list order, newest first.
        // The joined text is also routed through MoreOperators.callOnNext with the clear observer
        // before it reaches the clipboard.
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
                                        return isGroup.first().flatMap(new Func1<Boolean, Observable<List<String>>>() {
                                            @Override
                                            public Observable<List<String>> call(final Boolean group) {
                                                return messageDao.messages()
                                                        .first()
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

        // Retract deletes each selected message with the flag true, while delete below uses false.
        // Errors are swallowed per message, and each result is passed to the clear observer.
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
                                                .map(Functions1.toObject())
                                                .onErrorResumeNext(Observable.<Object>empty())
                                                .subscribeOn(networkScheduler)
                                                .observeOn(uiScheduler);
                                    }
                                });
                    }
                })
                .subscribe(actionModeHelper.clearObserver());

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
                                                .map(Functions1.toObject())
                                                .onErrorResumeNext(Observable.<Object>empty())
                                                .subscribeOn(networkScheduler)
                                                .observeOn(uiScheduler);
                                    }
                                });
                    }
                })
                .subscribe(actionModeHelper.clearObserver());

        // Plain clicks are handed to the action-mode helper; the per-type handlers in this class
        // listen to its actionObservable() rather than to this subject.
        final Subscription clickSubscription = clickSubject.subscribe(actionModeHelper.clickObserver());

        // Long clicks carry no ViewKeeper; AdapterClickData equality ignores it, so the selection
        // set still matches later clicks on the same item.
        final Subscription longClickSubscription = longClickSubject
                .map(new Func1<BaseChatItem, AdapterClickData>() {
                    @Override
                    public AdapterClickData call(BaseChatItem chatItem) {
                        return new AdapterClickData(chatItem, null);
                    }
                })
                .subscribe(actionModeHelper.selectObserver());

        // A confirmed leave or delete removes the local conversation, only for groups; the
        // conversation is read as it is at click time.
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

        // The chosen user ids are appended to the existing participant list and the whole
        // conversation is sent to updateGroupConversation; addAllParticipantsIds does not filter
        // ids already present.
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

        // Reads the current blocked flag once, then fires the unblock or the block request; the
        // Observable.just(null) result only marks the toggle as done.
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
                    @Override
                    public Boolean call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
                        return messageNotificationSettings.conversationTones();
                    }
                })
                .observeOn(networkScheduler)
                .subscribe(new Action1<NotificationsDao.MessageNotificationSettings>() {
                    @Override
                    public void call(NotificationsDao.MessageNotificationSettings messageNotificationSettings) {
                        // Sound settings are read at send time; a send before the settings have
                        // emitted plays nothing. Playback runs on the network scheduler.
                        audioManager.playSound(messageNotificationSettings.outgoingSound());
                    }
                });

        // Ping clicks play the ping sound instead of the outgoing sound, under the same
        // conversation-tones setting.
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
                    // The permission is tested when the start arrives, so once it is granted the
                    // next press records without another request.
                    @Override
                    public Boolean call(Object o) {
                        return !permissionTest.checkHasPermission(Permission.RECORD_AUDIO);
                    }
                })
                .subscribe(new Action1<RecordState.Action>() {
                    @Override
                    public void call(RecordState.Action action) {
                        permissionsGrant.requestPermission(Collections.singletonList(Permission.RECORD_AUDIO));
                    }
                });

        // The last member subscribes the typing DAO to every input text change; subscribe()
        // returns this composite unchanged.
        subscription = new CompositeSubscription(
                longClickSubscription, clickSubscription, deleteSubscription,
                retractSubscription, copySubscription, forwardSubscription, tasksSubscription,
                fileClickSubscription, leaveGroupSubscription, addMembersSubscription,
                blockActionSubscription, sendMessageSubscription, sendPingSubscription,
                recordSubscription, downloadAudioFileSubscription,
                chatInputMessageTextSubject.subscribe(typingDaos.getForLocalConversationId(conversationId).messageTextObserver()));
    }

	@Nonnull
	public Observer<Object> groupInfoClickObserver() {
		return groupInfoClickSubject;
	}

	@Nonnull
	public Observer<Object> groupAddMembersClickObserver() {
		return groupAddMembersClickSubject;
	}

	@Nonnull
	public Observer<Object> groupLeaveDeleteClickObserver() {
		return leaveDeleteGroupClickSubject;
	}

	@Nonnull
	public Observer<Object> groupLeaveDeleteConfirmClickObserver() {
		return leaveDeleteGroupConfirmClickSubject;
	}

	/**
	 * Leave/delete clicks by non-admins ask to confirm leaving; isGroupAdmin starts at false, so a
	 * click before the flag resolves also lands here.
	 */
	@Nonnull
	public Observable<Void> showLeaveGroupConfrimationDialog() {
		return leaveDeleteGroupClickSubject
				.withLatestFrom(isGroupAdminObservable, Functions2.secondParam())
				.filter(Functions1.isFalse())
				.map(Functions1.toVoid());
	}

	/**
	 * Admins get the delete confirmation instead; both dialogs end at
	 * groupLeaveDeleteConfirmClickObserver().
	 */
	@Nonnull
	public Observable<Void> showDeleteGroupConfrimationDialog() {
		return leaveDeleteGroupClickSubject
				.withLatestFrom(isGroupAdminObservable, Functions2.secondParam())
				.filter(Functions1.isTrue())
				.map(Functions1.toVoid());
	}

	/**
	 * Add-members is active only for the group admin.
	 */
	@Nonnull
	public Observable<Boolean> addMembersActiveObservable() {
		return isGroupAdminObservable;
	}

	@Nonnull
	public Observable<Boolean> isGroupAdmin() {
		return isGroupAdminObservable;
	}

	@Nonnull
	public Observer<Object> toolbarClickObserver() {
		return toolbarClickSubject;
	}

	/**
	 * Toolbar or group-info clicks in a group emit the conversation's local id; in single chats
	 * toolbar clicks go to openProfileObservable() instead.
	 */
	@Nonnull
	public Observable<ByteString> openGroupProfileObservable() {
		return Observable.merge(toolbarClickSubject, groupInfoClickSubject)
				.withLatestFrom(conversation, Functions2.secondParam())
				.filter(new Func1<ConversationMessage, Boolean>() {
					@Override
					public Boolean call(ConversationMessage cm) {
						return cm.getMetadata().hasGroupMetadata();
					}
				})
				.map(new Func1<ConversationMessage, ByteString>() {
					@Override
					public ByteString call(ConversationMessage cm) {
						return cm.getLocalId();
					}
				});
	}

	/**
	 * Non-admin add-members clicks show a message instead of the picker.
	 */
	@Nonnull
	public Observable<Object> showOnlyAdminCanAddPeopleObservable() {
		return groupAddMembersClickSubject
				.withLatestFrom(isGroupAdminObservable, Functions2.secondParam())
				.filter(Functions1.isFalse())
				.map(Functions1.toObject());
	}

	/**
	 * Admin clicks emit the current participant ids read at click time; the chosen ids come back
	 * through addMembersObserver().
	 */
	@Nonnull
	public Observable<List<String>> addMembersObservable() {
		Observable<Boolean> canAddMembers = groupAddMembersClickSubject
				.withLatestFrom(isGroupAdminObservable, Functions2.secondParam())
				.filter(Functions1.isTrue());

		return canAddMembers.withLatestFrom(conversation, Functions2.secondParam())
				.map(new Func1<ConversationMessage, List<String>>() {
					@Override
					public List<String> call(ConversationMessage cm) {
						return cm.getMetadata().getGroupMetadata().getParticipantsIdsList();
					}
				});
	}

	@Nonnull
	public Observer<List<String>> addMembersObserver() {
		return addMembersToGroupSubject;
	}

	@Nonnull
	public Observable<String> openProfileObservable() {
		return openProfileObservable;
	}

	/**
	 * Emits currentX minus startX for each gesture state, e.g. start 800 and current 500 gives
	 * -300 as the finger slides left; down, cancel and up states give 0.
	 */
	@Nonnull
	public Observable<Float> recordingSlideToCancelTranslationXObservable() {
		return recordStateSubject.map(new Func1<RecordState, Float>() {
			@Override
			public Float call(RecordState recordState) {
				return recordState.move();
			}
		});
	}

	/**
	 * The input bar hides while the user may not send, such as in a group whose participants no
	 * longer include them.
	 */
	@Nonnull
	public Observable<Boolean> chatInputVisibilityObservable() {
		return userCanSendMessages;
	}

	/**
	 * Downloaded files that IntentChecker reports as not openable, for the view to show a message.
	 */
	@Nonnull
	public Observable<Object> intentCanNotBeHandledObservable() {
		return openFileObservable.filter(new Func1<OpenFileData, Boolean>() {
			@Override
			public Boolean call(OpenFileData openFileData) {
				return !intentChecker.checkIfIntentCanBeHandled(openFileData);
			}
		}).map(Functions1.toObject());
	}

	/**
	 * Both send and ping clicks scroll to the bottom, including a send whose blank text is
	 * dropped.
	 */
	@Nonnull
	public Observable<Object> scrollToBottomObservable() {
		return Observable.merge(
				chatInputSendPingClickSubject,
				chatInputSendMessageClickSubject
		);
	}

	/**
	 * Video clicks with a URL emit that URL.
	 */
	@Nonnull
	public Observable<BothParams<String, String>> videoClickObservable() {
		final Observable<String> videoClickObservable =
				actionModeHelper.actionObservable()
						.flatMap(new Func1<AdapterClickData, Observable<String>>() {
							@Override
							public Observable<String> call(AdapterClickData adapterClickData) {
								final BaseAdapterItem baseAdapterItem = adapterClickData.baseAdapterItem;
								if (baseAdapterItem instanceof VideoItem) {
									if (((VideoItem) baseAdapterItem).hasVideoUrl()) {
										return Observable.just(((VideoItem) baseAdapterItem).videoUrl());
									}
								}
								return Observable.empty();
							}
						});

		// Each video click is paired with the latest conversation name. A name change alone emits
		// nothing.
		return videoClickObservable.withLatestFrom(conversationNameObservable, Functions2.<String, String>bothParams());
	}

	/**
	 * Clicks on videos that have no URL yet.
	 */
	@Nonnull
	public Observable<Object> videoNotReadyObservable() {
		return actionModeHelper.actionObservable()
				.filter(new Func1<AdapterClickData, Boolean>() {
					@Override
					public Boolean call(AdapterClickData adapterClickData) {
						final BaseAdapterItem baseAdapterItem = adapterClickData.baseAdapterItem;
						if (baseAdapterItem instanceof VideoItem) {
							if (!((VideoItem) baseAdapterItem).hasVideoUrl()) {
								return true;
							}
						}
						return false;
					}
				})
				.map(Functions1.toObject());
	}

	/**
	 * @return Subscription to this presenter
	 */
	@Nonnull
	public Subscription subscribe() {
		// The same composite is returned on every call; unsubscribing it stops every chain held in
		// it for good, since it is never rebuilt.
		return subscription;
	}

	/**
	 * Emit add new contact error when api request will fail
	 *
	 * @return add new contact error taost emitter
	 */
	@Nonnull
	public Observable<Throwable> addNewContactErrorToastObservable() {
		// Only failures of add-contact requests; successes are not exposed here.
		return addContactResultObservable.compose(ResponseOrError.onlyError());
	}


	/**
	 * Emmit every time when successfully block user
	 *
	 * @return emmit on block user api call success
	 */
	@Nonnull
	public Observable<Object> userBlockedToastObservable() {
		// switchMap follows the DAO of the current participant; distinctUntilChanged suppresses
		// consecutive equal results.
		return blockedDaoObservable.switchMap(new Func1<BlockedDao.BlockedUserDao, Observable<?>>() {
			@Override
			public Observable<?> call(BlockedDao.BlockedUserDao blockedUserDao) {
				return blockedUserDao.blockUserObservable().compose(ResponseOrError.onlySuccess());
			}
		})
				.distinctUntilChanged();
	}

	/**
	 * Emit error when user block request will fail
	 *
	 * @return emits on error during block request
	 */
	@Nonnull
	public Observable<Object> userBlockedErrorToastObservable() {
		// Same source as userBlockedToastObservable, keeping only failures of the block request.
		return blockedDaoObservable.switchMap(new Func1<BlockedDao.BlockedUserDao, Observable<?>>() {
			@Override
			public Observable<?> call(BlockedDao.BlockedUserDao blockedUserDao) {
				return blockedUserDao.blockUserObservable().compose(ResponseOrError.onlyError());
			}
		})
				.distinctUntilChanged();
	}

	/**
	 * Emmit every time when successfully unblock user
	 *
	 * @return emmit on unblock user api call success
	 */
	@Nonnull
	public Observable<Object> userUnblockedToastObservable() {
		// Follows the unblock results of the current participant's DAO, keeping successes.
		return blockedDaoObservable.switchMap(new Func1<BlockedDao.BlockedUserDao, Observable<?>>() {
			@Override
			public Observable<?> call(BlockedDao.BlockedUserDao blockedUserDao) {
				return blockedUserDao.unblockUserObservable().compose(ResponseOrError.onlySuccess());
			}
		})
				.distinctUntilChanged();
	}

	/**
	 * Emit error when user unblock request will fail
	 *
	 * @return emits on error during unblock request
	 */
	@Nonnull
	public Observable<Object> userUnblockedErrorToastObservable() {
		// Same unblock results, keeping only failures.
		return blockedDaoObservable.switchMap(new Func1<BlockedDao.BlockedUserDao, Observable<?>>() {
			@Override
			public Observable<?> call(BlockedDao.BlockedUserDao blockedUserDao) {
				return blockedUserDao.unblockUserObservable().compose(ResponseOrError.onlyError());
			}
		})
				.distinctUntilChanged();
	}


	/**
	 * Observable emits true when user is blocked
	 *
	 * @return true when user is blocked
	 */
	@Nonnull
	public Observable<Boolean> userBlockedObservable() {
		// Starts with false so the block menu has a value before the DAO exists; in groups it
		// stays false.
		return blockedDaoObservable.switchMap(new Func1<BlockedDao.BlockedUserDao, Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call(BlockedDao.BlockedUserDao blockedUserDao) {
				return blockedUserDao.userBlocked();
			}
		})
				.startWith(false)
				.distinctUntilChanged();
	}

	/**
	 * Observer to listen for block/unblock user click
	 *
	 * @return observer for block/unblock user
	 */
	@Nonnull
	public Observer<Object> blockUnblockUserObserver() {
		return blockUnblockUserSubject;
	}

	/**
	 * Observer for add user to contact list click
	 *
	 * @return observer to add user to contact list
	 */
	@Nonnull
	public Observer<Object> addNewUserObserver() {
		return addNewUserSubject;
	}

	@Nonnull
	public Observable<Boolean> addContactVisibilityObservable() {
		return addContactVisibilityObservable;
	}

	/**
	 * Emits audio player errors
	 *
	 * @return emits audio player errors
	 */
	@Nonnull
	public Observable<Throwable> voiceNoteErrorToastObservable() {
		return audioPlayer.playerErrorObservable();
	}

	/**
	 * Scans forward from currentPos + 1 and returns the first message whose body is not a group
	 * event, or null at the end. Deleted messages are returned like any other. Example: for [text,
	 * event, event, image] and currentPos 0 it returns the image.
	 */
	@Nullable
	public CommunicationMessage getNextMessageWithoutGroupEvent(@Nonnull List<CommunicationMessage> itemsData, int currentPos) {
		while (itemsData.size() > currentPos + 1) {
			final CommunicationMessage communicationMessage = itemsData.get(currentPos + 1);
			if(!communicationMessage.getBody().hasGroupEvent()) {
				return communicationMessage;
			}
			currentPos ++;
		}
		return null;
	}

	/**
	 * Scans backward from currentPos - 1 and returns the nearest message that is neither a group
	 * event nor deleted; null when currentPos is 0 or nothing qualifies.
	 */
	@Nullable
	public CommunicationMessage getPreviousNotDeletedMessageWithoutGroupEvent(@Nonnull List<CommunicationMessage> itemsData, int currentPos) {
		while (currentPos > 0) {
			final CommunicationMessage previousMessage = itemsData.get(currentPos - 1);
			if(!previousMessage.getBody().hasGroupEvent() && !previousMessage.hasDeleted()) {
				return previousMessage;
			}
			currentPos --;
		}
		return null;
	}

	/**
	 * Same forward scan as getNextMessageWithoutGroupEvent, answering only whether such a message
	 * exists.
	 */
	public boolean hasMoreNormalMessages(@Nonnull List<CommunicationMessage> itemsData, int currentPos) {
		while (itemsData.size() > currentPos + 1) {
			final CommunicationMessage communicationMessage = itemsData.get(currentPos + 1);
			if(!communicationMessage.getBody().hasGroupEvent()) {
				return true;
			}
			currentPos ++;
		}
		return false;
	}

	/**
	 * Taps on the text field reuse the soft-keyboard subject, so they switch to SOFT and close
	 * dropdowns like the keyboard button.
	 */
	public Observer<Void> chatInputMessageTextClickObserver() {
		return chatInputShowSoftKeyboardClickSubject;
	}

	@Nonnull
	public Observer<Void> chatInputShowSoftKeyboardClickObserver() {
		return chatInputShowSoftKeyboardClickSubject;
	}

	@Nonnull
	public Observer<Void> chatInputShowEmoticonKeyboardClickObserver() {
		return chatInputShowEmoticonKeyboardClickSubject;
	}

	/**
	 * Should be triggered when user press back button
	 * in activity containing chat
	 *
	 * @return emmit every time when user clicks back
	 */
	@Nonnull
	public Observer<Void> onBackPressedObserver() {
		return onBackPressedSubject;
	}

	/**
	 * Delegates to PermissionsUtils with this presenter's permission test and grant; the clicks
	 * passed in are only used through the returned observable.
	 */
	@Nonnull
	private Observable<Object> applyForPermission(@Nonnull Observable<Object> clickObservable,
												  @Nonnull Permission permission) {
		return PermissionsUtils.applyForPermission(permissionTest, permissionsGrant, clickObservable, permission);
	}

	/**
	 * Used by the four show-message methods for location, microphone, contacts and camera.
	 */
	@Nonnull
	private Observable<Object> applyWhenPermissionWillBeDenied(@Nonnull Permission permission) {
		return PermissionsUtils.applyWhenPermissionWillBeDenied(permissionTest, permission);
	}

	@Nonnull
	public Observable<CharSequence> toolbarSubtitleObservable() {
		return subtitleObservable;
	}

	@Nonnull
	public Observable<GalleryActionHolder> galleryActionObservable() {
		return galleryActionObservable;
	}

	/**
	 * The emoticon button shows whenever the emoticon panel is not open, that is for SOFT or NONE.
	 */
	@Nonnull
	public Observable<Boolean> chatInputShowEmoticonKeyboardVisibilityObservable() {
		return chatInputKeyboardVisibilityObservable
				.map(Functions1.isEqualTo(Keyboard.SOFT, Keyboard.NONE));
	}

	/**
	 * Emits for each EMOTICONS state, including repeated clicks, since nothing removes duplicates.
	 */
	@Nonnull
	public Observable<Void> chatInputShowEmoticonKeyboardClickObservable() {
		return chatInputKeyboardVisibilityObservable
				.filter(Functions1.isEqualTo(Keyboard.EMOTICONS))
				.map(Functions1.toVoid());
	}

	/**
	 * The soft-keyboard button shows only while the emoticon panel is open, so exactly one of the
	 * two buttons is visible.
	 */
	@Nonnull
	public Observable<Boolean> chatInputShowSoftKeyboardVisibilityObservable() {
		return chatInputKeyboardVisibilityObservable
				.map(Functions1.isEqualTo(Keyboard.EMOTICONS));
	}

	@Nonnull
	public Observable<Void> chatInputShowSoftKeyboardClickObservable() {
		return chatInputKeyboardVisibilityObservable
				.filter(Functions1.isEqualTo(Keyboard.SOFT))
				.map(Functions1.toVoid());
	}

	/**
	 * The send button shows when the input holds any text, even only spaces, which the send chain
	 * then drops after trimming.
	 */
	@Nonnull
	public Observable<Boolean> chatInputSendMessageVisibilityObservable() {
		return chatInputSendPingVisibilityObservable()
				.map(Functions1.neg());
	}

	/**
	 * Ping button is visible while the message input is empty
	 */
	@Nonnull
	public Observable<Boolean> chatInputSendPingVisibilityObservable() {
		// Because the subject is seeded with an empty string, the ping button is visible from the
		// first subscription.
		return chatInputMessageTextSubject
				.map(Functions1.isNullOrEmpty());
	}

	@Nonnull
	public Observer<Void> chatInputSendPingClickObserver() {
		return chatInputSendPingClickSubject;
	}

	/**
	 * The record button shows exactly when the input is empty, the same as the ping button.
	 */
	@Nonnull
	public Observable<Boolean> chatInputRecordVisibilityObservable() {
		return chatInputSendMessageVisibilityObservable()
				.map(Functions1.neg());
	}

	@Nonnull
	public Observable<Void> finishActivityObservable() {
		return finishActivityObservable;
	}

	/**
	 * Hides the keyboard when any dropdown opens or the keyboard state changes to NONE;
	 * distinctUntilChanged means a second NONE in a row does not fire again.
	 */
	@Nonnull
	public Observable<Void> onHideKeyboardObservable() {
		return Observable.merge(
				attachmentDropdownVisibleObservable().filter(Functions1.isTrue()),
				callDropdownVisibleObservable().filter(Functions1.isTrue()),
				groupDropdownVisibleObservable().filter(Functions1.isTrue()),
				chatInputKeyboardVisibilityObservable
						.distinctUntilChanged()
						.filter(Functions1.isEqualTo(Keyboard.NONE)))
				.map(Functions1.toVoid());
	}

	/**
	 * Last saved draft for this conversation, written by pauseObservable().
	 */
	@Nonnull
	public Observable<String> lastInputObservable() {
		return lastInputDao.lastInputObservable();
	}

	@Nonnull
	public Observable<String> toolbarTitleObservable() {
		return conversationNameObservable;
	}

	/**
	 * Return participant of a single conversation which
	 * is not same as current user
	 *
	 * @param singleMetadata Single conversation metadata
	 * @param currentUserId  current user id
	 * @return participant id who is not current user
	 */
	@Nonnull
	public static String participantFromMeta(@Nonnull SingleConversationMetadata singleMetadata,
											 @Nonnull String currentUserId) {
		// Example: participants [a, b] with current user b gives a. Anything but exactly two ids
		// throws IllegalArgumentException, and a current user that is neither participant,
		// including null, throws RuntimeException; inside an observable chain either exception
		// ends it with an error.
		final int participantsIdsCount = singleMetadata.getParticipantsIdsCount();
		if (participantsIdsCount != 2) {
			throw new IllegalArgumentException("Single conversation should always have two participants");
		}

		final String firstParticipant = singleMetadata.getParticipantsIds(0);
		final String secondParticipant = singleMetadata.getParticipantsIds(1);

		if (Objects.equal(currentUserId, firstParticipant)) {
			return secondParticipant;
		} else if (Objects.equal(currentUserId, secondParticipant)) {
			return firstParticipant;
		} else {
			throw new RuntimeException(String.format(
					"No current user (%s) in [%s, %s]",
					currentUserId, firstParticipant, secondParticipant));
		}
	}

	@Nonnull
	public Observable<String> chatBackgroundUri() {
		// Maps each background setting of the user to a URI string through ChatBackgroundHelper.
		return userDao.chatBackgroundObservable()
				.map(new Func1<com.garririx.model.CurrentUserDao.ChatBackground, String>() {
					@Override
					public String call(com.garririx.model.CurrentUserDao.ChatBackground chatBackground) {
						return chatBackgroundHelper.getBackgroundUri(chatBackground);
					}
				});
	}

	@Nonnull
	public Observer<Object> toolbarNavigationClickObserver() {
		// Toolbar navigation finishes the activity directly through the activity presenter, unlike
		// back presses, which first close an open keyboard.
		return chatActivityPresenter.finishActivityObserver();
	}

	@Nonnull
	public Observable<List<BaseAdapterItem>> itemsObservable() {
		return itemsObservable;
	}

	/**
	 * Observer to listen for send message click
	 *
	 * @return observer to watch send message click
	 */
	@Nonnull
	public Observer<Object> chatInputSendMessageClickObserver() {
		return chatInputSendMessageClickSubject;
	}

	/**
	 * Observable emits every time the send message button is clicked
	 *
	 * @return emits on send message click
	 */
	@Nonnull
	public Observable<Object> setInputMessageTextObservable() {
		// Each emission is a send click, whether or not the text passed the blank check.
		return chatInputSendMessageClickSubject;
	}

	@Nonnull
	public Observer<CharSequence> chatInputMessageTextObserver() {
		// Text typed by the user; it feeds sending, button visibility, typing status, drafts and
		// dropdown closing.
		return chatInputMessageTextSubject;
	}

    /**
     * Action-mode state holding the selected count from the base class plus whether retract may be
     * offered.
     */
    public static class ChatActionModeState extends ActionModeHelper.ActionModeState {

        private final boolean retractVisibility;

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

    /**
     * Name and phone of a clicked contact message, emitted by showSaveContactObservable().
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

    /**
     * Dropdown transitions: TOGGLE inverts the current visibility and OFF hides it; the trailing
     * throw is only reached if a constant is added without a case.
     */
    private enum ClickEvent {
        TOGGLE,
        OFF;

        public boolean doAction(boolean previous) {
            switch (this) {
                case TOGGLE:
                    return !previous;
                case OFF:
                    return false;
            }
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

    /**
     * Every selection change gives the selected count, 0 for an empty set, and whether retract is
     * allowed.
     */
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
        // Clicks on contact messages emit the contact's name and phone.
        return actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<OpenContactData>>() {
                    @Override
                    public Observable<OpenContactData> call(AdapterClickData object) {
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
        // Load-more requests are handed to the message DAO unchanged.
        return messageDao.loadMoreObserver();
    }

    @Nonnull
    public Observable<Object> resumedObservable() {
        // While subscribed it finishes the activity once this conversation is marked deleted,
        // clears the unread and read state and subscribes to messageTextConnected() of the typing
        // DAO. The deleted-conversation watcher is added to the subscriber, so unsubscribing the
        // merge stops it too.
        final Observable<Object> closeActivity = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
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
        // On subscribe it releases the audio player and stores the current input text as the
        // draft; defer makes the release happen at subscription time, not when this method is
        // called.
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
        // With inDebug set the WebSocket connection status is shown as text on the UI scheduler;
        // otherwise a single empty string.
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

    @Nonnull
    public Observable<Boolean> emptyViewVisibleObservable() {
        // True when the loaded message list is empty; starts false so the empty view stays hidden
        // until the first response.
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

    /**
     * Location-permission denial message, through applyWhenPermissionWillBeDenied.
     */
    @Nonnull
    public Observable<Object> showMessageThatLocationPermissionNeedToBeGrantedToSendLocation() {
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
        // Location clicks build a geo URI with six decimals and zoom 15; Locale.US keeps a dot as
        // decimal separator in every locale, e.g. latitude 1.5 becomes 1.500000 in both the center
        // and the query.
        return actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<String>>() {
                    @Override
                    public Observable<String> call(AdapterClickData object) {
                        if (object.baseAdapterItem instanceof LocationItem) {
                            final LocationItem item = (LocationItem) object.baseAdapterItem;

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
        return Observable.merge(
                attachmentFileClickSubject.map(Functions1.returnJust("*/*")),
                attachmentGalleryClickSubject.map(Functions1.returnJust("image/* video/*"))
        );
    }

    @Nonnull
    public Observer<Observable<List<FileResult>>> pickFileResultObserver() {
        // The view pushes the observable that resolves picked files; the pickFileResult chain in
        // the constructor subscribes to it.
        return pickFileResultSubject;
    }

    @Nonnull
    public Observable<Boolean> fileUploadProgressObservable() {
        // Seeded with false; true while picked files are being resolved.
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
        // Closing action mode from the view clears the selection through the same clear observer
        // the action chains use.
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
        // Clicks on super-user profile messages emit the referenced user id, not the author's.
        return actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<String>>() {
                    @Override
                    public Observable<String> call(AdapterClickData object) {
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
        // Post clicks emit the post id from the item's feed entry once it has loaded; a failed
        // load emits nothing.
        return actionModeHelper
                .actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<String>>() {
                    @Override
                    public Observable<String> call(AdapterClickData object) {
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
        // Inputs that close every dropdown: typing, ping, keyboard buttons and list touches.
        // chatInputMessageTextSubject replays its latest text, so each subscriber immediately gets
        // one OFF.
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
        // The menu button toggles; each attachment choice, the call and group menus and the common
        // hide events force it closed. scan starts from false and skip(1) drops that seed, leaving
        // startWith(false) as the initial value. Example: menu, menu, camera clicks give true,
        // then false, and the camera's OFF adds nothing since the value is already false.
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
        // Toggled by the group menu button and forced closed by info, add-members, leave/delete,
        // the attachment menu and the common hide events; shown only while the conversation is a
        // group.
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

    @Nonnull
    public Observable<Boolean> callDropdownVisibleObservable() {
        // Same toggle scheme for the call menu, shown only for single conversations; unlike the
        // other two it does not remove repeated values.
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

        Observable<Boolean> isSingle = conversation
                .map(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().hasSingleMetadata();
                    }
                })
                .startWith(false);
        return Observable.combineLatest(shouldShow, isSingle,
                new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean shouldShow, Boolean isSingle) {
                        return shouldShow && isSingle;
                    }
                });
    }

    /**
     * Pair of consecutive keyboard states used by the scan in finishActivityObservable; both are
     * null in the seed.
     */
    private static class KeyboardEvents {
        public final Keyboard previous;
        public final Keyboard current;

        public KeyboardEvents(Keyboard previous, Keyboard current) {
            this.previous = previous;
            this.current = current;
        }
    }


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

    @Nonnull
    public Observable<RecordState.Action> recordingAnimationActions() {
        // Only start, stop and cancel reach the view's animation; NONE moves are filtered out.
        return recordingAnimationActions
                .filter(Functions1.isEqualTo(RecordState.Action.START_RECORDING,
                        RecordState.Action.STOP_RECORODING, RecordState.Action.CANCEL_RECORDING));
    }

    /**
     * Request to start a call with the other participant; equality covers both the user id and the
     * video flag.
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
            // Example: a user id whose hashCode is 7 gives 31 * 7 + 1 = 218 for video and 217 for
            // voice.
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

    @Nonnull
    public Observable<Call> startCallActivity(){

        // Video clicks map to true and voice clicks to false, then read the latest conversation
        // and user id. Groups and a null user id emit nothing; single chats emit the other
        // participant found by participantFromMeta.
        Observable<BothParams<ConversationMessage, String>> conversationAndUserId =
                Observable.combineLatest(conversation, currentUserDao.userIdObservable(),
                        Functions2.<ConversationMessage, String>bothParams());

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
                        if (!metadata.hasSingleMetadata() || currentUserId == null) {
                            return Observable.empty();
                        }
                        return Observable.just(new ChatPresenter.Call(participantFromMeta(metadata.getSingleMetadata(),
                                currentUserId), isVideo));
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> callMenuVisibleObservable() {
        // The call menu shows for single conversations; false until the conversation is known.
        return conversation
                .map(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().hasSingleMetadata();
                    }
                })
                .startWith(false);
    }

    @Nonnull
    public Observable<Boolean> groupMenuVisibleObservable() {
        // The group menu shows for group conversations; false until the conversation is known.
        return conversation
                .map(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().hasGroupMetadata();
                    }
                })
                .startWith(false);
    }

    /**
     * Click payload pairing an item with the view that was clicked. equals and hashCode use only
     * the item, so a long click without a ViewKeeper and a plain click on the same item compare
     * equal, which matters because selections are kept in a Set.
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

    /**
     * Serializable data for the message dialog. Serialization goes through SerializationProxy, so
     * the ByteString ids travel as byte arrays and the constructor's null checks run again when
     * reading.
     */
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
         * Serialization writes the proxy instead of this object.
         */
        private Object writeReplace() {
            return new SerializationProxy(this);
        }

        /**
         * Flat copy of the dialog data; the field adapterPosition holds the bubble color and is
         * passed back into that constructor slot.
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
                this.adapterPosition = messageDialogData.bubbleColor;
                this.isReceived = messageDialogData.isReceived;
                this.call = messageDialogData.call;
                this.videoCall = messageDialogData.videoCall;
            }

            /**
             * Rebuilds the real object through its constructor; ByteString.copyFrom copies the
             * arrays, so the result does not share them with the proxy.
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
     * Snapshot of the six inputs of the item-list combineLatest; one is built per emission.
     */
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
         * Parameter order must match the sources given to combineLatest: messages, receipts, user
         * id, group flag, participant limit, text size.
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

    /**
     * Ping message; it adds nothing to BaseChatItem, so its type alone tells the adapter and the
     * click chains what it is.
     */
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
     * Contact card message holding the shared name and phone; equality adds the contact to the
     * base fields.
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
            // The getClass test means an instance of a subclass never equals a ContactItem.
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            ContactItem that = (ContactItem) o;
            return Objects.equal(contact, that.contact);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), contact);
        }
    }

    /**
     * Recorded voice note; its state stream shows this item's own playback and resets to the start
     * state while another message plays.
     */
    public static class VoiceItem extends BaseChatItem {

        @Nonnull
        private final BodyTypes.Audio audio;
        @Nonnull
        private final Observable<AudioVoiceState> audioVoiceStateObservable;
        @Nonnull
        private final PublishSubject<AudioPlayer.AudioData> voicePlaySubject;
        @Nonnull
        private final Observer<Integer> seekPlayerToSubject;
        @Nonnull
        private final Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable;

        public VoiceItem(
                @Nonnull final ByteString messageId,
                @Nonnull final BodyTypes.Audio audio,
                @Nonnull final Observer<AdapterClickData> click,
                @Nonnull final Observer<BaseChatItem> longClick,
                @Nonnull final Observable<Set<AdapterClickData>> selectedObservable,
                final boolean isReceived,
                @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                final boolean isGroup,
                final boolean lastMessageFromSameParticipant,
                final long timestamp,
                final boolean useSmallBottomPadding,
                @Nonnull final Observable<AudioVoiceState> currentAudioState,
                @Nonnull final PublishSubject<AudioPlayer.AudioData> voicePlaySubject,
                @Nonnull final Observer<Integer> seekPlayerToSubject,
                @Nonnull final Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable,
                final int textSize,
                final boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, timestamp, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.audio = audio;
            // States of other messages are shown as the initial state for this item
            this.audioVoiceStateObservable = currentAudioState
                    .map(new Func1<AudioVoiceState, AudioVoiceState>() {
                        @Override
                        public AudioVoiceState call(AudioVoiceState audioVoiceState) {
                            // Example: while message B plays, item A sees start() with 0 seconds
                            // and not playing; distinctUntilChanged then hides B's further
                            // progress from A.
                            if (!Objects.equal(messageId, audioVoiceState.messageId)) {
                                return AudioVoiceState.start();
                            } else {
                                return audioVoiceState;
                            }
                        }
                    })
                    .startWith(AudioVoiceState.start())
                    .distinctUntilChanged();

            this.voicePlaySubject = voicePlaySubject;
            this.seekPlayerToSubject = seekPlayerToSubject;
            this.networkStatusObservable = networkStatusObservable;
        }

        /**
         * Playing flag of this item only, with repeats dropped.
         */
        @Nonnull
        public Observable<Boolean> playingObservable() {
            return audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Boolean>() {
                        @Override
                        public Boolean call(AudioVoiceState audioVoiceState) {
                            return audioVoiceState.playing;
                        }
                    }).distinctUntilChanged();
        }

        @Nonnull
        public Observable<Long> currentTimeInMillisObservable() {
            // Shows elapsed time while playing and the total length otherwise. The stored duration
            // is rounded to whole seconds: 4600 ms becomes 5 s, shown as 5000 ms whenever the
            // current position is 0.
            return audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Long>() {
                        @Override
                        public Long call(AudioVoiceState audioVoiceState) {
                            final long audioTime = Math.round(audio.getDurationInMillis() / 1000.0);
                            long currentDuration = audioVoiceState.currentDurationInSeconds() * 1000L;
                            if(currentDuration == 0) {
                                currentDuration = audioTime * 1000L;
                            }
                            return currentDuration;
                        }
                    });
        }

        @Nonnull
        public Observable<Float> currentSeekbarProgressObservable() {
            // Fraction played, from whole seconds over the duration in milliseconds: 3 s into a
            // 6000 ms note gives 3000 / 6000 = 0.5.
            return audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Float>() {
                        @Override
                        public Float call(AudioVoiceState audioVoiceState) {
                            return audioVoiceState.currentDurationInSeconds()*1000.f / durationInMillis();
                        }
                    });
        }

        @Nonnull
        public Observer<Object> playStateObserver() {
            // Any event starts this note from its remote audio URL through the shared player
            // subject.
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    voicePlaySubject.onNext(new AudioPlayer.AudioData(messageId(),
                            audio.getAudioUrl()));
                }
            });
        }

        @Nonnull
        public Observer<Integer> seekTo() {
            return seekPlayerToSubject;
        }

        /**
         * 0 once the note has a URL, the stored progress while it has none, and 0.5 when no
         * progress was reported either.
         */
        public float progress() {
            if (audio.hasAudioUrl()) {
                return 0;
            } else if (audio.hasProgress()) {
                return audio.getProgress();
            } else {
                return 0.5f;
            }
        }

        /**
         * The progress indicator shows exactly while the note has no URL.
         */
        public boolean progressVisible() {
            return !audio.hasAudioUrl();
        }

        private long durationInMillis() {
            return audio.getDurationInMillis();
        }

        @Nonnull
        public Observable<Boolean> playPauseVisible() {
            // Play/pause shows only with a network and a URL.
            return networkStatusObservable
                    .map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                        @Override
                        public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                            return networkStatus != NetworkObservableProvider.NetworkStatus.NO_NETWORK
                                    && audio.hasAudioUrl();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> noNetworkVisibility() {
            // The offline marker shows when there is no network and the note is not in progress;
            // it starts false before the first network status.
            return networkStatusObservable
                    .map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                        @Override
                        public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                            return networkStatus == NetworkObservableProvider.NetworkStatus.NO_NETWORK
                                    && !progressVisible();
                        }
                    })
                    .startWith(false);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof VoiceItem)) return false;
            if (!super.equals(o)) return false;
            VoiceItem voiceItem = (VoiceItem) o;
            return Objects.equal(audio, voiceItem.audio) &&
                    Objects.equal(audioVoiceStateObservable, voiceItem.audioVoiceStateObservable) &&
                    Objects.equal(voicePlaySubject, voiceItem.voicePlaySubject);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), audio, audioVoiceStateObservable, voicePlaySubject);
        }

        @Override
        public String toString() {
            return "VoiceItem{" +
                    "audio=" + audio +
                    ", audioVoiceStateObservable=" + audioVoiceStateObservable +
                    ", voicePlaySubject=" + voicePlaySubject +
                    '}';
        }
    }

    /**
     * Image message with upload progress and a preloadable URL.
     */
    public static class ImageItem extends BaseChatItem implements AdapterImageWithImagePreload {

        public static final int IMAGE_SIZE = 300;
        @Nonnull
        private final BodyTypes.Image image;

        public ImageItem(@Nonnull final ByteString messageId,
                         @Nonnull final BodyTypes.Image image,
                         @Nonnull final Observer<AdapterClickData> click,
                         @Nonnull final Observer<BaseChatItem> longClick,
                         @Nonnull final Observable<Set<AdapterClickData>> selectedObservable,
                         boolean isReceived,
                         @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                         boolean isGroup,
                         boolean lastMessageFromSameParticipant,
                         long createdAt,
                         boolean useSmallBottomPadding,
                         int textSize, boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAt, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.image = image;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ImageItem)) return false;
            if (!super.equals(o)) return false;
            ImageItem imageItem = (ImageItem) o;
            return Objects.equal(image, imageItem.image);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), image);
        }

        @Override
        public String toString() {
            return "ImageItem{" +
                    "image=" + image +
                    '}';
        }

        /**
         * Progress shows while there is no image URL; isInifinte is true when no numeric progress
         * exists.
         */
        public boolean progressVisible() {
            return !image.hasImageUrl();
        }

        public boolean isInifinte() {
            return !image.hasProgress();
        }

        /**
         * Stored progress, or 0 when none was reported.
         */
        public float floatProgress() {
            return image.hasProgress() ? image.getProgress() : 0;
        }

        /**
         * Null while the image has no URL, in which case imagesToPreload returns an empty list.
         */
        @Nullable
        public String imageUrl() {
            return image.hasImageUrl() ? image.getImageUrl() : null;
        }

        /**
         * Width over height, e.g. 1200 by 800 gives 1.5.
         */
        public float imageProportions() {
            return (float) image.getImageWidth() / (float) image.getImageHeight();
        }

        /**
         * The message id rendered as a string, distinct per message, used as the transition name.
         */
        @Nonnull
        public String transitionName() {
            return ByteUtils.toString(messageId());
        }

        public int getColor() {
            return image.getImageColor();
        }

        @Nonnull
        public ByteString getImageData() {
            return image.getImageData();
        }

        @Nonnull
        @Override
        public List<String> imagesToPreload() {
            final String imageUrl = imageUrl();
            return imageUrl != null ? ImmutableList.of(imageUrl) : ImmutableList.<String>of();
        }

    }

    /**
     * Video message: clicks with a URL play it, clicks without one go to
     * videoNotReadyObservable().
     */
    public static class VideoItem extends BaseChatItem implements AdapterImageWithImagePreload {

        @Nonnull
        private final BodyTypes.Video video;

        public VideoItem(@Nonnull final ByteString messageId,
                         @Nonnull final BodyTypes.Video video,
                         @Nonnull final Observer<AdapterClickData> click,
                         @Nonnull final Observer<BaseChatItem> longClick,
                         @Nonnull final Observable<Set<AdapterClickData>> selectedObservable,
                         boolean isReceived,
                         @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                         boolean isGroup,
                         boolean lastMessageFromSameParticipant,
                         long createdAt,
                         boolean useSmallBottomPadding,
                         int textSize, boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAt, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.video = video;
        }

        @Nonnull
        public String videoUrl() {
            return video.getVideoUrl();
        }

        @Nonnull
        public boolean hasVideoUrl() {
            return video.hasVideoUrl();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof VideoItem)) return false;
            if (!super.equals(o)) return false;
            final VideoItem videoItem = (VideoItem) o;
            return Objects.equal(video, videoItem.video);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), video);
        }

        @Override
        public String toString() {
            return "VideoItem{" +
                    "video=" + video +
                    '}';
        }

        /**
         * Progress shows while the video has no URL; isInifinte is true when no numeric progress
         * exists.
         */
        public boolean progressVisible() {
            return !video.hasVideoUrl();
        }

        public boolean isInifinte() {
            return !video.hasProgress();
        }

        public float floatProgress() {
            return video.hasProgress() ? video.getProgress() : 0;
        }

        @Nonnull
        public String imageUrl() {
            return video.getImageUrl();
        }

        public float imageProportions() {
            return (float) video.getImageWidth() / (float) video.getImageHeight();
        }

        @Nonnull
        public String transitionName() {
            return ByteUtils.toString(messageId());
        }

        public int getColor() {
            return video.getImageColor();
        }

        @Nonnull
        public ByteString getImageData() {
            return video.getImageData();
        }

        @Nonnull
        @Override
        public List<String> imagesToPreload() {
            return ImmutableList.of(imageUrl());
        }

    }

    /**
     * Call record in the chat; the call type sets the voice and video flags of the message dialog.
     */
    public static class CallItem extends BaseChatItem {

        @Nonnull
        private final BodyTypes.Call call;

        public CallItem(@Nonnull final ByteString messageId,
                        @Nonnull final Observer<AdapterClickData> click,
                        @Nonnull final Observer<BaseChatItem> longClick,
                        @Nonnull final Observable<Set<AdapterClickData>> selectedObservable,
                        boolean isReceived,
                        @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                        boolean isGroup,
                        boolean lastMessageFromSameParticipant,
                        long createdAt,
                        @Nonnull final BodyTypes.Call call,
                        boolean useSmallBottomPadding,
                        int textSize,
                        boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAt, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.call = call;
        }

        @Nonnull
        public BodyTypes.Call call() {
            return call;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CallItem)) return false;
            if (!super.equals(o)) return false;
            CallItem callItem = (CallItem) o;
            return Objects.equal(call, callItem.call);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), call);
        }

        @Override
        public String toString() {
            return "CallItem{" +
                    "call=" + call +
                    '}';
        }

    }

    /**
     * Placeholder for bodies the list builder does not recognise; identified only by message id.
     */
    public static class UnsupportedItem implements BaseAdapterItem {

        @Nonnull
        private final ByteString messageId;

        public UnsupportedItem(@Nonnull final ByteString messageId) {
            this.messageId = messageId;
        }

        @Override
        public long adapterId() {
            return messageId.hashCode();
        }

        @Override
        public boolean matches(@Nonnull final BaseAdapterItem baseAdapterItem) {
            return baseAdapterItem instanceof UnsupportedItem
                    && Objects.equal(((UnsupportedItem) baseAdapterItem).messageId, messageId);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            return equals(baseAdapterItem);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UnsupportedItem)) return false;

            UnsupportedItem that = (UnsupportedItem) o;

            return Objects.equal(messageId, that.messageId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(messageId);
        }

        @Override
        @Nonnull
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("messageId", messageId)
                    .toString();
        }

    }

    /**
     * Text message; text() returns the stored body as it is.
     */
    public static class TextItem extends BaseChatItem {

        @Nonnull
        private final BodyTypes.Text text;

        public TextItem(@Nonnull final ByteString messageId,
                        @Nonnull final BodyTypes.Text text,
                        @Nonnull final Observer<AdapterClickData> click,
                        @Nonnull final Observer<BaseChatItem> longClick,
                        @Nonnull final Observable<Set<AdapterClickData>> selectedObservable,
                        boolean isReceived,
                        @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                        boolean isGroup,
                        boolean lastMessageFromSameParticipant,
                        long createdAt,
                        boolean useSmallBottomPadding,
                        int textSize,
                        boolean isLastInGroup) {

            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAt, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.text = text;
        }

        @Nonnull
        public CharSequence text() {
            return text.getBody();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TextItem)) return false;
            if (!super.equals(o)) return false;
            TextItem textItem = (TextItem) o;
            return Objects.equal(text, textItem.text);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), text);
        }

        @Override
        public String toString() {
            return "TextItem{" +
                    "text=" + text +
                    '}';
        }

    }

    /**
     * Shared location, stored with the map key used for its preview image.
     */
    public static class LocationItem extends BaseChatItem {

        @Nonnull
        private final BodyTypes.Location location;
        @Nonnull
        private final String googleMapsKey;

        public LocationItem(@Nonnull final ByteString messageId,
                            @Nonnull final BodyTypes.Location location,
                            @Nonnull final Observer<AdapterClickData> click,
                            @Nonnull final Observer<BaseChatItem> longClick,
                            @Nonnull final Observable<Set<AdapterClickData>> selectedObservable, boolean isReceived, @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                            boolean isGroup,
                            boolean lastMessageFromSameParticipant,
                            @Nonnull final String googleMapsKey,
                            long createdAt,
                            boolean useSmallBottomPadding,
                            int textSize,
                            boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAt, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.location = location;
            this.googleMapsKey = googleMapsKey;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LocationItem)) return false;
            if (!super.equals(o)) return false;
            LocationItem that = (LocationItem) o;
            return Objects.equal(location, that.location) &&
                    Objects.equal(googleMapsKey, that.googleMapsKey);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), location, googleMapsKey);
        }

        @Override
        public String toString() {
            return "LocationItem{" +
                    "location=" + location +
                    ", googleMapsKey=" + googleMapsKey +
                    '}';
        }

        @Nonnull
        public String mapUrl() {
            // Static map request centered on the location with a blue marker at the same point;
            // coordinates use six decimals with Locale.US, so the decimal separator is always a
            // dot.
            return String.format(Locale.US, "https://maps.googleapis.com/maps/api/staticmap?center=%.6f,%.6f&zoom=15&size=400x300&scale=2&key=%s&sensor=true" +
                            "&markers=color:blue|%.6f,%.6f",
                    location.getLatitude(),
                    location.getLongitude(),
                    googleMapsKey,
                    location.getLatitude(),
                    location.getLongitude());
        }

        public float mapProportions() {
            // Matches the 400x300 size requested in mapUrl: 400 / 300 is about 1.333.
            return 4.0f/3.0f;
        }

    }

    /**
     * Download bookkeeping supplied by the view layer: clicks go to updateDownloadFileObserver(),
     * items read the status per URL, and opening needs the id from getDownloadedIdFromUrl, which
     * is null until a download exists.
     */
    public interface DownloadFileHelper {
        @Nonnull
        Observer<SaveFileData> updateDownloadFileObserver();

        @Nonnull
        Observable<FileDownloadStatus> downloadStatusObservable(@Nonnull String url);

        Long getDownloadedIdFromUrl(@Nonnull String url);

        /**
         * Resolves a file URL to the local URI of its download; AudioItem treats a null URI as a
         * duration of 0.
         */
        @Nonnull
        Observable<String> getDownloadedUriFromId(@Nonnull String fileUrl);

        enum FileDownloadStatus {
            NOT_DOWNLOADED,
            DOWNLOADING,
            DOWNLOADED
        }

    }

    /**
     * Snapshot of the record-button gesture: the action plus where the finger went down and where
     * it is now.
     */
    public static class RecordState {

        /**
         * Minimum press length for a recording to be kept: 2 s, i.e. 2000 ms.
         */
        private static final long MIN_RECORDING_LIMIT_IN_MILIS = TimeUnit.MILLISECONDS
                .convert(2, TimeUnit.SECONDS);

        enum Action {
            NONE, START_RECORDING, STOP_RECORODING, CANCEL_RECORDING
        }

        @Nonnull
        private final Action action;
        private final float startX;
        private final float currentX;

        public RecordState(@Nonnull Action action, float startX, float currentX) {
            this.action = action;
            this.startX = startX;
            this.currentX = currentX;
        }

        @Nonnull
        public static RecordState empty() {
            return new RecordState(Action.NONE, 0.0f, 0.0f);
        }

        @Nonnull
        public RecordState mutateMove(float x) {
            // A move keeps the down position, updates the current one and carries action NONE.
            return new RecordState(Action.NONE, startX, x);
        }

        @Nonnull
        public RecordState mutateDown(float x) {
            // Down starts recording and anchors both positions at x, so move() is 0.
            return new RecordState(Action.START_RECORDING, x, x);
        }

        @Nonnull
        public RecordState mutateCancel() {
            return new RecordState(Action.CANCEL_RECORDING, 0.0f, 0.0f);
        }

        // Recording is cancelled when it was too short or the finger moved more than half the view width
        @Nonnull
        public RecordState mutateUp(long downEventTime, long eventTime, int screenWidth) {
            // Example: a press of 1500 ms is under 2000 and cancels; 3000 ms on a 1080 px wide
            // screen with a 600 px slide also cancels, since 600 > 540; 3000 ms with a 200 px
            // slide stops and keeps the file.
            final boolean tooShort = eventTime - downEventTime < MIN_RECORDING_LIMIT_IN_MILIS;
            final boolean canceled = Math.abs(startX - currentX) > (screenWidth / 2.0f);
            boolean cancel = canceled || tooShort;
            return new RecordState(cancel ? Action.CANCEL_RECORDING
                    : Action.STOP_RECORODING, 0.0f, 0.0f);
        }

        @Nonnull
        public Action action() {
            return action;
        }

        @Nonnull
        public float move() {
            return currentX - startX;
        }
    }

    /**
     * State of the recorder state machine: whether recording runs and, only right after a stop,
     * the recorded file.
     */
    static class AudioState {
        @Nullable
        private final FileResult file;
        private final boolean recording;

        public AudioState(boolean recording, @Nullable FileResult file) {
            this.recording = recording;
            this.file = file;
        }
        public boolean isRecording() {
            return recording;
        }

        @Nullable public FileResult file() {
            return file;
        }
    }

    /**
     * Base for attachment messages: mime type, size, name, upload progress and download status.
     */
    public static abstract class AbstractFileItem extends BaseChatItem {

        @Nonnull
        protected final BodyTypes.Attachment attachment;
        @Nonnull
        private final Observable<DownloadFileHelper.FileDownloadStatus> downloadedObservable;

        public AbstractFileItem(@Nonnull ByteString messageId,
                                @Nonnull BodyTypes.Attachment attachment,
                                @Nonnull Observer<AdapterClickData> click,
                                @Nonnull Observer<BaseChatItem> longClick,
                                @Nonnull Observable<Set<AdapterClickData>> selectedObservable,
                                @Nonnull Observable<DownloadFileHelper.FileDownloadStatus> downloadedObservable,
                                boolean isReceived,
                                @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                                boolean isGroup,
                                boolean lastMessageFromSameParticipant,
                                long createdAtMillis,
                                boolean useSmallBottomPadding,
                                int textSize, boolean isLastInGroup) {

            super(messageId, click, longClick, selectedObservable,
                    isReceived, usersAndContactDao, isGroup,
                    lastMessageFromSameParticipant, createdAtMillis,
                    useSmallBottomPadding, textSize, isLastInGroup);
            this.attachment = attachment;
            this.downloadedObservable = downloadedObservable;
        }

        @Nonnull
        public String mimeType() {
            return attachment.getMimeType();
        }

        @Nonnull
        public String fileSize() {
            // Human-readable size from ByteSizeFormatter in the default locale, or an empty string
            // when the size is unknown.
            return attachment.hasFileSize()
                    ? ByteSizeFormatter.humanReadableByteCount(Locale.getDefault(),
                    attachment.getFileSize(), true)
                    : "";
        }

        @Nullable
        public String fileName() {
            return attachment.hasFileName() ? attachment.getFileName() : null;
        }

        public boolean fileSizeVisible() {
            return attachment.hasFileSize();
        }

        /**
         * 0 once the file has a URL, the stored progress before that, 0.5 when none was reported.
         */
        public float progress() {
            return attachment.hasFileUrl()
                    ? 0f
                    : attachment.hasProgress() ? attachment.getProgress() : .5f;
        }

        public boolean progressVisible() {
            return !attachment.hasFileUrl();
        }

        @Nonnull public Observable<DownloadFileHelper.FileDownloadStatus> downloadStatusObservable() {
            return downloadedObservable;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AbstractFileItem)) return false;
            if (!super.equals(o)) return false;
            AbstractFileItem that = (AbstractFileItem) o;
            // Equality adds only the attachment to the base fields; the download status stream is
            // left out.
            return attachment.equals(that.attachment);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), attachment);
        }
    }

    /**
     * Non-audio attachment; clicks with a URL reach the download helper and open the file once
     * downloaded.
     */
    public static class FileItem extends AbstractFileItem {

        public FileItem(@Nonnull ByteString messageId,
                        @Nonnull BodyTypes.Attachment attachment,
                        @Nonnull Observer<AdapterClickData> click,
                        @Nonnull Observer<BaseChatItem> longClick,
                        @Nonnull Observable<Set<AdapterClickData>> selectedObservable,
                        @Nonnull Observable<DownloadFileHelper.FileDownloadStatus> downloadedObservable,
                        boolean isReceived,
                        @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                        boolean isGroup,
                        boolean lastMessageFromSameParticipant,
                        long createdAtMillis,
                        boolean useSmallBottomPadding,
                        int textSize, boolean isLastInGroup) {
            super(messageId, attachment, click,
                    longClick, selectedObservable,
                    downloadedObservable,
                    isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAtMillis,
                    useSmallBottomPadding,
                    textSize, isLastInGroup);
        }
    }

    /**
     * Audio attachment played from its downloaded file: the player receives a local URI and the
     * duration is read from that file.
     */
    public static class AudioItem extends ChatPresenter.AbstractFileItem {
        @Nonnull
        private final BodyTypes.Attachment attachment;
        @Nonnull
        private final DownloadFileHelper downloadFileHelper;
        @Nonnull
        private final Observable<AudioVoiceState> audioVoiceStateObservable;
        @Nonnull
        private final PublishSubject<ChatPresenter.AudioPlayer.AudioData> voicePlaySubject;
        @Nonnull
        private final Observer<Integer> seekPlayerToSubject;
        @Nonnull
        private final Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable;
        @Nonnull
        private final Observable<Integer> durationObservable;

        public AudioItem(@Nonnull ByteString messageId,
                         @Nonnull Observer<AdapterClickData> click,
                         @Nonnull Observer<BaseChatItem> longClick,
                         @Nonnull Observable<Set<AdapterClickData>> selectedObservable,
                         boolean isReceived,
                         @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                         boolean isGroup,
                         boolean lastMessageFromSameParticipant,
                         long createdAtMillis,
                         boolean useSmallBottomPadding,
                         int textSize, boolean isLastInGroup,
                         @Nonnull BodyTypes.Attachment attachment,
                         @Nonnull Observable<DownloadFileHelper.FileDownloadStatus> downloadedObservable,
                         @Nonnull Observable<AudioVoiceState> audioVoiceStateObservable,
                         @Nonnull PublishSubject<ChatPresenter.AudioPlayer.AudioData> voicePlaySubject,
                         @Nonnull Observer<Integer> seekPlayerToSubject,
                         @Nonnull Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable,
                         @Nonnull DownloadFileHelper downloadFileHelper,
                         @Nonnull FileUploadTaskManager.AudioManager audioManager) {
            super(messageId, attachment, click,
                    longClick, selectedObservable, downloadedObservable,
                    isReceived, usersAndContactDao, isGroup, lastMessageFromSameParticipant,
                    createdAtMillis, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.attachment = attachment;
            this.downloadFileHelper = downloadFileHelper;
            // States of other messages are shown as the initial state
            this.audioVoiceStateObservable = audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, ChatPresenter.AudioVoiceState>() {
                        @Override
                        public ChatPresenter.AudioVoiceState call(AudioVoiceState audioVoiceState) {
                            return Objects.equal(messageId, audioVoiceState.messageId)
                                    ? audioVoiceState
                                    : AudioVoiceState.start();
                        }
                    })
                    .startWith(AudioVoiceState.start())
                    .distinctUntilChanged();
            this.voicePlaySubject = voicePlaySubject;
            this.seekPlayerToSubject = seekPlayerToSubject;
            this.networkStatusObservable = networkStatusObservable;
            // Duration comes from the downloaded file through the audio manager, 0 while no
            // downloaded URI exists; repeated values are dropped.
            this.durationObservable = downloadFileHelper
                    .getDownloadedUriFromId(attachment.getFileUrl())
                    .flatMap(uri -> uri != null
                            ? audioManager.audioDurationObservable(uri)
                            : Observable.just(0))
                    .distinctUntilChanged();
        }

        @Nonnull
        public Observable<Long> currentTimeInMillisObservable() {
            // Elapsed time only: 7 seconds played gives 7000.
            return audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Long>() {
                        @Override
                        public Long call(AudioVoiceState audioVoiceState) {
                            return audioVoiceState.currentDurationInSeconds() * 1000L;
                        }
                    });
        }

        @Nonnull
        public Observable<Integer> durationObservable() {
            return durationObservable;
        }

        @Nonnull
        public Observable<Float> currentSeekbarProgressObservable() {
            // Position over the latest duration, read at each state change; nothing is emitted
            // until the duration has emitted once. Example: 2 s with a duration of 8000 gives 2000
            // / 8000 = 0.25.
            return audioVoiceStateObservable
                    .withLatestFrom(durationObservable,
                            Functions2.<AudioVoiceState, Integer>bothParams())
                    .map(new Func1<BothParams<AudioVoiceState, Integer>, Float>() {
                        @Override
                        public Float call(BothParams<AudioVoiceState, Integer> bothParams) {
                            return 1000f * bothParams.param1().currentDurationInSeconds()
                                    / bothParams.param2();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> playPauseVisible() {
            return networkStatusObservable
                    .map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                        @Override
                        public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                            return networkStatus != NetworkObservableProvider.NetworkStatus.NO_NETWORK
                                    && attachment.hasFileUrl();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> noNetworkVisibility() {
            return networkStatusObservable
                    .map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                        @Override
                        public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                            return networkStatus == NetworkObservableProvider.NetworkStatus.NO_NETWORK
                                    && !progressVisible();
                        }
                    })
                    .startWith(false);
        }

        @Nonnull
        public Observable<Boolean> playingObservable() {
            return audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Boolean>() {
                        @Override
                        public Boolean call(AudioVoiceState audioVoiceState) {
                            return audioVoiceState.playing;
                        }
                    })
                    .distinctUntilChanged();
        }

        @Nonnull
        public Observer<String> playStateObserver() {
            // The view passes the downloaded URI, so playback uses the local file rather than the
            // remote URL.
            return Observers.create(new Action1<String>() {
                @Override
                public void call(String uri) {
                    voicePlaySubject.onNext(new ChatPresenter.AudioPlayer.AudioData(messageId(), uri));
                }
            });
        }

        @Nonnull
        public Observable<String> downloadedUriObservable() {
            return downloadFileHelper.getDownloadedUriFromId(attachment.getFileUrl());
        }

        @Nonnull
        public Observer<Integer> seekTo() {
            return seekPlayerToSubject;
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AudioItem)) return false;
            if (!super.equals(o)) return false;

            AudioItem audioItem = (AudioItem) o;

            if (!Objects.equal(attachment, audioItem.attachment)) return false;
            if (!Objects.equal(audioVoiceStateObservable, audioItem.audioVoiceStateObservable))
                return false;
            if (!Objects.equal(voicePlaySubject, audioItem.voicePlaySubject)) return false;
            if (!Objects.equal(seekPlayerToSubject, audioItem.seekPlayerToSubject)) return false;
            if (!Objects
                    .equal(networkStatusObservable, audioItem.networkStatusObservable))
                return false;
            if (!Objects.equal(durationObservable, audioItem.durationObservable))
                return false;
            if (!Objects.equal(downloadFileHelper, audioItem.downloadFileHelper)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(
                    super.hashCode(),
                    attachment,
                    audioVoiceStateObservable,
                    voicePlaySubject,
                    seekPlayerToSubject,
                    networkStatusObservable,
                    durationObservable,
                    downloadFileHelper);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("attachment", attachment)
                    .add("audioVoiceStateObservable", audioVoiceStateObservable)
                    .add("voicePlaySubject", voicePlaySubject)
                    .add("seekPlayerToSubject", seekPlayerToSubject)
                    .add("networkStatusObservable", networkStatusObservable)
                    .add("durationObservable", durationObservable)
                    .add("downloadFileHelper", downloadFileHelper)
                    .toString();
        }
    }

    /**
     * Group membership event shown as a line of text; an inner class because it uses the
     * presenter's ChatResourceProvider.
     */
    public class GroupEventItem implements BaseAdapterItem {
        @Nonnull
        private final ByteString messageId;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao actor;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao targetUser;
        @Nonnull
        private final BodyTypes.GroupEvent.Type type;

        public GroupEventItem(
                @Nonnull ByteString messageId,
                @Nonnull UsersAndContactsDao.UsersAndContactDao actor,
                @Nonnull UsersAndContactsDao.UsersAndContactDao targetUser,
                @Nonnull BodyTypes.GroupEvent.Type type) {
            this.messageId = messageId;
            this.actor = actor;
            this.targetUser = targetUser;
            this.type = type;
        }

        @Nonnull
        public Observable<CharSequence> messageObservable() {
            // Combines the actor and target names, so any name change re-renders the text. Created
            // and left events use only the target's name, added and removed use both, and an
            // unknown type ends the stream with a RuntimeException.
            return Observable.combineLatest(actorName(), targetUserName(),
                    Functions2.<CharSequence, CharSequence>bothParams())
                    .map(new Func1<BothParams<CharSequence,CharSequence>, CharSequence>() {
                        @Override
                        public CharSequence call(BothParams<CharSequence,CharSequence> targetUserAndActorName) {
                            final CharSequence actorName = targetUserAndActorName.param1();
                            final CharSequence targetUserName = targetUserAndActorName.param2();
                            final CharSequence message;
                            switch (type) {
                                case CHAT_CREATED_ACTION:
                                    message = chatResourceProvider.provideGroupEventChatCreated(targetUserName);
                                    break;
                                case USER_LEFT_ACTION:
                                    message = chatResourceProvider.provideGroupEventUserLeft(targetUserName);
                                    break;
                                case USER_ADDED_ACTION:
                                    message = chatResourceProvider.provideGroupEventUserAdded(targetUserName, actorName);
                                    break;
                                case USER_REMOVED_ACTION:
                                    message = chatResourceProvider.provideGroupEventUserRemoved(targetUserName, actorName);
                                    break;
                                default:
                                    throw new RuntimeException("Unknown type: " + type);
                            }
                            return message;
                        }
                    });
        }

        @Nonnull
        private Observable<String> actorName() {
            return actor.userNameObservable();
        }
        @Nonnull
        private Observable<String> targetUserName() {
            return targetUser.userNameObservable();
        }

        @Override
        public long adapterId() {
            return messageId.hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof GroupEventItem
                    && Objects.equal(this.messageId, ((GroupEventItem) item).messageId);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GroupEventItem)) return false;

            GroupEventItem that = (GroupEventItem) o;

            if (!Objects.equal(messageId, that.messageId)) return false;
            if (!Objects.equal(actor, that.actor)) return false;
            if (!Objects.equal(targetUser, that.targetUser)) return false;
            if (type != that.type) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(messageId, actor, targetUser, type, chatResourceProvider);
        }

        @Override
        public String toString() {
            return "GroupEventItem{" +
                    "messageId=" + messageId +
                    ", actor=" + actor +
                    ", targetUser=" + targetUser +
                    ", type=" + type +
                    ", chatResourceProvider=" + ChatPresenter.this.chatResourceProvider +
                    '}';
        }
    }

    /**
     * Time divider carrying the timestamp of the newer message of a gap, or of the oldest message
     * at the end of the list.
     */
    public static class BucketItem implements BaseAdapterItem {
        private final long bucketStartTimestampMillis;

        public BucketItem(long bucketStartTimestampMillis) {
            this.bucketStartTimestampMillis = bucketStartTimestampMillis;
        }

        public long bucketStartTimestampMillis() {
            return bucketStartTimestampMillis;
        }

        @Override
        public long adapterId() {
            return bucketStartTimestampMillis;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem other) {
            return other instanceof BucketItem
                    && Objects.equal(this.bucketStartTimestampMillis, ((BucketItem) other).bucketStartTimestampMillis);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem other) {
            return equals(other);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BucketItem)) return false;

            BucketItem that = (BucketItem) o;

            return bucketStartTimestampMillis == that.bucketStartTimestampMillis;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(bucketStartTimestampMillis);
        }

        @Override
        public String toString() {
            return "BucketItem{" +
                    "bucketStartTimestampMillis=" + bucketStartTimestampMillis +
                    '}';
        }
    }

    /**
     * Status label for own or received messages; equality and matching use only the status, not
     * time or flags.
     */
    public static class StatusItem extends BaseStatusItem {
        @Nonnull
        private final Status status;

        public StatusItem(@Nonnull Status status,
                          @Nonnegative long statusTimestampMillis,
                          boolean received, boolean group) {
            super(statusTimestampMillis, received, group);
            this.status = status;
        }

        @Nonnull
        public Status status() {
            return status;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem other) {
            return other instanceof StatusItem &&
                    this.status == ((StatusItem) other).status;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem other) {
            return equals(other);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof StatusItem)) return false;

            StatusItem that = (StatusItem) o;

            return status == that.status;

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(status);
        }

        @Override
        public String toString() {
            return "StatusItem{" +
                    "status=" + status +
                    '}';
        }

    }

    /**
     * Status item exposing a list of avatar holders; the identity of that observable decides
     * matching and equality.
     */
    public static class SeenGroupStatusItem extends BaseStatusItem {

        @Nonnull
        private final Observable<List<BaseAdapterItem>> usersAvatarDataObservable;

        public SeenGroupStatusItem(@Nonnull Observable<List<BaseAdapterItem>> usersAvatarDataObservable,
                                   @Nonnegative long statusTimestampMillis,
                                   boolean received, boolean group) {
            super(statusTimestampMillis, received, group);
            this.usersAvatarDataObservable = usersAvatarDataObservable;
        }

        @Nonnull
        public Observable<List<BaseAdapterItem>> usersAvatarDataObservable() {
            return usersAvatarDataObservable;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem other) {
            return other instanceof SeenGroupStatusItem
                    && Objects.equal(this.usersAvatarDataObservable,
                    ((SeenGroupStatusItem) other).usersAvatarDataObservable);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem other) {
            return equals(other);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SeenGroupStatusItem)) return false;

            SeenGroupStatusItem that = (SeenGroupStatusItem) o;

            return Objects.equal(usersAvatarDataObservable, that.usersAvatarDataObservable);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(usersAvatarDataObservable);
        }

        @Override
        public String toString() {
            return "SeenGroupStatusItem{" +
                    "usersAvatarDataObservable=" + usersAvatarDataObservable +
                    '}';
        }

        /**
         * Avatar entry for one user; its adapter id is the DAO's hash code.
         */
        public static class AdapterAvatarDataHolder implements BaseAdapterItem {
            @Nonnull
            private final UsersAndContactsDao.UsersAndContactDao usersAndContactDao;

            public AdapterAvatarDataHolder(@Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao) {
                this.usersAndContactDao = usersAndContactDao;
            }

            @Nonnull
            public Observable<UserAvatarHolder> avatarObservable() {
                return usersAndContactDao.userOrContactAvatar();
            }

            @Override
            public long adapterId() {
                return usersAndContactDao.hashCode();
            }

            @Override
            public boolean matches(@Nonnull BaseAdapterItem other) {
                return other instanceof AdapterAvatarDataHolder
                        && Objects.equal(usersAndContactDao,
                        ((AdapterAvatarDataHolder) other).usersAndContactDao);
            }

            @Override
            public boolean same(@Nonnull BaseAdapterItem other) {
                return equals(other);
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof AdapterAvatarDataHolder)) return false;

                AdapterAvatarDataHolder that = (AdapterAvatarDataHolder) o;

                return Objects.equal(usersAndContactDao, that.usersAndContactDao);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(usersAndContactDao);
            }

            @Override
            public String toString() {
                return "AdapterAvatarDataHolder{" +
                        "usersAndContactDao=" + usersAndContactDao +
                        '}';
            }
        }
    }


    /**
     * Common base for status labels; the adapter id is the status timestamp, the creation time of
     * the message the label belongs to.
     */
    public static abstract class BaseStatusItem implements BaseAdapterItem {
        @Nonnegative
        private final long statusTimestampMillis;
        private final boolean received;
        private final boolean group;

        public BaseStatusItem(@Nonnegative long statusTimestampMillis, boolean received, boolean group) {
            this.statusTimestampMillis = statusTimestampMillis;
            this.received = received;
            this.group = group;
        }

        @Nonnegative
        public long statusTimestampMillis() {
            return statusTimestampMillis;
        }

        public boolean received() {
            return received;
        }

        public boolean group() {
            return group;
        }

        @Override
        public long adapterId() {
            return statusTimestampMillis;
        }

        /**
         * UNKNOWN is the list builder's starting value and never becomes a label there; the others
         * follow the outgoing sequence SENDING, SENT, DELIVERED, READ, plus RECEIVED for incoming
         * messages.
         */
        public enum Status {
            UNKNOWN,
            RECEIVED,
            SENDING,
            SENT,
            DELIVERED,
            READ
        }
    }

    /**
     * Shared super-user profile; it loads that user through its own DAO and shows progress, error
     * or data.
     */
    public static class SuperUserProfileItem extends BaseChatItem {
        @Nonnull
        private final String superUserId;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao superUsersAndContactsDao;

        public SuperUserProfileItem(@Nonnull ByteString messageId,
                           @Nonnull Observer<AdapterClickData> click,
                           @Nonnull Observer<BaseChatItem> longClick,
                           @Nonnull Observable<Set<AdapterClickData>> selectedObservable, boolean isReceived,
                           @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                           boolean isGroup, boolean lastMessageFromSameParticipant,
                           @Nonnull String superUserId,
                           @Nonnull UsersAndContactsDao.UsersAndContactDao superUsersAndContactsDao,
                           long createdAtMillis,
                           boolean useSmallBottomPadding, int textSize, boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable,
                    isReceived, usersAndContactDao, isGroup, lastMessageFromSameParticipant,
                    createdAtMillis, useSmallBottomPadding, textSize, isLastInGroup);
            this.superUserId = superUserId;
            this.superUsersAndContactsDao = Preconditions.checkNotNull(superUsersAndContactsDao);
        }

        /**
         * Only successful loads of users that carry super-user data; everything else emits
         * nothing.
         */
        protected Observable<SuperUser> superUserObservable() {
            return superUsersAndContactsDao.userOrContact()
                    .compose(ResponseOrError.<User>onlySuccess())
                    .map(new Func1<User, SuperUser>() {
                        @Override
                        public SuperUser call(User user) {
                            return user.superUser();
                        }
                    }).filter(Functions1.<SuperUser>isNotNull());
        }

        @Nonnull
        public Observable<Boolean> errorVisibilityObservable() {
            // True once the combined errors report a throwable; starts false.
            return ResponseOrError.combineErrorsObservable(ImmutableList.of(
                    ResponseOrError.transform(superUsersAndContactsDao.userOrContact())))
                    .map(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            return throwable != null;
                        }
                    }).startWith(false);
        }

        @Nonnull
        public Observable<Boolean> progressVisibilityObservable() {
            // True until the user lookup first emits anything, success or error, then false.
            return superUsersAndContactsDao.userOrContact()
                    .first()
                    .map(Functions1.<Boolean>returnFalse())
                    .startWith(true);
        }

        @Nonnull
        public Observable<Boolean> dataVisibilityObservable() {
            // Data shows when loading has finished without an error.
            return Observable.combineLatest(progressVisibilityObservable(),
                    errorVisibilityObservable(),
                    new Func2<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean isProgress, Boolean isError) {
                            return !isProgress && !isError;
                        }
                    });
        }

        @Nonnull
        public Observable<UserAvatarHolder> superUserAvatarObservable() {
            return superUsersAndContactsDao.userOrContactAvatar();
        }

        @Nonnull
        public Observable<String> superUserNameObservable() {
            return superUserObservable().map(new Func1<SuperUser, String>() {
                @Override
                public String call(SuperUser data) {
                    return data.name();
                }
            });
        }

        @Nonnull
        public Observable<String> superUserDescriptionObservable() {
            return superUserObservable().map(new Func1<SuperUser, String>() {
                @Override
                public String call(SuperUser data) {
                    return data.accountType();
                }
            });
        }

        @Nonnull
        public Observable<Integer> superUserFollowersCount() {
            return superUserObservable().map(new Func1<SuperUser, Integer>() {
                @Override
                public Integer call(SuperUser data) {
                    return data.followersCount();
                }
            });
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SuperUserProfileItem)) return false;
            if (!super.equals(o)) return false;

            SuperUserProfileItem that = (SuperUserProfileItem) o;

            return Objects.equal(this.superUsersAndContactsDao, that.superUsersAndContactsDao) &&
                    Objects.equal(this.superUserId, that.superUserId);

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), superUserId, superUsersAndContactsDao);
        }
    }

    /**
     * Shared timeline post; every view stream derives from the same feed-entry response, and it is
     * an inner class because the avatar needs the presenter's user DAOs.
     */
    public class TimelinePostItem extends BaseChatItem {

        @Nonnull
        private final Observable<ResponseOrError<FeedEntry>> feedEntryObservable;

        public TimelinePostItem(@Nonnull ByteString messageId,
                                @Nonnull Observer<AdapterClickData> click,
                                @Nonnull Observer<BaseChatItem> longClick,
                                @Nonnull Observable<Set<AdapterClickData>> selectedObservable, boolean isReceived,
                                @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao, boolean isGroup,
                                boolean lastMessageFromSameParticipant,
                                @Nonnull Observable<ResponseOrError<FeedEntry>> feedEntryObservable,
                                long createdAtMillis,
                                boolean useSmallBottomPadding, int textSize, boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable,
                    isReceived, usersAndContactDao, isGroup, lastMessageFromSameParticipant,
                    createdAtMillis, useSmallBottomPadding, textSize, isLastInGroup);
            this.feedEntryObservable = Preconditions.checkNotNull(feedEntryObservable);
        }

        @Nonnull
        public Observable<Boolean> isSuperUserObservable() {
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, Boolean>() {
                        @Override
                        public Boolean call(FeedEntry data) {
                            return data.owner().isSuperUser();
                        }
                    });
        }

        @Nonnull
        public Observable<String> bodyObservable() {
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, String>() {
                        @Override
                        public String call(FeedEntry data) {
                            return data.body();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> videoObservable() {
            // A post counts as video when its verb is video and it has at least one attachment.
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, Boolean>() {
                        @Override
                        public Boolean call(FeedEntry data) {
                            return "video".equals(data.verb()) && data.attachments().size() > 0;
                        }
                    });
        }

        @Nonnull
        public Observable<Integer> attachmentsCountObservable() {
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, Integer>() {
                        @Override
                        public Integer call(FeedEntry data) {
                            return data.attachments().size();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> attachmentVisibilityObservable() {
            return attachmentsCountObservable()
                    .map(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer data) {
                            return data > 0;
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> bodyPaddingObservable() {
            return attachmentVisibilityObservable();
        }

        @Nonnull
        public Observable<Boolean> attachmentAdditionalDataVisibilityObservable() {
            // Extra attachment info shows when there are two or more attachments.
            return attachmentsCountObservable()
                    .map(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer data) {
                            return data > 1;
                        }
                    });
        }

        @Nonnull
        public Observable<String> attachmentObservable() {
            // Video posts show their thumbnail attachment, or null without one; other posts show
            // the first attachment URL, or null when there is none.
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, String>() {
                        @Override
                        public String call(FeedEntry data) {
                            String attachment = data.attachments().isEmpty() ? null :
                                    data.attachments().get(0).url();
                            boolean isVideo = "video".equals(data.verb());
                            return isVideo ? getVideoThumbAttachmentIfPresent(data) : attachment;
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> dataVisibilityObservable() {
            return Observable.combineLatest(progressVisibilityObservable(),
                    errorVisibilityObservable(),
                    new Func2<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean isProgress, Boolean isError) {
                            return !isProgress && !isError;
                        }
                    });
        }

        @Nullable
        private String getVideoThumbAttachmentIfPresent(@Nonnull FeedEntry data) {
            String attachment = null;
            for (Attachment x : data.attachments()) {
                if ("thumbnail".equals(x.type())) {
                    attachment = x.url();
                    break;
                }
            }
            return attachment;
        }

        @Nonnull
        public Observable<String> nameObservable() {
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry>onlySuccess())
                    .map(new Func1<FeedEntry, String>() {
                        @Override
                        public String call(FeedEntry data) {
                            return data.owner().name();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> errorVisibilityObservable() {
            return ResponseOrError.combineErrorsObservable(ImmutableList.of(
                    ResponseOrError.transform(feedEntryObservable)))
                    .map(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            return throwable != null;
                        }
                    }).startWith(false);
        }

        @Nonnull
        public Observable<Boolean> progressVisibilityObservable() {
            // Loading until the first response, then false.
            return feedEntryObservable
                    .first()
                    .map(Functions1.<Boolean>returnFalse())
                    .startWith(true);
        }

        @Nonnull
        public Observable<UserAvatarHolder> avatarObservable() {
            // Avatar of the post owner; switchMap follows the owner of the latest entry and
            // failures are dropped.
            return feedEntryObservable
                    .compose(ResponseOrError.<FeedEntry, UserAvatarHolder>switchMap(new Func1<FeedEntry, Observable<ResponseOrError<UserAvatarHolder>>>() {
                        @Override
                        public Observable<ResponseOrError<UserAvatarHolder>> call(FeedEntry data) {
                            return usersAndContactsDao.forUser(data.owner().id())
                                    .userOrContactAvatar()
                                    .map(new Func1<UserAvatarHolder, ResponseOrError<UserAvatarHolder>>() {
                                        @Override
                                        public ResponseOrError<UserAvatarHolder> call(UserAvatarHolder data) {
                                            return ResponseOrError.fromData(data);
                                        }
                                    });
                        }
                    }))
                    .compose(ResponseOrError.<UserAvatarHolder>onlySuccess());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TimelinePostItem)) return false;
            if (!super.equals(o)) return false;

            TimelinePostItem that = (TimelinePostItem) o;

            return Objects.equal(this.feedEntryObservable, that.feedEntryObservable);

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), feedEntryObservable);
        }

        @Override
        public String toString() {
            return "TimelinePostItem{" +
                    "feedEntryObservable=" + feedEntryObservable +
                    '}';
        }
    }

    /**
     * Recorder driven by the audioTask state machine: startRecording may throw IOException,
     * stopRecordingAndGetFile returns the file and cancelRecording discards it.
     */
    public interface AudioRecorder {
        void startRecording() throws IOException;

        @Nonnull
        FileResult stopRecordingAndGetFile();

        void cancelRecording();
    }

    /**
     * Base for message items: identity is the message id, plus the click, selection and avatar
     * logic shared by every kind.
     */
    public static abstract class BaseChatItem implements BaseAdapterItem {

        public enum Visibility {
            VISIBLE,
            INVISIBLE,
            GONE
        }

        @Nonnull
        private final Observer<AdapterClickData> click;
        @Nonnull
        private final Observer<BaseChatItem> longClick;
        @Nonnull
        private final Observable<Set<AdapterClickData>> selectedObservable;
        @Nonnull
        private final ByteString messageId;
        private final boolean isReceived;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao usersAndContactDao;
        private final boolean isGroup;
        private boolean lastMessageFromSameParticipant;
        private final long createdAtMillis;
        private final boolean useSmallBottomPadding;
        private final int textSize;
        private final boolean isLastInGroup;

        public BaseChatItem(@Nonnull ByteString messageId,
                            @Nonnull Observer<AdapterClickData> click,
                            @Nonnull Observer<BaseChatItem> longClick,
                            @Nonnull Observable<Set<AdapterClickData>> selectedObservable,
                            boolean isReceived, @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                            boolean isGroup,
                            boolean lastMessageFromSameParticipant,
                            long createdAtMillis,
                            boolean useSmallBottomPadding,
                            int textSize, boolean isLastInGroup) {
            this.messageId = messageId;
            this.click = click;
            this.longClick = longClick;
            this.selectedObservable = selectedObservable;
            this.isReceived = isReceived;
            this.usersAndContactDao = usersAndContactDao;
            this.isGroup = isGroup;
            this.lastMessageFromSameParticipant = lastMessageFromSameParticipant;
            this.createdAtMillis = createdAtMillis;
            this.useSmallBottomPadding = useSmallBottomPadding;
            this.textSize = textSize;
            this.isLastInGroup = isLastInGroup;
        }

        public boolean lastInGroup() {
            return isLastInGroup;
        }

        @Nonnull
        public ByteString messageId() {
            return messageId;
        }

        /**
         * True while any selected entry has this message id; the whole set is rescanned on each
         * change.
         */
        @Nonnull
        public Observable<Boolean> selectedObservable() {
            return selectedObservable
                    .map(new Func1<Set<AdapterClickData>, Boolean>() {
                        @Override
                        public Boolean call(Set<AdapterClickData> selectedAdapterItems) {
                            return Collections2.filter(selectedAdapterItems, new Predicate<AdapterClickData>() {
                                @Override
                                public boolean apply(@Nullable AdapterClickData input) {
                                    return Objects.equal(input.baseAdapterItem.messageId, messageId);
                                }
                            }).size() > 0;
                        }
                    })
                    .distinctUntilChanged();
        }

        public boolean received() {
            return isReceived;
        }

        public long createdAtMillis() {
            return createdAtMillis;
        }

        @Override
        public long adapterId() {
            return messageId.hashCode();
        }

        /**
         * Same class and message id: a rebuilt item for the same message matches even if other
         * fields differ, while same() requires full equality.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item.getClass() == this.getClass() &&
                    Objects.equal(((BaseChatItem) item).messageId, messageId);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return this.equals(item);
        }

        @Nonnull
        public Observer<ViewKeeper> clickObserver() {
            // The view passes the clicked view's keeper, which is forwarded together with this
            // item.
            return Observers.create(new Action1<ViewKeeper>() {
                @Override
                public void call(ViewKeeper viewKeeper) {
                    click.onNext(new AdapterClickData(BaseChatItem.this, viewKeeper));
                }
            });
        }

        @Nonnull
        public Observer<Object> longClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object event) {
                    longClick.onNext(BaseChatItem.this);
                }
            });
        }

        private boolean ifGroupReceived() {
            return isGroup && isReceived;
        }

        public int textSize() {
            return textSize;
        }

        @Nonnull
        public Observable<UserAvatarHolder> avatarUrlObservable() {
            // Only received group messages need an avatar; otherwise a single null is emitted.
            return ifGroupReceived() ?
                    usersAndContactDao.userOrContactAvatar() :
                    Observable.just(null);
        }

        public Visibility avatarVisible() {
            // For received group messages: VISIBLE when the flag stored as
            // lastMessageFromSameParticipant is set, which the list builder fills from
            // firstFromAuthor, otherwise INVISIBLE; GONE for everything else.
            return ifGroupReceived() ?
                    lastMessageFromSameParticipant ? Visibility.VISIBLE : Visibility.INVISIBLE :
                    Visibility.GONE;
        }

        public boolean useSmallBottomPadding() {
            return useSmallBottomPadding;
        }

        @Override
        public String toString() {
            return "BaseChatItem{" +
                    "messageId=" + messageId +
                    ", click=" + click +
                    ", longClick=" + longClick +
                    ", selectedObservable=" + selectedObservable +
                    ", isReceived=" + isReceived +
                    ", usersAndContactDao=" + usersAndContactDao +
                    ", isGroup=" + isGroup +
                    ", lastMessageFromSameParticipant=" + lastMessageFromSameParticipant +
                    ", createdAtMillis=" + createdAtMillis +
                    ", useSmallBottomPadding=" + useSmallBottomPadding +
                    ", textSize=" + textSize +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            // Compares all fields except isLastInGroup, including the click and selection
            // instances.
            if (this == o) return true;
            if (!(o instanceof BaseChatItem)) return false;

            BaseChatItem that = (BaseChatItem) o;

            return isReceived == that.isReceived &&
                    isGroup == that.isGroup &&
                    lastMessageFromSameParticipant == that.lastMessageFromSameParticipant &&
                    createdAtMillis == that.createdAtMillis &&
                    textSize == that.textSize &&
                    Objects.equal(messageId, that.messageId) &&
                    Objects.equal(click, that.click) &&
                    Objects.equal(longClick, that.longClick) &&
                    Objects.equal(selectedObservable, that.selectedObservable) &&
                    Objects.equal(usersAndContactDao, that.usersAndContactDao) &&
                    Objects.equal(useSmallBottomPadding, that.useSmallBottomPadding);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao, isGroup, lastMessageFromSameParticipant, createdAtMillis, useSmallBottomPadding, textSize);
        }
    }

    /**
     * Footer shown while the DAO reports more history; every footer matches every other and uses
     * adapter id -1.
     */
    public static class LoadMoreFooterItem implements BaseAdapterItem {
        @Override
        public long adapterId() {
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof LoadMoreFooterItem;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return item instanceof LoadMoreFooterItem;
        }
    }

    /**
     * What the gallery needs to open one image: conversation, message and the clicked view, all
     * null-checked.
     */
    public static class GalleryActionHolder {

        @Nonnull
        private final ByteString conversationId;

        @Nonnull
        private final ByteString messageId;

        @Nonnull
        private final ViewKeeper viewKeeper;

        public GalleryActionHolder(@Nonnull ByteString conversationId, @Nonnull ByteString messageId, @Nonnull ViewKeeper viewKeeper) {
            this.conversationId = Preconditions.checkNotNull(conversationId);
            this.messageId = Preconditions.checkNotNull(messageId);
            this.viewKeeper = Preconditions.checkNotNull(viewKeeper);
        }

        @Nonnull
        public ByteString conversationId() {
            return conversationId;
        }

        @Nonnull
        public ByteString messageId() {
            return messageId;
        }

        @Nonnull
        public ViewKeeper viewKeeper() {
            return viewKeeper;
        }

        @Override
        public String toString() {
            return "GalleryActionHolder{" +
                    "conversationId=" + conversationId +
                    ", messageId=" + messageId +
                    ", viewKeeper=" + viewKeeper +
                    '}';
        }
    }

    /**
     * Sender name label for a run of received group messages; identified by user id.
     */
    public static class SenderItem implements BaseAdapterItem {

        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao user;

        @Nonnull
        private final String userId;

        public SenderItem(@Nonnull String userId, @Nonnull UsersAndContactsDao.UsersAndContactDao user) {
            this.userId = userId;
            this.user = user;
        }

        public Observable<String> senderObservable() {
            return user.userNameObservable();
        }

        @Nonnull
        public String userId() {
            return userId;
        }

        @Override
        public long adapterId() {
            return userId.hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
            return baseAdapterItem instanceof SenderItem && Objects.equal(((SenderItem) baseAdapterItem).userId, userId);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            return this.equals(baseAdapterItem);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SenderItem)) return false;

            SenderItem that = (SenderItem) o;

            return Objects.equal(userId, that.userId) &&
                    Objects.equal(user, that.user);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(userId, user);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("userId", userId)
                    .toString();
        }
    }

    /**
     * One state of the shared player: which message, which URL, the position in whole seconds and
     * whether it plays.
     */
    public static class AudioVoiceState {
        @Nullable
        private final ByteString messageId;
        @Nullable
        private final String voiceUrl;
        private final int currentDurationInSeconds;
        private final boolean playing;

        public AudioVoiceState(@Nullable ByteString messageId, @Nullable String voiceUrl, int currentDurationInSeconds, boolean playing) {
            this.messageId = messageId;
            this.voiceUrl = voiceUrl;
            this.currentDurationInSeconds = currentDurationInSeconds;
            this.playing = playing;
        }

        @Nonnull
        public static AudioVoiceState start() {
            // Idle state with no message id, so it never matches an item's id.
            return new AudioVoiceState(null, null, 0, false);
        }


        @Nullable
        public ByteString messageId() {
            return messageId;
        }

        @Nullable
        public String voiceUrl() {
            return voiceUrl;
        }

        public int currentDurationInSeconds() {
            return currentDurationInSeconds;
        }

        public boolean playing() {
            return playing;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AudioVoiceState)) return false;

            AudioVoiceState that = (AudioVoiceState) o;

            return currentDurationInSeconds == that.currentDurationInSeconds && playing == that.playing && Objects.equal(messageId, that.messageId) && Objects.equal(voiceUrl, that.voiceUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(messageId, voiceUrl, currentDurationInSeconds, playing);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("messageId", messageId)
                    .add("voiceUrl", voiceUrl)
                    .add("currentDurationInSeconds", currentDurationInSeconds)
                    .add("playing", playing)
                    .toString();
        }
    }

    /**
     * Downloaded file to open: download id, mime type and original URL, with the strings
     * null-checked.
     */
    public static class OpenFileData {
        private final long downloadId;
        @Nonnull
        private final String mimeType;
        @Nonnull
        private final String url;

        public OpenFileData(long downloadId, @Nonnull String mimeType, @Nonnull String url) {
            this.downloadId = downloadId;
            this.url = Preconditions.checkNotNull(url);
            this.mimeType = Preconditions.checkNotNull(mimeType);
        }

        public long downloadId() {
            return downloadId;
        }

        @Nonnull
        public String mimeType() {
            return mimeType;
        }

        @Nonnull
        public String url() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OpenFileData)) return false;

            OpenFileData that = (OpenFileData) o;

            return downloadId == that.downloadId && Objects.equal(mimeType, that.mimeType) && Objects.equal(url, that.url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(downloadId, mimeType, url);
        }

        @Override
        public String toString() {
            return "OpenFileData{" +
                    "downloadId=" + downloadId +
                    ", mimeType='" + mimeType + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Download request for a URL with its mime type, both null-checked.
     */
    public static class SaveFileData {
        @Nonnull
        private final String url;
        @Nonnull
        private final String mimeType;

        public SaveFileData(@Nonnull String url, @Nonnull String mimeType) {
            this.url = Preconditions.checkNotNull(url);
            this.mimeType = Preconditions.checkNotNull(mimeType);
        }

        @Nonnull
        public String url() {
            return url;
        }

        @Nonnull
        public String mimeType() {
            return mimeType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SaveFileData)) return false;

            SaveFileData that = (SaveFileData) o;

            return Objects.equal(mimeType, that.mimeType) && Objects.equal(url, that.url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(mimeType, url);
        }

        @Override
        public String toString() {
            return "OpenFileData{" +
                    "url='" + url + '\'' +
                    ", mimeType='" + mimeType + '\'' +
                    '}';
        }
    }
}
