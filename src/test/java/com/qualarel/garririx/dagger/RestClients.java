/*
 * Builds the REST services as NetworkModule joins them, aimed at a given MockWebServer and always
 * reading the fixed AUTH_TOKEN. The constructor briefly points the server setting at the mock
 * server's port, reads the Server, then restores the setting. It creates one Retrofit that each
 * service accessor reuses. NoCacheProvider is also used by ChatAppGraph's users DAO so that reads
 * skip caching.
 */
package com.qualarel.garririx.dagger;

import com.qualarel.garririx.api.SuperUserServiceImpl;
import com.qualarel.rx.subjects.CacheSubject;
import com.garririx.api.Server;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.SuperUserService;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.model.AuthTokenDao;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.mockwebserver.MockWebServer;

import retrofit2.Retrofit;

/**
 * Test helper: the REST services as NetworkModule joins them (Gson, OkHttp client with its
 * interceptors, Retrofit), pointed through the server setting at a MockWebServer on 127.0.0.1.
 */
public class RestClients {
    /**
     * The AuthTokenDao below always returns this value and ignores writes, so tests can compare
     * the token the client sends against it.
     */
    public static final String AUTH_TOKEN = "token-1";

    private final NetworkModule module = new NetworkModule();
    private final Retrofit retrofit;

    public RestClients(MockWebServer webServer) throws IOException {
        final String previous = System.setProperty(Server.SERVER_PROPERTY, "http://127.0.0.1:" + webServer.getPort() + "/");
        final Server server = Server.fromSettings();
        // The setting is put back right after fromSettings, so later code reading it, such as
        // ChatAppGraph, is unaffected, while this Server keeps the mock address.
        if (previous == null) {
            System.clearProperty(Server.SERVER_PROPERTY);
        } else {
            System.setProperty(Server.SERVER_PROPERTY, previous);
        }
        final AuthTokenDao authTokenDao = new AuthTokenDao(new AuthTokenDao.AuthTokenDatabase() {
            @Nullable
            @Override
            public String getAuthToken() {
                return AUTH_TOKEN;
            }

            @Override
            public void setAuthToken(@Nullable String authToken) {
            }
        });
        // Each instance gets a new temporary cache directory.
        retrofit = module.provideRetrofit(module.provideGson(), server,
                module.provideOkHttpClient(module.provideCache(Files.createTempDirectory("http").toFile()),
                        "Android/test", authTokenDao, server, module.loggingInterceptor(false)));
    }

    public KingschatService kingschatService() {
        // Each call builds a new service object over the one shared Retrofit.
        return module.provideKingschatService(retrofit);
    }

    public SuperUserService superUserService() {
        // The SU service is wrapped in SuperUserServiceImpl before the module hands it out.
        return module.provideSuperUserService(new SuperUserServiceImpl(module.provideSUKingschatService(retrofit)));
    }

    /**
     * A cache that holds nothing, so DAOs read only from the server.
     */
    public static class NoCacheProvider implements CacheProvider {
        @Nonnull
        @Override
        public <T> CacheSubject.CacheCreator<T> getCacheCreatorForKey(@Nonnull String key, @Nonnull Type type) {
            // Every read misses with null and every write is dropped, whatever the key or type.
            return new CacheSubject.CacheCreator<T>() {
                @Override
                public T readFromCache() {
                    return null;
                }

                @Override
                public void writeToCache(T data) {
                }
            };
        }
    }
}
