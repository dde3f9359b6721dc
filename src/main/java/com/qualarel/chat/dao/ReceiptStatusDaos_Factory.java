/*
 * Builds ReceiptStatusDaos for dependency injection. get() takes one database and one
 * conversations dao from the providers and creates a new instance on each call. create() wraps the
 * two providers in a factory.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.database.ReceiptStatusDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptStatusDaos_Factory implements Factory<ReceiptStatusDaos> {
  private final Provider<ReceiptStatusDatabase> receiptStatusDatabaseProvider;

  private final Provider<ConversationsDao> conversationsDaoProvider;

  public ReceiptStatusDaos_Factory(
      Provider<ReceiptStatusDatabase> receiptStatusDatabaseProvider,
      Provider<ConversationsDao> conversationsDaoProvider) {
    // These null checks run only when Java assertions are enabled.
    assert receiptStatusDatabaseProvider != null;
    this.receiptStatusDatabaseProvider = receiptStatusDatabaseProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
  }

  @Override
  public ReceiptStatusDaos get() {
    return new ReceiptStatusDaos(
        receiptStatusDatabaseProvider.get(), conversationsDaoProvider.get());
  }

  public static Factory<ReceiptStatusDaos> create(
      Provider<ReceiptStatusDatabase> receiptStatusDatabaseProvider,
      Provider<ConversationsDao> conversationsDaoProvider) {
    return new ReceiptStatusDaos_Factory(receiptStatusDatabaseProvider, conversationsDaoProvider);
  }
}
