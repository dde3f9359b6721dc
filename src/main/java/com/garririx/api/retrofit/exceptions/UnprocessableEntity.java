/*
 * IOException subtype with no added fields; handlers can only distinguish it by type.
 */
package com.garririx.api.retrofit.exceptions;

import java.io.IOException;
import java.io.Serializable;

public class UnprocessableEntity extends IOException implements Serializable {
    private static final long serialVersionUID = 1L;
}
