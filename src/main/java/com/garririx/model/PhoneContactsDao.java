package com.garririx.model;

import com.qualarel.garririx.model.PhoneNumber;
import com.qualarel.garririx.phoneContacts.PhoneContact;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.subjects.CacheSubject;
import com.garririx.api.model.InvitationsRequest;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.rx.RxOperators;
import com.garririx.api.timeline.CacheProvider;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Contacts of the phone's address book: the list (re-read when the address book changes or the
 * contacts permission is granted), a contact picked by URI to share, the numbers of one contact
 * and invitations sent through the API.
 */
@Singleton
public class PhoneContactsDao {

    @Nonnull
    private final PhoneContactsDatabase phoneContactsDatabase;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final Observable<ResponseOrError<List<PhoneContact>>> contactsObservable;
    @Nonnull
    private final PublishSubject<InvitationsRequest> sendInvitationsSubject = PublishSubject.create();

    @Inject
    public PhoneContactsDao(@Nonnull final PhoneContactsDatabase phoneContactsDatabase,
                            @Nonnull final KingschatService kingschatService,
                            @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                            @UiScheduler @Nonnull Scheduler uiScheduler,
                            @Nonnull CacheProvider cacheProvider,
                            @Nonnull final PermissionTest permissionTest) {
        this.phoneContactsDatabase = phoneContactsDatabase;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;

        final Observable<Object> contactsPermissionGranted = permissionTest.permissionGrantResultObservable()
                .filter(new Func1<List<PermissionTest.PermissionGrantResult>, Boolean>() {
                    @Override
                    public Boolean call(List<PermissionTest.PermissionGrantResult> results) {
                        for (PermissionTest.PermissionGrantResult result : results) {
                            if (result.permission() == Permission.READ_CONTACTS
                                    && result.status() == PermissionTest.PermissionGrantStatus.GRANTED) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .map(Functions1.toObject());

        // Without the contacts permission the list is empty; nothing is read.
        contactsObservable = Observable.create(RxOperators.fromAction(new Func0<List<PhoneContact>>() {
            @Override
            public List<PhoneContact> call() {
                return permissionTest.checkHasPermission(Permission.READ_CONTACTS)
                        ? phoneContactsDatabase.getAllPhoneContacts()
                        : ImmutableList.<PhoneContact>of();
            }
        }))
                .compose(MoreOperators.<List<PhoneContact>>refresh(Observable.merge(
                        phoneContactsDatabase.phoneContactsChangedObservable(), contactsPermissionGranted)))
                .compose(CacheSubject.<List<PhoneContact>>behaviorRefCount(
                        cacheProvider.<List<PhoneContact>>getCacheCreatorForKey("phone-contacts",
                                new TypeToken<List<PhoneContact>>() {
                                }.getType())))
                .compose(ResponseOrError.<List<PhoneContact>>toResponseOrErrorObservable())
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .compose(MoreOperators.<ResponseOrError<List<PhoneContact>>>cacheWithTimeout(uiScheduler));

        sendInvitationsSubject
                .flatMap(new Func1<InvitationsRequest, Observable<ResponseOrError<Void>>>() {
                    @Override
                    public Observable<ResponseOrError<Void>> call(InvitationsRequest request) {
                        return kingschatService.sendPhoneContactInvitations(request)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .compose(ResponseOrError.<Void>toResponseOrErrorObservable());
                    }
                })
                .subscribe();
    }

    @Nonnull
    public Observable<ResponseOrError<List<PhoneContact>>> contactsObservable() {
        return contactsObservable;
    }

    /**
     * The contact behind a contact URI (as the contact picker returns it), with its first number.
     * A contact without a number is an error.
     */
    @Nonnull
    public Observable<ResponseOrError<PhoneContactToShare>> phoneContactForUri(@Nonnull final String uri) {
        return Observable.create(RxOperators.fromAction(new Func0<PhoneContactToShare>() {
            @Override
            public PhoneContactToShare call() {
                final PhoneContactToShare contact = phoneContactsDatabase.getPhoneContactForUri(uri);
                if (contact == null) {
                    throw new IllegalArgumentException("No phone contact with a number for: " + uri);
                }
                return contact;
            }
        }))
                .compose(ResponseOrError.<PhoneContactToShare>toResponseOrErrorObservable())
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .observeOn(uiScheduler);
    }

    @Nonnull
    public Observer<InvitationsRequest> sendInvitationsObserver() {
        return RxMoreObservers.ignoreCompleted(sendInvitationsSubject);
    }

    @Nonnull
    public ContactDao contactDao(@Nonnull String rawContactId) {
        return new ContactDao(rawContactId);
    }

    public class ContactDao {
        @Nonnull
        private final String contactId;

        public ContactDao(@Nonnull String contactId) {
            this.contactId = contactId;
        }

        /**
         * Every number the address book holds for this contact (one phone contact per number).
         */
        @Nonnull
        public Observable<List<PhoneNumber>> getPhoneNumbersByContactId() {
            return contactsObservable
                    .compose(ResponseOrError.<List<PhoneContact>>onlySuccess())
                    .map(new Func1<List<PhoneContact>, List<PhoneNumber>>() {
                        @Override
                        public List<PhoneNumber> call(List<PhoneContact> phoneContacts) {
                            final ImmutableList.Builder<PhoneNumber> numbers = ImmutableList.builder();
                            for (PhoneContact phoneContact : phoneContacts) {
                                if (contactId.equals(phoneContact.userId()) && phoneContact.phone() != null) {
                                    numbers.add(new PhoneNumber(phoneContact.phone()));
                                }
                            }
                            return numbers.build();
                        }
                    });
        }
    }

    public interface PhoneContactsDatabase {
        @Nonnull
        Observable<Object> phoneContactsChangedObservable();

        @Nonnull
        List<PhoneContact> getAllPhoneContacts();

        @Nullable
        PhoneContactToShare getPhoneContactForUri(@Nonnull String uri);
    }

    public static class PhoneContactToShare {
        @Nonnull
        private final String name;
        @Nonnull
        private final String phone;

        public PhoneContactToShare(@Nonnull String name, @Nonnull String phone) {
            this.name = name;
            this.phone = phone;
        }

        @Nonnull
        public String name() {
            return name;
        }

        @Nonnull
        public String phone() {
            return phone;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof PhoneContactToShare
                    && Objects.equal(name, ((PhoneContactToShare) o).name)
                    && Objects.equal(phone, ((PhoneContactToShare) o).phone);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(name, phone);
        }

        @Override
        public String toString() {
            return "PhoneContactToShare{" +
                    "name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
