/*
 * Declares the chat component under ChatSingleton scope. It takes its context, auth token factory,
 * server and task managers from a SourceComponent and builds the rest from five modules. Its
 * accessors are the ones WebsocketComponent declares.
 */
package com.qualarel.chat.provider;

import com.qualarel.chat.android.SchedulersModule;
import com.qualarel.chat.database.DatabaseModule;
import com.qualarel.chat.rest.RpcModule;
import com.qualarel.chat.websocket.WebSocketModule;
import com.qualarel.chat.websocket.connection.NetworkModule;

import dagger.Component;

@ChatSingleton
@Component(dependencies = SourceComponent.class,
        modules = {
                DatabaseModule.class,
                SchedulersModule.class,
                WebSocketModule.class,
                NetworkModule.class,
                RpcModule.class,
        })
public interface CreateWebsocketComponent extends WebsocketComponent {
}
