/*
 * Scales a Glide-loaded bitmap down to fit inside the requested width and height while keeping its
 * aspect ratio. Images that already fit keep their own size. One uniform scale factor is applied
 * to both axes through a matrix.
 */
package pl.obrenia.androidsuperuser.presenter.blast.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.qualarel.garririx.chat.task.BitmapScale;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.dagger.ForActivity;

public class CenterInsideTransformation extends BitmapTransformation {

    @Inject
    public CenterInsideTransformation(@Nonnull @ForActivity Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap originBitmap, int bitmapWidth, int bitmapHeight) {

        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Matrix matrix = new Matrix();

        float scaleX = BitmapScale.calculateCenterInsideScale(bitmapWidth, bitmapHeight, originWidth, originHeight);
        float scaleY = scaleX;

        // Scaling happens only when the source is larger than the target on at least one side. For
        // a 300x300 target, 400x200 is scaled and 200x100 is not, so small images are never
        // enlarged.
        if (shouldResize(originWidth, originHeight, bitmapWidth, bitmapHeight)) {
            matrix.preScale(scaleX, scaleY);
        }

        Bitmap result = Bitmap.createBitmap(originBitmap, 0, 0, originWidth, originHeight, matrix, true);
        return result;
    }

    private boolean shouldResize(int originWidth, int originHeight, int bitmapWidth, int bitmapHeight) {
        return originWidth > bitmapWidth || originHeight > bitmapHeight;
    }

    /**
     * Glide uses this id in its cache key, so it must stay fixed and distinct from other
     * transformations.
     */
    @Override
    public String getId() {
        return "centerInsideTransformation";
    }
}
