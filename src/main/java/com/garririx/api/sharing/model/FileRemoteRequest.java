/*
 * Request body model whose type is fixed to the attachment constant by both constructors, with an
 * optional attachment described by name and content type.
 */
package com.garririx.api.sharing.model;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FileRemoteRequest {

    private static final String FILE_TYPE = "attachment";

    @Nonnull
    private final String type;

    @Nullable
    private final Attachment attachment;

    /**
     * The no-argument form leaves attachment null, while type still gets the constant.
     */
    public FileRemoteRequest() {
        type = FILE_TYPE;
        attachment = null;
    }

    public FileRemoteRequest(@Nullable Attachment attachment) {
        this.type = FILE_TYPE;
        this.attachment = attachment;
    }

    public static class Attachment {

        @Nonnull
        private final String name;

        @Nonnull
        private final String contentType;

        public Attachment(@Nonnull String name, @Nonnull String contentType) {
            this.name = name;
            this.contentType = contentType;
        }
    }
}
