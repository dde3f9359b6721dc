/*
 * Moves data between remote URLs, content or file URIs, external storage and the app's own
 * directories, and decodes small preview bitmaps. The static download methods copy a URL's bytes
 * into a folder on external storage and return the path, or null when that storage is not mounted.
 * The instance methods use the injected application context and content resolver. Copies from a
 * URI go through copyUriToFile, and most names built from caller input pass through resolveInside
 * so they stay inside their target directory. Lookups report absence with Guava Optional or false
 * instead of throwing, except where WrongFileException or IOException is declared.
 */
package pl.obrenia.androidsuperuser.helper;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;
import com.google.common.io.Resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForApplication;

public class FileHelper {

    public static final String KEY_BACKGROUND = "background";
    private final Context mContext;
    private final ContentResolver mContentResolver;

    @Inject
    public FileHelper(@ForApplication Context context, ContentResolver contentResolver) {
        mContext = context;
        mContentResolver = contentResolver;
    }

    /**
     * Returns the saved path, or null if the download threw. When downloadOrThrow returns without
     * throwing, its result is passed to the media scanner.
     */
    public static String downloadData(Context context, Uri data, String dirName) {
        String path = null;

        try {
            path = downloadOrThrow(data, dirName);

            MediaScannerConnection
              .scanFile(context, new String[]{path}, null, null);
        } catch (IOException e) {
            // path stays null when the download fails
        }

        return path;
    }

    /**
     * Returns null without touching the network when external storage is not mounted. Otherwise it
     * creates the folder if needed and names the file after the URI's last path segment plus a
     * guessed extension. It then streams the URL's bytes into that file, replacing any file with
     * the same name.
     */
    @Nullable private static String downloadOrThrow(@NonNull Uri data, @NonNull String dirName) throws IOException {
        String path = null;
        String state = Environment.getExternalStorageState();

        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            // no external storage: path stays null
        } else {
            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root, dirName);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            URL url = new URL(data.toString());

            String fileName = data.toString();
            // The guess looks at the whole URI string, not just the last segment. A folder called
            // photo anywhere in the path is therefore enough to add .jpg.
            String additionalSuffix = getSuffixIfNecessary(fileName);

            // resolveInside throws IOException if the segment, for example one containing ..,
            // would resolve outside dir.
            File file = resolveInside(dir, data.getLastPathSegment() + additionalSuffix);
            Resources.asByteSource(url).copyTo(Files.asByteSink(file));

