/*
 * Turns a stream of select-all toggles into the set of entities to mark as selected. Each toggle
 * is paired with the most recent contacts list. When the toggle is true, every selectable row
 * contributes its selected id; when it is false, the result is an empty set. The combined stream
 * is built once in the constructor, and currentlySelectedObservable() always returns that same
 * stream.
 */
package com.qualarel.garririx.garririxContacts;

import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.functions.Func2;

public class ContactsSelectAll {
    @Nonnull
    private final Observable<Set<SelectableEntitiesWrapper.SelectableEntity>> currentlySelectedObservable;

    @Nonnull
    public static ContactsSelectAll newInstance(
            @Nonnull Observable<Boolean> selectAllStateObservable,
            @Nonnull Observable<List<BaseAdapterItemWithLetter>> contactsObservable) {
        return new ContactsSelectAll(selectAllStateObservable, contactsObservable);
    }

    public ContactsSelectAll(@Nonnull Observable<Boolean> selectAllStateObservable,
                             @Nonnull Observable<List<BaseAdapterItemWithLetter>> contactsObservable) {
        // withLatestFrom emits only when the toggle emits, and only after the contacts list has
        // emitted at least once. Earlier toggles are dropped, and a new contacts list on its own
        // does not emit again.
        currentlySelectedObservable = selectAllStateObservable.withLatestFrom(contactsObservable, new Func2<Boolean, List<BaseAdapterItemWithLetter>, Set<SelectableEntitiesWrapper.SelectableEntity>>() {
            @Override
            public Set<SelectableEntitiesWrapper.SelectableEntity> call(Boolean selectAll, List<BaseAdapterItemWithLetter> baseAdapterItems) {
                final Set<SelectableEntitiesWrapper.SelectableEntity> tmp = Sets.newHashSet();
                if (selectAll) {
                    for (final BaseAdapterItemWithLetter item : baseAdapterItems) {
                        // Rows of other types are skipped. A list of three rows, two of them
                        // SelectableAdapterItem, gives at most two ids, and fewer if both rows
                        // share an id.
                        if (item instanceof ContactsBasePresenter.SelectableAdapterItem) {
                            final ContactsBasePresenter.SelectableAdapterItem selectableAdapterItem = (ContactsBasePresenter.SelectableAdapterItem) item;
                            tmp.add(selectableAdapterItem.selectedId());
                        }
                    }
                }
                // Copying into an ImmutableSet stops subscribers from changing the emitted set.
                return ImmutableSet.copyOf(tmp);
            }
        });
    }

    @Nonnull
    public Observable<Set<SelectableEntitiesWrapper.SelectableEntity>> currentlySelectedObservable() {
        return currentlySelectedObservable;
    }
}
