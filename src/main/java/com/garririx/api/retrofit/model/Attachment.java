/*
 * Value object for one media attachment: a type string, a public URL, an optional presigned URL, a
 * duration, a pixel size and an optional nested AttachmentFrame, all held in final fields. The
 * constructor rejects a null type or public URL with a NullPointerException from Preconditions,
 * while every other field may be null or zero. equals and hashCode cover all seven fields, and the
 * nested frame takes part through its own equals, which compares width, height and url.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class Attachment {

    /**
     * Known values for type; the constructor stores type as given and never checks it against
     * these constants.
     */
    public static final String THUMB_TYPE = "thumbnail";
    public static final String IMAGE_TYPE = "image";
    public static final String VIDEO_TYPE = "video";

    @Nonnull
    private final String type;
    @Nonnull
    private final String publicUrl;
    /**
     * Optional, unlike type and publicUrl: it may be null, since the constructor only checks those
     * two.
     */
    private final String presignedUrl;
    private final int duration;
    private final AttachmentFrame frame;
    private final int width;
    private final int height;

    @Nonnull
    public String type() {
        return type;
    }

    /**
     * Returns publicUrl, not presignedUrl; the presigned form has its own accessor.
     */
    @Nonnull
    public String url() {
        return publicUrl;
    }

    public String presignedUrl() {
        return presignedUrl;
    }

    public int duration() {
        return duration;
    }

    public AttachmentFrame frame() {
        return frame;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /**
     * Rejects null type or public_url with NullPointerException; presigned_url and frame may be
     * null, and the ints accept any value, negatives included.
     */
    public Attachment(@Nonnull String type,
                      @Nonnull String public_url,
                      String presigned_url,
                      int duration,
                      AttachmentFrame frame,
                      int width,
                      int height) {
        this.width = width;
        this.height = height;
        this.type = Preconditions.checkNotNull(type);
        this.publicUrl = Preconditions.checkNotNull(public_url);
        this.presignedUrl = presigned_url;
        this.duration = duration;
        this.frame = frame;
    }

    /**
     * All seven fields must match; frame is compared with AttachmentFrame.equals, so two
     * attachments built with separate but equal frames are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Attachment)) return false;
        Attachment that = (Attachment) o;
        return duration == that.duration
                && width == that.width
                && height == that.height
                && Objects.equal(type, that.type)
                && Objects.equal(publicUrl, that.publicUrl)
                && Objects.equal(presignedUrl, that.presignedUrl)
                && Objects.equal(frame, that.frame);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type, publicUrl, presignedUrl, duration, frame, width, height);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("type", type)
                .add("publicUrl", publicUrl)
                .add("presignedUrl", presignedUrl)
                .add("duration", duration)
                .add("frame", frame)
                .add("width", width)
                .add("height", height)
                .toString();
    }

    public static class AttachmentFrame {

        private final int width;
        private final int height;
        private final String url;

        @Nonnull
        public String url() {
            return url;
        }

        /**
         * url is stored without a null check, so a null passed here comes back from url() as null.
         */
        public AttachmentFrame(int width, int height, @Nonnull String url) {
            this.width = Preconditions.checkNotNull(width);
            this.height = height;
            this.url = url;
        }

        /**
         * Float division of width by height, e.g. 1920 and 1080 give about 1.7777778; height 0
         * yields Infinity, or NaN when width is also 0, rather than throwing.
         */
        public float getRatio() {
            return (float) width / height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AttachmentFrame)) return false;
            AttachmentFrame that = (AttachmentFrame) o;
            return width == that.width
                    && height == that.height
                    && Objects.equal(url, that.url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(width, height, url);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("width", width)
                    .add("height", height)
                    .add("url", url)
                    .toString();
        }
    }
}
