package com.qualarel.garririx.chat;

import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.LastInputsDao;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.ReadMessagesDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.websocket.WebSocket;
import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.chats.ActionModeHelper;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.functions.BothParams;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.protobuf.ByteString;
import java.util.List;
import java.util.Set;
import javax.annotation.Nonnull;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for one chat screen. View events enter through the subjects below, and derived state
 * leaves through the observables.
 */
public class ChatPresenter {

	private final static int GROUP_STATUS_LIMIT = 10;
	@Nonnull
	private final PublishSubject<AdapterClickData> clickSubject = PublishSubject.create();
	@Nonnull
	private final PublishSubject<BaseChatItem> longClickSubject = PublishSubject.create();
	/**
	 * Seeded with the empty string, so subscribers always receive a current input value at once,
	 * even before the user types.
	 */
	@Nonnull
	private final BehaviorSubject<CharSequence> chatInputMessageTextSubject = BehaviorSubject.create("");
	/**
	 * Void has no values other than null, so this subject is seeded with one null emission. Every
	 * subscriber gets an immediate signal on subscribe, before any real back press is pushed.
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
	private final PublishSubject<Object> attachmentGalleryClickSubject = PublishSubject.create();
	private final PublishSubject<Object> attachmentFileClickSubject = PublishSubject.create();
	private final PublishSubject<Object> attachmentContactClickSubject = PublishSubject.create();
	private final PublishSubject<Object> menuCallClickSubject = PublishSubject.create();
	private final PublishSubject<Object> callVideoClickSubject = PublishSubject.create();
	private final PublishSubject<Object> callVoiceClickSubject = PublishSubject.create();
	private final PublishSubject<Object> menuAttachmentClickSubject = PublishSubject.create();
	/**
	 * Starts as false, so a new subscriber sees no upload in progress until true is pushed.
	 */
	private final BehaviorSubject<Boolean> fileUploadProgressSubject = BehaviorSubject.create(false);
	/**
	 * Each emission is itself a stream of picked-file results, not a finished list.
	 */
	private final PublishSubject<Observable<List<FileResult>>> pickFileResultSubject = PublishSubject.create();
	private final PublishSubject<Object> actionModeCopySubject = PublishSubject.create();
	private final PublishSubject<Set<SelectableEntitiesWrapper.SelectableEntity>> actionModeForwardSubject = PublishSubject.create();
	private final PublishSubject<Object> actionModeDeleteSubject = PublishSubject.create();
	private final PublishSubject<Object> actionModeRetractSubject = PublishSubject.create();
	/**
	 * Created without a seed, unlike the other behavior subjects. Subscribers receive nothing
	 * until the first RecordState is pushed, then always the latest one.
	 */
	private final BehaviorSubject<RecordState> recordStateSubject = BehaviorSubject.create();
	private final PublishSubject<Object> blockUnblockUserSubject = PublishSubject.create();
	private final PublishSubject<Object> addNewUserSubject = PublishSubject.create();
	private final PublishSubject<Object> toolbarClickSubject = PublishSubject.create();
	private final PublishSubject<Object> recyclerViewTouchSubject = PublishSubject.create();
	private final PublishSubject<Object> menuGroupClickSubject = PublishSubject.create();
	private final PublishSubject<Object> groupInfoClickSubject = PublishSubject.create();
	private final PublishSubject<Object> groupAddMembersClickSubject = PublishSubject.create();
	private final PublishSubject<Object> leaveDeleteGroupClickSubject = PublishSubject.create();
	private final PublishSubject<Object> leaveDeleteGroupConfirmClickSubject = PublishSubject.create();
	private final PublishSubject<List<String>> addMembersToGroupSubject = PublishSubject.create();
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
	private final boolean inDebug;
	@Nonnull
	private final CurrentUserDao currentUserDao;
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
	/**
	 * Fully qualified because the imported com.qualarel.chat.dao.CurrentUserDao already takes the
	 * simple name CurrentUserDao in this file.
	 */
	@Nonnull
	private final com.garririx.model.CurrentUserDao userDao;
	@Nonnull
	private final com.garririx.model.CurrentUserDao.ChatBackgroundHelper chatBackgroundHelper;
	@Nonnull
	private final IntentChecker intentChecker;
	@Nonnull
	private final MessagesDao.MessageDao messageDao;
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
	private final Observable<Object> showCouldNotOpenSelectedFileObservable;
	@Nonnull
	private final Observable<Throwable> contactSendingError;
	@Nonnull
	private final Observable<ConversationMessage> conversation;
	private final Observable<Boolean> userCanSendMessages;
	private final Observable<Boolean> isGroup;
	private final Observable<String> openProfileObservable;
	@Nonnull
	private final Observable<List<BaseAdapterItem>> itemsObservable;
	private final Observable<BothParams<MessageDialogData, ViewKeeper>> messageClickObservable;
	private final Observable<GalleryActionHolder> galleryActionObservable;
	private final Observable<CharSequence> subtitleObservable;
	@Nonnull
	private final Observable<Void> finishActivityObservable;
	private final Observable<RecordState.Action> recordingAnimationActions;
	private final Observable<Long> recordingElapsedTimeObservable;
	private final Observable<Boolean> isGroupAdminObservable;
	private final Observable<Boolean> addContactVisibilityObservable;
	private final Observable<BlockedDao.BlockedUserDao> blockedDaoObservable;
	private final Observable<ResponseOrError<Object>> addContactResultObservable;
	private final Observable<OpenFileData> openFileObservable;
	private final Observable<OpenFileData> openFileDataObservable;
	private final Observable<String> conversationNameObservable;
	@Nonnull
	private final CompositeSubscription subscription;

