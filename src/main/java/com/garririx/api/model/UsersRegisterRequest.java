/*
 * Request body for registering a phone number from this device. The constructor rejects null
 * phone, country code and device UUID. It fixes deviceType to "android" and sendSms to true for
 * every instance. countryAlpha2 is optional and stored unchecked. The getters and toString only
 * read these final fields.
 */
package com.garririx.api.model;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UsersRegisterRequest {
    @Nonnull
    private final String phone;
    @Nonnull
    private final String countryCode;
    @Nonnull
    private final String deviceUuid;
    /**
     * Never supplied by the caller; always "android".
     */
    @Nonnull
    private final String deviceType;
    @Nullable
    private final String countryAlpha2;
    /**
     * Always true; no constructor argument changes it.
     */
    private final boolean sendSms;

    public UsersRegisterRequest(@Nonnull String phone,
                                @Nonnull String countryCode,
                                @Nonnull String deviceUuid,
                                @Nullable String countryAlpha) {
        // checkNotNull returns its argument, so validation and assignment happen in one step. A
        // null argument throws NullPointerException before any later field is set.
        this.phone = Preconditions.checkNotNull(phone);
        this.countryCode = Preconditions.checkNotNull(countryCode);
        this.deviceUuid = Preconditions.checkNotNull(deviceUuid);
        deviceType = "android";
        countryAlpha2 = countryAlpha;
        sendSms = true;
    }

    @Nonnull
    public String phone() {
        return phone;
    }

    @Nonnull
    public String countryCode() {
        return countryCode;
    }

    @Nonnull
    public String deviceUuid() {
        return deviceUuid;
    }

    @Nonnull
    public String deviceType() {
        return deviceType;
    }

    @Nullable
    public String countryAlpha2() {
        return countryAlpha2;
    }

    public boolean sendSms() {
        return sendSms;
    }

    @Override
    public String toString() {
        // Includes the nullable countryAlpha2, which prints as the text null when absent.
        return "UsersRegisterRequest{" +
                "phone='" + phone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", countryAlpha2='" + countryAlpha2 + '\'' +
                ", sendSms=" + sendSms +
                '}';
    }
}
