package com.qualarel.garririx.chat;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.garririx.timeline.ByteSizeFormatter;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.protobuf.ByteString;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

/**
 * Holds the chat list item models and the player, download and recording contracts they rely on.
 * Inner item classes read chatResourceProvider from the enclosing instance.
 */
public class ChatPresenter {

    @Nonnull
    private final ChatResourceProvider chatResourceProvider;

    private final Observable<Boolean> isGroup;

    /**
     * Playback contract shared by every audio item. Items push play requests and seek positions in
     * and read back one stream of player state.
     */
    public interface AudioPlayer {
        @Nonnull
        PublishSubject<AudioData> startPlayingObserver();
        @Nonnull
        Observer<Integer> seekPlayerTo();
        @Nonnull
        Observable<AudioVoiceState> currentAudioStateObservable();

        @Nonnull
        Observable<Throwable> playerErrorObservable();
        void release();

        /**
         * Identifies what to play. A null messageId throws NullPointerException at construction,
         * while url is stored without a check.
         */
        final class AudioData {
            @Nonnull
            private final ByteString messageId;
            @Nonnull
            private final String url;

            public AudioData(@Nonnull ByteString messageId, @Nonnull String url) {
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
                return Objects.toStringHelper(this)
                        .add("messageId", messageId)
                        .add("url", url)
                        .toString();
            }
        }
    }

    public interface DownloadFileHelper {
        @Nonnull
        Observer<SaveFileData> updateDownloadFileObserver();

        @Nonnull
        Observable<FileDownloadStatus> downloadStatusObservable(@Nonnull String url);

        Long getDownloadedIdFromUrl(@Nonnull String url);

        @Nonnull
        Observable<String> getDownloadedUriFromId(@Nonnull String fileUrl);

        /**
         * Download state of a single file url, as reported by downloadStatusObservable.
         */
        enum FileDownloadStatus {
            NOT_DOWNLOADED,
            DOWNLOADING,
            DOWNLOADED
        }

    }

    /**
     * Immutable snapshot of a press-and-hold recording gesture. Each mutate method returns a new
     * instance instead of changing this one.
     */
    public static class RecordState {

        /**
         * Equals 2000 ms. A press released sooner than this counts as too short.
         */
        private static final long MIN_RECORDING_LIMIT_IN_MILIS = TimeUnit.MILLISECONDS
                .convert(2, TimeUnit.SECONDS);

        enum Action {
            NONE, START_RECORDING, STOP_RECORODING, CANCEL_RECORDING
        }

        @Nonnull
        private final Action action;
        private final float startX;
        private final float currentX;

        public RecordState(@Nonnull Action action, float startX, float currentX) {
            this.action = action;
            this.startX = startX;
            this.currentX = currentX;
        }

        @Nonnull
        public static RecordState empty() {
            return new RecordState(Action.NONE, 0.0f, 0.0f);
        }

        /**
         * Keeps the original startX so move() measures the distance from the press point. Resets
         * the action to NONE so only the down, up and cancel steps carry an action.
         */
        @Nonnull
        public RecordState mutateMove(float x) {
            return new RecordState(Action.NONE, startX, x);
        }

        /**
         * Both positions start at x, so move() is 0 right after the press.
         */
        @Nonnull
        public RecordState mutateDown(float x) {
            return new RecordState(Action.START_RECORDING, x, x);
        }

        /**
         * Positions are zeroed, so move() reads 0 after a cancel.
         */
        @Nonnull
        public RecordState mutateCancel() {
            return new RecordState(Action.CANCEL_RECORDING, 0.0f, 0.0f);
        }

        // Recording is cancelled when it was too short or the finger moved more than half the view width
        @Nonnull
        public RecordState mutateUp(long downEventTime, long eventTime, int screenWidth) {
            // Example: down at 10000 ms and up at 11500 ms gives 1500 < 2000, so the recording is
            // cancelled.
            final boolean toShort = eventTime - downEventTime < MIN_RECORDING_LIMIT_IN_MILIS;
            // Example: with screenWidth 1080 the limit is 540.0, and startX 900 with currentX 300
            // gives 600, which cancels. Direction does not matter because of Math.abs.
            final boolean canceled = Math.abs(startX - currentX) > (screenWidth / 2.0f);
            boolean cancel = canceled || toShort;
            return new RecordState(cancel ? Action.CANCEL_RECORDING
                    : Action.STOP_RECORODING, 0.0f, 0.0f);
        }

