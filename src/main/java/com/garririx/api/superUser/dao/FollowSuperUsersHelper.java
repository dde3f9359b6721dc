/*
 * Routes follow and unfollow requests, given as super user ids, to per-user DAOs, and mirrors
 * their successes into the local subscription store. Ids pushed into followSuperUserObserver or
 * unfollowSuperUserObserver are mapped through SuperUsersDao.forUser, and subscribe() wires those
 * mapped streams to each DAO's trigger observers. It also wires the DAO-wide success streams to
 * SubscribedSuperUsersDao. Because the inputs are PublishSubjects, ids sent before subscribe() is
 * called are dropped, and unsubscribing the returned Subscription cuts all four links.
 */
package com.garririx.api.superUser.dao;

import com.qualarel.rx.ResponseOrError;
import com.garririx.api.model.UserType;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class FollowSuperUsersHelper {

	@Nonnull
	private final PublishSubject<String> followSuperUserSubject = PublishSubject
			.create();
	@Nonnull
	private final PublishSubject<String> unfollowSuperUserSubject = PublishSubject
			.create();
	@Nonnull
	private final SuperUsersDao superUsersDao;
	@Nonnull
	private final SubscribedSuperUsersDao subscribedSuperUsersDao;
	@Nonnull
	private final SuperUserPlaceholderProvider superUserPlaceholderProvider;
	@Nonnull
	private final Observable<SuperUsersDao.SuperUserDao> followObservable;
	@Nonnull
	private final Observable<SuperUsersDao.SuperUserDao> unfollowObservable;

	public interface SuperUserPlaceholderProvider {

		@Nonnull
		String superUserNamePlaceholder();
	}

	@Inject
	public FollowSuperUsersHelper(
			@Nonnull final SuperUsersDao superUsersDao,
			@Nonnull final SubscribedSuperUsersDao subscribedSuperUsersDao,
			@Nonnull SuperUserPlaceholderProvider superUserPlaceholderProvider) {
		this.superUsersDao = superUsersDao;
		this.subscribedSuperUsersDao = subscribedSuperUsersDao;
		this.superUserPlaceholderProvider = superUserPlaceholderProvider;
		// The map runs only while something is subscribed, so forUser is called once per emitted
		// id for each active subscription, not here in the constructor.
		this.followObservable = followSuperUserSubject
				.map(new Func1<String, SuperUsersDao.SuperUserDao>() {

					@Override
					public SuperUsersDao.SuperUserDao call(String superUserId) {
						return superUsersDao.forUser(superUserId);
					}
				});
		this.unfollowObservable = unfollowSuperUserSubject
				.map(new Func1<String, SuperUsersDao.SuperUserDao>() {

					@Override
					public SuperUsersDao.SuperUserDao call(String superUserId) {
						return superUsersDao.forUser(superUserId);
					}
				});
	}

	/**
	 * Combines four subscriptions: follow and unfollow ids trigger the matching DAO action, follow
	 * successes feed subscribeSuperUserObserver, and unfollow successes feed
	 * unsubscribeLocallyObserver. Calling this twice makes every request fire twice.
	 */
	public Subscription subscribe() {
		return Subscriptions.from(
				followObservable.subscribe(new Action1<SuperUsersDao.SuperUserDao>() {

					@Override
					public void call(SuperUsersDao.SuperUserDao superUserDao) {
						// The id has already selected the DAO, so the trigger carries no payload
						// and null is sent.
						superUserDao.followSuperUserObserver().onNext(null);
					}
				}), unfollowObservable
						.subscribe(new Action1<SuperUsersDao.SuperUserDao>() {

							@Override
							public void call(SuperUsersDao.SuperUserDao superUserDao) {
								superUserDao.unfollowSuperUserObserver().onNext(null);
							}
						}), superUsersDao.followSuperUserSuccessObservable()
						.subscribe(subscribedSuperUsersDao.subscribeSuperUserObserver()),
				superUsersDao.unfollowSuperUserSuccessObservable().subscribe(
						subscribedSuperUsersDao.unsubscribeLocallyObserver()));
	}

	@Nonnull
	public Observable<String> followSuperUserSuccessWithNameObservable() {
		// For each follow success id, takes only the first response of that user's observable. A
		// data response yields the user's name, and an error response yields the placeholder text,
		// so a failed lookup still produces one string.
		return superUsersDao.followSuperUserSuccessObservable().flatMap(
				new Func1<String, Observable<String>>() {

					@Override
					public Observable<String> call(String superUserId) {
						return superUsersDao.forUser(superUserId).superUserObservable()
								.first().map(new Func1<ResponseOrError<UserType>, String>() {

									@Override
									public String call(
											ResponseOrError<UserType> userTypeResponseOrError) {
										return userTypeResponseOrError.isData() ? userTypeResponseOrError
												.data().name() : superUserPlaceholderProvider
												.superUserNamePlaceholder();
									}
								});
					}
				});
	}

	@Nonnull
	public Observer<String> followSuperUserObserver() {
		return followSuperUserSubject;
	}

	@Nonnull
	public Observer<String> unfollowSuperUserObserver() {
		return unfollowSuperUserSubject;
	}

}
