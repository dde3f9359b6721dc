/*
 * Builds ChatPresenter instances for Dagger from forty-one javax.inject Provider objects. The
 * public constructor, or the static create method that forwards to it, takes each provider once
 * and keeps it in a final field, and nothing is resolved at that point. Each later call to get()
 * asks every provider for its current value and passes those values straight to the ChatPresenter
 * constructor. The factory keeps no other state, so one instance can serve many get() calls. The
 * position of each provider in the constructor, the fields, create() and get() must stay aligned
 * with ChatPresenter's own parameter list.
 */
package com.qualarel.garririx.chat;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.LastInputsDao;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.dao.ReadMessagesDaos;
import com.qualarel.chat.dao.ReceiptStatusDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.websocket.WebSocket;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.garririx.chats.ActionModeHelper;
import com.qualarel.garririx.chats.LastMessageHelper;
import com.qualarel.garririx.groups.GroupProfilePresenter;
import com.qualarel.garririx.helper.PresenceHelper;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.garririx.api.PresenceEncapsulator;
import com.garririx.api.Server;
import com.garririx.api.notifications.NotificationsDao;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.PhoneContactsDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.protobuf.ByteString;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Dagger's Factory extends the Provider interface, so anything that needs a
 * Provider<ChatPresenter> can take this object directly.
 */
public final class ChatPresenter_Factory implements Factory<ChatPresenter> {
  /**
   * Supplies the conversation identifier as a protobuf ByteString, an immutable byte sequence;
   * each presenter built by get() receives whatever value this provider returns at that moment.
   */
  private final Provider<ByteString> conversationIdProvider;
  private final Provider<MessagesDao> messagesDaoProvider;
  private final Provider<ConversationsDao> conversationsDaoProvider;
  private final Provider<PhoneContactsDao> phoneContactsDaoProvider;
  /**
   * uiSchedulerProvider and networkSchedulerProvider have the identical type Provider<Scheduler>,
   * so swapping them in the constructor, the fields, create() or get() still compiles and silently
   * hands the presenter the wrong RxJava scheduler; only their position tells them apart.
   */
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  /**
   * Unlike the two schedulers, usersAndContactsDaoProvider, phoneContactsDaoProvider and
   * contactsDaoProvider have distinct types, so putting one in another's place fails to compile.
   */
  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;
  private final Provider<ChatActivityPresenter> chatActivityPresenterProvider;
  private final Provider<WebSocket> webSocketProvider;
  /**
   * The value type is a boxed Boolean; get() forwards it as returned, and this class applies no
   * default.
   */
  private final Provider<Boolean> inDebugProvider;
  /**
   * This is com.qualarel.chat.dao.CurrentUserDao, not the com.garririx.model type held by
   * userDaoProvider. Keep the two apart when reordering.
   */
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  /**
   * A boxed Long forwarded unchanged to ChatPresenter; this factory does no range or unit check on
   * it.
   */
  private final Provider<Long> messageIntervalProvider;
  private final Provider<ReceiptStatusDaos> receiptStatusDaosProvider;
  private final Provider<TimelineDao> timelineDaoProvider;
  private final Provider<MessagesTasksDao> messagesTasksDaoProvider;
  private final Provider<PermissionTest> permissionTestProvider;
  private final Provider<PermissionsGrant> permissionsGrantProvider;
  private final Provider<UnreadMessagesDaos> unreadMessagesDaosProvider;
  private final Provider<ReadMessagesDaos> readMessagesDaosProvider;
  private final Provider<TypingDaos> typingDaosProvider;
  private final Provider<Server> serverProvider;
  /**
   * The type argument pins the helper to ChatPresenter.AdapterClickData; an ActionModeHelper
   * binding with another type argument is a different Dagger key and will not satisfy this field.
   */
  private final Provider<ActionModeHelper<ChatPresenter.AdapterClickData>> actionModeHelperProvider;
  /**
   * The product of this Provider is itself a ChatResourceProvider object; get() unwraps only the
   * outer javax.inject layer, so ChatPresenter receives the resource provider rather than any
   * resource.
   */
  private final Provider<ChatPresenter.ChatResourceProvider> chatResourceProvider;
  private final Provider<ClipboardHelper> clipboardHelperProvider;
  private final Provider<LastMessageHelper> lastMessageHelperProvider;
  private final Provider<LastInputsDao> lastInputsDaoProvider;
  private final Provider<PresenceEncapsulator> presenceEncapsulatorProvider;
  private final Provider<PresenceHelper> presenceHelperProvider;
  /**
   * As with chatResourceProvider, calling get() on this field yields a KingingProvider object,
   * whose string methods are left for ChatPresenter to call.
   */
  private final Provider<KingingProvider> kingingProvider;
  private final Provider<ChatPresenter.AudioRecorder> audioRecorderProvider;
  private final Provider<ChatPresenter.AudioPlayer> audioPlayerProvider;
  /**
   * Yields a NetworkObservableProvider object, not an observable; this class unwraps only the
   * javax.inject layer.
   */
  private final Provider<NetworkObservableProvider> networkObservableProvider;
  private final Provider<GroupProfilePresenter.GroupMembersHelper> groupMembersHelperProvider;
  /**
   * This is written fully qualified because currentUserDaoProvider already uses the imported
   * com.qualarel.chat.dao.CurrentUserDao, a different type with the same simple name.
   */
  private final Provider<com.garririx.model.CurrentUserDao> userDaoProvider;
  /**
   * A nested type of the com.garririx.model CurrentUserDao, written fully qualified for the same
   * reason as userDaoProvider.
   */
  private final Provider<com.garririx.model.CurrentUserDao.ChatBackgroundHelper> chatBackgroundHelperProvider;
  private final Provider<BlockedDao> blockedDaoProvider;
  private final Provider<ContactsDao> contactsDaoProvider;
  private final Provider<FileUploadTaskManager.AudioManager> audioManagerProvider;
  private final Provider<ChatPresenter.DownloadFileHelper> downloadFileHelperProvider;
  private final Provider<NotificationsDao> notificationsDaoProvider;
  private final Provider<ChatPresenter.IntentChecker> intentCheckerProvider;

