/*
 * Builds ChatGalleryPresenter instances for Dagger. The constructor keeps four providers, and each
 * get() call takes a value from every provider in the order message id, UI scheduler, network
 * scheduler, BlastsDao, then passes them to the presenter constructor. The static create() wraps
 * the same four providers, so callers can obtain the factory without naming this class.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao;

import rx.Scheduler;

public final class ChatGalleryPresenter_Factory implements Factory<ChatGalleryPresenter> {
  private final Provider<String> messageIdProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<BlastsDao> blastsDaoProvider;

  public ChatGalleryPresenter_Factory(
      Provider<String> messageIdProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<BlastsDao> blastsDaoProvider) {
    // These asserts reject a null provider only when Java assertions are enabled; otherwise a null
    // provider fails later, at the first get().
    assert messageIdProvider != null;
    this.messageIdProvider = messageIdProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert blastsDaoProvider != null;
    this.blastsDaoProvider = blastsDaoProvider;
  }

  @Override
  public ChatGalleryPresenter get() {
    return new ChatGalleryPresenter(
        messageIdProvider.get(),
        uiSchedulerProvider.get(),
        networkSchedulerProvider.get(),
        blastsDaoProvider.get());
  }

  public static Factory<ChatGalleryPresenter> create(
      Provider<String> messageIdProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<BlastsDao> blastsDaoProvider) {
    return new ChatGalleryPresenter_Factory(
        messageIdProvider,
        uiSchedulerProvider,
        networkSchedulerProvider,
        blastsDaoProvider);
  }
}
