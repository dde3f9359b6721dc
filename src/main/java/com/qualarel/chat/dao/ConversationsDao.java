/*
 * Keeps a local list of chat conversations in step with a server over a websocket, as an
 * event-sourced state machine. Server messages read from socketEvent and user actions pushed into
 * eventsSubject are merged into one stream of Event objects. Each Event's combine turns the
 * previous State into the next one; a State is a persistent vector of conversations plus an
 * optional client message to send. The state stream starts from the database contents and writes
 * later lists back to it. It sends any pending message on the latest socket sender, and each time
 * a sender is yielded on connect it replays every unsynced conversation to the server. Public
 * methods only post events or expose streams; the constructor wires all the pipelines that do the
 * work.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.dao.helpers.SenderAndMessage;
import com.qualarel.chat.database.ConversationsDatabase;
import com.google.common.base.Objects;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.conversations.ConversationMetadata;
import com.qualarel.chat.model.conversations.CreateConversationClientMessage;
import com.qualarel.chat.model.conversations.CreateConversationConfirmationServerMessage;
import com.qualarel.chat.model.conversations.CreateConversationServerMessage;
import com.qualarel.chat.model.conversations.DeleteConversationClientMessage;
import com.qualarel.chat.model.conversations.DeleteConversationConfirmationServerMessage;
import com.qualarel.chat.model.conversations.DeleteConversationServerMessage;
import com.qualarel.chat.model.conversations.GroupConversationMetadata;
import com.qualarel.chat.model.conversations.SingleConversationMetadata;
import com.qualarel.chat.model.conversations.UpdateConversationClientMessage;
import com.qualarel.chat.model.conversations.UpdateConversationConfirmationServerMessage;
import com.qualarel.chat.model.conversations.UpdateConversationServerMessage;
import com.qualarel.chat.model.rpc.ConversationWithLastMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.keyvalue.ByteUtils;
import com.qualarel.keyvalue.IdGenerator;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.websocket.rx.object.ObjectWebSocketSender;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.google.protobuf.ByteString;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.pcollections.PVector;
import org.pcollections.TreePVector;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

/**
 * Receives raw socket events through socketEvent() and full-sync responses through addColdSync,
 * the two members it overrides from DaoMessagesReceiver; everything else is reached through the
 * public methods below.
 */
@ChatSingleton
public class ConversationsDao implements DaoMessagesReceiver {

    /**
     * Input for all socket traffic. The constructor derives three streams from it: the current
     * sender, the incoming server containers, and the senders yielded by
     * Helpers.flatMapToConnectedEvents.
     */
    @Nonnull
    private final PublishSubject<RxObjectEvent> socketEvent = PublishSubject.create();
    /**
     * User actions and cold-sync batches are posted here. It is merged with the server-derived
     * events, so every change goes through the same scan and is applied in the order it arrives.
     */
    @Nonnull
    private final PublishSubject<Event> eventsSubject = PublishSubject.create();
    /**
     * Supplies new local ids. These are used for conversations the user creates and for server
     * conversations that have no local entry yet.
     */
    @Nonnull
    private final IdGenerator idGenerator;
    /**
     * List view of the state stream. Each emission is the whole conversation vector after one
     * event.
     */
    @Nonnull
    private final Observable<List<ConversationMessage>> conversations;

