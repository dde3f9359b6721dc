/*
 * Contract for DAOs fed by sync: addColdSync takes the full conversations response and returns a
 * string stream, and socketEvent supplies the observer for socket events.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Observer;

public interface DaoMessagesReceiver {

    @Nonnull
    Observable<String> addColdSync(@Nonnull RpcGetAllConversationsServerResponse allConversations);

    @Nonnull
    Observer<RxObjectEvent> socketEvent();

}
