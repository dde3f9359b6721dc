package com.qualarel.chat.rest;

import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.model.rpc.RpcGetMessagesServerResponse;

import javax.annotation.Nonnull;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit API of the chat backend. Both calls ask for protobuf responses.
 */
public interface Rpc {

    /**
     * Cold sync: every conversation with its last message and statuses, plus the token the
     * websocket resumes from.
     */
    @Headers("Accept: application/x-protobuf")
    @Nonnull
    @GET("api/conversations")
    Observable<RpcGetAllConversationsServerResponse> conversations(@Nonnull @Header("X-AUTH-TOKEN") String authToken);

    /**
     * Messages older than nextToken (Base64 of the last message id received), newest first.
     */
    @Headers("Accept: application/x-protobuf")
    @Nonnull
    @GET("api/conversations/{conversation_id}/messages")
    Observable<RpcGetMessagesServerResponse> conversationMessages(@Nonnull @Header("X-AUTH-TOKEN") String authToken,
                                                                  @Nonnull @Path("conversation_id") String conversationId,
                                                                  @Nonnull @Query("last_message_id") String nextToken);
}
