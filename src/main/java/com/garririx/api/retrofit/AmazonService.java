/*
 * Declares Retrofit PUT endpoints that upload a request body as a timeline photo, thumbnail or
 * video, each under its own /uploads/timeline/ folder keyed by photoId and each emitting no body.
 * All three send the same headers, marking the object public-read and cacheable for 31536000
 * seconds, which is 365 days.
 */
package com.garririx.api.retrofit;

import java.util.Map;

import javax.annotation.Nonnull;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AmazonService {
    /**
     * The parameters map is appended to the URL as query entries, so any extra query values come
     * from the caller alongside photoId in the path.
     */
    @Headers({
            "x-amz-acl: public-read",
            "Cache-Control: public, max-age=31536000",
    })
    @PUT("/uploads/timeline/photo/{photoId}")
    Observable<Void> uploadPhotoToAmazon(
            @Body @Nonnull RequestBody requestBody,
            @Path("photoId") @Nonnull String photoId,
            @QueryMap @Nonnull Map<String, String> parameters
    );
    @Headers({
            "x-amz-acl: public-read",
            "Cache-Control: public, max-age=31536000",
    })
    @PUT("/uploads/timeline/thumbnail/{photoId}")
    Observable<Void> uploadThumbToAmazon(
            @Body @Nonnull RequestBody requestBody,
            @Path("photoId") @Nonnull String photoId,
            @QueryMap @Nonnull Map<String, String> parameters
    );
    @Headers({
            "x-amz-acl: public-read",
            "Cache-Control: public, max-age=31536000",
    })
    @PUT("/uploads/timeline/video/{photoId}")
    Observable<Void> uploadVideoToAmazon(
            @Body @Nonnull RequestBody requestBody,
            @Path("photoId") @Nonnull String photoId,
            @QueryMap @Nonnull Map<String, String> parameters
    );
}
