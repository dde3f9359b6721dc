/*
 * Drives a screen that lists phone contacts for selection and turns a Next click into invitations,
 * SMS numbers or a close signal. The constructor builds the adapter list from the
 * ContactsBasePresenter items plus a select-all header. From each click and the latest selection
 * it derives an InvitationsRequest for the matching contacts, with numbers standardized by the
 * user's country prefix. Nothing is sent until subscribe() runs: it forwards requests to
 * PhoneContactsDao and then, by the user's API-sends-SMS flag, either fires the sent dialog or
 * emits the raw numbers for local SMS and finishes the activity. A Next click with an empty
 * selection closes the screen instead.
 */
package com.qualarel.garririx.phoneContacts;

import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.garririxContacts.ContactsSelectAll;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.garririx.api.model.InvitationsRequest;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.timeline.dao.TimelinePreloadHelper;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.PhoneContactsDao;
import com.garririx.model.PhoneContactsDaoHelper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class PhoneContactsPresenter {

    /**
     * Receives Next menu clicks; each click samples the current selection into
     * finishedSelectionObservable.
     */
    @Nonnull
    private final PublishSubject<Object> menuNextClickSubject = PublishSubject.create();
    /**
     * Fires once per invitation request that was sampled with the API-sends-SMS flag true, and is
     * exposed through apiSentInvitationsDialogObservable().
     */
    @Nonnull
    private final PublishSubject<Object> apiSentInvitationsDialogSubject = PublishSubject.create();
    /**
     * Gets the selected phone numbers on the local-SMS path; it is read back through
     * sendSmsObservable(), which drops empty lists.
     */
    @Nonnull
    private final PublishSubject<List<String>> sendSmsSubject = PublishSubject.create();

    @Nonnull
    private final PhoneContactsDao phoneContactsDao;
    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;
    @Nonnull
    private final TimelinePreloadHelper timelinePreloadHelper;
    /**
     * Adapter list: empty when there are no contact items, otherwise a SelectAllHeader followed by
     * the items.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;
    /**
     * The selection set captured at each Next click; empty sets lead to closing, non-empty ones to
     * an invitation request.
     */
    @Nonnull
    private final Observable<Set<SelectableEntitiesWrapper.SelectableEntity>> finishedSelectionObservable;
    /**
     * Whether the API sends the invitation SMS for the current user; a missing user counts as
     * false.
     */
    @Nonnull
    private final Observable<Boolean> apiSendsSmsObservable;
    @Nonnull
    private final Observable<InvitationsRequest> invitationsRequestObservable;

    @Inject
    public PhoneContactsPresenter(@Nonnull final PhoneContactsDao phoneContactsDao,
                                  @Nonnull final CurrentUserDao currentUserDao,
                                  @Nonnull final ContactsBasePresenter contactsBasePresenter,
                                  @Nonnull TimelinePreloadHelper timelinePreloadHelper) {
        this.phoneContactsDao = phoneContactsDao;
        this.contactsBasePresenter = contactsBasePresenter;
        this.timelinePreloadHelper = timelinePreloadHelper ;

        this.contactsObservable = Observable.combineLatest(contactsBasePresenter.phoneContactItemsObservable(),
                contactsBasePresenter.selectAllStateObservable(),
                new Func2<List<ContactsBasePresenter.PhoneContactItem>, Boolean, List<BaseAdapterItemWithLetter>>() {
                    @Override
                    public List<BaseAdapterItemWithLetter> call(List<ContactsBasePresenter.PhoneContactItem> phoneContactItems, Boolean selectAllState) {
                        // No items give an empty list with no header, which empty() reports as
                        // true; for example, three items give four entries, with a header built
                        // from the latest select-all state first.
                        return phoneContactItems.isEmpty() ?
                                ImmutableList.<BaseAdapterItemWithLetter>of() :
                                ImmutableList.<BaseAdapterItemWithLetter>builder()
                                        .add(contactsBasePresenter.new SelectAllHeader(selectAllState))
                                        .addAll(phoneContactItems)
                                        .build();
                    }
                });

        // ContactsSelectAll reads the select-all state and the built list, and its currently
        // selected set is fed into the base presenter's multi-select observer.
        ContactsSelectAll contactsSelectAll = new ContactsSelectAll(contactsBasePresenter.selectAllStateObservable(), contactsObservable);
        contactsSelectAll.currentlySelectedObservable().subscribe(contactsBasePresenter.selectMultipleItemsObserver());

        // withLatestFrom drops clicks that arrive before selectedItemsObservable has emitted; the
        // click payload is discarded and only the selection set goes on.
        this.finishedSelectionObservable = menuNextClickSubject.withLatestFrom(contactsBasePresenter.selectedItemsObservable(), Functions2.<Set<SelectableEntitiesWrapper.SelectableEntity>>secondParam())
                .compose(ObservableExtensions.<Set<SelectableEntitiesWrapper.SelectableEntity>>behaviorRefCount());

        // A null user maps to false, and distinctUntilChanged passes on only changes of the flag.
        this.apiSendsSmsObservable = currentUserDao.userDataObservable().map(new Func1<CurrentUserDao.CurrentUser, Boolean>() {
            @Override
            public Boolean call(CurrentUserDao.CurrentUser currentUser) {
                return currentUser != null && currentUser.apiSendsSms();
            }
        }).distinctUntilChanged();

        // Empty selections stop here and are handled by closeActivityObservable(). The flag is
        // sampled at click time, so a click before the user data has arrived emits no request.
        this.invitationsRequestObservable = finishedSelectionObservable
                .filter(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>() {
                    @Override
                    public Boolean call(Set<SelectableEntitiesWrapper.SelectableEntity> selectableEntities) {
                        return !selectableEntities.isEmpty();
                    }
                }).withLatestFrom(apiSendsSmsObservable, Functions2.<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>bothParams())
                .flatMap(new Func1<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>, Observable<InvitationsRequest>>() {
                    @Override
                    public Observable<InvitationsRequest> call(final BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean> bothParams) {
                        // Emits only non-empty lists, so if none of the selected ids match a
                        // contact, this click produces no request.
                        final Observable<List<PhoneContact>> selectedContacts = filteredContacts(bothParams.param1(), phoneContactsDao);

                        Observable<String> countryPrefix = currentUserDao.phoneNumberSpecObservable().map(new Func1<CurrentUserDao.PhoneNumberSpec, String>() {
                            @Override
                            public String call(CurrentUserDao.PhoneNumberSpec phoneNumberSpec) {
                                return phoneNumberSpec.countryPrefix();
                            }
                        });

                        // Waits until both the contact list and the country prefix have emitted,
                        // then standardizes the numbers with that prefix. first() keeps only the
                        // first standardized list, so later updates from the DAO or the prefix do
                        // not add requests for the same click.
                        return Observable.combineLatest(selectedContacts, countryPrefix, Functions2.<List<PhoneContact>, String>bothParams())
                                .flatMap(new Func1<BothParams<List<PhoneContact>, String>, Observable<List<PhoneContact>>>() {
                                    @Override
                                    public Observable<List<PhoneContact>> call(BothParams<List<PhoneContact>, String> listStringBothParams) {
                                        return PhoneContactsDaoHelper.standardizePhoneNumbers(listStringBothParams.param1(), listStringBothParams.param2());
                                    }
                                })
                                .first()
                                .map(new Func1<List<PhoneContact>, InvitationsRequest>() {
                                    @Override
                                    public InvitationsRequest call(List<PhoneContact> phoneContacts) {
                                        List<InvitationsRequest.Invitation> invitations = Lists.newArrayList();

                                        for (PhoneContact contact : phoneContacts) {
                                            // Phone numbers are included only when the flag
                                            // sampled at the click is true; otherwise each
                                            // invitation carries only the name and user id.
                                            if (bothParams.param2()) {
                                                invitations.add(new InvitationsRequest.Invitation(contact.name(), contact.userId(), contact.phone()));
                                            } else {
                                                invitations.add(new InvitationsRequest.Invitation(contact.name(), contact.userId()));
                                            }
                                        }

                                        return new InvitationsRequest(invitations);
                                    }
                                });
                    }
                })
                .compose(ObservableExtensions.<InvitationsRequest>behaviorRefCount());

    }

    @Nonnull
    public Subscription subscribe() {
        // Returns one composite Subscription; unsubscribing it stops the preload and all three
        // pipelines, so the caller has to keep it for the screen's lifetime.
        return Subscriptions.from(
                timelinePreloadHelper.preloadSubscription(),
                finishedSelectionObservable
                        .withLatestFrom(apiSendsSmsObservable, Functions2.<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>bothParams())
                        .filter(new Func1<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>, Boolean>() {
                            @Override
                            public Boolean call(BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean> bothParams) {
                                // Keeps only clicks where the API does not send SMS. The selected
                                // numbers go to sendSmsSubject through callOnNext before each list
                                // reaches finishActivityObserver. An empty selection also passes
                                // here and yields an empty list, which sendSmsObservable() filters
                                // out.
                                return !bothParams.param2();
                            }
                        })
                        .flatMap(new Func1<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>, Observable<List<String>>>() {
                            @Override
                            public Observable<List<String>> call(BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean> bothParams) {
                                // Emits again whenever the DAO publishes a new contact list, and
                                // each such list is also passed on to finishActivityObserver.
                                return filteredPhoneNumbers(bothParams.param1(), phoneContactsDao);
                            }
                        })
                        .lift(MoreOperators.<List<String>>callOnNext(sendSmsSubject))
                        .subscribe(contactsBasePresenter.finishActivityObserver()),
                invitationsRequestObservable.subscribe(phoneContactsDao.sendInvitationsObserver()),
                invitationsRequestObservable
                        .withLatestFrom(apiSendsSmsObservable, Functions2.<InvitationsRequest, Boolean>bothParams())
                        .filter(new Func1<BothParams<InvitationsRequest, Boolean>, Boolean>() {
                            @Override
                            public Boolean call(BothParams<InvitationsRequest, Boolean> bothParams) {
                                // Only requests sampled with a true flag reach
                                // apiSentInvitationsDialogSubject; every request still goes to the
                                // DAO's send observer whatever the flag.
                                return bothParams.param2();
                            }
                        })
                        .subscribe(apiSentInvitationsDialogSubject)

        );
    }

    /**
     * Uses only successful DAO responses and reduces each list to the phones of contacts whose
     * userId is in the selection. Membership is tested with a SelectableContact built from that id
     * and a null second argument, so the set's own equality decides the matches. Unlike
     * filteredContacts, an empty result is still emitted.
     */
    @Nonnull
    protected Observable<List<String>> filteredPhoneNumbers(final Set<SelectableEntitiesWrapper.SelectableEntity> selected, @Nonnull PhoneContactsDao phoneContactsDao) {
        return phoneContactsDao.contactsObservable()
                .compose(ResponseOrError.<List<PhoneContact>>onlySuccess())
                .flatMap(new Func1<List<PhoneContact>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(List<PhoneContact> phoneContacts) {
                        return Observable.from(phoneContacts)
                                .filter(new Func1<PhoneContact, Boolean>() {
                                    @Override
                                    public Boolean call(PhoneContact phoneContact) {
                                        return selected.contains(new SelectableEntitiesWrapper.SelectableContact(phoneContact.userId(), null));
                                    }
                                })
                                .map(new Func1<PhoneContact, String>() {
                                    @Override
                                    public String call(PhoneContact phoneContact) {
                                        return phoneContact.phone();
                                    }
                                }).toList();
                    }
                });
    }

    /**
     * Same matching as filteredPhoneNumbers, but it keeps whole contacts and drops empty results,
     * so a selection that matches no contact emits nothing.
     */
    @Nonnull
    protected Observable<List<PhoneContact>> filteredContacts(final Set<SelectableEntitiesWrapper.SelectableEntity> selected, @Nonnull PhoneContactsDao phoneContactsDao) {
        return phoneContactsDao.contactsObservable()
                .compose(ResponseOrError.<List<PhoneContact>>onlySuccess())
                .flatMap(new Func1<List<PhoneContact>, Observable<List<PhoneContact>>>() {
                    @Override
                    public Observable<List<PhoneContact>> call(List<PhoneContact> phoneContacts) {
                        return Observable.from(phoneContacts)
                                .filter(new Func1<PhoneContact, Boolean>() {
                                    @Override
                                    public Boolean call(PhoneContact phoneContact) {
                                        return selected.contains(new SelectableEntitiesWrapper.SelectableContact(phoneContact.userId(), null));
                                    }
                                }).toList();
                    }
                })
                .filter(new Func1<List<PhoneContact>, Boolean>() {
                    @Override
                    public Boolean call(List<PhoneContact> phoneContacts) {
                        return !phoneContacts.isEmpty();
                    }
                });
    }

    /**
     * Starts with false, so the screen counts as non-empty before the first list arrives; after
     * that it is true only when there are no contact items.
     */
    @Nonnull
    public Observable<Boolean> empty() {
        return contactsObservable.map(new Func1<List<BaseAdapterItemWithLetter>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItemWithLetter> baseAdapterItemWithLetters) {
                return baseAdapterItemWithLetters.isEmpty();
            }
        }).startWith(false);
    }

    @Nonnull
    public Observable<Object> apiSentInvitationsDialogObservable() {
        return apiSentInvitationsDialogSubject;
    }

    @Nonnull
    public Observable<List<String>> sendSmsObservable() {
        // Drops empty number lists, for example from a Next click with nothing selected on the
        // local-SMS path.
        return sendSmsSubject
                .filter(new Func1<List<String>, Boolean>() {
                    @Override
                    public Boolean call(List<String> strings) {
                        return !strings.isEmpty();
                    }
                });
    }

    /**
     * Pairs the latest selection with the select-all state and emits only after both sources have
     * emitted once.
     */
    @Nonnull
    public Observable<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>> stateObservable() {
        return Observable.combineLatest(
                contactsBasePresenter.selectedItemsObservable(),
                contactsBasePresenter.selectAllStateObservable(),
                Functions2.<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>bothParams()
        );
    }

    @Nonnull
    public Observable<List<BaseAdapterItemWithLetter>> contactsObservable() {
        return contactsObservable;
    }

    /**
     * With hasNext true the menu item is always visible; otherwise it is visible only while at
     * least one item is selected.
     */
    @Nonnull
    public Observable<Boolean> menuNextVisibleObservable(final boolean hasNext) {
        return contactsBasePresenter.selectedItemsObservable()
                .map(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>() {
                    @Override
                    public Boolean call(Set<SelectableEntitiesWrapper.SelectableEntity> selected) {
                        return hasNext || !selected.isEmpty();
                    }
                });
    }

    /**
     * Clicks pushed here drive finishedSelectionObservable and every stream derived from it.
     */
    @Nonnull
    public Observer<Object> menuNextClickObserver() {
        return RxMoreObservers.ignoreCompleted(menuNextClickSubject);
    }

    @Nonnull
    public Observer<Set<SelectableEntitiesWrapper.SelectableEntity>> selectMultipleItemsObserver() {
        return contactsBasePresenter.selectMultipleItemsObserver();
    }

    @Nonnull
    public Observer<Boolean> selectAllStateObserver() {
        return contactsBasePresenter.selectAllStateObserver();
    }

    /**
     * Closes on the base presenter's own signal or on a Next click with an empty selection.
     */
    @Nonnull
    public Observable<Object> closeActivityObservable() {
        return Observable.merge(contactsBasePresenter.closeActivityObservable(), finishedSelectionObservable.filter(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>() {
            @Override
            public Boolean call(Set<SelectableEntitiesWrapper.SelectableEntity> selectableEntities) {
                return selectableEntities.isEmpty();
            }
        }));
    }

    @Nonnull
    public Observer<Object> navigationClickObserver() {
        return contactsBasePresenter.navigationClickObserver();
    }
}
