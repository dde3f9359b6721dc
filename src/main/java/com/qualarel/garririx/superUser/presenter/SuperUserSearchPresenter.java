/*
 * Turns a search query typed elsewhere into a list of matching official super users, along with
 * the progress, error and empty states that go with it. The query stream from
 * SearchActivityPresenter is debounced and shared. The data, progress and error streams each
 * switchMap from that query to a fresh DAO lookup, so only the newest query's response is used.
 * Each result is wrapped in an inner SuperUserItem that remembers the query and sends the user id
 * to a shared subject when its profile is clicked.
 */
package com.qualarel.garririx.superUser.presenter;

import com.qualarel.garririx.SearchActivityPresenter;
import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.UiScheduler;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.concurrent.TimeUnit;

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

public class SuperUserSearchPresenter {

    /**
     * The debounced query, shared by the data, progress, error and emptiness streams below.
     */
    @Nonnull
    private final Observable<String> searchQuery;
    @Nonnull
    private final Observable<List<BaseAdapterItem>> superUsersObservable;
    @Nonnull
    private final Observable<Boolean> progressObservable;
    @Nonnull
    private final Observable<Throwable> errorObservable;
    @Nonnull
    private final PublishSubject<String> openProfileClickSubject = PublishSubject.create();
    @Nonnull
    private final UsersAndContactsDao usersAndContactsDao;

