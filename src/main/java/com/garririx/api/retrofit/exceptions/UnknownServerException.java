/*
 * IOException subtype carrying no data; callers recognise it by its class alone.
 */
package com.garririx.api.retrofit.exceptions;

import java.io.IOException;
import java.io.Serializable;

public class UnknownServerException extends IOException implements Serializable {
    private static final long serialVersionUID = 1L;
}
