/*
 * IOException subtype adding nothing but its type, so catch blocks can single it out.
 */
package com.garririx.api.retrofit.exceptions;

import java.io.IOException;
import java.io.Serializable;

public class NotFoundServerException extends IOException implements Serializable {
    private static final long serialVersionUID = 1L;
}
