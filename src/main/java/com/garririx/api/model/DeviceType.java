/*
 * Device record with a required id plus optional kind and name.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class DeviceType {
    @Nonnull
    public String id;

    public String kind;

    public String name;
}
