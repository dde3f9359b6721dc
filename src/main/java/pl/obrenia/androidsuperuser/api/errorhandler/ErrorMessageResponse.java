/*
 * Holds the array of error strings from an error response, stored and returned as passed in,
 * without copying.
 */
package pl.obrenia.androidsuperuser.api.errorhandler;

public class ErrorMessageResponse {

    private final String[] errors;

    public ErrorMessageResponse(String[] error) {
        this.errors = error;
    }

    public String[] getErrors() {
        return errors;
    }
}