    @Inject
    public ConversationsDao(@Nonnull final ConversationsDatabase conversationsDatabase,
                            @Nonnull IdGenerator idGenerator,
                            @NetworkScheduler @Nonnull Scheduler networkScheduler) {
        this.idGenerator = idGenerator;

        // Sender stream used both for sending state messages and, through the name chosen here, to
        // pair each state with whatever sender was last seen.
        final Observable<ObjectWebSocketSender> sender = socketEvent.compose(Helpers.convertSocketEventToSocketSenderOrNull());
        final Observable<SenderAndMessage<WebsocketServerContainer>> socketMessages = socketEvent.compose(Helpers.allMessages());

        // Six filter/map pairs each pick one field of the server container and wrap it in its
        // Event type. A container with several of those fields set would yield several events, one
        // per branch.
        final Observable<Event> events = Observable.merge(
                socketMessages
                        .filter(new Func1<SenderAndMessage<WebsocketServerContainer>, Boolean>() {
                            @Override
                            public Boolean call(SenderAndMessage<WebsocketServerContainer> message) {
                                return message.message().hasDeleteConversation();
                            }
                        })
                        .map(new Func1<SenderAndMessage<WebsocketServerContainer>, Event>() {
                            @Override
                            public Event call(SenderAndMessage<WebsocketServerContainer> websocketServerContainerSenderAndMessage) {
                                return new DeleteConversationServerEvent(websocketServerContainerSenderAndMessage.message().getDeleteConversation());
                            }
                        }),
                socketMessages
                        .filter(new Func1<SenderAndMessage<WebsocketServerContainer>, Boolean>() {
                            @Override
                            public Boolean call(SenderAndMessage<WebsocketServerContainer> message) {
                                return message.message().hasCreateConversation();
                            }
                        })
                        .map(new Func1<SenderAndMessage<WebsocketServerContainer>, Event>() {
                            @Override
                            public Event call(SenderAndMessage<WebsocketServerContainer> message) {
                                // A fresh id is drawn for every server create, even when an
                                // existing local entry matches and the id goes unused; it becomes
                                // the local id only when the conversation is appended.
                                return new CreateConversationServerEvent(message.message().getCreateConversation(), idGenerator.newId());
                            }
                        }),
                socketMessages
                        .filter(new Func1<SenderAndMessage<WebsocketServerContainer>, Boolean>() {
                            @Override
                            public Boolean call(SenderAndMessage<WebsocketServerContainer> message) {
                                return message.message().hasUpdateConversation();
                            }
                        })
                        .map(new Func1<SenderAndMessage<WebsocketServerContainer>, Event>() {
                            @Override
                            public Event call(SenderAndMessage<WebsocketServerContainer> message) {
                                return new UpdateConversationServerEvent(message.message().getUpdateConversation(), idGenerator.newId());
                            }
                        }),
                socketMessages
                        .filter(new Func1<SenderAndMessage<WebsocketServerContainer>, Boolean>() {
                            @Override
                            public Boolean call(SenderAndMessage<WebsocketServerContainer> message) {
                                return message.message().hasCreateConversationConfirmation();
                            }
                        })
                        .map(new Func1<SenderAndMessage<WebsocketServerContainer>, Event>() {
                            @Override
                            public Event call(SenderAndMessage<WebsocketServerContainer> message) {
                                return new CreateConversationConfirmationEvent(message.message().getCreateConversationConfirmation());
                            }
                        }),
                socketMessages
                        .filter(new Func1<SenderAndMessage<WebsocketServerContainer>, Boolean>() {
                            @Override
                            public Boolean call(SenderAndMessage<WebsocketServerContainer> message) {
                                return message.message().hasDeleteConversationConfirmation();
                            }
                        })
                        .map(new Func1<SenderAndMessage<WebsocketServerContainer>, Event>() {
                            @Override
                            public Event call(SenderAndMessage<WebsocketServerContainer> message) {
                                return new DeleteConversationConfirmationEvent(message.message().getDeleteConversationConfirmation());
                            }
                        }),
                socketMessages
                        .filter(new Func1<SenderAndMessage<WebsocketServerContainer>, Boolean>() {
                            @Override
                            public Boolean call(SenderAndMessage<WebsocketServerContainer> message) {
                                return message.message().hasUpdateConversationConfirmation();
                            }
                        })
                        .map(new Func1<SenderAndMessage<WebsocketServerContainer>, Event>() {
                            @Override
                            public Event call(SenderAndMessage<WebsocketServerContainer> message) {
                                return new UpdateConversationConfirmationEvent(message.message().getUpdateConversationConfirmation());
                            }
                        }),
                eventsSubject);

        // defer reads the database when the stream is subscribed, not when the constructor runs,
        // and the switchMap then folds all later events over that snapshot.
        final Observable<State> state = Observable
                .defer(new Func0<Observable<PVector<ConversationMessage>>>() {
                    @Override
                    public Observable<PVector<ConversationMessage>> call() {
                        // Copying into a TreePVector lets events build new versions with with and
                        // plus, while earlier State objects keep their own vectors untouched.
                        final PVector<ConversationMessage> conversations = TreePVector.from(conversationsDatabase.getConversations());
                        return Observable.just(conversations);
                    }
                })
                .switchMap(new Func1<PVector<ConversationMessage>, Observable<State>>() {
                    @Override
                    public Observable<State> call(final PVector<ConversationMessage> conversationMessages) {
                        // scan emits its seed first; skip(1) drops it and startWith puts an equal
                        // seed back. Each subscriber therefore sees the loaded list once, then one
                        // State per event.
                        return events.scan(new State(conversationMessages, null), new Func2<State, Event, State>() {
                            @Override
                            public State call(State state, Event event) {
                                // Each event returns a new State. Its message is non-null only
                                // when that event needs a request sent, so a message is acted on
                                // once, by the emission that carries it.
                                return event.combine(state);
                            }
                        }).skip(1).startWith(new State(conversationMessages, null));
                    }
                })
                .compose(ObservableExtensions.<State>behaviorConnected());

        this.conversations = state.map(new Func1<State, List<ConversationMessage>>() {
            @Override
            public List<ConversationMessage> call(State state) {
                return state.conversations;
            }
        });

        // Pairs every state with the most recent sender. withLatestFrom emits nothing until the
        // sender stream has produced at least one value, so states from before then send nothing.
        state
                .withLatestFrom(sender, Functions2.<State, ObjectWebSocketSender>bothParams())
                .flatMap(new Func1<BothParams<State, ObjectWebSocketSender>, Observable<SenderAndMessage<WebsocketClientContainer>>>() {
                    @Override
                    public Observable<SenderAndMessage<WebsocketClientContainer>> call(BothParams<State, ObjectWebSocketSender> bothParams) {
                        final ObjectWebSocketSender sender = bothParams.param2();
                        final WebsocketClientContainer message = bothParams.param1().message;
                        // No request goes out when the sender is null or the state has no message.
                        // States built by withMessages or withoutMessage always have a null
                        // message.
                        return sender == null ? Observable.<SenderAndMessage<WebsocketClientContainer>>empty() :
                                message == null ? Observable.<SenderAndMessage<WebsocketClientContainer>>empty() :
                                        Observable.just(new SenderAndMessage<>(sender, message));
                    }
                })
                .observeOn(networkScheduler)
                .subscribe(Helpers.sendAndIgnoreConnectionIssues());

        // skip(1) leaves out the first list this subscriber receives, so the list just read from
        // the database is not written straight back. Every later list, including entries marked
        // deleted, is stored.
        conversations
                .skip(1)
                .subscribe(new Action1<List<ConversationMessage>>() {
                    @Override
                    public void call(List<ConversationMessage> conversationMessages) {
                        conversationsDatabase.setConversations(conversationMessages);
                    }
                });
        // For each sender yielded on connect, takes the current conversation list and turns each
        // unsynced entry into the request that would bring the server up to date.
        socketEvent
                .flatMap(Helpers.flatMapToConnectedEvents())
                .withLatestFrom(conversations, new Func2<ObjectWebSocketSender, List<ConversationMessage>, SenderAndMessage<List<ConversationMessage>>>() {
                    @Override
                    public SenderAndMessage<List<ConversationMessage>> call(ObjectWebSocketSender objectWebSocketSender, List<ConversationMessage> conversationMessages) {
                        return new SenderAndMessage<>(objectWebSocketSender, conversationMessages);
                    }
                })
                .flatMap(new Func1<SenderAndMessage<List<ConversationMessage>>, Observable<SenderAndMessage<ConversationMessage>>>() {
                    @Override
                    public Observable<SenderAndMessage<ConversationMessage>> call(final SenderAndMessage<List<ConversationMessage>> listSenderAndMessage) {
                        return Observable
                                .from(listSenderAndMessage.message())
                                .map(new Func1<ConversationMessage, SenderAndMessage<ConversationMessage>>() {
                                    @Override
                                    public SenderAndMessage<ConversationMessage> call(ConversationMessage conversationMessage) {
                                        return listSenderAndMessage.convert(conversationMessage);
                                    }
                                });
                    }
                })
                .flatMap(new Func1<SenderAndMessage<ConversationMessage>, Observable<SenderAndMessage<WebsocketClientContainer>>>() {
                    @Override
                    public Observable<SenderAndMessage<WebsocketClientContainer>> call(SenderAndMessage<ConversationMessage> senderAndMessage) {
                        // Choice per conversation: synced gives nothing; no remote id and deleted
                        // gives nothing, because the server never saw it; no remote id gives a
                        // create keyed by the local id; remote id and deleted gives a delete;
                        // remote id with group metadata gives an update. A non-deleted single
                        // conversation with a remote id gives nothing. Example: a group renamed
                        // while offline has a remote id, is not synced and not deleted, so an
                        // update with its group metadata is sent.
                        final ConversationMessage conversation = senderAndMessage.message();
                        // if is synced then return empty observable
                        return conversation.getSynced() ? Observable.<SenderAndMessage<WebsocketClientContainer>>empty() :
                                // if not synced and it is new - create conversation
                                !conversation.hasRemoteId() ?
                                        (conversation.getDeleted() ? Observable.<SenderAndMessage<WebsocketClientContainer>>empty() :
                                                Observable.just(senderAndMessage.convert(WebsocketClientContainer.newBuilder()
                                                        .setCreateConversation(CreateConversationClientMessage.newBuilder()
                                                                .setTransactionId(conversation.getLocalId())
                                                                .setMetadata(conversation.getMetadata()))
                                                        .build()))) :
                                        // if not synced and deleted locally - delete it
                                        conversation.getDeleted() ?
                                                Observable.just(senderAndMessage.convert(WebsocketClientContainer.newBuilder()
                                                        .setDeleteConversation(DeleteConversationClientMessage.newBuilder()
                                                                .setIsGroup(conversation.getMetadata().hasGroupMetadata())
                                                                .setConversationId(conversation.getRemoteId())
                                                                .setTransactionId(conversation.getLocalId()))
                                                        .build())) :
                                                conversation.getMetadata().hasGroupMetadata() ?
                                                        Observable.just(senderAndMessage.convert(WebsocketClientContainer.newBuilder()
                                                                .setUpdateConversation(UpdateConversationClientMessage.newBuilder()
                                                                        .setTransactionId(conversation.getLocalId())
                                                                        .setConversationId(conversation.getRemoteId())
                                                                        .setGroupMetadata(conversation.getMetadata().getGroupMetadata()))
                                                                .build())) : Observable.<SenderAndMessage<WebsocketClientContainer>>empty();
                    }
                })
                .subscribe(Helpers.sendAndIgnoreConnectionIssues());
    }

