/*
 * Builds a searchable list with Garririx contacts and group conversations first, then phone
 * contacts. It also forwards search text from SearchActivityPresenter into the base presenter,
 * starting at construction. Picked contacts or groups become conversation ids, and phone-contact
 * and avatar clicks pass through from the base presenter. An empty flag is derived from the
 * combined list.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.garririx.SearchActivityPresenter;
import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.garririxContacts.ContactsSorter;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;

public class ContactsSearchPresenter {

	@Nonnull
	private final ContactsBasePresenter contactsBasePresenter;
	@Nonnull
	private final Observable<List<BaseAdapterItemWithLetter>> searchableContactsObservable;

	@Inject
	public ContactsSearchPresenter(@NetworkScheduler @Nonnull Scheduler networkScheduler,
								   @UiScheduler @Nonnull Scheduler uiScheduler,
								   @Nonnull ContactsBasePresenter contactsBasePresenter,
								   @Nonnull SearchActivityPresenter searchActivityPresenter) {
		this.contactsBasePresenter = contactsBasePresenter;
		// observeOn moves the sorted contacts-and-groups side to the network scheduler, so when
		// this side emits, the combining step below runs there.
		Observable<List<BaseAdapterItemWithLetter>> sortedContactsAndGroups = ContactsSorter.sortContactsWithGroups(contactsBasePresenter.garririxContactItemsObservable(),
				contactsBasePresenter.groupConversationItemsObservable()).observeOn(networkScheduler);
		// Rows are the sorted contacts and groups first, then phone contacts. Example: 4 sorted
		// rows and 2 phone contacts give 6 rows, with the phone ones last. The result is delivered
		// on the UI scheduler.
		searchableContactsObservable = Observable.combineLatest(sortedContactsAndGroups,
				contactsBasePresenter.phoneContactItemsObservable(),
				new Func2<List<BaseAdapterItemWithLetter>, List<ContactsBasePresenter.PhoneContactItem>, List<BaseAdapterItemWithLetter>>() {
					@Override
					public List<BaseAdapterItemWithLetter> call(List<BaseAdapterItemWithLetter> groupedConversations, List<ContactsBasePresenter.PhoneContactItem> phoneContacts) {
						return ImmutableList.<BaseAdapterItemWithLetter>builder()
								.addAll(groupedConversations)
								.addAll(phoneContacts)
								.build();
					}
				}).observeOn(uiScheduler);
		// From construction on, each query from the search presenter is forwarded into the base
		// presenter's searchQueryObserver, with no further wiring needed by callers.
		searchActivityPresenter.searchQueryObservable().subscribe(contactsBasePresenter.searchQueryObserver());
	}

	@Nonnull
	public Observable<List<BaseAdapterItemWithLetter>> searchableContactsObservable() {
		return searchableContactsObservable;
	}

	@Nonnull
	public Observable<Boolean> emptyContactsObservable() {
		// The leading false comes before the first combined list arrives.
		return searchableContactsObservable().map(new Func1<List<BaseAdapterItemWithLetter>, Boolean>() {
			@Override
			public Boolean call(List<BaseAdapterItemWithLetter> baseAdapterItems) {
				return baseAdapterItems.isEmpty();
			}
		}).startWith(false);
	}

	@Nonnull
	public Observable<ByteString> openConversationObservable() {
		return Observable.merge(contactsBasePresenter.singleConversationOrContactObservable(),
				contactsBasePresenter.groupConversationClickObservable())
				.flatMap(SelectableEntitiesWrapper.mapToConversationByteStringId());
	}

	@Nonnull
	public Observable<String> phoneContactClickObservable() {
		return contactsBasePresenter.phoneContactClickObservable();
	}

	@Nonnull
	public Observable<String> garririxAvatarClickObservable() {
		return contactsBasePresenter.garririxAvatarClickObservable();
	}

	@Nonnull
	public Observable<ByteString> groupAvatarClickObservable() {
		return contactsBasePresenter.groupAvatarClickObservable();
	}
}
