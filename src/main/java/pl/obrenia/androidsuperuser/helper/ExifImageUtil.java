/*
 * Normalizes photos whose EXIF orientation tag says they are rotated. Such an image is decoded,
 * rotated by 90, 180 or 270 degrees and written as a new JPEG in the app's external cache, and
 * that new file is returned. Files with any other orientation come back unchanged, and any
 * exception along the way also returns the original file.
 */
package pl.obrenia.androidsuperuser.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.UUID;

import javax.annotation.Nonnull;

public class ExifImageUtil {

    @Nonnull
    public static File getFixedFile(@Nonnull Context context, @Nonnull File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getPath());

            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three plain rotations are handled; mirrored and transposed orientations
            // fall through to default.
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    file = getRotateBitmapFile(context, file, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    file = getRotateBitmapFile(context, file, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    file = getRotateBitmapFile(context, file, 270);
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
        // Reached both on success and after a swallowed exception, so the caller cannot tell from
        // the return alone whether a rotation took place.
        return file;
    }

    @Nonnull
    private static File getRotateBitmapFile(@Nonnull Context context, @Nonnull File inputFile, int degrees) {
        Bitmap realImage = BitmapFactory.decodeFile(inputFile.getPath());

        Matrix matrix = new Matrix();
        // Positive degrees rotate clockwise in Android's Matrix, which applies the rotation the
        // tag calls for.
        matrix.postRotate(degrees);

        // filter set to true smooths the resampling; for 90 and 270 degrees the output's width and
        // height are swapped.
        Bitmap rotatedBitmap = Bitmap.createBitmap(realImage, 0, 0, realImage.getWidth(), realImage.getHeight(), matrix, true);
        return saveCompressedBitmapToFile(context, rotatedBitmap);
    }

    @Nonnull
    private static File saveCompressedBitmapToFile(@Nonnull Context context, @Nonnull Bitmap rotatedBitmap) {
        // The random UUID name keeps repeated calls from overwriting each other's output.
        File newImageFile = new File(context.getExternalCacheDir(), String.format("tmpFile-%s", UUID.randomUUID().toString()));
        try (FileOutputStream out = new FileOutputStream(newImageFile)) {
            // Quality 100 keeps re-encoding loss small; the new file belongs to the caller.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // The IOException becomes a RuntimeException, which getFixedFile catches before
            // returning the source file.
            throw new RuntimeException("Failed to create new image file");
        }
        return newImageFile;
    }
}