    /**
     * The delete event is posted only when the result is subscribed, and the stream then emits a
     * single null. An unknown id or an entry already deleted leaves the list unchanged, because
     * the event's combine swallows the lookup exception.
     */
    @Nonnull
    public Observable<Object> deleteConversation(@Nonnull final ByteString conversationLocalId) {
        return Observable.defer(new Func0<Observable<Object>>() {
            @Override
            public Observable<Object> call() {

                eventsSubject.onNext(new UserDeleteConversationEvent(conversationLocalId));
                return Observable.just(null);
            }
        });
    }

    /**
     * A new local id is drawn on each subscription, so subscribing twice creates two group
     * conversations. The id is emitted at once, before the server has confirmed anything.
     */
    @Nonnull
    public Observable<ByteString> createGroupConversation(@Nonnull final GroupConversationMetadata metadata) {
        return Observable.defer(new Func0<Observable<ByteString>>() {
            @Override
            public Observable<ByteString> call() {
                final ByteString localId = idGenerator.newId();
                eventsSubject.onNext(new UserCreateGroupConversation(metadata, localId));
                return Observable.just(localId);
            }
        });
    }

    /**
     * Precondition checked at call time, not on subscribe: the two ids must differ (Objects.equal
     * also treats two nulls as equal). Otherwise a RuntimeException is thrown from this method
     * itself.
     */
    @Nonnull
    public Observable<ByteString> getOrCreateSingleConversation(@Nonnull final String participantId, @Nonnull final String currentUserId) {

        if (Objects.equal(participantId, currentUserId)) {
            throw new RuntimeException("Could not create conversation with self");
        }

        return Observable.defer(new Func0<Observable<ByteString>>() {
            @Override
            public Observable<ByteString> call() {
                // Posts the create event first, then searches the list. The filter below uses the
                // same rule as findConversation, a non-deleted single conversation listing
                // participantId. The result is therefore the local id of the entry the event found
                // or added, and first() takes the first match.
                eventsSubject.onNext(new UserCreateSingleConversation(participantId, currentUserId, idGenerator.newId()));

                return conversations
                        .flatMap(new Func1<List<ConversationMessage>, Observable<ConversationMessage>>() {
                            @Override
                            public Observable<ConversationMessage> call(List<ConversationMessage> conversationMessages) {
                                return Observable.from(conversationMessages);
                            }
                        })
                        .filter(new Func1<ConversationMessage, Boolean>() {
                            @Override
                            public Boolean call(ConversationMessage conversationMessage) {
                                return !conversationMessage.getDeleted();
                            }
                        })
                        .filter(new Func1<ConversationMessage, Boolean>() {
                            @Override
                            public Boolean call(ConversationMessage conversation) {
                                return conversation.getMetadata().hasSingleMetadata() &&
                                        conversation.getMetadata().getSingleMetadata().getParticipantsIdsList().contains(participantId);
                            }
                        })
                        .map(new Func1<ConversationMessage, ByteString>() {
                            @Override
                            public ByteString call(ConversationMessage conversationMessage) {
                                return conversationMessage.getLocalId();
                            }
                        })
                        .first();
            }
        });
    }

