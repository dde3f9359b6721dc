/*
 * Tracks download ids per file URL in FileDownloadDatabase. Each URL gets a FileDownloadDao from a
 * Cache whose loader builds a new one for the key. That DAO wraps a subject backed by the
 * database, exposed as an Observable for reading and as an Observer for saving.
 * getDownloadedIdFromUrl reads the database directly, without the subject.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.dao.helpers.Cache;
import com.qualarel.chat.database.FileDownloadDatabase;
import com.google.common.base.Objects;
import com.qualarel.chat.provider.ChatSingleton;
import com.google.common.base.Preconditions;
import com.qualarel.rx.subjects.CacheSubject;

import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.Subject;

@ChatSingleton
public class FileDownloadsDao {
    @Nonnull
    private final FileDownloadDatabase fileDownloadDatabase;
    @Nonnull
    private final Cache<String, FileDownloadDao> cache;

    @Inject
    public FileDownloadsDao(@Nonnull FileDownloadDatabase fileDownloadDatabase) {
        this.fileDownloadDatabase = fileDownloadDatabase;
        // The loader runs when Cache needs a DAO for a URL; FileDownloadDao is an inner class, so
        // each one uses this outer instance's database.
        this.cache = new Cache<>(new Cache.CacheProvider<String, FileDownloadDao>() {
            @Nonnull
            @Override
            public FileDownloadDao load(@Nonnull String key) {
                return new FileDownloadDao(key);
            }
        });
    }

    @Nonnull
    public FileDownloadDao getFileDownloadDaoForUrl(@Nonnull String fileUrl) {
        return cache.get(fileUrl);
    }

    @Nullable
    public byte[] getDownloadedIdFromUrl(@Nonnull String url) {
        return fileDownloadDatabase.getDownloadedIdFromUrlOrNull(url);
    }

    /**
     * Inner rather than static, so readFromCache and writeToCache can reach fileDownloadDatabase;
     * its private constructor leaves creation to the outer class.
     */
    public class FileDownloadDao {
        @Nonnull
        private final Subject<FileDownloadObject, FileDownloadObject> updateDownloadFileSubject;

        private FileDownloadDao(@Nonnull final String fileUrl) {
            com.google.common.base.Preconditions.checkNotNull(fileUrl, "File url might not be null");
            this.updateDownloadFileSubject = CacheSubject.create(new CacheSubject.CacheCreator<FileDownloadObject>() {
                @Nullable
                @Override
                public FileDownloadObject readFromCache() {
                    // Always returns an object, never null: when no id is stored, the object
                    // carries a null id together with the URL.
                    return new FileDownloadObject(
                            fileDownloadDatabase.getDownloadedIdFromUrlOrNull(fileUrl),
                            fileUrl);
                }

                @Override
                public void writeToCache(@Nullable FileDownloadObject fileDownloadObject) {
                    // A null value fails with IllegalStateException before any database write;
                    // otherwise the URL maps to the given id, which may itself be null.
                    com.google.common.base.Preconditions.checkState(fileDownloadObject != null,
                            "File download might not be null");
                    fileDownloadDatabase.updateDownloadFile(
                            fileDownloadObject.url(),
                            fileDownloadObject.downloadId()
                    );
                }
            });
        }

        @Nonnull
        public Observable<FileDownloadObject> updateDownloadFileObservable() {
            return this.updateDownloadFileSubject;
        }

        /**
         * Same subject as updateDownloadFileObservable, so one object serves both reading and
         * saving.
         */
        @Nonnull
        public Observer<FileDownloadObject> updateSaveFileObserver() {
            return this.updateDownloadFileSubject;
        }
    }

    public static class FileDownloadObject {
        @Nullable
        private final byte[] downloadId;
        @Nonnull
        private final String url;


        public FileDownloadObject(@Nullable byte[] downloadId, @Nonnull String url) {
            this.downloadId = downloadId;
            this.url = Preconditions.checkNotNull(url);
        }

        @Nullable
        public byte[] downloadId() {
            return downloadId;
        }

        @Nonnull
        public String url() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            // Equality compares id contents, not array identity: two objects holding separate
            // arrays {1, 2} and the same URL are equal, and two null ids count as equal.
            if (this != o) {
                if (!(o instanceof FileDownloadObject)) {
                    return false;
                }

                FileDownloadObject that = (FileDownloadObject) o;
                if (!Arrays.equals(this.downloadId, that.downloadId) || !Objects.equal(this.url, that.url)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Arrays.hashCode keeps the hash consistent with the content-based equals.
            return Objects.hashCode(Arrays.hashCode(this.downloadId), this.url);
        }

        @Override
        public String toString() {
            return "SaveFileDatabase{downloadId=" + Arrays.toString(this.downloadId) + ", url=\'" + this.url + '\'' + '}';
        }
    }
}
