/*
 * Drives the create-group screen. The selected user ids become member rows. The typed name, the
 * avatar URL from GroupHalfPresenter and the current user id are combined into a
 * GroupConversationMetadata. A done click either reports an empty name or creates the group on the
 * network scheduler. The new conversation id is handed to CreateGroupActivityPresenter, which
 * launches the chat and finishes the activity. The save path is subscribed in the constructor,
 * while subscribe() adds the done-button enable/disable wiring. Most avatar-related members
 * delegate straight to GroupHalfPresenter.
 */
package com.qualarel.garririx.groups;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.model.conversations.GroupConversationMetadata;
import com.qualarel.garririx.avatars.GroupAvatarHolder;
import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.chat.FileResult;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.protobuf.ByteString;

import java.io.File;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class CreateGroupPresenter {

    @Nonnull
    private final PublishSubject<Object> doneButtonClickSubject =
            PublishSubject.create();
    /**
     * Starts as an empty string so the name input of combineLatest is ready at once; the avatar
     * URL and user id still have to emit before metadata exists.
     */
    @Nonnull
    private final BehaviorSubject<CharSequence> groupNameSubject =
            BehaviorSubject.create("");
    @Nonnull
    private final PublishSubject<Object> enlargeAvatarClickSubject =
            PublishSubject.create();
    /**
     * Starts enabled; subscribe() turns it off on each click and back on only when the click is
     * rejected for an empty name.
     */
    @Nonnull
    private final BehaviorSubject<Boolean> doneButtonEnabledSubject =
            BehaviorSubject.create(true);
    @Nonnull
    private final CreateGroupActivityPresenter createGroupActivityPresenter;
    @Nonnull
    private final GroupHalfPresenter groupHalfPresenter;
    @Nonnull
    private final Observable<List<BaseAdapterItem>> selectedGroupMembersObservable;
    /**
     * The requestSave values whose name is null or empty; exposed, mapped to Object, through
     * showMessageThatGroupNameCannotBeEmpty.
     */
    @Nonnull
    private final Observable<GroupConversationMetadata> showMessageThatGroupNameCannotBeEmpty;
    /**
     * Created in the constructor, so saving works as soon as the presenter exists; it is bundled
     * into the Subscription returned by subscribe().
     */
    @Nonnull
    private final Subscription saveSubscription;


    @Inject
    public CreateGroupPresenter(@Nonnull final Set<String> selectedIds,
                                @Nonnull CreateGroupActivityPresenter createGroupActivityPresenter,
                                @Nonnull final ConversationsDao conversationsDao,
                                @Nonnull CurrentUserDao currentUserDao,
                                @Nonnull final UsersAndContactsDao usersAndContactsDao,
                                @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                @UiScheduler @Nonnull Scheduler uiScheduler,
                                @Nonnull GroupHalfPresenter groupHalfPresenter) {
        this.createGroupActivityPresenter = createGroupActivityPresenter;
        this.groupHalfPresenter = groupHalfPresenter;

        // Cold: each subscriber rebuilds the list, with one row per selected id in the set's
        // iteration order, collected by toList into a single emission.
        this.selectedGroupMembersObservable = Observable.just(selectedIds)
                .flatMap(new Func1<Set<String>, Observable<List<BaseAdapterItem>>>() {
                    @Override
                    public Observable<List<BaseAdapterItem>> call(Set<String> strings) {
                        return Observable.from(strings)
                                .map(new Func1<String, BaseAdapterItem>() {
                                    @Override
                                    public BaseAdapterItem call(String userId) {
                                        // Asks the DAO for a per-user handle each time a row is
                                        // built; the row reads avatar and name through it.
                                        return new GroupMemberAdapterItem(userId, usersAndContactsDao.forUser(userId));
                                    }
                                })
                                .toList();
                    }
                });

        // Null ids are dropped, so no metadata is produced until a real current user id arrives.
        final Observable<String> currentUserId = currentUserDao.userIdObservable()
                .filter(Functions1.<String>isNotNull());

        // combineLatest emits only after all three inputs have emitted, then again on every
        // change. The name is converted to a String and null is turned into "" so setName never
        // receives null.
        final Observable<GroupConversationMetadata> groupMetadata =
                Observable.combineLatest(groupHalfPresenter.avatarUrlObservable(),
                        groupNameSubject
                                .map(Functions1.<CharSequence>toStringFunction()).map(nullToEmpty()),
                        currentUserId,
                        new Func3<String, String, String, GroupConversationMetadata>() {
                            @Override
                            public GroupConversationMetadata call(String avatarUrlOrNull,
                                                                  String groupName,
                                                                  String currentUserId) {
                                // Both branches set the same name, participants and admin; only a
                                // non-null URL adds an avatar. Selected ids {"a","b"} with current
                                // user "u" give participants a, b, then u, with u as admin.
                                return avatarUrlOrNull == null ?
                                        GroupConversationMetadata.newBuilder()
                                                .setName(groupName)
                                                .addAllParticipantsIds(selectedIds)
                                                .addParticipantsIds(currentUserId)
                                                .setAdminId(currentUserId)
                                                .build() :
                                        GroupConversationMetadata.newBuilder()
                                                .setName(groupName)
                                                .setAvatar(avatarUrlOrNull)
                                                .addAllParticipantsIds(selectedIds)
                                                .addParticipantsIds(currentUserId)
                                                .setAdminId(currentUserId)
                                                .build();
                            }
                        });

        // Each done click takes the most recent metadata; clicks before groupMetadata has emitted
        // are dropped.
        final Observable<GroupConversationMetadata> requestSave = doneButtonClickSubject
                .withLatestFrom(groupMetadata, Functions2.<GroupConversationMetadata>secondParam());
        this.showMessageThatGroupNameCannotBeEmpty = requestSave.filter(groupNameIsEmpty());

        // Non-empty names go to createGroupConversation on the network scheduler. The returned
        // conversation id is delivered on the UI scheduler to finishAndLaunchObserver, which opens
        // the chat and finishes the activity. flatMap lets repeated clicks run overlapping
        // requests.
        this.saveSubscription = requestSave
                .filter(Functions1.neg(groupNameIsEmpty()))
                .flatMap(new Func1<GroupConversationMetadata, Observable<ByteString>>() {
                    @Override
                    public Observable<ByteString> call(GroupConversationMetadata groupMetadata) {
                        return conversationsDao.createGroupConversation(groupMetadata)
                                .subscribeOn(networkScheduler);
                    }
                })
                .observeOn(uiScheduler)
                .subscribe(createGroupActivityPresenter.finishAndLaunchObserver());
    }

    @Nonnull
    public Observable<Boolean> doneButtonEnabledObservable() {
        return doneButtonEnabledSubject;
    }

    @Nonnull
    public Subscription subscribe() {
        // The click-to-false subscription is created before the empty-name-to-true one, so on an
        // empty-name click the button goes false and then true, ending enabled. On a valid click
        // it stays disabled. Unsubscribing the result also stops the save path built in the
        // constructor.
        return Subscriptions.from(
                saveSubscription,
                doneButtonClickSubject
                        .map(Functions1.returnFalse())
                        .subscribe(doneButtonEnabledSubject),
                showMessageThatGroupNameCannotBeEmpty
                        .map(Functions1.returnTrue())
                        .subscribe(doneButtonEnabledSubject));

    }

    /**
     * Shared by the message path, which keeps empty names, and the save path, which negates it.
     */
    protected Func1<GroupConversationMetadata, Boolean> groupNameIsEmpty() {
        return new Func1<GroupConversationMetadata, Boolean>() {
            @Override
            public Boolean call(GroupConversationMetadata groupConversationMetadata) {
                return Strings.isNullOrEmpty(groupConversationMetadata.getName());
            }
        };
    }

    /**
     * Guava nullToEmpty wrapped as an Rx function for the group name stream.
     */
    @Nonnull
    private static Func1<String, String> nullToEmpty(){
        return new Func1<String, String>() {
            @Override
            public String call(String s) {
                return Strings.nullToEmpty(s);
            }
        };
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> membersObservable() {
        return selectedGroupMembersObservable;
    }

    @Nonnull
    public Observer<Object> doneButtonClickObserver() {
        return doneButtonClickSubject;
    }

    @Nonnull
    public Observable<Boolean> showAvatarChangeDialog() {
        return groupHalfPresenter.showAvatarChangeDialog();
    }

    @Nonnull
    public Observable<File> requestCropImageObservable() {
        return groupHalfPresenter.requestCropImageObservable();
    }

    @Nonnull
    public Observer<Observable<List<FileResult>>> avatarBeforeCropObserver() {
        return groupHalfPresenter.avatarBeforeCropObserver();
    }

    @Nonnull
    public Observer<Observable<FileResult>> avatarAfterCropObserver() {
        return groupHalfPresenter.avatarAfterCropObserver();
    }

    @Nonnull
    public Observer<Object> enlargeAvatarClickObserver() {
        return enlargeAvatarClickSubject;
    }

    /**
     * Emits the latest avatar URL, which may be null, on each click; clicks before any URL has
     * been emitted are dropped.
     */
    @Nonnull
    public Observable<String> enlargeAvatarClickObservable() {
        return enlargeAvatarClickSubject
                .withLatestFrom(groupHalfPresenter.avatarUrlObservable(),
                        Functions2.<String>secondParam());
    }

    @Nonnull
    public Observable<Object> showMessageThatCameraPermissionNeedToBeGrantedToChangeAvatar() {
        return groupHalfPresenter.showMessageThatCameraPermissionNeedToBeGrantedToChangeAvatar();
    }

    @Nonnull
    public Observer<Object> avatarClickObserver() {
        return groupHalfPresenter.avatarClickObserver();
    }


    @Nonnull
    public Observer<CharSequence> groupNameObserver() {
        return groupNameSubject;
    }

    @Nonnull
    public Observable<Object> showMessageThatGroupNameCannotBeEmpty() {
        return showMessageThatGroupNameCannotBeEmpty
                .map(Functions1.toObject());
    }

    @Nonnull
    public Observer<Object> removeAvatarObserver() {
        return groupHalfPresenter.removeAvatarObserver();
    }

    @Nonnull
    public Observable<Throwable> showMessageThatGroupAvatarChoosingFailedObservable() {
        return groupHalfPresenter.showMessageThatGroupAvatarChoosingFailedObservable();
    }

    @Nonnull
    public Observable<Boolean> avatarProgressObservable() {
        return groupHalfPresenter.avatarProgressObservable();
    }

    /**
     * Toolbar back is routed to the activity presenter's finish observer, so it closes the screen
     * without creating anything.
     */
    @Nonnull
    public Observer<Object> toolbarNavigationClickObserver() {
        return createGroupActivityPresenter.finishActivityObserver();
    }

    /**
     * Inner class, so each row holds a reference to its enclosing presenter.
     */
    public class GroupMemberAdapterItem implements BaseAdapterItem {

        @Nonnull
        private String userId;

        @Nonnull
        private UsersAndContactsDao.UsersAndContactDao usersAndContactDao;

        public GroupMemberAdapterItem(@Nonnull String userId,
                                      @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao) {
            this.userId = userId;
            this.usersAndContactDao = usersAndContactDao;
        }

        @Nonnull
        public String getId() {
            return userId;
        }

        /**
         * Equality uses both the user id and the DAO handle; matches below uses the id alone.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GroupMemberAdapterItem)) return false;

            GroupMemberAdapterItem that = (GroupMemberAdapterItem) o;

            return Objects.equal(this.userId, that.userId) &&
                    Objects.equal(this.usersAndContactDao, that.usersAndContactDao);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(userId, usersAndContactDao);
        }

        /**
         * The adapter id is the String hash of the user id, widened to long.
         */
        @Override
        public long adapterId() {
            return userId.hashCode();
        }

        /**
         * Identifies the same member row by user id only, ignoring the DAO handle.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof GroupMemberAdapterItem
                    && Objects.equal(((GroupMemberAdapterItem) item).userId, userId);
        }

        /**
         * Content equality for the adapter reuses equals, so a row with a new DAO handle counts as
         * changed.
         */
        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        @Nonnull
        public Observable<UserAvatarHolder> avatarObservable() {
            return usersAndContactDao.userOrContactAvatar();
        }

        @Nonnull
        public Observable<String> nameObservable() {
            return usersAndContactDao.userNameObservable();
        }
    }

    @Nonnull
    public Observable<String> avatarUrlObservable() {
        return groupHalfPresenter.avatarUrlObservable();
    }

    @Nonnull
    public Observable<GroupAvatarHolder> avatarObservable() {
        // Wraps each avatar URL, including null, in a holder whose first argument is null.
        return groupHalfPresenter.avatarUrlObservable().map(new Func1<String, GroupAvatarHolder>() {
            @Override
            public GroupAvatarHolder call(String avatarUrl) {
                return new GroupAvatarHolder(null, avatarUrl);
            }
        });
    }

    /**
     * The menu is enabled exactly when the avatar progress flag is false.
     */
    public Observable<Boolean> menuEnabledObservable() {
        return groupHalfPresenter.avatarProgressObservable().map(Functions1.<Boolean>neg());
    }

    /**
     * Returns a new observer on each call; null strings are ignored and others are forwarded to
     * GroupHalfPresenter as an avatar from the API.
     */
    @Nonnull
    public Observer<String> avatarStateObserver() {
        return Observers.create(new Action1<String>() {
            @Override
            public void call(String s) {
                if (s != null) {
                    groupHalfPresenter.avatarFromApiObserver().onNext(s);
                }
            }
        });
    }

    @Nonnull
    public Observer<Object> clickOnCaptureImageObserver() {
        return groupHalfPresenter.clickOnCaptureImageObserver();
    }

    @Nonnull
    public Observable<Object> requestCaptureImageObservable() {
        return groupHalfPresenter.requestCaptureImageObservable();
    }

}
