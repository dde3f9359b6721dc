/*
 * Builds the data for a contacts picker screen: three item lists (phone contacts, app contacts and
 * group conversations), each refiltered by one shared search query. Inputs from the DAOs and the
 * debounced query are combined with combineLatest, and then switchMap rebuilds a whole list for
 * each new combination. Item objects are inner classes, so their click observers push straight
 * into this presenter's subjects, which the public accessor methods expose. Selection is shared
 * through one SelectableManager: each item maps the manager's selected set to its own distinct
 * boolean flag, and its select or click observers feed entities back into that manager or into the
 * subjects.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.PresenceMessage;
import com.qualarel.chat.model.conversations.GroupConversationMetadata;
import com.qualarel.garririx.ChatStartHelper;
import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.avatars.GroupAvatarHolder;
import com.qualarel.garririx.garririxContacts.SelectableManager;
import com.qualarel.garririx.model.Contact;
import com.qualarel.garririx.model.GroupItem;
import com.qualarel.garririx.phoneContacts.PhoneContact;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.garririx.api.PresenceEncapsulator;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.OnSubscribeFromListWithPrevious;
import com.garririx.model.PhoneContactsDao;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * All list observables are built once in the constructor; later calls to the accessors return
 * those same instances, while the click and select paths are wired per item when the adapter asks
 * for an observer.
 */
public class ContactsBasePresenter {

    public static final int SELECT_ALL_COUNT = 1;

    /**
     * Counts the contacts of a displayed list; its select-all header, when present, is not one.
     */
    @Nonnull
    public static Func1<List<BaseAdapterItemWithLetter>, Integer> countContacts() {
        return new Func1<List<BaseAdapterItemWithLetter>, Integer>() {
            @Override
            public Integer call(List<BaseAdapterItemWithLetter> items) {
                // Counts by type instead of subtracting a fixed header count, so lists with or
                // without the header both work; for example [SelectAllHeader, a, b] gives 2 and an
                // empty list gives 0.
                int count = 0;
                for (BaseAdapterItemWithLetter item : items) {
                    if (!(item instanceof SelectAllHeader)) {
                        count++;
                    }
                }
                return count;
            }
        };
    }

    /**
     * Seeded with false, so a subscriber to selectAllStateObservable gets false at once, before
     * any header is clicked; SelectAllHeader clicks and selectAllStateObserver both write into it.
     */
    @Nonnull
    private final BehaviorSubject<Boolean> selectAllStateSubject = BehaviorSubject.create(false);
    /**
     * A PublishSubject keeps no value, so text pushed before the debounced pipeline is subscribed
     * is lost; the startWith(null) below gives the lists their first, unfiltered state.
     */
    @Nonnull
    private final PublishSubject<String> searchQuerySubject = PublishSubject.create();
    /**
     * The click subjects below are written only by the observers that item objects hand to the
     * views, and read through the matching accessor methods; none of them replays past clicks to
     * late subscribers.
     */
    @Nonnull
    private final PublishSubject<String> phoneContactClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> garririxAvatarClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> garririxContactClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<SelectableEntitiesWrapper.SelectableEntity> groupConversationClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<SelectableEntitiesWrapper.SelectableEntity> groupAvatarClickSubject = PublishSubject.create();
    /**
     * Receives navigation clicks, forwarded at the end of the constructor, plus anything pushed
     * through finishActivityObserver; subclasses can reach it directly because it is protected.
     */
    @Nonnull
    protected final PublishSubject<Object> closeActivitySubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> contactCallSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> contactVideoCallSubject = PublishSubject.create();

    @Nonnull
    private final ChatStartHelper chatStartHelper;
    @Nonnull
    private final ConversationsDao conversationsDao;
    @Nonnull
    private final SelectableManager<SelectableEntitiesWrapper.SelectableEntity> itemsSelectableManager;

    /**
     * Each of the three item-list observables emits a complete new list whenever its sources or
     * the query change, rather than incremental updates.
     */
    @Nonnull
    private final Observable<List<PhoneContactItem>> phoneContactItemsObservable;
    @Nonnull
    private final Observable<List<GarririxContactItem>> garririxContactItemsObservable;
    @Nonnull
    private final Observable<List<GroupConversationItem>> groupConversationItemsObservable;

