/*
 * IOException subtype with no fields or message of its own; distinguished purely by type.
 */
package com.garririx.api.retrofit.exceptions;

import java.io.IOException;
import java.io.Serializable;

public class IncorrectRefferalCodeException extends IOException implements Serializable {
    private static final long serialVersionUID = 1L;
}
