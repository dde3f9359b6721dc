package pl.obrenia.androidsuperuser.content;

import javax.annotation.Nonnull;

/**
 * Turns user ids back into full jids, the inverse of com.garririx.model.JidRemover.toId.
 */
public class ContactsHelper {

    private static final String JID_DOMAIN = "chat-service.example";

    private ContactsHelper() {
    }

    /**
     * For example "abc" gives "abc@chat-service.example".
     */
    @Nonnull
    public static String createFullJid(@Nonnull String id) {
        return id + "@" + JID_DOMAIN;
    }
}
