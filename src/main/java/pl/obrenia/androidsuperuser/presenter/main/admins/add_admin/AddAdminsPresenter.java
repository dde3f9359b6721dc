/*
 * Turns the admin data source into streams the add-admin screen can bind to. The DAO's user
 * response is held in one subject, and the contact list, the load error and the progress flag are
 * all derived from it. Typed search queries are debounced, lowercased and used to filter that
 * contact list. Selections pushed by the view are forwarded to the DAO, while refresh and
 * add-admin results pass straight through from the DAO.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins.add_admin;

import com.qualarel.garririx.dao.api.model.kc.ContactType;
import com.qualarel.garririx.dao.api.model.kc.UserResponse;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.AdminsDao;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class AddAdminsPresenter {

	@Nonnull
	private final BehaviorSubject<ResponseOrError<UserResponse>> userErrorSubject = BehaviorSubject.create();
	@Nonnull
	private PublishSubject<ImmutableList<ContactType>> selectedItemsSubject = PublishSubject.create();
	@Nonnull
	private final PublishSubject<Integer> counterSubject = PublishSubject.create();
	@Nonnull
	private final PublishSubject<String> searchQuerySubject = PublishSubject.create();

	@Nonnull
	private final Observer<Object> refreshObserver;
	@Nonnull
	private final Observable<ResponseOrError<Object>> addAdminErrorObservable;
	@Nonnull
	private final Observable<ImmutableList<ContactType>> contactsObservable;

	@Inject
	public AddAdminsPresenter(@Nonnull AdminsDao adminsDao, @UiScheduler Scheduler uiScheduler) {
		this.refreshObserver = adminsDao.getRefreshObserver();
		this.addAdminErrorObservable = adminsDao.getAddAdminErrorObservable();

		// Subscribing the subject here means the DAO is subscribed once, in the constructor, and
		// the contact, error and progress streams all share that one subscription.
		adminsDao.getUserErrorObservable().subscribe(userErrorSubject);
		selectedItemsSubject.subscribe(adminsDao.selectedItemsObserver());

		final Observable<ImmutableList<ContactType>> contactTypeList = userErrorSubject.compose(ResponseOrError.onlySuccess())
				.map(new Func1<UserResponse, ImmutableList<ContactType>>() {
					@Override
					public ImmutableList<ContactType> call(final UserResponse userResponse) {
						return userResponse.getUser().getContacts();
					}
				});

		contactsObservable = searchQuerySubject
				.debounce(500, TimeUnit.MILLISECONDS, uiScheduler)
				.map(new Func1<String, String>() {
					@Override
					public String call(String s) {
						return s == null ? null : s.toLowerCase();
					}
				}).startWith((String) null).switchMap(new Func1<String, Observable<ImmutableList<ContactType>>>() {
					@Override
					public Observable<ImmutableList<ContactType>> call(final String query) {
						return contactTypeList.map(new Func1<ImmutableList<ContactType>, ImmutableList<ContactType>>() {
							@Override
							public ImmutableList<ContactType> call(ImmutableList<ContactType> contactTypes) {
								// A null query keeps every contact; otherwise matching is a
								// case-insensitive substring test. For example, the query "Ann"
								// becomes "ann" and keeps a contact named "Joanna". An empty query
								// also keeps every contact, since every name contains "".
								return query != null ?
										ImmutableList.copyOf(Collections2.filter(contactTypes, new Predicate<ContactType>() {
									@Override
									public boolean apply(ContactType input) {
										return input.getName().toLowerCase().contains(query);
									}
								})) : contactTypes;
							}
						});
					}
				}).compose(ObservableExtensions.<ImmutableList<ContactType>>behaviorRefCount());
	}

	@Nonnull
	public Observable<Boolean> emptyObservable() {
		return getUserResponseObservable().map(new Func1<ImmutableList<ContactType>, Boolean>() {
			@Override
			public Boolean call(ImmutableList<ContactType> userResponse) {
				return userResponse.isEmpty();
			}
		});
	}

	@Nonnull
	public Observable<ImmutableList<ContactType>> getUserResponseObservable() {
		return contactsObservable;
	}

	@Nonnull
	public Observable<Throwable> getUserErrorResponseObservable() {
		return userErrorSubject.compose(ResponseOrError.<UserResponse>onlyError())
				.filter(Functions1.isNotNull());
	}

	@Nonnull
	public Observable<Boolean> progressObservable() {
		return ResponseOrError.combineProgressObservable(ImmutableList.of(
				ResponseOrError.transform(userErrorSubject)
		));
	}

	@Nonnull
	public Observer<Object> refreshAction() {
		return refreshObserver;
	}

	@Nonnull
	public Observer<ImmutableList<ContactType>> selectedItemObserver() {
		return selectedItemsSubject;
	}

	@Nonnull
	public Observable<Object> getAddAdminObservable() {
		return addAdminErrorObservable.compose(ResponseOrError.onlySuccess());
	}

	@Nonnull
	public Observable<Throwable> getAddAdminErrorObservable() {
		return addAdminErrorObservable.compose(ResponseOrError.onlyError());
	}

	@Nonnull
	public Observer<Integer> counterObserver() {
		return counterSubject;
	}

	@Nonnull
	public Observable<Integer> counterObservable() {
		return counterSubject;
	}

	public Observer<? super String> searchQueryObserver() {
		return searchQuerySubject;
	}
}
