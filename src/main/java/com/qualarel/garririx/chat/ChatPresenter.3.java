package com.qualarel.garririx.chat;
import com.qualarel.chat.dao.LastInputsDao;
import com.qualarel.chat.model.CommunicationMessage;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.conversations.SingleConversationMetadata;
import com.qualarel.garririx.chats.ActionModeHelper;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.garririx.api.timeline.dao.BlockedDao;
import com.google.common.base.Objects;
import com.google.protobuf.ByteString;
import java.util.List;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ChatPresenter {

	@Nonnull
	private final BehaviorSubject<CharSequence> chatInputMessageTextSubject = BehaviorSubject.create("");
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
	/**
	 * Has no seed, so the slide-to-cancel translation emits nothing until the first record state
	 * arrives.
	 */
	private final BehaviorSubject<RecordState> recordStateSubject = BehaviorSubject.create();
	private final PublishSubject<Object> blockUnblockUserSubject = PublishSubject.create();
	private final PublishSubject<Object> addNewUserSubject = PublishSubject.create();
	private final PublishSubject<Object> toolbarClickSubject = PublishSubject.create();
	private final PublishSubject<Object> groupInfoClickSubject = PublishSubject.create();
	private final PublishSubject<Object> groupAddMembersClickSubject = PublishSubject.create();
	private final PublishSubject<Object> leaveDeleteGroupClickSubject = PublishSubject.create();
	private final PublishSubject<Object> leaveDeleteGroupConfirmClickSubject = PublishSubject.create();
	private final PublishSubject<List<String>> addMembersToGroupSubject = PublishSubject.create();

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

	@Nonnull
	public Observable<Void> showLeaveGroupConfrimationDialog() {
		// Uses the latest known admin flag, so a click before isGroupAdminObservable has emitted
		// is dropped. Non-admins get the leave dialog here; admins get the delete dialog below, so
		// each click opens at most one of the two.
		return leaveDeleteGroupClickSubject
				.withLatestFrom(isGroupAdminObservable, Functions2.secondParam())
				.filter(Functions1.isFalse())
				.map(Functions1.toVoid());
	}

	@Nonnull
	public Observable<Void> showDeleteGroupConfrimationDialog() {
		// Mirrors showLeaveGroupConfrimationDialog: the same click passes here only when the user
		// is the group admin.
		return leaveDeleteGroupClickSubject
				.withLatestFrom(isGroupAdminObservable, Functions2.secondParam())
				.filter(Functions1.isTrue())
				.map(Functions1.toVoid());
	}

	@Nonnull
	public Observable<Boolean> addMembersActiveObservable() {
		// addMembersActiveObservable and isGroupAdmin return the same stream, so the add members
		// control is active exactly when the user is the group admin.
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

	@Nonnull
	public Observable<ByteString> openGroupProfileObservable() {
		// Both the toolbar and the group info click open the group profile. The filter makes a
		// click in a single conversation emit nothing, since that has no group metadata.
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

	@Nonnull
	public Observable<Object> showOnlyAdminCanAddPeopleObservable() {
		// Non-admin clicks on add members are answered with a notice. Admin clicks go to
		// addMembersObservable instead.
		return groupAddMembersClickSubject
				.withLatestFrom(isGroupAdminObservable, Functions2.secondParam())
				.filter(Functions1.isFalse())
				.map(Functions1.toObject());
	}

	@Nonnull
	public Observable<List<String>> addMembersObservable() {
		Observable<Boolean> canAddMembers = groupAddMembersClickSubject
				.withLatestFrom(isGroupAdminObservable, Functions2.secondParam())
				.filter(Functions1.isTrue());

		return canAddMembers.withLatestFrom(conversation, Functions2.secondParam())
				.map(new Func1<ConversationMessage, List<String>>() {
					@Override
					public List<String> call(ConversationMessage cm) {
						// Emits the current participant ids of the group, taken from the latest
						// conversation at the moment of the click.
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

	private final Observable<String> openProfileObservable;

	@Nonnull
	public Observable<Float> recordingSlideToCancelTranslationXObservable() {
		return recordStateSubject.map(new Func1<RecordState, Float>() {
			@Override
			public Float call(RecordState recordState) {
				return recordState.move();
			}
		});
	}

	@Nonnull
	public Observable<Boolean> chatInputVisibilityObservable() {
		return userCanSendMessages;
	}

	@Nonnull
	public Observable<Object> intentCanNotBeHandledObservable() {
		// Emits once for every open-file request the intent checker reports as unhandled; handled
		// requests are dropped.
		return openFileObservable.filter(new Func1<OpenFileData, Boolean>() {
			@Override
			public Boolean call(OpenFileData openFileData) {
				return !intentChecker.checkIfIntentCanBeHandled(openFileData);
			}
		}).map(Functions1.toObject());
	}

	@Nonnull
	public Observable<Object> scrollToBottomObservable() {
		// Both sending a ping and sending a message scroll the list to the bottom.
		return Observable.merge(
				chatInputSendPingClickSubject,
				chatInputSendMessageClickSubject
		);
	}

	@Nonnull
	public Observable<BothParams<String, String>> videoClickObservable() {
		final Observable<String> videoClickObservable =
				actionModeHelper.actionObservable()
						.flatMap(new Func1<AdapterClickData, Observable<String>>() {
							@Override
							public Observable<String> call(AdapterClickData adapterClickData) {
								final BaseAdapterItem baseAdapterItem = adapterClickData.baseAdapterItem;
								// Only video items that already have a URL open a player. Every
								// other click becomes an empty observable and is dropped.
								if (baseAdapterItem instanceof VideoItem) {
									if (((VideoItem) baseAdapterItem).hasVideoUrl()) {
										return Observable.just(((VideoItem) baseAdapterItem).videoUrl());
									}
								}
								return Observable.empty();
							}
						});

		// combineLatest waits until both a video click and a conversation name have arrived. After
		// that, a later name change re-emits the last clicked URL with the new name.
		return Observable.combineLatest(videoClickObservable, conversationNameObservable, Functions2.<String, String>bothParams());
	}

	@Nonnull
	public Observable<Object> videoNotReadyObservable() {
		// The counterpart of videoClickObservable: it emits only for video items that have no URL
		// yet, so one click goes to at most one of the two streams.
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
		return subscription;
	}

	public enum Keyboard {NONE, SOFT, EMOTICONS}

	@Nonnull
	private final CompositeSubscription subscription;

	/**
	 * Observeable with messages called with every message change
	 */
	@Nonnull
	private final Observable<ConversationMessage> conversation;
	@Nonnull
	private final com.garririx.model.CurrentUserDao userDao;
	@Nonnull
	private final LastInputsDao.LastInputDao lastInputDao;
	@Nonnull
	private final com.garririx.model.CurrentUserDao.ChatBackgroundHelper chatBackgroundHelper;
	@Nonnull
	private final ChatActivityPresenter chatActivityPresenter;
	@Nonnull
	private final PermissionTest permissionTest;
	@Nonnull
	private final PermissionsGrant permissionsGrant;
	@Nonnull
	private final ActionModeHelper<AdapterClickData> actionModeHelper;
	@Nonnull
	private final AudioPlayer audioPlayer;
	@Nonnull
	private final IntentChecker intentChecker;
	@Nonnull
	private final Observable<Keyboard> chatInputKeyboardVisibilityObservable;
	private final Observable<Boolean> userCanSendMessages;
	@Nonnull
	private final Observable<List<BaseAdapterItem>> itemsObservable;
	private final Observable<GalleryActionHolder> galleryActionObservable;
	private final Observable<CharSequence> subtitleObservable;
	@Nonnull
	private final Observable<Void> finishActivityObservable;
	private final Observable<Boolean> isGroupAdminObservable;
	private final Observable<Boolean> addContactVisibilityObservable;
	private final Observable<BlockedDao.BlockedUserDao> blockedDaoObservable;
	private final Observable<ResponseOrError<Object>> addContactResultObservable;
	private final Observable<OpenFileData> openFileObservable;
	private final Observable<String> conversationNameObservable;

	/**
	 * Emit add new contact error when api request will fail
	 *
	 * @return add new contact error taost emitter
	 */
	@Nonnull
	public Observable<Throwable> addNewContactErrorToastObservable() {
		return addContactResultObservable.compose(ResponseOrError.onlyError());
	}


	/**
	 * Emmit every time when successfully block user
	 *
	 * @return emmit on block user api call success
	 */
	@Nonnull
	public Observable<Object> userBlockedToastObservable() {
		// switchMap drops the previous dao's results when a new BlockedUserDao arrives.
		// distinctUntilChanged suppresses back-to-back equal results, so a repeated identical
		// success is shown once.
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
		// startWith(false) gives the UI a value before the dao has answered. distinctUntilChanged
		// then drops a repeated false that would otherwise repeat it.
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
	 * Skips group events but not deleted messages, unlike the previous-message lookup. It returns
	 * null when currentPos is the last index or beyond. Example: for [text, event, text] and
	 * currentPos 0 it returns index 2.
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

	@Nullable
	public CommunicationMessage getPreviousNotDeletedMessageWithoutGroupEvent(@Nonnull List<CommunicationMessage> itemsData, int currentPos) {
		// Skips both group events and deleted messages and returns null for currentPos 0.
		// currentPos must not exceed the list size, or get(currentPos - 1) throws.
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
	 * Gives the same answer as getNextMessageWithoutGroupEvent(...) != null, scanning the same
	 * way.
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
	 * A click on the text field is routed into the same subject as the soft keyboard button, so
	 * both have the same effect.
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

	@Nonnull
	private Observable<Object> applyForPermission(@Nonnull Observable<Object> clickObservable,
												  @Nonnull Permission permission) {
		return PermissionsUtils.applyForPermission(permissionTest, permissionsGrant, clickObservable, permission);
	}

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

	@Nonnull
	public Observable<Boolean> chatInputShowEmoticonKeyboardVisibilityObservable() {
		// The emoticon button shows for SOFT and NONE, and the soft keyboard button shows only for
		// EMOTICONS. Exactly one of the two is visible for each keyboard state.
		return chatInputKeyboardVisibilityObservable
				.map(Functions1.isEqualTo(Keyboard.SOFT, Keyboard.NONE));
	}

	@Nonnull
	public Observable<Void> chatInputShowEmoticonKeyboardClickObservable() {
		// Emits each time the keyboard state becomes EMOTICONS, not on the raw button click.
		return chatInputKeyboardVisibilityObservable
				.filter(Functions1.isEqualTo(Keyboard.EMOTICONS))
				.map(Functions1.toVoid());
	}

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

	@Nonnull
	public Observable<Boolean> chatInputSendMessageVisibilityObservable() {
		// Send is visible exactly when the text is non-empty, the inverse of ping.
		return chatInputSendPingVisibilityObservable()
				.map(Functions1.neg());
	}

	/**
	 * Ping button is visible while the message input is empty
	 */
	@Nonnull
	public Observable<Boolean> chatInputSendPingVisibilityObservable() {
		return chatInputMessageTextSubject
				.map(Functions1.isNullOrEmpty());
	}

	@Nonnull
	public Observer<Void> chatInputSendPingClickObserver() {
		return chatInputSendPingClickSubject;
	}

	@Nonnull
	public Observable<Boolean> chatInputRecordVisibilityObservable() {
		// Double negation of send visibility, so the record button follows the same rule as ping:
		// visible while the text is null or empty.
		return chatInputSendMessageVisibilityObservable()
				.map(Functions1.neg());
	}

	@Nonnull
	public Observable<Void> finishActivityObservable() {
		return finishActivityObservable;
	}

	@Nonnull
	public Observable<Void> onHideKeyboardObservable() {
		// Opening any dropdown hides the keyboard. The keyboard state passes through
		// distinctUntilChanged, so only a change into NONE fires, not repeated NONE values.
		return Observable.merge(
				attachmentDropdownVisibleObservable().filter(Functions1.isTrue()),
				callDropdownVisibleObservable().filter(Functions1.isTrue()),
				groupDropdownVisibleObservable().filter(Functions1.isTrue()),
				chatInputKeyboardVisibilityObservable
						.distinctUntilChanged()
						.filter(Functions1.isEqualTo(Keyboard.NONE)))
				.map(Functions1.toVoid());
	}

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
		// A single conversation must list exactly two participants; any other count throws
		// IllegalArgumentException. If the current user is neither of them, a RuntimeException
		// names all three ids. Objects.equal tolerates nulls.
		final int participantsIdsCount = singleMetadata.getParticipantsIdsCount();
		if (participantsIdsCount != 2) {
			throw new IllegalArgumentException("Single conversation should always have two participants");
		}

		final String firstParticipant = singleMetadata.getParticipantsIds(0);
		final String secondParticipant = singleMetadata.getParticipantsIds(1);

		// If both ids equal the current user, the first branch wins and the second id, the current
		// user, is returned.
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
		// The navigation click is passed straight to the activity presenter's finish observer and
		// never goes through this presenter's streams.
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
		// Shares the subject with chatInputSendMessageClickObserver, so it emits once per send
		// click, together with scrollToBottomObservable.
		return chatInputSendMessageClickSubject;
	}

	@Nonnull
	public Observer<CharSequence> chatInputMessageTextObserver() {
		return chatInputMessageTextSubject;
	}
}
