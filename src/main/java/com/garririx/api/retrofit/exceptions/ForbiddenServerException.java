/*
 * IOException subtype with no added state; callers tell it apart only by type.
 */
package com.garririx.api.retrofit.exceptions;

import java.io.IOException;
import java.io.Serializable;

public class ForbiddenServerException extends IOException implements Serializable {
    private static final long serialVersionUID = 1L;
}
