/*
 * Immutable pair of a conversation JID and a conversation name, marked Serializable. Both fields
 * are set once in the constructor and are only read through the accessors.
 */
package com.qualarel.garririx.conversationsHelpers;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class ConversationJidWithNameWrapper implements Serializable{

    @Nonnull
    private final String conversationJid;
    @Nonnull
    private final String conversationName;

    public ConversationJidWithNameWrapper(@Nonnull final String conversationJid,
                                          @Nonnull final String conversationName) {
        this.conversationJid = conversationJid;
        this.conversationName = conversationName;
    }

    @Nonnull
    public String conversationJid() {
        return conversationJid;
    }

    @Nonnull
    public String conversationName() {
        return conversationName;
    }

    /**
     * Puts each value in single quotes after its field name, which gives a form like
     * ConversationJidWithNameWrapper{conversationJid='a', conversationName='b'}.
     */
    @Override
    public String toString() {
        return "ConversationJidWithNameWrapper{" +
                "conversationJid='" + conversationJid + '\'' +
                ", conversationName='" + conversationName + '\'' +
                '}';
    }
}
