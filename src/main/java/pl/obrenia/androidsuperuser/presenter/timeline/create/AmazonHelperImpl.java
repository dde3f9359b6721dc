/*
 * Implements TimelineDao.AmazonHelper with Android Uri parsing. Query strings become a
 * name-to-value map, and storage keys shrink to their last path segment. Photo locations become
 * plain filesystem paths, copied through the injected FileHelper when needed. No state is kept
 * beyond that helper.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.net.Uri;

import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.helper.FileHelper;

public class AmazonHelperImpl implements TimelineDao.AmazonHelper {
    @Nonnull
    private final FileHelper fileHelper;

    @Inject
    public AmazonHelperImpl(@Nonnull FileHelper fileHelper) {
        this.fileHelper = Preconditions.checkNotNull(fileHelper);
    }

    @Nonnull
    @Override
    public Map<String, String> getQueryMapFromUrl(@Nonnull String amazonUrl) {
        final Uri amazonUri = Uri.parse(amazonUrl);
        final Set<String> amazonParams = amazonUri.getQueryParameterNames();
        final Map<String, String> queryPairs = Maps.newHashMap();
        for (final String amazonParam : amazonParams) {
            queryPairs.put(amazonParam, amazonUri.getQueryParameter(amazonParam));
        }
        return queryPairs;
    }

    @Nonnull
    public String createTempFileAndStoreUri(@Nonnull String filePath) throws IOException {
        final String fileName;

        if(filePath.startsWith("file:///data")) {
            fileName = filePath.replace("file://", "");
        } else {
            final Uri photoUri = Uri.parse(filePath);
            final File photoFile = fileHelper.createTempFile(photoUri, photoUri.getLastPathSegment());
            final Uri temporaryPhotoUri = Uri.fromFile(photoFile);
            fileName = temporaryPhotoUri.getPath().replace("file://", "");
        }

        return  fileName;
    }

    @Nonnull
    @Override
    public String assetName(@Nonnull String amazonKey) {
        // For "uploads/abc/photo.jpg" this returns "photo.jpg".
        Uri amazonUri = Uri.parse(amazonKey);
       return amazonUri.getLastPathSegment();
    }
}
