/*
 * Sits between a fragment and the apps that return files. The request methods start a camera or
 * picker activity, and the fragment passes its result back to onActivityResultObservable or
 * onActivityResultsObservable; share intents go to shareDataObservable instead. All three reduce
 * their input to a list of Uris, which filesObservable turns into FileResults with a MIME type and
 * a display name. The injected ImageCaptureHelper holds the capture target between request and
 * result, and the fragment forwards its saved state to it through onSaveInstanceState and
 * onRestoreInstanceState.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.google.common.base.Optional;
import com.qualarel.garririx.chat.FileResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.dagger.ForApplication;
import pl.obrenia.androidsuperuser.helper.FileHelper;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Starts the camera and file pickers for a fragment, and turns what they return, or what another
 * app shares, into FileResults: each file is copied to a temporary file first. The copying runs
 * when the returned Observable is subscribed, so callers choose its thread.
 */
public class IntentHelper {

    /**
     * Used when neither the content resolver nor the URI's extension yields a type.
     */
    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * Both helpers are filled by field injection, not by the constructor, so every method except
     * the constructor needs injection done first.
     */
    @Inject
    ImageCaptureHelper mImageVideoCaptureHelper;
    @Inject
    FileHelper mFileHelper;
    @Nonnull
    private final Context context;

    @Inject
    public IntentHelper(@ForApplication @Nonnull Context context) {
        this.context = context;
    }

    /**
     * Throws IOException when no file for the picture could be made.
     */
    public void requestCaptureImage(@Nonnull Fragment fragment, int requestCode) throws IOException {
        // When the helper returns no intent, nothing is started and no error is raised. When it
        // does return one, a missing stored target URI is rejected before any activity starts.
        final Optional<Intent> intent = mImageVideoCaptureHelper.createCaptureImageIntent();
        if (intent.isPresent()) {
            if (mImageVideoCaptureHelper.getLastImageOrVideoUri() == null) {
                throw new IOException("Could not create a file for the picture");
            }
            fragment.startActivityForResult(intent.get(), requestCode);
        }
    }

    /**
     * Unlike the image request, this one does not check the stored URI before starting the camera.
     */
    public void requestCaptureVideo(@Nonnull Fragment fragment, int requestCode) {
        final Optional<Intent> intent = mImageVideoCaptureHelper.createCaptureVideoIntent();
        if (intent.isPresent()) {
            fragment.startActivityForResult(intent.get(), requestCode);
        }
    }

    /**
     * Single-selection shorthand for the method below.
     */
    public void requestFiles(@Nonnull Fragment fragment, @Nonnull String mimeType, int requestCode) {
        requestFiles(fragment, mimeType, false, requestCode);
    }

