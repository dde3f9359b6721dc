/*
 * Supplies the application-wide Dagger bindings, most of them built around one shared HTTP stack.
 * A single Gson feeds the Retrofit instance. The API OkHttpClient stamps version, Accept and token
 * headers on each request, then hands responses to ErrorInterceptor, which turns failures into
 * typed exceptions. ApiService, TransactionService and the other REST interfaces are created from
 * that Retrofit. Images, uploads and the protobuf RPC get clients of their own, and every client
 * except the RPC one shares the disk cache. Providers marked @Singleton run once per component;
 * the rest run again for every injection.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garririx.api.Server;
import com.garririx.api.parser.AndroidUnderscoreNamingStrategy;
import com.garririx.api.parser.ImmutableListDeserializer;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.SuperUserService;
import com.garririx.api.retrofit.exceptions.ForbiddenServerException;
import com.garririx.api.retrofit.exceptions.NotFoundServerException;
import com.garririx.api.retrofit.exceptions.UnauthorizedServerException;
import com.garririx.api.retrofit.exceptions.UnknownServerException;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.qualarel.files.FilesHelper;
import com.qualarel.garririx.api.BaseSuperUserService;
import com.qualarel.garririx.api.SuperUserServiceImpl;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.garririx.gson.GsonFactory;
import com.qualarel.rx.android.NetworkObservableProviderImpl;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.qualarel.rx.subjects.CacheSubject;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.AvatarsService;
import pl.obrenia.androidsuperuser.api.MessageServerException;
import pl.obrenia.androidsuperuser.api.TransactionService;
import pl.obrenia.androidsuperuser.api.errorhandler.ErrorMessageResponse;
import pl.obrenia.androidsuperuser.api.parser.ImmutableMapDeserializer;
import pl.obrenia.androidsuperuser.api.parser.ImmutableSetDeserializer;
import pl.obrenia.androidsuperuser.content.DraftDatabaseImpl;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.helper.BitmapManagerImpl;
import pl.obrenia.androidsuperuser.helper.FeedNotificationHelperImpl;
import pl.obrenia.androidsuperuser.presenter.blast.FilesHelperImpl;
import pl.obrenia.androidsuperuser.presenter.blast.TranscodeManagerImpl;
import pl.obrenia.androidsuperuser.presenter.blast.chat.AudioManagerImpl;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsRpcService;
import pl.obrenia.androidsuperuser.presenter.timeline.create.AmazonHelperImpl;
import pl.obrenia.androidsuperuser.rx.FileObservableProviderImpl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The application's network, storage and platform bindings.
 */
@dagger.Module
public class BaseModule {

    /**
     * Header names that addTokenIfAbsent fills from the stored user and super-user tokens.
     */
    static final String HEADER_AUTH_TOKEN = "X-AUTH-TOKEN";
    static final String HEADER_SUPER_AUTH_TOKEN = "X-SUPER-AUTH-TOKEN";

    @Provides
    @Nonnull
    ContentResolver provideContentResolver(@Nonnull @ForApplication Context context) {
        // Taken from the application Context; DraftDatabaseImpl reads and writes drafts through
        // it.
        return context.getContentResolver();
    }

    /**
     * snake_case keys on the wire; Guava collections are read through their deserializers.
     */
    @Provides
    @Nonnull
    @Singleton
    Gson provideGson() {
        // Each deserializer is registered against the raw class, so it applies whatever the type
        // arguments are, e.g. to ImmutableList<String> and ImmutableList<Draft> alike.
        return new GsonBuilder()
                .setFieldNamingStrategy(new AndroidUnderscoreNamingStrategy())
                .registerTypeAdapter(ImmutableList.class, new ImmutableListDeserializer())
                .registerTypeAdapter(ImmutableSet.class, new ImmutableSetDeserializer())
                .registerTypeAdapter(ImmutableMap.class, new ImmutableMapDeserializer())
                .create();
    }

