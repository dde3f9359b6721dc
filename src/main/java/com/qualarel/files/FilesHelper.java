/*
 * Declares file operations that implementations supply. Two of them locate a private directory and
 * a public directory chosen by media type, and either may throw IOException. Others turn a private
 * file into a URI string and scan a public file.
 */
package com.qualarel.files;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nonnull;

import okhttp3.MediaType;

public interface FilesHelper {

    @Nonnull
    File getLocalPrivateDirectory() throws IOException;

    @Nonnull
    File getExternalStoragePublicDirectory(@Nonnull MediaType type) throws IOException;

    @Nonnull
    String createUriForLocalPrivateFile(@Nonnull File file) throws IllegalArgumentException;

    void scanExternalStoragePublicFile(@Nonnull File file);
}
