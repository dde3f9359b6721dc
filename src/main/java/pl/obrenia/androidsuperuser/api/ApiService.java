package pl.obrenia.androidsuperuser.api;

import com.garririx.api.retrofit.model.PostResponse;
import com.garririx.api.sharing.model.FileRemoteRequest;
import com.qualarel.garririx.dao.api.model.kc.UserResponse;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.api.model.BillingResponse;
import pl.obrenia.androidsuperuser.api.model.BootstrapResponse;
import pl.obrenia.androidsuperuser.api.model.EditPostRequest;
import pl.obrenia.androidsuperuser.api.model.RankResponse;
import pl.obrenia.androidsuperuser.api.model.TransactionsHistory;
import pl.obrenia.androidsuperuser.api.request_model.AddAdminRequest;
import pl.obrenia.androidsuperuser.api.request_model.SuperUserRequest;
import pl.obrenia.androidsuperuser.api.request_model.UpdateAvatarRequest;
import pl.obrenia.androidsuperuser.api.request_model.UpdateCoverRequest;
import pl.obrenia.androidsuperuser.api.response_model.AdminResponse;
import pl.obrenia.androidsuperuser.api.response_model.CouponResponse;
import pl.obrenia.androidsuperuser.api.response_model.ImageUploadResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUsersListResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The super-user API, relative to Server.getBaseUrl(). The client adds the user's token
 * (X-AUTH-TOKEN) and the current page's token (X-SUPER-AUTH-TOKEN). Nothing in the app fixes
 * these paths: they are plain choices in the style of KingschatService ("v1/...", "v1/superuser/..."
 * for the current page), and the stand-in server serves the same ones.
 */
public interface ApiService {

    @GET("v1/superuser/bootstrap")
    Observable<BootstrapResponse> getBootstrap();

    /**
     * The page that X-SUPER-AUTH-TOKEN names.
     */
    @GET("v1/superuser/account")
    Observable<SuperUserResponse> superUserAccount();

    /**
     * Every page the signed-in user manages.
     */
    @GET("v1/superuser/accounts")
    Observable<SuperUsersListResponse> superUserAccounts();

    @PUT("v1/superuser/account/activate")
    Observable<SuperUserResponse> activatePage();

    @PUT("v1/superuser/account/deactivate")
    Observable<SuperUserResponse> deactivatePage();

    @GET("v1/superuser/billing/plans")
    Observable<BillingResponse> billingPlans();

    @GET("v1/superuser/billing/history")
    Observable<TransactionsHistory> billingHistory(@Query("page") int page);

    @GET("v1/superuser/insights/ranks")
    Observable<RankResponse> getRanks(@Query("page") int page);

    /**
     * insightType e.g. "total_followers", filter one of "lifetime", "day", "week", "month".
     */
    @GET("v1/superuser/insights/{insight_type}")
    Observable<GraphResponse> getGraph(@Nonnull @Path("insight_type") String insightType,
                                       @Nonnull @Query("filter") String filter);

    @POST("v1/assets")
    Observable<ImageUploadResponse> uploadFile(@Nonnull @Body FileRemoteRequest request);

    /**
     * Checks a new page's data before payment; the body of the answer is not read.
     */
    @POST("v1/superuser/accounts/verify")
    Observable<Object> verifyAccount(@Nonnull @Body SuperUserRequest request);

    @POST("v1/superuser/accounts")
    Observable<SuperUserResponse> createNewAccount(@Nonnull @Body SuperUserRequest request);

    /**
     * Applies a coupon to the page whose token is given (the current page, or one just created);
     * the answer lists the coupon as applied, an unknown or used code is refused.
     */
    @POST("v1/superuser/coupons/{code}")
    Observable<CouponResponse> applyCoupon(@Nonnull @Path("code") String code,
                                           @Nonnull @Header("X-SUPER-AUTH-TOKEN") String superUserToken);

    @PUT("v1/superuser/account")
    Observable<SuperUserResponse> updateAccount(@Nonnull @Body SuperUserRequest request);

    @PUT("v1/superuser/account/avatar")
    Observable<SuperUserResponse> updateAvatar(@Nonnull @Body UpdateAvatarRequest request);

    @PUT("v1/superuser/account/cover")
    Observable<SuperUserResponse> updateCover(@Nonnull @Body UpdateCoverRequest request);

    @PUT("v1/timeline/{post_id}")
    Observable<PostResponse> editPost(@Nonnull @Path("post_id") String postId,
                                      @Nonnull @Body EditPostRequest request);

    /**
     * The signed-in user with the contacts that can be made admins of the page.
     */
    @GET("v1/user")
    Observable<UserResponse> currentUser();

    @GET("v1/superuser/admins")
    Observable<AdminResponse> admins();

    @POST("v1/superuser/admins")
    Observable<Object> addAdmin(@Nonnull @Body AddAdminRequest request);

    @DELETE("v1/superuser/admins/{contact_id}")
    Observable<Object> removeAdmin(@Nonnull @Path("contact_id") String contactId);
}
