package pl.obrenia.androidsuperuser.presenter.blast;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.qualarel.files.FilesHelper;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import okhttp3.MediaType;

import pl.obrenia.androidsuperuser.dagger.ForApplication;

/**
 * Private files live in files/shared, which the FileProvider of the manifest (paths in
 * res/xml/file_paths.xml) hands out to other apps. Public files go to the shared directory of
 * their media type.
 */
public class FilesHelperImpl implements FilesHelper {

    public static final String FILE_PROVIDER_AUTHORITY = "pl.obrenia.androidsuperuser.fileprovider";
    private static final String PRIVATE_DIRECTORY = "shared";

    @Nonnull
    private final Context context;

    @Inject
    public FilesHelperImpl(@ForApplication @Nonnull Context context) {
        this.context = context;
    }

    @Nonnull
    @Override
    public File getLocalPrivateDirectory() throws IOException {
        return existingDirectory(new File(context.getFilesDir(), PRIVATE_DIRECTORY));
    }

    @Nonnull
    @Override
    public File getExternalStoragePublicDirectory(@Nonnull MediaType type) throws IOException {
        final String directory;
        switch (type.type()) {
            case "image":
                directory = Environment.DIRECTORY_PICTURES;
                break;
            case "video":
                directory = Environment.DIRECTORY_MOVIES;
                break;
            case "audio":
                directory = Environment.DIRECTORY_MUSIC;
                break;
            default:
                directory = Environment.DIRECTORY_DOWNLOADS;
                break;
        }
        return existingDirectory(Environment.getExternalStoragePublicDirectory(directory));
    }

    /**
     * A content URI with read access for the app it is shared with. Throws
     * IllegalArgumentException for a file outside the private directory.
     */
    @Nonnull
    @Override
    public String createUriForLocalPrivateFile(@Nonnull File file) throws IllegalArgumentException {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file).toString();
    }

    @Override
    public void scanExternalStoragePublicFile(@Nonnull File file) {
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null, null);
    }

    @Nonnull
    private static File existingDirectory(@Nonnull File directory) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Could not create directory " + directory);
        }
        return directory;
    }
}
