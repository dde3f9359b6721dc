/*
 * Supplies Retrofit with body converters chosen by the declared Java type, so the same API
 * interface can mix Gson-mapped classes with raw OkHttp bodies and two placeholder types. For
 * responses, Object yields a shared sentinel, Void yields null, ResponseBody subtypes are copied
 * into memory, and any other plain class is parsed by Gson. Requests mirror this: Object becomes
 * "{}", Void becomes an empty JSON-typed body, RequestBody is passed through, and other classes
 * are written as UTF-8 JSON. Types that are not a Class, such as List<String>, get null so
 * Retrofit tries later factories. Each Gson-backed converter looks up its adapter on first use and
 * then reuses it.
 */
package com.qualarel.garririx.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import dagger.Lazy;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * <p>
 * Gson converter that passes OkHttp bodies through and handles
 * {@link Object} and {@link Void} types specially.
 * </p>
 */
public class GsonFactory extends Converter.Factory {
    /**
     * Content type attached to every request body this factory creates, including the "{}" and
     * empty placeholder bodies.
     */
    public static final MediaType GSON = MediaType.parse("application/json");
    /**
     * Shared sentinel returned for every response declared as Object, so callers can test for it
     * by identity whatever the server sent.
     */
    public static final Object OBJECT = new Object();
    private final Gson gson;

    public GsonFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Object must be tested before the Class branches, because Object.class would otherwise
        // reach the Gson branch and be parsed as JSON.
        if (type == Object.class) {
            return new EmptyGsonConverterResponse();
        }
        if (type == Void.class) {
            return new VoidGsonConverterResponse();
        } else if (!(type instanceof Class)) {
            // Returning null declines the type, leaving parameterized or wildcard types to
            // converter factories registered after this one.
            return null;
        } else if (ResponseBody.class.isAssignableFrom((Class<?>) type)) {
            // Non-streaming mode: the body is read fully into memory and the network body is
            // closed before the result is returned.
            return new OkHttpBodyConverterResponse(false);
        } else {
            // The unchecked cast lets one generic converter serve any class; the adapter is not
            // resolved until the first response is converted.
            return new GsonConverterResponse<Object>(new TypeAdapterLazy<Object>(gson, (TypeToken<Object>) TypeToken.get(type)));
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Same dispatch order as for responses, so Object never falls through to Gson
        // serialization.
        if (type == Object.class) {
            return new EmptyGsonConverterRequest();
        }
        if (type == Void.class) {
            return new VoidGsonConverterRequest();
        } else if (!(type instanceof Class)) {
            return null;
        } else if (RequestBody.class.isAssignableFrom((Class<?>) type)) {
            return new OkHttpBodyConverterRequest();
        } else {
            // Serialization uses the declared parameter type, not the runtime class of the value
            // passed in.
            return new GsonConverterRequest<Object>(new TypeAdapterLazy<Object>(gson, (TypeToken<Object>) TypeToken.get(type)));
        }
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Defers to the base factory's default behaviour; this factory adds nothing for string
        // parameters.
        return super.stringConverter(type, annotations, retrofit);
    }

    static final class OkHttpBodyConverterResponse implements Converter<ResponseBody, ResponseBody> {
        private final boolean isStreaming;

        OkHttpBodyConverterResponse(boolean isStreaming) {
            this.isStreaming = isStreaming;
        }

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            // A streaming instance hands back the live body unread, so closing it stays with the
            // caller.
            if (isStreaming) return value;
            try {
                // The in-memory copy is built first and the original is closed in the finally
                // block, so the connection is released even when reading throws.
                return readBodyToBytesIfNecessary(value);
            } finally {
                closeQuietly(value);
            }
        }

        /**
         * Reads the whole body into memory, keeping its content type and length.
         */
        static ResponseBody readBodyToBytesIfNecessary(ResponseBody body) throws IOException {
            // A null body passes through as null instead of failing.
            if (body == null) return null;

            BufferedSource source = body.source();
            Buffer buffer = new Buffer();
            // Drains the whole source into memory, so the copy stays readable after the original
            // body is closed; large bodies are held entirely in memory.
            buffer.writeAll(source);
            source.close();

            // The original content type and length are kept, including a length of -1 when the
            // server did not send one.
            return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
        }

