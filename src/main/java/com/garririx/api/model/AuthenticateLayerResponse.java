/*
 * Response holding an identity token read from the JSON key identityToken.
 */
package com.garririx.api.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;

public class AuthenticateLayerResponse {
    @SerializedName("identityToken")
    @Nonnull
    public String identityToken;
}
