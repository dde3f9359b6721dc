package com.qualarel.garririx.chat;

import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.keyvalue.ByteUtils;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.qualarel.view.recyclerView.AdapterImageWithImagePreload;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

public class ChatPresenter {
    private final Observable<Boolean> isGroup;

    /**
     * Chat row for a voice message. Play and seek requests go to the player through the subject
     * and observer passed in. Playing state and position are read from the player's shared state
     * stream, filtered down to this message.
     */
    public static class VoiceItem extends BaseChatItem {

        @Nonnull
        private final BodyTypes.Audio audio;
        @Nonnull
        private final Observable<AudioVoiceState> audioVoiceStateObservable;
        @Nonnull
        private final PublishSubject<AudioPlayer.AudioData> voicePlaySubject;
        @Nonnull
        private final Observer<Integer> seekPlayerToSubject;
        @Nonnull
        private final Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable;

        public VoiceItem(
                @Nonnull final ByteString messageId,
                @Nonnull final BodyTypes.Audio audio,
                @Nonnull final Observer<AdapterClickData> click,
                @Nonnull final Observer<BaseChatItem> longClick,
                @Nonnull final Observable<Set<AdapterClickData>> selectedObservable,
                final boolean isReceived,
                @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                final boolean isGroup,
                final boolean lastMessageFromSameParticipant,
                final long timestamp,
                final boolean useSmallBottomPadding,
                @Nonnull final Observable<AudioVoiceState> currentAudioState,
                @Nonnull final PublishSubject<AudioPlayer.AudioData> voicePlaySubject,
                @Nonnull final Observer<Integer> seekPlayerToSubject,
                @Nonnull final Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable,
                final int textSize,
                final boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, timestamp, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.audio = audio;
            // States of other messages are shown as the initial state for this item
            this.audioVoiceStateObservable = currentAudioState
                    .map(new Func1<AudioVoiceState, AudioVoiceState>() {
                        @Override
                        public AudioVoiceState call(AudioVoiceState audioVoiceState) {
                            if (!Objects.equal(messageId, audioVoiceState.messageId)) {
                                return AudioVoiceState.start();
                            } else {
                                return audioVoiceState;
                            }
                        }
                    })
                    .startWith(AudioVoiceState.start())
                    .distinctUntilChanged();

            this.voicePlaySubject = voicePlaySubject;
            this.seekPlayerToSubject = seekPlayerToSubject;
            this.networkStatusObservable = networkStatusObservable;
        }

        @Nonnull
        public Observable<Boolean> playingObservable() {
            return audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Boolean>() {
                        @Override
                        public Boolean call(AudioVoiceState audioVoiceState) {
                            return audioVoiceState.playing;
                        }
                    }).distinctUntilChanged();
        }

