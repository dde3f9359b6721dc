/*
 * Response holding one AssetType in its asset field.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class SendMediaResponse {
    @Nonnull
    public AssetType asset;
}
