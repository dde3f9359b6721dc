/*
 * Immutable value pairing a File with its MIME type and an optional file name. equals and hashCode
 * use all three fields through Guava, so two results match only when file, type and name all
 * agree, with two null names counting as equal.
 */
package com.qualarel.garririx.chat;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.File;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FileResult {

    @Nonnull
    private final File file;
    @Nonnull
    private final String mimeType;
    @Nullable
    private final String fileName;

    public FileResult(@Nonnull File file,
                      @Nonnull String mimeType,
                      @Nullable String fileName) {
        this.file = file;
        this.mimeType = mimeType;
        this.fileName = fileName;
    }

    @Nonnull
    public File file() {
        return file;
    }

    @Nonnull
    public String mimeType() {
        return mimeType;
    }

    @Nullable
    public String fileName() {
        return fileName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this uses instanceof rather than comparing classes, a subclass instance with
        // equal fields compares equal to a plain FileResult.
        if (!(o instanceof FileResult)) return false;
        FileResult that = (FileResult) o;
        return Objects.equal(file, that.file) &&
                Objects.equal(mimeType, that.mimeType) &&
                Objects.equal(fileName, that.fileName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(file, mimeType, fileName);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("file", file)
                .add("mimeType", mimeType)
                .add("fileName", fileName)
                .toString();
    }
}
