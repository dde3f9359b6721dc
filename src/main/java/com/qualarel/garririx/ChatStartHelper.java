package com.qualarel.garririx;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.rx.functions.Functions1;
import com.google.protobuf.ByteString;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Starts single chats: turns the id of a user into the local id of the conversation with that
 * user, which the conversations DAO creates when there is none yet. It waits for the current
 * user's id, which the chat's first sync brings.
 */
public class ChatStartHelper {

    @Nonnull
    private final ConversationsDao conversationsDao;
    @Nonnull
    private final CurrentUserDao currentUserDao;

    @Inject
    public ChatStartHelper(@Nonnull ConversationsDao conversationsDao,
                           @Nonnull CurrentUserDao currentUserDao) {
        this.conversationsDao = conversationsDao;
        this.currentUserDao = currentUserDao;
    }

    /**
     * User id to the local id of the conversation with that user.
     */
    @Nonnull
    public Observable.Transformer<String, ByteString> startChatObservable() {
        return new Observable.Transformer<String, ByteString>() {
            @Override
            public Observable<ByteString> call(Observable<String> userIds) {
                return userIds.concatMap(new Func1<String, Observable<ByteString>>() {
                    @Override
                    public Observable<ByteString> call(String userId) {
                        return conversationLocalId(userId);
                    }
                });
            }
        };
    }

    /**
     * User id of a clicked contact to a selectable contact that carries its conversation id.
     */
    @Nonnull
    public Observable.Transformer<String, SelectableEntitiesWrapper.SelectableEntity> chatClickObservable() {
        return new Observable.Transformer<String, SelectableEntitiesWrapper.SelectableEntity>() {
            @Override
            public Observable<SelectableEntitiesWrapper.SelectableEntity> call(Observable<String> userIds) {
                return userIds.concatMap(new Func1<String, Observable<SelectableEntitiesWrapper.SelectableEntity>>() {
                    @Override
                    public Observable<SelectableEntitiesWrapper.SelectableEntity> call(final String userId) {
                        return conversationLocalId(userId)
                                .map(new Func1<ByteString, SelectableEntitiesWrapper.SelectableEntity>() {
                                    @Override
                                    public SelectableEntitiesWrapper.SelectableEntity call(ByteString conversationId) {
                                        return new SelectableEntitiesWrapper.SelectableContact(userId, conversationId);
                                    }
                                });
                    }
                });
            }
        };
    }

    @Nonnull
    private Observable<ByteString> conversationLocalId(@Nonnull final String userId) {
        return currentUserDao.userIdObservable()
                .filter(Functions1.<String>isNotNull())
                .first()
                .flatMap(new Func1<String, Observable<ByteString>>() {
                    @Override
                    public Observable<ByteString> call(String currentUserId) {
                        return conversationsDao.getOrCreateSingleConversation(userId, currentUserId);
                    }
                });
    }
}