    @Provides
    @Nonnull
    DraftDao.DraftDatabase provideDraftDao(@Nonnull DraftDatabaseImpl draftDatabase) {
        // Dagger builds DraftDatabaseImpl through its @Inject constructor from the ContentResolver
        // above and the singleton Gson. This binding is unscoped, so each injection gets a new
        // instance over the same provider.
        return draftDatabase;
    }

    @Provides
    @Nonnull
    @NetworkScheduler
    Scheduler provideNetworkScheduler() {
        // Schedulers.io() grows its thread pool as needed for blocking network work.
        return Schedulers.io();
    }

    @Provides
    @Nonnull
    @UiScheduler
    Scheduler provideUiScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * 150 MiB under the app's cache directory; null when there is no cache directory.
     */
    @Provides
    @Nullable
    @Singleton
    Cache provideCacheOrNull(@Nonnull @ForApplication Context context) {
        final File cacheDir = context.getCacheDir();
        // Example: 150 * 1024 * 1024 = 157,286,400 bytes, kept in a "cache" subdirectory. The API,
        // image and upload clients all receive this one instance.
        return cacheDir == null ? null : new Cache(new File(cacheDir, "cache"), 150 * 1024 * 1024);
    }

    /**
     * The API client: sends the user's token and the current page's token (a token the request
     * already carries wins), and turns error answers into exceptions.
     */
    @Provides
    @Nonnull
    @Singleton
    OkHttpClient provideOkHttpClient(@Nullable Cache cache,
                                     @Nonnull final Server server,
                                     @Nonnull final KCPreferences kcPreferences,
                                     @Nonnull final SuperUserPreferences superUserPreferences) {
        // A null cache leaves the client without HTTP caching.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        final Request request = chain.request();
                        // header() replaces any existing value, so X-API-VERSION always carries
                        // the server's version even if the caller set one. Accept, by contrast, is
                        // only defaulted to JSON when the request has none.
                        final Request.Builder builder = request.newBuilder()
                                .header("X-API-VERSION", server.getVersion());
                        if (request.header("Accept") == null) {
                            builder.header("Accept", "application/json");
                        }
                        // Tokens are read from preferences on every request, so a newly stored or
                        // cleared token applies to the next call without rebuilding the client.
                        addTokenIfAbsent(request, builder, HEADER_AUTH_TOKEN, kcPreferences.getKCToken());
                        addTokenIfAbsent(request, builder, HEADER_SUPER_AUTH_TOKEN, superUserPreferences.getSuperUserToken());
                        // proceed() runs ErrorInterceptor next, so an error answer comes back here
                        // as one of its exceptions, not as a Response.
                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(new ErrorInterceptor())
                .build();
    }

    private static void addTokenIfAbsent(@Nonnull Request request, @Nonnull Request.Builder builder,
                                         @Nonnull String header, @Nullable String token) {
        // Example: a request already carrying X-AUTH-TOKEN: abc keeps abc whatever is stored. With
        // no such header and a stored token of null or "", nothing is added.
        if (request.header(header) == null && !Strings.isNullOrEmpty(token)) {
            builder.header(header, token);
        }
    }

    @Provides
    @Nonnull
    @Singleton
    Retrofit provideRetrofit(@Nonnull Gson gson, @Nonnull Server server, @Nonnull OkHttpClient okHttpClient) {
        // RxJavaCallAdapterFactory lets service methods return Observables. GsonFactory converts
        // bodies with the shared Gson, so snake_case naming holds for every service made from this
        // Retrofit.
        return new Retrofit.Builder()
                .baseUrl(server.getBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new GsonFactory(gson))
                .build();
    }

    @Provides
    @Nonnull
    @Singleton
    KingschatService provideKingschatService(@Nonnull Retrofit retrofit) {
        // Retrofit.create builds a proxy that implements the interface; @Singleton keeps one proxy
        // per component.
        return retrofit.create(KingschatService.class);
    }

    @Provides
    @Nonnull
    CacheProvider getCacheProvider(@Nonnull @ForApplication Context context, @Nonnull Gson gson) {
        // Unscoped, but every instance opens the same "cache" preferences file, so cached values
        // are shared between them.
        return new PreferencesCacheProvider(context, gson);
    }

