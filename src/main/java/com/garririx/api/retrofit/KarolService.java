/*
 * Declares Retrofit media endpoints: signUrl posts an ImageRequest and sendImageWithBody posts the
 * image as a multipart file, both to api/media with an optional X-AUTH-TOKEN header and an
 * ImageResponse reply. sendAmazon PUTs a body to any absolute URL the caller passes, with
 * public-read and one-year cache headers.
 */
package com.garririx.api.retrofit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

public interface KarolService {

    @Nonnull
    @Headers({
            "x-amz-acl: public-read",
            "Cache-Control: max-age=31536000, public",
    })
    @PUT
    Observable<Void> sendAmazon(
            @Url @Nonnull String url,
            @Body @Nonnull RequestBody photo
    );

    /**
     * The quotes inside the part name close the name value, so the part header reads
     * name="media[file]"; filename="file".
     */
    @Nonnull
    @Multipart
    @POST("api/media")
    Observable<ImageResponse> sendImageWithBody(
            @Part("media[file]\"; filename=\"file") @Nonnull RequestBody image,
            @Header("X-AUTH-TOKEN") @Nullable String token);

    @Nonnull
    @POST("api/media")
    Observable<ImageResponse> signUrl(
            @Body @Nonnull ImageRequest imageRequest,
            @Header("X-AUTH-TOKEN") @Nullable String token);

    /**
     * A full URL here overrides the Retrofit base URL.
     */
    @Nonnull
    @PUT("https://images-test.example/")
    Observable<ImageResponse> sendJacek(@Body @Nonnull RequestBody photo);

}
