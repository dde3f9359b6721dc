/*
 * Supplies the four outside objects the chat graph cannot build itself; a null return throws
 * NullPointerException when that value is first needed.
 */
package com.qualarel.chat.provider;

import android.content.Context;

import com.qualarel.chat.AuthTokenFactory;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.rest.Server;

import java.util.List;

import javax.annotation.Nonnull;

public interface SourceComponent {

    @Nonnull
    Context context();

    @Nonnull
    AuthTokenFactory authTokenFactory();

    @Nonnull
    Server server();

    @Nonnull
    List<MessagesTasksDao.TasksManager> tasksManagers();
}
