/*
 * Declares the Retrofit endpoints of the main REST API, each method mapping one HTTP call to an
 * RxJava Observable: post likes, shares and comments, registration and verification, profile
 * updates, super user follows and subscriptions, tags, contacts, blocking, feedback, invitations,
 * assets and push registration. Relative paths resolve against the base URL the Retrofit instance
 * is built with. Methods typed Observable<Void> read no response body, while Observable<Object>
 * leaves the reply untyped. Paging uses count with page, limit with page, or an opaque next_token.
 */
package com.garririx.api.retrofit;

import com.qualarel.garririx.model.SuperUsersResponse;
import com.garririx.api.model.AddNewContactRequest;
import com.garririx.api.model.BlockedUserRequest;
import com.garririx.api.model.BlockedUsers;
import com.garririx.api.model.GcmRegistrationRequest;
import com.garririx.api.model.GcmRegistrationResponse;
import com.garririx.api.model.GeoLocationResponse;
import com.garririx.api.model.InvitationsRequest;
import com.garririx.api.model.LogoutRequest;
import com.garririx.api.model.MatchContactsRequest;
import com.garririx.api.model.SendFeedbackRequest;
import com.garririx.api.model.StatisticsRequest;
import com.garririx.api.model.TagsResponse;
import com.garririx.api.model.TrendingTagsResponse;
import com.garririx.api.model.UserResponse;
import com.garririx.api.model.UserResponseWithCredentials;
import com.garririx.api.model.UserType;
import com.garririx.api.model.UsersRegisterRequest;
import com.garririx.api.model.UsersRegisterResponse;
import com.garririx.api.model.UsersUpdateProfileRequest;
import com.garririx.api.model.UsersVerifyRequest;
import com.garririx.api.model.VerificationActionRequest;
import com.garririx.api.retrofit.model.CommentResponse;
import com.garririx.api.retrofit.model.FeedResponse;
import com.garririx.api.retrofit.model.PostResponse;
import com.garririx.api.retrofit.model.ShareRequest;
import com.garririx.api.retrofit.model.TimelineActiveUsersResponse;
import com.garririx.api.sharing.model.AssetResponse;
import com.garririx.api.sharing.model.FileRemoteRequest;
import com.google.gson.annotations.SerializedName;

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

public interface KingschatService {
    /**
     * Pairs with unlikePost; both PUT to the post path with no body, so the post id alone selects
     * what changes.
     */
    @PUT("v1/posts/{post_id}/like")
    Observable<Object> likePost(@Nonnull @Path("post_id") String postId);

    @POST("v1/user/logout")
    Observable<Void> logout(@Nonnull @Body LogoutRequest request);

    @PUT("v1/posts/{post_id}/unlike")
    Observable<Object> unlikePost(@Nonnull @Path("post_id") String postId);


    @PUT("v1/posts/{post_id}/forward")
    Observable<Object> forwardPost(@Nonnull @Path("post_id") String postId);


    /**
     * Page-based paging: both values go into the query, e.g. count 20 and page 2 give
     * v1/posts/{post_id}/comments?count=20&page=2.
     */
    @GET("v1/posts/{post_id}/comments")
    Observable<CommentResponse> comments(
            @Nonnull @Path("post_id") String postId,
            @Query("count") int count,
            @Query("page") int page);

    /**
     * callWithCode and resendCode send the same VerificationActionRequest body and differ only in
     * path.
     */
    @PUT("v1/user/call_code")
    Observable<Void> callWithCode(@Nonnull @Body VerificationActionRequest request);

    @GET("v1/user")
    Observable<UserResponse> currentUser();

    @PUT("v1/user/resend_code")
    Observable<Void> resendCode(@Nonnull @Body VerificationActionRequest request);

    /**
     * The fixed verbs[] entries are part of the template, so Retrofit appends next_token and count
     * after them, e.g. ...&verbs[]=tags&next_token=abc&count=20; a null next_token is left out of
     * the query.
     */
    @GET("v1/users/{userId}/posts?verbs[]=avatar&verbs[]=post&verbs[]=superuser_profile&verbs[]=video&verbs[]=who_to_follow&verbs[]=tags")
    Observable<FeedResponse> getTimelineForUser(@Path("userId") @Nonnull String userId,
                                                    @Query("next_token") @Nullable String next_token,
                                                    @Query("count") int count
    );

