/*
 * Presenter for sharing one phone contact, given as a URI string, into chats or contacts chosen
 * from a list. The constructor merges the sorted contacts and groups with the select-all flag and
 * search query into the adapter list. It connects select-all and single-item taps to the shared
 * ContactsBasePresenter and builds the share pipeline at once. Callers push a pair of (selected
 * set, URI) into shareContact(). For each selected entity the matching message DAO is looked up,
 * the phone contact is loaded and a contact message is created on the network scheduler. Every
 * result, success or error, reaches finishActivityObserver, and errors are also emitted as null
 * items by shareContactErrorObservable.
 */
package com.qualarel.garririx.garririxContacts.shareFromOutside;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.garririxContacts.ContactsSelectAll;
import com.qualarel.garririx.garririxContacts.ContactsSorter;
import com.qualarel.garririx.garririxContacts.ContactsSubtitleWithNext;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.garririx.model.PhoneContactsDao;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.subjects.PublishSubject;

public class ShareContactFromOutsidePresenter {

    @Nonnull
    private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;
    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;
    @Nonnull
    private final ContactsSubtitleWithNext<SelectableEntitiesWrapper.SelectableEntity> contactsSubtitleWithNext;
    /**
     * The subject is consumed from the moment of construction, because the constructor subscribes
     * to the refCount chain built on it. Pairs pushed later are therefore processed even if no
     * view has subscribed yet.
     */
    @Nonnull
    private final PublishSubject<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, String>> shareContact = PublishSubject.create();
    /**
     * This is built on the same shared chain as the finish subscription, so subscribing to it does
     * not run the message creation a second time.
     */
    @Nonnull
    private final Observable<Object> shareContactErrorObservable;

