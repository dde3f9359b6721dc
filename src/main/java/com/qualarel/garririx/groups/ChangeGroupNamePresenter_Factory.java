/*
 * Implements Dagger's Factory for ChangeGroupNamePresenter by holding one provider per constructor
 * argument and asking each for a value whenever a presenter is requested.
 */
package com.qualarel.garririx.groups;

import com.qualarel.chat.dao.ConversationsDao;
import com.google.protobuf.ByteString;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ChangeGroupNamePresenter_Factory implements Factory<ChangeGroupNamePresenter> {
  private final Provider<ByteString> conversationLocalIdProvider;
  private final Provider<ConversationsDao> conversationsDaoProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  /**
   * Java asserts only run when enabled in the JVM, so without that a null provider is stored and
   * fails later in get.
   */
  public ChangeGroupNamePresenter_Factory(
      Provider<ByteString> conversationLocalIdProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<Scheduler> uiSchedulerProvider) {  
    assert conversationLocalIdProvider != null;
    this.conversationLocalIdProvider = conversationLocalIdProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public ChangeGroupNamePresenter get() {  
    // Builds a new presenter on every call; the conversation id, DAO and UI scheduler are fetched
    // from their providers in constructor order.
    return new ChangeGroupNamePresenter(
        conversationLocalIdProvider.get(), conversationsDaoProvider.get(), uiSchedulerProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor with the same three providers.
   */
  public static Factory<ChangeGroupNamePresenter> create(
      Provider<ByteString> conversationLocalIdProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<Scheduler> uiSchedulerProvider) {  
    return new ChangeGroupNamePresenter_Factory(
        conversationLocalIdProvider,
        conversationsDaoProvider, 
        uiSchedulerProvider);
  }
}
