/*
 * Contract for producing observable display text for a presence message, with a flag requesting a
 * short status.
 */
package com.qualarel.garririx.helper;

import com.qualarel.chat.model.PresenceMessage;

import javax.annotation.Nonnull;

import rx.Observable;

public interface PresenceHelper {
    @Nonnull
    Observable<CharSequence> presenceText(@Nonnull PresenceMessage presenceMessage, boolean shortStatus);
}
