/*
 * Drives a group profile screen with RxJava 1 streams. It watches the conversation list for one
 * group conversation and derives admin status, an editing toggle, the member adapter rows, menu
 * visibility and the member-count text. It also turns UI events into group metadata updates or
 * deletion of the conversation. The constructor wires everything and immediately subscribes the
 * side-effect chains, collecting them in a CompositeSubscription that subscribe() hands back so
 * the caller can unsubscribe. Views push events into the PublishSubject fields through the
 * Observer getters, the inner adapter item classes feed the same subjects, and avatar picking and
 * cropping are delegated to GroupHalfPresenter.
 */
package com.qualarel.garririx.groups;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.conversations.GroupConversationMetadata;
import com.qualarel.garririx.avatars.GroupAvatarHolder;
import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.chat.FileResult;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.functions.Functions3;
import com.qualarel.rx.functions.ThreeParams;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Objects;
import com.google.protobuf.ByteString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.pcollections.TreePVector;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.Observers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class GroupProfilePresenter {

    /**
     * Compared with the full participant list size, admin included, when the member rows are
     * built. The add-members footer appears only below this value, so with 99 participants it is
     * shown and with 100 it is not.
     */
    public static final int GROUP_LIMIT = 100;

    @Nonnull
    private final ByteString conversationLocalId;

    @Nonnull
    private final GroupProfileActivityPresenter groupProfileActivityPresenter;

    @Nonnull
    private final GroupHalfPresenter groupHalfPresenter;

    @Nonnull
    private final GroupMembersHelper groupMembersHelper;

    @Nonnull
    private final GroupResourceProvider groupResourceProvider;

    /**
     * Receives the user id of a tapped header or member row, and profileObservable exposes it
     * unchanged.
     */
    @Nonnull
    private final PublishSubject<String> profileSubject = PublishSubject.create();

    /**
     * The footer row pushes null here on tap, and addMembersObservable replaces each such event
     * with the latest participant id list.
     */
    @Nonnull
    private final PublishSubject<Object> addMembersClickSubject = PublishSubject.create();

    /**
     * Ids chosen for adding arrive here and are appended to the participant list by the action
     * chain built in the constructor.
     */
    @Nonnull
    private final PublishSubject<List<String>> addMembersToGroupSubject = PublishSubject.create();

    /**
     * A member row pushes its user id here when remove is tapped. It only asks for confirmation
     * and changes nothing by itself.
     */
    @Nonnull
    private final PublishSubject<String> removeFromGroupSubject = PublishSubject.create();

    /**
     * This subject and leaveGroupSubject lead to the same deleteConversation call in the
     * constructor.
     */
    @Nonnull
    private final PublishSubject<Object> removeGroupSubject = PublishSubject.create();

    /**
     * Each confirmed user id is removed from the participant list and the result is written
     * through updateGroupConversation.
     */
    @Nonnull
    private final PublishSubject<String> removeFromGroupConfirmedSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> leaveGroupSubject = PublishSubject.create();

    /**
     * Each click becomes the conversation local id on openGroupChatObservable.
     */
    @Nonnull
    private final PublishSubject<Object> chatMenuItemSubject = PublishSubject.create();

    /**
     * Each click flips the editing flag kept by the scan in the constructor.
     */
    @Nonnull
    private final PublishSubject<Object> editMembersClickSubject = PublishSubject.create();

    /**
     * Fed by the view, and also internally when a non-admin taps the avatar. Each event becomes a
     * name and URL pair in enlargeAvatarClickObservable.
     */
    @Nonnull
    private final PublishSubject<Object> enlargeAvatarClickSubject = PublishSubject.create();

    /**
     * Emits the matching group conversation, or null when no matching entry exists. A null here
     * ends the screen through finishActivityObserver.
     */
    @Nonnull
    private final Observable<ConversationMessage> conversationMessageOrNullObservable;

    /**
     * Group metadata of the matching conversation, with the null cases skipped.
     */
    @Nonnull
    private final Observable<GroupConversationMetadata> groupConversationMetadataObservable;

    /**
     * True while the current user id equals the group's admin id.
     */
    @Nonnull
    private final Observable<Boolean> isAdminObservable;

    /**
     * Edit mode as shown to the user: the click toggle combined with admin status.
     */
    @Nonnull
    private final Observable<Boolean> editingGroupObservable;

    /**
     * Rows for the member list: the admin header first, then the other participants, then an
     * optional footer.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItem>> groupMembersAsBaseAdapterItemsObservable;

    /**
     * The full participant id list, admin included.
     */
    @Nonnull
    private final Observable<List<String>> membersIds;

    /**
     * Menu visibility state, recomputed on each admin status change.
     */
    @Nonnull
    private final Observable<PopupMenuHolder> menuItemsVisibilityObservable;

    @Nonnull
    private final Observable<ByteString> openGroupChatObservable;

    /**
     * Holds the five side-effect subscriptions started in the constructor.
     */
    private final CompositeSubscription subscription;

    @Inject
    public GroupProfilePresenter(@Nonnull final ByteString conversationLocalId,
                                 final boolean fromSearch,
                                 @Nonnull GroupProfileActivityPresenter groupProfileActivityPresenter,
                                 @Nonnull ConversationsDao conversationsDao,
                                 @Nonnull CurrentUserDao currentUserDao,
                                 @Nonnull final UsersAndContactsDao usersAndContactsDao,
                                 @Nonnull GroupHalfPresenter groupHalfPresenter,
                                 @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                 @UiScheduler @Nonnull final Scheduler uiScheduler,
                                 @Nonnull final GroupMembersHelper groupMembersHelper,
                                 @Nonnull final GroupResourceProvider groupResourceProvider) {
        this.conversationLocalId = conversationLocalId;
        this.groupProfileActivityPresenter = groupProfileActivityPresenter;
        this.groupHalfPresenter = groupHalfPresenter;
        this.groupMembersHelper = groupMembersHelper;
        this.groupResourceProvider = groupResourceProvider;

        // Null ids are dropped, so every stream combined with this one waits until a current user
        // id is known.
        final Observable<String> currentUserIdObservable = currentUserDao
                .userIdObservable()
                .filter(Functions1.isNotNull())
                .observeOn(uiScheduler);

        // For each new conversation list, switchMap discards the previous search and takes the
        // first entry with the same local id that is not deleted and carries group metadata.
        // firstOrDefault(null) emits null when nothing matches, for example once the conversation
        // is marked deleted. The result goes through ObservableExtensions.behaviorRefCount and is
        // delivered on the UI scheduler.
        this.conversationMessageOrNullObservable = conversationsDao
                .conversations()
                .switchMap(new Func1<List<ConversationMessage>, Observable<ConversationMessage>>() {
                    @Override
                    public Observable<ConversationMessage> call(List<ConversationMessage> conversationMessages) {
                        return Observable.from(conversationMessages)
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        // ByteString equality compares contents, so any copy of
                                        // the same local id matches.
                                        return conversationMessage.getLocalId().equals(conversationLocalId);
                                    }
                                })
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return !conversationMessage.getDeleted();
                                    }
                                })
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        // A conversation without group metadata counts as missing
                                        // and leads to the null emission.
                                        return conversationMessage.getMetadata().hasGroupMetadata();
                                    }
                                })
                                .firstOrDefault(null);
                    }
                })
                .compose(ObservableExtensions.<ConversationMessage>behaviorRefCount())
                .observeOn(uiScheduler);

        // Null entries are skipped here, so metadata consumers keep their last value while the
        // null path closes the screen.
        this.groupConversationMetadataObservable = conversationMessageOrNullObservable
                .filter(Functions1.isNotNull())
                .map(new Func1<ConversationMessage, GroupConversationMetadata>() {
                    @Override
                    public GroupConversationMetadata call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().getGroupMetadata();
                    }
                });

        // Re-evaluated whenever the metadata or the user id changes, so gaining or losing admin
        // rights updates every stream built on this one.
        this.isAdminObservable = Observable.combineLatest(
                groupConversationMetadataObservable,
                currentUserIdObservable,
                new Func2<GroupConversationMetadata, String, Boolean>() {
                    @Override
                    public Boolean call(GroupConversationMetadata groupConversationMetadata, String currentUserId) {
                        return groupConversationMetadata.getAdminId().equals(currentUserId);
                    }
                });

        // scan seeded with false emits that seed first. skip(1) drops it and startWith(false) puts
        // back a single false, so the toggle emits false, then true, false, true on successive
        // clicks. The AND with isAdmin keeps edit mode off for a non-admin, though the toggle
        // itself keeps flipping regardless of admin status.
        this.editingGroupObservable =
                Observable.combineLatest(editMembersClickSubject.scan(false, new Func2<Boolean, Object, Boolean>() {
                            @Override
                            public Boolean call(Boolean isVisibleOrig, Object o) {
                                return !isVisibleOrig;
                            }
                        })
                        .skip(1)
                        .startWith(false)
                        .compose(ObservableExtensions.<Boolean>behaviorRefCount()),
                        isAdminObservable,
                        new Func2<Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean isEditing, Boolean isAdmin) {
                                return isEditing && isAdmin;
                            }
                        });

        // Rebuilt whenever the metadata, the editing state or the user id changes. switchMap drops
        // a list still being built for older inputs.
        this.groupMembersAsBaseAdapterItemsObservable = Observable.combineLatest(
                groupConversationMetadataObservable,
                editingGroupObservable,
                currentUserIdObservable,
                Functions3.<GroupConversationMetadata, Boolean, String>threeParams())
                .switchMap(new Func1<ThreeParams<GroupConversationMetadata, Boolean, String>,
                        Observable<List<BaseAdapterItem>>>() {
                    @Override
                    public Observable<List<BaseAdapterItem>> call(ThreeParams<GroupConversationMetadata, Boolean, String> threeParams) {
                        final GroupConversationMetadata conversation = threeParams.param1();
                        final Boolean editingGroup = threeParams.param2();
                        final String currentUserId = threeParams.param3();

                        // Uses the same comparison as isAdminObservable, but against the user id
                        // paired with this exact metadata.
                        final boolean isCurrentUserAdmin = Objects.equal(currentUserId, conversation.getAdminId());
                        // Counts every participant including the admin. For example, an admin
                        // viewing a group of 3 gets a footer, and a non-admin never does.
                        final boolean canAddParticipant = isCurrentUserAdmin && conversation.getParticipantsIdsList().size() < GROUP_LIMIT;

                        // Example: participants [admin, a, b] give [header(admin), member(a),
                        // member(b)], plus a footer when canAddParticipant holds.
                        return Observable
                                .from(conversation.getParticipantsIdsList())
                                .filter(new Func1<String, Boolean>() {
                                    @Override
                                    public Boolean call(String userId) {
                                        //filter: remove admin from participant list
                                        return !Objects.equal(userId, conversation.getAdminId());
                                    }
                                })
                                .map(new Func1<String, BaseAdapterItem>() {
                                    @Override
                                    public BaseAdapterItem call(String userId) {
                                        // Each row gets its own dao from forUser along with the
                                        // editing flag. The flag is part of row equality, so
                                        // toggling edit mode makes every row compare as changed.
                                        return new GroupMemberAdapterItem(
                                                userId,
                                                usersAndContactsDao.forUser(userId),
                                                editingGroup
                                        );
                                    }
                                })
                                .toList()
                                .map(new Func1<List<BaseAdapterItem>, List<BaseAdapterItem>>() {
                                    @Override
                                    public List<BaseAdapterItem> call(List<BaseAdapterItem> baseAdapterItems) {
                                        final String adminId = conversation.getAdminId();
                                        // TreePVector.from copies the collected rows into a
                                        // persistent vector. plus(0, ...) returns a new list with
                                        // the admin header at index 0.
                                        return TreePVector.from(baseAdapterItems)
                                                .plus(0, new GroupHeaderAdapterItem(
                                                        adminId,
                                                        usersAndContactsDao.forUser(adminId),
                                                        editingGroup
                                                ));
                                    }
                                })
                                .map(new Func1<List<BaseAdapterItem>, List<BaseAdapterItem>>() {
                                    @Override
                                    public List<BaseAdapterItem> call(List<BaseAdapterItem> baseAdapterItems) {
                                        // The footer goes last. Otherwise the list passes through
                                        // unchanged.
                                        return canAddParticipant
                                                ? TreePVector.from(baseAdapterItems).plus(new GroupFooterAdapterItem())
                                                : baseAdapterItems;
                                    }
                                });
                    }
                });

        // Used as the snapshot that each footer tap receives in addMembersObservable.
        this.membersIds = groupConversationMetadataObservable
                .map(new Func1<GroupConversationMetadata, List<String>>() {
                    @Override
                    public List<String> call(GroupConversationMetadata groupConversationMetadata) {
                        return groupConversationMetadata.getParticipantsIdsList();
                    }
                });

        // Rebuilt on each admin status change. fromSearch stays fixed for the presenter's
        // lifetime.
        this.menuItemsVisibilityObservable = isAdminObservable
                .map(new Func1<Boolean, PopupMenuHolder>() {
                    @Override
                    public PopupMenuHolder call(Boolean isAdmin) {
                        return new PopupMenuHolder(isAdmin, fromSearch);
                    }
                });

        this.openGroupChatObservable = chatMenuItemSubject
                .map(new Func1<Object, ByteString>() {
                    @Override
                    public ByteString call(Object o) {
                        return conversationLocalId;
                    }
                });

        // Avatar URLs from GroupHalfPresenter become edited group metadata. withLatestFrom drops
        // URL events that arrive before any non-null conversation has been seen.
        final Observable<GroupConversationMetadata> changeAvatarObservable = this
                .groupHalfPresenter
                .userChangeAvatarUrlObservable()
                .withLatestFrom(
                        this.conversationMessageOrNullObservable.filter(Functions1.isNotNull()),
                        new Func2<String, ConversationMessage, GroupConversationMetadata>() {
                            @Override
                            public GroupConversationMetadata call(String avatarUrlOrNull,
                                                                  ConversationMessage currentConversationMessage) {
                                // Null clears the avatar field, and any other string replaces it.
                                // Every other metadata field is copied from the current message.
                                return avatarUrlOrNull == null
                                        ? currentConversationMessage
                                        .getMetadata()
                                        .getGroupMetadata()
                                        .toBuilder()
                                        .clearAvatar()
                                        .build()
                                        : currentConversationMessage
                                        .getMetadata()
                                        .getGroupMetadata()
                                        .toBuilder()
                                        .setAvatar(avatarUrlOrNull)
                                        .build();
                            }
                        });

        // The chosen ids are appended to the current participants as given, without checking for
        // ids already present.
        final Observable<GroupConversationMetadata> addMembersObservable = this
                .addMembersToGroupSubject
                .withLatestFrom(
                        this.conversationMessageOrNullObservable.filter(Functions1.isNotNull()),
                        new Func2<List<String>, ConversationMessage, GroupConversationMetadata>() {
                            @Override
                            public GroupConversationMetadata call(List<String> participantsIds,
                                                                  ConversationMessage currentConversationMessage) {
                                return currentConversationMessage.getMetadata().getGroupMetadata()
                                        .toBuilder()
                                        .addAllParticipantsIds(participantsIds)
                                        .build();
                            }
                        });

        // The participant list is copied into an ArrayList so it can be edited. remove(Object)
        // drops only the first equal id, and an id that is not present leaves the list unchanged.
        // The list is then written back in full.
        final Observable<GroupConversationMetadata> removeMemberObservable = this.removeFromGroupConfirmedSubject
                .withLatestFrom(
                        this.conversationMessageOrNullObservable.filter(Functions1.isNotNull()),
                        new Func2<String, ConversationMessage, GroupConversationMetadata>() {
                            @Override
                            public GroupConversationMetadata call(String participantsId,
                                                                  ConversationMessage currentConversationMessage) {
                                final ArrayList<String> participants =
                                        new ArrayList<>(currentConversationMessage.getMetadata().getGroupMetadata().getParticipantsIdsList());
                                participants.remove(participantsId);
                                return currentConversationMessage.getMetadata().getGroupMetadata()
                                        .toBuilder()
                                        .clearParticipantsIds()
                                        .addAllParticipantsIds(participants)
                                        .build();
                            }
                        });

        // Every null from the conversation lookup is forwarded to finish the screen.
        final Subscription finishActivitySubscription = this.conversationMessageOrNullObservable
                .filter(Functions1.isNull())
                .subscribe(groupProfileActivityPresenter.finishActivityObserver());


        // A missing avatar maps to null, so GroupHalfPresenter also learns about removals, not
        // just new URLs.
        final Subscription avatarFromApiSubscription = this.groupConversationMetadataObservable
                .map(new Func1<GroupConversationMetadata, String>() {
                    @Override
                    public String call(GroupConversationMetadata groupConversationMetadata) {
                        return groupConversationMetadata.hasAvatar()
                                ? groupConversationMetadata.getAvatar()
                                : null;
                    }
                })
                .subscribe(groupHalfPresenter.avatarFromApiObserver());

        // All three edit paths meet here. Each edited metadata is merged into the latest full
        // conversation message and sent through updateGroupConversation on the network scheduler.
        // flatMap lets several updates be in flight at once. No local state changes here, and the
        // shown metadata comes only from conversations().
        final Subscription actionSubscription = Observable.merge(changeAvatarObservable,
                addMembersObservable,
                removeMemberObservable)
                .withLatestFrom(
                        this.conversationMessageOrNullObservable.filter(Functions1.isNotNull()),
                        new Func2<GroupConversationMetadata, ConversationMessage, ConversationMessage>() {
                            @Override
                            public ConversationMessage call(GroupConversationMetadata groupConversationMetadata,
                                                            ConversationMessage currentConversationMessage) {
                                // Only the group metadata is replaced. The rest of the message and
                                // its metadata are kept from the latest emission.
                                return currentConversationMessage
                                        .toBuilder()
                                        .setMetadata(currentConversationMessage
                                                .getMetadata()
                                                .toBuilder()
                                                .setGroupMetadata(
                                                        groupConversationMetadata))
                                        .build();
                            }
                        })
                .flatMap(new Func1<ConversationMessage, Observable<ConversationMessage>>() {
                    @Override
                    public Observable<ConversationMessage> call(ConversationMessage conversationMessage) {
                        return conversationsDao
                                .updateGroupConversation(conversationMessage)
                                .subscribeOn(networkScheduler);
                    }
                })
                .subscribe();

        // Removing the group and leaving it take the same action here: delete the conversation by
        // its local id on the network scheduler.
        final Subscription removeLeaveSubscription = Observable.merge(this.removeGroupSubject, this.leaveGroupSubject)
                .flatMap(new Func1<Object, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Object o) {
                        return conversationsDao
                                .deleteConversation(conversationLocalId)
                                .subscribeOn(networkScheduler);
                    }
                })
                .subscribe();

        // Pairs each avatar tap's Boolean, read as hasAvatar, with the latest admin flag. A
        // non-admin tapping while that Boolean is true is routed to the enlarge view, which is the
        // case the public showAvatarChangeDialog leaves out.
        final Subscription avatarChangeSubscription = this.groupHalfPresenter
                .showAvatarChangeDialog()
                .withLatestFrom(canChangeAvatarObservable(), Functions2.<Boolean, Boolean>bothParams())
                .filter(new Func1<BothParams<Boolean, Boolean>, Boolean>() {
                    @Override
                    public Boolean call(BothParams<Boolean, Boolean> bothParams) {
                        final Boolean hasAvatar = bothParams.param1();
                        final Boolean canChangeAvatar = bothParams.param2();
                        return !canChangeAvatar && hasAvatar;
                    }
                })
                .subscribe(enlargeAvatarClickObserver());

        // These subscriptions are live from here on, and unsubscribing this composite stops all of
        // them.
        this.subscription = new CompositeSubscription(
                avatarChangeSubscription,
                removeLeaveSubscription,
                finishActivitySubscription,
                avatarFromApiSubscription,
                actionSubscription);
    }

    @Nonnull
    public Subscription subscribe() {
        return this.subscription;
    }

    @Nonnull
    public Observer<Object> chatMenuItemClickObserver() {
        return this.chatMenuItemSubject;
    }

    @Nonnull
    public Observable<String> profileObservable() {
        return this.profileSubject;
    }

    @Nonnull
    public Observable<List<String>> addMembersObservable() {
        // Each footer tap emits the current full participant list. Taps before any metadata has
        // arrived are dropped.
        return this.addMembersClickSubject.withLatestFrom(this.membersIds, Functions2.<List<String>>secondParam());
    }

    @Nonnull
    public Observer<List<String>> addMembersObserver() {
        return this.addMembersToGroupSubject;
    }

    @Nonnull
    public Observer<Object> removeGroupObserver() {
        return this.removeGroupSubject;
    }

    @Nonnull
    public Observable<String> showRemoveFromGroupsQuestionObservable() {
        return this.removeFromGroupSubject;
    }

    @Nonnull
    public Observer<String> removeFromGroupConfirmationObserver() {
        return this.removeFromGroupConfirmedSubject;
    }

    @Nonnull
    public Observer<Object> leaveGroupObserver() {
        return this.leaveGroupSubject;
    }

    @Nonnull
    public Observable<ByteString> openGroupChatObservable() {
        return this.openGroupChatObservable;
    }

    @Nonnull
    public Observer<Object> toolbarNavigationClickObserver() {
        // The same observer as the null-conversation path, so toolbar navigation and a missing
        // conversation end the screen the same way.
        return this.groupProfileActivityPresenter.finishActivityObserver();
    }

    @Nonnull
    public Observer<Object> editMembersClickObserver() {
        return this.editMembersClickSubject;
    }

    @Nonnull
    public Observable<PopupMenuHolder> menuItemsVisibilityObservable() {
        return this.menuItemsVisibilityObservable;
    }

    @Nonnull
    public Observer<Object> enlargeAvatarClickObserver() {
        return this.enlargeAvatarClickSubject;
    }

    @Nonnull
    public Observable<BothParams<String, String>> enlargeAvatarClickObservable() {
        // combineLatest waits for both a URL and a name. Clicks before both exist are dropped by
        // withLatestFrom, and each call builds a new chain.
        final Observable<BothParams<String, String>> nameWithUrl = Observable.combineLatest(
                this.groupHalfPresenter.avatarUrlObservable(),
                groupConversationNameObservable(),
                Functions2.<String, String>bothParams());
        return this.enlargeAvatarClickSubject.withLatestFrom(nameWithUrl, Functions2.<BothParams<String, String>>secondParam());
    }

    @Nonnull
    public Observable<Boolean> changeAvatarIndicatorVisibleObservable() {
        // The same stream as isAdminObservable, so only the admin sees the change indicator.
        return canChangeAvatarObservable();
    }

    @Nonnull
    private Observable<Boolean> canChangeAvatarObservable() {
        return this.isAdminObservable;
    }

    @Nonnull
    public Observable<Boolean> showAvatarChangeDialog() {
        // Admin taps pass on the Boolean from GroupHalfPresenter. Non-admin taps emit nothing here
        // and are handled by the enlarge path in the constructor.
        return this.groupHalfPresenter
                .showAvatarChangeDialog()
                .withLatestFrom(canChangeAvatarObservable(), Functions2.<Boolean, Boolean>bothParams())
                .flatMap(new Func1<BothParams<Boolean, Boolean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BothParams<Boolean, Boolean> bothParams) {
                        final Boolean hasAvatar = bothParams.param1();
                        final Boolean canChangeAvatar = bothParams.param2();

                        return canChangeAvatar
                                ? Observable.just(hasAvatar)
                                : Observable.<Boolean>empty();
                    }
                });
    }

    @Nonnull
    public Observable<Object> showMessageThatCameraPermissionNeedToBeGrantedToChangeAvatar() {
        return this.groupHalfPresenter.showMessageThatCameraPermissionNeedToBeGrantedToChangeAvatar();
    }

    @Nonnull
    public Observable<Throwable> showMessageThatGroupAvatarChoosingFailedObservable() {
        return this.groupHalfPresenter.showMessageThatGroupAvatarChoosingFailedObservable();
    }

    @Nonnull
    public Observer<Object> avatarClickObserver() {
        return this.groupHalfPresenter.avatarClickObserver();
    }

    @Nonnull
    public Observer<Object> removeAvatarObserver() {
        return this.groupHalfPresenter.removeAvatarObserver();
    }

    @Nonnull
    public Observable<Boolean> avatarProgressObservable() {
        return this.groupHalfPresenter.avatarProgressObservable();
    }

    @Nonnull
    public Observable<File> requestCropImageObservable() {
        return this.groupHalfPresenter.requestCropImageObservable();
    }

    @Nonnull
    public Observer<Observable<List<FileResult>>> avatarBeforeCropObserver() {
        return this.groupHalfPresenter.avatarBeforeCropObserver();
    }

    @Nonnull
    public Observer<Observable<FileResult>> avatarAfterCropObserver() {
        return this.groupHalfPresenter.avatarAfterCropObserver();
    }

    @Nonnull
    public Observable<String> groupConversationNameObservable() {
        // Emits the name on every metadata change, even when the name itself is unchanged.
        return this.groupConversationMetadataObservable.map(new Func1<GroupConversationMetadata, String>() {
            @Override
            public String call(GroupConversationMetadata groupConversationMetadata) {
                return groupConversationMetadata.getName();
            }
        });
    }

    @Nonnull
    public Observable<GroupAvatarHolder> avatarUrlObservable() {
        // Pairs each URL with the conversation local id for the group avatar view.
        return this.groupHalfPresenter
                .avatarUrlObservable()
                .map(new Func1<String, GroupAvatarHolder>() {
                    @Override
                    public GroupAvatarHolder call(String avatarUrl) {
                        return new GroupAvatarHolder(conversationLocalId, avatarUrl);
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> isEditAvailableObservable() {
        // Editing is offered to the admin and to no one else.
        return this.isAdminObservable;
    }

    /**
     * Common base so every row type exposes a non-null String id.
     */
    public abstract static class AdapterItem implements BaseAdapterItem {
        @Nonnull
        public abstract String getId();
    }

    /**
     * An inner class, so its observer can reach the presenter's addMembersClickSubject.
     */
    public class GroupFooterAdapterItem extends AdapterItem {

        @Nonnull
        @Override
        public String getId() {
            // A constant id, so all footers are interchangeable.
            return "";
        }

        public Observer<Object> addMembersObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // The value is ignored downstream, and only the occurrence of the event
                    // matters.
                    addMembersClickSubject.onNext(null);
                }
            });
        }

        @Override
        public long adapterId() {
            // A fixed adapter id, since the list builder appends at most one footer.
            return -1;
        }

        /**
         * Any two footers are equal, which is consistent with the constant hashCode below.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            return o instanceof GroupFooterAdapterItem;

        }

        @Override
        public int hashCode() {
            return 1;
        }

        /**
         * Any footer matches any other footer.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof GroupFooterAdapterItem;

        }

        /**
         * Content comparison reuses equals, which for footers always holds between two footers.
         */
        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }
    }

    /**
     * The admin's row, placed at the top of the list.
     */
    public class GroupHeaderAdapterItem extends AdapterItem {
        @Nonnull
        private final String adminId;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao usersAndContactDao;
        private final boolean editingGroup;

        public GroupHeaderAdapterItem(@Nonnull String adminId,
                                      @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                                      boolean editingGroup) {
            this.adminId = adminId;
            this.usersAndContactDao = usersAndContactDao;
            this.editingGroup = editingGroup;
        }

        @Nonnull
        @Override
        public String getId() {
            return adminId;
        }

        /**
         * Each event pushes the admin id into the presenter's profile stream.
         */
        @Nonnull
        public Observer<Object> profileObservable() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    profileSubject.onNext(adminId);
                }
            });
        }

        @Override
        public long adapterId() {
            // The adapter id is the admin id's hash widened to long, while matches compares the id
            // itself.
            return adminId.hashCode();
        }

        /**
         * Includes the editing flag and the dao, so same() reports a change when edit mode flips
         * even for the same admin.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GroupHeaderAdapterItem)) return false;

            final GroupHeaderAdapterItem that = (GroupHeaderAdapterItem) o;

            return editingGroup == that.editingGroup
                    && Objects.equal(this.adminId, that.adminId)
                    && Objects.equal(this.usersAndContactDao, that.usersAndContactDao);

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(adminId, usersAndContactDao, editingGroup);
        }

        /**
         * Identity test for list diffing: the same admin id means the same row, regardless of
         * content.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof GroupHeaderAdapterItem
                    && Objects.equal(((GroupHeaderAdapterItem) item).adminId, adminId);
        }

        /**
         * Content equality, used after matches has paired rows.
         */
        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        @Nonnull
        public Observable<UserAvatarHolder> avatarObservable() {
            return this.usersAndContactDao.userOrContactAvatar();
        }

        @Nonnull
        public Observable<String> nameObservable() {
            return this.usersAndContactDao.userNameObservable();
        }
    }

    /**
     * Row for a participant other than the admin.
     */
    public class GroupMemberAdapterItem extends AdapterItem {

        @Nonnull
        private String userId;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao usersAndContactDao;
        private final boolean editingGroup;

        public GroupMemberAdapterItem(@Nonnull String userId,
                                      @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                                      boolean editingGroup) {
            this.userId = userId;
            this.usersAndContactDao = usersAndContactDao;
            this.editingGroup = editingGroup;
        }

        @Nonnull
        @Override
        public String getId() {
            return userId;
        }

        /**
         * Exposes the edit-mode flag captured when this row was built.
         */
        public boolean editingGroup() {
            return this.editingGroup;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GroupMemberAdapterItem)) return false;

            final GroupMemberAdapterItem that = (GroupMemberAdapterItem) o;

            return editingGroup == that.editingGroup
                    && Objects.equal(this.userId, that.userId)
                    && Objects.equal(this.usersAndContactDao, that.usersAndContactDao);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(userId, usersAndContactDao, editingGroup);
        }

        /**
         * Each event pushes this participant's id into the presenter's profile stream.
         */
        @Nonnull
        public Observer<Object> profileObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    profileSubject.onNext(userId);
                }
            });
        }

        /**
         * Emits this user's id for confirmation and removes nothing directly.
         */
        public Observer<Object> removeFromGroupObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    removeFromGroupSubject.onNext(userId);
                }
            });
        }

        /**
         * The adapter id is the user id's hash widened to long.
         */
        @Override
        public long adapterId() {
            return userId.hashCode();
        }

        /**
         * Rows are the same item when their user ids are equal, whatever their editing flag or
         * dao.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof GroupMemberAdapterItem
                    && Objects.equal(((GroupMemberAdapterItem) item).userId, userId);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        @Nonnull
        public Observable<UserAvatarHolder> avatarObservable() {
            return this.usersAndContactDao.userOrContactAvatar();
        }

        @Nonnull
        public Observable<String> nameObservable() {
            return this.usersAndContactDao.userNameObservable();
        }
    }

    @Nonnull
    public Observable<Boolean> editMembersButtonIsEditingObserver() {
        return this.editingGroupObservable;
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> groupMembersObservable() {
        return this.groupMembersAsBaseAdapterItemsObservable;
    }

    /**
     * Decides menu item visibility. Leave and delete-and-exit are never visible together, because
     * they depend on opposite values of isAdmin.
     */
    public static class PopupMenuHolder {
        private final boolean isAdmin;
        private final boolean fromSearch;

        public PopupMenuHolder(boolean isAdmin, boolean fromSearch) {
            this.isAdmin = isAdmin;
            this.fromSearch = fromSearch;
        }

        public boolean isAdmin() {
            return this.isAdmin;
        }

        /**
         * Visible for non-admins only.
         */
        public boolean leaveItemVisible() {
            return !isAdmin();
        }

        /**
         * Visible for the admin only.
         */
        public boolean deleteAndExitItemVisible() {
            return isAdmin();
        }

        /**
         * Visible only when the presenter was created with fromSearch set.
         */
        public boolean sendMessageItemVisible() {
            return this.fromSearch;
        }
    }

    @Nonnull
    public Observer<Object> clickOnCaptureImageObserver() {
        return this.groupHalfPresenter.clickOnCaptureImageObserver();
    }

    @Nonnull
    public Observable<Object> requestCaptureImageObservable() {
        return this.groupHalfPresenter.requestCaptureImageObservable();
    }

    @Nonnull
    private Observable<Integer> getGroupMembersOnline() {
        // switchMap drops the online-count stream for older metadata when new metadata arrives.
        return groupConversationMetadataObservable
                .switchMap(new Func1<GroupConversationMetadata, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(GroupConversationMetadata groupConversationMetadata) {
                        return groupMembersHelper.groupMembersOnlineCountObservable(groupConversationMetadata);
                    }
                });
    }

    @Nonnull
    public Observable<CharSequence> getGroupMembersCount() {
        // Emits only after both counts have emitted once, then again whenever either changes. For
        // example, 12 total and 3 online are passed as getSpannableForArgs(12, 3).
        return Observable.combineLatest(this.groupConversationMetadataObservable
                .switchMap(new Func1<GroupConversationMetadata, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(GroupConversationMetadata groupConversationMetadata) {
                        return groupMembersHelper.groupMembersCountObservable(groupConversationMetadata);
                    }
                }), getGroupMembersOnline(), new Func2<Integer, Integer, CharSequence>() {
            @Override
            public CharSequence call(Integer totalMembers, Integer membersOnline) {
                return groupResourceProvider.getSpannableForArgs(totalMembers, membersOnline);
            }
        });
    }

    /**
     * Supplies the display text for the member and online counts.
     */
    public interface GroupResourceProvider {
        @Nonnull CharSequence getSpannableForArgs(int totalMembers, int membersOnline);
    }

    /**
     * Supplies per-group count streams, and each metadata emission switches to fresh ones.
     */
    public interface GroupMembersHelper {

        @Nonnull
        Observable<Integer> groupMembersCountObservable(@Nonnull GroupConversationMetadata group);

        @Nonnull
        Observable<Integer> groupMembersOnlineCountObservable(@Nonnull GroupConversationMetadata group);
    }
}
