/*
 * Builds the chat dependency graph, either from an existing SourceComponent or from four plain
 * objects that the second overload wraps into one. Both routes end in the same builder call. That
 * call pairs the source with a NetworkModule built around the given OkHttp interceptor and leaves
 * the database, schedulers, websocket and RPC modules to the builder's defaults. Each call returns
 * a new component with its own set of scoped instances.
 */
package com.qualarel.chat.provider;

import android.content.Context;

import com.qualarel.chat.AuthTokenFactory;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.rest.Server;
import com.qualarel.chat.websocket.connection.NetworkModule;

import java.util.List;

import javax.annotation.Nonnull;

import okhttp3.Interceptor;

public class ChatProvider {

    @Nonnull
    public static WebsocketComponent provideComponent(@Nonnull SourceComponent sourceComponent,
                                                      @Nonnull Interceptor interceptor) {
        // The builder throws IllegalStateException when the source or the network module is
        // missing, and both are always supplied here.
        return DaggerCreateWebsocketComponent.builder()
                .sourceComponent(sourceComponent)
                .networkModule(new NetworkModule(interceptor))
                .build();
    }

    @Nonnull
    public static WebsocketComponent provideComponent(@Nonnull Interceptor interceptor,
                                                      @Nonnull final Context context,
                                                      @Nonnull final AuthTokenFactory authTokenFactory,
                                                      @Nonnull final Server server,
                                                      @Nonnull final List<MessagesTasksDao.TasksManager> tasksManagers) {
        // The anonymous source returns the captured references on every call without checking
        // them; a null one only fails, with NullPointerException, when the graph first asks for
        // that value.
        return provideComponent(new SourceComponent() {

            @Nonnull
            @Override
            public Context context() {
                return context;
            }

            @Nonnull
            @Override
            public AuthTokenFactory authTokenFactory() {
                return authTokenFactory;
            }

            @Nonnull
            @Override
            public Server server() {
                return server;
            }

            @Nonnull
            @Override
            public List<MessagesTasksDao.TasksManager> tasksManagers() {
                return tasksManagers;
            }
        }, interceptor);
    }
}
