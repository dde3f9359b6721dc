/*
 * Dagger factory that builds a TimelinePreloadHelper from three injected providers. Each get()
 * call asks every provider for its current instance and passes the three to the helper's
 * constructor.
 */
package com.garririx.api.timeline.dao;

import com.garririx.model.CurrentUserDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelinePreloadHelper_Factory implements Factory<TimelinePreloadHelper> {
    private final Provider<CurrentUserDao> currentUserDaoProvider;

    private final Provider<TimelineDao> timelineDaoProvider;

    private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;

    public TimelinePreloadHelper_Factory(Provider<CurrentUserDao> currentUserDaoProvider,
            Provider<TimelineDao> timelineDaoProvider,
            Provider<UsersAndContactsDao> usersAndContactsDaoProvider) {
        // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
        // stored as is and fails later in get().
        assert currentUserDaoProvider != null;
        this.currentUserDaoProvider = currentUserDaoProvider;
        assert timelineDaoProvider != null;
        this.timelineDaoProvider = timelineDaoProvider;
        assert usersAndContactsDaoProvider != null;
        this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    }

    /**
     * Builds a new helper on every call, so any caching or scoping is up to whoever holds this
     * factory.
     */
    @Override
    public TimelinePreloadHelper get() {
        return new TimelinePreloadHelper(
                currentUserDaoProvider.get(),
                timelineDaoProvider.get(),
                usersAndContactsDaoProvider.get());
    }

    /**
     * Static entry point that wraps the three providers in a new factory without calling any of
     * them.
     */
    public static Factory<TimelinePreloadHelper> create(
            Provider<CurrentUserDao> currentUserDaoProvider,
            Provider<TimelineDao> timelineDaoProvider,
            Provider<UsersAndContactsDao> usersAndContactsDaoProvider) {
        return new TimelinePreloadHelper_Factory(
                currentUserDaoProvider, timelineDaoProvider, usersAndContactsDaoProvider);
    }
}
