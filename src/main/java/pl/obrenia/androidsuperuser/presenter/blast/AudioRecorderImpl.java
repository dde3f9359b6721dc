/*
 * Records microphone audio into an MPEG-4 file with AAC encoding in an app-private audio folder
 * and hands the finished file on as a FileResult. startRecording() creates the file and a
 * prepared, running MediaRecorder. cancelRecording() or stopRecordingAndGetFile() must follow it,
 * since both use the recorder and file it set; both then release the recorder and null it.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.content.Context;
import android.media.MediaRecorder;

import com.qualarel.garririx.chat.FileResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.dagger.ForApplication;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

public class AudioRecorderImpl implements BlastsPresenter.AudioRecorder {

  /**
   * Set only between startRecording() and the following stop or cancel.
   */
  @Nullable
  private MediaRecorder mediaRecorder;
  @Nullable
  private File recordedAudioFile;

  @Nonnull
  private final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
  @Nonnull
  private final Context context;

  @Inject
  public AudioRecorderImpl(@Nonnull @ForApplication Context context) {
    this.context = context;
  }

  @Nonnull
  private File createTemporaryPrivateFile() throws IOException {
    final File audioDir = new File(context.getFilesDir(), "audio");
    // mkdirs returns false when the folder already exists, so a failure is reported only when the
    // path is still not a directory.
    if (!audioDir.mkdirs()) {
      if (!audioDir.isDirectory()) {
        throw new IOException("Could not create directory");
      }
    }
    final String timeStamp = timestampFormat.format(new Date());
    final String audioFilePrefix = "MP4_" + timeStamp + "_";

    // createTempFile adds a random part between the prefix and the suffix, so two recordings in
    // the same second still get distinct names.
    return File.createTempFile(audioFilePrefix, ".mp4", audioDir);
  }

  @Override
  public void startRecording() throws IOException {
    // The file is created before recording and is deleted again if prepare fails.
    recordedAudioFile = createTemporaryPrivateFile();

    mediaRecorder = new MediaRecorder();

    // MediaRecorder needs the audio source before the output format, and the format before the
    // output file and encoder.
    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    mediaRecorder.setOutputFile(recordedAudioFile.getAbsolutePath());
    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

    try {
      mediaRecorder.prepare();
    } catch (IOException e) {
      mediaRecorder.release();
      mediaRecorder = null;
      recordedAudioFile.delete();
      recordedAudioFile = null;
      throw e;
    }

    mediaRecorder.start();
  }

  @Override
  public void cancelRecording() {
    try {
      mediaRecorder.stop();
    } catch (RuntimeException e) {
      recordedAudioFile.delete();
    }

    recordedAudioFile.delete();

    mediaRecorder.release();
    mediaRecorder = null;
  }

  @Nullable
  @Override
  public FileResult stopRecordingAndGetFile() {
    try {
      mediaRecorder.stop();
    } catch (RuntimeException e) {
      // Nothing valid was recorded, such as in a very short recording: no file is handed on.
      recordedAudioFile.delete();
      recordedAudioFile = null;
    }
    mediaRecorder.release();
    mediaRecorder = null;

    // Handing the file over and clearing the field leaves no file behind for the next recording.
    final File file = recordedAudioFile;
    recordedAudioFile = null;

    // Null means stop failed and the file was deleted; otherwise the file is passed on as
    // audio/mp4 under its own name.
    return file == null ? null : new FileResult(file, "audio/mp4", file.getName());
  }

}