    @Provides
    @Nonnull
    @Singleton
    NetworkObservableProvider provideNetworkObservableProvider(@Nonnull @ForApplication Context context) {
        return new NetworkObservableProviderImpl(context);
    }

    @Provides
    @Nonnull
    @Singleton
    ApiService provideApiService(@Nonnull Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    @Provides
    @Nonnull
    @Singleton
    TransactionService provideTransactionService(@Nonnull Retrofit retrofit) {
        return retrofit.create(TransactionService.class);
    }

    @Provides
    @Nonnull
    @Singleton
    BaseSuperUserService provideSUKingschatService(@Nonnull Retrofit retrofit) {
        return retrofit.create(BaseSuperUserService.class);
    }

    @Provides
    @Nonnull
    @Singleton
    SuperUserService provideSuperUserService(@Nonnull SuperUserServiceImpl superUserService) {
        // Dagger constructs SuperUserServiceImpl itself and hands it out under the
        // SuperUserService interface.
        return superUserService;
    }

    @Provides
    @Nonnull
    TimelineDao.AmazonHelper provideAmazonHelper(@Nonnull AmazonHelperImpl amazonHelper) {
        return amazonHelper;
    }

    @Provides
    @Nonnull
    FileUploadTaskManager.BitmapManager providesBitmapManager() {
        // Unscoped: each injection gets a new BitmapManagerImpl.
        return new BitmapManagerImpl();
    }

    /**
     * Client of the blasts RPC, which passes its tokens itself.
     */
    @Provides
    @Nonnull
    @Named("rpc")
    OkHttpClient providesOkHttpClient() {
        // A bare client with no cache, no header interceptor and no ErrorInterceptor, so RPC error
        // answers arrive as ordinary responses.
        return new OkHttpClient();
    }

    @Provides
    @Nonnull
    @Singleton
    BlastsRpcService provideRpc(@Nonnull Server server, @Nonnull @Named("rpc") OkHttpClient okHttpClient) {
        // Uses the server's RPC base URL and a protobuf converter instead of Gson, so
        // BlastsRpcService bodies are protobuf messages.
        return new Retrofit.Builder()
                .baseUrl(server.getRpcBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ProtoConverterFactory.create())
                .build()
                .create(BlastsRpcService.class);
    }

    @Provides
    @Nonnull
    FilesHelper provideFilesHelper(@Nonnull @ForApplication Context context) {
        return new FilesHelperImpl(context);
    }

    @Provides
    @Nonnull
    FileUploadTaskManager.TranscodeManager provideTranscodeManager(@Nonnull FilesHelper filesHelper) {
        // Built on the FilesHelper bound above, a FilesHelperImpl over the application Context.
        return new TranscodeManagerImpl(filesHelper);
    }

    @Provides
    @Nonnull
    FileUploadTaskManager.AudioManager provideAudioManager(@Nonnull @ForApplication Context context,
                                                           @Nonnull @NetworkScheduler Scheduler networkScheduler,
                                                           @Nonnull @UiScheduler Scheduler uiScheduler) {
        return new AudioManagerImpl(context, networkScheduler, uiScheduler);
    }

    @Provides
    @Nonnull
    @Named("picasso")
    @Singleton
    OkHttpClient providePicassoOkHttpClient(@Nullable Cache cache) {
        // Shares the singleton Cache with the API client but adds no interceptors. Image requests
        // therefore carry no tokens, and error answers stay plain responses for OkHttpDownloader
        // to check.
        return new OkHttpClient.Builder()
                .cache(cache)
                .build();
    }

    @Provides
    @Nonnull
    @Singleton
    Picasso providePicasso(@Nonnull @ForApplication Context context, @Nonnull @Named("picasso") OkHttpClient okHttpClient) {
        // @Singleton, so the whole app loads images through one Picasso and its memory cache.
        return new Picasso.Builder(context)
                .downloader(new OkHttpDownloader(okHttpClient))
                .build();
    }

    @Provides
    @Nonnull
    @ForApplication
    @Singleton
    Resources provideResource(@Nonnull @ForApplication Context context) {
        return context.getResources();
    }

    /**
     * Uploads go to the upload host through a copy of the API client that sends no API tokens.
     */
    @Provides
    @Nonnull
    @Singleton
    AvatarsService provideAvatarService(@Nonnull Server server, @Nonnull OkHttpClient okHttpClient) {
        // newBuilder() copies the API client's settings, the cache included, along with both of
        // its interceptors.
        final OkHttpClient.Builder uploadClient = okHttpClient.newBuilder();
        // Clearing drops the header interceptor and ErrorInterceptor together. ErrorInterceptor is
        // then added back alone, so error answers are still turned into exceptions.
        uploadClient.interceptors().clear();
        uploadClient.addInterceptor(new ErrorInterceptor());
        // A fresh Gson is used here, so upload bodies use Java field names and no Guava
        // deserializers, unlike the API services.
        return new Retrofit.Builder()
                .baseUrl(server.getAmazonUrl())
                .client(uploadClient.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new GsonFactory(new Gson()))
                .build()
                .create(AvatarsService.class);
    }

    @Provides
    @Nonnull
    Handler provideHandler() {
        // Bound to the main looper, so posted work runs on the UI thread whichever thread injects
        // the Handler.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Makes a file saved to the gallery visible to other apps.
     */
    @Provides
    @Nonnull
    TimelineGalleryPresenter.GalleryScanner provideGalleryScanner(@Nonnull @ForApplication final Context context) {
        return new TimelineGalleryPresenter.GalleryScanner() {
            @Override
            public void scanUrl(@Nonnull String linkUrl) {
                // Null MIME types let the scanner infer them from the file, and the null callback
                // means the call returns without waiting for the scan.
                MediaScannerConnection.scanFile(context, new String[]{linkUrl}, null, null);
            }
        };
    }

    @Provides
    @Nonnull
    TimelineGalleryPresenter.FileObservableProvider provideFileObservable(@Nonnull FileObservableProviderImpl fileObservableProvider) {
        return fileObservableProvider;
    }

    @Provides
    @Nonnull
    @Singleton
    NotificationManager provideNotificationManager(@Nonnull @ForApplication Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides
    @Nonnull
    TimelineBasePresenter.TimelinePostNotificationHelper provideFeedNotificationhelper(@Nonnull FeedNotificationHelperImpl helper) {
        return helper;
    }

    @Provides
    @Nonnull
    PackageManager providePackageManager(@Nonnull @ForApplication Context context) {
        return context.getPackageManager();
    }

    @Provides
    @Nonnull
    @Named("internalFolder")
    File internalFolder(@Nonnull @ForApplication Context context) {
        return context.getFilesDir();
    }

    /**
     * 401 and 403 keep their own exceptions (screens act on them); any other error whose body
     * holds {@code {"errors": [...]}} becomes a MessageServerException with the server's text.
     */
    static class ErrorInterceptor implements Interceptor {
        private final Gson gson = new Gson();

        @Override
        public Response intercept(Chain chain) throws IOException {
            final Response response = chain.proceed(chain.request());
            // isSuccessful() covers codes 200 to 299; any other code, including a redirect the
            // client did not follow, is mapped to an exception below.
            if (response.isSuccessful()) {
                return response;
            }
            final int code = response.code();
            final String body;
            // The body is read and closed before any throw, so the connection is released
            // whichever exception follows.
            try {
                body = response.body().string();
            } finally {
                response.body().close();
            }
            // 401 and 403 are checked before the body is parsed, so an errors array in their body
            // is never read.
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new UnauthorizedServerException();
            }
            if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new ForbiddenServerException();
            }
            // Example: a 500 with {"errors":["a","b"]} throws MessageServerException(500, "a\nb").
            // A 404 whose body parses to an errors array also gets the server's text, and only a
            // 404 without one becomes NotFoundServerException.
            final String message = errorMessage(body);
            if (message != null) {
                throw new MessageServerException(code, message);
            }
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new NotFoundServerException();
            }
            // Reached by any other code without a readable errors array, e.g. a 500 with an HTML
            // body.
            throw new UnknownServerException();
        }

        @Nullable
        private String errorMessage(@Nonnull String body) {
            try {
                // This Gson has default naming, so ErrorMessageResponse fields map to JSON keys by
                // their Java names. An empty body parses to null and so yields no message.
                final ErrorMessageResponse errors = gson.fromJson(body, ErrorMessageResponse.class);
                // skipNulls drops null entries before the rest are joined with newlines.
                return errors == null || errors.getErrors() == null || errors.getErrors().length == 0
                        ? null
                        : Joiner.on('\n').skipNulls().join(errors.getErrors());
            } catch (JsonParseException e) {
                // Bodies that are not JSON, such as HTML error pages, end up here and fall back to
                // the status-code exceptions.
                return null;
            }
        }
    }

