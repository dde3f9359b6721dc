/*
 * Holds the signed-in user in a subject backed by CurrentUserDatabase and takes part in cold sync.
 * The sync response supplies the user id, which is written into the subject, and observers read
 * ids back through userIdObservable.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.database.CurrentUserDatabase;
import com.qualarel.chat.model.CurrentUser;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.rx.subjects.CacheSubject;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.Subject;

@ChatSingleton
public class CurrentUserDao implements DaoMessagesReceiver {

    private final Subject<CurrentUser, CurrentUser> currentUserSubject;

    @Inject
    public CurrentUserDao(@Nonnull final CurrentUserDatabase currentUserDatabase) {
        // readFromCache returns the stored user or null, and writeToCache stores whatever value it
        // is handed, including null; CacheSubject.create receives both.
        currentUserSubject = CacheSubject.create(new CacheSubject.CacheCreator<CurrentUser>() {
            @Nullable
            @Override
            public CurrentUser readFromCache() {
                return currentUserDatabase.getCurrentUserOrNull();
            }

            @Override
            public void writeToCache(@Nullable CurrentUser data) {
                currentUserDatabase.setCurrentUser(data);
            }
        }, false);
    }

    @Nonnull
    public Observable<String> userIdObservable() {
        return currentUserSubject.map(new Func1<CurrentUser, String>() {
            @Override
            public String call(CurrentUser currentUser) {
                // A null user maps to a null id, which RxJava 1 lets pass as an item.
                return currentUser == null ? null : currentUser.getUserId();
            }
        });
    }

    @Nonnull
    @Override
    public Observable<String> addColdSync(@Nonnull RpcGetAllConversationsServerResponse rpcGetAllConversationsServerResponse) {
        // Runs when addColdSync is called, not when its result is subscribed; the new user carries
        // only the id.
        currentUserSubject.onNext(CurrentUser.newBuilder()
                .setUserId(rpcGetAllConversationsServerResponse.getCurrentUserIdentifier())
                .build());
        return Observable.just(rpcGetAllConversationsServerResponse.getNextSynchronizationToken());
    }

    @Nonnull
    @Override
    public Observer<RxObjectEvent> socketEvent() {
        // Socket events are not used here; the empty observer discards each item.
        return Observers.empty();
    }
}
