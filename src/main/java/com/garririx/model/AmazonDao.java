/*
 * Uploads a request body and reports progress as a stream of UploadResult values that, on success,
 * ends with an UploadResultFinished carrying a public URL. upload picks the path by content type:
 * image bodies are posted straight through KarolService, and any other body first gets a presigned
 * URL from KarolService and is then sent there. Each path reads the current auth token once from
 * AuthTokenDao and runs network calls on the injected scheduler. Each path also wraps the body in
 * ProgressRequestBody, whose subject emits byte-count progress while OkHttp writes the body.
 * Progress values are fractions from 0 to 1, and a finished result reports 1.
 */
package com.garririx.model;

import com.qualarel.rx.dagger.NetworkScheduler;
import com.garririx.api.retrofit.ImageRequest;
import com.garririx.api.retrofit.ImageResponse;
import com.garririx.api.retrofit.KarolService;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

@Singleton
public class AmazonDao {
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final AuthTokenDao authTokenDao;
    @Nonnull
    private final KarolService karolService;

    @Inject
    public AmazonDao(@NetworkScheduler @Nonnull Scheduler networkScheduler,
                     @Nonnull AuthTokenDao authTokenDao,
                     @Nonnull KarolService karolService) {
        this.networkScheduler = networkScheduler;
        this.authTokenDao = authTokenDao;
        this.karolService = karolService;
    }

    /**
     * Only the top-level media type is compared, so image/png and image/jpeg both go through
     * uploadUsingKarol, while application/pdf goes through uploadUsingAmazon.
     */
    @Nonnull
    public Observable<UploadResult> upload(final RequestBody requestBody) {
        return requestBody.contentType().type().equals("image")
                ? uploadUsingKarol(requestBody)
                : uploadUsingAmazon(requestBody);
    }

    /**
     * Takes only the first auth token value, which is the stored token or null, asks signUrl for a
     * presigned URL for this content type, and only then uploads the body. The outer startWith(0)
     * covers the wait for signing. Once signing answers, startWith(0.1) marks it as the first
     * tenth of the job, and the upload's own progress is rescaled into the rest.
     */
    @Nonnull
    Observable<UploadResult> uploadUsingAmazon(final RequestBody requestBody) {
        return authTokenDao.authTokenObservable()
                .first()
                .flatMap(new Func1<String, Observable<UploadResult>>() {
                    @Override
                    public Observable<UploadResult> call(String authTokenOrNull) {
                        return karolService.signUrl(new ImageRequest(new ImageRequest.Media(requestBody.contentType().toString())), authTokenOrNull)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .flatMap(new Func1<ImageResponse, Observable<UploadResult>>() {
                                    @Override
                                    public Observable<UploadResult> call(final ImageResponse response) {
                                        return uploadToSignedAmazonUrl(response.presignedUrl(), response.publicUrl(), requestBody)
                                                .map(new Func1<UploadResult, UploadResult>() {
                                                    @Override
                                                    public UploadResult call(UploadResult result) {
                                                        // addProgress(0.1f) maps upload progress p to
                                                        // p*0.9+0.1, so 0 becomes 0.1, 0.5 becomes 0.55 and
                                                        // 1 stays 1. UploadResultFinished passes through
                                                        // unchanged.
                                                        return result instanceof UploadResultProgress
                                                                ? ((UploadResultProgress) result).addProgress(0.1f)
                                                                : result;
                                                    }
                                                })
                                                .startWith(new UploadResultProgress(0.1f));
                                    }
                                });
                    }
                })
                .startWith(new UploadResultProgress(0f));
    }

    /**
     * The wrapper is built outside the token flatMap, so the body given to sendImageWithBody and
     * the subject read in switchMap are one instance. startWith emits its null before the request
     * is subscribed, so switchMap is already listening to the PublishSubject when writing begins;
     * a PublishSubject does not replay, so earlier progress would be lost. When the response maps
     * to UploadResultFinished, switchMap drops the progress stream, which never completes by
     * itself.
     */
    @Nonnull
    Observable<UploadResult> uploadUsingKarol(final RequestBody requestBody) {
        final ProgressRequestBody bodyWithProgressListener = new ProgressRequestBody(requestBody);
        return authTokenDao.authTokenObservable()
                .first()
                .flatMap(new Func1<String, Observable<UploadResult>>() {
                    @Override
                    public Observable<UploadResult> call(String authTokenOrNull) {
                        return karolService.sendImageWithBody(bodyWithProgressListener, authTokenOrNull)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .map(new Func1<ImageResponse, UploadResult>() {
                                    @Override
                                    public UploadResult call(ImageResponse imageResponse) {
                                        return new UploadResultFinished(imageResponse.publicUrl());
                                    }
                                })
                                // null placeholder shows upload progress until the response arrives
                                .startWith((UploadResult) null)
                                .switchMap(new Func1<UploadResult, Observable<UploadResult>>() {
                                    @Override
                                    public Observable<UploadResult> call(UploadResult uploadResult) {
                                        return uploadResult == null
                                                ? bodyWithProgressListener.progressObservable()
                                                : Observable.just(uploadResult);
                                    }
                                });
                    }
                })
                .startWith(new UploadResultProgress(0f));
    }