    /**
     * Keeps each cached value as JSON in the app's "cache" preferences under its key.
     */
    static class PreferencesCacheProvider implements CacheProvider {
        @Nonnull
        private final SharedPreferences preferences;
        @Nonnull
        private final Gson gson;

        PreferencesCacheProvider(@Nonnull Context context, @Nonnull Gson gson) {
            // MODE_PRIVATE keeps the file to this app, and one file holds every key.
            this.preferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
            this.gson = gson;
        }

        @Nonnull
        @Override
        public <T> CacheSubject.CacheCreator<T> getCacheCreatorForKey(@Nonnull final String key, @Nonnull final Type type) {
            // The creator closes over key and type, so every read and write through it uses that
            // one preference entry and that one Gson type.
            return new CacheSubject.CacheCreator<T>() {
                @Nullable
                @Override
                public T readFromCache() {
                    final String json = preferences.getString(key, null);
                    try {
                        // A missing key and JSON that no longer parses as the type both read as
                        // null, i.e. as an empty cache, instead of failing.
                        return json == null ? null : gson.<T>fromJson(json, type);
                    } catch (JsonParseException e) {
                        return null;
                    }
                }

                @Override
                public void writeToCache(@Nullable T data) {
                    if (data == null) {
                        // Writing null removes the key, so the next read sees an empty cache.
                        // apply() updates memory at once and writes to disk in the background.
                        preferences.edit().remove(key).apply();
                    } else {
                        preferences.edit().putString(key, gson.toJson(data, type)).apply();
                    }
                }
            };
        }
    }

