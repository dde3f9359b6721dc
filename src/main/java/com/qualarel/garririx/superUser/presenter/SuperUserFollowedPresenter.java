/*
 * Presents the list of followed super users. The DAO's followed-users stream is turned into
 * adapter items, and the same source also drives the error, progress and empty-state streams for
 * the view. Each adapter item is an inner object that pushes its user id into one of two shared
 * PublishSubjects when its profile or unfollow click observer receives an event. The view reads
 * those ids from openProfileObservable and unfollowDialogObservable. Closing the activity and
 * navigation clicks are delegated to the contacts base presenter.
 */
package com.qualarel.garririx.superUser.presenter;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

public class SuperUserFollowedPresenter {
    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;
    @Nonnull
    private final SuperUsersDao superUsersDao;
    @Nonnull
    private final UsersAndContactsDao usersAndContactsDao;
    /**
     * A PublishSubject keeps no value, so a clicked id reaches only the observers subscribed at
     * the moment of the click.
     */
    @Nonnull
    private final PublishSubject<String> openProfileSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> unfollowDialogSubject = PublishSubject.create();
    @Nonnull
    private final Observable<List<BaseAdapterItem>> followedUsersObservable;

    @Inject
    public SuperUserFollowedPresenter(@Nonnull SuperUsersDao superUsersDao,
                                      @Nonnull UsersAndContactsDao usersAndContactsDao,
                                      @Nonnull ContactsBasePresenter contactsBasePresenter) {
        this.contactsBasePresenter = contactsBasePresenter;
        this.superUsersDao = superUsersDao;
        this.usersAndContactsDao = usersAndContactsDao;

        // Built once and held in a field, so every caller gets the same composed stream.
        // onlySuccess unwraps each response to its user list, and each list becomes items in the
        // same order. For example, a response of three users yields one immutable list of three
        // SuperUserContactItems, and an empty response yields an empty list.
        this.followedUsersObservable = superUsersDao.followedSuperUsersObservable()
                .compose(ResponseOrError.onlySuccess())
                .flatMap(new Func1<List<SuperUser>, Observable<List<BaseAdapterItem>>>() {
                    @Override
                    public Observable<List<BaseAdapterItem>> call(List<SuperUser> superUserList) {
                        // Observable.from over a finite list completes, so toList emits exactly
                        // one list per DAO response and flatMap passes it straight through.
                        return Observable.from(superUserList)
                                .map(new Func1<SuperUser, SuperUserContactItem>() {
                                    @Override
                                    public SuperUserContactItem call(SuperUser superUser) {
                                        return new SuperUserContactItem(superUser);
                                    }
                                }).toList()
                                .map(new Func1<List<SuperUserContactItem>, List<BaseAdapterItem>>() {
                                    @Override
                                    public List<BaseAdapterItem> call(List<SuperUserContactItem> superUserContactItems) {
                                        return ImmutableList.<BaseAdapterItem>copyOf(superUserContactItems);
                                    }
                                });
                    }
                })
                .compose(ObservableExtensions.<List<BaseAdapterItem>>behaviorRefCount());
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> followedUsersObservable() {
        return followedUsersObservable;
    }


    @Nonnull
    public Observable<Throwable> followedErrorObservable() {
        // Unlike the list stream, this subscribes to the DAO observable afresh on every call,
        // passing that single stream in a one-element list.
        return ResponseOrError.combineErrorsObservable(ImmutableList.of(
                ResponseOrError.transform(superUsersDao.followedSuperUsersObservable())
        ));
    }

    @Nonnull
    public Observable<String> openProfileObservable() {
        return openProfileSubject;
    }

    @Nonnull
    public Observable<Boolean> followedErrorVisibilityObservable() {
        return followedErrorObservable().map(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                // A null value stands for no error, which maps to false and hides the error view.
                return throwable != null;
            }
        });
    }

    @Nonnull
    public Observable<Boolean> timelineProgress() {
        // Emits true at once, then false when the first response arrives, whether data or error.
        // first() then ends the stream, so later responses do not bring progress back.
        return superUsersDao.followedSuperUsersObservable()
                .first()
                .map(new Func1<ResponseOrError<List<SuperUser>>, Boolean>() {
                    @Override
                    public Boolean call(ResponseOrError<List<SuperUser>> immutableListResponseOrError) {
                        return false;
                    }
                }).startWith(true);
    }

    @Nonnull
    public Observable<Boolean> followedEmptyObservable() {
        return followedUsersObservable.map(new Func1<List<BaseAdapterItem>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItem> baseAdapterItems) {
                // An empty followed list gives true, so the view can show its empty state instead
                // of a blank list.
                return baseAdapterItems.isEmpty();
            }
        });
    }

    @Nonnull
    @CheckReturnValue
    public Observable<String> unfollowDialogObservable() {
        return unfollowDialogSubject;
    }

    @Nonnull
    public Observable<Object> closeActivityObservable() {
        return contactsBasePresenter.closeActivityObservable();
    }

    @Nonnull
    public Observer<Object> navigationClickObserver() {
        return contactsBasePresenter.navigationClickObserver();
    }

    /**
     * Non-static so its click observers can push into the presenter's subjects and its avatar
     * lookup can reach the presenter's DAO.
     */
    public class SuperUserContactItem implements BaseAdapterItem {

        @Nonnull
        private final SuperUser superUser;

        public SuperUserContactItem(@Nonnull SuperUser superUser) {
            this.superUser = superUser;
        }

        @Nonnull
        public SuperUser superUser() {
            return superUser;
        }

        @Nonnull
        public Observer<Object> unfollowUserClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    unfollowDialogSubject.onNext(superUser.id());
                }
            });
        }

        @Nonnull
        public Observer<Object> profileClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    openProfileSubject.onNext(superUser.id());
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
            // Matches on user id only, so an item for the same user with changed details counts as
            // the same row. same() then uses full equality to decide whether that row's content
            // changed.
            return item instanceof SuperUserContactItem
                    && Objects.equal(((SuperUserContactItem) item).superUser().id(), superUser.id());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return this.equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SuperUserContactItem)) return false;
            SuperUserContactItem that = (SuperUserContactItem) o;
            // Equality depends only on the wrapped SuperUser, and hashCode below hashes the same
            // field, keeping the two consistent.
            return Objects.equal(this.superUser, that.superUser);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(superUser);
        }

        @Override
        public String toString() {
            return "SuperUserContactItem{" +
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