        @Nonnull
        public Action action() {
            return action;
        }

        /**
         * Signed distance, negative when the finger has moved left of the press point.
         */
        @Nonnull
        public float move() {
            return currentX - startX;
        }
    }

    /**
     * Pairs the recording flag with the recorded file, which may be null.
     */
    static class AudioState {
        @Nullable
        private final FileResult file;
        private final boolean recording;

        public AudioState(boolean recording, @Nullable FileResult file) {
            this.recording = recording;
            this.file = file;
        }
        public boolean isRecording() {
            return recording;
        }

        @Nullable public FileResult file() {
            return file;
        }
    }

    /**
     * Common model for attachment messages. Upload and download state are read from the attachment
     * and the injected download status stream.
     */
    public static abstract class AbstractFileItem extends BaseChatItem {

        @Nonnull
        protected final BodyTypes.Attachment attachment;
        @Nonnull
        private final Observable<DownloadFileHelper.FileDownloadStatus> downloadedObservable;

        public AbstractFileItem(@Nonnull ByteString messageId,
                                @Nonnull BodyTypes.Attachment attachment,
                                @Nonnull Observer<AdapterClickData> click,
                                @Nonnull Observer<BaseChatItem> longClick,
                                @Nonnull Observable<Set<AdapterClickData>> selectedObservable,
                                @Nonnull Observable<DownloadFileHelper.FileDownloadStatus> downloadedObservable,
                                boolean isReceived,
                                @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                                boolean isGroup,
                                boolean lastMessageFromSameParticipant,
                                long createdAtMillis,
                                boolean useSmallBottomPadding,
                                int textSize, boolean isLastInGroup) {

            super(messageId, click, longClick, selectedObservable,
                    isReceived, usersAndContactDao, isGroup,
                    lastMessageFromSameParticipant, createdAtMillis,
                    useSmallBottomPadding, textSize, isLastInGroup);
            this.attachment = attachment;
            this.downloadedObservable = downloadedObservable;
        }

        @Nonnull
        public String mimeType() {
            return attachment.getMimeType();
        }

        /**
         * Empty string rather than null when the attachment carries no size, matching
         * fileSizeVisible() being false.
         */
        @Nonnull
        public String fileSize() {
            return attachment.hasFileSize()
                    ? ByteSizeFormatter.humanReadableByteCount(Locale.getDefault(),
                    attachment.getFileSize(), true)
                    : "";
        }

        @Nullable
        public String fileName() {
            return attachment.hasFileName() ? attachment.getFileName() : null;
        }

        public boolean fileSizeVisible() {
            return attachment.hasFileSize();
        }

        /**
         * A file url marks a finished upload, so progress is 0 and hidden. While uploading, a
         * missing progress value shows as 0.5.
         */
        public float progress() {
            return attachment.hasFileUrl()
                    ? 0f
                    : attachment.hasProgress() ? attachment.getProgress() : .5f;
        }

        public boolean progressVisible() {
            return !attachment.hasFileUrl();
        }