    @Nonnull
    public Observable<List<ConversationMessage>> conversations() {
        return conversations;
    }

    /**
     * Exposes the subject as an Observer only, so callers can push socket events but cannot
     * subscribe to the raw stream here.
     */
    @Override
    @Nonnull
    public Observer<RxObjectEvent> socketEvent() {
        return socketEvent;
    }

    /**
     * Precondition checked at call time: the given conversation must carry group metadata,
     * otherwise IllegalArgumentException. On subscribe it posts the update and emits null, not the
     * updated conversation.
     */
    @Nonnull
    public Observable<ConversationMessage> updateGroupConversation(@Nonnull final ConversationMessage updatedConversation) {
        if (!updatedConversation.getMetadata().hasGroupMetadata()) {
            throw new IllegalArgumentException("Can not update single message");
        }
        return Observable.defer(new Func0<Observable<ConversationMessage>>() {
            @Override
            public Observable<ConversationMessage> call() {
                eventsSubject.onNext(new UserUpdateGroupConversation(updatedConversation));
                return Observable.just(null);
            }
        });
    }

    /**
     * One step of the state machine. combine must return a State and build any change as new
     * persistent vectors, because earlier states may still be held by subscribers.
     */
    private static interface Event {
        @Nonnull
        State combine(@Nonnull State state);
    }

    /**
     * Immutable snapshot passed through the scan: the full conversation vector plus the request,
     * if any, that the last event wants sent.
     */
    private static class State {
        @Nonnull
        private final PVector<ConversationMessage> conversations;
        /**
         * Request produced by the event that made this state, or null when nothing needs sending.
         */
        @Nullable
        private final WebsocketClientContainer message;

        public State(@Nonnull PVector<ConversationMessage> conversations,
                     @Nullable WebsocketClientContainer message) {
            this.conversations = conversations;
            this.message = message;
        }

        /**
         * Returns this same instance only when the vector is unchanged and no message is pending;
         * otherwise it builds a new state with a null message. This way the previous event's
         * request is never carried forward. Example: a server delete for an unknown id returns the
         * same vector, and if the old state held a create message, a new state without it is
         * returned.
         */
        public State withMessages(@Nonnull PVector<ConversationMessage> messages) {
            return messages == conversations && message == null
                    ? this : new State(messages, null);
        }

        /**
         * Used by events that change nothing, so that the message from the previous state is not
         * sent again.
         */
        public State withoutMessage() {
            return new State(conversations, null);
        }
    }

    /**
     * Applies a conversation announced by the server, from a live push or from a cold-sync batch.
     * randomId becomes the local id only if no local entry matches.
     */
    private static class CreateConversationServerEvent implements Event {

        @Nonnull
        private final CreateConversationServerMessage createConversation;
        @Nonnull
        private final ByteString randomId;

        public CreateConversationServerEvent(@Nonnull CreateConversationServerMessage createConversation, @Nonnull ByteString randomId) {
            this.createConversation = createConversation;
            this.randomId = randomId;
        }

