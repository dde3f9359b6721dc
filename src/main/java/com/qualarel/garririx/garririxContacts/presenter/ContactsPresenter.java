/*
 * Builds the main contact list from phone and Garririx contact streams, inserting header rows
 * whose clicks feed two PublishSubjects owned by the presenter. The header classes are inner
 * classes, so each instance pushes into its enclosing presenter's subjects, which the presenter
 * exposes as click streams. Single-item entities are turned into profile ids. Other click streams
 * pass straight through from the base presenter.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

/**
 * Main contacts screen: header rows, then Garririx contacts, then phone contacts.
 */
public class ContactsPresenter {

	@Nonnull
	private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;
	/**
	 * Receives null on each click from both InviteKingsHeader and EmptyGarririxContactsHeader; as
	 * a PublishSubject it delivers only clicks made after a subscriber attaches.
	 */
	@Nonnull
	private final PublishSubject<Object> inviteKingsClickSubject = PublishSubject.create();
	/**
	 * Receives null on each FollowedSuperUsersHeader click, with the same late-subscriber rule.
	 */
	@Nonnull
	private final PublishSubject<Object> followedSuperUsersSubject = PublishSubject.create();
	@Nonnull
	private final ContactsBasePresenter contactsBasePresenter;

	@Inject
	public ContactsPresenter(@UiScheduler @Nonnull Scheduler uiScheduler,
			@Nonnull ContactsBasePresenter contactsBasePresenter) {
		this.contactsBasePresenter = contactsBasePresenter;
		// Layout rule: with no Garririx contacts the list is the empty header plus phone contacts.
		// Otherwise it is two headers, Garririx contacts, then phone contacts. Example: 3 Garririx and 5
		// phone contacts give 2 + 3 + 5 = 10 rows; 0 Garririx and 5 phone give 1 + 5 = 6.
		contactsObservable = Observable.combineLatest(contactsBasePresenter.phoneContactItemsObservable(),
				contactsBasePresenter.garririxContactItemsObservable(),
				new Func2<List<ContactsBasePresenter.PhoneContactItem>, List<ContactsBasePresenter.GarririxContactItem>, List<BaseAdapterItemWithLetter>>() {
					@Override
					public List<BaseAdapterItemWithLetter> call(List<ContactsBasePresenter.PhoneContactItem> sortedPhoneContacts,
																List<ContactsBasePresenter.GarririxContactItem> sortedFilteredGarririxContacts) {
						if (sortedFilteredGarririxContacts.isEmpty()) {
							return ImmutableList.<BaseAdapterItemWithLetter>builder()
									.add(new EmptyGarririxContactsHeader())
									.addAll(sortedPhoneContacts)
									.build();
						}
						return ImmutableList.<BaseAdapterItemWithLetter>builder()
								.add(new InviteKingsHeader())
								.add(new FollowedSuperUsersHeader())
								.addAll(sortedFilteredGarririxContacts)
								.addAll(sortedPhoneContacts)
								.build();
					}
				}).observeOn(uiScheduler);
	}

	@Nonnull
	public Observable<List<BaseAdapterItemWithLetter>> contactsObservable() {
		return contactsObservable;
	}

	@Nonnull
	public Observable<Boolean> empty() {
		// The leading false is emitted before the first built list arrives.
		return contactsObservable.map(new Func1<List<BaseAdapterItemWithLetter>, Boolean>() {
			@Override
			public Boolean call(List<BaseAdapterItemWithLetter> baseAdapterItemWithLetters) {
				return baseAdapterItemWithLetters.isEmpty();
			}
		}).startWith(false);
	}

	@Nonnull
	public Observable<Object> inviteKingsHeaderClickObservable() {
		return inviteKingsClickSubject.asObservable();
	}

	@Nonnull
	public Observable<Object> startSuperUserFollowedActivityObservable() {
		return followedSuperUsersSubject.asObservable();
	}

