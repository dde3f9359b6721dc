/*
 * Lets the user pick contacts and group conversations, then sends each chosen one a message
 * carrying a super user's profile. The constructor wires everything up front. It merges and sorts
 * contacts and groups, and adds a select-all header unless a search is active. It feeds select-all
 * results back into the shared ContactsBasePresenter selection, and it turns a finished selection
 * into one createMessage call per chosen entity. Most public methods expose the base presenter's
 * streams and observers, so the view and this presenter share one selection state; the rest derive
 * UI state, such as the Next button and the empty view, from the combined list.
 */
package com.qualarel.garririx.garririxContacts.shareFromOutside;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.garririxContacts.ContactsSelectAll;
import com.qualarel.garririx.garririxContacts.ContactsSorter;
import com.qualarel.garririx.garririxContacts.ContactsSubtitleWithNext;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.subjects.PublishSubject;

public class ShareSuperUserProfilePresenter {

    /**
     * The list the adapter shows, optionally headed by a select-all row; the subtitle count, the
     * select-all logic and the empty check are all derived from this one stream.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;
    @Nonnull
    private final ContactsSubtitleWithNext<SelectableEntitiesWrapper.SelectableEntity> contactsSubtitleWithNext;
    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;

    /**
     * Subscriptions to the base presenter's streams are made here, at construction, not when a
     * view attaches.
     */
    @Inject
    public ShareSuperUserProfilePresenter(@Nonnull @NetworkScheduler Scheduler networkScheduler,
                                          @Nonnull @UiScheduler final Scheduler uiScheduler,
                                          @Nonnull @Named("superUserId") final String superUserId,
                                          @Nonnull final SuperUsersDao superUsersDao,
                                          @Nonnull final MessagesDao messagesDao,
                                          @Nonnull final ContactsBasePresenter contactsBasePresenter) {
        this.contactsBasePresenter = contactsBasePresenter;
        final SuperUsersDao.SuperUserDao superUserDao = superUsersDao.forUser(superUserId);
        final Observable<List<ContactsBasePresenter.GarririxContactItem>> garririxContactItemsObservable =
                contactsBasePresenter.garririxContactItemsObservable();
        final Observable<List<ContactsBasePresenter.GroupConversationItem>> groupConversationItemsObservable =
                contactsBasePresenter.groupConversationItemsObservable();
        final Observable<List<BaseAdapterItemWithLetter>> itemsObservable = ContactsSorter.sortContactsWithGroups(
                garririxContactItemsObservable,
                groupConversationItemsObservable);

        contactsObservable = Observable.combineLatest(itemsObservable,
                contactsBasePresenter.selectAllStateObservable(),
                contactsBasePresenter.searchQueryObservable().startWith((String) null),
                new Func3<List<BaseAdapterItemWithLetter>, Boolean, String, List<BaseAdapterItemWithLetter>>() {
                    @Override
                    public List<BaseAdapterItemWithLetter> call(List<BaseAdapterItemWithLetter> garririxContactItems,
                                                                Boolean selectAllState,
                                                                String query) {
                        // With no contacts or groups the result is an empty list with no header
                        // row, and that is what makes emptyContactsObservable report true.
                        if (garririxContactItems.isEmpty()) {
                            return ImmutableList.<BaseAdapterItemWithLetter>of();
                        }
                        // While a search query is set, the header is left out; a null query counts
                        // the same as an empty one.
                        if (!Strings.nullToEmpty(query).isEmpty()) {
                            return ImmutableList.<BaseAdapterItemWithLetter>builder()
                                    .addAll(garririxContactItems)
                                    .build();
                        }
                        // Otherwise the header, built as an inner instance of the base presenter
                        // with the current select-all flag, goes first. For example, three items
                        // give a four-element list with the header at index 0.
                        return ImmutableList.<BaseAdapterItemWithLetter>builder()
                                .add(contactsBasePresenter.new SelectAllHeader(selectAllState))
                                .addAll(garririxContactItems)
                                .build();
                    }
                });

        // The subtitle receives the current selection and a count computed from each emitted list
        // by ContactsBasePresenter.countContacts(), so that method decides whether the header row
        // is counted.
        contactsSubtitleWithNext = new ContactsSubtitleWithNext<>(
                contactsBasePresenter.selectedItemsObservable(),
                contactsObservable.map(ContactsBasePresenter.countContacts())
        );
        // When select-all changes, ContactsSelectAll computes a set from the displayed list, and
        // that set is pushed into the base presenter as a multiple selection.
        final Observable<Set<SelectableEntitiesWrapper.SelectableEntity>> currentlySelectedObservable = ContactsSelectAll
                .newInstance(contactsBasePresenter.selectAllStateObservable(), contactsObservable)
                .currentlySelectedObservable();
        currentlySelectedObservable.subscribe(contactsBasePresenter.selectMultipleItemsObserver());

        final PublishSubject<Object> shareOnTimelineSubject = PublishSubject.create();

        shareOnTimelineSubject.subscribe(superUserDao.shareOnTimelineObserver());

        // Picking a single conversation or contact adds it through the same selectItemObserver
        // that is exposed below.
        contactsBasePresenter.singleConversationOrContactObservable().subscribe(selectItemObserver());

        // Each finished selection fans out into one message per entity. flatMap merges the sends
        // instead of running them one after another, and every result reaches
        // finishActivityObserver. An empty set emits nothing, so nothing is sent.
        contactsSubtitleWithNext.finishedSelectionObservable()
                .flatMap(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Set<SelectableEntitiesWrapper.SelectableEntity> selectableEntities) {
                        return Observable.from(selectableEntities)
                                .map(new Func1<SelectableEntitiesWrapper.SelectableEntity, MessagesDao.MessageDao>() {
                                    @Override
                                    public MessagesDao.MessageDao call(SelectableEntitiesWrapper.SelectableEntity selectableEntity) {
                                        final ByteString byteStringId;
                                        // Conversations and contacts both expose byteStringId; any
                                        // entity that is not a SelectableConversation is cast to
                                        // SelectableContact.
                                        if (selectableEntity instanceof SelectableEntitiesWrapper.SelectableConversation) {
                                            final SelectableEntitiesWrapper.SelectableConversation selectableConversation = (SelectableEntitiesWrapper.SelectableConversation) selectableEntity;
                                            byteStringId = selectableConversation.byteStringId();
                                        } else {
                                            final SelectableEntitiesWrapper.SelectableContact selectableContact = (SelectableEntitiesWrapper.SelectableContact) selectableEntity;
                                            byteStringId = selectableContact.byteStringId();
                                        }
                                        // The id picks which MessageDao, and so which
                                        // conversation, receives the message.
                                        return messagesDao.messageDao(byteStringId);
                                    }
                                }).flatMap(new Func1<MessagesDao.MessageDao, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(MessagesDao.MessageDao messageDao) {
                                        // The body holds only a superuser profile naming
                                        // superUserId, so every recipient gets the same payload.
                                        return messageDao.createMessage(BodyTypes.newBuilder()
                                                .setSuperuserProfile(BodyTypes.UserProfile.newBuilder()
                                                        .setUserId(superUserId))
                                                .build())
                                                .subscribeOn(networkScheduler)
                                                .observeOn(uiScheduler);
                                    }
                                });
                    }
                }).subscribe(contactsBasePresenter.finishActivityObserver());

    }

    @Nonnull
    public Observable<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>> stateObservable() {
        return Observable.combineLatest(contactsBasePresenter.selectedItemsObservable(),
                contactsBasePresenter.selectAllStateObservable(),
                Functions2.<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>bothParams());
    }

    @Nonnull
    public Observable<List<BaseAdapterItemWithLetter>> contactsObservable() {
        return contactsObservable;
    }

    @Nonnull
    public Observable<Boolean> nextVisibilityObservable() {
        return contactsBasePresenter.selectedItemsObservable()
                .map(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>() {
                    @Override
                    public Boolean call(Set<SelectableEntitiesWrapper.SelectableEntity> strings) {
                        return !strings.isEmpty();
                    }
                })
                .startWith(false);
    }

    @Nonnull
    public Observable<Boolean> emptyContactsObservable() {
        return contactsObservable.map(new Func1<List<BaseAdapterItemWithLetter>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItemWithLetter> baseAdapterItems) {
                return baseAdapterItems.isEmpty();
            }
        }).startWith(false);
    }

    @Nonnull
    public Observable<BothParams<Integer, Integer>> subtitleObservable() {
        return contactsSubtitleWithNext.subtitleObservable();
    }

    @Nonnull
    public Observer<Object> menuNextClickObserver() {
        return contactsSubtitleWithNext.menuNextClickObserver();
    }


    @Nonnull
    public Observable<String> garririxAvatarClickObservable() {
        return contactsBasePresenter.garririxAvatarClickObservable();
    }

    @Nonnull
    public Observable<ByteString> groupAvatarClickObservable() {
        return contactsBasePresenter.groupAvatarClickObservable();
    }

    @Nonnull
    public Observable<SelectableEntitiesWrapper.SelectableEntity> selectGroupConversationObservable() {
        return contactsBasePresenter.selectGroupConversationObservable();
    }

    @Nonnull
    public Observer<Set<SelectableEntitiesWrapper.SelectableEntity>> selectMultipleItemsObserver() {
        return contactsBasePresenter.selectMultipleItemsObserver();
    }

    @Nonnull
    public Observer<SelectableEntitiesWrapper.SelectableEntity> selectItemObserver() {
        return contactsBasePresenter.selectItemObserver();
    }

    @Nonnull
    public Observer<Boolean> selectAllStateObserver() {
        return contactsBasePresenter.selectAllStateObserver();
    }

    @Nonnull
    public Observable<Object> closeActivityObservable() {
        return contactsBasePresenter.closeActivityObservable();
    }

    @Nonnull
    public Observer<String> searchQueryObserver() {
        return contactsBasePresenter.searchQueryObserver();
    }

    @Nonnull
    public Observer<Object> navigationClickObserver() {
        return contactsBasePresenter.navigationClickObserver();
    }
}
