/*
 * Marker checked exception with no fields; only its type carries meaning.
 */
package pl.obrenia.androidsuperuser.api.errorhandler.exception;

public class UnknownErrorException extends Exception {
}
