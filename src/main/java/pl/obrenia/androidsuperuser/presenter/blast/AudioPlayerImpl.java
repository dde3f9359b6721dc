/*
 * Plays voice messages one at a time through a single, lazily created MediaPlayer and exposes the
 * playback state as a stream. Taps arrive on the action subject and become AudioEvent objects on
 * currentEventSubject. A scan folds each event into an AudioVoiceState, while a second pipeline
 * pairs each event with the latest state and drives the MediaPlayer. A one-second ticker, started
 * and stopped through two more subjects, feeds DurationChange events back into the same stream,
 * and player errors come back as Reset events. All pipelines and listeners share the player field,
 * and release nulls it, so the next event creates a new player.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.google.common.base.Objects;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.google.common.primitives.Ints;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter.AudioVoiceState;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

public class AudioPlayerImpl implements BlastsPresenter.AudioPlayer {

    /**
     * Receives a message id and URL for each tap on a voice message; the constructor turns each
     * tap into Pause, Resume or Play, based on the current state.
     */
    @Nonnull
    private final PublishSubject<AudioData> actionSubject = PublishSubject.create();

    /**
     * Carries the second from which the progress ticker restarts; through switchMap, each new
     * value replaces any running ticker.
     */
    @Nonnull
    private final PublishSubject<Integer> startProgressSubject = PublishSubject.create();
    /**
     * Any emission stops the running ticker; the value is ignored, so null is sent.
     */
    @Nonnull
    private final PublishSubject<Object> resetProgressSubject = PublishSubject.create();

    // Here we scan state
    @Nonnull
    private final PublishSubject<AudioEvent> currentEventSubject = PublishSubject.create();

    /**
     * Folded from every AudioEvent, starting at AudioVoiceState.start(); this is what
     * currentAudioStateObservable() hands to callers.
     */
    @Nonnull
    private final Observable<AudioVoiceState> currentAudioStateObservable;
    /**
     * Holds one ResponseOrError per event handled against the MediaPlayer; its errors are exposed
     * through playerErrorObservable() and are also turned into Reset events.
     */
    @Nonnull
    private final Observable<ResponseOrError<Object>> playerStateObservable;

    // Player
    private MediaPlayer player;


    @Inject
    public AudioPlayerImpl(@UiScheduler @Nonnull final Scheduler scheduler) {
        // Each event maps the previous state to the next one through its own convert, so the state
        // logic lives in the event classes and never touches the MediaPlayer.
        currentAudioStateObservable = currentEventSubject.scan(AudioVoiceState.start(),
                new Func2<AudioVoiceState, AudioEvent, AudioVoiceState>() {
                    @Override
                    public AudioVoiceState call(AudioVoiceState audioState, AudioEvent audioEvent) {
                        return audioEvent.convert(audioState);
                    }
                })
                .compose(ObservableExtensions.<AudioVoiceState>behaviorRefCount());

        startProgressSubject.switchMap(new Func1<Integer, Observable<DurationChange>>() {
            @Override
            public Observable<DurationChange> call(final Integer startDuration) {
                // Ticks once a second on the injected UI scheduler, so DurationChange events are
                // emitted on that scheduler.
                return Observable.interval(1, TimeUnit.SECONDS, scheduler)
                        .map(new Func1<Long, DurationChange>() {
                            @Override
                            public DurationChange call(Long current) {
                                // The interval counts from 0, so a start of 5 seconds gives 6
                                // after the first tick and 7 after the second; checkedCast throws
                                // rather than wrapping if the sum ever leaves the int range.
                                final long newDuration = startDuration + current + 1;

                                return new DurationChange(Ints.checkedCast(newDuration));
                            }
                        }).takeUntil(resetProgressSubject);

            }
        }).subscribe(currentEventSubject);


        // Pairs every event, including the ticker's DurationChange events, with the latest scanned
        // state and applies its side effect to the player; an event that matches no branch, such
        // as DurationChange, simply completes.
        playerStateObservable = currentEventSubject
                .withLatestFrom(currentAudioStateObservable, Functions2.<AudioEvent, AudioVoiceState>bothParams())
                .flatMap(new Func1<BothParams<AudioEvent, AudioVoiceState>, Observable<ResponseOrError<Object>>>() {
                    @Override
                    public Observable<ResponseOrError<Object>> call(final BothParams<AudioEvent, AudioVoiceState> bothParams) {
                        return Observable.create(new Observable.OnSubscribe<Object>() {
                            @Override
                            public void call(Subscriber<? super Object> subscriber) {
                                final AudioEvent event = bothParams.param1();
                                final AudioVoiceState audioState = bothParams.param2();

                                // An earlier error or release() may have dropped the player, so it
                                // is recreated here before any branch uses it.
                                initializeMediaPlayerIfNeeded();

                                try {
                                    if (event instanceof Pause) {
                                        player.pause();

                                        // Stops the ticker so the position holds while paused.
                                        resetProgressSubject.onNext(null);
                                    } else if (event instanceof Resume) {

                                        // MediaPlayer positions are in milliseconds while the
                                        // state keeps seconds, so 12 seconds becomes a seek to
                                        // 12000.
                                        player.seekTo(toProgress(audioState.currentDurationInSeconds()));
                                        player.start();
                                        // Restarts the ticker from the stored second, so the next
                                        // DurationChange comes one second later.
                                        startProgressSubject.onNext(audioState.currentDurationInSeconds());


                                    } else if (event instanceof Reset) {

                                        player.reset();

                                    } else if (event instanceof SeekTo) {

                                        // While paused, only the state changes, through
                                        // SeekTo.convert; a later Resume then seeks to that stored
                                        // second.
                                        if (player.isPlaying()) {
                                            player.seekTo(toProgress(audioState.currentDurationInSeconds()));
                                            player.start();
                                            startProgressSubject.onNext(audioState.currentDurationInSeconds());
                                        }


                                    } else if (event instanceof Play) {
                                        // Returns the shared player to its idle state, so a new
                                        // data source can be set even if another message was
                                        // loaded.
                                        player.reset();

                                        player.setDataSource(audioState.voiceUrl());
                                        // Preparation runs asynchronously; playback begins only
                                        // when the prepared listener fires.
                                        player.prepareAsync();
                                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                player.start();
                                            }
                                        });

                                        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                            @Override
                                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                                // The player is dropped so the next event builds a
                                                // fresh one, and the error reaches the subscriber
                                                // that Play left open.
                                                releasePlayer();

                                                subscriber.onError(new IllegalStateException(
                                                        "Error with media player " + what + " Extras " + extra));
                                                return false;
                                            }
                                        });

                                        startProgressSubject.onNext(audioState.currentDurationInSeconds());
                                    }

                                    // Play stays open so its error listener can still report.
                                    if (!(event instanceof Play)) {
                                        subscriber.onCompleted();
                                    }
                                } catch (IOException e) {
                                    // setDataSource can throw; the player is released so the next
                                    // event starts from a new instance.
                                    releasePlayer();

                                    subscriber.onError(e);
                                }
                            }
                        }).compose(ResponseOrError.<Object>toResponseOrErrorObservable());
                    }
                }).compose(ObservableExtensions.<ResponseOrError<Object>>behaviorConnected());

        // Reset the player state on error
        playerStateObservable
                .compose(ResponseOrError.onlyError())
                .map(new Func1<Throwable, AudioEvent>() {
                    @Override
                    public AudioEvent call(Throwable throwable) {
                        // Any player error, whatever its cause, sends the state back to its start
                        // values and resets the player through the pipeline above; this
                        // subscription also keeps playerStateObservable subscribed from
                        // construction on.
                        return new Reset();
                    }
                })
                .subscribe(currentEventSubject);

        // Picks the event for a tap by comparing the tapped message with the latest state and the
        // live player. The same message while playing pauses, and the same message with a paused
        // player resumes. Any other case, including a first tap when no player exists yet, starts
        // Play.
        actionSubject
                .withLatestFrom(currentAudioStateObservable, Functions2.<AudioData, AudioVoiceState>bothParams())
                .subscribe(new Action1<BothParams<AudioData, AudioVoiceState>>() {
                    @Override
                    public void call(BothParams<AudioData, AudioVoiceState> bothParams) {
                        final String messageId = bothParams.param1().messageId();
                        final String url = bothParams.param1().url();
                        final AudioVoiceState currentState = bothParams.param2();

                        if (Objects.equal(messageId, currentState.messageId()) && player != null && player.isPlaying()) {
                            currentEventSubject.onNext(new Pause());

                        } else if (Objects.equal(messageId, currentState.messageId()) && player != null && !player.isPlaying()) {

                            currentEventSubject.onNext(new Resume());

                        } else {

                            // For a different message, Play.convert starts the state at second 0
                            // with playing set to true.
                            currentEventSubject.onNext(new Play(messageId, url));

                        }
                    }
                });
    }

    @Nonnull
    @Override
    public Observable<AudioVoiceState> currentAudioStateObservable() {
        return currentAudioStateObservable;
    }

    @Nonnull
    @Override
    public Observable<Throwable> playerErrorObservable() {
        // Only the error side of the per-event results; each error here also triggers a Reset
        // through the subscription in the constructor.
        return playerStateObservable.compose(ResponseOrError.<Object>onlyError());
    }

    @Nonnull
    @Override
    public PublishSubject<AudioData> startPlayingObserver() {
        // Callers push taps straight into the subject, so each emission goes through the tap
        // decision built in the constructor.
        return actionSubject;
    }

    @Nonnull
    @Override
    public Observer<Integer> seekPlayerTo() {
        // The incoming value is a position in milliseconds; it is cut to whole seconds before it
        // becomes a SeekTo event.
        return Observers.<Integer>create(new Action1<Integer>() {
            @Override
            public void call(Integer seekTo) {
                currentEventSubject.onNext(new SeekTo(toDuration(seekTo)));
            }
        });
    }

    @Override
    public void release() {
        // Only the MediaPlayer is released; the subjects and subscriptions stay, and the next
        // event creates a new player.
        releasePlayer();
    }


    private void initializeMediaPlayerIfNeeded() {
        // Creates the player once and keeps it until releasePlayer() nulls it.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of a clip, the state returns to its start values and the ticker
                    // stops.
                    currentEventSubject.onNext(new Reset());

                    resetProgressSubject.onNext(null);
                }
            });
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }


    /**
     * Converts milliseconds to whole seconds, truncating, so 65432 becomes 65.
     */
    private int toDuration(int progress) {
        return progress / 1000;
    }

    /**
     * Converts seconds to milliseconds, so 65 becomes 65000, the unit MediaPlayer.seekTo uses.
     */
    private int toProgress(int duration) {
        return duration * 1000;
    }

    /**
     * Each event defines only its state transition; its effect on the player is chosen separately
     * by instanceof in the constructor, so a new event type needs both.
     */
    public interface AudioEvent {
        @Nonnull
        AudioVoiceState convert(@Nonnull AudioVoiceState audioVoiceState);
    }

    private final class Play implements AudioEvent {
        @Nonnull
        private final String messageId;
        @Nonnull
        private final String voiceUrl;

        public Play(@Nonnull String messageId, @Nonnull String voiceUrl) {
            this.messageId = messageId;
            this.voiceUrl = voiceUrl;
        }

        @Nonnull
        @Override
        public AudioVoiceState convert(@Nonnull AudioVoiceState audioVoiceState) {
            // For the message already in the state, Play keeps the URL and position and flips
            // playing; for any other message, it starts a new state at second 0 with playing set
            // to true.
            return Objects.equal(messageId, audioVoiceState.messageId())
                    ? new AudioVoiceState(messageId, audioVoiceState.voiceUrl(),
                    audioVoiceState.currentDurationInSeconds(), !audioVoiceState.playing())
                    : new AudioVoiceState(messageId, voiceUrl, 0, true);
        }
    }

    private final class DurationChange implements AudioEvent {
        private final int duration;

        public DurationChange(int duration) {
            this.duration = duration;
        }

        @Nonnull
        @Override
        public AudioVoiceState convert(@Nonnull AudioVoiceState audioVoiceState) {
            // Only the position changes; this is how ticker seconds reach the state.
            return new AudioVoiceState(audioVoiceState.messageId(),
                    audioVoiceState.voiceUrl(), duration, audioVoiceState.playing());
        }
    }

    private final class SeekTo implements AudioEvent {
        private final int seekTo;

        public SeekTo(int seekTo) {
            this.seekTo = seekTo;
        }

        @Nonnull
        @Override
        public AudioVoiceState convert(@Nonnull AudioVoiceState audioVoiceState) {
            // Sets the position in seconds and leaves playing as it is; the player follows only
            // while it is playing.
            return new AudioVoiceState(audioVoiceState.messageId(),
                    audioVoiceState.voiceUrl(), seekTo, audioVoiceState.playing());
        }
    }

    private final class Pause implements AudioEvent {

        @Nonnull
        @Override
        public AudioVoiceState convert(@Nonnull AudioVoiceState audioVoiceState) {
            // Keeps the message, URL and position, so a later Resume continues from the same
            // second.
            return new AudioVoiceState(audioVoiceState.messageId(),
                    audioVoiceState.voiceUrl(),
                    audioVoiceState.currentDurationInSeconds(),
                    false);
        }

    }

    private final class Resume implements AudioEvent {
        @Nonnull
        @Override
        public AudioVoiceState convert(@Nonnull AudioVoiceState audioVoiceState) {
            // Sets playing to true with the stored position; the Resume branch in the constructor
            // seeks the player to that second.
            return new AudioVoiceState(audioVoiceState.messageId(),
                    audioVoiceState.voiceUrl(),
                    audioVoiceState.currentDurationInSeconds(),
                    true);
        }
    }

    private final class Reset implements AudioEvent {
        @Nonnull
        @Override
        public AudioVoiceState convert(@Nonnull AudioVoiceState audioVoiceState) {
            // Drops the message and position by returning the same start value the scan is seeded
            // with.
            return AudioVoiceState.start();
        }
    }

}