  /**
   * Stores each provider without calling it, so building the factory never creates any dependency.
   * The parameter order matches the field order and the ChatPresenter argument order, and create()
   * relies on that order.
   */
  public ChatPresenter_Factory(
      Provider<ByteString> conversationIdProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<PhoneContactsDao> phoneContactsDaoProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<ChatActivityPresenter> chatActivityPresenterProvider,
      Provider<WebSocket> webSocketProvider,
      Provider<Boolean> inDebugProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<Long> messageIntervalProvider,
      Provider<ReceiptStatusDaos> receiptStatusDaosProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<MessagesTasksDao> messagesTasksDaoProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider,
      Provider<UnreadMessagesDaos> unreadMessagesDaosProvider,
      Provider<ReadMessagesDaos> readMessagesDaosProvider,
      Provider<TypingDaos> typingDaosProvider,
      Provider<Server> serverProvider,
      Provider<ActionModeHelper<ChatPresenter.AdapterClickData>> actionModeHelperProvider,
      Provider<ChatPresenter.ChatResourceProvider> chatResourceProvider,
      Provider<ClipboardHelper> clipboardHelperProvider,
      Provider<LastMessageHelper> lastMessageHelperProvider,
      Provider<LastInputsDao> lastInputsDaoProvider,
      Provider<PresenceEncapsulator> presenceEncapsulatorProvider,
      Provider<PresenceHelper> presenceHelperProvider,
      Provider<KingingProvider> kingingProvider,
      Provider<ChatPresenter.AudioRecorder> audioRecorderProvider,
      Provider<ChatPresenter.AudioPlayer> audioPlayerProvider,
      Provider<NetworkObservableProvider> networkObservableProvider,
      Provider<GroupProfilePresenter.GroupMembersHelper> groupMembersHelperProvider,
      Provider<com.garririx.model.CurrentUserDao> userDaoProvider,
      Provider<com.garririx.model.CurrentUserDao.ChatBackgroundHelper> chatBackgroundHelperProvider,
      Provider<BlockedDao> blockedDaoProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<FileUploadTaskManager.AudioManager> audioManagerProvider,
      Provider<ChatPresenter.DownloadFileHelper> downloadFileHelperProvider,
      Provider<NotificationsDao> notificationsDaoProvider,
      Provider<ChatPresenter.IntentChecker> intentCheckerProvider) {
    // Java assert statements run only when the JVM has assertions enabled; without them a null
    // provider is stored silently and the failure appears later as a NullPointerException inside
    // get().
    assert conversationIdProvider != null;
    this.conversationIdProvider = conversationIdProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
    assert phoneContactsDaoProvider != null;
    this.phoneContactsDaoProvider = phoneContactsDaoProvider;
    // The two Scheduler providers are assigned purely by position; a swap here type-checks and
    // goes unnoticed.
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert chatActivityPresenterProvider != null;
    this.chatActivityPresenterProvider = chatActivityPresenterProvider;
    assert webSocketProvider != null;
    this.webSocketProvider = webSocketProvider;
    assert inDebugProvider != null;
    this.inDebugProvider = inDebugProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert messageIntervalProvider != null;
    this.messageIntervalProvider = messageIntervalProvider;
    assert receiptStatusDaosProvider != null;
    this.receiptStatusDaosProvider = receiptStatusDaosProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert messagesTasksDaoProvider != null;
    this.messagesTasksDaoProvider = messagesTasksDaoProvider;
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;
    assert permissionsGrantProvider != null;
    this.permissionsGrantProvider = permissionsGrantProvider;
    assert unreadMessagesDaosProvider != null;
    this.unreadMessagesDaosProvider = unreadMessagesDaosProvider;
    assert readMessagesDaosProvider != null;
    this.readMessagesDaosProvider = readMessagesDaosProvider;
    assert typingDaosProvider != null;
    this.typingDaosProvider = typingDaosProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
    assert actionModeHelperProvider != null;
    this.actionModeHelperProvider = actionModeHelperProvider;
    assert chatResourceProvider != null;
    this.chatResourceProvider = chatResourceProvider;
    assert clipboardHelperProvider != null;
    this.clipboardHelperProvider = clipboardHelperProvider;
    assert lastMessageHelperProvider != null;
    this.lastMessageHelperProvider = lastMessageHelperProvider;
    assert lastInputsDaoProvider != null;
    this.lastInputsDaoProvider = lastInputsDaoProvider;
    assert presenceEncapsulatorProvider != null;
    this.presenceEncapsulatorProvider = presenceEncapsulatorProvider;
    assert presenceHelperProvider != null;
    this.presenceHelperProvider = presenceHelperProvider;
    assert kingingProvider != null;
    this.kingingProvider = kingingProvider;
    assert audioRecorderProvider != null;
    this.audioRecorderProvider = audioRecorderProvider;
    assert audioPlayerProvider != null;
    this.audioPlayerProvider = audioPlayerProvider;
    assert networkObservableProvider != null;
    this.networkObservableProvider = networkObservableProvider;
    assert groupMembersHelperProvider != null;
    this.groupMembersHelperProvider = groupMembersHelperProvider;
    // userDaoProvider and chatBackgroundHelperProvider both come from
    // com.garririx.model.CurrentUserDao: the first holds that class and the second its nested
    // ChatBackgroundHelper, so they are separate Dagger keys.
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert chatBackgroundHelperProvider != null;
    this.chatBackgroundHelperProvider = chatBackgroundHelperProvider;
    assert blockedDaoProvider != null;
    this.blockedDaoProvider = blockedDaoProvider;
    assert contactsDaoProvider != null;
    this.contactsDaoProvider = contactsDaoProvider;
    assert audioManagerProvider != null;
    this.audioManagerProvider = audioManagerProvider;
    assert downloadFileHelperProvider != null;
    this.downloadFileHelperProvider = downloadFileHelperProvider;
    assert notificationsDaoProvider != null;
    this.notificationsDaoProvider = notificationsDaoProvider;
    assert intentCheckerProvider != null;
    // This last assignment matches the last ChatPresenter argument; a new dependency must be added
    // at the same position here, in the fields, in both parameter lists and in get().
    this.intentCheckerProvider = intentCheckerProvider;
  }

