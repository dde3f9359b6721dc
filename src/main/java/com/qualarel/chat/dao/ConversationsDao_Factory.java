/*
 * Dagger factory that builds a ConversationsDao from a database, an id generator and the network
 * scheduler. Each get() asks the three providers again and constructs a new instance, so any
 * sharing depends on the providers and the injection scope.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.database.ConversationsDatabase;
import com.qualarel.keyvalue.IdGenerator;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Factory for {@link com.qualarel.chat.dao.ConversationsDao}.
 */
public final class ConversationsDao_Factory implements Factory<ConversationsDao> {
  private final Provider<ConversationsDatabase> conversationsDatabaseProvider;
  private final Provider<IdGenerator> idGeneratorProvider;
  private final Provider<Scheduler> networkSchedulerProvider;

  public ConversationsDao_Factory(Provider<ConversationsDatabase> conversationsDatabaseProvider, Provider<IdGenerator> idGeneratorProvider, Provider<Scheduler> networkSchedulerProvider) {  
    // The asserts reject null providers only when the JVM runs with assertions enabled; otherwise
    // a null is stored and fails later with a NullPointerException in get().
    assert conversationsDatabaseProvider != null;
    this.conversationsDatabaseProvider = conversationsDatabaseProvider;
    assert idGeneratorProvider != null;
    this.idGeneratorProvider = idGeneratorProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override public ConversationsDao get() {  
    return new ConversationsDao(conversationsDatabaseProvider.get(), idGeneratorProvider.get(), networkSchedulerProvider.get());  
  }

  /**
   * Static entry point equal to the constructor, typed as the Factory interface.
   */
  public static Factory<ConversationsDao> create(Provider<ConversationsDatabase> conversationsDatabaseProvider, Provider<IdGenerator> idGeneratorProvider, Provider<Scheduler> networkSchedulerProvider) {  
    return new ConversationsDao_Factory(conversationsDatabaseProvider, idGeneratorProvider, networkSchedulerProvider);  
  }
}
