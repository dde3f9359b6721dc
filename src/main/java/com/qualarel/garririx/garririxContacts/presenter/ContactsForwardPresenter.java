/*
 * Builds the picker for forwarding to contacts and group conversations. The constructor merges the
 * sorted contact and group items with the select-all state and the search query into the displayed
 * list, puts a select-all header first when no query is set, and passes that list's count to the
 * subtitle helper. subscribe() starts three flows into the shared base presenter's selection:
 * select-all results, single-item taps and group taps. The other methods derive visibility flags
 * or forward the base presenter's streams and observers.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.garririx.SelectableEntitiesWrapper.SelectableEntity;
import com.qualarel.garririx.garririxContacts.ContactsSelectAll;
import com.qualarel.garririx.garririxContacts.ContactsSorter;
import com.qualarel.garririx.garririxContacts.ContactsSubtitleWithNext;
import com.qualarel.rx.functions.BothParams;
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

import static com.qualarel.rx.functions.Functions2.bothParams;
import static com.garririx.api.rx.RxMoreObservers.ignoreCompleted;
import static rx.subscriptions.Subscriptions.from;

public class ContactsForwardPresenter {

    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;
    @Nonnull
    private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;
    @Nonnull
    private final ContactsSubtitleWithNext<SelectableEntity> contactsSubtitleWithNext;

    @Inject
    public ContactsForwardPresenter(@Nonnull final ContactsBasePresenter contactsBasePresenter) {
        this.contactsBasePresenter = contactsBasePresenter;

        // Contacts and group conversations arrive as one sorted list, and the combining function
        // below keeps that order.
        final Observable<List<BaseAdapterItemWithLetter>> sortedContactsAndGroupsObservable
                = ContactsSorter.sortContactsWithGroups(contactsBasePresenter.garririxContactItemsObservable(),
                contactsBasePresenter.groupConversationItemsObservable());

        // combineLatest waits until all three inputs have emitted once. The query starts as null
        // so the list appears before any search is typed, and after that any change of items,
        // select-all state or query rebuilds the list.
        contactsObservable = Observable.combineLatest(
                sortedContactsAndGroupsObservable,
                contactsBasePresenter.selectAllStateObservable(),
                contactsBasePresenter.searchQueryObservable().
                        startWith((String) null),
                new Func3<List<BaseAdapterItemWithLetter>, Boolean, String, List<BaseAdapterItemWithLetter>>() {
                    @Override
                    public List<BaseAdapterItemWithLetter> call(List<BaseAdapterItemWithLetter> garririxContactItems, Boolean selectAllState, String query) {
                        final ImmutableList<BaseAdapterItemWithLetter> list;
                        // An empty source stays empty with no header, so emptyContactsObservable()
                        // reports true only when there are no items at all.
                        if (garririxContactItems.isEmpty()) {
                            list = ImmutableList.of();
                        } else if (!Strings.nullToEmpty(query).isEmpty()) {
                            // A non-empty query only leaves out the header and does not filter
                            // items here; null and "" both count as no query. E.g. 5 items give 5
                            // rows while searching and 6 rows, header first, otherwise.
                            list = ImmutableList.<BaseAdapterItemWithLetter>builder()
                                    .addAll(garririxContactItems)
                                    .build();
                        } else {
                            // The header is built from the current select-all flag, so each toggle
                            // produces a fresh header in a new list.
                            list = ImmutableList.<BaseAdapterItemWithLetter>builder()
                                    .add(contactsBasePresenter.new SelectAllHeader(selectAllState))
                                    .addAll(garririxContactItems)
                                    .build();
                        }
                        return list;
                    }
                });


        // The second input is derived from the displayed list, so it changes with the query; the
        // header is not counted.
        contactsSubtitleWithNext = new ContactsSubtitleWithNext<>(contactsBasePresenter.selectedItemsObservable(),
                contactsObservable.map(ContactsBasePresenter.countContacts()));
    }

    /**
     * Bundles three subscriptions so that one unsubscribe on the result stops all of them. The
     * select-all helper reads the flag and the displayed list and feeds its selection to the
     * multiple-item observer, while single-contact taps and group taps both go to the single-item
     * observer with no limit.
     */
    @Nonnull
    public Subscription subscribe() {
        return from(
                ContactsSelectAll.newInstance(
                        contactsBasePresenter.selectAllStateObservable(),
                        contactsObservable
                ).currentlySelectedObservable()
                        .subscribe(contactsBasePresenter.selectMultipleItemsObserver()),

                contactsBasePresenter.singleConversationOrContactObservable()
                        .subscribe(contactsBasePresenter.selectItemObserver()),

                contactsBasePresenter.selectGroupConversationObservable()
                        .subscribe(contactsBasePresenter.selectItemObserver())
        );
    }

    /**
     * Pairs the latest selected set with the select-all flag, and emits nothing until both have
     * emitted at least once.
     */
    @Nonnull
    public Observable<BothParams<Set<SelectableEntity>, Boolean>> stateObservable() {
        return Observable.combineLatest(
                contactsBasePresenter.selectedItemsObservable(),
                contactsBasePresenter.selectAllStateObservable(),
                bothParams());
    }

    /**
     * Emits the selected entities without conversion, as produced by the subtitle helper that
     * menuNextClickObserver() feeds.
     */
    @Nonnull
    public Observable<Set<SelectableEntity>> finishedSelectionObservable() {
        return contactsSubtitleWithNext.finishedSelectionObservable();
    }

    /**
     * The list is a cold combineLatest, so each subscriber, including the subtitle count and the
     * select-all helper, runs its own combination over the same sources.
     */
    @Nonnull
    public Observable<List<BaseAdapterItemWithLetter>> contactsObservable() {
        return contactsObservable;
    }

    @Nonnull
    public Observable<BothParams<Integer, Integer>> subtitleObservable() {
        return contactsSubtitleWithNext.subtitleObservable();
    }

    @Nonnull
    public Observable<ByteString> groupAvatarClickObservable() {
        return contactsBasePresenter.groupAvatarClickObservable();
    }

    /**
     * Starts with false so Next stays hidden until the selected set first emits.
     */
    @Nonnull
    public Observable<Boolean> nextVisibilityObservable() {
        return contactsBasePresenter.selectedItemsObservable()
                .map(new Func1<Set<SelectableEntity>, Boolean>() {
                    @Override
                    public Boolean call(Set<SelectableEntity> strings) {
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

    /**
     * Clicks are wrapped with ignoreCompleted before they reach the subtitle helper.
     */
    @Nonnull
    public Observer<Object> menuNextClickObserver() {
        return ignoreCompleted(contactsSubtitleWithNext.menuNextClickObserver());
    }

    @Nonnull
    public Observable<String> garririxAvatarClickObservable() {
        return contactsBasePresenter.garririxAvatarClickObservable();
    }

    /**
     * This and the accessors below delegate to the base presenter, so the view and subscribe()
     * write to one selection state.
     */
    @Nonnull
    public Observer<Set<SelectableEntity>> selectMultipleItemsObserver() {
        return contactsBasePresenter.selectMultipleItemsObserver();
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