        @Nonnull
        public Observable<Long> currentTimeInMillisObservable() {
            return audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Long>() {
                        @Override
                        public Long call(AudioVoiceState audioVoiceState) {
                            // Whole seconds, so the shown length matches a seconds-based position.
                            // For example, 2400 ms rounds to 2 and shows 2000 ms, while 2500 ms
                            // rounds to 3 and shows 3000 ms.
                            final long audioTime = Math.round(audio.getDurationInMillis() / 1000.0);
                            long currentDuration = audioVoiceState.currentDurationInSeconds() * 1000L;
                            // A position of zero means stopped or not started, so the full rounded
                            // length is shown instead. A position of 3 s shows 3000 ms.
                            if(currentDuration == 0) {
                                currentDuration = audioTime * 1000L;
                            }
                            return currentDuration;
                        }
                    });
        }

        @Nonnull
        public Observable<Float> currentSeekbarProgressObservable() {
            return audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Float>() {
                        @Override
                        public Float call(AudioVoiceState audioVoiceState) {
                            // Fraction of the clip played, normally from 0 to 1. For example, 3 s
                            // of a 6000 ms clip gives 3000 / 6000 = 0.5. The division is in float,
                            // so a zero duration yields NaN or Infinity rather than an exception.
                            return audioVoiceState.currentDurationInSeconds()*1000.f / durationInMillis();
                        }
                    });
        }

        @Nonnull
        public Observer<Object> playStateObserver() {
            // Any emitted value, whatever it is, asks the player to play this message. The value
            // itself is ignored, and only this item's message id and audio URL are sent.
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    voicePlaySubject.onNext(new AudioPlayer.AudioData(messageId(),
                            audio.getAudioUrl()));
                }
            });
        }

        @Nonnull
        public Observer<Integer> seekTo() {
            // Returns the observer given to the constructor. Seek positions reach the player
            // unchanged.
            return seekPlayerToSubject;
        }

        public float progress() {
            // Once the audio URL is present, the transfer is over and progress reads 0. Before
            // that, the reported progress is used, or 0.5 when none is reported.
            if (audio.hasAudioUrl()) {
                return 0;
            } else if (audio.hasProgress()) {
                return audio.getProgress();
            } else {
                return 0.5f;
            }
        }

        public boolean progressVisible() {
            // The progress indicator stays visible until the audio has a URL.
            return !audio.hasAudioUrl();
        }

        private long durationInMillis() {
            return audio.getDurationInMillis();
        }

        @Nonnull
        public Observable<Boolean> playPauseVisible() {
            return networkStatusObservable
                    .map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                        @Override
                        public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                            // Playback needs both a network and an uploaded clip. Either one
                            // missing hides the control.
                            return networkStatus != NetworkObservableProvider.NetworkStatus.NO_NETWORK
                                    && audio.hasAudioUrl();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> noNetworkVisibility() {
            return networkStatusObservable
                    .map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                        @Override
                        public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                            // The offline notice is shown only for clips that already have a URL.
                            // While a transfer is in progress, the progress indicator is shown
                            // instead.
                            return networkStatus == NetworkObservableProvider.NetworkStatus.NO_NETWORK
                                    && !progressVisible();
                        }
                    })
                    .startWith(false);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof VoiceItem)) return false;
            if (!super.equals(o)) return false;
            VoiceItem voiceItem = (VoiceItem) o;
            return Objects.equal(audio, voiceItem.audio) &&
                    Objects.equal(audioVoiceStateObservable, voiceItem.audioVoiceStateObservable) &&
                    Objects.equal(voicePlaySubject, voiceItem.voicePlaySubject);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), audio, audioVoiceStateObservable, voicePlaySubject);
        }

        @Override
        public String toString() {
            return "VoiceItem{" +
                    "audio=" + audio +
                    ", audioVoiceStateObservable=" + audioVoiceStateObservable +
                    ", voicePlaySubject=" + voicePlaySubject +
                    '}';
        }
    }

    public interface AudioPlayer {

        @Nonnull
        PublishSubject<AudioData> startPlayingObserver();

        @Nonnull
        Observer<Integer> seekPlayerTo();

        /**
         * Request to play one voice message, identified by its message id so state updates can be
         * matched back to it.
         */
        final class AudioData {
            @Nonnull
            private final ByteString messageId;
            @Nonnull
            private final String url;

            public AudioData(@Nonnull ByteString messageId, @Nonnull String url) {
                // Only the message id is checked here. The URL is stored as passed.
                this.messageId = Preconditions.checkNotNull(messageId);
                this.url = url;
            }

            @Nonnull
            public ByteString messageId() {
                return messageId;
            }

            @Nonnull
            public String url() {
                return url;
            }

            @Override
            public String toString() {
                return MoreObjects.toStringHelper(this)
                        .add("messageId", messageId)
                        .add("url", url)
                        .toString();
            }
        }

        @Nonnull
        Observable<AudioVoiceState> currentAudioStateObservable();

        @Nonnull
        Observable<Throwable> playerErrorObservable();

        void release();
    }

    /**
     * Chat row for an image message. The upload state is read from the message body: there is no
     * URL until the upload finishes.
     */
    public static class ImageItem extends BaseChatItem implements AdapterImageWithImagePreload {

        public static final int IMAGE_SIZE = 300;
        @Nonnull
        private final BodyTypes.Image image;

        public ImageItem(@Nonnull final ByteString messageId,
                         @Nonnull final BodyTypes.Image image,
                         @Nonnull final Observer<AdapterClickData> click,
                         @Nonnull final Observer<BaseChatItem> longClick,
                         @Nonnull final Observable<Set<AdapterClickData>> selectedObservable,
                         boolean isReceived,
                         @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                         boolean isGroup,
                         boolean lastMessageFromSameParticipant,
                         long createdAt,
                         boolean useSmallBottomPadding,
                         int textSize, boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAt, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.image = image;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ImageItem)) return false;
            if (!super.equals(o)) return false;
            ImageItem imageItem = (ImageItem) o;
            return Objects.equal(image, imageItem.image);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), image);
        }

        @Override
        public String toString() {
            return "ImageItem{" +
                    "image=" + image +
                    '}';
        }

        public boolean progressVisible() {
            return !image.hasImageUrl();
        }

        /**
         * With no reported progress, the indicator runs without an end value.
         */
        public boolean isInifinte() {
            return !image.hasProgress();
        }

        public float floatProgress() {
            // Zero when no progress is reported.
            return image.hasProgress() ? image.getProgress() : 0;
        }

        @Nullable
        public String imageUrl() {
            // Null until the image has a URL. imagesToPreload then returns an empty list.
            return image.hasImageUrl() ? image.getImageUrl() : null;
        }

        public float imageProportions() {
            // Width over height, for example 1600 / 1200 = 1.333. The division is in float, so a
            // zero height yields NaN or Infinity rather than an exception.
            return (float) image.getImageWidth() / (float) image.getImageHeight();
        }

        @Nonnull
        public String transitionName() {
            // Built from the message id, so every item for the same message gets the same name.
            return ByteUtils.toString(messageId());
        }

        public int getColor() {
            return image.getImageColor();
        }

        @Nonnull
        public ByteString getImageData() {
            return image.getImageData();
        }

        @Nonnull
        @Override
        public List<String> imagesToPreload() {
            final String imageUrl = imageUrl();
            return imageUrl != null ? ImmutableList.of(imageUrl) : ImmutableList.<String>of();
        }

    }

    /**
     * Chat row for a video message. The preview image, size and color are taken from the video
     * body.
     */
    public static class VideoItem extends BaseChatItem implements AdapterImageWithImagePreload {

        @Nonnull
        private final BodyTypes.Video video;

        public VideoItem(@Nonnull final ByteString messageId,
                         @Nonnull final BodyTypes.Video video,
                         @Nonnull final Observer<AdapterClickData> click,
                         @Nonnull final Observer<BaseChatItem> longClick,
                         @Nonnull final Observable<Set<AdapterClickData>> selectedObservable,
                         boolean isReceived,
                         @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                         boolean isGroup,
                         boolean lastMessageFromSameParticipant,
                         long createdAt,
                         boolean useSmallBottomPadding,
                         int textSize, boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAt, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.video = video;
        }

        @Nonnull
        public String videoUrl() {
            return video.getVideoUrl();
        }

        @Nonnull
        public boolean hasVideoUrl() {
            return video.hasVideoUrl();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof VideoItem)) return false;
            if (!super.equals(o)) return false;
            final VideoItem locationItem = (VideoItem) o;
            return Objects.equal(video, locationItem.video);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), video);
        }

        @Override
        public String toString() {
            return "VideoItem{" +
                    "video=" + video +
                    '}';
        }

        public boolean progressVisible() {
            return !video.hasVideoUrl();
        }

        public boolean isInifinte() {
            // With no reported progress, the indicator runs without an end value.
            return !video.hasProgress();
        }

        public float floatProgress() {
            return video.hasProgress() ? video.getProgress() : 0;
        }

        @Nonnull
        public String imageUrl() {
            return video.getImageUrl();
        }

        public float imageProportions() {
            // Width over height of the preview image, divided in float.
            return (float) video.getImageWidth() / (float) video.getImageHeight();
        }

        @Nonnull
        public String transitionName() {
            return ByteUtils.toString(messageId());
        }

        public int getColor() {
            return video.getImageColor();
        }

        @Nonnull
        public ByteString getImageData() {
            return video.getImageData();
        }

        @Nonnull
        @Override
        public List<String> imagesToPreload() {
            // Always exactly one entry. Guava's ImmutableList.of rejects a null element.
            return ImmutableList.of(imageUrl());
        }

    }

    public static class CallItem extends BaseChatItem {

        @Nonnull
        private final BodyTypes.Call call;

        public CallItem(@Nonnull final ByteString messageId,
                        @Nonnull final Observer<AdapterClickData> click,
                        @Nonnull final Observer<BaseChatItem> longClick,
                        @Nonnull final Observable<Set<AdapterClickData>> selectedObservable,
                        boolean isReceived,
                        @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                        boolean isGroup,
                        boolean lastMessageFromSameParticipant,
                        long createdAt,
                        @Nonnull final BodyTypes.Call call,
                        boolean useSmallBottomPadding,
                        int textSize,
                        boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAt, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.call = call;
        }

        @Nonnull
        public BodyTypes.Call call() {
            return call;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CallItem)) return false;
            if (!super.equals(o)) return false;
            CallItem callItem = (CallItem) o;
            return Objects.equal(call, callItem.call);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), call);
        }

        @Override
        public String toString() {
            return "CallItem{" +
                    "call=" + call +
                    '}';
        }

    }

    /**
     * Placeholder row for messages whose body type has no dedicated item. Identity and equality
     * rest on the message id alone.
     */
    public static class UnsupportedItem implements BaseAdapterItem {

        @Nonnull
        private final ByteString messageId;

        public UnsupportedItem(@Nonnull final ByteString messageId) {
            this.messageId = messageId;
        }

        @Override
        public long adapterId() {
            // ByteString.hashCode is widened to long, so two different messages may share an
            // adapter id. matches compares the full message id.
            return messageId.hashCode();
        }

        @Override
        public boolean matches(@Nonnull final BaseAdapterItem baseAdapterItem) {
            return baseAdapterItem instanceof UnsupportedItem
                    && Objects.equal(((UnsupportedItem) baseAdapterItem).messageId, messageId);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            // equals compares only messageId, so same and matches give the same answer for this
            // type.
            return equals(baseAdapterItem);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UnsupportedItem)) return false;

            UnsupportedItem that = (UnsupportedItem) o;

            return Objects.equal(messageId, that.messageId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(messageId);
        }

        @Override
        @Nonnull
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("messageId", messageId)
                    .toString();
        }

    }

    public static class TextItem extends BaseChatItem {

        @Nonnull
        private final BodyTypes.Text text;

        public TextItem(@Nonnull final ByteString messageId,
                        @Nonnull final BodyTypes.Text text,
                        @Nonnull final Observer<AdapterClickData> click,
                        @Nonnull final Observer<BaseChatItem> longClick,
                        @Nonnull final Observable<Set<AdapterClickData>> selectedObservable,
                        boolean isReceived,
                        @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                        boolean isGroup,
                        boolean lastMessageFromSameParticipant,
                        long createdAt,
                        boolean useSmallBottomPadding,
                        int textSize,
                        boolean isLastInGroup) {

            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAt, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.text = text;
        }

        @Nonnull
        public CharSequence text() {
            return text.getBody();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TextItem)) return false;
            if (!super.equals(o)) return false;
            TextItem textItem = (TextItem) o;
            return Objects.equal(text, textItem.text);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), text);
        }

        @Override
        public String toString() {
            return "TextItem{" +
                    "text=" + text +
                    '}';
        }

    }

    /**
     * Chat row for a shared location, shown as a static map image.
     */
    public static class LocationItem extends BaseChatItem {

        @Nonnull
        private final BodyTypes.Location location;
        @Nonnull
        private final String googleMapsKey;

        public LocationItem(@Nonnull final ByteString messageId,
                            @Nonnull final BodyTypes.Location location,
                            @Nonnull final Observer<AdapterClickData> click,
                            @Nonnull final Observer<BaseChatItem> longClick,
                            @Nonnull final Observable<Set<AdapterClickData>> selectedObservable, boolean isReceived, @Nonnull final UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                            boolean isGroup,
                            boolean lastMessageFromSameParticipant,
                            @Nonnull final String googleMapsKey,
                            long createdAt,
                            boolean useSmallBottomPadding,
                            int textSize,
                            boolean isLastInGroup) {
            super(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAt, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.location = location;
            this.googleMapsKey = googleMapsKey;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LocationItem)) return false;
            if (!super.equals(o)) return false;
            LocationItem that = (LocationItem) o;
            return Objects.equal(location, that.location) &&
                    Objects.equal(googleMapsKey, that.googleMapsKey);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), location, googleMapsKey);
        }

        @Override
        public String toString() {
            return "LocationItem{" +
                    "location=" + location +
                    ", googleMapsKey=" + googleMapsKey +
                    '}';
        }

        @Nonnull
        public String mapUrl() {
            // Locale.US keeps the decimal separator a dot whatever the device locale. Each
            // coordinate is written to six decimals, and the same pair is used for both the center
            // and the marker, so the marker always sits in the middle. For example, 52.2297
            // becomes 52.229700.
            return String.format(Locale.US, "https://maps.googleapis.com/maps/api/staticmap?center=%.6f,%.6f&zoom=15&size=400x300&scale=2&key=%s&sensor=true" +
                            "&markers=color:blue|%.6f,%.6f",
                    location.getLatitude(),
                    location.getLongitude(),
                    googleMapsKey,
                    location.getLatitude(),
                    location.getLongitude());
        }

        public float mapProportions() {
            // Matches the 400x300 size requested in mapUrl.
            return 4.0f/3.0f;
        }

    }

}
