/*
 * Retrofit interface declaring the timeline and post-comment HTTP calls, each returning an RxJava
 * Observable; Retrofit generates the implementation, and SuperUserServiceImpl forwards to it. The
 * paths are relative, so they resolve against the base URL of the Retrofit instance that builds
 * this interface.
 */
package com.qualarel.garririx.api;

import com.garririx.api.retrofit.model.CommentRequest;
import com.garririx.api.retrofit.model.CommentSingleResponse;
import com.garririx.api.retrofit.model.FeedResponse;
import com.garririx.api.retrofit.model.PostRequest;
import com.garririx.api.retrofit.model.PostResponse;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface BaseSuperUserService {

    /**
     * The fixed verbs[] parameters are sent on every request, and Retrofit appends next_token and
     * count to them; a null nextToken leaves next_token out, which presumably requests the first
     * page.
     */
    @GET("v1/timeline?verbs[]=follow&verbs[]=avatar&verbs[]=post&verbs[]=superuser_profile&verbs[]=video&verbs[]=who_to_follow&verbs[]=tags")
    Observable<FeedResponse> getTimeline(@Nullable @Query("next_token") String nextToken, @Query("count") int count);

    @POST("v1/timeline")
    Observable<PostResponse> createFeed(@Nonnull @Body PostRequest request);

    /**
     * The post id is substituted into the path, and the request has no body.
     */
    @PUT("v1/timeline/{post_id}/publish")
    Observable<PostResponse> publishPost(@Nonnull @Path("post_id") String postId);

    @DELETE("v1/timeline/{post_id}")
    Observable<Void> removePost(@Nonnull @Path("post_id") String postId);

    @POST("v1/posts/{post_id}/comments")
    Observable<CommentSingleResponse> postComment(@Nonnull @Path("post_id") String postId, @Nonnull @Body CommentRequest request);

    @DELETE("v1/posts/{post_id}/comments/{comment_id}")
    Observable<Void> deleteComment(@Nonnull @Path("post_id") String postId, @Nonnull @Path("comment_id") String commentId);
}
