/*
 * Turns the DAO's list of super users who are not yet followed into adapter rows, adding a
 * load-more footer when the DAO reports more pages. It also turns row clicks into profile-open and
 * follow events. Follow clicks go into followSuperUserSubject, are mapped to ids and shared, and
 * each id goes both to the follow helper's observer and to openProfileSubject. Photo clicks go
 * straight to openProfileSubject. subscribe() must be called for the helper to act on those follow
 * ids. The progress, empty and error getters are all built from the same combined list stream or
 * from the DAO.
 */
package com.garririx.api.trending;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.garririx.api.superUser.dao.FollowSuperUsersHelper;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

public class TrendingSuperUsersPresenter {
    /**
     * Receives user ids from photo clicks and from every follow click, so a follow also opens that
     * profile.
     */
    @Nonnull
    private final PublishSubject<String> openProfileSubject = PublishSubject.create();
    /**
     * Follow-click events from SuperUserItem rows; constructor subscriptions forward them.
     */
    @Nonnull
    private final PublishSubject<TimelineBasePresenter.FollowSuperUserDataHolder> followSuperUserSubject = PublishSubject.create();
    @Nonnull
    private final SuperUsersDao superUsersDao;
    /**
     * The user rows with an optional trailing footer; dataObservable, emptyObservable and
     * progressObservable all read this one stream.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItem>> superUsersObservable;
    @Nonnull
    private final FollowSuperUsersHelper followSuperUsersHelper;

    @Inject
    public TrendingSuperUsersPresenter(@Nonnull SuperUsersDao superUsersDao,
                               @Nonnull final UsersAndContactsDao usersAndContactsDao,
                               @Nonnull final FollowSuperUsersHelper followSuperUsersHelper) {
        this.superUsersDao = superUsersDao;
        this.followSuperUsersHelper = followSuperUsersHelper;

        // Errors do not reach this chain; errorObservable reads the same DAO stream to report
        // them.
        Observable<List<BaseAdapterItem>> baseSuperUsersObservable = superUsersDao
                .superUsersWithoutFollowedObservable()
                .compose(ResponseOrError.<List<SuperUser>>onlySuccess())
                .flatMap(new Func1<List<SuperUser>, Observable<List<BaseAdapterItem>>>() {
                    @Override
                    public Observable<List<BaseAdapterItem>> call(List<SuperUser> superUsers) {
                        // Observable.from over the list finishes at once, so toList emits exactly
                        // one list per incoming list, keeping the DAO's order. Each row is paired
                        // with the contact DAO for its own id.
                        return Observable.from(superUsers)
                                .map(new Func1<SuperUser, BaseAdapterItem>() {
                                    @Override
                                    public BaseAdapterItem call(SuperUser superUser) {
                                        return new SuperUserItem(superUser, usersAndContactsDao.forUser(superUser.id()));
                                    }
                                })
                                .toList();
                    }
                });

        // combineLatest emits nothing until both the rows and the has-more flag have arrived once,
        // then emits again whenever either changes. For example, 3 rows with hasMore true give 4
        // items with the footer last, and 3 rows with hasMore false give the 3 rows alone. An
        // empty list stays empty even when hasMore is true, so a footer is never shown alone.
        superUsersObservable = Observable.combineLatest(baseSuperUsersObservable,
                superUsersDao.hasMoreWithoutFollowedObservable(),
                new Func2<List<BaseAdapterItem>, Boolean, List<BaseAdapterItem>>() {
                    @Override
                    public List<BaseAdapterItem> call(List<BaseAdapterItem> baseAdapterItems,
                                                      Boolean hasMore) {
                        return baseAdapterItems.isEmpty() ?
                                ImmutableList.<BaseAdapterItem>of() :
                                hasMore ?
                                        ImmutableList.<BaseAdapterItem>builder()
                                                .addAll(baseAdapterItems)
                                                .add(new LoadMoreFooter())
                                                .build() :
                                        ImmutableList.copyOf(baseAdapterItems);
                    }
                });

        // share() lets the two subscribers below read one mapped stream instead of each running
        // the map. These subscriptions are made here and live as long as the presenter.
        Observable<String> followWithIdObservable = followSuperUserSubject
                .map(new Func1<TimelineBasePresenter.FollowSuperUserDataHolder, String>() {
                    @Override
                    public String call(TimelineBasePresenter.FollowSuperUserDataHolder followSuperUserDataHolder) {
                        return followSuperUserDataHolder.id();
                    }
                })
                .share();
        followWithIdObservable
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        followSuperUsersHelper.followSuperUserObserver().onNext(s);
                    }
                });
        followWithIdObservable
                .subscribe(openProfileSubject);
    }

    /**
     * Returns only the helper's subscription; the caller owns it and unsubscribes it to stop the
     * helper. The data streams are subscribed to separately through the getters.
     */
    @Nonnull
    public Subscription subscribe() {
        return followSuperUsersHelper.subscribe();
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> dataObservable() {
        return superUsersObservable;
    }

    @Nonnull
    public Observable<String> openProfileObservable() {
        return openProfileSubject;
    }

    /**
     * Starts with false so the empty state stays hidden before the first list arrives. After that,
     * it is true only when the combined list has no items.
     */
    @Nonnull
    public Observable<Boolean> emptyObservable() {
        return superUsersObservable
                .map(new Func1<List<BaseAdapterItem>, Boolean>() {
                    @Override
                    public Boolean call(List<BaseAdapterItem> baseAdapterItems) {
                        return baseAdapterItems.isEmpty();
                    }
                })
                .startWith(false);
    }

    /**
     * Emits true at once, then false when the first combined list arrives, and then completes
     * because of first(). If no list ever arrives, progress stays true.
     */
    @Nonnull
    public Observable<Boolean> progressObservable() {
        return superUsersObservable
                .first()
                .map(new Func1<List<BaseAdapterItem>, Boolean>() {
                    @Override
                    public Boolean call(List<BaseAdapterItem> baseAdapterItems) {
                        return false;
                    }
                })
                .startWith(true);
    }

    /**
     * Each call builds a new error stream from the DAO's source via ResponseOrError.transform.
     */
    @Nonnull
    public Observable<Throwable> errorObservable() {
        return ResponseOrError.combineErrorsObservable(
                ImmutableList.of(
                        ResponseOrError.transform(superUsersDao.superUsersWithoutFollowedObservable())
                ));
    }

    /**
     * A null throwable counts as no error, so the error view hides.
     */
    @Nonnull
    public Observable<Boolean> errorVisibilityObservable() {
        return errorObservable()
                .map(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return throwable != null;
                    }
                });
    }

    /**
     * Values pushed here go straight to the DAO's load-more observer; the has-more flag then
     * decides whether the footer stays.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<Object> loadMoreObserver() {
        return superUsersDao.loadMoreWithoutFollowedObserver();
    }

    /**
     * A fixed adapter id, and all footers match and are the same, so the adapter treats any footer
     * as one unchanged row.
     */
    public class LoadMoreFooter implements BaseAdapterItem {

        @Override
        public long adapterId() {
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof LoadMoreFooter;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return item instanceof LoadMoreFooter;
        }
    }

    /**
     * An inner class, so that click observers can reach the presenter's subjects.
     */
    public class SuperUserItem implements BaseAdapterItem {
        @Nonnull
        private final SuperUser superUser;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao usersAndContactDao;

        public SuperUserItem(@Nonnull SuperUser superUser,
                             @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao) {
            this.superUser = superUser;
            this.usersAndContactDao = usersAndContactDao;
        }

        @Nonnull
        public String id() {
            return superUser.id();
        }

        @Nonnull
        public String name() {
            return superUser.name();
        }

        @Nonnull
        public String role() {
            return superUser.accountType();
        }

        public int followersCount() {
            return superUser.followersCount();
        }

        /**
         * Each call creates a new observer; the value it receives is ignored. Each value sends an
         * id-and-name holder into followSuperUserSubject.
         */
        @Nonnull
        @CheckReturnValue
        public Observer<Object> followClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    followSuperUserSubject.onNext(new TimelineBasePresenter.FollowSuperUserDataHolder(
                            superUser.id(), superUser.name()));
                }
            });
        }

        /**
         * Sends the id straight to openProfileSubject, bypassing the follow helper.
         */
        @Nonnull
        @CheckReturnValue
        public Observer<Object> photoClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openProfileSubject.onNext(superUser.id());
                }
            });
        }

        @Override
        public long adapterId() {
            // The id's String hash widened to long, so rows keep a stable id across list updates.
            return superUser.id().hashCode();
        }

        /**
         * Compares ids only, so an updated user is still the same row; same() then checks whether
         * its content changed.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof SuperUserItem
                    && Objects.equal(this.superUser.id(), ((SuperUserItem)item).superUser.id());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            return equals(baseAdapterItem);
        }

        /**
         * Equality covers both the user and its contact DAO, and hashCode uses the same two fields
         * to stay consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SuperUserItem)) return false;
            SuperUserItem that = (SuperUserItem) o;
            return Objects.equal(superUser, that.superUser) &&
                    Objects.equal(usersAndContactDao, that.usersAndContactDao);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(superUser, usersAndContactDao);
        }

        /**
         * Leaves out the contact DAO.
         */
        @Override
        public String toString() {
            return "SuperUserItem{" +
                    "superUser=" + superUser +
                    '}';
        }

        @Nonnull
        public Observable<UserAvatarHolder> avatarObservable() {
            return usersAndContactDao.userOrContactAvatar();
        }
    }
}