  /**
   * Every call builds a fresh ChatPresenter; this class does no caching of presenters.
   */
  @Override
  public ChatPresenter get() {
    // Calls get() on all forty-one providers in argument order and passes the results straight in.
    // Java evaluates arguments left to right, so the conversation id is fetched first and the
    // intent checker last, and a provider that throws stops the work before ChatPresenter's
    // constructor runs. Whether two presenters share a dependency object depends only on how that
    // provider is scoped.
    return new ChatPresenter(
        conversationIdProvider.get(),
        messagesDaoProvider.get(),
        conversationsDaoProvider.get(),
        phoneContactsDaoProvider.get(),
        uiSchedulerProvider.get(),
        networkSchedulerProvider.get(),
        usersAndContactsDaoProvider.get(),
        chatActivityPresenterProvider.get(),
        webSocketProvider.get(),
        inDebugProvider.get(),
        currentUserDaoProvider.get(),
        messageIntervalProvider.get(),
        receiptStatusDaosProvider.get(),
        timelineDaoProvider.get(),
        messagesTasksDaoProvider.get(),
        permissionTestProvider.get(),
        permissionsGrantProvider.get(),
        unreadMessagesDaosProvider.get(),
        readMessagesDaosProvider.get(),
        typingDaosProvider.get(),
        serverProvider.get(),
        actionModeHelperProvider.get(),
        chatResourceProvider.get(),
        clipboardHelperProvider.get(),
        lastMessageHelperProvider.get(),
        lastInputsDaoProvider.get(),
        presenceEncapsulatorProvider.get(),
        presenceHelperProvider.get(),
        kingingProvider.get(),
        audioRecorderProvider.get(),
        audioPlayerProvider.get(),
        networkObservableProvider.get(),
        groupMembersHelperProvider.get(),
        userDaoProvider.get(),
        chatBackgroundHelperProvider.get(),
        blockedDaoProvider.get(),
        contactsDaoProvider.get(),
        audioManagerProvider.get(),
        downloadFileHelperProvider.get(),
        notificationsDaoProvider.get(),
        intentCheckerProvider.get());
  }