    /**
     * Picasso 2.5 knows only OkHttp 2; this loads its images through the OkHttp 3 client.
     */
    static class OkHttpDownloader implements Downloader {
        @Nonnull
        private final OkHttpClient client;

        OkHttpDownloader(@Nonnull OkHttpClient client) {
            this.client = client;
        }

        @Override
        public Response load(Uri uri, int networkPolicy) throws IOException {
            final Request.Builder request = new Request.Builder().url(uri.toString());
            // Offline-only loads may use only the cache, and OkHttp answers 504 when nothing is
            // cached. Loads that must skip the disk cache force the network; all others follow
            // normal HTTP caching.
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                request.cacheControl(CacheControl.FORCE_CACHE);
            } else if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                request.cacheControl(CacheControl.FORCE_NETWORK);
            }
            final okhttp3.Response response = client.newCall(request.build()).execute();
            final ResponseBody body = response.body();
            // Error bodies are closed here, and ResponseException carries the status, with a
            // message such as "404 Not Found".
            if (!response.isSuccessful()) {
                body.close();
                throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
            }
            // The body stream stays open for Picasso to read. The flag tells it whether the bytes
            // came from the cache, and contentLength is -1 when the length is unknown.
            return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
        }

        @Override
        public void shutdown() {
            // This is the singleton Cache that the API and upload clients hold too, so closing it
            // here affects them as well.
            final Cache cache = client.cache();
            if (cache != null) {
                try {
                    cache.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