    /**
     * Same placeholder-and-switchMap progress scheme as uploadUsingKarol, but it posts through
     * sendJacek without reading an auth token first.
     */
    @Nonnull
    @SuppressWarnings("unused")
    Observable<UploadResult> uploadUsingJacek(final RequestBody requestBody) {
        final ProgressRequestBody bodyWithProgressListener = new ProgressRequestBody(requestBody);
        //noinspection ConstantConditions
        return karolService.sendJacek(bodyWithProgressListener)
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .map(new Func1<ImageResponse, UploadResult>() {
                    @Override
                    public UploadResult call(ImageResponse imageResponse) {
                        return new UploadResultFinished(imageResponse.publicUrl());
                    }
                })
                .startWith((UploadResult) null)
                .switchMap(new Func1<UploadResult, Observable<UploadResult>>() {
                    @Override
                    public Observable<UploadResult> call(UploadResult uploadResult) {
                        return uploadResult == null
                                ? bodyWithProgressListener.progressObservable()
                                : Observable.just(uploadResult);
                    }
                })
                .startWith(new UploadResultProgress(0f));

    }

    /**
     * sendAmazon yields only a Void item marking the end of the upload, so that item is replaced
     * by an UploadResultFinished holding the publicUrl that signUrl returned alongside the
     * presigned URL. Its startWith(0) reaches the caller as 0.1 after addProgress.
     */
    @Nonnull
    private Observable<UploadResult> uploadToSignedAmazonUrl(@Nonnull final String signedUploadUrl,
                                                             @Nonnull final String publicUrl,
                                                             RequestBody requestBody) {
        final ProgressRequestBody bodyWithProgressListener = new ProgressRequestBody(requestBody);
        //noinspection ConstantConditions
        return karolService.sendAmazon(signedUploadUrl, bodyWithProgressListener)
                .map(new Func1<Void, UploadResult>() {
                    @Override
                    public UploadResult call(Void ignored) {
                        return new UploadResultFinished(publicUrl);
                    }
                })
                .startWith((UploadResult) null)
                .switchMap(new Func1<UploadResult, Observable<UploadResult>>() {
                    @Override
                    public Observable<UploadResult> call(UploadResult uploadResult) {
                        return uploadResult == null
                                ? bodyWithProgressListener.progressObservable()
                                : Observable.just(uploadResult);
                    }
                })
                .startWith(new UploadResultProgress(0f));
    }

    /**
     * Delegates type and length to the wrapped body and counts bytes as they are written,
     * publishing UploadResultProgress values on a PublishSubject. Only values emitted after
     * subscribing are seen, so progressObservable must be subscribed before writeTo runs.
     */
    public static class ProgressRequestBody extends RequestBody {
        @Nonnull
        private final PublishSubject<UploadResult> progressSubject = PublishSubject.create();
        @Nonnull
        private final RequestBody requestBody;

        public ProgressRequestBody(@Nonnull RequestBody requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(@Nonnull BufferedSink sink) throws IOException {
            // contentLength() is read once and fixed for the counting sink, and the counting sink
            // is wrapped in a buffer that the wrapped body writes into.
            final BufferedSink bufferedSink = Okio.buffer(sink(sink, contentLength()));
            requestBody.writeTo(bufferedSink);
            // Flushing pushes the bytes still held in the buffer through the counter. Without it
            // the tail would neither be counted nor sent before writeTo returns, and the final
            // emission at bytesWritten == contentLength would be missed.
            bufferedSink.flush();
        }

        @Nonnull
        public Observable<UploadResult> progressObservable() {
            return progressSubject;
        }

        /**
         * oldProgress starts at -1, so the first write always emits. After that, a value goes out
         * only when progress has grown by more than 0.1 since the last emission, or when the last
         * byte is written. With contentLength 1000 and 60-byte writes, 0.06 emits, 0.12 does not
         * (gain 0.06), 0.18 emits (gain 0.12), and the write reaching byte 1000 emits 1.0 whatever
         * its gain.
         */
        @Nonnull
        private Sink sink(@Nonnull Sink sink, final long contentLength) {
            return new ForwardingSink(sink) {
                long bytesWritten = 0L;
                float oldProgress = -1f;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    final float newProgress = (float) bytesWritten / contentLength;
                    if (newProgress - oldProgress > 0.1 || bytesWritten == contentLength) {
                        oldProgress = newProgress;
                        progressSubject.onNext(new UploadResultProgress(newProgress));
                    }
                }
            };
        }
    }

    /**
     * Item type of upload streams; progress() is a fraction where 1 means done.
     */
    public interface UploadResult {
        float progress();
    }

    /**
     * Final item of a successful upload; equality and hash use only the URL.
     */
    public static class UploadResultFinished implements UploadResult {

        @Nonnull
        private final String url;

        public UploadResultFinished(@Nonnull String url) {
            this.url = url;
        }

        @Nonnull
        public String url() {
            return url;
        }

        @Override
        public float progress() {
            return 1f;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UploadResultFinished)) return false;
            UploadResultFinished that = (UploadResultFinished) o;
            return Objects.equal(url, that.url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(url);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("url", url)
                    .toString();
        }
    }

    /**
     * Equality uses Float.compare, so NaN equals NaN and 0.0 differs from -0.0, consistent with
     * the boxed Float hash from Objects.hashCode.
     */
    public static class UploadResultProgress implements UploadResult {
        private final float progress;

        public UploadResultProgress(float progress) {
            this.progress = progress;
        }

        @Override
        public float progress() {
            return progress;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UploadResultProgress)) return false;
            UploadResultProgress that = (UploadResultProgress) o;
            return Float.compare(that.progress, progress) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(progress);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("progress", progress)
                    .toString();
        }

        /**
         * Treats the argument as a share already done and rescales this value into the remaining
         * share: progress*(1-share)+share. With share 0.1, 0.3 becomes 0.37. A share outside 0 to
         * 1 throws IllegalArgumentException.
         */
        @Nonnull
        public UploadResultProgress addProgress(float progress) {
            Preconditions.checkArgument(progress >= 0f && progress <= 1f);
            return new UploadResultProgress(this.progress * (1f - progress) + progress);
        }
    }
}
