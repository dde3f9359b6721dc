/*
 * Bundles post insights to be sent as statistics. Each Insight records a post id, a timestamp in
 * seconds and an action string, and POST_SHOW is the one action constant defined here. Insight
 * defines equality and hashing over all three fields, so duplicate insights collapse in hash-based
 * sets.
 */
package com.garririx.api.model;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Statistics
 */
public class StatisticsRequest {

    public static final String POST_SHOW = "post_show";

    @Nonnull
    private final List<Insight> insights;

    public StatisticsRequest(@Nonnull List<Insight> insights) {
        super();
        this.insights = insights;
    }

    public static class Insight {

        @Nonnull
        private final String postId;
        /**
         * Serialized under the JSON key timestamp.
         */
        @SerializedName("timestamp")
        private final long timeStampInSeconds;
        @Nonnull
        private final String action;

        /**
         * The int timestamp is widened into the long field. Only postId is checked for null.
         */
        public Insight(@Nonnull String postId, int timeStampInSeconds, @Nonnull String action) {
            this.postId = Preconditions.checkNotNull(postId);
            this.timeStampInSeconds = timeStampInSeconds;
            this.action = action;
        }

        @Nonnull
        public String getPostId() {
            return postId;
        }

        public long getTimeStampInSeconds() {
            return timeStampInSeconds;
        }

        @Nonnull
        public String getAction() {
            return action;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Insight)) return false;
            Insight insight = (Insight) o;
            // Objects.equal boxes the two longs and compares them by value, so timestamps 1500 and
            // 1500 match.
            return Objects.equal(timeStampInSeconds, insight.timeStampInSeconds) &&
                    Objects.equal(postId, insight.postId) &&
                    Objects.equal(action, insight.action);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(postId, timeStampInSeconds, action);
        }
    }
}