        /**
         * Walks the vector, skipping deleted entries, and replaces the first match with a synced
         * copy that takes the server id and metadata. With no match, it appends a new synced
         * entry. It throws IncorrectConversation when a single conversation with the same pair but
         * a different remote id already exists.
         */
        @Nonnull
        public PVector<ConversationMessage> combine(@Nonnull PVector<ConversationMessage> conversationMessages) {
            final ByteString conversationId = createConversation.getConversationId();
            for (int i = 0; i < conversationMessages.size(); i++) {
                ConversationMessage conversation = conversationMessages.get(i);
                if (conversation.getDeleted()) {
                    continue;
                }
                final boolean sameId = conversationId.equals(conversation.getRemoteId());

                // Both sides must have single metadata before participants are compared. Each list
                // must hold exactly two ids, or equalSingleConversationParticipants throws
                // IllegalArgumentException.
                final boolean sameSingleMessageParticipant = conversation.getMetadata().hasSingleMetadata()
                        && createConversation.getMetadata().hasSingleMetadata()
                        && equalSingleConversationParticipants(conversation.getMetadata().getSingleMetadata().getParticipantsIdsList(),
                        createConversation.getMetadata().getSingleMetadata().getParticipantsIdsList());

                // If we have two conversation with same participants IncorrectConversation should be thrown
                // It means, that user1 has two conversation with user2
                if (!sameId && sameSingleMessageParticipant && conversation.hasRemoteId()) {
                    throw new IncorrectConversation("We received two conversations ["
                            + "\"" + ByteUtils.toString(conversation.getRemoteId()) + "\","
                            + "\"" + ByteUtils.toString(createConversation.getConversationId()) + "\"]"
                            + " for same participant "
                            + "\"" + createConversation.getMetadata().getSingleMetadata().getParticipantsIdsList() + "\"");
                }

                // The participant match lets a local-only single conversation take on the server's
                // id. Example: the user created [me, B] offline with no remote id, then the server
                // announces X for [B, me]; the entry gets remote id X and synced true, and keeps
                // its local id.
                if (sameId || sameSingleMessageParticipant) {
                    return conversationMessages.with(i, conversation.toBuilder()
                            .setSynced(true)
                            .setRemoteId(createConversation.getConversationId())
                            .setMetadata(createConversation.getMetadata())
                            .setDeleted(false)
                            .build());
                }
            }
            // An unknown conversation is appended already synced, since it came from the server.
            return conversationMessages
                    .plus(ConversationMessage.newBuilder()
                            .setSynced(true)
                            .setLocalId(randomId)
                            .setRemoteId(createConversation.getConversationId())
                            .setDeleted(false)
                            .setMetadata(createConversation.getMetadata())
                            .build());
        }