    @GET("v1/users/{id}")
    Observable<UserType> getUser(@Path("id") @Nullable String id);

    /**
     * Unlike the user timeline, this verb list asks for follow and omits video, who_to_follow and
     * tags.
     */
    @GET("v1/tags/{tag}/timeline?&verbs[]=follow&verbs[]=avatar&verbs[]=post&verbs[]=superuser_profile")
    Observable<FeedResponse> getTimelineWithHashTag(@Path("tag") @Nonnull String tag,
                                                    @Query("next_token") @Nullable String next_token,
                                                    @Query("count") int count);


    // //////////////////////////////////////
//TAGS

    @GET("v1/tags/trending")
    Observable<TagsResponse> getTrendingTags();


    /**
     * Same path as getTrendingTags with with_images=true added, and the reply maps to a different
     * type, TrendingTagsResponse.
     */
    @GET("v1/tags/trending?with_images=true")
    Observable<TrendingTagsResponse> getTrendingTagsWithImages();

    // //////////////////////////////////////
//SUPERUSER
    @GET("v1/superusers/search")
    Observable<SuperUsersResponse> superUsers(
            @Query("limit") int limit,
            @Query("page") int page
    );

    /**
     * Same search path and paging as superUsers, with without_followed=true fixed in the query so
     * limit and page follow it.
     */
    @GET("v1/superusers/search?without_followed=true")
    Observable<SuperUsersResponse> superUsersWithoutFollowed(
            @Query("limit") int limit,
            @Query("page") int page
    );

    /**
     * hideUser and unhideUser act on any user and return the updated user, while the subscribe and
     * follow calls below use the superusers path and return nothing.
     */
    @PUT("v1/users/{user_id}/hide")
    Observable<UserResponse> hideUser(@Nonnull @Path("user_id") String userId);

    @PUT("v1/users/{user_id}/unhide")
    Observable<UserResponse> unhideUser(@Nonnull @Path("user_id") String userId);

    @PUT("v1/superusers/{user_id}/subscribe")
    Observable<Void> subscribeSuperUser(@Nonnull @Path("user_id") String userId);

    @PUT("v1/superusers/{user_id}/unsubscribe")
    Observable<Void> unsubscribeSuperUser(@Nonnull @Path("user_id") String userId);

    /**
     * Retrofit drops a null q, so the request then reaches the search path with no filter.
     */
    @GET("v1/superusers/search")
    Observable<SuperUsersResponse> searchableSuperUsers(@Query("q") @Nullable String query);

    @GET("v1/superusers")
    Observable<SuperUsersResponse> followedSuperUsers();


    @PUT("v1/superusers/{id}/follow")
    Observable<Void> followUser(@Nonnull @Path("id") String id);

    @PUT("v1/superusers/{id}/unfollow")
    Observable<Void> unfollowUser(@Nonnull @Path("id") String id);

    @PUT("v1/superusers/{id}/share")
    Observable<Void> shareSuperUserProfile(@Nonnull @Path("id") String id);


    // //////////////////////////////////////
//VERIFICATION

    @POST("v1/user/register")
    Observable<UsersRegisterResponse> register(
            @Nonnull @Body UsersRegisterRequest usersRegisterRequest
    );

    /**
     * Grouped with register under verification; unlike the other user calls, its reply type
     * carries credentials.
     */
    @POST("v1/user/verify")
    Observable<UserResponseWithCredentials> verifyWithCode(@Nonnull @Body UsersVerifyRequest verifyRequest);

    // //////////////////////////////////////
//USERS

    @PUT("v1/user")
    Observable<UserResponse> updateCurrentUser(@Nonnull @Body UsersUpdateProfileRequest body);

    /**
     * DELETE with no body; the reply is the user record after the change.
     */
    @DELETE("v1/user/remove_avatar")
    Observable<UserResponse> removeAvatar();

