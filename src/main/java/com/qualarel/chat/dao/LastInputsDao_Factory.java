/*
 * Dagger factory building a new LastInputsDao on each get() from the database its provider returns
 * at that moment.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.database.LastInputDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for {@link com.qualarel.chat.dao.LastInputsDao}.
 */
public final class LastInputsDao_Factory implements Factory<LastInputsDao> {
  private final Provider<LastInputDatabase> lastInputDatabaseProvider;

  public LastInputsDao_Factory(Provider<LastInputDatabase> lastInputDatabaseProvider) {  
    // A null provider is caught by the assert only when JVM assertions are enabled.
    assert lastInputDatabaseProvider != null;
    this.lastInputDatabaseProvider = lastInputDatabaseProvider;
  }

  @Override public LastInputsDao get() {  
    return new LastInputsDao(lastInputDatabaseProvider.get());  
  }

  /**
   * Static creator exposing the factory through its Factory interface.
   */
  public static Factory<LastInputsDao> create(Provider<LastInputDatabase> lastInputDatabaseProvider) {  
    return new LastInputsDao_Factory(lastInputDatabaseProvider);  
  }
}
