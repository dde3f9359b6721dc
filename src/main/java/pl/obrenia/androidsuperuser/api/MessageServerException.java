package pl.obrenia.androidsuperuser.api;

import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * Thrown by the API client's error interceptor when the server answers an error with a message
 * body ({@code {"errors": ["..."]}}); the text is the server's own message, ready to be shown.
 */
public class MessageServerException extends IOException {

    @Nonnull
    private final String text;

    public MessageServerException(int code, @Nonnull String text) {
        super(code + ": " + text);
        this.text = text;
    }

    @Nonnull
    public String getText() {
        return text;
    }
}
