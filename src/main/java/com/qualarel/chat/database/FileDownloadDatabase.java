/*
 * Maps a download URL to the client id bytes recorded for it. Each URL gets one key, built from a
 * fixed prefix plus the URL's UTF-8 bytes. Passing a null id deletes the mapping, and a missing
 * mapping reads back as null. Public methods lock on the instance.
 */
package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

public class FileDownloadDatabase {

    @Nonnull
    private final KeyValue keyValue;
    @Nonnull
    private final KeyGenerator keyGenerator;

    private static final byte[] DOWNLOADED_FILE = "downloaded_file".getBytes();

    @Inject
    public FileDownloadDatabase(@Nonnull KeyValue keyValue) {
        this.keyGenerator = new KeyGenerator();
        this.keyValue = keyValue;
    }

    public synchronized void updateDownloadFile(@Nonnull String url, @Nullable byte[] clientId) {
        if (clientId == null) {
            deleteUrl(url);
        } else {
            // copyFrom copies the array, so later changes to clientId do not alter what is stored.
            keyValue.put(getFileDownloadIndex(url), ByteString.copyFrom(clientId));
        }
    }

    @Nullable
    public synchronized byte[] getDownloadedIdFromUrlOrNull(@Nonnull String url) {
        try {
            // toByteArray returns a fresh array, so callers may modify the result without touching
            // the stored value.
            return keyValue.getBytes(getFileDownloadIndex(url)).toByteArray();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * Also synchronized, although its only caller already holds the lock; Java monitors are
     * reentrant, so this does not block.
     */
    private synchronized void deleteUrl(@Nonnull String url) {
        keyValue.del(getFileDownloadIndex(url));
    }

    @Nonnull
    private ByteString getFileDownloadIndex(@Nonnull String url) {
        // Equal URL strings give equal keys, so the same string passed to update and to get
        // reaches the same entry.
        return keyGenerator.value(DOWNLOADED_FILE, ByteString.copyFromUtf8(url));
    }
}
