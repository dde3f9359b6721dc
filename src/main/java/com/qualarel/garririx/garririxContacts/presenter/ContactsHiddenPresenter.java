/*
 * Builds the list of Garririx contacts with every contact whose userId is in the hidden-users
 * stream removed, and turns a finished selection into string ids. The constructor does all the
 * wiring. It joins contacts with hidden ids, and hands the base selection and the size of each
 * filtered list to ContactsSubtitleWithNext. It also routes single-item entities into the base
 * selection. Most other methods expose the base presenter's streams and observers unchanged.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.garririxContacts.ContactsSubtitleWithNext;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.garririx.api.rx.RxFunctions;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;

/**
 * Shows the base presenter's Garririx contacts minus hidden users, and turns a selection of them into
 * a set of string ids when Next is pressed.
 */
public class ContactsHiddenPresenter {

	@Nonnull
	private final ContactsBasePresenter contactsBasePresenter;
	/**
	 * Filtered contact list, built once in the constructor and reused for the subtitle count and
	 * the empty flag.
	 */
	@Nonnull
	private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;
	@Nonnull
	private final ContactsSubtitleWithNext<SelectableEntitiesWrapper.SelectableEntity> contactsSubtitleWithNext;

	@Inject
	public ContactsHiddenPresenter(@Nonnull final HiddenUsersDao hiddenUsersDao,
								   @Nonnull ContactsBasePresenter contactsBasePresenter) {
		this.contactsBasePresenter = contactsBasePresenter;
		// combineLatest emits nothing until both the contacts list and the hidden-id list have
		// arrived once, then emits a new pair whenever either changes. The chain is not shared, so
		// every subscriber to this field runs its own combineLatest on the two sources.
		contactsObservable = Observable.combineLatest(contactsBasePresenter.garririxContactItemsObservable(),
				hiddenUsersDao.hiddenUsersObservable(), Functions2.<List<ContactsBasePresenter.GarririxContactItem>, List<String>>bothParams())
				.flatMap(new Func1<BothParams<List<ContactsBasePresenter.GarririxContactItem>, List<String>>, Observable<List<BaseAdapterItemWithLetter>>>() {
					@Override
					public Observable<List<BaseAdapterItemWithLetter>> call(BothParams<List<ContactsBasePresenter.GarririxContactItem>, List<String>> params) {
						final List<String> hiddenJids = params.param2();
						// The inner stream walks one snapshot, keeps contacts whose userId is not
						// in hiddenJids, and completes with exactly one list, so flatMap yields
						// one filtered list per pair. Example: contacts A, B, C with B's userId
						// hidden give [A, C]; an empty hidden list lets all three through.
						return Observable.from(params.param1())
								.filter(new Func1<ContactsBasePresenter.GarririxContactItem, Boolean>() {
									@Override
									public Boolean call(ContactsBasePresenter.GarririxContactItem item) {
										return !hiddenJids.contains(item.contact().userId());
									}
								})
								.toList()
								.map(new Func1<List<ContactsBasePresenter.GarririxContactItem>, List<BaseAdapterItemWithLetter>>() {
									@Override
									public List<BaseAdapterItemWithLetter> call(List<ContactsBasePresenter.GarririxContactItem> filteredContacts) {
										// Copying into an ImmutableList widens the element type to
										// BaseAdapterItemWithLetter; an empty filtered list is
										// still emitted as an empty list.
										return ImmutableList.<BaseAdapterItemWithLetter>copyOf(filteredContacts);
									}
								});
					}
				});
		// The subtitle helper gets the size of the filtered list, not the raw one, so hidden
		// contacts are left out of the count it receives.
		contactsSubtitleWithNext = new ContactsSubtitleWithNext<>(contactsBasePresenter.selectedItemsObservable(),
				contactsObservable.map(RxFunctions.<BaseAdapterItemWithLetter>mapToCollectionSize()));
		// From construction on, every entity from singleConversationOrContactObservable is pushed
		// into the base presenter's selectItemObserver.
		contactsBasePresenter.singleConversationOrContactObservable().subscribe(contactsBasePresenter.selectItemObserver());
	}

    @Nonnull
    public Observable<Set<String>> finishedSelectionObservable() {
        // Each finished selection becomes a set of ids: Collections2.transform gives a lazy view,
        // and ImmutableSet.copyOf reads it once, collapsing duplicate ids.
        return contactsSubtitleWithNext.finishedSelectionObservable().map(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Set<String>>() {
            @Override
            public Set<String> call(Set<SelectableEntitiesWrapper.SelectableEntity> entities) {
                final Collection<String> list = Collections2.transform(entities, new Function<SelectableEntitiesWrapper.SelectableEntity, String>() {
                    @Nullable
                    @Override
                    public String apply(@Nullable SelectableEntitiesWrapper.SelectableEntity entity) {
                        // The cast relies on every selected entity being a SelectableContact; a
                        // null entity maps to a null id.
                        return entity != null ? ((SelectableEntitiesWrapper.SelectableContact)entity).stringId() : null;
                    }
                });
                return ImmutableSet.copyOf(list);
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
		// Reads the base selection directly and emits true while it holds at least one entity; the
		// leading false covers the time before the first set arrives. Example: sets {} then {A}
		// give false, false, true.
		return contactsBasePresenter.selectedItemsObservable().map(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>() {
			@Override
			public Boolean call(Set<SelectableEntitiesWrapper.SelectableEntity> strings) {
				return !strings.isEmpty();
			}
		}).startWith(false);
	}

	@Nonnull
	public Observable<Boolean> emptyContactsObservable() {
		// The leading false means emptiness is reported only after a filtered list with no items
		// has actually arrived.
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

    @Nonnull
	public Observable<String> garririxAvatarClickObservable() {
		return contactsBasePresenter.garririxAvatarClickObservable();
	}

	@Nonnull
	public Observable<Boolean> selectAllStateObservable() {
		return contactsBasePresenter.selectAllStateObservable();
	}

	@Nonnull
	public ConnectableObservable<Set<SelectableEntitiesWrapper.SelectableEntity>> selectedItemsObservable() {
		return contactsBasePresenter.selectedItemsObservable();
	}

	@Nonnull
	public Observer<Set<SelectableEntitiesWrapper.SelectableEntity>> selectMultipleItemsObserver() {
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
