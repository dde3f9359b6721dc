/*
 * Turns a user id into one User stream and three display streams derived from it. The source is
 * chosen in order: the signed-in user if the id matches theirs, otherwise a stored contact,
 * otherwise a fetch through UsersDao. forUser memoizes a UsersAndContactDao per id in an unbounded
 * LoadingCache, so every caller for the same id gets the same observables. The choice is made
 * again on each emission from the current-user or contact stream, and switchMap drops the previous
 * source whenever a new one is picked.
 */
package com.garririx.model.websocket;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.avatars.UserCoverHolder;
import com.qualarel.garririx.model.Contact;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.garririx.model.User;
import com.qualarel.garririx.model.UserWithStatus;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.JidRemover;
import com.garririx.model.UsersDao;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

@Singleton
public class UsersAndContactsDao {

    @Nonnull
    private final UsersDao usersDao;
    @Nonnull
    private final ContactsDao contactsDao;
    @Nonnull
    private final CurrentUserDao currentUserDao;
    @Nonnull
    private final LoadingCache<String, UsersAndContactDao> cache;

    @Inject
    public UsersAndContactsDao(@Nonnull UsersDao usersDao,
                               @Nonnull ContactsDao contactsDao,
                               @Nonnull CurrentUserDao currentUserDao) {
        this.usersDao = usersDao;
        this.contactsDao = contactsDao;
        this.currentUserDao = currentUserDao;

        // The value returned by checkIfId serves as both the cache key (in forUser) and the
        // constructor argument, so the two always agree.
        cache = CacheBuilder.newBuilder()
                .build(new CacheLoader<String, UsersAndContactDao>() {
                    @Override
                    public UsersAndContactDao load(@Nonnull String id) throws Exception {
                        return new UsersAndContactDao(JidRemover.checkIfId(id));
                    }
                });
    }

    public class UsersAndContactDao {
        @Nonnull
        private final Observable<ResponseOrError<User>> userOrContact;
        @Nonnull
        private final Observable<UserAvatarHolder> userOrContactAvatar;
        @Nonnull
        private final Observable<String> userNameObservable;
        @Nonnull
        private final Observable<UserCoverHolder> userOrContactCover;

        /**
         * Private, so only the cache loader creates these, one per id.
         */
        private UsersAndContactDao(@Nonnull final String userId) {
            JidRemover.checkIfId(userId);

            // combineLatest emits only after both the current-user and contact streams have
            // emitted at least once; until then userOrContact emits nothing.
            userOrContact = Observable.combineLatest(
                    currentUserDao.userDataObservable(),
                    contactsDao.contactDao(userId).contactObservable(),
                    Functions2.<CurrentUserDao.CurrentUser, Optional<Contact>>bothParams())
                    .switchMap(new Func1<BothParams<CurrentUserDao.CurrentUser, Optional<Contact>>,
                            Observable<ResponseOrError<User>>>() {
                        @Override
                        public Observable<ResponseOrError<User>> call(BothParams<CurrentUserDao.CurrentUser, Optional<Contact>> bothParams) {
                            final CurrentUserDao.CurrentUser currentUser = bothParams.param1();
                            // Checked first, so a signed-in user who is also stored as a contact
                            // resolves to their current-user data.
                            if (currentUser != null && Objects.equal(userId, currentUser.userId())) {
                                return Observable.just(ResponseOrError.fromData(currentUser));
                            }
                            final Optional<Contact> contact = bothParams.param2();
                            // A present contact yields a single value and no network request.
                            if (contact.isPresent()) {
                                return Observable.just(ResponseOrError.fromData(contact.get()));
                            }
                            // Only ids that are neither the current user nor a contact reach
                            // UsersDao; the mapping function returns its input unchanged, since
                            // UserWithStatus is used as a User.
                            return usersDao.userDao(userId).userObservable()
                                    .compose(ResponseOrError.map(new Func1<UserWithStatus, User>() {
                                        @Override
                                        public User call(UserWithStatus userWithStatus) {
                                            return userWithStatus;
                                        }
                                    }));
                        }
                    })
                    .compose(ObservableExtensions.<ResponseOrError<User>>behaviorRefCount())
            ;

            // Only successful values are mapped; startWith emits a holder with the id and a null
            // URL first, so a subscriber has an avatar value before any user loads.
            userOrContactAvatar = userOrContact
                    .compose(ResponseOrError.<User>onlySuccess())
                    .map(new Func1<User, UserAvatarHolder>() {
                        @Override
                        public UserAvatarHolder call(User user) {
                            return user.avatarHolder();
                        }
                    })
                    .startWith(new UserAvatarHolder(userId, null, false))
                    .compose(ObservableExtensions.<UserAvatarHolder>behaviorRefCount());

            // Super users show superUser().name() rather than user.name(); startWith emits ""
            // first, so subscribers get a string before any user loads.
            userNameObservable = userOrContact
                    .compose(ResponseOrError.<User>onlySuccess())
                    .map(new Func1<User, String>() {
                        @Override
                        public String call(User user) {
                            if(user.isSuperUser()){
                                return user.superUser().name();
                            }
                            return user.name();
                        }
                    })
                    .startWith("");
            
            userOrContactCover = userOrContact
                    .compose(ResponseOrError.<User>onlySuccess())
                    .map(new Func1<User, UserCoverHolder>() {
                        @Override
                        public UserCoverHolder call(User user) {

                            // With a super user, both the avatar URL and the cover URL come from
                            // the SuperUser; otherwise the user's own avatar URL is used and the
                            // cover is null.
                            final SuperUser superUser = user.superUser();
                            if(superUser != null){
                                return new UserCoverHolder(userId, superUser.avatarUrl(), superUser.coverUrl(), false);
                            }

                            return  new UserCoverHolder(userId, user.avatarUrl(), null, false);
                        }
                    }).startWith(new UserCoverHolder(userId, null, null, false))
                    .compose(ObservableExtensions.<UserCoverHolder>behaviorRefCount());
        }

        @Nonnull
        public Observable<ResponseOrError<User>> userOrContact() {
            return userOrContact;
        }

        @Nonnull
        public Observable<UserAvatarHolder> userOrContactAvatar() {
            return userOrContactAvatar;
        }

        @Nonnull
        public Observable<UserCoverHolder> userOrContactCover() {
            return userOrContactCover;
        }

        @Nonnull
        public Observable<String> userNameObservable() {
            return userNameObservable;
        }
    }

    @Nonnull
    public UsersAndContactDao forUser(@Nonnull String userId) {
        // checkIfId runs before the lookup; getUnchecked rethrows any checked exception from the
        // loader as an unchecked one.
        return cache.getUnchecked(JidRemover.checkIfId(userId));
    }
}
