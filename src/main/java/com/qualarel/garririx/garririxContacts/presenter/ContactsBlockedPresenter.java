/*
 * Drives a contact-picking screen on top of a shared ContactsBasePresenter that owns the selection
 * state. The constructor widens the base presenter's contact items into adapter rows. It feeds the
 * selected set and the row count into a ContactsSubtitleWithNext, and routes single
 * conversation-or-contact picks into the base selection. finishedSelectionObservable() turns the
 * set captured at a Next click into contact id strings. The remaining methods expose or forward
 * the base presenter's streams and observers, so the view talks to a single object.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.garririxContacts.ContactsSubtitleWithNext;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.garririx.api.rx.RxFunctions;
import com.garririx.api.rx.RxMoreObservers;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;

public class ContactsBlockedPresenter {
    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;
    @Nonnull
    private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;
    @Nonnull
    private final ContactsSubtitleWithNext<SelectableEntitiesWrapper.SelectableEntity> contactsSubtitleWithNext;

    @Inject
    public ContactsBlockedPresenter(@Nonnull ContactsBasePresenter contactsBasePresenter) {
        this.contactsBasePresenter = contactsBasePresenter;
        // Holds the items of garririxContactItemsObservable, widened to BaseAdapterItemWithLetter.
        // The map is not shared, so each subscriber runs its own mapping over the base stream.
        this.contactsObservable = contactsBasePresenter.garririxContactItemsObservable()
                .map(new Func1<List<ContactsBasePresenter.GarririxContactItem>, List<BaseAdapterItemWithLetter>>() {
                    @Override
                    public List<BaseAdapterItemWithLetter> call(List<ContactsBasePresenter.GarririxContactItem> garririxContactItems) {
                        return ImmutableList.<BaseAdapterItemWithLetter>copyOf(garririxContactItems);
                    }
                });
        // The subtitle total is the number of rows here, so with 4 of 9 contacts selected the
        // subtitle receives (4, 9).
        contactsSubtitleWithNext = new ContactsSubtitleWithNext<>(contactsBasePresenter.selectedItemsObservable(), contactsObservable.map(RxFunctions.mapToCollectionSize()));

        // This subscribes in the constructor, so every entity emitted by
        // singleConversationOrContactObservable goes to the base selection observer as soon as the
        // presenter exists.
        contactsBasePresenter.singleConversationOrContactObservable().subscribe(selectItemObserver());
    }

    @Nonnull
    public Observable<Set<String>> finishedSelectionObservable() {
        return contactsSubtitleWithNext.finishedSelectionObservable()
                .map(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Set<String>>() {
                    @Override
                    public Set<String> call(Set<SelectableEntitiesWrapper.SelectableEntity> selectableEntities) {
                        // Every selected entity must be a SelectableContact, or the cast throws
                        // ClassCastException. Each entity's stringId() becomes an output element.
                        // ImmutableSet.copyOf forces the lazy Collections2 view and merges
                        // duplicate ids.
                        return ImmutableSet.copyOf(Collections2.transform(selectableEntities, new Function<SelectableEntitiesWrapper.SelectableEntity, String>() {
                            @Nullable
                            @Override
                            public String apply(@Nullable SelectableEntitiesWrapper.SelectableEntity input) {
                                return input != null ? ((SelectableEntitiesWrapper.SelectableContact) input).stringId() : null;
                            }
                        }));
                    }
                });
    }

    @Nonnull
    public Observable<List<BaseAdapterItemWithLetter>> contactsObservable() {
        return contactsObservable;
    }

    @Nonnull
    public Observable<BothParams<Integer, Integer>> subtitleObservable() {
        return contactsSubtitleWithNext.subtitleObservable();
    }

    @Nonnull
    public Observable<Boolean> nextVisibilityObservable() {
        // Reads the base selection directly. startWith(false) hides Next until the first selection
        // arrives.
        return contactsBasePresenter.selectedItemsObservable()
                .map(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>() {
                    @Override
                    public Boolean call(Set<SelectableEntitiesWrapper.SelectableEntity> strings) {
                        return !strings.isEmpty();
                    }
                }).startWith(false);
    }

    @Nonnull
    public Observable<Boolean> emptyContactsObservable() {
        // startWith(false) reports "not empty" until the first list arrives, so the empty state is
        // not signalled before any data exists. A later empty list yields true.
        return contactsObservable.map(new Func1<List<BaseAdapterItemWithLetter>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItemWithLetter> baseAdapterItems) {
                return baseAdapterItems.isEmpty();
            }
        }).startWith(false);
    }

    @Nonnull
    public Observer<Object> menuNextClickObserver() {
        // Clicks land in the subject inside ContactsSubtitleWithNext, and only these clicks make
        // finishedSelectionObservable emit.
        return RxMoreObservers.ignoreCompleted(contactsSubtitleWithNext.menuNextClickObserver());
    }

    @Nonnull
    public Observable<String> garririxAvatarClickObservable() {
        return contactsBasePresenter.garririxAvatarClickObservable();
    }

    @Nonnull
    public Observable<Boolean> selectAllStateObservable() {
        return contactsBasePresenter.selectAllStateObservable();
    }

    /**
     * The subtitle, Next visibility and finished selection all depend on this stream. Because it
     * is a ConnectableObservable, it emits only once connect() has been called on it.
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
}
