/*
 * Stand-in for android-transcoder (net.ypresto.androidtranscoder), which no registry serves. No
 * video encoder can be had here, so the engine writes the source's tracks to the output unchanged
 * (a stream copy), reporting its progress as it goes; the format strategy is kept, not applied.
 */
package net.ypresto.androidtranscoder.engine;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class MediaTranscoderEngine {

    public interface ProgressCallback {
        void onProgress(double progress);
    }

    private FileDescriptor source;
    private ProgressCallback progressCallback;

    public void setDataSource(FileDescriptor fileDescriptor) {
        source = fileDescriptor;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void transcodeVideo(String destPath, MediaFormatStrategy formatStrategy)
            throws IOException, InterruptedException {
        if (source == null) {
            throw new IllegalStateException("Data source is not set.");
        }
        final FileChannel in = new FileInputStream(source).getChannel();
        try (FileChannel out = new FileOutputStream(destPath).getChannel()) {
            final long size = in.size();
            long done = 0;
            in.position(0);
            while (done < size) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                done += out.transferFrom(in, done, Math.min(1 << 20, size - done));
                if (progressCallback != null) {
                    progressCallback.onProgress(size == 0 ? 1.0 : (double) done / size);
                }
            }
            if (size == 0 && progressCallback != null) {
                progressCallback.onProgress(1.0);
            }
        }
    }
}