    @POST("v1/user/contact")
    Observable<Void> addNewContact(@Body @Nonnull AddNewContactRequest addNewContactRequest);

    /**
     * The request's contacts are posted in one body and the reply maps to a single UserResponse.
     */
    @POST("v1/contacts")
    Observable<UserResponse> matchContacts(@Body @Nonnull MatchContactsRequest matchContactsRequest);


    @POST("v1/insights")
    Observable<Void> sendStatistics(@Body @Nonnull StatisticsRequest usersStatistic);

    /**
     * sharePost needs a ShareRequest body, while unsharePost sends none and returns nothing.
     */
    @PUT("v1/posts/{post_id}/share")
    Observable<Object> sharePost(@Nonnull @Path("post_id") String postId,
                                 @Body @Nonnull ShareRequest request);

    @PUT("v1/posts/{post_id}/unshare")
    Observable<Void> unsharePost(@Nonnull
                                 @Path("post_id")
                                 String postId);

    // //////////////////////////////////////
//            FEED

    @GET("v1/posts/{post_id}/sharers")
    Observable<TimelineActiveUsersResponse> getSharers(@Nonnull
                                                       @Path("post_id")
                                                       String postId);

    @GET("v1/posts/{post_id}/likers")
    Observable<TimelineActiveUsersResponse> getLikers(@Nonnull @Path("post_id") String postId);

    @GET("v1/posts/{post_id}/commenters")
    Observable<TimelineActiveUsersResponse> getCommenters(@Nonnull @Path("post_id") String postId);

    @GET("v1/posts/{post_id}")
    Observable<PostResponse> getPost(@Nonnull @Path("post_id") String postId);


    // //////////////////////////////////////
//BLOCKEDS
    @GET("v1/blockades.json")
    Observable<BlockedUsers> blockedUsers();

    @POST("v1/blockades.json")
    Observable<BlockedUsers> blockUser(@Body @Nonnull BlockedUserRequest request);


    /**
     * The id fills the segment before the .json suffix, e.g. id 42 gives v1/blockades/42.json;
     * like blockedUsers and blockUser, the reply is the BlockedUsers type.
     */
    @DELETE("v1/blockades/{id}.json")
    Observable<BlockedUsers> unblockUser(@Path("id") @Nullable String userToBlockId);

    // /////////////////////////////////////
    @GET("http://api.chat-service.example/api/v1/users/geoip.json")
    Observable<GeoLocationResponse> getLocation();

    @POST("v1/feedback")
    Observable<Void> feedback(@Nonnull @Body SendFeedbackRequest request);

    /**
     * PUT with no body; only the path tells the server what to reset.
     */
    @PUT("v1/timeline/reset_badge")
    Observable<Void> resetBadgeCount();

    @POST("v1/invitations")
    Observable<Void> sendPhoneContactInvitations(@Nonnull @Body InvitationsRequest request);

    @POST("v1/assets")
    Observable<AssetResponse> uploadFile(@Nonnull @Body FileRemoteRequest request);

    /**
     * The user id goes into the path ahead of the .json suffix and the device registration travels
     * in the body.
     */
    @POST("v1/users/{userId}/devices.json")
    Observable<GcmRegistrationResponse> registerGcm(@Nonnull @Path("userId") String userId,
                                                    @Nonnull @Body GcmRegistrationRequest gcmRegistrationRequest);

    /**
     * Sends a SinchRequest body to the push_notification path of the given user.
     */
    @POST("v1/users/{user_id}/push_notification")
    Observable<Void> sinchGcm(@Nonnull @Path("user_id") String userId,
                              @Nonnull @Body SinchRequest sinchRequest);

    /**
     * Body for sinchGcm; SerializedName writes payload under the JSON key "sin", while callType
     * has no annotation, so its key follows the converter's naming policy.
     */
    class SinchRequest {

        @SerializedName("sin")
        @Nonnull
        private final String payload;
        @Nonnull
        private final String callType;

        public SinchRequest(@Nonnull String payload, @Nonnull String callType) {
            this.payload = payload;
            this.callType = callType;
        }
    }
}
