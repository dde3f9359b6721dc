/*
 * Request body carrying a single nonce string, marked non-null but not checked.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class AuthenticateLayerRequest {
    @Nonnull
    public String nonce;
}
