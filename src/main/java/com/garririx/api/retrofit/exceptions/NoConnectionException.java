package com.garririx.api.retrofit.exceptions;

import java.io.IOException;
import java.io.Serializable;

/**
 * The server could not be reached. Extends IOException like the other server exceptions.
 */
public class NoConnectionException extends IOException implements Serializable {
    private static final long serialVersionUID = 1L;
}
