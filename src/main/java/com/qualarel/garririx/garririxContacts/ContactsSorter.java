/*
 * Merges contact items and group-conversation items into one list for the adapter, ordered
 * alphabetically. The two input streams are joined with combineLatest and concatenated into a
 * single list of ComparableAdapterItem. Each combined list is then sorted by lower-cased name and
 * widened to BaseAdapterItemWithLetter. The method is static and keeps no state, so every call
 * builds a new chain.
 */
package com.qualarel.garririx.garririxContacts;

import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class ContactsSorter {
    @Nonnull
    public static Observable<List<BaseAdapterItemWithLetter>> sortContactsWithGroups(
            @Nonnull Observable<List<ContactsBasePresenter.GarririxContactItem>> contactsObservable,
            @Nonnull Observable<List<ContactsBasePresenter.GroupConversationItem>> groupsObservable
    ) {
        // combineLatest emits nothing until both streams have emitted once. After that it re-emits
        // whenever either stream changes, so an updated group list is combined with the last
        // contact list seen.
        return Observable.combineLatest(contactsObservable, groupsObservable,
                new Func2<List<ContactsBasePresenter.GarririxContactItem>, List<ContactsBasePresenter.GroupConversationItem>, List<ContactsBasePresenter.ComparableAdapterItem>>() {
                    @Override
                    public List<ContactsBasePresenter.ComparableAdapterItem> call(List<ContactsBasePresenter.GarririxContactItem> garririxContactItems, List<ContactsBasePresenter.GroupConversationItem> groupConversationItems) {
                        // Contacts come first and groups after, but this order is only the input
                        // to the sort below and does not survive it.
                        return ImmutableList.<ContactsBasePresenter.ComparableAdapterItem>builder()
                                .addAll(garririxContactItems)
                                .addAll(groupConversationItems)
                                .build();
                    }
                })
                .switchMap(new Func1<List<ContactsBasePresenter.ComparableAdapterItem>, Observable<List<BaseAdapterItemWithLetter>>>() {
                    @Override
                    public Observable<List<BaseAdapterItemWithLetter>> call(List<ContactsBasePresenter.ComparableAdapterItem> baseAdapterItems) {
                        // This runs inside switchMap, so when a newer combined list arrives, the
                        // sort of the previous one is unsubscribed. toSortedList emits a single
                        // list once Observable.from has emitted every item.
                        return Observable.from(baseAdapterItems)
                                .toSortedList(new Func2<ContactsBasePresenter.ComparableAdapterItem, ContactsBasePresenter.ComparableAdapterItem, Integer>() {
                                    @Override
                                    public Integer call(ContactsBasePresenter.ComparableAdapterItem baseAdapterItem, ContactsBasePresenter.ComparableAdapterItem baseAdapterItem2) {
                                        // Names are compared after toLowerCase, so "alice" and
                                        // "Bob" sort as alice, Bob. A plain compareTo would put
                                        // "Bob" first, because uppercase letters have lower char
                                        // codes.
                                        return baseAdapterItem.name().toLowerCase().compareTo(baseAdapterItem2.name().toLowerCase());
                                    }
                                }).map(new Func1<List<ContactsBasePresenter.ComparableAdapterItem>, List<BaseAdapterItemWithLetter>>() {
                                    @Override
                                    public List<BaseAdapterItemWithLetter> call(List<ContactsBasePresenter.ComparableAdapterItem> comparableAdapterItems) {
                                        // copyOf only widens the element type of the sorted list
                                        // to the adapter's row type.
                                        return ImmutableList.<BaseAdapterItemWithLetter>copyOf(comparableAdapterItems);
                                    }
                                });
                    }
                });
    }
}
