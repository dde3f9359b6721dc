/*
 * Carries one reshare flag that is fixed at construction.
 */
package com.garririx.api.retrofit.model;

public class ShareRequest {

    private final boolean reshare;

    public ShareRequest(boolean reshare) {
        this.reshare = reshare;
    }
}
