/*
 * Declares what code outside the chat dependency graph can ask for: the WebSocket, plus DAOs for
 * conversations, messages, presences, read and unread state, receipts, typing, tasks, last inputs
 * and file downloads. Each accessor takes no arguments.
 */
package com.qualarel.chat.provider;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.CurrentUserPresenceDao;
import com.qualarel.chat.dao.FileDownloadsDao;
import com.qualarel.chat.dao.LastInputsDao;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.dao.PresencesDao;
import com.qualarel.chat.dao.ReadMessagesDaos;
import com.qualarel.chat.dao.ReceiptStatusDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.websocket.WebSocket;

/**
 * What the chat graph exposes: the websocket and the DAOs it feeds.
 */
public interface WebsocketComponent {

    ConversationsDao provideConversationsDao();

    MessagesDao provideMessagesDao();

    PresencesDao providePresencesDao();

    WebSocket provideWebSocket();

    UnreadMessagesDaos provideUnreadMessagesDaos();

    ReadMessagesDaos provideReadMessagesDaos();

    CurrentUserDao provideCurrentUserDao();

    ReceiptStatusDaos provideReceiptStatusDaos();

    TypingDaos provideTypingDaos();

    CurrentUserPresenceDao provideCurrentUserPresenceDao();

    MessagesTasksDao provideMessagesTasksDao();

    LastInputsDao provideLastInputsDao();

    /**
     * The method's name differs from its return type, which is FileDownloadsDao.
     */
    FileDownloadsDao provideDownloadFileDao();
}
