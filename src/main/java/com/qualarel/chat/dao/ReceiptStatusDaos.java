/*
 * Keeps one receipt-status store per local conversation and feeds it from two sources: websocket
 * events that carry a change-message-status payload, and the receipt lists inside a full
 * conversations sync response. Each incoming status holds a conversation remote id. That id is
 * looked up in the conversations stream, the match's local id selects a store through the cache,
 * and the status is pushed into that store's subject. Each store loads the saved receipts from the
 * database, merges later statuses into the list one actor at a time, and writes every resulting
 * list back. The websocket pipeline is subscribed in the constructor, so events are handled once
 * the instance exists.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.dao.helpers.Cache;
import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.database.ReceiptStatusDatabase;
import com.google.common.base.Objects;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.rpc.ConversationWithLastMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.model.statuses.ConversationReceiptServerMessage;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.qualarel.websocket.rx.object.messages.RxObjectEventMessage;
import com.google.protobuf.ByteString;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.pcollections.TreePVector;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

@ChatSingleton
public class ReceiptStatusDaos implements DaoMessagesReceiver {

    /**
     * Builds the scan reducer. If an entry has the incoming status's actor id, the two are merged
     * at that position; otherwise the incoming status is appended. The result is a new persistent
     * vector and the input list is left untouched. Example: [A(read 5), B] with A(read 9) gives
     * [A(read 9), B], while the same list with C gives [A(read 5), B, C].
     */
    @Nonnull
    private static Func2<List<ConversationReceiptServerMessage>, ConversationReceiptServerMessage, List<ConversationReceiptServerMessage>> mergeStatuses() {
        return new Func2<List<ConversationReceiptServerMessage>, ConversationReceiptServerMessage, List<ConversationReceiptServerMessage>>() {
            @Override
            public List<ConversationReceiptServerMessage> call(List<ConversationReceiptServerMessage> messageStatusServerMessages, ConversationReceiptServerMessage incoming) {
                for (int i = 0; i < messageStatusServerMessages.size(); i++) {
                    ConversationReceiptServerMessage item = messageStatusServerMessages.get(i);
                    // Only the first entry with a matching actor is merged. Objects.equal also
                    // treats two null ids as a match.
                    if (Objects.equal(item.getActorId(), incoming.getActorId())) {

                        item = updateLatestRead(item, incoming);
                        item = updateLatestDelivered(item, incoming);

                        // with(i, ...) replaces the entry in place, so the list keeps its order
                        // and size.
                        return TreePVector.<ConversationReceiptServerMessage>from(messageStatusServerMessages)
                                .with(i, item);
                    }
                }

                return TreePVector.<ConversationReceiptServerMessage>from(messageStatusServerMessages)
                        .plus(incoming);
            }

            @Nonnull
            private ConversationReceiptServerMessage updateLatestRead(@Nonnull ConversationReceiptServerMessage original, @Nonnull ConversationReceiptServerMessage incoming) {
                // The read time only moves forward. An incoming status with no read time, or an
                // earlier one, keeps the original: stored 100 with incoming 80 stays 100, while
                // unset with incoming 80 becomes 80.
                if (incoming.hasLatestReadMessageCreatedAtMillis()) {
                    long newLatestRead = incoming.getLatestReadMessageCreatedAtMillis();
                    if (!original.hasLatestReadMessageCreatedAtMillis() ||
                            original.getLatestReadMessageCreatedAtMillis() < newLatestRead) {
                        original = original.toBuilder().setLatestReadMessageCreatedAtMillis(newLatestRead).build();
                    }
                }
                return original;
            }

            @Nonnull
            private ConversationReceiptServerMessage updateLatestDelivered(@Nonnull ConversationReceiptServerMessage original, @Nonnull ConversationReceiptServerMessage incoming) {
                // The delivered time is read without a presence check. It is replaced only when
                // the incoming value is strictly greater, so an equal or smaller value keeps the
                // original.
                long newLatestDelivered = incoming.getLatestDeliveredMessageCreatedAtMillis();
                if (original.getLatestDeliveredMessageCreatedAtMillis() < newLatestDelivered) {
                    original = original.toBuilder().setLatestDeliveredMessageCreatedAtMillis(newLatestDelivered).build();
                }
                return original;
            }
        };
    }

    /**
     * Write side of socketEvent(). Events pushed here run through the pipeline built in the
     * constructor.
     */
    @Nonnull
    private final PublishSubject<RxObjectEvent> socketEvent = PublishSubject.create();
    @Nonnull
    private final ReceiptStatusDatabase receiptStatusDatabase;
    @Nonnull
    private final ConversationsDao conversationsDao;
    /**
     * Stores keyed by local conversation id. The provider below builds a new ReceiptStatusDao when
     * the cache loads a key.
     */
    @Nonnull
    private final Cache<ByteString, ReceiptStatusDao> cache;

    @Inject
    public ReceiptStatusDaos(@Nonnull ReceiptStatusDatabase receiptStatusDatabase,
                             @Nonnull ConversationsDao conversationsDao) {
        this.receiptStatusDatabase = receiptStatusDatabase;
        this.conversationsDao = conversationsDao;

        // Building a store subscribes to its receipts at once, which reads the database for that
        // conversation.
        cache = new Cache<>(new Cache.CacheProvider<ByteString, ReceiptStatusDao>() {
            @Override
            @Nonnull
            public ReceiptStatusDao load(@Nonnull ByteString conversationLocalId) {
                return new ReceiptStatusDao(conversationLocalId);
            }
        });

        // Keeps the messages that filterAndMapMessage lets through and casts them to containers.
        // Containers without a change-message-status are dropped, and each remaining status is
        // applied to its conversation's store.
        socketEvent
                .compose(Helpers.<WebsocketServerContainer>filterAndMapMessage())
                .map(new Func1<RxObjectEventMessage, WebsocketServerContainer>() {
                    @Override
                    public WebsocketServerContainer call(RxObjectEventMessage rxObjectEventMessage) {
                        return (WebsocketServerContainer) rxObjectEventMessage.message();
                    }
                })
                .flatMap(new Func1<WebsocketServerContainer, Observable<ConversationReceiptServerMessage>>() {
                    @Override
                    public Observable<ConversationReceiptServerMessage> call(WebsocketServerContainer message) {
                        if (!message.hasChangeMessageStatus())
                            return Observable.empty();
                        return Observable.just(message.getChangeMessageStatus());
                    }
                })
                .flatMap(new Func1<ConversationReceiptServerMessage, Observable<?>>() {
                    @Override
                    public Observable<?> call(ConversationReceiptServerMessage status) {
                        return updateMessageStatus(status);
                    }
                })
                .subscribe();
    }

    /**
     * Resolves the store for the status's conversation, then pushes the status into it. The result
     * emits one item after the push.
     */
    @Nonnull
    private Observable<Object> updateMessageStatus(@Nonnull final ConversationReceiptServerMessage status) {
        return unreadMessageDaoObservable(status.getConversationId())
                .flatMap(new Func1<ReceiptStatusDao, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(ReceiptStatusDao unreadMessagesDao) {
                        return unreadMessagesDao.updateStatusObservable(status);
                    }
                });
    }

    /**
     * Takes the first non-null conversation matching the remote id. While the conversations stream
     * emits no match, the status stays pending, and later matches are ignored.
     */
    @Nonnull
    private Observable<ReceiptStatusDao> unreadMessageDaoObservable(@Nonnull ByteString conversationRemoteId) {
        return conversationsDao.conversations()
                .compose(Helpers.toConversationByRemoteId(conversationRemoteId))
                .filter(Functions1.isNotNull())
                .first()
                .map(new Func1<ConversationMessage, ReceiptStatusDao>() {
                    @Override
                    public ReceiptStatusDao call(ConversationMessage conversationMessage) {
                        return getForLocalConversationId(conversationMessage.getLocalId());
                    }
                });
    }

    /**
     * Uses the same cache as the incoming-status path, so callers and the pipelines reach stores
     * through one map.
     */
    @Nonnull
    public ReceiptStatusDao getForLocalConversationId(@Nonnull ByteString conversationLocalId) {
        return cache.get(conversationLocalId);
    }

    /**
     * Sends every receipt status from every conversation in a sync response through the same path
     * as live events. toList waits for all pushes to complete before the next synchronization
     * token is emitted. A response with no conversations or no statuses still emits the token,
     * because toList then emits an empty list.
     */
    @Nonnull
    @Override
    public Observable<String> addColdSync(@Nonnull final RpcGetAllConversationsServerResponse response) {
        return Observable.from(response.getConversationsList())
                .map(new Func1<ConversationWithLastMessage, List<ConversationReceiptServerMessage>>() {
                    @Override
                    public List<ConversationReceiptServerMessage> call(ConversationWithLastMessage conversationWithLastMessage) {
                        return conversationWithLastMessage.getMessagesStatusesList();
                    }
                })
                .flatMap(new Func1<List<ConversationReceiptServerMessage>, Observable<ConversationReceiptServerMessage>>() {
                    @Override
                    public Observable<ConversationReceiptServerMessage> call(List<ConversationReceiptServerMessage> messageStatusServerMessages) {
                        return Observable.from(messageStatusServerMessages);
                    }
                })
                .flatMap(new Func1<ConversationReceiptServerMessage, Observable<?>>() {
                    @Override
                    public Observable<?> call(ConversationReceiptServerMessage status) {
                        return updateMessageStatus(status);
                    }
                })
                .toList()
                .map(new Func1<List<Object>, String>() {
                    @Override
                    public String call(List<Object> objects) {
                        return response.getNextSynchronizationToken();
                    }
                });
    }

    /**
     * The subject is returned typed as an Observer, so callers can feed events in but cannot
     * subscribe through this method.
     */
    @Nonnull
    @Override
    public Observer<RxObjectEvent> socketEvent() {
        return socketEvent;
    }

    /**
     * Receipt list for one conversation, exposed as a stream: the saved list first, then one
     * merged list per pushed status. It is an inner class so it can use the outer database and
     * mergeStatuses.
     */
    public class ReceiptStatusDao {

        @Nonnull
        private final PublishSubject<ConversationReceiptServerMessage> messages = PublishSubject.create();
        @Nonnull
        private final Observable<List<ConversationReceiptServerMessage>> receipts;

        private ReceiptStatusDao(@Nonnull final ByteString conversationLocalId) {
            // defer runs the database read at subscribe time, not when the store is built. Every
            // subscriber gets its own read and its own scan over the shared messages subject.
            this.receipts = Observable.defer(new Func0<Observable<List<ConversationReceiptServerMessage>>>() {
                @Override
                public Observable<List<ConversationReceiptServerMessage>> call() {
                    return Observable.just(receiptStatusDatabase.getReceipts(conversationLocalId));
                }
            })
                    .switchMap(new Func1<List<ConversationReceiptServerMessage>, Observable<? extends List<ConversationReceiptServerMessage>>>() {
                        @Override
                        public Observable<? extends List<ConversationReceiptServerMessage>> call(List<ConversationReceiptServerMessage> messageStatusServerMessages) {
                            // scan starts from the saved list. skip(1) drops the seed scan emits,
                            // and startWith emits the saved list first, followed by one merged
                            // list per status. A subscriber does not see statuses pushed before it
                            // subscribed, because PublishSubject does not replay them.
                            return messages.scan(messageStatusServerMessages, mergeStatuses()).skip(1).startWith(messageStatusServerMessages);
                        }
                    });

            // Persists every list this subscription emits, including the one just read. This keeps
            // the database in step with each merge.
            receipts.subscribe(new Action1<List<ConversationReceiptServerMessage>>() {
                @Override
                public void call(List<ConversationReceiptServerMessage> messageStatusServerMessages) {
                    receiptStatusDatabase.setReceipts(conversationLocalId, messageStatusServerMessages);
                }
            });
        }


        /**
         * Each subscriber starts a separate pipeline that re-reads the database and merges only
         * statuses pushed after it subscribes.
         */
        @Nonnull
        public Observable<List<ConversationReceiptServerMessage>> receiptsObservable() {
            return receipts;
        }

        @Nonnull
        private Observable<Object> updateStatusObservable(@Nonnull final ConversationReceiptServerMessage status) {
            // defer delays onNext until subscription, so the push happens only when the caller's
            // chain subscribes. just(null) then emits one item and completes, which lets the
            // flatMap and toList callers finish.
            return Observable.defer(new Func0<Observable<Object>>() {
                @Override
                public Observable<Object> call() {
                    messages.onNext(status);
                    return Observable.just(null);
                }
            });
        }
    }
}
