/*
 * Presents contacts together with call actions, on top of a shared ContactsBasePresenter. The
 * constructor widens the base presenter's contact items into adapter rows, and
 * emptyContactsObservable() derives an empty flag from those rows. The call, video-call, avatar,
 * close, search and navigation members all forward to the base presenter. This class keeps no
 * selection state of its own.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class ContactsCallPresenter {
    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;
    @Nonnull
    private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;

    @Inject
    public ContactsCallPresenter(@Nonnull ContactsBasePresenter contactsBasePresenter) {
        this.contactsBasePresenter = contactsBasePresenter;
        // ImmutableList.copyOf only changes the element type. The map is not shared, so each
        // subscriber triggers its own mapping of the base stream.
        this.contactsObservable = contactsBasePresenter.garririxContactItemsObservable()
                .map(new Func1<List<ContactsBasePresenter.GarririxContactItem>, List<BaseAdapterItemWithLetter>>() {
                    @Override
                    public List<BaseAdapterItemWithLetter> call(List<ContactsBasePresenter.GarririxContactItem> garririxContactItems) {
                        return ImmutableList.<BaseAdapterItemWithLetter>copyOf(garririxContactItems);
                    }
                });
    }

    @Nonnull
    public Observable<List<BaseAdapterItemWithLetter>> contactsObservable() {
        return contactsObservable;
    }

    @Nonnull
    public Observable<Boolean> emptyContactsObservable() {
        // startWith(false) means subscribers see "not empty" until the first list arrives. An
        // empty list then yields true.
        return contactsObservable.map(new Func1<List<BaseAdapterItemWithLetter>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItemWithLetter> baseAdapterItems) {
                return baseAdapterItems.isEmpty();
            }
        }).startWith(false);
    }

    @Nonnull
    public Observable<String> garririxAvatarClickObservable() {
        return contactsBasePresenter.garririxAvatarClickObservable();
    }

    @Nonnull
    public Observable<String> contactCallObservable() {
        return contactsBasePresenter.contactCallObservable();
    }

    @Nonnull
    public Observable<String> contactVideoCallObservable() {
        return contactsBasePresenter.contactVideoCallObservable();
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