	/**
	 * Supplies colors and localized texts, so the presenter builds chat items without touching
	 * view resources.
	 */
	public interface ChatResourceProvider {

		/**
		 * The color depends only on whether the message is the current user's and whether the
		 * other party is a contact.
		 */
		int provideBubbleColorForMessage(boolean itsMe, boolean contact);

		/**
		 * Receives two separate counts, members and contacts, to build one summary string.
		 */
		@Nonnull
		String provideGroupMembersResource(int members, int contacts);

		@Nonnull
		CharSequence provideGroupEventChatCreated(@Nonnull CharSequence otherName);

		@Nonnull
		CharSequence provideGroupEventUserLeft(@Nonnull CharSequence userName);

		@Nonnull
		CharSequence provideGroupEventUserAdded(@Nonnull CharSequence otherName,
												@Nonnull CharSequence added);

		@Nonnull
		CharSequence provideGroupEventUserRemoved(@Nonnull CharSequence otherName,
												  @Nonnull CharSequence added);
	}

	/**
	 * Playback is driven by pushing AudioData into the subject returned by startPlayingObserver;
	 * state and errors come back as observables.
	 */
	public interface AudioPlayer {

		@Nonnull
		PublishSubject<AudioData> startPlayingObserver();

		@Nonnull
		Observable<AudioVoiceState> currentAudioStateObservable();

		@Nonnull
		Observer<Integer> seekPlayerTo();

		@Nonnull
		Observable<Throwable> playerErrorObservable();

		void release();

		/**
		 * Immutable value: both fields are final and set only in the constructor.
		 */
		public final static class AudioData {

			@Nonnull
			private final ByteString messageId;
			@Nonnull
			private final String url;

			public AudioData(@Nonnull ByteString messageId, @Nonnull String url) {
				// A null messageId fails here with NullPointerException, at construction rather
				// than at first use.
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
				// Produces text such as AudioData{messageId=..., url=...} for logging.
				return com.google.common.base.MoreObjects.toStringHelper(this)
						.add("messageId", messageId)
						.add("url", url)
						.toString();
			}
		}
	}

	public interface IntentChecker {
		/**
		 * Returns whether the given file data can be opened before the presenter emits it for
		 * opening.
		 */
		boolean checkIfIntentCanBeHandled(OpenFileData data);
	}

	/**
	 * Which input panel is shown: none, the system soft keyboard, or the emoticon panel.
	 */
	public enum Keyboard {
		NONE, SOFT, EMOTICONS
	}
}
