/*
 * Dagger factory that builds a MessageDialogPresenter from five providers. The static create
 * stores them, and every get call pulls a value from each provider and passes them to the
 * constructor in its parameter order, so the two scheduler providers must stay in ui-then-network
 * order.
 */
package com.qualarel.garririx.chat;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.garririx.chat.ChatPresenter.MessageDialogData;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class MessageDialogPresenter_Factory implements Factory<MessageDialogPresenter> {
  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<MessageDialogData> dialogDataProvider;

  private final Provider<ClipboardHelper> clipboardHelperProvider;

  private final Provider<MessagesDao> messagesDaoProvider;

  public MessageDialogPresenter_Factory(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<MessageDialogData> dialogDataProvider,
      Provider<ClipboardHelper> clipboardHelperProvider,
      Provider<MessagesDao> messagesDaoProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider
    // fails later, inside get.
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert dialogDataProvider != null;
    this.dialogDataProvider = dialogDataProvider;
    assert clipboardHelperProvider != null;
    this.clipboardHelperProvider = clipboardHelperProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
  }

  @Override
  public MessageDialogPresenter get() {
    return new MessageDialogPresenter(
        uiSchedulerProvider.get(),
        networkSchedulerProvider.get(),
        dialogDataProvider.get(),
        clipboardHelperProvider.get(),
        messagesDaoProvider.get());
  }

  public static Factory<MessageDialogPresenter> create(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<MessageDialogData> dialogDataProvider,
      Provider<ClipboardHelper> clipboardHelperProvider,
      Provider<MessagesDao> messagesDaoProvider) {
    return new MessageDialogPresenter_Factory(
        uiSchedulerProvider,
        networkSchedulerProvider,
        dialogDataProvider,
        clipboardHelperProvider,
        messagesDaoProvider);
  }
}
