/*
 * Builds BroadcastPresenter instances from one provider per constructor argument. Each get() pulls
 * a fresh value from all four providers and returns a new presenter, so no instance is cached
 * here. The static create method is a shorthand for the constructor with the same providers.
 */
package com.qualarel.garririx.broadcast;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.garririx.SelectableEntitiesWrapper.SelectableEntity;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

import rx.Scheduler;

public final class BroadcastPresenter_Factory implements Factory<BroadcastPresenter> {
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Set<SelectableEntity>> selectedConversationsProvider;
  private final Provider<MessagesDao> messagesDaoProvider;

  public BroadcastPresenter_Factory(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Set<SelectableEntity>> selectedConversationsProvider,
      Provider<MessagesDao> messagesDaoProvider) {
    // These asserts run only when JVM assertions are enabled. Otherwise a null provider is stored
    // silently and fails with a NullPointerException on the first get().
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert selectedConversationsProvider != null;
    this.selectedConversationsProvider = selectedConversationsProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
  }

  @Override
  public BroadcastPresenter get() {
    // Arguments must follow the presenter's constructor order: UI scheduler, network scheduler,
    // selected entities, then the DAO. Both scheduler providers have the same type, so swapping
    // them would still compile.
    return new BroadcastPresenter(
        uiSchedulerProvider.get(),
        networkSchedulerProvider.get(),
        selectedConversationsProvider.get(),
        messagesDaoProvider.get());
  }

  /**
   * The return type is the Factory interface, so callers depend only on get() and not on this
   * concrete class.
   */
  public static Factory<BroadcastPresenter> create(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Set<SelectableEntity>> selectedConversationsProvider,
      Provider<MessagesDao> messagesDaoProvider) {
    return new BroadcastPresenter_Factory(
        uiSchedulerProvider,
        networkSchedulerProvider,
        selectedConversationsProvider,
        messagesDaoProvider);
  }
}
