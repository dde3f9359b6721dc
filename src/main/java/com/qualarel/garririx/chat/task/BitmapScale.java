/*
 * Scales dimensions to fit a bound: calculateScaleIn shrinks a size into a box while keeping its
 * aspect ratio, and calculateCenterInsideScale returns one factor that fits an input rectangle
 * inside a target.
 */
package com.qualarel.garririx.chat.task;

import com.qualarel.rx.Size;

import javax.annotation.Nonnull;

public class BitmapScale {

    @Nonnull
    public static Size calculateScaleIn(@Nonnull Size expected, @Nonnull Size bitmapSize) {
        final float maxWidth = expected.width();
        final float maxHeight = expected.height();
        final float width = bitmapSize.width();
        final float height = bitmapSize.height();
        final float imageRatio = width / height;
        final float ratio = maxWidth / maxHeight;

        // Only oversized input is changed, and a size already within both limits is returned as
        // is, never enlarged. E.g. bound 1536x1536 and bitmap 3000x4000 give an image ratio of
        // 0.75, below 1, so height is capped and the result is 1152x1536.
        if (height > maxHeight || width > maxWidth) {
            if (imageRatio < ratio) {
                bitmapSize = new Size((int) (maxHeight * imageRatio), (int) maxHeight);
            } else if (imageRatio > ratio) {
                bitmapSize = new Size((int) maxWidth,
                        (int) (maxWidth / imageRatio));
            } else {
                bitmapSize = expected;
            }
        }

        return bitmapSize;
    }

    public static float calculateCenterInsideScale(float targetWidth, float targetHeight, float inWidth, float inHeight) {
        // A zero target dimension falls back to the ratio of the other dimension
        final float widthRatio = targetWidth != 0 ? targetWidth / inWidth : targetHeight / inHeight;
        final float heightRatio = targetHeight != 0 ? targetHeight / inHeight : targetWidth / inWidth;

        // Picks the smaller factor so both sides fit; on a tie heightRatio is returned.
        if (!(widthRatio < heightRatio)) {
            return heightRatio;
        }
        return widthRatio;
    }
}
