/*
 * Fetches a URL with the injected OkHttpClient and streams the body into a new, uniquely named
 * file. The file goes either into the public directory for the response's media type or into
 * private storage. Both public methods wrap the shared download step in Observable.fromCallable.
 * The gallery path then has FilesHelper scan the file, while the share path turns it into a URI
 * paired with a type string. MimeTypeGetter supplies the file extension.
 */
package com.qualarel.files;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import rx.Observable;

/**
 * Downloads files into the gallery or into private storage for sharing. Each download runs
 * synchronously when the observable is subscribed; callers choose the scheduler.
 */
public class FilesManager {

    /**
     * Used when the response has no Content-Type; it then chooses the public directory and the
     * extension like any other type.
     */
    private static final MediaType UNKNOWN_TYPE = MediaType.parse("application/octet-stream");

    @Nonnull
    private final FilesHelper filesHelper;
    @Nonnull
    private final MimeTypeGetter mimeTypeGetter;
    @Nonnull
    private final OkHttpClient okHttpClient;

    @Inject
    public FilesManager(@Nonnull FilesHelper filesHelper,
                        @Nonnull MimeTypeGetter mimeTypeGetter,
                        @Nonnull OkHttpClient okHttpClient) {
        this.filesHelper = filesHelper;
        this.mimeTypeGetter = mimeTypeGetter;
        this.okHttpClient = okHttpClient;
    }

    /**
     * Saves the file in the public directory of its media type and lets the media scanner see it.
     * Emits the saved file.
     */
    @Nonnull
    public Observable<File> downloadFileAndAddToGallery(@Nonnull final String url) {
        // Nothing runs until subscription, and every subscription downloads again. An exception
        // thrown by download reaches the subscriber as onError.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                final File file = download(url, true).file;
                // The scan happens after download has closed the sink, so the scanner sees the
                // complete file.
                filesHelper.scanExternalStoragePublicFile(file);
                return file;
            }
        });
    }

    /**
     * Saves the file in private storage and emits a URI that other applications may read.
     */
    @Nonnull
    public Observable<ShareResult> downloadFileAndGetShareUrl(@Nonnull final String url) {
        return Observable.fromCallable(new Callable<ShareResult>() {
            @Override
            public ShareResult call() throws Exception {
                final Downloaded downloaded = download(url, false);
                // Only type and subtype are kept, dropping parameters: text/plain; charset=utf-8
                // becomes text/plain.
                return new ShareResult(filesHelper.createUriForLocalPrivateFile(downloaded.file),
                        downloaded.type.type() + "/" + downloaded.type.subtype());
            }
        });
    }

    @Nonnull
    private Downloaded download(@Nonnull String url, boolean toGallery) throws IOException {
        // execute() blocks the subscribing thread, and connection failures throw IOException
        // before any body exists.
        final Response response = okHttpClient.newCall(new Request.Builder().url(url).get().build()).execute();
        final ResponseBody body = response.body();
        // The outer finally closes the body on every path, including the non-2xx throw, so the
        // connection is released.
        try {
            // Only 200 to 299 pass; a 404 ends here with a message naming the URL and the code.
            if (!response.isSuccessful()) {
                throw new IOException("Could not download " + url + ": HTTP " + response.code());
            }
            final MediaType type = body.contentType() != null ? body.contentType() : UNKNOWN_TYPE;
            final File directory = toGallery
                    ? filesHelper.getExternalStoragePublicDirectory(type)
                    : filesHelper.getLocalPrivateDirectory();
            // An existing directory skips mkdirs. A missing one that cannot be created, or a path
            // that is a plain file, throws.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("Could not create directory " + directory);
            }
            // A null extension gives an empty suffix; jpg gives .jpg.
            final String extension = mimeTypeGetter.getExtensionFromMediaType(type);
            // response.request() is the last request after any redirects, so the name comes from
            // the URL that actually served the file. createTempFile inserts random characters
            // between prefix and suffix, so repeated downloads of the same URL do not overwrite
            // each other.
            final File file = File.createTempFile(baseName(response.request().url()),
                    extension == null ? "" : "." + extension, directory);
            // The sink is closed in its own finally so the file handle is released even if
            // writeAll fails.
            final BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeAll(body.source());
            } finally {
                sink.close();
            }
            return new Downloaded(file, type);
        } finally {
            body.close();
        }
    }

    /**
     * The last path segment without its extension, kept to safe characters and at least three
     * long, as File.createTempFile needs.
     */
    @Nonnull
    private static String baseName(@Nonnull HttpUrl url) {
        final List<String> segments = url.pathSegments();
        // Example: /a/photo.v2.jpg gives photo.v2.jpg, then photo.v2, then photo_v2-.
        String name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        final int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        name = name.replaceAll("[^A-Za-z0-9_-]", "_");
        // x.png becomes x, which is padded to filex-. The trailing dash separates the name from
        // the characters createTempFile appends.
        return (name.length() < 3 ? "file" + name : name) + "-";
    }

    /**
     * Carries the media type along with the file so that the share path can report it without
     * asking the response again.
     */
    private static class Downloaded {
        @Nonnull
        final File file;
        @Nonnull
        final MediaType type;

        Downloaded(@Nonnull File file, @Nonnull MediaType type) {
            this.file = file;
            this.type = type;
        }
    }
}
