package pl.obrenia.androidsuperuser.helper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

public class ThumbnailHelper {

    public static final String FILE_PREFIX = "file://";

    public static Bitmap getVideoThumbFromMediaStore(String filePath) {
        Log.d("THUMB", filePath);
        return ThumbnailUtils.createVideoThumbnail(filePath.replace(FILE_PREFIX, ""), MediaStore.Images.Thumbnails.MINI_KIND);
    }

}
