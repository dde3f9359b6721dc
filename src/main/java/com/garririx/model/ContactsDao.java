/*
 * Keeps the contact list in a ContactsDatabase and exposes it as a stream, plus per-user views.
 * Inputs arrive through subjects: phone contacts to match against the server, refresh signals,
 * server-matched contacts, and users added through addContact. One pipeline built in the
 * constructor turns each input into a list of Contact, writes it with addContacts on the network
 * scheduler, then pushes a value into refreshSubject, the trigger passed to MoreOperators.refresh
 * for the database read. deleteAll feeds the same trigger, and ContactDao objects narrow the list
 * to one user and are cached per id.
 */
package com.garririx.model;

import com.qualarel.garririx.model.Contact;
import com.qualarel.garririx.phoneContacts.PhoneContact;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.garririx.api.model.AddNewContactRequest;
import com.garririx.api.model.ContactType;
import com.garririx.api.model.ContactWithPhoneNumberType;
import com.garririx.api.model.MatchContactsRequest;
import com.garririx.api.model.MatchedContactType;
import com.garririx.api.model.UserResponse;
import com.garririx.api.model.UserType;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.rx.RxOperators;
import com.google.common.base.Charsets;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * The constructor subscribes the write pipeline once, so each input subject stays connected for
 * the object's lifetime.
 */
@Singleton
public class ContactsDao {

    /**
     * A terminal event reaching this subject would end it for good, so the per-list conversions
     * and writes that feed it turn their failures into empty streams.
     */
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    /**
     * Fed only by addContact, with one single-element list per added user.
     */
    @Nonnull
    private final PublishSubject<List<Contact>> addContactsSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<List<MatchedContactType>> insertContactsSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<List<PhoneContact>> matchContactsSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> refreshContactsSubject = PublishSubject.create();
    @Nonnull
    private final ContactsDatabase contactsDatabase;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final KingschatService kingschatService;
    /**
     * Built with no size or time limit, so one ContactDao per user id is kept and callers asking
     * for the same id share its stream.
     */
    @Nonnull
    private final LoadingCache<String, ContactDao> cache;
    @Nonnull
    private final Observable<List<Contact>> contactsObservable;

    /**
     * Inner class, so its stream is built from the outer contactsObservable and schedulers. The
     * cache loader creates it lazily from contactDao(), after the outer constructor has assigned
     * those fields; built before that, it would capture a null stream.
     */
    public class ContactDao {

        @Nonnull
        private final Observable<Optional<Contact>> contactObservable;

        public ContactDao(@Nonnull final String userId) {
            JidRemover.checkIfId(userId);

            // Each new list replaces the previous search and is scanned for the first contact with
            // this userId, giving Optional.of(contact), or Optional.absent() when none matches, so
            // an empty list still yields one item.
            this.contactObservable = contactsObservable
                    .switchMap(new Func1<List<Contact>, Observable<Optional<Contact>>>() {
                        @Override
                        public Observable<Optional<Contact>> call(List<Contact> contacts) {
                            return Observable.from(contacts)
                                    .filter(new Func1<Contact, Boolean>() {
                                        @Override
                                        public Boolean call(Contact contact) {
                                            return Objects.equal(contact.userId(), userId);
                                        }
                                    })
                                    .map(new Func1<Contact, Optional<Contact>>() {
                                        @Override
                                        public Optional<Contact> call(Contact contact) {
                                            return Optional.of(contact);
                                        }
                                    })
                                    .firstOrDefault(Optional.<Contact>absent());
                        }
                    })
                    .subscribeOn(networkScheduler)
                    .observeOn(uiScheduler)
                    .lift(NiceErrorOperator.<Optional<Contact>>niceErrorOperator("ContactsDao - contactObservable", null))
                    .compose(MoreOperators.<Optional<Contact>>cacheWithTimeout(uiScheduler));
        }

        @Nonnull
        public Observable<Optional<Contact>> contactObservable() {
            return contactObservable;
        }
    }

