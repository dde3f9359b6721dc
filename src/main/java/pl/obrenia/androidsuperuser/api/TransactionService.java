package pl.obrenia.androidsuperuser.api;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Plan purchases, relative to Server.getBaseUrl(). The path is a plain choice (nothing in the app
 * fixes it). The page's token is passed explicitly and wins over the one the client would add.
 */
public interface TransactionService {

    @POST("v1/superuser/transactions")
    Observable<SuperUserResponse> transactionWithHeader(@Nonnull @Body TransactionBody body,
                                                        @Nonnull @Header("X-SUPER-AUTH-TOKEN") String superUserToken);
}