    @Inject
    public SuperUserSearchPresenter(@Nonnull final SuperUsersDao superUsersDao,
                                    @Nonnull final UsersAndContactsDao usersAndContactsDao,
                                    @UiScheduler @Nonnull Scheduler uiScheduler,
                                    @Nonnull SearchActivityPresenter presenter) {

        this.usersAndContactsDao = usersAndContactsDao;
        // A value passes only after 500 ms with no newer one, timed on the UI scheduler. If a, an
        // and ann each arrive less than 500 ms apart, only ann is passed on.
        this.searchQuery = presenter.searchQueryObservable()
                .debounce(500, TimeUnit.MILLISECONDS, uiScheduler)
                .compose(ObservableExtensions.<String>behaviorRefCount());

        // switchMap drops the lookup for an older query when a newer one arrives, so late
        // responses for stale text are never shown.
        this.superUsersObservable = searchQuery
                .switchMap(new Func1<String, Observable<ResponseOrError<List<BaseAdapterItem>>>>() {
                    @Override
                    public Observable<ResponseOrError<List<BaseAdapterItem>>> call(final String searchQuery) {
                        return superUsersDao.forSearchQuery(searchQuery).officialSuperUsersObservable()
                                .compose(ResponseOrError.<List<SuperUser>, List<BaseAdapterItem>>switchMap(
                                        new Func1<List<SuperUser>, Observable<ResponseOrError<List<BaseAdapterItem>>>>() {
                                            @Override
                                            public Observable<ResponseOrError<List<BaseAdapterItem>>> call(List<SuperUser> superUsers) {
                                                return mapUsersToAdapterItems(superUsers, searchQuery)
                                                        .map(new Func1<List<BaseAdapterItem>, ResponseOrError<List<BaseAdapterItem>>>() {
                                                            @Override
                                                            public ResponseOrError<List<BaseAdapterItem>> call(List<BaseAdapterItem> superUsers) {
                                                                // An empty query always yields an empty list,
                                                                // whatever the DAO returned for it, so clearing the
                                                                // field clears the results.
                                                                return ResponseOrError.fromData(searchQuery.isEmpty() ? ImmutableList.<BaseAdapterItem>of() : superUsers);
                                                            }
                                                        });
                                            }
                                        }));
                    }

                    @Nonnull
                    protected Observable<List<BaseAdapterItem>> mapUsersToAdapterItems(@Nonnull List<SuperUser> superUsers,
                                                                                       @Nonnull final String searchQuery) {
                        // Each item keeps the query it was found for. toList gathers the items
                        // into one list, in DAO order, once the user list is exhausted.
                        return Observable.from(superUsers)
                                .map(new Func1<SuperUser, BaseAdapterItem>() {
                                    @Override
                                    public BaseAdapterItem call(SuperUser superUser) {
                                        return new SuperUserItem(superUser, searchQuery);
                                    }
                                })
                                .toList();
                    }
                })
                .compose(ResponseOrError.<List<BaseAdapterItem>>onlySuccess());

        this.progressObservable = searchQuery
                .switchMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(String searchQuery) {
                        // For each query, emits true at once and false on the first response, data
                        // or error. switchMap cuts off a pending lookup, so the next query starts
                        // again at true.
                        return superUsersDao.forSearchQuery(searchQuery)
                                .officialSuperUsersObservable()
                                .first()
                                .map(new Func1<ResponseOrError<List<SuperUser>>, Boolean>() {
                                    @Override
                                    public Boolean call(ResponseOrError<List<SuperUser>> listResponseOrError) {
                                        return false;
                                    }
                                })
                                .startWith(true);
                    }
                });

        this.errorObservable = searchQuery
                .switchMap(new Func1<String, Observable<Throwable>>() {
                    @Override
                    public Observable<Throwable> call(String searchQuery) {
                        // Errors are collected per query, so only failures of the current lookup
                        // reach the view.
                        return ResponseOrError.combineErrorsObservable(ImmutableList.of(
                                ResponseOrError.transform(superUsersDao.forSearchQuery(searchQuery).officialSuperUsersObservable())
                        ));
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> searchQueryEmpty() {
        return searchQuery.map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s.isEmpty();
            }
        });
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> dataObservable() {
        return superUsersObservable;
    }

    @Nonnull
    public Observable<Throwable> errorObservable() {
        return errorObservable;
    }

    @Nonnull
    public Observable<Boolean> errorVisibilityObservable() {
        return errorObservable().map(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                // A null value means no error, which maps to false.
                return throwable != null;
            }
        });
    }

    @Nonnull
    public Observable<Boolean> progressObservable() {
        return progressObservable.withLatestFrom(searchQuery, new Func2<Boolean, String, Boolean>() {
            @Override
            public Boolean call(Boolean progressVisibility, String queryString) {
                // For an empty query, progress is forced to false, because that query is shown as
                // an empty list rather than a search in flight. A value is emitted only when the
                // progress stream emits, paired with the latest query.
                return !queryString.isEmpty() && progressVisibility;
            }
        });
    }

    @Nonnull
    public Observable<Boolean> emptyObservable() {
        return superUsersObservable.withLatestFrom(searchQuery, new Func2<List<BaseAdapterItem>, String, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItem> baseAdapterItems, String s) {
                // True only for a non-empty query with no results. An empty query also produces an
                // empty list but is reported as false. startWith(false) gives the view a value
                // before the first search completes.
                return !s.isEmpty() && baseAdapterItems.isEmpty();
            }
        }).startWith(false);
    }

    @Nonnull
    public Observable<String> openProfileObservable() {
        return openProfileClickSubject;
    }

    public class SuperUserItem implements BaseAdapterItem {

        @Nonnull
        private final SuperUser superUser;
        @Nonnull
        private final String searchQuery;

        public SuperUserItem(@Nonnull SuperUser superUser, @Nonnull String searchQuery) {
            // A null user fails here with a NullPointerException; the query is not checked.
            this.superUser = Preconditions.checkNotNull(superUser);
            this.searchQuery = searchQuery;
        }

        @Nonnull
        public SuperUser superUser() {
            return superUser;
        }

        @Nonnull
        public String searchQuery() {
            return searchQuery;
        }

        @Nonnull
        public Observer<Object> profileClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openProfileClickSubject.onNext(superUser.id());
                }
            });
        }

        @Override
        public long adapterId() {
            // The id's int hash code, widened to long, serves as the adapter id.
            return superUser.id().hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            // Items match on user id alone; same() then compares the whole SuperUser.
            return item instanceof SuperUserItem
                    && Objects.equal(((SuperUserItem) item).superUser().id(), superUser.id());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return this.equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SuperUserItem)) return false;
            SuperUserItem that = (SuperUserItem) o;
            // Equality and the hash code below use only the SuperUser, not searchQuery, so the
            // same user found by two queries compares equal.
            return Objects.equal(this.superUser, that.superUser);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(superUser);
        }

        @Override
        public String toString() {
            return "SuperUserItem{" +
                    "superUser=" + superUser +
                    '}';
        }

        @Nonnull
        public Observable<UserAvatarHolder> avatarObservable() {
            // Looks the avatar up by user id on each call instead of storing it in the item.
            return usersAndContactsDao.forUser(superUser.id()).userOrContactAvatar();
        }
    }
}