    @Inject
    public ContactsDao(@Nonnull final ContactsDatabase contactsDatabase,
                       @NetworkScheduler @Nonnull Scheduler networkScheduler,
                       @UiScheduler @Nonnull Scheduler uiScheduler,
                       @Nonnull KingschatService kingschatService) {
        this.contactsDatabase = contactsDatabase;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;
        this.kingschatService = kingschatService;

        this.cache = CacheBuilder.newBuilder()
                .build(new CacheLoader<String, ContactDao>() {
                    @Override
                    public ContactDao load(@Nonnull String id) throws Exception {
                        return new ContactDao(id);
                    }
                });

        // Each subscription reads the whole list through RxOperators.fromAction.
        // MoreOperators.refresh ties it to refreshSubject, the read moves to the network
        // scheduler, and cacheWithTimeout is applied with the UI scheduler.
        this.contactsObservable = Observable.<List<Contact>>create(RxOperators.fromAction(new Func0<List<Contact>>() {
            @Override
            public List<Contact> call() {
                return contactsDatabase.getContacts();
            }
        }))
                .compose(MoreOperators.refresh(refreshSubject))
                .subscribeOn(networkScheduler)
                .compose(MoreOperators.<List<Contact>>cacheWithTimeout(uiScheduler));

        // Phone lists and refresh signals go through the same matching request. A refresh becomes
        // an empty list, which still calls matchContacts, and whatever contacts the server returns
        // are stored, each with a null raw contact id because the local map is empty.
        final Observable<List<Contact>> matchResult = Observable.merge(matchContactsSubject, refreshContactsSubject.map(Functions1.returnJust(ImmutableList.<PhoneContact>of())))
                .observeOn(networkScheduler)
                .map(new Func1<List<PhoneContact>, Map<String, ContactWithPhoneNumberType>>() {
                    @Override
                    public Map<String, ContactWithPhoneNumberType> call(List<PhoneContact> phoneContacts) {
                        // Entries are keyed by the SHA-1 hex digest of the phone string, the key
                        // later used to join server matches back to local entries. Two phone
                        // contacts with the same number share a key, so the later one in the list
                        // replaces the earlier, and only map values are sent.
                        final HashFunction hashFunction = Hashing.sha1();
                        final Map<String, ContactWithPhoneNumberType> contacts = new HashMap<>();

                        for (PhoneContact phoneContact : phoneContacts) {
                            final String hash = hashFunction.hashString(phoneContact.phone(), Charsets.UTF_8).toString();
                            contacts.put(hash, new ContactWithPhoneNumberType(
                                            phoneContact.name(),
                                            hash,
                                            phoneContact.phone(),
                                            phoneContact.phone(),
                                            phoneContact.phoneType(),
                                            phoneContact.userId()
                                    )
                            );
                        }

                        return contacts;
                    }
                })
                .flatMap(new Func1<Map<String, ContactWithPhoneNumberType>, Observable<List<Contact>>>() {
                    @Override
                    public Observable<List<Contact>> call(final Map<String, ContactWithPhoneNumberType> phoneContacts) {
                        final ImmutableList<ContactType> contacts = FluentIterable.from(phoneContacts.values())
                                .transform(ContactWithPhoneNumberType.TO_CONTACT_TYPE)
                                .toList();
                        // The response is wrapped as ResponseOrError, repeatOnError is applied on
                        // the network scheduler, and onlySuccess lets through only successful
                        // responses.
                        return kingschatService.matchContacts(new MatchContactsRequest(contacts))
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .compose(ResponseOrError.<UserResponse>toResponseOrErrorObservable())
                                .compose(MoreOperators.<ResponseOrError<UserResponse>>repeatOnError(networkScheduler))
                                .compose(ResponseOrError.<UserResponse>onlySuccess())
                                .map(new Func1<UserResponse, List<MatchedContactType>>() {
                                    @Override
                                    public List<MatchedContactType> call(UserResponse userResponse) {
                                        return userResponse.user.contacts();
                                    }
                                })
                                .flatMap(new Func1<List<MatchedContactType>, Observable<List<Contact>>>() {
                                    @Override
                                    public Observable<List<Contact>> call(List<MatchedContactType> matchedContactTypes) {
                                        // A failure while converting one response drops that list
                                        // instead of sending onError on into the write stream and
                                        // refreshSubject.
                                        return Observable.from(matchedContactTypes)
                                                .map(new Func1<MatchedContactType, Contact>() {
                                                    @Override
                                                    public Contact call(MatchedContactType matchedContactType) {
                                                        // When no local entry has this hash, as on a refresh
                                                        // with an empty map, rawContactId stays null.
                                                        final ContactWithPhoneNumberType contactWithPhone = phoneContacts.get(matchedContactType.hash);
                                                        final String rawContactId = contactWithPhone == null ? null : contactWithPhone.rawContactId;
                                                        return new Contact(
                                                                JidRemover.toId(matchedContactType.userJid),
                                                                matchedContactType.name,
                                                                matchedContactType.getAvatarUrl(),
                                                                matchedContactType.privateAccount,
                                                                rawContactId
                                                        );
                                                    }
                                                })
                                                .toList()
                                                .onErrorResumeNext(Observable.<List<Contact>>empty());
                                    }
                                });
                    }
                });

        // Server-provided matched contacts are converted with a null raw contact id and no
        // matching request; a failing list is dropped as in matchResult.
        final Observable<List<Contact>> contactsFromUserObservable = insertContactsSubject
                .flatMap(new Func1<List<MatchedContactType>, Observable<List<Contact>>>() {
                    @Override
                    public Observable<List<Contact>> call(List<MatchedContactType> matchedContactTypes) {
                        return Observable.from(matchedContactTypes)
                                .map(new Func1<MatchedContactType, Contact>() {
                                    @Override
                                    public Contact call(MatchedContactType matchedContactType) {
                                        return new Contact(
                                                JidRemover.toId(matchedContactType.userJid),
                                                matchedContactType.name,
                                                matchedContactType.getAvatarUrl(),
                                                matchedContactType.privateAccount,
                                                null
                                        );
                                    }
                                })
                                .toList()
                                .onErrorResumeNext(Observable.<List<Contact>>empty());
                    }
                });

        // Each list is written with addContacts on the network scheduler and, on success, emits
        // one Object into refreshSubject. A failed write becomes an empty stream, so it neither
        // signals a refresh nor ends the subscription.
        Observable.merge(addContactsSubject, matchResult, contactsFromUserObservable)
                .flatMap(new Func1<List<Contact>, Observable<?>>() {
                    @Override
                    public Observable<?> call(@Nonnull final List<Contact> contacts) {
                        return Observable.create(RxOperators.fromAction(new Func0<Object>() {
                            @Override
                            public Object call() {
                                contactsDatabase.addContacts(contacts);
                                return new Object();
                            }
                        })).subscribeOn(networkScheduler)
                                .onErrorResumeNext(Observable.<Object>empty());
                    }
                })
                .subscribe(refreshSubject);
    }

