/*
 * Presents one list of Garririx contacts and group conversations, combined by ContactsSorter, and
 * turns entities picked from either kind into conversation ids. That list feeds both the adapter
 * stream and the empty flag. The remaining methods expose the base presenter's click streams and
 * observers unchanged.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.garririxContacts.ContactsSorter;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.google.protobuf.ByteString;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * Lists Garririx contacts and group conversations together; a tap on either opens its conversation.
 */
public class ContactsMessagePresenter {

	@Nonnull
	private final ContactsBasePresenter contactsBasePresenter;
	@Nonnull
	private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;

	@Inject
	public ContactsMessagePresenter(@Nonnull ContactsBasePresenter contactsBasePresenter) {
		this.contactsBasePresenter = contactsBasePresenter;
		// Built once and held in a field, so contactsObservable() and emptyContactsObservable()
		// read the same stream.
		contactsObservable = ContactsSorter.sortContactsWithGroups(contactsBasePresenter.garririxContactItemsObservable(),
				contactsBasePresenter.groupConversationItemsObservable());
	}

	@Nonnull
	public Observable<List<BaseAdapterItemWithLetter>> contactsObservable() {
		return contactsObservable;
	}

	@Nonnull
	public Observable<Boolean> emptyContactsObservable() {
		// The leading false means emptiness is reported only once a list with no rows has arrived.
		return contactsObservable.map(new Func1<List<BaseAdapterItemWithLetter>, Boolean>() {
			@Override
			public Boolean call(List<BaseAdapterItemWithLetter> baseAdapterItems) {
				return baseAdapterItems.isEmpty();
			}
		}).startWith(false);
	}

	@Nonnull
	public Observable<ByteString> openConversationObservable() {
		// Single-item and group-conversation entities take one path: merge interleaves both
		// streams, and flatMap lets the mapping emit any number of ids per entity, including none.
		return Observable.merge(contactsBasePresenter.singleConversationOrContactObservable(),
				contactsBasePresenter.groupConversationClickObservable())
				.flatMap(SelectableEntitiesWrapper.mapToConversationByteStringId());
	}

	@Nonnull
	public Observable<String> garririxAvatarClickObservable() {
		return contactsBasePresenter.garririxAvatarClickObservable();
	}

	@Nonnull
	public Observable<ByteString> groupAvatarClickObservable() {
		return contactsBasePresenter.groupAvatarClickObservable();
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
