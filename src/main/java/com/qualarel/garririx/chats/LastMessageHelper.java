/*
 * Turns a chat message, which may be null, into an observable preview string, with a flag that
 * decides whether the user name is added.
 */
package com.qualarel.garririx.chats;

import com.qualarel.chat.model.CommunicationMessage;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;

public interface LastMessageHelper {

    @Nonnull
    Observable<String> getMessagePreview(@Nullable final CommunicationMessage communicationMessage,
                                         boolean addUserName);

}
