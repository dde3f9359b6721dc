/*
 * Dagger module that builds the HTTP stack: one shared on-disk cache, three OkHttp clients, Gson,
 * two Retrofit instances and the services created from them. The unnamed client adds auth,
 * version, Accept and User-Agent headers and backs the main Retrofit, KingschatService and
 * BaseSuperUserService. The "amazonIsSlowAndSucks" client has 60-second timeouts and only a
 * User-Agent header, and it backs "karolRetrofit" and KarolService. Both of these clients share
 * the logging interceptor and ErrorHandlingInterceptor. Every binding here is a singleton, so all
 * three clients reuse the same Cache.
 */
package com.qualarel.garririx.dagger;

import com.qualarel.garririx.api.BaseSuperUserService;
import com.qualarel.garririx.api.SuperUserServiceImpl;
import com.qualarel.garririx.gson.GsonFactory;
import com.garririx.api.Server;
import com.garririx.api.parser.AndroidUnderscoreNamingStrategy;
import com.garririx.api.parser.ImmutableListDeserializer;
import com.garririx.api.retrofit.KarolService;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.SuperUserService;
import com.garririx.api.retrofit.exceptions.ForbiddenServerException;
import com.garririx.api.retrofit.exceptions.IncorrectRefferalCodeException;
import com.garririx.api.retrofit.exceptions.NotFoundServerException;
import com.garririx.api.retrofit.exceptions.UnauthorizedServerException;
import com.garririx.api.retrofit.exceptions.UnknownServerException;
import com.garririx.api.retrofit.exceptions.UnprocessableEntity;
import com.garririx.model.AuthTokenDao;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.moczul.ok2curl.CurlInterceptor;
import com.moczul.ok2curl.logger.Loggable;

import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

@dagger.Module
public class NetworkModule {

    /**
     * When inDebug is true, each request is logged as a curl command through CurlLoggerLoggable.
     * Otherwise a pass-through interceptor forwards the request unchanged, so clients can always
     * add this binding.
     */
    @Provides
    @Nonnull
    @Named("loggingInterceptor")
    @Singleton
    Interceptor loggingInterceptor(@Named("inDebug") boolean inDebug) {
        return inDebug ? new CurlInterceptor(new CurlLoggerLoggable()) : new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }

