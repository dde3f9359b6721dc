/*
 * Tracks each chat user's presence from websocket events pushed into one subject. The constructor
 * subscribes two pipelines to that subject. One forwards every user-presence message to the
 * matching per-user PresenceDao. The other folds events into a set of users last reported online,
 * and on each connect or disconnect marks everyone in that set offline. Per-user PresenceDao
 * objects come from a cache keyed by user id, read and write through the shared presence database,
 * and take last-seen times from the scheduler's clock.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.dao.helpers.Cache;
import com.qualarel.chat.database.PresenceDatabase;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.qualarel.chat.model.PresenceMessage;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.presence.PresenceServerMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.subjects.CacheSubject;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.qualarel.websocket.rx.object.messages.RxObjectEventConnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventDisconnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventMessage;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.pcollections.HashTreePSet;
import org.pcollections.PSet;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

@ChatSingleton
public class PresencesDao implements DaoMessagesReceiver {

    /**
     * Single entry point for websocket events; socketEvent() exposes it as an Observer, and both
     * constructor pipelines subscribe to it, so every event reaches both.
     */
    @Nonnull
    private final PublishSubject<RxObjectEvent> socketEvent = PublishSubject.create();
    /**
     * Used only for its clock: clearPresence takes last-seen times from now().
     */
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final PresenceDatabase presenceDatabase;

    /**
     * Maps user id to its PresenceDao; the provider below builds a new one whenever the cache has
     * to load an id.
     */
    @Nonnull
    private final Cache<String, PresenceDao> cache;


    @Inject
    public PresencesDao(@NetworkScheduler @Nonnull Scheduler networkScheduler,
                        @Nonnull PresenceDatabase presenceDatabase) {
        this.networkScheduler = networkScheduler;
        this.presenceDatabase = presenceDatabase;
        cache = new Cache<>(new Cache.CacheProvider<String, PresenceDao>() {
            @Nonnull
            @Override
            public PresenceDao load(@Nonnull String userId) {
                return new PresenceDao(userId);
            }
        });

        // Folds events into the users who must be marked offline on the next connection change.
        // Example: online for a, online for b, a non-online presence for a, then a disconnect
        // gives users {b} with clear set, so only b is cleared, and the next event starts again
        // from empty. Connect and disconnect keep the collected users rather than resetting them,
        // so the state they produce carries exactly the set to clear.
        socketEvent.scan(ClearOnlineData.empty(),
                new Func2<ClearOnlineData, RxObjectEvent, ClearOnlineData>() {
            @Override
            public ClearOnlineData call(ClearOnlineData acc,
                                        RxObjectEvent event) {
                ClearOnlineData newAcc;

                // start over once the previous state was cleared
                if (acc.clear) {
                    newAcc = ClearOnlineData.empty();
                } else {
                    newAcc = acc;
                }
                if (event instanceof RxObjectEventConnected) {
                    newAcc = newAcc.withClear();
                } else if (event instanceof RxObjectEventDisconnected) {
                    newAcc = newAcc.withClear();
                } else if (event instanceof RxObjectEventMessage) {
                    final RxObjectEventMessage messageEvent = (RxObjectEventMessage) event;
                    // Message events must carry a WebsocketServerContainer, or this assignment throws.
                    final WebsocketServerContainer message = messageEvent.message();
                    if (message.hasUserPresence()) {
                        final PresenceServerMessage userPresence = message.getUserPresence();
                        if (userPresence.hasOnline()) {
                            newAcc = newAcc.withUser(userPresence.getUserId());
                        } else {
                            newAcc = newAcc.withoutUser(userPresence.getUserId());
                        }
                    }
                }
                return newAcc;
            }
        })
                .flatMap(new Func1<ClearOnlineData, Observable<Set<String>>>() {
                    @Override
                    public Observable<Set<String>> call(ClearOnlineData clearOnlineData) {
                        return clearOnlineData.clear
                                ? Observable.just((Set<String>) clearOnlineData.users)
                                : Observable.<Set<String>>empty();
                    }
                })
                .flatMap(new Func1<Set<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Set<String> strings) {
                        return Observable.from(strings);
                    }
                })
                .flatMap(new Func1<String, Observable<?>>() {
                    @Override
                    public Observable<?> call(String userId) {
                        return PresencesDao.this.getDaoForUserId(userId).clearPresence();
                    }
                })
                .subscribe();


        // Connection events and messages without a user presence are dropped here; each remaining
        // presence is routed to its own user's PresenceDao.
        socketEvent.flatMap(new Func1<RxObjectEvent, Observable<PresenceServerMessage>>() {
            @Override
            public Observable<PresenceServerMessage> call(RxObjectEvent event) {
                if (event instanceof RxObjectEventConnected) {
                    return Observable.empty();
                } else if (event instanceof RxObjectEventDisconnected) {
                    return Observable.empty();
                } else if (event instanceof RxObjectEventMessage) {
                    final RxObjectEventMessage messageEvent = (RxObjectEventMessage) event;
                    final WebsocketServerContainer message = messageEvent.message();
                    if (!message.hasUserPresence()) {
                        return Observable.empty();
                    }
                    return Observable.just(message.getUserPresence());
                } else {
                    return Observable.empty();
                }
            }
        })
                .flatMap(new Func1<PresenceServerMessage, Observable<?>>() {
                    @Override
                    public Observable<?> call(PresenceServerMessage response) {
                        return PresencesDao.this.getDaoForUserId(response.getUserId())
                                .setPresence(response);
                    }
                })
                .subscribe();
    }

    /**
     * Presence needs nothing from a cold sync, so the response's next synchronization token is
     * passed straight back.
     */
    @Nonnull
    @Override
    public Observable<String> addColdSync(@Nonnull RpcGetAllConversationsServerResponse msg) {
        return Observable.just(msg.getNextSynchronizationToken());
    }

    @Nonnull
    @Override
    public Observer<RxObjectEvent> socketEvent() {
        return socketEvent;
    }

    @Nonnull
    public PresenceDao getDaoForUserId(@Nonnull String userId) {
        return cache.get(userId);
    }

    /**
     * Immutable accumulator for the clearing scan: users is a persistent set, so withUser and
     * withoutUser return new states and never change an earlier one, and clear marks a state whose
     * users should now be set offline.
     */
    public static class ClearOnlineData {

        /**
         * Shared seed with no users and no clear flag; the scan restarts from it whenever a
         * cleared state is followed by another event.
         */
        public static final ClearOnlineData EMPTY = new ClearOnlineData(
                HashTreePSet.<String>empty(), false);

        @Nonnull
        private final PSet<String> users;
        private final boolean clear;

        private ClearOnlineData(@Nonnull PSet<String> users, boolean clear) {
            this.users = users;
            this.clear = clear;
        }

        @Nonnull
        public static ClearOnlineData empty() {
            return EMPTY;
        }

        /**
         * Keeps the collected users so they are emitted together with the flag.
         */
        @Nonnull
        public ClearOnlineData withClear() {
            return new ClearOnlineData(users, true);
        }

        @Nonnull
        public ClearOnlineData withUser(@Nonnull String newUser) {
            return new ClearOnlineData(users.plus(newUser), clear);
        }

        @Nonnull
        public ClearOnlineData withoutUser(@Nonnull String userRemoved) {
            return new ClearOnlineData(users.minus(userRemoved), clear);
        }
    }

    /**
     * Inner class, so each instance uses the outer presenceDatabase and networkScheduler; it holds
     * one user's presence as a subject that callers observe through presence() and that
     * setPresence and clearPresence push into.
     */
    public class PresenceDao {

        @Nonnull
        private final String userId;
        @Nonnull
        private final Subject<PresenceMessage, PresenceMessage> presence;

        private PresenceDao(@Nonnull String userId) {
            this.userId = userId;
            // readFromCache returns the user's stored presence or the database's unknown value;
            // writeToCache stores a presence for this user and rejects null with
            // IllegalStateException.
            this.presence = CacheSubject.create(
                    new CacheSubject.CacheCreator<PresenceMessage>() {
                @Nullable
                @Override
                public PresenceMessage readFromCache() {
                    return presenceDatabase.getPresenceOrUnknown(userId);
                }

                @Override
                public void writeToCache(@Nullable PresenceMessage presenceMessage) {
                    Preconditions.checkState(presenceMessage != null, "presence can not be null");
                    presenceDatabase.setPresence(userId, presenceMessage);
                }
            });
        }

        @Nonnull
        public Observable<PresenceMessage> presence() {
            return presence;
        }

        @Nonnull
        public Observable<Object> setPresence(@Nonnull final PresenceServerMessage presenceServerMessage) {
            // Checked when called, not on subscription, so a message for another user throws
            // IllegalStateException before any Observable is returned.
            Preconditions.checkState(Objects.equal(presenceServerMessage.getUserId(), userId),
                    "userId should match");

            // Deferred so conversion and the push happen only on subscription, once per
            // subscription; the result is a single null item that only signals the push is done.
            return Observable.defer(new Func0<Observable<Object>>() {
                @Override
                public Observable<Object> call() {
                    final PresenceMessage presenceMessages = convert(presenceServerMessage);
                    if (presenceMessages != null) {
                        PresenceDao.this.presence.onNext(presenceMessages);
                    }

                    return Observable.just(null);
                }

                @Nullable
                private PresenceMessage convert(@Nonnull PresenceServerMessage presenceServerMessage) {
                    return presenceServerMessage.hasOnline()
                            ? PresenceMessage.newBuilder()
                                .setOnline(presenceServerMessage.getOnline()).build()
                            : presenceServerMessage.hasOffline()
                            ? PresenceMessage.newBuilder()
                                .setOffline(presenceServerMessage.getOffline()).build()
                            : presenceServerMessage.hasNeverSeen()
                            ? PresenceMessage.newBuilder()
                                .setNeverSeen(presenceServerMessage.getNeverSeen()).build()
                            : null;
                }
            });
        }

        @Nonnull
        public Observable<Object> clearPresence() {
            // Pushes an offline presence whose last-seen time is the scheduler's now() in
            // milliseconds, read at subscription time rather than when clearPresence is called.
            return Observable.defer(new Func0<Observable<Object>>() {
                @Override
                public Observable<Object> call() {
                    PresenceDao.this.presence.onNext(PresenceMessage.newBuilder()
                            .setOffline(PresenceServerMessage.Offline.newBuilder()
                                    .setLastSeenInMillis(networkScheduler.now()))
                            .build());
                    return Observable.just(null);
                }
            });
        }
    }
}
