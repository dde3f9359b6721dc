/*
 * Turns a chosen movie into a stream of transcode results: progress values while the video is
 * re-encoded to an MP4 in the app's private directory, then one finish result that wraps the new
 * file. transcodeResult first checks the platform version, then routes the engine's progress
 * callback into a BehaviorSubject and defers the encoding until the stream is subscribed. The
 * deferred file stream is prefixed with null and passed through switchMap: null selects the
 * progress subject, and the finished file replaces it. Nothing is created or encoded until the
 * returned observable is subscribed.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.os.Build;

import com.qualarel.files.FilesHelper;
import com.qualarel.garririx.chat.FileResult;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import net.ypresto.androidtranscoder.engine.MediaTranscoderEngine;
import net.ypresto.androidtranscoder.format.Android720pFormatStrategy;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class TranscodeManagerImpl implements FileUploadTaskManager.TranscodeManager {

    @Nonnull
    private final FilesHelper filesHelper;

    @Inject
    public TranscodeManagerImpl(
            @Nonnull FilesHelper filesHelper) {
        this.filesHelper = filesHelper;
    }

    @Nonnull
    @Override
    public Observable<TranscodeResult> transcodeResult(@Nonnull final FileResult movie) {
        // Below JELLY_BEAN_MR2 the caller gets an error observable right away, and no temp file is
        // created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return Observable.error(new IOException("Transcoding is not supported on before JellyBean mr2"));
        }
        // This subject never completes. Subscribers stop seeing progress only when switchMap moves
        // on to the finish result.
        final BehaviorSubject<TranscodeResult> progressSubject = BehaviorSubject.create();

        final MediaTranscoderEngine.ProgressCallback callback = new MediaTranscoderEngine.ProgressCallback() {
            @Override
            public void onProgress(double progress) {
                // The engine reports progress as a double, and it is narrowed to float for
                // ProgressTranscodeResult.
                progressSubject.onNext(new ProgressTranscodeResult((float) progress));
            }
        };

        // defer makes each subscription create its own temp file and run its own encoding at
        // subscribe time, not when transcodeResult is called.
        final Observable<File> transcodeResult = Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                File file = null;
                try {
                    // The output file is created before the source is opened, so the catch block
                    // can delete it if a later step fails.
                    file = File.createTempFile("transcode", ".mp4", filesHelper.getLocalPrivateDirectory());
                    final RandomAccessFile source = new RandomAccessFile(movie.file(), "r");

                    try {
                        final MediaTranscoderEngine engine = new MediaTranscoderEngine();
                        engine.setProgressCallback(callback);
                        engine.setDataSource(source.getFD());
                        // The first strategy argument evaluates to 666666 by integer arithmetic
                        // (2000000 / 3, truncated).
                        engine.transcodeVideo(file.getAbsolutePath(), new Android720pFormatStrategy(1000 * 1000 * 2 / 3, 480, 340));
                        return Observable.just(file);

                    } finally {
                        // The source is closed whether encoding returns or throws, before the
                        // outer catch runs.
                        source.close();
                    }
                } catch (IOException | RuntimeException | InterruptedException e) {
                    // file is still null when createTempFile itself threw, so there is nothing to
                    // delete. Otherwise the partial output is removed, and the error is emitted
                    // rather than thrown.
                    if (file != null) {
                        file.delete();
                    }
                    return Observable.<File>error(e);
                }
            }
        });

        // null marks "still transcoding": progress is emitted until the file is ready
        return transcodeResult
                .startWith((File) null)
                .switchMap(new Func1<File, Observable<TranscodeResult>>() {
                    @Override
                    public Observable<TranscodeResult> call(File file) {
                        // Only the startWith seed is null. The file from the deferred stream is
                        // never null, because the deferred stream either emits it or errors.
                        if (file == null) {
                            return progressSubject;
                        } else {
                            // The deferred stream emits one file and then completes, so this
                            // finish result ends the whole stream. The sequence is null, then
                            // progress values, then the file, then completion.
                            return Observable.<TranscodeResult>just(new FinishTranscodeResult(
                                    new FileResult(file, "video/mp4", null)));
                        }
                    }
                });
    }
}