	@Nonnull
	public Observable<String> openProfileObservable() {
		// Keeps only SelectableContact entities and maps each to its string id; any other entity
		// type becomes an empty stream and is dropped. Example: a contact with id "u1" yields
		// "u1", any other entity yields nothing.
		return contactsBasePresenter.singleConversationOrContactObservable()
				.flatMap(
						new Func1<SelectableEntitiesWrapper.SelectableEntity, Observable<String>>() {
							@Override
							public Observable<String> call(SelectableEntitiesWrapper.SelectableEntity entity) {
								if (entity instanceof SelectableEntitiesWrapper.SelectableContact) {
									SelectableEntitiesWrapper.SelectableContact contact = (SelectableEntitiesWrapper.SelectableContact)entity;
									return Observable.just(contact.stringId());
								}
								return Observable.empty();
							}
						});
	}

	@Nonnull
	public Observable<String> phoneContactClickObservable() {
		return contactsBasePresenter.phoneContactClickObservable();
	}

	@Nonnull
	public Observable<String> garririxAvatarClickObservable() {
		return contactsBasePresenter.garririxAvatarClickObservable();
	}

	/**
	 * Header row for followed super users. Its matches and same accept any instance of this class,
	 * so any two of these headers compare as matching and same. adapterId is the fixed -1 and
	 * letter is null for every instance.
	 */
	public class FollowedSuperUsersHeader implements BaseAdapterItemWithLetter {
		@Nonnull
		public Observer<Object> headerClickObserver() {
			// Each call makes a new Observer; whatever value it receives, it pushes null into the
			// subject, so the value carries no meaning.
			return Observers.create(new Action1<Object>() {
				@Override
				public void call(Object o) {
					followedSuperUsersSubject.onNext(null);
				}
			});
		}

		@Override
		public long adapterId() {
			return -1L;
		}

		@Override
		public String letter() {
			return null;
		}

		@Override
		public boolean matches(@Nonnull BaseAdapterItem item) {
			return item instanceof FollowedSuperUsersHeader;
		}

		@Override
		public boolean same(@Nonnull BaseAdapterItem item) {
			return item instanceof FollowedSuperUsersHeader;
		}
	}

	/**
	 * Same pattern as FollowedSuperUsersHeader, but clicks go to inviteKingsClickSubject; it is
	 * added only when the Garririx list is non-empty.
	 */
	public class InviteKingsHeader implements BaseAdapterItemWithLetter {
		@Nonnull
		public Observer<Object> headerClickObserver() {
			return Observers.create(new Action1<Object>() {
				@Override
				public void call(Object o) {
					inviteKingsClickSubject.onNext(null);
				}
			});
		}

		@Override
		public long adapterId() {
			return -1L;
		}

		@Override
		public String letter() {
			return null;
		}

		@Override
		public boolean matches(@Nonnull BaseAdapterItem item) {
			return item instanceof InviteKingsHeader;
		}

		@Override
		public boolean same(@Nonnull BaseAdapterItem item) {
			return item instanceof InviteKingsHeader;
		}
	}

	/**
	 * Shown alone when there are no Garririx contacts; its click feeds the same invite stream as
	 * InviteKingsHeader.
	 */
	public class EmptyGarririxContactsHeader implements BaseAdapterItemWithLetter {
		@Nonnull
		public Observer<Object> headerClickObserver() {
			// Pushes null into inviteKingsClickSubject for any received value, just as
			// InviteKingsHeader does.
			return Observers.create(new Action1<Object>() {
				@Override
				public void call(Object o) {
					inviteKingsClickSubject.onNext(null);
				}
			});
		}

		@Override
		public long adapterId() {
			return -1L;
		}

		@Override
		public String letter() {
			return null;
		}

		@Override
		public boolean matches(@Nonnull BaseAdapterItem item) {
			return item instanceof EmptyGarririxContactsHeader;
		}

		@Override
		public boolean same(@Nonnull BaseAdapterItem item) {
			return item instanceof EmptyGarririxContactsHeader;
		}
	}
}