        @Nonnull public Observable<DownloadFileHelper.FileDownloadStatus> downloadStatusObservable() {
            return downloadedObservable;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FileItem)) return false;
            if (!super.equals(o)) return false;
            FileItem that = (FileItem) o;
            return attachment.equals(that.attachment);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), attachment);
        }
    }

    public static class FileItem extends AbstractFileItem {

        public FileItem(@Nonnull ByteString messageId,
                        @Nonnull BodyTypes.Attachment attachment,
                        @Nonnull Observer<AdapterClickData> click,
                        @Nonnull Observer<BaseChatItem> longClick,
                        @Nonnull Observable<Set<AdapterClickData>> selectedObservable,
                        @Nonnull Observable<DownloadFileHelper.FileDownloadStatus> downloadedObservable,
                        boolean isReceived,
                        @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                        boolean isGroup,
                        boolean lastMessageFromSameParticipant,
                        long createdAtMillis,
                        boolean useSmallBottomPadding,
                        int textSize, boolean isLastInGroup) {
            super(messageId, attachment, click,
                    longClick, selectedObservable,
                    downloadedObservable,
                    isReceived, usersAndContactDao,
                    isGroup, lastMessageFromSameParticipant, createdAtMillis,
                    useSmallBottomPadding,
                    textSize, isLastInGroup);
        }
    }

    /**
     * Audio attachment item. Player state, seek and network streams are shared with other items,
     * so this item narrows the player state down to its own message.
     */
    public static class AudioItem extends ChatPresenter.AbstractFileItem {
        @Nonnull
        private final BodyTypes.Attachment attachment;
        @Nonnull
        private final DownloadFileHelper downloadFileHelper;
        @Nonnull
        private final Observable<AudioVoiceState> audioVoiceStateObservable;
        @Nonnull
        private final PublishSubject<ChatPresenter.AudioPlayer.AudioData> voicePlaySubject;
        @Nonnull
        private final Observer<Integer> seekPlayerToSubject;
        @Nonnull
        private final Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable;
        @Nonnull
        private final Observable<Integer> durationObservable;

        public AudioItem(@Nonnull ByteString messageId,
                         @Nonnull Observer<AdapterClickData> click,
                         @Nonnull Observer<BaseChatItem> longClick,
                         @Nonnull Observable<Set<AdapterClickData>> selectedObservable,
                         boolean isReceived,
                         @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                         boolean isGroup,
                         boolean lastMessageFromSameParticipant,
                         long createdAtMillis,
                         boolean useSmallBottomPadding,
                         int textSize, boolean isLastInGroup,
                         @Nonnull BodyTypes.Attachment attachment,
                         @Nonnull Observable<DownloadFileHelper.FileDownloadStatus> downloadedObservable,
                         @Nonnull Observable<AudioVoiceState> audioVoiceStateObservable,
                         @Nonnull PublishSubject<ChatPresenter.AudioPlayer.AudioData> voicePlaySubject,
                         @Nonnull Observer<Integer> seekPlayerToSubject,
                         @Nonnull Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable,
                         @Nonnull DownloadFileHelper downloadFileHelper,
                         @Nonnull FileUploadTaskManager.AudioManager audioManager) {
            super(messageId, attachment, click,
                    longClick, selectedObservable, downloadedObservable,
                    isReceived, usersAndContactDao, isGroup, lastMessageFromSameParticipant,
                    createdAtMillis, useSmallBottomPadding,
                    textSize, isLastInGroup);
            this.attachment = attachment;
            this.downloadFileHelper = downloadFileHelper;
            // States of other messages are shown as the initial state
            this.audioVoiceStateObservable = audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, ChatPresenter.AudioVoiceState>() {
                        @Override
                        public ChatPresenter.AudioVoiceState call(AudioVoiceState audioVoiceState) {
                            // ByteString compares by content, so an equal id held in a different
                            // instance still matches.
                            return Objects.equal(messageId, audioVoiceState.messageId)
                                    ? audioVoiceState
                                    : AudioVoiceState.start();
                        }
                    })
                    .startWith(AudioVoiceState.start())
                    .distinctUntilChanged();
            this.voicePlaySubject = voicePlaySubject;
            this.seekPlayerToSubject = seekPlayerToSubject;
            this.networkStatusObservable = networkStatusObservable;
            // A null uri yields a duration of 0 instead of querying the audio manager.
            this.durationObservable = downloadFileHelper
                    .getDownloadedUriFromId(attachment.getFileUrl())
                    .flatMap(uri -> uri != null
                            ? audioManager.audioDurationObservable(uri)
                            : Observable.just(0))
                    .distinctUntilChanged();
        }

        @Nonnull
        public Observable<Long> currentTimeInMillisObservable() {
            return audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Long>() {
                        @Override
                        public Long call(AudioVoiceState audioVoiceState) {
                            // Whole-second resolution only: 3 seconds becomes 3000 ms.
                            return audioVoiceState.currentDurationInSeconds() * 1000L;
                        }
                    });
        }

        @Nonnull
        public Observable<Integer> durationObservable() {
            return durationObservable;
        }

        @Nonnull
        public Observable<Float> currentSeekbarProgressObservable() {
            // withLatestFrom drops player states until durationObservable has emitted at least
            // once, and a new duration alone does not produce a new value.
            return audioVoiceStateObservable
                    .withLatestFrom(durationObservable,
                            Functions2.<AudioVoiceState, Integer>bothParams())
                    .map(new Func1<BothParams<AudioVoiceState, Integer>, Float>() {
                        @Override
                        public Float call(BothParams<AudioVoiceState, Integer> bothParams) {
                            // Reads the duration as milliseconds: 3 s played of 12000 ms gives
                            // 1000 * 3 / 12000 = 0.25.
                            return 1000f * bothParams.param1().currentDurationInSeconds()
                                    / bothParams.param2();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> playPauseVisible() {
            // Play and pause are offered only with a network and once the upload has finished,
            // meaning the attachment has a file url.
            return networkStatusObservable
                    .map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                        @Override
                        public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                            return networkStatus != NetworkObservableProvider.NetworkStatus.NO_NETWORK
                                    && attachment.hasFileUrl();
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> noNetworkVisibility() {
            // The indicator stays hidden until the first network status arrives, and also while
            // upload progress is shown.
            return networkStatusObservable
                    .map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                        @Override
                        public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                            return networkStatus == NetworkObservableProvider.NetworkStatus.NO_NETWORK
                                    && !progressVisible();
                        }
                    })
                    .startWith(false);
        }

        @Nonnull
        public Observable<Boolean> playingObservable() {
            return audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Boolean>() {
                        @Override
                        public Boolean call(AudioVoiceState audioVoiceState) {
                            return audioVoiceState.playing;
                        }
                    })
                    .distinctUntilChanged();
        }

        /**
         * Every uri pushed in starts a play request tagged with this item's messageId. The uri is
         * not checked before AudioData is built.
         */
        @Nonnull
        public Observer<String> playStateObserver() {
            return Observers.create(new Action1<String>() {
                @Override
                public void call(String uri) {
                    voicePlaySubject.onNext(new ChatPresenter.AudioPlayer.AudioData(messageId(), uri));
                }
            });
        }

        /**
         * Queried with the file url on each call, so the resulting stream is not cached on the
         * item.
         */
        @Nonnull
        public Observable<String> downloadedUriObservable() {
            return downloadFileHelper.getDownloadedUriFromId(attachment.getFileUrl());
        }

        @Nonnull
        public Observer<Integer> seekTo() {
            return seekPlayerToSubject;
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AudioItem)) return false;
            if (!super.equals(o)) return false;

            AudioItem audioItem = (AudioItem) o;

            if (!Objects.equal(attachment, audioItem.attachment)) return false;
            if (!Objects.equal(audioVoiceStateObservable, audioItem.audioVoiceStateObservable))
                return false;
            if (!Objects.equal(voicePlaySubject, audioItem.voicePlaySubject)) return false;
            if (!Objects.equal(seekPlayerToSubject, audioItem.seekPlayerToSubject)) return false;
            if (!Objects
                    .equal(networkStatusObservable, audioItem.networkStatusObservable))
                return false;
            if (!Objects.equal(durationObservable, audioItem.durationObservable))
                return false;
            if (!Objects.equal(downloadFileHelper, audioItem.downloadFileHelper)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(
                    super.hashCode(),
                    attachment,
                    audioVoiceStateObservable,
                    voicePlaySubject,
                    seekPlayerToSubject,
                    networkStatusObservable,
                    durationObservable,
                    downloadFileHelper);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("attachment", attachment)
                    .add("audioVoiceStateObservable", audioVoiceStateObservable)
                    .add("voicePlaySubject", voicePlaySubject)
                    .add("seekPlayerToSubject", seekPlayerToSubject)
                    .add("networkStatusObservable", networkStatusObservable)
                    .add("durationObservable", durationObservable)
                    .add("downloadFileHelper", downloadFileHelper)
                    .toString();
        }
    }

    /**
     * Non-static so the message text can use the enclosing presenter's chatResourceProvider.
     */
    public class GroupEventItem implements BaseAdapterItem {
        @Nonnull
        private final ByteString messageId;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao actor;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao targetUser;
        @Nonnull
        private final BodyTypes.GroupEvent.Type type;

        public GroupEventItem(
                @Nonnull ByteString messageId,
                @Nonnull UsersAndContactsDao.UsersAndContactDao actor,
                @Nonnull UsersAndContactsDao.UsersAndContactDao targetUser,
                @Nonnull BodyTypes.GroupEvent.Type type) {
            this.messageId = messageId;
            this.actor = actor;
            this.targetUser = targetUser;
            this.type = type;
        }

        @Nonnull
        public Observable<CharSequence> messageObservable() {
            // combineLatest emits only after both names have emitted, then again whenever either
            // name changes.
            return Observable.combineLatest(actorName(), targetUserName(),
                    Functions2.bothParams())
                    .map(new Func1<BothParams<CharSequence,CharSequence>, CharSequence>() {
                        @Override
                        public CharSequence call(BothParams<CharSequence,CharSequence> targetUserAndActorName) {
                            // param1 is the actor's name and param2 the target user's, following
                            // the argument order of combineLatest.
                            final CharSequence actorName = targetUserAndActorName.param1();
                            final CharSequence targetUserName = targetUserAndActorName.param2();
                            final CharSequence message;
                            switch (type) {
                                // Created and left events name only the target user, while added
                                // and removed events also name the actor.
                                case CHAT_CREATED_ACTION:
                                    message = chatResourceProvider.provideGroupEventChatCreated(targetUserName);
                                    break;
                                case USER_LEFT_ACTION:
                                    message = chatResourceProvider.provideGroupEventUserLeft(targetUserName);
                                    break;
                                case USER_ADDED_ACTION:
                                    message = chatResourceProvider.provideGroupEventUserAdded(targetUserName, actorName);
                                    break;
                                case USER_REMOVED_ACTION:
                                    message = chatResourceProvider.provideGroupEventUserRemoved(targetUserName, actorName);
                                    break;
                                default:
                                    // Inside map this becomes an onError on the returned stream
                                    // rather than escaping to the caller.
                                    throw new RuntimeException("Unknown type: " + type);
                            }
                            return message;
                        }
                    });
        }

        @Nonnull
        private Observable<String> actorName() {
            return actor.userNameObservable();
        }
        @Nonnull
        private Observable<String> targetUserName() {
            return targetUser.userNameObservable();
        }

        /**
         * Derived from messageId so the id stays stable while the names behind the item change.
         */
        @Override
        public long adapterId() {
            return messageId.hashCode();
        }

        /**
         * Identity check for adapter diffing: same message id, regardless of actor, target or
         * type.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof GroupEventItem
                    && Objects.equal(this.messageId, ((GroupEventItem) item).messageId);
        }

        /**
         * Content check for adapter diffing: all compared fields must match.
         */
        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GroupEventItem)) return false;

            GroupEventItem that = (GroupEventItem) o;

            if (!Objects.equal(messageId, that.messageId)) return false;
            if (!Objects.equal(actor, that.actor)) return false;
            if (!Objects.equal(targetUser, that.targetUser)) return false;
            if (type != that.type) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(messageId, actor, targetUser, type, chatResourceProvider);
        }

        @Override
        public String toString() {
            return "GroupEventItem{" +
                    "messageId=" + messageId +
                    ", actor=" + actor +
                    ", targetUser=" + targetUser +
                    ", type=" + type +
                    ", chatResourceProvider=" + ChatPresenter.this.chatResourceProvider +
                    '}';
        }
    }
}
