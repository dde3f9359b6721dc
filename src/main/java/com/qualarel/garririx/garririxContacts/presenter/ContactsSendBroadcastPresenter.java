/*
 * Presenter for choosing broadcast recipients. It turns the shared ContactsBasePresenter's contact
 * items, select-all flag and search query into the adapter list, the subtitle counts and the
 * visibility of the next button. The constructor builds the list stream and sends single-item taps
 * to the base presenter's select observer straight away. subscribe() connects the select-all logic
 * separately and returns a Subscription the caller must hold and unsubscribe. Apart from the three
 * derived streams, every accessor delegates to the base presenter, so selection and query state is
 * shared with anything else holding the same instance.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.garririxContacts.ContactsSelectAll;
import com.qualarel.garririx.garririxContacts.ContactsSubtitleWithNext;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.observables.ConnectableObservable;
import rx.subscriptions.Subscriptions;

public class ContactsSendBroadcastPresenter {

    @Nonnull
    private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;

    @Nonnull
    private final ContactsSubtitleWithNext<SelectableEntitiesWrapper.SelectableEntity> contactsSubtitleWithNext;

    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;

    @Inject
    public ContactsSendBroadcastPresenter(@Nonnull final ContactsBasePresenter contactsBasePresenter) {
        this.contactsBasePresenter = contactsBasePresenter;

        // combineLatest emits only once all three sources have emitted, so startWith(null) on the
        // query lets the list appear before any search text arrives. Example: with 5 contacts and
        // no query the list is a header plus 5 items, 6 in all. With query "an" it is the 5 items
        // and no header. With 0 contacts it is empty whatever the query is.
        contactsObservable = Observable.combineLatest(contactsBasePresenter.garririxContactItemsObservable(),
                selectAllStateObservable(),
                searchQueryObservable().startWith((String) null),
                new Func3<List<ContactsBasePresenter.GarririxContactItem>, Boolean, String, List<BaseAdapterItemWithLetter>>() {
                    @Override
                    public List<BaseAdapterItemWithLetter> call(List<ContactsBasePresenter.GarririxContactItem> garririxContactItems, Boolean selectAllState, String query) {
                        // This check comes first so an empty source gives an empty list and not a
                        // lone header, which is what lets emptyContactsObservable report true.
                        if (garririxContactItems.isEmpty()) {
                            return ImmutableList.of();
                        } else if (!Strings.nullToEmpty(query).isEmpty()) {
                            // A non-empty query drops the select-all header, while a null or empty
                            // query is treated as no search because of nullToEmpty.
                            return ImmutableList.<BaseAdapterItemWithLetter>builder()
                                    .addAll(garririxContactItems)
                                    .build();
                        }
                        // The header carries the current select-all flag, so every change of the
                        // flag emits a new list and the header redraws. It is an inner-class
                        // instance tied to this base presenter.
                        return ImmutableList.<BaseAdapterItemWithLetter>builder()
                                .add(contactsBasePresenter.new SelectAllHeader(selectAllState))
                                .addAll(garririxContactItems)
                                .build();
                    }
                });

        // The select-all header is not counted, so a header plus 5 contacts counts as 5.
        contactsSubtitleWithNext = new ContactsSubtitleWithNext<>(
                contactsBasePresenter.selectedItemsObservable(),
                contactsObservable
                        .map(ContactsBasePresenter.countContacts()));

        // This subscription is not stored, so it stays active for as long as the source keeps
        // emitting, regardless of subscribe().
        singleConversationOrContactObservable()
                .subscribe(selectItemObserver());
    }

    /**
     * ContactsSelectAll reads the select-all flag together with the current list and pushes the
     * resulting selection set into the base presenter's multi-select observer. Nothing updates
     * selection from select-all until this is called, and the returned Subscription ends it.
     */
    @Nonnull
    public Subscription subscribe() {
        return Subscriptions.from(ContactsSelectAll.newInstance(
                selectAllStateObservable(),
                contactsObservable)
                .currentlySelectedObservable()
                .subscribe(contactsBasePresenter.selectMultipleItemsObserver()));
    }

    /**
     * Pairs the current selection with the select-all flag. It emits only after both have emitted
     * at least once.
     */
    @Nonnull
    public Observable<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>> stateObservable() {
        return Observable.combineLatest(selectedItemsObservable(),
                selectAllStateObservable(),
                Functions2.<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>bothParams());
    }

    @Nonnull
    public Observable<Set<SelectableEntitiesWrapper.SelectableEntity>> finishedSelectionObservable() {
        return contactsSubtitleWithNext.finishedSelectionObservable();
    }

    @Nonnull
    public Observable<List<BaseAdapterItemWithLetter>> contactsObservable() {
        return contactsObservable;
    }

    @Nonnull
    public Observable<BothParams<Integer, Integer>> subtitleObservable() {
        return contactsSubtitleWithNext.subtitleObservable();
    }

    /**
     * Next is visible when at least one entity is selected. startWith(false) keeps it hidden until
     * the first selection set arrives.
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
     * True only when the contact source is empty, because otherwise the list holds at least the
     * header or the items. startWith(false) prevents the empty view from flashing before the first
     * load.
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
    public Observer<Object> menuNextClickObserver() {
        return contactsSubtitleWithNext.menuNextClickObserver();
    }

    /**
     * The constructor also reads the query through this method, so a subclass overriding it would
     * change the list filtering as well.
     */
    @Nonnull
    public Observable<String> searchQueryObservable() {
        return contactsBasePresenter.searchQueryObservable();
    }

    @Nonnull
    public Observable<String> garririxAvatarClickObservable() {
        return contactsBasePresenter.garririxAvatarClickObservable();
    }

    @Nonnull
    public Observable<SelectableEntitiesWrapper.SelectableEntity> singleConversationOrContactObservable() {
        return contactsBasePresenter.singleConversationOrContactObservable();
    }

    @Nonnull
    public Observable<ByteString> groupAvatarClickObservable() {
        return contactsBasePresenter.groupAvatarClickObservable();
    }

    @Nonnull
    public Observable<Boolean> selectAllStateObservable() {
        return contactsBasePresenter.selectAllStateObservable();
    }

    /**
     * Returned as the base presenter's ConnectableObservable, so when emissions start is decided
     * by whoever connects it there, not here.
     */
    @Nonnull
    public ConnectableObservable<Set<SelectableEntitiesWrapper.SelectableEntity>> selectedItemsObservable() {
        return contactsBasePresenter.selectedItemsObservable();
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

    @Nonnull
    public Observer<Object> finishActivityObserver() {
        return contactsBasePresenter.finishActivityObserver();
    }
}
