/*
 * Incoming socket events are turned into a sender, or null when there is none. switchMap drops the
 * previous ping timer whenever a new value arrives, so pings go only to the latest sender and stop
 * while the value is null. Every tick hands the same prebuilt message to
 * Helpers.sendAndIgnoreConnectionIssues.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.dao.helpers.SenderAndMessage;
import com.qualarel.chat.model.base.PingBinaryClientMessage;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.chat.websocket.connection.NetworkModule;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.websocket.rx.object.ObjectWebSocketSender;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.google.protobuf.ByteString;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Pings the current websocket sender every NetworkModule.TIMEOUT_PING units of NetworkModule.TIMEOUT_UNIT, on the network
 * scheduler.
 */
@ChatSingleton
public class PingDao implements DaoMessagesReceiver {

    /**
     * Fixed payload carried by every ping. It is a static field, so it is built only once.
     */
    @Nonnull
    static final ByteString PING_CONTENT = ByteString.copyFrom(new byte[] { 0x01, 0x02, (byte) 0xFF});
    /**
     * Fed through the observer that socketEvent returns. The pipeline subscribes in the
     * constructor, so no event sent after construction is missed.
     */
    @Nonnull
    private final PublishSubject<RxObjectEvent> socketEvent = PublishSubject.create();

    @Inject
    public PingDao(@NetworkScheduler @Nonnull final Scheduler networkScheduler) {
        final WebsocketClientContainer pingMessage = WebsocketClientContainer.newBuilder()
                .setPingBinaryMessage(PingBinaryClientMessage.newBuilder()
                        .setMsg(PING_CONTENT))
                .build();

        socketEvent.compose(Helpers.<ObjectWebSocketSender>convertSocketEventToSocketSenderOrNull())
                .switchMap(new Func1<ObjectWebSocketSender, Observable<? extends SenderAndMessage<WebsocketClientContainer>>>() {
                    @Override
                    public Observable<? extends SenderAndMessage<WebsocketClientContainer>> call(ObjectWebSocketSender objectWebSocketSender) {
                        // A null sender means there is no usable connection. Returning empty ends
                        // the previous timer without starting a new one.
                        if (objectWebSocketSender == null) {
                            return Observable.empty();
                        }
                        final SenderAndMessage<WebsocketClientContainer> message = new SenderAndMessage<>(objectWebSocketSender, pingMessage);
                        // Observable.interval emits its first tick after one full period, so the
                        // first ping comes TIMEOUT_PING after the sender appears. The same
                        // SenderAndMessage is reused for every tick.
                        return Observable.interval(NetworkModule.TIMEOUT_PING, NetworkModule.TIMEOUT_UNIT, networkScheduler).map(new Func1<Long, SenderAndMessage<WebsocketClientContainer>>() {
                            @Override
                            public SenderAndMessage<WebsocketClientContainer> call(Long aLong) {
                                return message;
                            }
                        });
                    }
                })

                .subscribe(Helpers.sendAndIgnoreConnectionIssues());
    }

    @Override
    @Nonnull
    public Observable<String> addColdSync(@Nonnull RpcGetAllConversationsServerResponse response) {
        // Pinging takes no part in cold sync, so the next synchronization token passes through
        // unchanged.
        return Observable.just(response.getNextSynchronizationToken());
    }

    @Nonnull
    @Override
    public Observer<RxObjectEvent> socketEvent() {
        return socketEvent;
    }
}