    /**
     * OkHttp application interceptors run in the order they are added, each one wrapping the rest
     * of the chain. The User-Agent header is added first so the logging interceptor sees it, and
     * here logging sits outside the error handler.
     */
    @Provides
    @Nonnull
    @Named("amazonIsSlowAndSucks")
    @Singleton
    public OkHttpClient provideAmazonOkHttpClient(@Nonnull Cache cache,
                                                  @Nonnull @Named("userAgent") final String userAgent,
                                                  @Nonnull final Server server,
                                                  @Nonnull @Named("loggingInterceptor") Interceptor loggingInterceptor) {
        // All three timeouts are raised to 60 seconds for this client only; the other two clients
        // keep OkHttp's defaults.
        return new OkHttpClient.Builder()
                .cache(cache)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("User-Agent", userAgent)
                                .build());
                    }
                })
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new ErrorHandlingInterceptor())
                .build();
    }

    /**
     * The header interceptors come before logging, so logged requests include the auth, version,
     * Accept and User-Agent headers. Error handling is added before logging here, the reverse of
     * the order in the amazon client.
     */
    @Provides
    @Nonnull
    @Singleton
    public OkHttpClient provideOkHttpClient(@Nonnull final Cache cache,
                                            @Nonnull @Named("userAgent") final String userAgent,
                                            @Nonnull final AuthTokenDao authTokenDao,
                                            @Nonnull final Server server,
                                            @Nonnull @Named("loggingInterceptor") Interceptor loggingInterceptor) {
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Blocks the OkHttp calling thread until the token observable emits. With
                        // RxJava 1, first() throws NoSuchElementException if the observable
                        // completes without emitting. A null token sends the request without the
                        // X-AUTH-TOKEN header.
                        String authToken = authTokenDao.authTokenObservable().toBlocking().first();
                        return authToken != null ?
                                chain.proceed(chain.request().newBuilder()
                                        .addHeader("X-AUTH-TOKEN", authToken)
                                        .build()) :
                                chain.proceed(chain.request());
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // server.getVersion() is called on every request rather than captured once
                        // when the client is built.
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("X-API-VERSION", server.getVersion())
                                .addHeader("Accept", "application/json")
                                .addHeader("User-Agent", userAgent)
                                .build());
                    }
                })
                .addInterceptor(new ErrorHandlingInterceptor())
                .addInterceptor(loggingInterceptor)
                .build();
    }

    @Provides
    @Nonnull
    @Singleton
    public Cache provideCache(@Nonnull @Named("cacheDir") File cacheDir) {
        // The cache lives in a "cache" subfolder of the injected directory and is capped at 150 *
        // 1024 * 1024 = 157,286,400 bytes (150 MiB).
        final File httpCacheDir = new File(cacheDir, "cache");
        return new Cache(httpCacheDir, 150 * 1024 * 1024);
    }

    @Provides
    @Nonnull
    @Named("picasso")
    @Singleton
    public OkHttpClient providePicassoOkHttpClient(@Nonnull Cache cache) {
        return new OkHttpClient.Builder()
                .cache(cache)
                .build();
    }

    /**
     * registerTypeAdapter matches ImmutableList exactly, so the custom deserializer applies to
     * fields declared as ImmutableList, not to List or other collection types.
     */
    @Provides
    @Singleton
    Gson provideGson() {
        return new GsonBuilder()
                .setFieldNamingStrategy(new AndroidUnderscoreNamingStrategy())
                .registerTypeAdapter(ImmutableList.class, new ImmutableListDeserializer())
                .create();
    }

    /**
     * Uses the RPC base URL and the long-timeout client, which adds no auth header.
     */
    @Provides
    @Nonnull
    @Named("karolRetrofit")
    @Singleton
    Retrofit provideKarolRetrofit(@Nonnull final Gson gson,
                                  @Nonnull Server server,
                                  @Nonnull @Named("amazonIsSlowAndSucks") OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(server.getRpcBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new GsonFactory(gson))
                .build();
    }

    @Provides
    @Nonnull
    @Singleton
    KarolService provideKarolService(@Nonnull @Named("karolRetrofit") Retrofit retrofit) {
        return retrofit.create(KarolService.class);
    }

    /**
     * The unnamed OkHttpClient is the authenticated one, so every service created from this
     * Retrofit sends the token whenever one exists.
     */
    @Provides
    @Nonnull
    @Singleton
    Retrofit provideRetrofit(@Nonnull final Gson gson,
                             @Nonnull final Server server,
                             @Nonnull final OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(server.getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new GsonFactory(gson))
                .build();
    }

    @Provides
    @Nonnull
    @Singleton
    BaseSuperUserService provideSUKingschatService(@Nonnull Retrofit retrofit) {
        return retrofit.create(BaseSuperUserService.class);
    }

    /**
     * Binds the SuperUserService interface to the injected SuperUserServiceImpl, while
     * BaseSuperUserService is created by the main Retrofit.
     */
    @Provides
    @Nonnull
    @Singleton
    SuperUserService provideSuperUserService(@Nonnull SuperUserServiceImpl superUserService) {
        return superUserService;
    }

    @Provides
    @Nonnull
    @Singleton
    KingschatService provideKingschatService(@Nonnull Retrofit retrofit) {
        return retrofit.create(KingschatService.class);
    }

    private static class CurlLoggerLoggable implements Loggable {

        /**
         * Curl lines go to java.util.logging at FINE level, so they appear only when the "Curl"
         * logger and its handlers allow that level.
         */
        private final static Logger LOGGER = Logger.getLogger("Curl");

        @Override
        public void log(String s) {
            LOGGER.log(Level.FINE, s);
        }
    }

    private static class ErrorHandlingInterceptor implements Interceptor {

        public static final int HTTP_UNPROCESSABLE_ENTITY = 422;

        public ErrorHandlingInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            return handleError(chain.proceed(chain.request()));
        }

        @Nonnull
        public Response handleError(Response response) throws IOException {
            // isSuccessful covers 200 to 299 and this check excludes codes under 200, so only
            // codes of 300 and above are converted. For example, 404 becomes
            // NotFoundServerException and 500 falls through to UnknownServerException.
            if (!response.isSuccessful()) {
                final int statusCode = response.code();
                if (statusCode >= 200) {
                    try {
                        if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                            throw new NotFoundServerException();
                        }
                        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            throw new UnauthorizedServerException();
                        }
                        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            throw new ForbiddenServerException();
                        }
                        if (statusCode == HTTP_UNPROCESSABLE_ENTITY) {
                            // Reads the whole body into memory and looks for a fixed substring;
                            // any other 422 body becomes UnprocessableEntity.
                            if (response.body().string().contains("Referral cannot be found")) {
                                throw new IncorrectRefferalCodeException();
                            }
                            throw new UnprocessableEntity();
                        }
                        throw new UnknownServerException();
                    } finally {
                        // Every branch of the try throws, so closing the body here releases the
                        // connection without affecting any response that gets returned.
                        response.body().close();
                    }
                }
            }

            // Successful responses and codes below 200 come back untouched, with their bodies
            // still open for the caller.
            return response;
        }
    }
}