  /**
   * Static entry point that forwards its arguments to the constructor in the same order. Its
   * return type is the Factory interface, so callers hold no reference to ChatPresenter_Factory
   * itself, and each call makes a new factory.
   */
  public static Factory<ChatPresenter> create(
      Provider<ByteString> conversationIdProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<PhoneContactsDao> phoneContactsDaoProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<ChatActivityPresenter> chatActivityPresenterProvider,
      Provider<WebSocket> webSocketProvider,
      Provider<Boolean> inDebugProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<Long> messageIntervalProvider,
      Provider<ReceiptStatusDaos> receiptStatusDaosProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<MessagesTasksDao> messagesTasksDaoProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider,
      Provider<UnreadMessagesDaos> unreadMessagesDaosProvider,
      Provider<ReadMessagesDaos> readMessagesDaosProvider,
      Provider<TypingDaos> typingDaosProvider,
      Provider<Server> serverProvider,
      Provider<ActionModeHelper<ChatPresenter.AdapterClickData>> actionModeHelperProvider,
      Provider<ChatPresenter.ChatResourceProvider> chatResourceProvider,
      Provider<ClipboardHelper> clipboardHelperProvider,
      Provider<LastMessageHelper> lastMessageHelperProvider,
      Provider<LastInputsDao> lastInputsDaoProvider,
      Provider<PresenceEncapsulator> presenceEncapsulatorProvider,
      Provider<PresenceHelper> presenceHelperProvider,
      Provider<KingingProvider> kingingProvider,
      Provider<ChatPresenter.AudioRecorder> audioRecorderProvider,
      Provider<ChatPresenter.AudioPlayer> audioPlayerProvider,
      Provider<NetworkObservableProvider> networkObservableProvider,
      Provider<GroupProfilePresenter.GroupMembersHelper> groupMembersHelperProvider,
      Provider<com.garririx.model.CurrentUserDao> userDaoProvider,
      Provider<com.garririx.model.CurrentUserDao.ChatBackgroundHelper> chatBackgroundHelperProvider,
      Provider<BlockedDao> blockedDaoProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<FileUploadTaskManager.AudioManager> audioManagerProvider,
      Provider<ChatPresenter.DownloadFileHelper> downloadFileHelperProvider,
      Provider<NotificationsDao> notificationsDaoProvider,
      Provider<ChatPresenter.IntentChecker> intentCheckerProvider) {
    // Passes the providers through unchanged, so the constructor's asserts are the only null
    // checks on this path.
    return new ChatPresenter_Factory(
        conversationIdProvider,
        messagesDaoProvider,
        conversationsDaoProvider,
        phoneContactsDaoProvider,
        uiSchedulerProvider,
        networkSchedulerProvider,
        usersAndContactsDaoProvider,
        chatActivityPresenterProvider,
        webSocketProvider,
        inDebugProvider,
        currentUserDaoProvider,
        messageIntervalProvider,
        receiptStatusDaosProvider,
        timelineDaoProvider,
        messagesTasksDaoProvider,
        permissionTestProvider,
        permissionsGrantProvider,
        unreadMessagesDaosProvider,
        readMessagesDaosProvider,
        typingDaosProvider,
        serverProvider,
        actionModeHelperProvider,
        chatResourceProvider,
        clipboardHelperProvider,
        lastMessageHelperProvider,
        lastInputsDaoProvider,
        presenceEncapsulatorProvider,
        presenceHelperProvider,
        kingingProvider,
        audioRecorderProvider,
        audioPlayerProvider,
        networkObservableProvider,
        groupMembersHelperProvider,
        userDaoProvider,
        chatBackgroundHelperProvider,
        blockedDaoProvider,
        contactsDaoProvider,
        audioManagerProvider,
        downloadFileHelperProvider,
        notificationsDaoProvider,
        intentCheckerProvider);
  }
}