    @Inject
    public ShareContactFromOutsidePresenter(@NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                            @UiScheduler @Nonnull final Scheduler uiScheduler,
                                            @Nonnull final PhoneContactsDao phoneContactsDao,
                                            @Nonnull final MessagesDao messagesDao,
                                            @Nonnull final ContactsBasePresenter contactsBasePresenter) {
        this.contactsBasePresenter = contactsBasePresenter;

        // The list comes from ContactsSorter, built from both the contact-item stream and the
        // group-conversation stream, so the adapter holds both kinds of entry.
        final Observable<List<BaseAdapterItemWithLetter>> sortedContactsAndGroupsObservable = ContactsSorter.sortContactsWithGroups(
                this.contactsBasePresenter.garririxContactItemsObservable(),
                this.contactsBasePresenter.groupConversationItemsObservable()
        );
        // combineLatest waits for all three inputs, and startWith(null) lets the list show before
        // any query. Example: 3 contacts and 2 groups with no query give a header plus 5 items.
        // Any non-empty query gives the 5 items alone, and an empty source gives an empty list.
        contactsObservable = Observable.combineLatest(sortedContactsAndGroupsObservable,
                contactsBasePresenter.selectAllStateObservable(),
                contactsBasePresenter.searchQueryObservable().startWith((String) null),
                new Func3<List<BaseAdapterItemWithLetter>, Boolean, String, List<BaseAdapterItemWithLetter>>() {
                    @Override
                    public List<BaseAdapterItemWithLetter> call(List<BaseAdapterItemWithLetter> garririxContactItems,
                                                                Boolean selectAllState,
                                                                String query) {
                        // Checked first so an empty source never produces a lone header, which
                        // keeps emptyContactsObservable accurate.
                        if (garririxContactItems.isEmpty()) {
                            return ImmutableList.of();
                        } else if (!Strings.nullToEmpty(query).isEmpty()) {
                            return ImmutableList.<BaseAdapterItemWithLetter>builder()
                                    .addAll(garririxContactItems)
                                    .build();
                        }
                        // The header holds the current select-all flag, so a change of the flag
                        // emits a fresh list.
                        return ImmutableList.<BaseAdapterItemWithLetter>builder()
                                .add(contactsBasePresenter.new SelectAllHeader(selectAllState))
                                .addAll(garririxContactItems)
                                .build();
                    }
                });

        // The select-all header, when present, is not counted, so a header plus 3 contacts and
        // 2 groups counts as 5.
        contactsSubtitleWithNext = new ContactsSubtitleWithNext<>(
                this.contactsBasePresenter.selectedItemsObservable(),
                contactsObservable
                        .map(ContactsBasePresenter.countContacts()));

        // Select-all is connected here in the constructor and the subscription is not kept, so it
        // lasts as long as the sources and callers have no handle to stop it.
        final ContactsSelectAll contactsSelectedAll = ContactsSelectAll.newInstance(
                this.contactsBasePresenter.selectAllStateObservable(),
                contactsObservable);

        contactsSelectedAll
                .currentlySelectedObservable()
                .subscribe(this.contactsBasePresenter.selectMultipleItemsObserver());

        // Single taps go straight into the base presenter's selection for the presenter's whole
        // lifetime.
        this.contactsBasePresenter.singleConversationOrContactObservable()
                .subscribe(this.contactsBasePresenter.selectItemObserver());

        // Example: a set of 2 entities yields 2 message DAOs, and each one loads the URI
        // separately and creates its own message. That gives one ResponseOrError per emission of
        // phoneContactForUri per recipient. An empty set produces no results, so
        // finishActivityObserver is never called. publish().refCount() lets the finish and error
        // subscribers share one run of the chain.
        final Observable<ResponseOrError<Object>> shareContactObservable = shareContact
                .flatMap(new Func1<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>,
                        String>,
                        Observable<ResponseOrError<Object>>>() {
                    @Override
                    public Observable<ResponseOrError<Object>> call(final BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>,
                            String> bothParams) {
                        return Observable.from(bothParams.param1())
                                .map(new Func1<SelectableEntitiesWrapper.SelectableEntity, MessagesDao.MessageDao>() {
                                    @Override
                                    public MessagesDao.MessageDao call(
                                            SelectableEntitiesWrapper.SelectableEntity entity) {
                                        // Any entity that is not a SelectableConversation is read
                                        // as a SelectableContact. Both supply the byteStringId
                                        // that keys the message DAO.
                                        final ByteString messageId = entity instanceof SelectableEntitiesWrapper.SelectableConversation ?
                                                ((SelectableEntitiesWrapper.SelectableConversation) entity).byteStringId() :
                                                ((SelectableEntitiesWrapper.SelectableContact) entity).byteStringId();
                                        return messagesDao.messageDao(messageId);
                                    }
                                })
                                .flatMap(new Func1<MessagesDao.MessageDao, Observable<ResponseOrError<Object>>>() {
                                    @Override
                                    public Observable<ResponseOrError<Object>> call(final MessagesDao.MessageDao messageDao) {
                                        // param2 is the URI string, looked up again for every
                                        // recipient and not once per share.
                                        return phoneContactsDao.phoneContactForUri(bothParams.param2())
                                                .flatMap(new Func1<ResponseOrError<PhoneContactsDao.PhoneContactToShare>, Observable<ResponseOrError<Object>>>() {
                                                    @Override
                                                    public Observable<ResponseOrError<Object>> call(ResponseOrError<PhoneContactsDao.PhoneContactToShare> phoneContactToShareResponseOrError) {
                                                        final Observable<ResponseOrError<Object>> result;
                                                        // Only a loaded contact leads to a message. A failed
                                                        // lookup skips creation for this recipient but still
                                                        // produces a result.
                                                        if (phoneContactToShareResponseOrError.isData()) {
                                                            final PhoneContactsDao.PhoneContactToShare phoneContact = phoneContactToShareResponseOrError.data();
                                                            // The message body holds only the contact's name and
                                                            // phone number. Creation runs on the network
                                                            // scheduler and is delivered on the UI scheduler. It
                                                            // is then turned into Object and ResponseOrError so
                                                            // that it matches the error branch's type.
                                                            result = messageDao.createMessage(BodyTypes.newBuilder()
                                                                    .setContact(BodyTypes.Contact.newBuilder()
                                                                            .setContactName(phoneContact.name())
                                                                            .setPhoneNumber(phoneContact.phone())).build())
                                                                    .subscribeOn(networkScheduler)
                                                                    .observeOn(uiScheduler)
                                                                    .map(Functions1.toObject())
                                                                    .compose(ResponseOrError.<Object>toResponseOrErrorObservable());
                                                        } else {
                                                            // No scheduler switch is applied here, so this error
                                                            // is emitted on whatever thread phoneContactForUri
                                                            // delivered on.
                                                            result = Observable.just(ResponseOrError.<Object>fromError(phoneContactToShareResponseOrError.error()));
                                                        }
                                                        return result;
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .publish()
                .refCount();
        // This subscription connects the refCount chain at construction. It passes every result,
        // errors included, to finishActivityObserver.
        shareContactObservable.subscribe(contactsBasePresenter.finishActivityObserver());
        // Keeps only the failures and replaces each one with a null item, so subscribers learn
        // that a failure happened but not its cause.
        shareContactErrorObservable = shareContactObservable
                .compose(ResponseOrError.<Object>onlyError())
                .map(Functions1.<Object>returnJust(null));
    }

    /**
     * Pairs the selection with the select-all flag. It emits only after both have emitted once.
     */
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

    /**
     * Next is shown once anything is selected. startWith(false) keeps it hidden before the first
     * selection set.
     */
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

    /**
     * True only when there are no contacts or groups, because otherwise the header or the items
     * are present. It starts as false.
     */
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
    public Observable<Set<SelectableEntitiesWrapper.SelectableEntity>> finishedSelectionObservable() {
        return contactsSubtitleWithNext.finishedSelectionObservable();
    }

    @Nonnull
    public Observable<Object> shareContactErrorObservable() {
        return shareContactErrorObservable;
    }

    @Nonnull
    public Observer<Object> menuNextClickObserver() {
        return contactsSubtitleWithNext.menuNextClickObserver();
    }

    /**
     * Each onNext starts a share for that pair. Calling onCompleted or onError terminates the
     * subject, after which later pairs are ignored for the rest of this presenter's life.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, String>> shareContact() {
        return shareContact;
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