        /**
         * Compares two participant pairs regardless of order. Example: [a, b] against [b, a] is
         * true, and [a, b] against [a, c] is false. Lists of any size other than two raise
         * IllegalArgumentException.
         */
        private static boolean equalSingleConversationParticipants(@Nonnull List<String> participants1, @Nonnull List<String> participants2) {
            if (participants1.size() != 2) {
                throw new IllegalArgumentException("p1 size has be 2");
            }
            if (participants2.size() != 2) {
                throw new IllegalArgumentException("p2 size has be 2");
            }

            final String p1First = participants1.get(0);
            final String p1Second = participants1.get(1);

            final String p2First = participants2.get(0);
            final String p2Second = participants2.get(1);

            return (Objects.equal(p1First, p2First) && Objects.equal(p1Second, p2Second))
                    || (Objects.equal(p1Second, p2First) && Objects.equal(p1First, p2Second));
        }

        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            return state.withMessages(combine(state.conversations));
        }
    }

    /**
     * User request for a one-to-one conversation. The entry and its create request are added only
     * if no matching conversation exists yet.
     */
    private static class UserCreateSingleConversation implements Event {

        @Nonnull
        private final String participantId;
        @Nonnull
        private final String currentUserId;
        @Nonnull
        private final ByteString randomId;

        public UserCreateSingleConversation(@Nonnull String participantId, @Nonnull String currentUserId, @Nonnull ByteString randomId) {
            this.participantId = participantId;
            this.currentUserId = currentUserId;
            this.randomId = randomId;
        }

        /**
         * Returns the first non-deleted single conversation whose participants include
         * participantId. currentUserId is not checked, or null when none matches.
         */
        @Nullable
        private ConversationMessage findConversation(@Nonnull List<ConversationMessage> conversations) {
            for (ConversationMessage conversation : conversations) {
                if (!conversation.getDeleted() && conversation.getMetadata().hasSingleMetadata()
                        && conversation.getMetadata().getSingleMetadata().getParticipantsIdsList().contains(participantId)) {
                    return conversation;
                }
            }
            return null;
        }

        // if conversation between this two don't exists then create it
        // otherwise do nothing
        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            final ConversationMessage conversation = findConversation(state.conversations);

            if (conversation == null) {
                // Participants are stored with the current user first. The same metadata builder
                // is used both for the local entry and for the create request.
                final ConversationMetadata.Builder meta = ConversationMetadata.newBuilder().setSingleMetadata(SingleConversationMetadata.newBuilder()
                        .addParticipantsIds(currentUserId)
                        .addParticipantsIds(participantId));

                // The new entry is unsynced, and its create request uses randomId as the
                // transaction id. The server's confirmation is later matched against this local
                // id.
                return new State(state.conversations.plus(ConversationMessage.newBuilder()
                        .setLocalId(randomId)
                        .setDeleted(false)
                        .setSynced(false)
                        .setMetadata(meta)
                        .build()), WebsocketClientContainer.newBuilder()
                        .setCreateConversation(CreateConversationClientMessage.newBuilder()
                                .setTransactionId(randomId)
                                .setMetadata(meta)).build());
            } else {
                return state.withoutMessage();
            }
        }
    }

    /**
     * Server confirmation of a create request, matched by transaction id to the local entry that
     * sent it.
     */
    private static class CreateConversationConfirmationEvent implements Event {

        @Nonnull
        private final CreateConversationConfirmationServerMessage confirmation;

        public CreateConversationConfirmationEvent(@Nonnull CreateConversationConfirmationServerMessage confirmation) {
            this.confirmation = confirmation;
        }

        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            // Create requests use the local id as their transaction id, so the confirmation's
            // transaction id is compared with local ids. Deleted entries are not skipped here.
            final ByteString localId = confirmation.getTransactionId();
            for (int i = 0; i < state.conversations.size(); i++) {
                ConversationMessage conversation = state.conversations.get(i);
                if (!localId.equals(conversation.getLocalId())) {
                    continue;
                }

                // The user deleted the entry before the create was confirmed. Now that a remote id
                // is known, a delete is sent at once, and synced stays false until that delete is
                // confirmed.
                final boolean needToDelete = conversation.getDeleted();
                final ConversationMessage newConversation = conversation.toBuilder()
                        .setRemoteId(confirmation.getConversationId())
                        .setSynced(!needToDelete)
                        .build();

                @Nullable
                final WebsocketClientContainer message;
                if (needToDelete) {
                    message = WebsocketClientContainer.newBuilder().setDeleteConversation(DeleteConversationClientMessage.newBuilder()
                            .setIsGroup(conversation.getMetadata().hasGroupMetadata())
                            .setConversationId(newConversation.getRemoteId())
                            .setTransactionId(newConversation.getLocalId()))
                            .build();
                } else {
                    message = null;
                }

                return new State(state.conversations.with(i, newConversation), message);
            }
            // No entry has this transaction id, so the list is kept and only the pending message
            // is cleared.
            return state.withoutMessage();
        }
    }

    /**
     * User deletion by local id. The entry is marked deleted at once and stays in the list, so
     * server confirmation and replays can still find it.
     */
    private static class UserDeleteConversationEvent implements Event {

        @Nonnull
        private final ByteString conversationLocalId;

        public UserDeleteConversationEvent(@Nonnull ByteString conversationLocalId) {
            this.conversationLocalId = conversationLocalId;
        }

        /**
         * Throws NotFoundConversationException for an unknown id. It also throws RuntimeException
         * for an entry with neither group nor single metadata, or one already deleted. combine
         * turns each of these cases into a no-op.
         */
        private int findConversationPosition(@Nonnull List<ConversationMessage> conversations) {
            for (int i = 0; i < conversations.size(); i++) {
                final ConversationMessage conversation = conversations.get(i);
                if (!conversationLocalId.equals(conversation.getLocalId())) {
                    continue;
                }
                if (!conversation.getMetadata().hasGroupMetadata() && !conversation.getMetadata().hasSingleMetadata()) {
                    throw new RuntimeException("Can not delete non group and non single conversation: " + conversationLocalId);
                }
                if (conversation.getDeleted()) {
                    throw new RuntimeException("Conversation already deleted: " + conversationLocalId);
                }
                return i;

            }
            throw new NotFoundConversationException(conversationLocalId);
        }

        // we delete conversation instantly but we will wait for server's confirmation
        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            final PVector<ConversationMessage> conversations = state.conversations;
            final int position;
            try {
                position = findConversationPosition(conversations);
            } catch (RuntimeException e) {
                return state.withoutMessage();
            }
            final ConversationMessage conversation = conversations.get(position);

            @Nullable
            final WebsocketClientContainer message;
            // A delete request is built only when the server knows the conversation. A local-only
            // entry is just marked deleted, and the reconnect replay skips it because it is
            // deleted with no remote id.
            if (conversation.hasRemoteId()) {
                message = WebsocketClientContainer.newBuilder().setDeleteConversation(DeleteConversationClientMessage.newBuilder()
                        .setIsGroup(conversation.getMetadata().hasGroupMetadata())
                        .setConversationId(conversation.getRemoteId())
                        .setTransactionId(conversation.getLocalId()))
                        .build();
            } else {
                message = null;
            }

            // Marked deleted and unsynced, so the reconnect replay resends the delete until a
            // confirmation sets synced back to true.
            return new State(TreePVector.from(conversations).with(position, conversation.toBuilder()
                    .setDeleted(true)
                    .setSynced(false)
                    .build()), message);
        }
    }

    /**
     * Server-side deletion. It marks the first non-deleted entry with this remote id as deleted
     * and leaves its synced flag as it was.
     */
    private static class DeleteConversationServerEvent implements Event {

        @Nonnull
        private final DeleteConversationServerMessage deleteConversation;

        public DeleteConversationServerEvent(@Nonnull DeleteConversationServerMessage deleteConversation) {
            this.deleteConversation = deleteConversation;
        }

        @Nonnull
        public PVector<ConversationMessage> combine(@Nonnull PVector<ConversationMessage> conversationMessages) {
            final ByteString conversationId = deleteConversation.getConversationId();
            for (int i = 0; i < conversationMessages.size(); i++) {
                ConversationMessage conversation = conversationMessages.get(i);
                if (conversation.getDeleted()) {
                    continue;
                }
                final boolean sameId = conversationId.equals(conversation.getRemoteId());
                if (sameId) {
                    return conversationMessages.with(i, conversation.toBuilder()
                            .setDeleted(true)
                            .build());
                }
            }
            // No match returns the very same vector, so withMessages can return the existing state
            // unchanged.
            return conversationMessages;
        }

        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            return state.withMessages(combine(state.conversations));
        }
    }

    /**
     * User-created group. No duplicate check is done: every event appends a new unsynced entry and
     * a create request keyed by localId.
     */
    private static class UserCreateGroupConversation implements Event {

        @Nonnull
        private final GroupConversationMetadata metadata;
        @Nonnull
        private final ByteString localId;

        public UserCreateGroupConversation(@Nonnull GroupConversationMetadata metadata, @Nonnull ByteString localId) {
            this.metadata = metadata;
            this.localId = localId;
        }

        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            final ConversationMetadata meta = ConversationMetadata.newBuilder().setGroupMetadata(metadata).build();
            return new State(state.conversations.plus(ConversationMessage.newBuilder()
                    .setMetadata(meta)
                    .setLocalId(localId)
                    .setDeleted(false)
                    .setSynced(false)
                    .build()), WebsocketClientContainer.newBuilder()
                    .setCreateConversation(CreateConversationClientMessage.newBuilder()
                            .setTransactionId(localId)
                            .setMetadata(meta))
                    .build());
        }
    }

    /**
     * Server confirmation of an update. It marks the entry whose local id equals the transaction
     * id as synced, deleted or not; with no match, the vector is unchanged.
     */
    private static class UpdateConversationConfirmationEvent implements Event {

        @Nonnull
        private final UpdateConversationConfirmationServerMessage confirmation;

        public UpdateConversationConfirmationEvent(@Nonnull UpdateConversationConfirmationServerMessage confirmation) {
            this.confirmation = confirmation;
        }

        @Nonnull
        public PVector<ConversationMessage> combine(@Nonnull PVector<ConversationMessage> conversationMessages) {
            final ByteString localId = confirmation.getTransactionId();
            for (int i = 0; i < conversationMessages.size(); i++) {
                ConversationMessage message = conversationMessages.get(i);
                if (Objects.equal(message.getLocalId(), localId)) {
                    return TreePVector.from(conversationMessages).with(i, message.toBuilder()
                            .setSynced(true)
                            .build());
                }
            }
            return conversationMessages;
        }

        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            return state.withMessages(combine(state.conversations));
        }
    }

    /**
     * Server confirmation of a delete. It marks the matching entry synced, and the entry stays in
     * the list with deleted set, so it is also persisted that way.
     */
    private static class DeleteConversationConfirmationEvent implements Event {

        @Nonnull
        private final DeleteConversationConfirmationServerMessage confirmation;

        public DeleteConversationConfirmationEvent(@Nonnull DeleteConversationConfirmationServerMessage confirmation) {
            this.confirmation = confirmation;
        }

        @Nonnull
        public PVector<ConversationMessage> combine(@Nonnull PVector<ConversationMessage> conversationMessages) {
            final ByteString localId = confirmation.getTransactionId();
            for (int i = 0; i < conversationMessages.size(); i++) {
                ConversationMessage message = conversationMessages.get(i);
                if (Objects.equal(message.getLocalId(), localId)) {
                    conversationMessages = conversationMessages.with(i, message.toBuilder()
                            .setSynced(true)
                            .build());
                    break;
                }
            }
            return conversationMessages;
        }

        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            return state.withMessages(combine(state.conversations));
        }
    }

    /**
     * Server change to a group conversation. It replaces the metadata of the non-deleted entry
     * with this remote id, or appends a new synced group entry under randomId when none exists.
     */
    private static class UpdateConversationServerEvent implements Event {

        @Nonnull
        private final UpdateConversationServerMessage updateConversation;
        @Nonnull
        private final ByteString randomId;

        public UpdateConversationServerEvent(@Nonnull UpdateConversationServerMessage updateConversation, @Nonnull ByteString randomId) {
            this.updateConversation = updateConversation;
            this.randomId = randomId;
        }

        @Nonnull
        public PVector<ConversationMessage> combine(@Nonnull PVector<ConversationMessage> conversationMessages) {
            final ByteString conversationId = updateConversation.getConversationId();
            for (int i = 0; i < conversationMessages.size(); i++) {
                ConversationMessage conversation = conversationMessages.get(i);
                if (conversation.getDeleted()) {
                    continue;
                }
                final boolean sameId = conversationId.equals(conversation.getRemoteId());
                if (sameId) {
                    return conversationMessages.with(i, conversation.toBuilder()
                            .setRemoteId(updateConversation.getConversationId())
                            .setMetadata(ConversationMetadata.newBuilder()
                                    .setGroupMetadata(updateConversation.getGroupMetadata()))
                            .setSynced(true)
                            .setDeleted(false)
                            .build());
                }
            }
            return conversationMessages
                    .plus(ConversationMessage.newBuilder()
                            .setSynced(true)
                            .setLocalId(randomId)
                            .setRemoteId(updateConversation.getConversationId())
                            .setDeleted(false)
                            .setMetadata(ConversationMetadata.newBuilder()
                                    .setGroupMetadata(updateConversation.getGroupMetadata()))
                            .build());
        }

        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            return state.withMessages(combine(state.conversations));
        }
    }

    /**
     * User edit of a group conversation, identified by the local id of the conversation passed in.
     */
    private static class UserUpdateGroupConversation implements Event {

        @Nonnull
        private final ConversationMessage updatedConversation;

        public UserUpdateGroupConversation(@Nonnull ConversationMessage updatedConversation) {
            this.updatedConversation = updatedConversation;
        }

        /**
         * Throws for an unknown id, for an entry without group metadata, or for one already
         * deleted. combine catches each of these and leaves the list as it was.
         */
        private int getConversationPosition(@Nonnull List<ConversationMessage> conversations) {
            final ByteString conversationLocalId = updatedConversation.getLocalId();

            for (int i = 0; i < conversations.size(); i++) {
                ConversationMessage conversation = conversations.get(i);
                if (!conversationLocalId.equals(conversation.getLocalId())) {
                    continue;
                }

                if (!conversation.getMetadata().hasGroupMetadata()) {
                    throw new RuntimeException("Can not delete non group conversation: " + conversationLocalId);
                }
                if (conversation.getDeleted()) {
                    throw new RuntimeException("Conversation already deleted: " + conversationLocalId);
                }
                return i;
            }
            throw new NotFoundConversationException(conversationLocalId);
        }

        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            final int conversationPosition;
            try {
                conversationPosition = getConversationPosition(state.conversations);
            } catch (RuntimeException e) {
                return state.withoutMessage();
            }
            final ConversationMessage conversation = state.conversations.get(conversationPosition);

            @Nullable final WebsocketClientContainer message;
            // An update request is sent only when a remote id exists. A local-only entry stays
            // unsynced, and the reconnect replay sends it as a create carrying the new metadata.
            if (conversation.hasRemoteId()) {
                message = WebsocketClientContainer.newBuilder().setUpdateConversation(UpdateConversationClientMessage.newBuilder()
                        .setTransactionId(conversation.getLocalId())
                        .setConversationId(conversation.getRemoteId())
                        .setGroupMetadata(updatedConversation.getMetadata().getGroupMetadata()))
                        .build();
            } else {
                message = null;
            }

            // Only the metadata of the passed conversation is taken; its other fields, such as the
            // ids and the flags, come from the stored entry.
            return new State(state.conversations.with(conversationPosition, conversation.toBuilder()
                    .setMetadata(updatedConversation.getMetadata())
                    .setSynced(false)
                    .build()), message);
        }
    }

    /**
     * Applies a list of events in order, producing a single State for the whole batch. An empty
     * list returns the input state unchanged. Only the last inner event's message survives.
     */
    private static class BatchEvent implements Event {

        @Nonnull
        private final List<Event> events;

        public BatchEvent(@Nonnull List<Event> events) {
            this.events = events;
        }

        @Override
        @Nonnull
        public State combine(@Nonnull State state) {
            for (Event event : events) {
                state = event.combine(state);
            }
            return state;
        }
    }

    /**
     * Turns every conversation in a full-sync response into a CreateConversationServerEvent and
     * posts them as one BatchEvent when subscribed. It then emits the response's next
     * synchronization token. An empty response still posts an empty batch.
     */
    @Override
    @Nonnull
    public Observable<String> addColdSync(@Nonnull final RpcGetAllConversationsServerResponse response) {
        return Observable.from(response.getConversationsList())
                .map(new Func1<ConversationWithLastMessage, CreateConversationServerMessage>() {
                    @Override
                    public CreateConversationServerMessage call(ConversationWithLastMessage conversationWithLastMessage) {
                        return conversationWithLastMessage.getConversation();
                    }
                })
                .map(new Func1<CreateConversationServerMessage, Event>() {
                    @Override
                    public Event call(CreateConversationServerMessage createConversationServerMessage) {
                        return new CreateConversationServerEvent(createConversationServerMessage, idGenerator.newId());
                    }
                })
                .toList()
                .map(new Func1<List<Event>, Event>() {
                    @Override
                    public Event call(List<Event> events) {
                        return new BatchEvent(events);
                    }
                })
                .flatMap(new Func1<Event, Observable<String>>() {
                    @Override
                    public Observable<String> call(Event event) {
                        eventsSubject.onNext(event);
                        return Observable.just(response.getNextSynchronizationToken());
                    }
                });
    }

    /**
     * Thrown by CreateConversationServerEvent when the server announces a second remote
     * conversation for a participant pair that already has a different remote id.
     */
    public static class IncorrectConversation extends RuntimeException {
        public IncorrectConversation(String message) {
            super(message);
        }
    }

    /**
     * Thrown by the local-id lookups in UserDeleteConversationEvent and
     * UserUpdateGroupConversation, and caught by their combine methods.
     */
    public static class NotFoundConversationException extends RuntimeException {

        public NotFoundConversationException(ByteString conversationLocalId) {
            super("Not found conversation with id: " + conversationLocalId);
        }
    }
}
