/*
 * Empty class with no fields, methods or declared superclass, usable only as a type.
 */
package pl.obrenia.androidsuperuser.api.errorhandler.exception;

public class UnauthorizedServerException {
}
