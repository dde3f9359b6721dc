/*
 * Turns queued file-upload tasks into streams of chat message bodies that report upload progress.
 * A task is stored as Gson JSON bytes and read back as a FileUploadTask, and beginTask picks a
 * path from the MIME type: images upload a thumbnail file made with IMAGE_SIZE, videos upload such
 * a frame plus a transcoded or original video, and mp4 audio and any other file upload the file
 * itself. Every upload goes through uploadFileFinitely, which retries with growing delays before
 * giving up. Each path turns any error into one text body and deletes the source file once its
 * stream completes.
 */
package com.qualarel.garririx.chat.task;

import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.garririx.chat.FileResult;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.Size;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.garririx.model.AmazonDao;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.protobuf.ByteString;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public class FileUploadTaskManager implements MessagesTasksDao.TasksManager {

    /**
     * Size handed to the thumbnail-file calls on both the image and the video path.
     */
    private static final Size IMAGE_SIZE = new Size(1536, 1536);

    @Nonnull
    private final BitmapManager bitmapManager;
    @Nonnull
    private final TranscodeManager transcodeManager;
    @Nonnull
    private final Gson gson;
    @Nonnull
    private final AmazonDao amazonDao;
    /**
     * Used both for subscribeOn in beginTask and for the retry timers in uploadFileFinitely.
     */
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final AudioManager audioManager;

    @Inject
    public FileUploadTaskManager(@Nonnull BitmapManager bitmapManager,
                                 @Nonnull TranscodeManager transcodeManager,
                                 @Nonnull Gson gson,
                                 @Nonnull AmazonDao amazonDao,
                                 @NetworkScheduler @Nonnull Scheduler networkScheduler,
                                 @Nonnull AudioManager audioManager) {
        this.bitmapManager = bitmapManager;
        this.transcodeManager = transcodeManager;
        this.gson = gson;
        this.amazonDao = amazonDao;
        this.networkScheduler = networkScheduler;
        this.audioManager = audioManager;
    }

    /**
     * beginTask casts without checking, so callers must only pass params for which this returns
     * true, or a ClassCastException follows.
     */
    @Override
    public boolean applyTo(@Nonnull TaskParams taskParams) {
        return taskParams instanceof FileUploadTask;
    }

    @Nonnull
    @Override
    public ByteString name() {
        return ByteString.copyFromUtf8("file_upload_task_manager");
    }

    @Nonnull
    @Override
    public ByteString serialize(@Nonnull TaskParams taskParam) {
        // Gson writes the task's fields as JSON, so the stored bytes hold the FileResult's fields;
        // deserialize reverses this and always yields a FileUploadTask.
        return ByteString.copyFromUtf8(gson.toJson(taskParam));
    }

    @Nonnull
    @Override
    public TaskParams deserialize(@Nonnull ByteString data) {
        return gson.fromJson(data.toStringUtf8(), FileUploadTask.class);
    }

    @Nonnull
    @Override
    public Observable<BodyTypes> beginTask(@Nonnull TaskParams taskParams) {
        Observable<BodyTypes> bodyTypesObservable;

        final FileUploadTask params = (FileUploadTask) taskParams;
        final FileResult fileResult = params.fileResult();

        final String mimeType = fileResult.mimeType();
        // Prefix checks, so any image or video subtype matches, while audio is taken only as
        // exactly audio/mp4; everything else, other audio types included, falls to the attachment
        // branch.
        if (mimeType.startsWith("image/")) {

            // Builds a thumbnail file at quality 70 from the original and uploads it; progress
            // events go through addProgress(0.1f) while finished results pass unchanged.
            // startWith(progress 0) gives combineLatest a value at once, because it emits nothing
            // until every source has emitted.
            final Observable<AmazonDao.UploadResult> fullFileUpload = imageThumb(true, 70, fileResult.file(), IMAGE_SIZE)
                    .flatMap(new Func1<BitmapManager.ThumbFile, Observable<AmazonDao.UploadResult>>() {
                        @Override
                        public Observable<AmazonDao.UploadResult> call(BitmapManager.ThumbFile thumbFile) {
                            return uploadFileFinitely(thumbFile.requestBody())
                                    .map(new Func1<AmazonDao.UploadResult, AmazonDao.UploadResult>() {
                                        @Override
                                        public AmazonDao.UploadResult call(AmazonDao.UploadResult uploadResult) {
                                            if (uploadResult instanceof AmazonDao.UploadResultProgress) {
                                                return ((AmazonDao.UploadResultProgress) uploadResult).addProgress(0.1f);
                                            }
                                            return uploadResult;
                                        }
                                    });
                        }
                    }).startWith(new AmazonDao.UploadResultProgress(0));

            // Emits a new image body whenever the upload result changes, as the thumb info is a
            // single value computed at subscription. Dimensions, colour and micro bitmap come from
            // the thumb info, and the URL is set only once the upload reports finished.
            final Observable<BodyTypes> combined = Observable.combineLatest(imageThumbInfo(fileResult.file()),
                    fullFileUpload,
                    new Func2<BitmapManager.ThumbInfo, AmazonDao.UploadResult, BodyTypes>() {
                        @Override
                        public BodyTypes call(final BitmapManager.ThumbInfo thumbInfo,
                                              final AmazonDao.UploadResult fullUploadResult) {
                            BodyTypes.Image.Builder imageBuilder = BodyTypes.Image.newBuilder()
                                    .setImageHeight(thumbInfo.size().height())
                                    .setImageWidth(thumbInfo.size().width())
                                    .setImageColor(thumbInfo.color())
                                    .setImageData(thumbInfo.microBitmap())
                                    .setProgress(fullUploadResult.progress());
                            if (fullUploadResult instanceof AmazonDao.UploadResultFinished) {
                                imageBuilder = imageBuilder.setImageUrl(((AmazonDao.UploadResultFinished) fullUploadResult).url());
                            }
                            return BodyTypes.newBuilder().setImage(imageBuilder).build();
                        }
                    });

            // subscribeOn moves the deferred bitmap work and the uploads onto the network
            // scheduler. onErrorResumeNext swaps any error for one text body and then completes,
            // so doOnCompleted deletes the source file after success and after failure alike.
            bodyTypesObservable = combined
                    .subscribeOn(networkScheduler)
                    .onErrorResumeNext(Observable.just(BodyTypes.newBuilder()
                            .setText(BodyTypes.Text.newBuilder()
                                    .setBody("Error while sending image"))
                            .build()))
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            //noinspection ResultOfMethodCallIgnored
                            fileResult.file().delete();
                        }
                    });

        } else if (mimeType.startsWith("video/")) {
            // Same as the image upload, except the thumbnail file is made from the video.
            final Observable<AmazonDao.UploadResult> fullImageUpload = videoThumb(true, 70, fileResult.file(), IMAGE_SIZE)
                    .flatMap(new Func1<BitmapManager.ThumbFile, Observable<AmazonDao.UploadResult>>() {
                        @Override
                        public Observable<AmazonDao.UploadResult> call(BitmapManager.ThumbFile thumbFile) {
                            return uploadFileFinitely(thumbFile.requestBody())
                                    .map(new Func1<AmazonDao.UploadResult, AmazonDao.UploadResult>() {
                                        @Override
                                        public AmazonDao.UploadResult call(AmazonDao.UploadResult uploadResult) {
                                            if (uploadResult instanceof AmazonDao.UploadResultProgress) {
                                                return ((AmazonDao.UploadResultProgress) uploadResult).addProgress(0.1f);
                                            }
                                            return uploadResult;
                                        }
                                    });
                        }
                    }).startWith(new AmazonDao.UploadResultProgress(0));

            // Progress is split in halves: transcoding fills 0 to 0.5 and uploading the result
            // fills 0.5 to 1. E.g. transcode progress 0.4 reports 0.2, then upload progress 0.4
            // reports 0.4 / 2 + 0.5 = 0.7.
            final Observable<AmazonDao.UploadResult> fullFileUpload = transcodeManager.transcodeResult(fileResult)
                    .compose(ResponseOrError.<TranscodeManager.TranscodeResult>toResponseOrErrorObservable())
                    .flatMap(new Func1<ResponseOrError<TranscodeManager.TranscodeResult>, Observable<AmazonDao.UploadResult>>() {
                        @Override
                        public Observable<AmazonDao.UploadResult> call(ResponseOrError<TranscodeManager.TranscodeResult> transcodeResultResponseOrError) {
                            // On a transcode error the untouched original is uploaded with its own
                            // MIME type, and its progress is not rescaled into the second half.
                            if (transcodeResultResponseOrError.isError()) {
                                return uploadFileFinitely(RequestBody.create(MediaType.parse(fileResult.mimeType()), fileResult.file()));
                            }

                            final TranscodeManager.TranscodeResult transcodeResult = transcodeResultResponseOrError.data();
                            // Each transcode progress event becomes one progress value; nothing is
                            // uploaded until a FinishTranscodeResult arrives.
                            if (transcodeResult instanceof TranscodeManager.ProgressTranscodeResult) {
                                final float progress = transcodeResult.progress();
                                return Observable.just((AmazonDao.UploadResult) new AmazonDao.UploadResultProgress(progress / 2f));
                            } else if (transcodeResult instanceof TranscodeManager.FinishTranscodeResult) {
                                // The transcoded output is uploaded with its own MIME type and
                                // deleted once that upload completes, separately from the original
                                // file.
                                final FileResult result = ((TranscodeManager.FinishTranscodeResult) transcodeResult).result();
                                return uploadFileFinitely(RequestBody.create(MediaType.parse(result.mimeType()), result.file()))
                                        .map(new Func1<AmazonDao.UploadResult, AmazonDao.UploadResult>() {
                                            @Override
                                            public AmazonDao.UploadResult call(AmazonDao.UploadResult uploadResult) {
                                                if (uploadResult instanceof AmazonDao.UploadResultProgress) {
                                                    final float progress = uploadResult.progress();
                                                    uploadResult = new AmazonDao.UploadResultProgress(progress / 2f + 0.5f);
                                                }
                                                return uploadResult;
                                            }
                                        }).doOnCompleted(new Action0() {
                                            @Override
                                            public void call() {
                                                //noinspection ResultOfMethodCallIgnored
                                                result.file().delete();
                                            }
                                        });
                            }
                            // Any other TranscodeResult type fails the stream, which the fallback
                            // below turns into the video error text.
                            throw new RuntimeException("Unknown type: " + transcodeResult);

                        }
                    }).startWith(new AmazonDao.UploadResultProgress(0));

            // Reported progress follows only the video upload; the frame upload contributes just
            // its URL once finished. The body's MIME type stays the original one even when a
            // transcoded file was uploaded.
            final Observable<BodyTypes> combined = Observable.combineLatest(videoThumbInfo(fileResult.file()), fullImageUpload, fullFileUpload,
                    new Func3<BitmapManager.ThumbInfo, AmazonDao.UploadResult, AmazonDao.UploadResult, BodyTypes>() {
                        @Override
                        public BodyTypes call(final BitmapManager.ThumbInfo thumbInfo,
                                              final AmazonDao.UploadResult imageResult,
                                              final AmazonDao.UploadResult videoResult) {
                            BodyTypes.Video.Builder videoBuilder = BodyTypes.Video.newBuilder()
                                    .setImageHeight(thumbInfo.size().height())
                                    .setImageWidth(thumbInfo.size().width())
                                    .setImageColor(thumbInfo.color())
                                    .setImageData(thumbInfo.microBitmap())
                                    .setMimeType(mimeType)
                                    .setProgress(videoResult.progress());
                            if (imageResult instanceof AmazonDao.UploadResultFinished) {
                                videoBuilder = videoBuilder.setImageUrl(((AmazonDao.UploadResultFinished) imageResult).url());
                            }
                            if (videoResult instanceof AmazonDao.UploadResultFinished) {
                                videoBuilder = videoBuilder.setVideoUrl(((AmazonDao.UploadResultFinished) videoResult).url());
                            }
                            return BodyTypes.newBuilder().setVideo(videoBuilder).build();
                        }
                    });

            // Same scheduling, error fallback and deletion of the original file as the image path.
            bodyTypesObservable = combined
                    .subscribeOn(networkScheduler)
                    .onErrorResumeNext(Observable.just(BodyTypes.newBuilder()
                            .setText(BodyTypes.Text.newBuilder()
                                    .setBody("Error while sending video"))
                            .build()))
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            //noinspection ResultOfMethodCallIgnored
                            fileResult.file().delete();
                        }
                    });
        } else if ("audio/mp4".equals(mimeType)) {

            // Audio uploads the file directly with no thumbnail or startWith, so the first body
            // appears only with the first upload event.
            final Observable<AmazonDao.UploadResult> fullFileUpload = uploadFileFinitely(RequestBody.create(MediaType.parse(fileResult.mimeType()), fileResult.file()));

            bodyTypesObservable = fullFileUpload.map(new Func1<AmazonDao.UploadResult, BodyTypes>() {
                @Override
                public BodyTypes call(AmazonDao.UploadResult fullUploadResult) {

                    final float progressSum = fullUploadResult.progress();

                    // audioDuration is called again for every upload event and sent along with the
                    // progress and, once finished, the URL.
                    BodyTypes.Audio.Builder audioBuilder = BodyTypes.Audio.newBuilder()
                            .setDurationInMillis(audioManager.audioDuration(fileResult.file()))
                            .setMimeType(fileResult.mimeType())
                            .setProgress(progressSum);


                    if (fullUploadResult instanceof AmazonDao.UploadResultFinished) {
                        audioBuilder = audioBuilder.setAudioUrl(((AmazonDao.UploadResultFinished) fullUploadResult).url());
                    }
                    return BodyTypes.newBuilder().setAudio(audioBuilder).build();
                }
            }).onErrorResumeNext(Observable.just(BodyTypes.newBuilder()
                    .setText(BodyTypes.Text.newBuilder()
                            .setBody("Error while sending audio"))
                    .build()))
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            //noinspection ResultOfMethodCallIgnored
                            fileResult.file().delete();
                        }
                    });


        } else {
            // The attachment template is built once, with the file length read when beginTask runs
            // rather than at subscription.
            final String fileName = fileResult.fileName();

            final BodyTypes.Attachment.Builder attachmentBuilder = BodyTypes.Attachment.newBuilder()
                    .setProgress(0f)
                    .setMimeType(fileResult.mimeType())
                    .setFileSize(fileResult.file().length());
            // A null or empty file name leaves the field unset.
            if (!Strings.isNullOrEmpty(fileName)) {
                attachmentBuilder.setFileName(fileName);
            }
            final BodyTypes.Attachment attachment = attachmentBuilder.build();

            final Observable<BodyTypes> fullFileUpload = uploadFileFinitely(RequestBody.create(MediaType.parse(fileResult.mimeType()), fileResult.file()))
                    .map(new Func1<AmazonDao.UploadResult, BodyTypes>() {
                        @Override
                        public BodyTypes call(AmazonDao.UploadResult uploadResult) {
                            // Each event copies the template and overwrites its progress; a
                            // finished result also adds the file URL.
                            if (uploadResult instanceof AmazonDao.UploadResultFinished) {
                                return BodyTypes.newBuilder()
                                        .setAttachment(attachment.toBuilder()
                                                .setProgress(uploadResult.progress())
                                                .setFileUrl(((AmazonDao.UploadResultFinished) uploadResult).url()))
                                        .build();
                            }

                            return BodyTypes.newBuilder()
                                    .setAttachment(attachment.toBuilder()
                                            .setProgress(uploadResult.progress()))
                                    .build();
                        }
                    });

            bodyTypesObservable = fullFileUpload
                    .subscribeOn(networkScheduler)
                    .onErrorResumeNext(Observable.just(BodyTypes.newBuilder()
                            .setText(BodyTypes.Text.newBuilder()
                                    .setBody("Error while sending file"))
                            .build()))
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            //noinspection ResultOfMethodCallIgnored
                            fileResult.file().delete();
                        }
                    });
        }

        return bodyTypesObservable;
    }

    // Retries with a doubling delay (2, 4, 8, 16 seconds), then fails
    @Nonnull
    private Observable<AmazonDao.UploadResult> uploadFileFinitely(@Nonnull RequestBody requestBody) {
        // retryWhen resubscribes to the same request body on each retry, scheduling the
        // resubscription on networkScheduler.
        return amazonDao.upload(requestBody)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        // scan seeds with 1 and doubles on each error, and skip(1) drops the seed
                        // so the first error already waits 2 s. The fifth error would give 32,
                        // above 20, so the throw wraps that error and ends retrying: one first
                        // attempt plus four retries at most.
                        return observable.scan(1, new Func2<Integer, Throwable, Integer>() {
                            @Override
                            public Integer call(Integer integer, Throwable throwable) {
                                final int newValue = integer * 2;
                                if (newValue > 20) {
                                    throw new RuntimeException("To much attempts", throwable);
                                }
                                return newValue;
                            }
                        })
                                .skip(1)
                                .flatMap(new Func1<Integer, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Integer integer) {
                                        // Each timer emission triggers one resubscription after
                                        // that many seconds.
                                        return Observable.timer(integer, TimeUnit.SECONDS, networkScheduler);
                                    }
                                });
                    }
                }, networkScheduler);
    }

    @Nonnull
    private Observable<BitmapManager.ThumbInfo> imageThumbInfo(@Nonnull final File file) {
        // defer runs the bitmap work at subscription, so in beginTask it happens on the network
        // scheduler, and the checked IOException becomes an error signal instead of escaping.
        return Observable.defer(new Func0<Observable<BitmapManager.ThumbInfo>>() {
            @Override
            public Observable<BitmapManager.ThumbInfo> call() {
                final Observable<BitmapManager.ThumbInfo> bitmapThumbErrorObservable;
                try {
                    bitmapThumbErrorObservable = Observable.just(bitmapManager.createImageThumbInfo(file));
                } catch (IOException e) {
                    return Observable.error(e);
                }
                return bitmapThumbErrorObservable;
            }
        });
    }

    @Nonnull
    private Observable<BitmapManager.ThumbInfo> videoThumbInfo(@Nonnull final File file) {
        // Same deferred pattern, for the info of a video frame.
        return Observable.defer(new Func0<Observable<BitmapManager.ThumbInfo>>() {
            @Override
            public Observable<BitmapManager.ThumbInfo> call() {
                final Observable<BitmapManager.ThumbInfo> bitmapThumbErrorObservable;
                try {
                    bitmapThumbErrorObservable = Observable.just(bitmapManager.createVideoThumbInfo(file));
                } catch (IOException e) {
                    return Observable.error(e);
                }
                return bitmapThumbErrorObservable;
            }
        });
    }

    @Nonnull
    private Observable<BitmapManager.ThumbFile> videoThumb(final boolean webP, final int quality, @Nonnull final File file, final Size size) {
        // Same deferred pattern; the thumbnail file is made only when subscribed.
        return Observable.defer(new Func0<Observable<BitmapManager.ThumbFile>>() {
            @Override
            public Observable<BitmapManager.ThumbFile> call() {
                final Observable<BitmapManager.ThumbFile> bitmapThumbErrorObservable;
                try {
                    bitmapThumbErrorObservable = Observable.just(bitmapManager
                            .createVideoThumbFile(webP, quality, file, size));
                } catch (IOException e) {
                    return Observable.error(e);
                }
                return bitmapThumbErrorObservable;
            }
        });
    }

    @Nonnull
    private Observable<BitmapManager.ThumbFile> imageThumb(final boolean webP, final int quality, @Nonnull final File file, final Size size) {
        // Image counterpart of videoThumb.
        return Observable.defer(new Func0<Observable<BitmapManager.ThumbFile>>() {
            @Override
            public Observable<BitmapManager.ThumbFile> call() {
                final Observable<BitmapManager.ThumbFile> bitmapThumbErrorObservable;
                try {
                    bitmapThumbErrorObservable = Observable.just(bitmapManager
                            .createImageThumbFile(webP, quality, file, size));
                } catch (IOException e) {
                    return Observable.error(e);
                }
                return bitmapThumbErrorObservable;
            }
        });
    }

    /**
     * Supplies the thumbnail data the upload paths use; an IOException from it reaches the stream
     * as an error through the defer wrappers.
     */
    public interface BitmapManager {

        @Nonnull
        ThumbInfo createImageThumbInfo(@Nonnull File file) throws IOException;

        @Nonnull
        ThumbInfo createVideoThumbInfo(@Nonnull File file) throws IOException;

        @Nonnull
        ThumbFile createVideoThumbFile(boolean webP, int quality, @Nonnull File file, Size size) throws IOException;

        @Nonnull
        ThumbFile createImageThumbFile(boolean webP, int quality, @Nonnull File file, Size size) throws IOException;

        @Nonnull
        Size getBitmapSize(@Nonnull File file) throws IOException;

        /**
         * Feeds the preview fields of image and video bodies: size gives width and height, while
         * color and microBitmap go in as they are.
         */
        class ThumbInfo {
            @Nonnull
            private final Size size;
            private final int color;
            @Nonnull
            private final ByteString microBitmap;

            public ThumbInfo(@Nonnull Size size,
                             int color,
                             @Nonnull ByteString microBitmap) {

                this.size = size;
                this.color = color;
                this.microBitmap = microBitmap;
            }

            @Nonnull
            public Size size() {
                return size;
            }

            public int color() {
                return color;
            }

            @Nonnull
            public ByteString microBitmap() {
                return microBitmap;
            }
        }

        /**
         * Pairs a thumbnail's dimensions with the request body that uploadFileFinitely sends.
         */
        class ThumbFile {

            private final int width;
            private final int height;
            @Nonnull
            private final RequestBody requestBody;

            public ThumbFile(int width,
                             int height,
                             @Nonnull RequestBody requestBody) {

                this.width = width;
                this.height = height;
                this.requestBody = requestBody;
            }

            public int width() {
                return width;
            }

            public int height() {
                return height;
            }

            @Nonnull
            public RequestBody requestBody() {
                return requestBody;
            }
        }
    }

    /**
     * In this class only audioDuration is called, once per audio upload event.
     */
    public interface AudioManager {

        @Nonnull
        Observable<Integer> audioDurationObservable(@Nonnull String path);

        int audioDuration(@Nonnull File file);

        void playSound(@Nonnull String path);
    }

    /**
     * beginTask handles only the two nested result types; any other implementation makes the video
     * stream fail.
     */
    public interface TranscodeManager {

        @Nonnull
        Observable<TranscodeResult> transcodeResult(@Nonnull FileResult input);

        interface TranscodeResult {

            float progress();
        }

        class ProgressTranscodeResult implements TranscodeResult {
            private final float progress;

            public ProgressTranscodeResult(float progress) {
                this.progress = progress;
            }

            @Override
            public float progress() {
                return progress;
            }
        }

        /**
         * Reports progress 1 and carries the transcoded output, which beginTask uploads and then
         * deletes.
         */
        class FinishTranscodeResult implements TranscodeResult {
            @Nonnull
            private final FileResult result;

            public FinishTranscodeResult(@Nonnull FileResult result) {
                this.result = result;
            }

            @Override
            public float progress() {
                return 1f;
            }

            @Nonnull
            public FileResult result() {
                return result;
            }
        }
    }
}
