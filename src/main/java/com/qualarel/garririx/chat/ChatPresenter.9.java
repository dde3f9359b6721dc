package com.qualarel.garririx.chat;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.protobuf.ByteString;

import java.io.IOException;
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

    /**
     * Records a voice message. Start may fail with IOException, and stop always hands back a file
     * result.
     */
    public interface AudioRecorder {
        void startRecording() throws IOException;

        @Nonnull
        FileResult stopRecordingAndGetFile();

        /**
         * Discards the recording in progress.
         */
        void cancelRecording();
    }

    public interface IntentChecker {
        boolean checkIfIntentCanBeHandled(OpenFileData fileData);
    }

    public static abstract class BaseChatItem implements BaseAdapterItem {

        public enum Visibility {
            VISIBLE,
            INVISIBLE,
            GONE
        }

        @Nonnull
        private final Observer<AdapterClickData> click;
        @Nonnull
        private final Observer<BaseChatItem> longClick;
        @Nonnull
        private final Observable<Set<AdapterClickData>> selectedObservable;
        @Nonnull
        private final ByteString messageId;
        private final boolean isReceived;
        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao usersAndContactDao;
        private final boolean isGroup;
        private boolean lastMessageFromSameParticipant;
        private final long createdAtMillis;
        private final boolean useSmallBottomPadding;
        private final int textSize;
        private final boolean isLastInGroup;

        public BaseChatItem(@Nonnull ByteString messageId,
                            @Nonnull Observer<AdapterClickData> click,
                            @Nonnull Observer<BaseChatItem> longClick,
                            @Nonnull Observable<Set<AdapterClickData>> selectedObservable,
                            boolean isReceived, @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao,
                            boolean isGroup,
                            boolean lastMessageFromSameParticipant,
                            long createdAtMillis,
                            boolean useSmallBottomPadding,
                            int textSize, boolean isLastInGroup) {
            this.messageId = messageId;
            this.click = click;
            this.longClick = longClick;
            this.selectedObservable = selectedObservable;
            this.isReceived = isReceived;
            this.usersAndContactDao = usersAndContactDao;
            this.isGroup = isGroup;
            this.lastMessageFromSameParticipant = lastMessageFromSameParticipant;
            this.createdAtMillis = createdAtMillis;
            this.useSmallBottomPadding = useSmallBottomPadding;
            this.textSize = textSize;
            this.isLastInGroup = isLastInGroup;
        }

        public boolean lastInGroup() {
            return isLastInGroup;
        }

        @Nonnull
        public ByteString messageId() {
            return messageId;
        }

        /**
         * Emits whether this message is among the selected items, matched by message id rather
         * than by instance, so a rebuilt item for the same message stays selected. An empty set
         * maps to false, and distinctUntilChanged emits only when that answer flips, not on every
         * selection change.
         */
        @Nonnull
        public Observable<Boolean> selectedObservable() {
            return selectedObservable
                    .map(new Func1<Set<AdapterClickData>, Boolean>() {
                        @Override
                        public Boolean call(Set<AdapterClickData> selectedAdapterItems) {
                            return Collections2.filter(selectedAdapterItems, new Predicate<AdapterClickData>() {
                                @Override
                                public boolean apply(@Nullable AdapterClickData input) {
                                    return Objects.equal(input.baseAdapterItem.messageId, messageId);
                                }
                            }).size() > 0;
                        }
                    })
                    .distinctUntilChanged();
        }

        public boolean received() {
            return isReceived;
        }

        public long createdAtMillis() {
            return createdAtMillis;
        }

        /**
         * Derived from the message id's hash, so every item rebuilt for the same message keeps the
         * same adapter id.
         */
        @Override
        public long adapterId() {
            return messageId.hashCode();
        }

        /**
         * Rows match only when both the concrete subclass and the message id are equal. Two item
         * types built for the same message count as different rows.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item.getClass() == this.getClass() &&
                    Objects.equal(((BaseChatItem) item).messageId, messageId);
        }

        /**
         * Content sameness is full equals(), so a change in flags, timestamp, text size or any
         * held observer marks the row as changed and it is rebound.
         */
        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return this.equals(item);
        }

        /**
         * Each event is wrapped with this item and the given view keeper before it is forwarded to
         * the shared click observer.
         */
        @Nonnull
        public Observer<ViewKeeper> clickObserver() {
            return Observers.create(new Action1<ViewKeeper>() {
                @Override
                public void call(ViewKeeper viewKeeper) {
                    click.onNext(new AdapterClickData(BaseChatItem.this, viewKeeper));
                }
            });
        }

        /**
         * The event payload is ignored; only this item is forwarded.
         */
        @Nonnull
        public Observer<Object> longClickObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object event) {
                    longClick.onNext(BaseChatItem.this);
                }
            });
        }

        /**
         * Shared condition for avatar lookup and avatar visibility, so both change together.
         */
        private boolean ifGroupReceived() {
            return isGroup && isReceived;
        }

        public int textSize() {
            return textSize;
        }

        /**
         * Outside received group messages this emits a single null, so subscribers must accept a
         * null holder.
         */
        @Nonnull
        public Observable<UserAvatarHolder> avatarUrlObservable() {
            return ifGroupReceived() ?
                    usersAndContactDao.userOrContactAvatar() :
                    Observable.just(null);
        }

        /**
         * Only received messages in a group reserve avatar space. VISIBLE shows it when
         * lastMessageFromSameParticipant is true. INVISIBLE keeps the gap so bubbles stay aligned.
         * GONE drops the space for sent or one-to-one messages.
         */
        public Visibility avatarVisible() {
            return ifGroupReceived() ?
                    lastMessageFromSameParticipant ? Visibility.VISIBLE : Visibility.INVISIBLE :
                    Visibility.GONE;
        }

        public boolean useSmallBottomPadding() {
            return useSmallBottomPadding;
        }

        @Override
        public String toString() {
            return "BaseChatItem{" +
                    "messageId=" + messageId +
                    ", click=" + click +
                    ", longClick=" + longClick +
                    ", selectedObservable=" + selectedObservable +
                    ", isReceived=" + isReceived +
                    ", usersAndContactDao=" + usersAndContactDao +
                    ", isGroup=" + isGroup +
                    ", lastMessageFromSameParticipant=" + lastMessageFromSameParticipant +
                    ", createdAtMillis=" + createdAtMillis +
                    ", useSmallBottomPadding=" + useSmallBottomPadding +
                    ", textSize=" + textSize +
                    '}';
        }

        /**
         * Equality covers the message id, flags, timestamp, text size and the observers and DAO
         * held, which is what same() relies on.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BaseChatItem)) return false;

            BaseChatItem that = (BaseChatItem) o;

            return isReceived == that.isReceived &&
                    isGroup == that.isGroup &&
                    lastMessageFromSameParticipant == that.lastMessageFromSameParticipant &&
                    createdAtMillis == that.createdAtMillis &&
                    textSize == that.textSize &&
                    Objects.equal(messageId, that.messageId) &&
                    Objects.equal(click, that.click) &&
                    Objects.equal(longClick, that.longClick) &&
                    Objects.equal(selectedObservable, that.selectedObservable) &&
                    Objects.equal(usersAndContactDao, that.usersAndContactDao) &&
                    Objects.equal(useSmallBottomPadding, that.useSmallBottomPadding);
        }

        /**
         * Hashes the same fields that equals() compares.
         */
        @Override
        public int hashCode() {
            return Objects.hashCode(messageId, click, longClick, selectedObservable, isReceived, usersAndContactDao, isGroup, lastMessageFromSameParticipant, createdAtMillis, useSmallBottomPadding, textSize);
        }
    }

    /**
     * Single footer row with a fixed id of -1. Every footer instance matches and is the same as
     * any other, so swapping instances never rebinds it.
     */
    public static class LoadMoreFooterItem implements BaseAdapterItem {
        @Override
        public long adapterId() {
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof LoadMoreFooterItem;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return item instanceof LoadMoreFooterItem;
        }
    }

    private final Observable<Boolean> isGroup;
    @Nonnull
    private final ByteString conversationId;

    private enum ClickEvent {
        TOGGLE,
        OFF;

        /**
         * TOGGLE flips the previous state, while OFF clears it whatever it was. The default branch
         * is unreachable for the two declared constants.
         */
        public boolean doAction(boolean previous) {
            switch (this) {
                case TOGGLE:
                    return !previous;
                case OFF:
                    return false;
                default:
                    throw new RuntimeException("Unknown");
            }
        }
    }

    public static class GalleryActionHolder {

        @Nonnull
        private final ByteString conversationId;

        @Nonnull
        private final ByteString messageId;

        @Nonnull
        private final ViewKeeper viewKeeper;

        /**
         * All three values are required; a null throws NullPointerException here rather than
         * later.
         */
        public GalleryActionHolder(@Nonnull ByteString conversationId, @Nonnull ByteString messageId, @Nonnull ViewKeeper viewKeeper) {
            this.conversationId = Preconditions.checkNotNull(conversationId);
            this.messageId = Preconditions.checkNotNull(messageId);
            this.viewKeeper = Preconditions.checkNotNull(viewKeeper);
        }

        @Nonnull
        public ByteString conversationId() {
            return conversationId;
        }

        @Nonnull
        public ByteString messageId() {
            return messageId;
        }

        @Nonnull
        public ViewKeeper viewKeeper() {
            return viewKeeper;
        }

        @Override
        public String toString() {
            return "GalleryActionHolder{" +
                    "conversationId=" + conversationId +
                    ", messageId=" + messageId +
                    ", viewKeeper=" + viewKeeper +
                    '}';
        }
    }

    /**
     * Row naming a message sender. It is identified by user id, while the DAO supplies the display
     * name.
     */
    public static class SenderItem implements BaseAdapterItem {

        @Nonnull
        private final UsersAndContactsDao.UsersAndContactDao user;

        @Nonnull
        private final String userId;

        public SenderItem(@Nonnull String userId, @Nonnull UsersAndContactsDao.UsersAndContactDao user) {
            this.userId = userId;
            this.user = user;
        }

        public Observable<String> senderObservable() {
            return user.userNameObservable();
        }

        @Nonnull
        public String userId() {
            return userId;
        }

        /**
         * Derived from the user id's hash, so rows for the same user keep the same adapter id.
         */
        @Override
        public long adapterId() {
            return userId.hashCode();
        }

        /**
         * Identity is the user id alone, while same() also compares the DAO.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
            return baseAdapterItem instanceof SenderItem && Objects.equal(((SenderItem) baseAdapterItem).userId, userId);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            return this.equals(baseAdapterItem);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SenderItem)) return false;

            SenderItem that = (SenderItem) o;

            return Objects.equal(userId, that.userId) &&
                    Objects.equal(user, that.user);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(userId, user);
        }

        /**
         * Only the user id is printed.
         */
        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("userId", userId)
                    .toString();
        }
    }

    /**
     * Snapshot of voice playback. The message id and url are null until something has been
     * started.
     */
    public static class AudioVoiceState {
        @Nullable
        private final ByteString messageId;
        @Nullable
        private final String voiceUrl;
        private final int currentDurationInSeconds;
        private final boolean playing;

        public AudioVoiceState(@Nullable ByteString messageId, @Nullable String voiceUrl, int currentDurationInSeconds, boolean playing) {
            this.messageId = messageId;
            this.voiceUrl = voiceUrl;
            this.currentDurationInSeconds = currentDurationInSeconds;
            this.playing = playing;
        }

        /**
         * Initial state with no message, no url, zero seconds and not playing.
         */
        @Nonnull
        public static AudioVoiceState start() {
            return new AudioVoiceState(null, null, 0, false);
        }


        @Nullable
        public ByteString messageId() {
            return messageId;
        }

        @Nullable
        public String voiceUrl() {
            return voiceUrl;
        }

        public int currentDurationInSeconds() {
            return currentDurationInSeconds;
        }

        public boolean playing() {
            return playing;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AudioVoiceState)) return false;

            AudioVoiceState that = (AudioVoiceState) o;

            return currentDurationInSeconds == that.currentDurationInSeconds && playing == that.playing && Objects.equal(messageId, that.messageId) && Objects.equal(voiceUrl, that.voiceUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(messageId, voiceUrl, currentDurationInSeconds, playing);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("messageId", messageId)
                    .add("voiceUrl", voiceUrl)
                    .add("currentDurationInSeconds", currentDurationInSeconds)
                    .add("playing", playing)
                    .toString();
        }
    }

    public interface AudioPlayer {

        /**
         * Request to play one voice message, keyed by its message id.
         */
        final class AudioData {

            @Nonnull
            private final ByteString messageId;

            @Nonnull
            private final String url;

            public AudioData(@Nonnull ByteString messageId, @Nonnull String url) {
                // A null message id fails here.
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

        /**
         * Pushing AudioData into this subject starts playback of that message.
         */
        @Nonnull
        PublishSubject<AudioData> startPlayingObserver();

        /**
         * Receives the position to seek to, as an Integer.
         */
        @Nonnull
        Observer<Integer> seekPlayerTo();

        /**
         * Emits playback state snapshots.
         */
        @Nonnull
        Observable<AudioVoiceState> currentAudioStateObservable();

        void release();

        @Nonnull
        Observable<Throwable> playerErrorObservable();
    }

    /**
     * Describes a downloaded file to open, identified by its download id, MIME type and source
     * url.
     */
    public static class OpenFileData {
        private final long downloadId;
        @Nonnull
        private final String mimeType;
        @Nonnull
        private final String url;

        /**
         * The url and MIME type must not be null. downloadId is taken as given.
         */
        public OpenFileData(long downloadId, @Nonnull String mimeType, @Nonnull String url) {
            this.downloadId = downloadId;
            this.url = Preconditions.checkNotNull(url);
            this.mimeType = Preconditions.checkNotNull(mimeType);
        }

        public long downloadId() {
            return downloadId;
        }

        @Nonnull
        public String mimeType() {
            return mimeType;
        }

        @Nonnull
        public String url() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OpenFileData)) return false;

            OpenFileData that = (OpenFileData) o;

            return downloadId == that.downloadId && Objects.equal(mimeType, that.mimeType) && Objects.equal(url, that.url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(downloadId, mimeType, url);
        }

        @Override
        public String toString() {
            return "OpenFileData{" +
                    "downloadId=" + downloadId +
                    ", mimeType='" + mimeType + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Describes a file to save by url and MIME type.
     */
    public static class SaveFileData {
        @Nonnull
        private final String url;
        @Nonnull
        private final String mimeType;

        /**
         * Both values must not be null.
         */
        public SaveFileData(@Nonnull String url, @Nonnull String mimeType) {
            this.url = Preconditions.checkNotNull(url);
            this.mimeType = Preconditions.checkNotNull(mimeType);
        }

        @Nonnull
        public String url() {
            return url;
        }

        @Nonnull
        public String mimeType() {
            return mimeType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SaveFileData)) return false;

            SaveFileData that = (SaveFileData) o;

            return Objects.equal(mimeType, that.mimeType) && Objects.equal(url, that.url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(mimeType, url);
        }

        @Override
        public String toString() {
            return "OpenFileData{" +
                    "url='" + url + '\'' +
                    ", mimeType='" + mimeType + '\'' +
                    '}';
        }
    }

    /**
     * Supplies localized text and colors for chat rows.
     */
    public interface ChatResourceProvider {
        @Nonnull
        CharSequence provideGroupEventChatCreated(@Nonnull CharSequence creatorName);

        @Nonnull
        CharSequence provideGroupEventUserRemoved(@Nonnull CharSequence userRemovedName, @Nonnull CharSequence removedByName);

        /**
         * Builds the members label from two counts, current and all.
         */
        @Nonnull
        String provideGroupMembersResource(int current, int all);

        @Nonnull
        CharSequence provideGroupEventUserLeft(@Nonnull CharSequence userLeftName);

        @Nonnull
        CharSequence provideGroupEventUserAdded(@Nonnull CharSequence userAddedName, @Nonnull CharSequence addedByName);

        /**
         * Bubble color depends on the message direction and on whether it closes a group of
         * messages.
         */
        int provideBubbleColorForMessage(boolean received, boolean isLastInGroup);
    }

    /**
     * Wraps file downloads. Requests go in through the observer, and status and stored location
     * come out through the observables.
     */
    public interface DownloadFileHelper {

        @Nonnull
        Observer<SaveFileData> updateDownloadFileObserver();

        Long getDownloadedIdFromUrl(@Nonnull String url);

        @Nonnull
        Observable<String> getDownloadedUriFromId(@Nonnull String downloadId);

        @Nonnull
        Observable<FileDownloadStatus> downloadStatusObservable(@Nonnull String url);

        /**
         * NOT_DOWNLOADED, then DOWNLOADING, then DOWNLOADED for a given url.
         */
        enum FileDownloadStatus {
            NOT_DOWNLOADED,
            DOWNLOADING,
            DOWNLOADED
        }

    }
}
