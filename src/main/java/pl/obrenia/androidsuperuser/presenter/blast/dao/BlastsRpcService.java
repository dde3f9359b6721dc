/*
 * Declares the two Retrofit calls behind blasts: one posts a new blast with the super user token,
 * and one reads a page of a super user's blasts with the KC token; both ask for protobuf
 * responses.
 */
package pl.obrenia.androidsuperuser.presenter.blast.dao;

import com.qualarel.chat.model.blast.RpcCreateBlastClientRequest;
import com.qualarel.chat.model.blast.RpcCreateBlastServerResponse;
import com.qualarel.chat.model.blast.RpcGetBlastsServerResponse;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface BlastsRpcService {
    /**
     * The token goes in a header, which BlastsDao never leaves null.
     */
    @Headers("Accept: application/x-protobuf")
    @Nonnull
    @POST("superuser/api/blasts")
    Observable<RpcCreateBlastServerResponse> sendBlast(@Nonnull @Header("X-SUPER-AUTH-TOKEN") String superUserToken,
                                                       @Body RpcCreateBlastClientRequest rpcCreateBlastClientRequest);

    /**
     * Asks for 30 blasts per page; a null lastMessageId leaves the query parameter out and
     * requests the first page.
     */
    @Headers("Accept: application/x-protobuf")
    @Nonnull
    @GET("api/superusers/{superuser_id}/blasts?fetch_count=30")
    Observable<RpcGetBlastsServerResponse> getSuperUserBlasts(@Nonnull @Path("superuser_id") String superUserId,
                                                              @Nullable @Query("last_message_id") String lastMessageId,
                                                              @Nonnull @Header("X-AUTH-TOKEN") String kcToken);
}
