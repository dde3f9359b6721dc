/*
 * Measures the length of audio files and plays short notification sounds through Android's
 * MediaPlayer. Both duration methods use the same helper, which opens a player for the URI, reads
 * its duration and releases it. The observable variant defers that work until subscription, runs
 * it on the network scheduler and delivers the result on the UI scheduler. playSound prepares a
 * player on the notification stream, starts it and releases it only when playback completes.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.dagger.ForApplication;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func0;

public class AudioManagerImpl implements FileUploadTaskManager.AudioManager {
    @Nonnull
    private final Context context;

    @Nonnull
    private final Scheduler networkScheduler;

    @Nonnull
    private final Scheduler uiScheduler;

    @Inject
    public AudioManagerImpl(@ForApplication @Nonnull Context context,
                            @NetworkScheduler @Nonnull Scheduler networkScheduler,
                            @UiScheduler @Nonnull Scheduler uiScheduler) {
        this.context = context;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;
    }

    @Override
    public int audioDuration(@Nonnull final File file) {
        // Runs synchronously on the caller's thread and returns -1 when the file cannot be opened
        // as media.
        return audioDurationFromUri(Uri.fromFile(file));
    }

    @Nonnull
    @Override
    public Observable<Integer> audioDurationObservable(@Nonnull final String uri) {
        // defer postpones MediaPlayer creation until subscription, so the work happens on
        // networkScheduler and not on the thread that builds the chain.
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                return Observable.just(audioDurationFromUri(Uri.parse(uri)));
            }
        })
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler);
    }

    private int audioDurationFromUri(@Nonnull final Uri uri) {
        // MediaPlayer.create returns null when the URI cannot be opened or prepared, and that case
        // maps to -1.
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer == null) {
            return -1;
        }
        // The duration is read before release, because a released player can no longer be queried.
        final int duration = mediaPlayer.getDuration();
        mediaPlayer.release();

        return duration;
    }

    @Override
    public void playSound(@Nonnull final String uri) {
        final MediaPlayer mp = createNotificationMediaPlayer(Uri.parse(uri));
        if(mp != null) {

            mp.start();
            // The player is released only from this callback, so each sound keeps its native
            // player until it finishes.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }

    @Nullable
    private MediaPlayer createNotificationMediaPlayer(@Nonnull Uri notificationUri) {
        MediaPlayer player = null;
        try {
            // A fresh player is created per sound; the stream type is set before prepare so the
            // audio plays as a notification.
            player = new MediaPlayer();
            player.setDataSource(context, notificationUri);
            player.setAudioStreamType(android.media.AudioManager.STREAM_NOTIFICATION);
            player.prepare();
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            // If setup fails, the half-built player is released and null is returned so playSound
            // skips playback.
            if (player != null) {
                player.release();
            }
            player = null;
        }

        return player;
    }
}
