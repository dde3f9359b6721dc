package pl.obrenia.androidsuperuser.api;

import java.util.Map;

import javax.annotation.Nonnull;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Uploads a page's avatar or cover to the upload host, in the shape of AmazonService: the raw file
 * is PUT under the user's JID and the asset name taken from the presigned URL, whose query
 * parameters go along unchanged. The path is a plain choice (nothing in the app fixes it).
 */
public interface AvatarsService {

    @Headers({
            "x-amz-acl: public-read",
            "Cache-Control: public, max-age=31536000",
    })
    @PUT("uploads/avatars/{user_jid}/{asset_name}")
    Observable<Void> uploadAttachmentToAmazon(@Nonnull @Body RequestBody requestBody,
                                              @Nonnull @Path("user_jid") String userJid,
                                              @Nonnull @Path("asset_name") String assetName,
                                              @Nonnull @QueryMap Map<String, String> parameters);
}
