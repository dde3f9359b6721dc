/*
 * Checked exception whose message lives in its own field and is read through
 * getApiBadRequestMessage, not getMessage.
 */
package pl.obrenia.androidsuperuser.api.errorhandler.exception;

public class BadRequestException extends Exception {
    private final String message;

    public BadRequestException(String message) {
        this.message = message;
    }

    public String getApiBadRequestMessage() {
        return message;
    }
}