    @Inject
    public ContactsBasePresenter(
            @NetworkScheduler @Nonnull Scheduler networkScheduler,
            @UiScheduler @Nonnull Scheduler uiScheduler,
            @Nonnull ContactsDao contactsDao,
            @Nonnull PhoneContactsDao phoneContactsDao,
            @Nonnull BlockedDao blockedDao,
            @Nonnull ChatStartHelper chatStartHelper,
            final @Nonnull PresenceEncapsulator presenceEncapsulator,
            @Nonnull ConversationsDao conversationsDao) {
        this.chatStartHelper = chatStartHelper;
        this.conversationsDao = conversationsDao;
        // One manager is shared by every item in all three lists, so a contact and a group
        // conversation can be selected together and all items see the same selected set.
        itemsSelectableManager = new SelectableManager<>();

        // debounce search string
        final Observable<String> debouncedQuery = searchQuerySubject
                .debounce(500, TimeUnit.MILLISECONDS, uiScheduler)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // Lowercasing here matches the lowercased names that the filters compare
                        // against, which makes the search case-insensitive; a null query passes
                        // through and means no filter.
                        return s == null ? null : s.toLowerCase();
                    }
                })
                .startWith((String) null)
                .compose(ObservableExtensions.<String>behaviorRefCount());

        // get phone contacts
        final Observable<List<PhoneContact>> phoneContactsObservable = phoneContactsDao.contactsObservable()
                .compose(ResponseOrError.<List<PhoneContact>>onlySuccess());

        // filter out phone contacts already present as contacts
        final Observable<List<PhoneContact>> filteredPhoneContacts = Observable.combineLatest(
                contactsDao.contactsObservable(),
                phoneContactsObservable,
                new Func2<List<Contact>, List<PhoneContact>, List<PhoneContact>>() {
                    // Runs again whenever either the app contacts or the phone contacts change. A
                    // phone contact is dropped when any app contact satisfies
                    // Contact.contactByName for its name, which costs one scan of the contact list
                    // per phone contact.
                    @Override
                    public List<PhoneContact> call(final List<Contact> contacts,
                                                   List<PhoneContact> phoneContacts) {
                        // Collections2.filter returns a live filtered view of its input; copying
                        // it into an ImmutableList fixes the result as a snapshot before it is
                        // emitted.
                        return ImmutableList.copyOf(Collections2.filter(phoneContacts, new Predicate<PhoneContact>() {
                            @Override
                            public boolean apply(PhoneContact input) {
                                return !FluentIterable
                                        .from(contacts)
                                        .anyMatch(Contact.contactByName(input.name()));
                            }
                        }));
                    }
                }).compose(ObservableExtensions.<List<PhoneContact>>behaviorRefCount());

        // map phone contacts to items
        phoneContactItemsObservable = Observable.combineLatest(
                filteredPhoneContacts,
                debouncedQuery,
                Functions2.bothParams())
                .observeOn(uiScheduler)
                .switchMap(new Func1<BothParams<List<PhoneContact>, String>, Observable<? extends List<PhoneContactItem>>>() {
                    @Override
                    public Observable<? extends List<PhoneContactItem>> call(BothParams<List<PhoneContact>, String> bothParams) {
                        final String searchString = bothParams.param2();
                        // Each phone contact is emitted paired with the contact before it
                        // (param2), and hasHeader uses that pair. Pairing happens before the
                        // search filter, so the neighbour comes from the full list: with [Adam,
                        // Alice, Bob] and query "li", only Alice is kept and her neighbour is
                        // Adam.
                        return Observable.create(new OnSubscribeFromListWithPrevious<>(bothParams.param1()))
                                .filter(new Func1<BothParams<PhoneContact, PhoneContact>, Boolean>() {
                                    @Override
                                    public Boolean call(BothParams<PhoneContact, PhoneContact> bothParams) {
                                        final String name = bothParams.param1().lowerCaseName();
                                        // A null query keeps every contact; otherwise a contact
                                        // whose lowercase name is null is dropped, and one is kept
                                        // when its lowercase name contains the query, e.g. "jo"
                                        // matches "john smith".
                                        return searchString == null || (name != null && name.contains(searchString));
                                    }
                                })
                                .map(new Func1<BothParams<PhoneContact, PhoneContact>, PhoneContactItem>() {
                                    @Override
                                    public PhoneContactItem call(BothParams<PhoneContact, PhoneContact> bothParams) {
                                        // The query is stored on the item so the view can show it,
                                        // and the header flag is computed per item from its name
                                        // and its predecessor's name.
                                        return new PhoneContactItem(bothParams.param1(),
                                                itemsSelectableManager.selectedObservable(),
                                                searchString,
                                                hasHeader(bothParams.param1().name(), bothParams.param2()));
                                    }
                                }).toList();
                    }
                });

        // filter out blocked users
        final Observable<List<Contact>> filteredGarririxContactsObservable = Observable.combineLatest(
                contactsDao.contactsObservable()
                        .observeOn(uiScheduler),
                blockedDao.blockedUsersIdsObservable(),
                Functions2.bothParams()
        ).flatMap(new Func1<BothParams<List<Contact>, Set<String>>, Observable<List<Contact>>>() {
            @Override
            public Observable<List<Contact>> call(BothParams<List<Contact>, Set<String>> listSetBothParams) {
                // Recomputed on every change to either the contacts or the blocked set. Contacts
                // whose userId is in the set are removed, so blocking a user drops them from the
                // list on the next emission.
                final Set<String> blockedIds = listSetBothParams.param2();
                return Observable.from(listSetBothParams.param1())
                        .filter(new Func1<Contact, Boolean>() {
                            @Override
                            public Boolean call(Contact contact) {
                                return !blockedIds.contains(contact.userId());
                            }
                        })
                        .toList();
            }
        });

        garririxContactItemsObservable = Observable.combineLatest(
                filteredGarririxContactsObservable,
                debouncedQuery,
                Functions2.bothParams()
        ).observeOn(networkScheduler)
                .switchMap(new Func1<BothParams<List<Contact>, String>, Observable<? extends List<GarririxContactItem>>>() {
                    @Override
                    public Observable<? extends List<GarririxContactItem>> call(final BothParams<List<Contact>, String> bothParams) {
                        final String searchString = bothParams.param2();
                        return Observable.from(bothParams.param1())
                                .filter(new Func1<Contact, Boolean>() {
                                    @Override
                                    public Boolean call(Contact contact) {
                                        final String name = contact.lowerCaseName();
                                        // Same rule as for phone contacts: a null query keeps
                                        // everyone, and otherwise the lowercase name must be
                                        // non-null and contain the query. An empty query therefore
                                        // keeps every contact that has a name.
                                        return searchString == null || (name != null && name.contains(searchString));
                                    }
                                })
                                .map(new Func1<Contact, GarririxContactItem>() {
                                    @Override
                                    public GarririxContactItem call(Contact contact) {
                                        // The presence stream is requested while each item is
                                        // built, so every rebuild of the list, such as a new
                                        // query, asks the encapsulator again for each contact
                                        // shown.
                                        final Observable<PresenceMessage> presenceObservable = presenceEncapsulator.presenceObservable(contact.userId());
                                        return new GarririxContactItem(contact,
                                                presenceObservable,
                                                itemsSelectableManager.selectedObservable(),
                                                bothParams.param2());
                                    }
                                }).toList();
                    }
                }).observeOn(uiScheduler);

        // Group conversations use the same debounced query, so all three lists refilter together.
        groupConversationItemsObservable = groupConversations(networkScheduler,
                uiScheduler,
                debouncedQuery);

        navigationClickSubject.subscribe(closeActivitySubject);
    }

    @Nonnull
    private Observable<List<GroupConversationItem>> groupConversations(
            @Nonnull Scheduler networkScheduler,
            @Nonnull Scheduler uiScheduler,
            @Nonnull Observable<String> debouncedQuery) {
        // Conversations are combined with the query and rebuilt on the network scheduler, then
        // delivered on the UI scheduler, mirroring the app contact pipeline.
        return Observable.combineLatest(
                conversationsDao.conversations(),
                debouncedQuery,
                Functions2.bothParams()
        ).observeOn(networkScheduler)
                .switchMap(new Func1<BothParams<List<ConversationMessage>, String>, Observable<List<GroupConversationItem>>>() {
                    @Override
                    public Observable<List<GroupConversationItem>> call(final BothParams<List<ConversationMessage>, String> bothParams) {
                        return Observable.from(bothParams.param1())
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        // Only conversations that carry group metadata are kept.
                                        // Unlike the contact filters, both a null and an empty
                                        // query keep every group; otherwise the lowercased group
                                        // name must contain the query, e.g. "team" matches "Team
                                        // Alpha".
                                        return conversationMessage.getMetadata().hasGroupMetadata()
                                                && (Strings.isNullOrEmpty(bothParams.param2()) ||
                                                conversationMessage.getMetadata()
                                                        .getGroupMetadata().getName()
                                                        .toLowerCase().contains(bothParams.param2()));
                                    }
                                })
                                .map(new Func1<ConversationMessage, GroupConversationItem>() {
                                    @Override
                                    public GroupConversationItem call(ConversationMessage conversationMessage) {
                                        final GroupConversationMetadata groupMetadata = conversationMessage.getMetadata().getGroupMetadata();
                                        // The item's identity is the conversation's local id,
                                        // which is then used for the adapter id, selection and the
                                        // click entities.
                                        final GroupItem groupItem = new GroupItem(conversationMessage.getLocalId(),
                                                groupMetadata.getName(), groupMetadata.getAvatar());
                                        return new GroupConversationItem(groupItem,
                                                Observable.just(groupMetadata.getParticipantsIdsCount()),
                                                itemsSelectableManager.selectedObservable(),
                                                bothParams.param2());
                                    }
                                })
                                .toList();
                    }
                })
                .observeOn(uiScheduler);
    }

    @Nonnull
    public Observable<String> searchQueryObservable() {
        return searchQuerySubject.asObservable();
    }

    @Nonnull
    public Observable<String> phoneContactClickObservable() {
        return phoneContactClickSubject.asObservable();
    }

    @Nonnull
    public Observable<String> garririxAvatarClickObservable() {
        return garririxAvatarClickSubject.asObservable();
    }

    @Nonnull
    public Observable<SelectableEntitiesWrapper.SelectableEntity> singleConversationOrContactObservable() {
        // Contact clicks carry a user id; chatStartHelper.chatClickObservable() is applied to them
        // for every subscriber, so each subscription gets its own composed chain.
        return garririxContactClickSubject.compose(chatStartHelper.chatClickObservable());
    }

    @Nonnull
    public Observable<ByteString> groupAvatarClickObservable() {
        // Keeps only SelectableConversation entities and emits their byteStringId; any other
        // entity type is dropped through Observable.empty(). In this class only
        // groupAvatarClickObserver writes to the subject, and it always pushes a
        // SelectableConversation.
        return groupAvatarClickSubject.flatMap(new Func1<SelectableEntitiesWrapper.SelectableEntity, Observable<ByteString>>() {
            @Override
            public Observable<ByteString> call(SelectableEntitiesWrapper.SelectableEntity entity) {
                if (entity instanceof SelectableEntitiesWrapper.SelectableConversation) {
                    return Observable.just(((SelectableEntitiesWrapper.SelectableConversation) entity).byteStringId());
                } else {
                    return Observable.empty();
                }
            }
        });
    }

    @Nonnull
    public Observable<SelectableEntitiesWrapper.SelectableEntity> groupConversationClickObservable() {
        // This accessor and selectGroupConversationObservable return the same subject, so a single
        // group click reaches subscribers of both.
        return groupConversationClickSubject;
    }

    @Nonnull
    public Observable<SelectableEntitiesWrapper.SelectableEntity> selectGroupConversationObservable() {
        return groupConversationClickSubject;
    }

    @Nonnull
    public Observable<Boolean> selectAllStateObservable() {
        return selectAllStateSubject.asObservable();
    }

    @Nonnull
    public Observable<String> contactCallObservable() {
        return contactCallSubject;
    }

    @Nonnull
    public Observable<String> contactVideoCallObservable() {
        return contactVideoCallSubject;
    }

    @Nonnull
    public ConnectableObservable<Set<SelectableEntitiesWrapper.SelectableEntity>> selectedItemsObservable() {
        return itemsSelectableManager.selectedObservable();
    }

    @Nonnull
    public Observer<Set<SelectableEntitiesWrapper.SelectableEntity>> selectMultipleItemsObserver() {
        // Sets of entities pushed here go to the shared manager, which is the same one whose
        // selected set drives every item's selectedObservable.
        return itemsSelectableManager.multipleSelectionObserver();
    }

    @Nonnull
    public Observer<SelectableEntitiesWrapper.SelectableEntity> selectItemObserver() {
        // The same single-selection observer that PhoneContactItem.selectObserver feeds; outside
        // callers and items share it.
        return itemsSelectableManager.singleSelectionObserver();
    }

    @Nonnull
    public Observer<Boolean> selectAllStateObserver() {
        // Hands out the subject itself, so values from outside and SelectAllHeader clicks mix in
        // one stream, and the latest value is replayed to new subscribers.
        return selectAllStateSubject;
    }

    @Nonnull
    public Observable<Object> closeActivityObservable() {
        // Navigation clicks already reach this subject through the forwarding set up in the
        // constructor.
        return closeActivitySubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<String> searchQueryObserver() {
        // Typed text enters here; it reaches the lists only after the 500 ms debounce and
        // lowercasing set up in the constructor.
        return RxMoreObservers.ignoreCompleted(searchQuerySubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> navigationClickObserver() {
        return RxMoreObservers.ignoreCompleted(navigationClickSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> finishActivityObserver() {
        // Returns the subject that closeActivityObservable exposes, so anything pushed here comes
        // out there next to the forwarded navigation clicks.
        return closeActivitySubject;
    }

    /**
     * Decides whether a phone contact starts a new letter section: always for the first contact
     * (no predecessor), otherwise when the first letters differ ignoring case. "Bob" after "Adam"
     * gives true and "anna" after "Adam" gives false. Both names must be non-empty, because
     * charAt(0) on an empty string throws StringIndexOutOfBoundsException.
     */
    private boolean hasHeader(@Nonnull String currentName,
                              @Nullable PhoneContact previousContact) {
        return previousContact == null ||
                Character.toLowerCase(currentName.charAt(0)) !=
                        Character.toLowerCase(previousContact.name().charAt(0));
    }

    @Nonnull
    public Observable<List<GroupConversationItem>> groupConversationItemsObservable() {
        return groupConversationItemsObservable;
    }

    @Nonnull
    public Observable<List<GarririxContactItem>> garririxContactItemsObservable() {
        return garririxContactItemsObservable;
    }

    @Nonnull
    public Observable<List<PhoneContactItem>> phoneContactItemsObservable() {
        return phoneContactItemsObservable;
    }

    /**
     * Adds the entity used to look up and change this item's selection; it must equal what the
     * item's selected flag checks for selection to display correctly.
     */
    public interface SelectableAdapterItem extends BaseAdapterItemWithLetter {
        @Nonnull
        SelectableEntitiesWrapper.SelectableEntity selectedId();
    }

    /**
     * Adds a non-null name; GarririxContactItem meets this by turning a null contact name into an
     * empty string.
     */
    public interface ComparableAdapterItem extends SelectableAdapterItem {
        @Nonnull
        String name();
    }

    /**
     * An inner class, not a static one, so its click observer can write to this presenter's
     * select-all subject.
     */
    public class SelectAllHeader implements BaseAdapterItemWithLetter {

        private final boolean selectedAll;

        public SelectAllHeader(boolean selectedAll) {
            this.selectedAll = selectedAll;
        }

        public boolean selectedAll() {
            return selectedAll;
        }

        @Nonnull
        public Observer<Object> clickObserver() {
            // Each click emits the negation of the value captured at construction, so a header
            // built with false emits true on every click until the list supplies a new header with
            // the new state.
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    selectAllStateSubject.onNext(!selectedAll);
                }
            });
        }

        @Override
        public long adapterId() {
            // A fixed id of -1; together with matches accepting any SelectAllHeader, the adapter
            // treats every header as the same row.
            return -1;
        }

        @Override
        public String letter() {
            return null;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            // matches only says two items are the same row, while same uses equals, which also
            // compares selectedAll; a header whose state flipped is therefore the same row with
            // changed content, so it is redrawn instead of replaced.
            return item instanceof SelectAllHeader;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return this.equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SelectAllHeader)) return false;
            SelectAllHeader that = (SelectAllHeader) o;
            return Objects.equal(selectedAll, that.selectedAll);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(selectedAll);
        }

        @Override
        public String toString() {
            return "SelectAllHeader{" +
                    "selectedAll=" + selectedAll +
                    '}';
        }
    }

    /**
     * A phone contact row; its selection entity is a SelectableContact built from the phone
     * contact's userId with a null second argument, and that entity is rebuilt the same way in
     * every place that needs it.
     */
    public class PhoneContactItem implements SelectableAdapterItem {
        @Nonnull
        private final PhoneContact phoneContact;
        @Nullable
        private final String searchQuery;
        private final boolean withHeader;
        @Nullable
        private final String header;
        @Nonnull
        private final Observable<Boolean> selectedObservable;

        public PhoneContactItem(@Nonnull PhoneContact phoneContact,
                                @Nonnull Observable<Set<SelectableEntitiesWrapper.SelectableEntity>> selectedObservable,
                                @Nullable String searchQuery,
                                boolean withHeader) {
            this.phoneContact = Preconditions.checkNotNull(phoneContact);
            this.searchQuery = searchQuery;
            this.withHeader = withHeader;
            // The header keeps the name's first character in its original case, unlike letter(),
            // which uppercases it; a name must be non-empty when withHeader is true, or substring
            // throws.
            this.header = withHeader ? phoneContact.name().substring(0, 1) : null;
            // Maps each selected set to membership of this contact's entity; distinctUntilChanged
            // emits only when the answer flips, so going from {A} to {A, B} emits nothing more for
            // A.
            this.selectedObservable = selectedObservable.map(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>() {
                @Override
                public Boolean call(Set<SelectableEntitiesWrapper.SelectableEntity> selectableEntities) {
                    return selectableEntities.contains(new SelectableEntitiesWrapper.SelectableContact(phoneContact.userId(), null));
                }
            }).distinctUntilChanged();
        }

        @Nonnull
        public PhoneContact phoneContact() {
            return phoneContact;
        }

        @Nonnull
        public Observable<Boolean> selectedObservable() {
            return selectedObservable;
        }

        @Nullable
        public String searchQuery() {
            return searchQuery;
        }

        @Nullable
        public String header() {
            return header;
        }

        public boolean withHeader() {
            return withHeader;
        }

        @Override
        public String letter() {
            final String name = phoneContact().name();
            // Only names longer than one character get a letter: "Jo" gives "J", while the
            // one-character name "J" gives null.
            return name.length() > 1 ? name.substring(0, 1).toUpperCase() : null;
        }

        @Nonnull
        public Observer<Object> clickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Clicking the row emits the contact's phone number rather than its user id.
                    phoneContactClickSubject.onNext(phoneContact.phone());
                }
            });
        }

        @Nonnull
        public Observer<Object> selectObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Pushes the same entity that selectedId returns and the selected flag checks,
                    // so selecting the row flips this item's flag through the shared manager.
                    itemsSelectableManager.singleSelectionObserver()
                            .onNext(new SelectableEntitiesWrapper.SelectableContact(phoneContact.userId(), null));
                }
            });
        }

        @Nonnull
        @Override
        public SelectableEntitiesWrapper.SelectableEntity selectedId() {
            return new SelectableEntitiesWrapper.SelectableContact(phoneContact.userId(), null);
        }

        @Override
        public long adapterId() {
            // Uses String.hashCode of the user id widened to long; matches compares the ids
            // themselves, so two ids that share a hash are still told apart there.
            return phoneContact.userId().hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return (item instanceof PhoneContactItem) && Objects.equal(((PhoneContactItem) item).phoneContact().userId(), phoneContact.userId());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return this.equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PhoneContactItem that = (PhoneContactItem) o;
            // Equality covers only the contact and the header flag; the stored query and the
            // selected stream are left out, so a rebuild for a new query with the same contact and
            // header gives an equal item.
            return withHeader == that.withHeader &&
                    phoneContact.equals(that.phoneContact);

        }

        @Override
        public int hashCode() {
            int result = phoneContact.hashCode();
            // Hashes the same two fields that equals compares, using the usual 31-multiplier
            // combination.
            result = 31 * result + (withHeader ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            // Prints only the contact's name, not the whole phone contact.
            return "PhoneContactItem{" +
                    "phoneContact=" + phoneContact.name() +
                    ", withHeader=" + withHeader +
                    '}';
        }
    }

    /**
     * An app contact row with a presence stream and four click observers, each of which pushes the
     * contact's user id into its own presenter subject.
     */
    public class GarririxContactItem implements ComparableAdapterItem {
        @Nonnull
        private final Contact contact;
        @Nonnull
        private final Observable<PresenceMessage> presence;
        @Nullable
        private final String searchQuery;
        @Nonnull
        private final Observable<Boolean> selectedObservable;

        public GarririxContactItem(@Nonnull Contact contact,
                                @Nonnull Observable<PresenceMessage> presence,
                                @Nonnull Observable<Set<SelectableEntitiesWrapper.SelectableEntity>> selectedObservable,
                                @Nullable String searchQuery) {
            this.contact = Preconditions.checkNotNull(contact);
            this.presence = Preconditions.checkNotNull(presence);
            this.searchQuery = searchQuery;
            // Same selection mapping as PhoneContactItem: membership of SelectableContact(userId,
            // null) in the shared set, emitted only when it changes.
            this.selectedObservable = selectedObservable.map(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>() {
                @Override
                public Boolean call(Set<SelectableEntitiesWrapper.SelectableEntity> selectableEntities) {
                    return selectableEntities.contains(new SelectableEntitiesWrapper.SelectableContact(contact.userId(), null));
                }
            }).distinctUntilChanged();
        }

        @Nonnull
        public Contact contact() {
            return contact;
        }

        @Nonnull
        public Observable<PresenceMessage> presence() {
            return presence;
        }

        @Nonnull
        public Observable<Boolean> selectedObservable() {
            return selectedObservable;
        }

        @Nullable
        public String searchQuery() {
            return searchQuery;
        }

        @Override
        public String letter() {
            final String name = contact.name();

            // A null name and one-character names give no letter; "Jo" gives "J".
            return name != null && name.length() >= 2 ? name.substring(0, 1).toUpperCase() : null;
        }

        @Nonnull
        public Observer<Object> contactClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // A row click feeds garririxContactClickSubject, which
                    // singleConversationOrContactObservable passes through the chat start helper.
                    garririxContactClickSubject.onNext(contact.userId());
                }
            });
        }

        @Nonnull
        public Observer<Object> contactCallObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Voice and video calls go to separate subjects, so the screen can subscribe
                    // to each call type on its own.
                    contactCallSubject.onNext(contact.userId());
                }
            });
        }

        @Nonnull
        public Observer<Object> contactVideoCallObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    contactVideoCallSubject.onNext(contact.userId());
                }
            });
        }

        @Nonnull
        public Observer<Object> avatarClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // An avatar click is kept apart from a row click and comes out of
                    // garririxAvatarClickObservable as the user id.
                    garririxAvatarClickSubject.onNext(contact.userId());
                }
            });
        }

        @Nonnull
        @Override
        public String name() {
            // A null contact name becomes "", which keeps the @Nonnull contract of
            // ComparableAdapterItem.
            return Strings.nullToEmpty(contact.name());
        }

        @Nonnull
        @Override
        public SelectableEntitiesWrapper.SelectableEntity selectedId() {
            return new SelectableEntitiesWrapper.SelectableContact(contact.userId(), null);
        }

        @Override
        public long adapterId() {
            // As for phone contacts, the adapter id is the user id's String.hashCode widened to
            // long, while matches compares the user ids with Objects.equal.
            return contact.userId().hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return (item instanceof GarririxContactItem) &&
                    Objects.equal(contact.userId(), ((GarririxContactItem) item).contact().userId());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return this.equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GarririxContactItem)) return false;
            GarririxContactItem that = (GarririxContactItem) o;
            // Equality compares the contact, the presence stream, the selected stream and the
            // query; Objects.equal lets a null query equal another null query.
            return Objects.equal(contact, that.contact) &&
                    Objects.equal(presence, that.presence) &&
                    Objects.equal(selectedObservable, that.selectedObservable) &&
                    Objects.equal(searchQuery, that.searchQuery);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(contact, presence, selectedObservable, searchQuery);
        }

        @Override
        public String toString() {
            return "GarririxContactItem{" +
                    "contact=" + contact +
                    ", presence=" + presence +
                    ", selectedObservable=" + selectedObservable +
                    ", searchQuerySubject='" + searchQuery +
                    "'}";
        }
    }

    /**
     * A group conversation row, keyed by the conversation id of its GroupItem, with a member count
     * stream and the shared selection.
     */
    public class GroupConversationItem implements ComparableAdapterItem {
        @Nonnull
        private final GroupItem groupConversation;
        @Nonnull
        private final Observable<Integer> groupMembersObservable;
        @Nullable
        private final String searchQuery;
        @Nonnull
        private final Observable<Boolean> selectedObservable;

        public GroupConversationItem(@Nonnull GroupItem groupConversation,
                                     @Nonnull Observable<Integer> groupMembersObservable,
                                     @Nonnull Observable<Set<SelectableEntitiesWrapper.SelectableEntity>> selectedObservable,
                                     @Nullable String searchQuery) {
            this.groupConversation = Preconditions.checkNotNull(groupConversation);
            this.groupMembersObservable = Preconditions.checkNotNull(groupMembersObservable);
            this.searchQuery = searchQuery;
            this.selectedObservable = selectedObservable.map(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>() {
                @Override
                public Boolean call(Set<SelectableEntitiesWrapper.SelectableEntity> selectableEntities) {
                    // A group is selected when the shared set contains a SelectableConversation
                    // for its conversation id; distinctUntilChanged keeps repeated values from
                    // re-emitting.
                    return selectableEntities.contains(new SelectableEntitiesWrapper.SelectableConversation(groupConversation.conversationId()));
                }
            }).distinctUntilChanged();
        }

        @Nonnull
        public GroupAvatarHolder groupAvatar() {
            // Creates a new holder on every call from the conversation id and avatar URL rather
            // than caching one.
            return new GroupAvatarHolder(groupConversation.conversationId(),
                    groupConversation.avatarUrl());
        }

        @Nonnull
        public String groupName() {
            return groupConversation.name();
        }

        @Nonnull
        public Observable<Integer> groupMembersObservable() {
            return groupMembersObservable;
        }

        @Nonnull
        public Observable<Boolean> selectedObservable() {
            return selectedObservable;
        }

        @Override
        public String letter() {
            final String name = groupConversation.name();
            // Same rule as for phone contacts: names of one character or fewer give null, and
            // "Team" gives "T".
            return name.length() > 1 ? name.substring(0, 1).toUpperCase() : null;
        }

        @Nonnull
        public Observer<Object> groupClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // The entity pushed on click uses the same conversation id as selectedId, so
                    // subscribers that select on click toggle this same item.
                    final SelectableEntitiesWrapper.SelectableEntity entity =
                            new SelectableEntitiesWrapper.SelectableConversation(groupConversation.conversationId());
                    groupConversationClickSubject.onNext(entity);
                }
            });
        }

        @Nonnull
        public Observer<Object> groupAvatarClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Avatar clicks pass a SelectableConversation, which
                    // groupAvatarClickObservable turns back into the raw conversation id.
                    groupAvatarClickSubject.onNext(
                            new SelectableEntitiesWrapper.SelectableConversation(groupConversation.conversationId()));
                }
            });
        }

        @Nullable
        public String searchQuery() {
            return searchQuery;
        }

        @Nonnull
        @Override
        public String name() {
            return groupConversation.name();
        }

        @Nonnull
        @Override
        public SelectableEntitiesWrapper.SelectableEntity selectedId() {
            final ByteString byteString = groupConversation.conversationId();
            return new SelectableEntitiesWrapper.SelectableConversation(byteString);
        }

        @Override
        public long adapterId() {
            // The ByteString hash of the conversation id is widened to long; matches compares the
            // ids themselves.
            return groupConversation.conversationId().hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return (item instanceof GroupConversationItem) &&
                    Objects.equal(groupConversation.conversationId(),
                            ((GroupConversationItem) item).groupConversation.conversationId());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return this.equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            GroupConversationItem that = (GroupConversationItem) o;
            // Compares the group, the member count stream and the query; the negated ternary is a
            // null-safe equality of the query, so two null queries count as equal. The selected
            // stream is not part of equality.
            return groupConversation.equals(that.groupConversation) && groupMembersObservable.equals(that.groupMembersObservable) && !(searchQuery != null ? !searchQuery.equals(that.searchQuery) : that.searchQuery != null);

        }

        @Override
        public int hashCode() {
            int result = groupConversation.hashCode();
            result = 31 * result + groupMembersObservable.hashCode();
            // A null query adds 0, matching the null-safe comparison in equals.
            result = 31 * result + (searchQuery != null ? searchQuery.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "GroupConversationItem{" +
                    "groupConversation=" + groupConversation +
                    ", groupMembersObservable=" + groupMembersObservable +
                    ", searchQuerySubject='" + searchQuery +
                    "'}";
        }
    }
}
