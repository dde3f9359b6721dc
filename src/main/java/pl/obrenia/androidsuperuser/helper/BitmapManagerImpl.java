/*
 * Turns image and video files into upload thumbnails: either a tiny 8x8 preview with its average
 * color, or a compressed WEBP or JPEG request body. Image paths first read only the bounds, then
 * decode at a coarse sample size, then draw the result onto a canvas of the exact target size.
 * Video paths start instead from a frame thumbnail that the platform extracts. Each intermediate
 * bitmap is recycled in a finally block once the next stage has its output, so callers get only
 * sizes and byte data, never a live bitmap.
 */
package pl.obrenia.androidsuperuser.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.qualarel.garririx.chat.task.BitmapScale;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.rx.Size;
import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BitmapManagerImpl implements FileUploadTaskManager.BitmapManager {

    /**
     * Target size of the micro preview; at 8x8 the pixel bytes and the color average both work on
     * 64 samples.
     */
    public static final Size MICRO_BITMAP_SIZE = new Size(8, 8);

    @Inject
    public BitmapManagerImpl() {
    }

    @Override
    @Nonnull
    public Size getBitmapSize(@Nonnull File file) throws IOException {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and allocates no
        // pixels, so large files can be measured cheaply.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bmpFactoryOptions);

        // A missing or undecodable file leaves the out sizes non-positive, and this becomes an
        // IOException rather than a zero size.
        if (bmpFactoryOptions.outHeight <= 0 || bmpFactoryOptions.outWidth <= 0) {
            throw new IOException("Could not get image dimensions: " + file);
        }
        return new Size(bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight);
    }

    @Override
    @Nonnull
    public ThumbInfo createImageThumbInfo(@Nonnull File file) throws IOException {
        // The reported size is the source image's full dimensions, while the pixels come from a
        // decode sampled down toward 8x8.
        Size size = getBitmapSize(file);

        Bitmap preScaledBitmap = createPreScaledBitmap(file, size, MICRO_BITMAP_SIZE);
        try {
            return createMicroBitmap(size, preScaledBitmap);
        } finally {
            preScaledBitmap.recycle();
        }
    }

    @Override
    @Nonnull
    public ThumbInfo createVideoThumbInfo(@Nonnull File file) throws IOException {
        Bitmap preScaledBitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        if (preScaledBitmap == null) {
            throw new IOException("Could not create thumbnail: " + file);
        }
        // For video the reported size is that of the extracted frame thumbnail, not a value read
        // from the video itself.
        Size size = new Size(preScaledBitmap.getWidth(), preScaledBitmap.getHeight());
        try {
            return createMicroBitmap(size, preScaledBitmap);
        } finally {
            preScaledBitmap.recycle();
        }
    }

    @Nonnull
    private ThumbInfo createMicroBitmap(@Nonnull Size size, @Nonnull Bitmap preScaledBitmap) {
        // RGB_565 stores two bytes a pixel, which keeps the preview byte payload small.
        Bitmap microBitmapImage = scalePrecisely(preScaledBitmap, MICRO_BITMAP_SIZE, Bitmap.Config.RGB_565);
        try {
            ByteString microBytes = bitmapBytes(microBitmapImage);
            // The bytes and the average color read the same 8x8 bitmap, and it is recycled only
            // after both are done.
            return new ThumbInfo(size, getColorFromBitmap(microBitmapImage), microBytes);
        } finally {
            microBitmapImage.recycle();
        }
    }

    @Nonnull
    private ByteString bitmapBytes(@Nonnull Bitmap bitmap) {
        // These are raw pixel rows with no header; for the 8x8 RGB_565 preview, at two bytes a
        // pixel, this is 128 bytes.
        int sizeOfByteBuffer = bitmap.getRowBytes() * bitmap.getHeight();
        ByteBuffer byteBuffer = ByteBuffer.allocate(sizeOfByteBuffer);
        bitmap.copyPixelsToBuffer(byteBuffer);
        return ByteString.copyFrom(byteBuffer.array());
    }

    @Override
    @Nonnull
    public ThumbFile createImageThumbFile(boolean isMobile, int compress, @Nonnull File file, @Nonnull Size maxSize) throws IOException {
        Size size = getBitmapSize(file);
        // thumbSize comes from BitmapScale.calculateScaleIn; the coarse decode and the exact scale
        // below both aim at it.
        Size thumbSize = BitmapScale.calculateScaleIn(maxSize, size);

        Bitmap preScaledBitmap = createPreScaledBitmap(file, size, thumbSize);
        try {
            // ARGB_8888 keeps full color precision for the compressed thumbnail, where the micro
            // preview uses RGB_565.
            Bitmap scaledBitmap = scalePrecisely(preScaledBitmap, thumbSize, Bitmap.Config.ARGB_8888);
            try {
                return createThumbFile(isMobile, compress, scaledBitmap);
            } finally {
                scaledBitmap.recycle();
            }
        } finally {
            preScaledBitmap.recycle();
        }
    }

    /**
     * Stretches the bitmap to exactly size on each axis separately, so the result takes the
     * target's aspect ratio, not the source's. The source is drawn centered on the pivot and the
     * matrix then scales about that pivot. For example, a 500x400 source going into 100x100 is
     * drawn at (-200, -150); scaling by 0.2 and 0.25 about (50, 50) maps its corners to (0, 0) and
     * (100, 100).
     */
    @Nonnull
    protected Bitmap scalePrecisely(@Nonnull Bitmap preScaledBitmap, @Nonnull Size size, @Nonnull Bitmap.Config config) {
        float scaleX = (float) size.width() / preScaledBitmap.getWidth();
        float scaleY = (float) size.height() / preScaledBitmap.getHeight();
        float pivotPointX = size.width() / 2f;
        float pivotPointY = size.height() / 2f;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);

        Bitmap scaledBitmap = Bitmap.createBitmap(size.width(), size.height(), config);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering, so the downscale is smoothed instead of
        // taking the nearest pixel.
        canvas.drawBitmap(preScaledBitmap, pivotPointX - preScaledBitmap.getWidth() / 2f, pivotPointY - preScaledBitmap.getHeight() / 2f, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    @Override
    @Nonnull
    public ThumbFile createVideoThumbFile(boolean isMobile, int compress, @Nonnull File file, @Nonnull Size thumbSize) throws IOException {
        // thumbSize is used as given, with no fit step, so scalePrecisely stretches the frame to
        // exactly that size.
        Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        if (thumbBitmap == null) {
            throw new IOException("Could not create thumbnail");
        }
        try {
            Bitmap resizeThumbBitmap = scalePrecisely(thumbBitmap, thumbSize, Bitmap.Config.ARGB_8888);
            try {
                return createThumbFile(isMobile, compress, resizeThumbBitmap);
            } finally {
                resizeThumbBitmap.recycle();
            }
        } finally {
            thumbBitmap.recycle();
        }
    }

    @Nonnull
    private ThumbFile createThumbFile(boolean isMobile, int compress, @Nonnull Bitmap scaledBitmap) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // compress is the encoder quality from 0 to 100. isMobile picks WEBP, otherwise JPEG,
            // and the media type below is chosen from the same flag, so the two always agree.
            scaledBitmap.compress(isMobile ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG, compress, bos);
        } finally {
            // Closing a ByteArrayOutputStream has no effect, and toByteArray still works after it.
            bos.close();
        }

        MediaType mediaType;
        if (isMobile) {
            mediaType = MediaType.parse("image/webp");
        } else {
            mediaType = MediaType.parse("image/jpeg");
        }
        byte[] bitmapData = bos.toByteArray();
        // The width and height come from the scaled bitmap, so they match the encoded image.
        return new ThumbFile(scaledBitmap.getWidth(), scaledBitmap.getHeight(), RequestBody.create(mediaType, bitmapData));
    }

    @Nonnull
    private BitmapFactory.Options calculateSampleSizeForBigCompression(@Nonnull Size toSize, @Nonnull Size size) {
        int targetHeight = toSize.height();
        int targetWidth = toSize.width();
        int srcHeight = size.height();
        int srcWidth = size.width();

        // A value of 1 means full resolution, kept when the source already fits within the target.
        int inSampleSize = 1;

        if (srcHeight > targetHeight || srcWidth > targetWidth) {
            int heightRatio = Math.round((float) srcHeight / (float) targetHeight);
            int widthRatio = Math.round((float) srcWidth / (float) targetWidth);
            // Taking the smaller ratio sets the sample size by the axis that shrinks least; the
            // memory loop below may still raise it.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        final float maxMemory = (float) (srcWidth * srcHeight);
        final float imageSizeCap = (float) (targetHeight * targetWidth * 2);


        // Each increase divides the estimated decoded pixel count by the square of inSampleSize,
        // and the loop stops once the estimate fits the cap.
        while (maxMemory / Math.pow(inSampleSize, 2) > imageSizeCap) {
            inSampleSize++;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inDither = false;
        // Gives the decoder a 16 KB scratch buffer.
        options.inTempStorage = new byte[16 * 1024];
        return options;
    }

    @Nonnull
    private Bitmap createPreScaledBitmap(@Nonnull File file, @Nonnull Size size, @Nonnull Size expectedSize) throws IOException {
        BitmapFactory.Options options = calculateSampleSizeForBigCompression(expectedSize, size);
        Bitmap preScaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A null decode means the file is not a readable image, and this is reported as an
        // IOException.
        if (preScaledBitmap == null) {
            throw new IOException("Could not read bitmap: " + file);
        }
        return preScaledBitmap;
    }

    /**
     * Averages the micro bitmap's color. Each channel is summed over every pixel in a long, then
     * divided by the pixel count and truncated; for example, 64 pixels whose red values sum to
     * 8,000 give red 125. Alpha plays no part.
     */
    private int getColorFromBitmap(@Nonnull Bitmap resizeBitmap) {
        long redBucket = 0;
        long greenBucket = 0;
        long blueBucket = 0;
        for (int x = resizeBitmap.getWidth() - 1; x >= 0; x--) {
            for (int y = resizeBitmap.getHeight() - 1; y >= 0; y--) {
                int pixel = resizeBitmap.getPixel(x, y);
                redBucket += Color.red(pixel);
                greenBucket += Color.green(pixel);
                blueBucket += Color.blue(pixel);
            }
        }
        int samplesCount = resizeBitmap.getWidth() * resizeBitmap.getHeight();
        return Color.rgb((int) (redBucket / samplesCount), (int) (greenBucket / samplesCount), (int) (blueBucket / samplesCount));
    }
}