    /**
     * Fetches the user and posts an AddNewContactRequest built from its name and phone hash. Only
     * after that request emits does it push the user into addContactsSubject, so the user is
     * stored and refreshSubject is signalled. Results and failures come back as ResponseOrError.
     */
    @Nonnull
    public Observable<ResponseOrError<Object>> addContact(@Nonnull final String userId) {
        return kingschatService.getUser(userId)
                .flatMap(new Func1<UserType, Observable<UserType>>() {
                    @Override
                    public Observable<UserType> call(final UserType userType) {
                        final AddNewContactRequest addNewContactRequest = new AddNewContactRequest(userType.name(), userType.phone_hash());
                        return kingschatService.addNewContact(addNewContactRequest)
                                .map(new Func1<Void, UserType>() {
                                    @Override
                                    public UserType call(Void aVoid) {
                                        return userType;
                                    }
                                })
                                .map(Functions1.returnJust(userType));
                    }
                })
                .doOnNext(new Action1<UserType>() {
                    @Override
                    public void call(UserType user) {
                        // Stored with a null raw contact id, since no phone entry is involved.
                        ContactsDao.this.addContactsSubject
                                .onNext(Collections.singletonList(new Contact(
                                                user.id(),
                                                user.name(),
                                                user.getAvatarUrl(),
                                                user.privateAccount(),
                                                null
                                        ))
                                );
                    }
                })
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .compose(ResponseOrError.<Object>toResponseOrErrorObservable());

    }

    @Nonnull
    public Observable<List<Contact>> contactsObservable() {
        return contactsObservable;
    }

    @Nonnull
    public Observer<List<MatchedContactType>> insertContactsObserver() {
        return insertContactsSubject;
    }

    /**
     * Clears the database through RxOperators.fromAction, with
     * MoreOperators.callOnNext(refreshSubject) lifted onto the result to tie the deletion to the
     * refresh trigger.
     */
    @Nonnull
    public Observable<Object> deleteAll() {
        return Observable.<Object>create(RxOperators.fromAction(new Func0<Object>() {
            @Override
            public Object call() {
                contactsDatabase.deleteAll();
                return new Object();
            }
        }))
                .lift(MoreOperators.<Object>callOnNext(refreshSubject));
    }

    /**
     * The id is checked before the cache lookup, so an invalid id fails without creating an entry;
     * with no eviction, the same id returns the same ContactDao.
     */
    @Nonnull
    public ContactDao contactDao(@Nonnull final String userId) {
        JidRemover.checkIfId(userId);
        return cache.getUnchecked(userId);
    }

    /**
     * getContacts supplies the complete list that contactsObservable emits and each ContactDao
     * searches. addContacts is called once per converted input list.
     */
    public interface ContactsDatabase {

        @Nonnull
        List<Contact> getContacts();

        void addContacts(@Nonnull List<Contact> contacts);

        void deleteAll();
    }

    /**
     * Pushing any item re-runs matching with an empty phone list. onCompleted ends only this
     * input, while onError travels through both merges into refreshSubject and ends all writes.
     */
    @Nonnull
    public Observer<Object> refreshContactsObserver() {
        return refreshContactsSubject;
    }

    /**
     * Each pushed list is hashed, matched against the server and stored; onError here ends all
     * writes, as for refreshContactsObserver.
     */
    @Nonnull
    public Observer<List<PhoneContact>> matchContactsObserver() {
        return matchContactsSubject;
    }
}