            path = file.getPath();
        }
        return path;
    }

    /**
     * Follows the same flow as downloadOrThrow, with three differences. The caller picks the file
     * name, no extension is guessed, and the name is joined to the folder with new File directly.
     */
    public static String downloadFileOrThrow(@Nonnull String fileName, @Nonnull Uri data, @Nonnull String dirName)
      throws IOException {
        String path = null;
        String state = Environment.getExternalStorageState();

        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            // no external storage: path stays null
        } else {
            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root, dirName);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            URL url = new URL(data.toString());
            File file = new File(dir, fileName);

            Resources.asByteSource(url).copyTo(Files.asByteSink(file));

            path = file.getPath();
        }
        return path;
    }

    /**
     * Exposes the private download for callers that want the path without a media scan. It still
     * returns null when storage is not mounted.
     */
    @Nullable public static String downloadDataWithoutScanning(@NonNull Uri data, @NonNull String dirName)
      throws IOException {
        return downloadOrThrow(data, dirName);
    }

    private static String getSuffixIfNecessary(String fileName) {
        String additionalSuffix = "";
        if (!fileName.endsWith(".jpg") && !fileName.endsWith(".mp3") && !fileName.endsWith(".mp4")) {
            if (fileName.contains("photo") || fileName.contains("avatar")) {
                additionalSuffix = ".jpg";
            } else if (fileName.contains("video")) {
                additionalSuffix = ".mp4";
            } else if (fileName.contains("audio")) {
                additionalSuffix = ".mp3";
            }
        }
        return additionalSuffix;
    }

    /**
     * Copies everything readable from the URI into file in 1024-byte chunks, overwriting it, and
     * returns that same file. A null URI returns null and writes nothing. Any IOException,
     * including a resolver that returns no stream, is rethrown as WrongFileException carrying the
     * URI.
     */
    public File copyUriToFile(Uri uri, File file) throws WrongFileException {
        if (uri != null) {
            try {
                InputStream is = mContext.getContentResolver().openInputStream(uri);
                if (is != null) {
                    try {
                        // The output is opened inside the input's try, so the input's finally
                        // still closes it if this constructor throws.
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[1024];
                            int len;

                            while ((len = is.read(buf)) > 0) {
                                fos.write(buf, 0, len);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                } else {
                    throw new FileNotFoundException("Could not open file: " + uri.toString());
                }
            } catch (IOException e) {
                throw new WrongFileException(e, uri);
            }
        } else {
            file = null;
        }

        return file;
    }

    /**
     * Copies the URI's content into the app's internal files directory under fileName, replacing
     * any older copy. A null URI gives null and writes nothing. A name that resolves outside that
     * directory is reported as WrongFileException.
     */
    public File createStaticFile(Uri uri, String fileName) throws WrongFileException {
        File file = null;
        if (uri != null) {
            File storageDir = mContext.getFilesDir();
            try {
                file = resolveInside(storageDir, fileName);
            } catch (IOException e) {
                throw new WrongFileException(e, uri);
            }
            copyUriToFile(uri, file);
        }

        return file;
    }

    /**
     * Copies the URI into the external cache as tmpFile-<prefix>, passes that file to
     * ExifImageUtil.getFixedFile, and returns whatever file comes back. Reusing a prefix reuses
     * the name, so a second call overwrites the first copy.
     */
    public File createTempFile(Uri uri, String filePrefix) throws WrongFileException {
        File file = null;
        if (uri != null) {
            File storageDir = mContext.getExternalCacheDir();
            try {
                file = resolveInside(storageDir, String.format("tmpFile-%s", filePrefix));
            } catch (IOException e) {
                throw new WrongFileException(e, uri);
            }
            copyUriToFile(uri, file);
            file = ExifImageUtil.getFixedFile(mContext, file);
        }

        return file;
    }

    /**
     * Builds dir/name and throws IOException unless its canonical path starts with dir's canonical
     * path plus a separator. The separator is appended so that a sibling such as /cache2 is not
     * accepted as inside /cache. A null dir is compared against the current working directory.
     */
    private static File resolveInside(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = (dir != null ? dir : new File("")).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("File name points outside of its directory: " + name);
        }
        return file;
    }

    /**
     * An IOException whose message includes the URI and whose cause is the original failure.
     */
    public static class WrongFileException extends IOException {
        public WrongFileException(Throwable cause, Uri uri) {
            super("Could not user: " + uri + " file", cause);
        }
    }

    /**
     * Points at a file in a folder named after the app_name string on external storage. Neither
     * the folder nor the file is checked or created here.
     */
    public File getFileFromSdCard(String fileName) {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root, mContext.getString(R.string.app_name));
        return new File(dir, fileName);
    }

    /**
     * content and file URIs are decoded through the content resolver. Any other non-null URI is
     * looked up by its last path segment in the app folder on external storage. A null URI gives
     * absent.
     */
    public Optional<Bitmap> getImageFromSdCard(Uri uri) {
        Optional<Bitmap> bitmapOptional;
        if (uri != null && ("content".equals(uri.getScheme()) || "file" .equals(uri.getScheme()))) {
            // a local uri, it can be content:// or file://
            bitmapOptional = getLocalImageBitmapFromSdCard(uri);
        } else if (uri != null) {
            bitmapOptional = getImageBitmapFromSdCard(uri.getLastPathSegment());
        } else {
            bitmapOptional = Optional.absent();
        }
        return bitmapOptional;
    }

    /**
     * Divides the decoded size by the target size on each side and takes the smaller ratio, so
     * neither side shrinks below the target. Example: a 400x300 image with a 20x20 target gives
     * min(20, 15) = 15. An image smaller than the target gives 0, which the decoder treats as no
     * subsampling.
     */
    private int getScaleFactor(BitmapFactory.Options bmOptions, int targetW, int targetH) {
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        return Math.min(photoW / targetW, photoH / targetH);
    }

    public Optional<Bitmap> getImageBitmapFromSdCard(String fileName) {
        Optional<Bitmap> bitmapOptional;
        // A null name, or one starting with asset, gives absent without touching storage.
        if (fileName == null || fileName.startsWith("asset")) {
            bitmapOptional = Optional.absent();
        } else {
            File finalImage = getFileFromSdCard(fileName);
            if (finalImage.exists()) {

                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // This first decode only fills in width and height on bmOptions, which the scale
                // factor needs before the real decode.
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(finalImage.getPath(), bmOptions);
                bmOptions.inJustDecodeBounds = false;
                bmOptions.inSampleSize = getScaleFactor(bmOptions, 20, 20);
                bmOptions.inPurgeable = true;
                bmOptions.inInputShareable = true;
                Bitmap bitmap = BitmapFactory.decodeFile(finalImage.getPath(), bmOptions);
                // decodeFile returns null for data it cannot decode, and that null becomes absent.
                bitmapOptional = Optional.fromNullable(bitmap);
            } else {
                bitmapOptional = Optional.absent();
            }
        }
        return bitmapOptional;
    }

    /**
     * The stream is opened twice because the bounds pass uses up the first one. A missing file, a
     * read error and OutOfMemoryError all produce absent instead of being passed up.
     */
    public Optional<Bitmap> getLocalImageBitmapFromSdCard(Uri uri) {
        Optional<Bitmap> bitmapOptional;
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;

            InputStream stream = mContentResolver.openInputStream(uri);
            assert stream != null;
            try {
                BitmapFactory.decodeStream(stream, null, bmOptions);
                bmOptions.inSampleSize = getScaleFactor(bmOptions, 20, 20);
            } finally {
                stream.close();
            }

            bmOptions.inJustDecodeBounds = false;
            bmOptions.inPurgeable = true;
            bmOptions.inInputShareable = true;

            stream = mContentResolver.openInputStream(uri);
            assert stream != null;
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
            } finally {
                stream.close();
            }
            bitmapOptional = Optional.fromNullable(bitmap);
        } catch (FileNotFoundException e) {
            bitmapOptional = Optional.absent();
        } catch (IOException | OutOfMemoryError e) {
            bitmapOptional = Optional.absent();
        }
        return bitmapOptional;
    }

    /**
     * The cache name is the SHA-1 hex of the URI string plus .mp3, so the same URI always maps to
     * the same file in the internal cache. The file itself is not checked or created.
     */
    public File getAudioLocalPath(Uri audioUri) {
        String audioUriSha1 = createHash(audioUri);
        return new File(mContext.getCacheDir(), audioUriSha1 + ".mp3");
    }

    /**
     * Returns the hex string of the SHA-1 over the UTF-8 bytes of the URI's string form. A
     * subclass that overrides this changes the names getAudioLocalPath produces.
     */
    protected String createHash(Uri audioUri) {
        HashCode hashCode = Hashing.sha1().hashString(audioUri.toString(), Charsets.UTF_8);
        return hashCode.toString();
    }

    public Uri chooseLocalUriIfExists(Uri remoteUri, Uri localUri) {
        // Falls back to remoteUri when localUri is null or checkIfLocalFileExists reports it
        // missing.
        return localUri == null || !checkIfLocalFileExists(localUri) ? remoteUri : localUri;
    }

    /**
     * file URIs are checked on disk, and content URIs through the resolver's DATA column. A null
     * URI or any other scheme gives false.
     */
    public boolean checkIfLocalFileExists(Uri uri) {
        boolean result = false;

        if (uri != null) {
            if (uri.getScheme().equals("file")) {
                File localFile = new File(uri.getPath());
                result = localFile.exists();
            } else if (uri.getScheme().equals("content")) {
                result = checkIfContentResolverUriIsPresent(uri);
            }
        }

        return result;
    }

    /**
     * Reads the DATA column of the first row and returns true only if that path is non-null and
     * exists on disk. An empty or null cursor gives false, and the cursor is closed on both
     * branches.
     */
    public boolean checkIfContentResolverUriIsPresent(Uri uri) {
        boolean result = false;

        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = mContentResolver.query(uri, proj, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            try {
                String filePath = cursor.getString(0);
                result = filePath != null && new File(filePath).exists();
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Writes data to tmpFile-<prefix> in the internal cache, replacing any file with that name,
     * and returns it. A prefix that escapes the cache directory throws IOException before anything
     * is written.
     */
    public File createFileFromBitmapArray(byte[] data, String filePrefix) throws IOException {
        File tempFile = resolveInside(mContext.getCacheDir(), String.format("tmpFile-%s", filePrefix));
        FileOutputStream fos = new FileOutputStream(tempFile);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
        return tempFile;
    }

    /**
     * A null URI throws NullPointerException. For file URIs the File is returned without checking
     * that it exists. content URIs go through the DATA column, and any other scheme gives absent.
     */
    public Optional<File> getLocalFile(Uri uri) {
        Preconditions.checkNotNull(uri);
        Optional<File> fileOptional;

        if ("file" .equals(uri.getScheme())) {
            fileOptional = Optional.of(new File(uri.getPath()));
        } else if ("content" .equals(uri.getScheme())) {
            fileOptional = getFileFromContentResolver(uri);
        } else {
            fileOptional = Optional.absent();
        }

        return fileOptional;
    }

    /**
     * Runs the same query as checkIfContentResolverUriIsPresent but returns the first row's path
     * as a File, without checking the disk. No row, or a null path, gives absent.
     */
    public Optional<File> getFileFromContentResolver(Uri uri) {
        Optional<File> fileOptional;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = mContentResolver.query(uri, proj, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            try {
                String filePath = cursor.getString(0);
                if (filePath != null) {
                    fileOptional = Optional.of(new File(filePath));
                } else {
                    fileOptional = Optional.absent();
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            fileOptional = Optional.absent();
        }
        return fileOptional;
    }

    @Nonnull
    public String createTempFileAndStoreUri(@Nonnull String uriString) throws WrongFileException {
        String result;
        // files under /data are used as they are, anything else is copied to a temp file first
        if (!uriString.startsWith("file:///data")) {
            Uri uri = Uri.parse(uriString);
            File accountPhotoTmp = createTempFile(uri, uri.getLastPathSegment());
            Uri accountPhotoFixTmp = Uri.fromFile(accountPhotoTmp);
            // Uri.fromFile gives a file URI whose getPath is already a bare path, so this replace
            // normally changes nothing.
            result = accountPhotoFixTmp.getPath().replace("file://", "");
        } else {
            result = uriString.replace("file://", "");
        }

        return result;
    }

    /**
     * Collects the string form of each URI picked in the intent: every clip data item when clip
     * data is present, otherwise the single data URI. Before Jelly Bean, or when neither is set,
     * the list is empty.
     */
    @Nonnull
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static List<String> getFilesFromClipData(@Nonnull Intent intent) throws java.io.IOException{
        List<String> fileResult = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final ClipData clipData = intent.getClipData();
            final Uri dataUri = intent.getData();

            if (clipData != null) {
                final int clipCount = clipData.getItemCount();
                for (int i = 0; i < clipCount; ++i) {
                    final ClipData.Item item = clipData.getItemAt(i);
                    final Uri uri = item.getUri();
                    fileResult.add(uri.toString());
                }
            } else if (dataUri != null) {
                fileResult.add(dataUri.toString());
            }
        }

        return fileResult;
    }
}
