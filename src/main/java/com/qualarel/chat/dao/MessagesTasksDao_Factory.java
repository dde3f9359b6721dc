/*
 * Builds MessagesTasksDao instances for dependency injection. get takes one value from each of the
 * four providers and passes them to the constructor in parameter order. create is a static
 * shortcut to the constructor.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.database.MessagesTasksDatabase;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import rx.Scheduler;

public final class MessagesTasksDao_Factory implements Factory<MessagesTasksDao> {
  private final Provider<List<MessagesTasksDao.TasksManager>> tasksManagersProvider;

  private final Provider<MessagesDao> messagesDaoProvider;

  private final Provider<MessagesTasksDatabase> databaseProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  public MessagesTasksDao_Factory(
      Provider<List<MessagesTasksDao.TasksManager>> tasksManagersProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<MessagesTasksDatabase> databaseProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    // These null checks run only when JVM assertions are enabled. Otherwise a null provider fails
    // later, inside get.
    assert tasksManagersProvider != null;
    this.tasksManagersProvider = tasksManagersProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public MessagesTasksDao get() {
    // Each call creates a new MessagesTasksDao, and its constructor immediately loads and restarts
    // the stored tasks.
    return new MessagesTasksDao(
        tasksManagersProvider.get(),
        messagesDaoProvider.get(),
        databaseProvider.get(),
        networkSchedulerProvider.get());
  }

  public static Factory<MessagesTasksDao> create(
      Provider<List<MessagesTasksDao.TasksManager>> tasksManagersProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<MessagesTasksDatabase> databaseProvider,
      Provider<Scheduler> networkSchedulerProvider) {  
    return new MessagesTasksDao_Factory(
        tasksManagersProvider,
        messagesDaoProvider,
        databaseProvider,
        networkSchedulerProvider);
  }
}
