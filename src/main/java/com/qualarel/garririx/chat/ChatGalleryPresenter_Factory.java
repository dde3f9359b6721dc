/*
 * Builds ChatGalleryPresenter instances for Dagger from eight Providers, one for each constructor
 * argument. create() and the constructor only store the providers. get() asks every provider for a
 * value and passes the values in constructor order, so each call produces a new presenter with
 * fresh arguments.
 */
package com.qualarel.garririx.chat;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.files.FilesManager;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.google.protobuf.ByteString;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ChatGalleryPresenter_Factory implements Factory<ChatGalleryPresenter> {
  /**
   * The two ByteString providers come from separately named bindings and stay separate fields
   * here, even though they share a type.
   */
  private final Provider<ByteString> conversationIdProvider;
  private final Provider<ByteString> messageIdProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<MessagesDao> messagesDaoProvider;
  private final Provider<FilesManager> filesManagerProvider;
  private final Provider<PermissionTest> permissionTestProvider;
  private final Provider<PermissionsGrant> permissionsGrantProvider;

  public ChatGalleryPresenter_Factory(
      Provider<ByteString> conversationIdProvider,
      Provider<ByteString> messageIdProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {
    // These asserts reject null providers only when JVM assertions are enabled; otherwise a null
    // provider first fails with NullPointerException inside get().
    assert conversationIdProvider != null;
    this.conversationIdProvider = conversationIdProvider;
    assert messageIdProvider != null;
    this.messageIdProvider = messageIdProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
    assert filesManagerProvider != null;
    this.filesManagerProvider = filesManagerProvider;
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;
    assert permissionsGrantProvider != null;
    this.permissionsGrantProvider = permissionsGrantProvider;
  }

  @Override
  public ChatGalleryPresenter get() {
    // Argument order must match the presenter's constructor exactly. Swapping the two ByteString
    // providers, or the two Scheduler providers, would still compile because their types match, so
    // nothing catches that mistake at build time.
    return new ChatGalleryPresenter(
        conversationIdProvider.get(),
        messageIdProvider.get(),
        uiSchedulerProvider.get(),
        networkSchedulerProvider.get(),
        messagesDaoProvider.get(),
        filesManagerProvider.get(),
        permissionTestProvider.get(),
        permissionsGrantProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor and adds no caching or scoping.
   */
  public static Factory<ChatGalleryPresenter> create(
      Provider<ByteString> conversationIdProvider,
      Provider<ByteString> messageIdProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {
    return new ChatGalleryPresenter_Factory(
        conversationIdProvider,
        messageIdProvider,
        uiSchedulerProvider,
        networkSchedulerProvider,
        messagesDaoProvider,
        filesManagerProvider,
        permissionTestProvider,
        permissionsGrantProvider);
  }
}
