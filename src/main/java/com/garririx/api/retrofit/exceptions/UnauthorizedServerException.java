/*
 * IOException subtype with no extra state; only its class separates it from other failures.
 */
package com.garririx.api.retrofit.exceptions;

import java.io.IOException;
import java.io.Serializable;

public class UnauthorizedServerException extends IOException implements Serializable {
    private static final long serialVersionUID = 1L;
}
