/*
 * Adapts the Retrofit-generated BaseSuperUserService to the SuperUserService interface. Each
 * method forwards its arguments unchanged and returns the same Observable. No caching, retry or
 * scheduling is added, so subscribing triggers the request exactly as Retrofit defines it, and
 * errors pass straight through. Retrofit reads annotations only from the interface it proxies, so
 * the @Query, @Body and @Path annotations repeated here do not change any request.
 */
package com.qualarel.garririx.api;

import com.garririx.api.retrofit.SuperUserService;
import com.garririx.api.retrofit.model.CommentRequest;
import com.garririx.api.retrofit.model.CommentSingleResponse;
import com.garririx.api.retrofit.model.FeedResponse;
import com.garririx.api.retrofit.model.PostRequest;
import com.garririx.api.retrofit.model.PostResponse;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public class SuperUserServiceImpl implements SuperUserService {

    /**
     * The injected service is not null-checked here; a null would surface only on the first call.
     */
    private final BaseSuperUserService baseSuperUserService;

    @Inject
    public SuperUserServiceImpl(BaseSuperUserService baseSuperUserService) {
        this.baseSuperUserService = baseSuperUserService;
    }

    @Override
    public Observable<FeedResponse> getTimeline(@Nullable @Query("next_token") String nextToken, @Query("count") int count) {
        // A null nextToken and any count are passed on as they are, with no validation in this
        // layer.
        return baseSuperUserService.getTimeline(nextToken, count);
    }

    @Override
    public Observable<PostResponse> createFeed(@Nonnull @Body PostRequest post) {
        return baseSuperUserService.createFeed(post);
    }

    @Override
    public Observable<PostResponse> publishPost(@Nonnull @Path("post_id") String postId) {
        return baseSuperUserService.publishPost(postId);
    }

    @Override
    public Observable<Void> removePost(@Nonnull String postId) {
        return baseSuperUserService.removePost(postId);
    }

    @Override
    public Observable<CommentSingleResponse> postComment(@Nonnull String postId, @Nonnull @Body CommentRequest commentText) {
        return baseSuperUserService.postComment(postId, commentText);
    }

    @Override
    public Observable<Void> deleteComment(@Nonnull String postId, @Nonnull String commentId) {
        return baseSuperUserService.deleteComment(postId, commentId);
    }
}
