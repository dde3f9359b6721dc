/*
 * Immutable feedback body. The constructor takes title first and body second, the reverse of the
 * field order.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

/**
 * Request for sending feedback
 */
public class SendFeedbackRequest {
    @Nonnull
    public final String body;
    @Nonnull
    public final String title;

    public SendFeedbackRequest(@Nonnull String title, @Nonnull String body) {
        this.body = body;
        this.title = title;
    }
}