        /**
         * Quietly closes {@code closeable}, ignoring possible null and ignoring exceptions.
         */
        static void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static final class OkHttpBodyConverterRequest implements Converter<RequestBody, RequestBody> {
        OkHttpBodyConverterRequest() {
        }

        @Override
        public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    /**
     * Ignores the body content and always returns the OBJECT sentinel.
     */
    private class EmptyGsonConverterResponse implements Converter<ResponseBody, Object> {

        @Override
        public Object convert(ResponseBody value) throws IOException {
            return OBJECT;
        }
    }

    private class EmptyGsonConverterRequest implements Converter<Object, RequestBody> {

        @Override
        public RequestBody convert(Object value) {
            // The value is ignored; every call sends the same "{}" JSON object.
            return RequestBody.create(GSON, "{}");
        }
    }

    private class VoidGsonConverterResponse implements Converter<ResponseBody, Void> {

        @Override
        public Void convert(ResponseBody value) throws IOException {
            // Always yields null regardless of the body.
            return null;
        }
    }

    private class VoidGsonConverterRequest implements Converter<Void, RequestBody> {

        @Override
        public RequestBody convert(Void value) {
            // Sends a zero-length body that still carries the JSON content type.
            return RequestBody.create(GSON, "");
        }
    }

    /**
     * Memoizes the adapter lookup so a converter asks Gson only once per type.
     */
    private static class TypeAdapterLazy<T> implements Lazy<TypeAdapter<T>> {

        @Nonnull
        private final Gson gson;
        @Nonnull
        private final TypeToken<T> typeToken;

        @Nullable
        private TypeAdapter<T> adapter;

        public TypeAdapterLazy(@Nonnull Gson gson, @Nonnull TypeToken<T> typeToken) {
            this.gson = gson;
            this.typeToken = typeToken;
        }

        @Override
        public TypeAdapter<T> get() {
            synchronized (this) {
                // Locking on this instance means concurrent first calls perform a single lookup,
                // and every later call returns the cached adapter.
                return adapter != null
                        ? adapter
                        : (adapter = gson.getAdapter(typeToken));
            }
        }
    }


    private static class GsonConverterResponse<T> implements Converter<ResponseBody, T> {

        @Nonnull
        private final Lazy<TypeAdapter<T>> typeAdapter;

        public GsonConverterResponse(@Nonnull Lazy<TypeAdapter<T>> typeAdapter) {
            this.typeAdapter = typeAdapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // The character stream decodes using the charset OkHttp derives from the body's
            // content type.
            Reader reader = value.charStream();
            try {
                return typeAdapter.get().fromJson(reader);
            } finally {
                // Close failures are swallowed so they cannot replace a parse exception thrown
                // from the try block.
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    private static class GsonConverterRequest<T> implements Converter<T, RequestBody> {
        public static final Charset UTF_8 = Charset.forName("UTF-8");

        @Nonnull
        private final Lazy<TypeAdapter<T>> typeAdapter;

        public GsonConverterRequest(@Nonnull Lazy<TypeAdapter<T>> typeAdapter) {
            this.typeAdapter = typeAdapter;
        }

        @Override
        public RequestBody convert(T value) {
            // JSON is written into an in-memory buffer, which then becomes the request body.
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            try {
                typeAdapter.get().toJson(writer, value);
                // OutputStreamWriter buffers characters internally; without this flush the tail of
                // the JSON could be missing from the buffer.
                writer.flush();
            } catch (IOException e) {
                throw new AssertionError(e); // Writing to Buffer does no I/O.
            }
            // readByteString consumes the buffer, so the body holds an immutable copy of the
            // encoded bytes.
            return RequestBody.create(GSON, buffer.readByteString());
        }

    }
}
