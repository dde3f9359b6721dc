/*
 * Response carrying a single country string, null until set.
 */
package com.garririx.api.model;

public class GeoLocationResponse {
    public String country;
}