    public void requestFiles(@Nonnull Fragment fragment, @Nonnull String mimeType, boolean multiple,
                             int requestCode) {
        // CATEGORY_OPENABLE restricts the picker to content that can be opened as a stream;
        // EXTRA_ALLOW_MULTIPLE lets it return several items in ClipData.
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        // A pick stores no uri, so a cancel must not delete the last picked file.
        mImageVideoCaptureHelper.setLastImageOrVideoUri(null);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void onSaveInstanceState(@Nonnull Bundle outState) {
        mImageVideoCaptureHelper.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        mImageVideoCaptureHelper.onCreate(savedInstanceState);
    }

    /**
     * Each picked or captured file; nothing when the request was cancelled.
     */
    @Nonnull
    public Observable<FileResult> onActivityResultObservable(int resultCode, @Nullable Intent data) {
        // Flattens the single list into one emission per file, so an empty list completes with no
        // items.
        return onActivityResultsObservable(resultCode, data)
                .flatMap(new Func1<List<FileResult>, Observable<FileResult>>() {
                    @Override
                    public Observable<FileResult> call(List<FileResult> fileResults) {
                        return Observable.from(fileResults);
                    }
                });
    }

    /**
     * One list of all picked or captured files; an empty list when the request was cancelled.
     */
    @Nonnull
    public Observable<List<FileResult>> onActivityResultsObservable(int resultCode, @Nullable Intent data) {
        // Asked at once: the capture helper holds the capture target and drops it on cancel.
        return filesObservable(resultUris(resultCode, data));
    }

    /**
     * The files of an ACTION_SEND or ACTION_SEND_MULTIPLE intent.
     */
    @Nonnull
    public Observable<List<FileResult>> shareDataObservable(@Nonnull Intent intent) {
        // ACTION_SEND_MULTIPLE reads a list of streams; any other action is read as one
        // EXTRA_STREAM. A missing extra leaves the list empty, and the Observable then emits an
        // empty list.
        final List<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            final ArrayList<Parcelable> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) {
                for (Parcelable stream : streams) {
                    uris.add((Uri) stream);
                }
            }
        } else {
            final Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream != null) {
                uris.add(stream);
            }
        }
        return filesObservable(uris);
    }

    @Nonnull
    private List<Uri> resultUris(int resultCode, @Nullable Intent data) {
        // ClipData is used only with RESULT_OK. Otherwise, or when the result has no ClipData, the
        // capture helper decides. For example, three files picked with RESULT_OK give three URIs
        // in ClipData order, while a cancelled capture gives none.
        final List<Uri> uris = new ArrayList<>();
        final ClipData clipData = data == null ? null : data.getClipData();
        if (resultCode == Activity.RESULT_OK && clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else {
            // A pick returns its uri as data, a capture the uri the helper made for it. On cancel
            // the helper deletes that uri and returns nothing.
            final Optional<Uri> uri = mImageVideoCaptureHelper.onResult(resultCode, data);
            if (uri.isPresent()) {
                uris.add(uri.get());
            }
        }
        return uris;
    }

    @Nonnull
    private Observable<List<FileResult>> filesObservable(@Nonnull final List<Uri> uris) {
        // Observable.create defers the loop to subscription, so each new subscriber repeats the
        // copying and makes new temp files.
        return Observable.create(new Observable.OnSubscribe<List<FileResult>>() {
            @Override
            public void call(Subscriber<? super List<FileResult>> subscriber) {
                try {
                    final List<FileResult> results = new ArrayList<>();
                    // The index goes into the temp file name, which keeps apart files copied
                    // within the same millisecond.
                    for (int i = 0; i < uris.size(); i++) {
                        results.add(toFileResult(uris.get(i), i));
                    }
                    subscriber.onNext(results);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    // An IOException from any file ends the stream with onError, and the files
                    // copied before it are not emitted.
                    subscriber.onError(e);
                }
            }
        });
    }

    @Nonnull
    private FileResult toFileResult(@Nonnull Uri uri, int index) throws IOException {
        final ContentResolver contentResolver = context.getContentResolver();
        // The type falls back from the resolver to the URI's file extension, then to the default.
        // A file URI ending in photo.jpg with no resolver type gets image/jpeg from its extension.
        String mimeType = contentResolver.getType(uri);
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if (mimeType == null) {
            mimeType = DEFAULT_MIME_TYPE;
        }
        final String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        // At time 1000 with index 2 and extension jpg, the name is 1000-2.jpg; a type with no
        // known extension gives 1000-2.
        final String name = System.currentTimeMillis() + "-" + index + (extension == null ? "" : "." + extension);
        final File file = mFileHelper.createTempFile(uri, name);
        // The FileResult pairs the copied file with the original type and display name.
        return new FileResult(file, mimeType, displayName(contentResolver, uri));
    }

    @Nullable
    private static String displayName(@Nonnull ContentResolver contentResolver, @Nonnull Uri uri) {
        // Only content URIs are queried for DISPLAY_NAME. Other schemes, a null cursor, an empty
        // cursor or a null name fall back to the last path segment, which may itself be null.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            final Cursor cursor = contentResolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME},
                    null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    // Closed in finally so the cursor is released even when the name is returned
                    // early.
                    cursor.close();
                }
            }
        }
        return uri.getLastPathSegment();
    }
}
