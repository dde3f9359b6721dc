/*
 * Declares an RxJava contract for super user content: a timeline read by next token and count,
 * creating and publishing a post, removing a post, and posting or deleting a comment by post id.
 * Its methods carry no HTTP annotations, so an implementing class decides how each call is carried
 * out.
 */
package com.garririx.api.retrofit;

import com.garririx.api.retrofit.model.CommentRequest;
import com.garririx.api.retrofit.model.CommentSingleResponse;
import com.garririx.api.retrofit.model.FeedResponse;
import com.garririx.api.retrofit.model.PostRequest;
import com.garririx.api.retrofit.model.PostResponse;

import javax.annotation.Nonnull;

import retrofit2.http.Body;

import rx.Observable;

public interface SuperUserService {

    Observable<FeedResponse> getTimeline(String nextToken,
                                         int count
    );

    Observable<PostResponse> createFeed(PostRequest postRequest);

    /**
     * createFeed and publishPost both answer with a PostResponse, but publishPost needs only the
     * post id.
     */
    Observable<PostResponse> publishPost(String postId);

    Observable<Void> removePost(@Nonnull String postId);

    Observable<CommentSingleResponse> postComment(@Nonnull String postId,
                                 @Body @Nonnull CommentRequest request);

    Observable<Void> deleteComment(@Nonnull String postId,
                                                        @Nonnull
                                                        String commentId);

}
