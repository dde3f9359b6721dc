/*
 * Reactive contract for voice and video calls: state comes out as Observables (mute, speaker,
 * remote and local views, current call) and commands go in as Observers (mute, speaker, start
 * call, switch camera). A live call is a CurrentCall, whose callState stream emits the marker
 * types declared inside it; CallEnded is the only one that carries data, an EndCause. RequestCall
 * is the immutable value pushed into startVoiceCallObserver to begin a call to a user.
 */
package com.garririx.model.sinch;

import com.qualarel.rx.ViewKeeper;

import java.util.logging.Logger;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

import rx.Observable;
import rx.Observer;

public interface SinchDao {

    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * logger named "SinchLogger".
     */
    static final Logger LOGGER = Logger.getLogger("SinchLogger");

    @Nonnull
    Observable<Boolean> mutedObservable();

    @Nonnull
    Observer<Boolean> muteObserver();

    @Nonnull
    Observable<ViewKeeper> remoteViewObservable();

    @Nonnull
    Observable<ViewKeeper> localViewObservable();

    @Nonnull
    Observable<Boolean> speakerEnabledObservable();

    @Nonnull
    Observer<Boolean> enableSpeakerObserver();

    void gcmMessage(@Nonnull String data);

    @Nonnull
    Observable<CurrentCall> voiceCallOrNullObservable();

    /**
     * CheckReturnValue marks the returned observer as a value the caller is meant to use, not
     * discard.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<RequestCall> startVoiceCallObserver();

    @Nonnull
    public Observer<Object> switchCameraObserver();


    public interface CurrentCall {
        @Nonnull
        String currentCallId();

        long startTimeInMillis();

        @Nonnull
        String userId();

        boolean isVideo();

        boolean isOutgoing();

        void hangup();

        void answer();

        @Nonnull
        Observable<CallState> callState();

        @Nonnull
        Observable<Long> duration();

        @Nonnull
        Observable<Boolean> isSecondPersonPreviewAvailableObservable();


        /**
         * Has no methods; states are told apart only by their concrete class.
         */
        interface CallState {
        }

        /**
         * Types nested in an interface are implicitly public and static.
         */
        static class IncomingRinging implements CallState {
        }

        static class OutgoingRinging implements CallState {
        }

        static class Established implements CallState {
        }

        enum EndCause {
            CANCELED,
            ENDED,
            NO_ANSWER,
            DENIED,
        }

        static class CallEnded implements CallState {
            @Nonnull
            private final SinchDao.CurrentCall.EndCause cause;

            public CallEnded(@Nonnull EndCause cause) {
                this.cause = cause;
            }

            @Nonnull
            public EndCause cause() {
                return cause;
            }
        }
    }

    @Immutable
    public static final class RequestCall {
        @Nonnull
        private final String userId;
        private final boolean isVideo;

        /**
         * Private, so instances can only be made through request().
         */
        private RequestCall(@Nonnull String userId, boolean isVideo) {
            this.userId = userId;
            this.isVideo = isVideo;
        }

        @Nonnull
        public static SinchDao.RequestCall request(@Nonnull String userId, boolean videoCall) {
            return new SinchDao.RequestCall(userId, videoCall);
        }

        @Nonnull
        public String userId() {
            return userId;
        }

        public boolean isVideo() {
            return isVideo;
        }

        @Override
        public String toString() {
            // For a request to id "7" with video, this gives RequestCall{userId='7',
            // isVideo=true}.
            return "RequestCall{" +
                    "userId='" + userId + '\'' +
                    ", isVideo=" + isVideo +
                    '}';
        }
    }
}
