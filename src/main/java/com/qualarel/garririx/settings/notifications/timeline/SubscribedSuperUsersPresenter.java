/*
 * Turns the set of subscribed user ids from SubscribedSuperUsersDao into a list of adapter items,
 * looking up each user's name and avatar through UsersAndContactsDao. When a new id set arrives,
 * switchMap drops the lookups for the previous set and starts new ones. Each resulting user list
 * is wrapped as SubscribedSuperUserItem entries. The same items stream also drives an emptiness
 * flag, while navigation clicks are passed straight back out as a close request. Each item calls
 * the DAO itself to unsubscribe its user, and building the presenter at once wires the DAO's
 * timeline refresh signal into TimelineDao.
 */
package com.qualarel.garririx.settings.notifications.timeline;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.model.User;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.operators.MoreOperators;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.JidRemover;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

public class SubscribedSuperUsersPresenter {

    /**
     * Shared by the navigation observer and the close-activity observable, so every navigation
     * click is re-emitted unchanged as a close event.
     */
    @Nonnull
    private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
    @Nonnull
    private final SubscribedSuperUsersDao subscribedSuperUsersDao;
    /**
     * Built once in the constructor; nothing here shares it, so each subscriber runs the pipeline
     * anew.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItem>> adapterItemsObservable;

    @Inject
    public SubscribedSuperUsersPresenter(@Nonnull final SubscribedSuperUsersDao subscribedSuperUsersDao,
                                         @Nonnull TimelineDao timelineDao,
                                         @Nonnull final UsersAndContactsDao usersAndContactsDao) {
        this.subscribedSuperUsersDao = subscribedSuperUsersDao;
        this.adapterItemsObservable = subscribedSuperUsersDao.subscribedSuperUsersObservable()
                .switchMap(new Func1<Set<String>, Observable<List<SubscribedSuperUser>>>() {
                    @Override
                    public Observable<List<SubscribedSuperUser>> call(final Set<String> userIds) {
                        // Each id becomes one lookup observable; these are gathered into a list
                        // and handed to newCombineAll, which yields the user lists consumed below.
                        return Observable.from(userIds)
                                .map(new Func1<String, Observable<SubscribedSuperUser>>() {
                                    @Override
                                    public Observable<SubscribedSuperUser> call(final String userId) {
                                        return usersAndContactsDao.forUser(userId)
                                                .userOrContact()
                                                .map(new Func1<ResponseOrError<User>, SubscribedSuperUser>() {
                                                    @Override
                                                    public SubscribedSuperUser call(ResponseOrError<User> userOptional) {
                                                        // When the lookup holds no data, the user is still
                                                        // listed, with name "" and a null avatar URL, so an
                                                        // id stays in the list even when its profile is
                                                        // missing.
                                                        return new SubscribedSuperUser(userId, userOptional.isData() ? userOptional.data().name() : "", userOptional.isData() ? userOptional.data().avatarUrl() : null);
                                                    }
                                                });
                                    }
                                })
                                .toList()
                                .compose(MoreOperators.<SubscribedSuperUser>newCombineAll());
                    }
                })
                .map(new Func1<List<SubscribedSuperUser>, List<BaseAdapterItem>>() {
                    @Override
                    public List<BaseAdapterItem> call(List<SubscribedSuperUser> subscribedSuperUsers) {
                        // Items keep the order of the combined user list.
                        return FluentIterable.from(subscribedSuperUsers)
                                .transform(new Function<SubscribedSuperUser, BaseAdapterItem>() {
                                    @Nullable
                                    @Override
                                    public BaseAdapterItem apply(SubscribedSuperUser input) {
                                        return new SubscribedSuperUserItem(input);
                                    }
                                })
                                .toList();
                    }
                });

        // Subscribed during construction with no handle kept, so each presenter built adds its own
        // forwarding from the DAO's refresh signal to the timeline's refresh observer.
        subscribedSuperUsersDao.refreshTimelineObservable()
                .subscribe(timelineDao.refreshObserver());
    }

    @Nonnull
    public Observer<Set<String>> subscribeSuperUsersObserver() {
        // Returns the DAO's observer directly, so id sets pushed here go straight to the DAO.
        return subscribedSuperUsersDao.subscribeSuperUsersWhenLoginObserver();
    }

    @Nonnull
    public Observable<Throwable> unsubscribeSuperUserErrorObservable() {
        return subscribedSuperUsersDao.unsubscribeSuperUserErrorObservable();
    }

    @Nonnull
    public Observable<Boolean> subscribedSuperUsersEmptyObservable() {
        // An empty list maps to true and a list of two users to false; startWith emits false
        // first, so before the first list arrives the flag reads non-empty.
        return adapterItemsObservable
                .map(new Func1<List<BaseAdapterItem>, Boolean>() {
                    @Override
                    public Boolean call(List<BaseAdapterItem> subscribedSuperUserItems) {
                        return subscribedSuperUserItems.isEmpty();
                    }
                })
                .startWith(false);
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> subscribedSuperUsersObservable() {
        return adapterItemsObservable;
    }

    @Nonnull
    public Observer<Object> navigationClickObserver() {
        return navigationClickSubject;
    }

    @Nonnull
    public Observable<Object> closeActivityObservable() {
        return navigationClickSubject;
    }

    /**
     * Non-static so that each item can reach the enclosing presenter's DAO when its delete is
     * clicked.
     */
    public class SubscribedSuperUserItem implements BaseAdapterItem {

        @Nonnull
        private final SubscribedSuperUser subscribedSuperUser;

        public SubscribedSuperUserItem(@Nonnull final SubscribedSuperUser subscribedSuperUser) {
            this.subscribedSuperUser = Preconditions.checkNotNull(subscribedSuperUser);
        }

        @Nonnull
        public SubscribedSuperUser subscribedSuperUser() {
            return subscribedSuperUser;
        }

        @Override
        public long adapterId() {
            // Widens the int hash of the user id to long, so a row keeps the same id across
            // updates even when its name or avatar changes.
            return subscribedSuperUser.userId().hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            // Matches by user id only, treating a renamed user as the same row; same, below, also
            // requires equal name and avatar URL.
            return item instanceof SubscribedSuperUserItem
                    && Objects.equal(subscribedSuperUser.userId(),
                    ((SubscribedSuperUserItem) item).subscribedSuperUser().userId());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        /**
         * Delegates to SubscribedSuperUser, so two items are equal when id, name and avatar URL
         * all match; hashCode keeps to the same rule.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SubscribedSuperUserItem that = (SubscribedSuperUserItem) o;

            return subscribedSuperUser.equals(that.subscribedSuperUser);

        }

        @Override
        public int hashCode() {
            return subscribedSuperUser.hashCode();
        }

        @Nonnull
        public Observer<Void> deleteClickObservable() {
            // Every value received sends this item's user id to the DAO's unsubscribe observer,
            // which is fetched anew from the DAO on each click.
            return Observers.create(new Action1<Void>() {
                @Override
                public void call(Void ignore) {
                    subscribedSuperUsersDao.unsubscribeSuperUserObserver().onNext(subscribedSuperUser.userId());
                }
            });
        }

        @Nonnull
        public Observable<UserAvatarHolder> avatarObservable() {
            // Emits a single holder built from the checked id and the stored avatar URL; it never
            // updates, because the URL is fixed in the item.
            return Observable.just(new UserAvatarHolder(JidRemover.checkIfId(subscribedSuperUser.userId()), subscribedSuperUser.avatarUrl(), true));
        }
    }
}
