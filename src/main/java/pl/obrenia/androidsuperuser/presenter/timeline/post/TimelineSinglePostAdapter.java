/*
 * Drives the RecyclerView of a single-post screen, which has two row types: the post header and
 * its comments. The presenter pushes the full list of AdapterItems into call. call stores an
 * immutable copy and lets a ChangesDetector report the differences back to this adapter.
 * getItemViewType, onCreateViewHolder and onBindViewHolder then read that same list by position.
 * Each holder fills its views from its item and connects click, long-click and loading streams to
 * observers carried by the item. It keeps the resulting subscription so that a later bind or
 * recycle can release it.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.detector.ChangesDetector;
import com.qualarel.detector.SimpleDetector;
import com.qualarel.rx.functions.BothParams;
import com.garririx.api.retrofit.model.Attachment;
import com.garririx.api.retrofit.model.Comment;
import com.garririx.api.retrofit.model.CommentUser;
import com.garririx.api.retrofit.model.FeedEntry;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.dagger.RobotoBold;
import pl.obrenia.androidsuperuser.dagger.RobotoLight;
import pl.obrenia.androidsuperuser.dagger.RobotoMedium;
import pl.obrenia.androidsuperuser.dagger.RobotoRegular;
import pl.obrenia.androidsuperuser.helper.LinkTouchMovementMethod;
import pl.obrenia.androidsuperuser.helper.PlayerUtil;
import pl.obrenia.androidsuperuser.helper.PrefixFormat;
import pl.obrenia.androidsuperuser.helper.ProfileAvatarHelper;
import pl.obrenia.androidsuperuser.helper.TimeHelper;
import pl.obrenia.androidsuperuser.helper.TypefaceHelper;
import pl.obrenia.androidsuperuser.view.ProfileAvatar;
import pl.obrenia.androidsuperuser.view.SmartMultiImageView;
import pl.obrenia.androidsuperuser.view.TimelineCounterLabel;
import pl.obrenia.androidsuperuser.view.UrlNoUnderlineSpan;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves both as the subscriber that receives the presenter's item lists (Action1) and as the
 * adapter the ChangesDetector notifies of row changes.
 */
public class TimelineSinglePostAdapter extends RecyclerView.Adapter<BaseViewHolder> implements
        Action1<List<TimelineSinglePostsPresenter.AdapterItem>>,
        ChangesDetector.ChangesAdapter {

    /**
     * Row for one comment: the author name with an optional super-user badge, a linkified body, a
     * relative or pending timestamp, and the avatar.
     */
    class CommentViewHolder extends BaseViewHolder {

        @Bind(R.id.comment_avatar)
        ImageView commentAvatar;
        @Bind(R.id.comment_author)
        TextView commentAuthor;
        @Bind(R.id.comment_body)
        TextView commentBody;
        @Bind(R.id.comment_timestamp)
        TextView commentTimestamp;

        /**
         * Long-click subscription for the comment that is currently bound; it is null before the
         * first bind and after a release.
         */
        private Subscription mSubscription;

        public CommentViewHolder(@Nonnull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Fonts are applied once, at creation, because they do not depend on which item is
            // bound later.
            TypefaceHelper.setTypefaces(mRobotoMedium, commentAuthor);
            TypefaceHelper.setTypefaces(mRobotoLight, commentTimestamp, commentBody);
        }

        @Override
        public void bind(@Nonnull TimelineSinglePostsPresenter.AdapterItem adapterItem) {
            // The cast relies on getItemViewType mapping only CommentAdapterItem positions to
            // TYPE_ITEM; any other item would throw ClassCastException here.
            final TimelineSinglePostsPresenter.CommentAdapterItem item = (TimelineSinglePostsPresenter.CommentAdapterItem) adapterItem;

            final Comment comment = item.comment();
            final CommentUser commentUser = comment.owner();

            commentAuthor.setText(commentUser.name());
            // A drawable id of 0 means no drawable. Only super-user authors get the badge on the
            // right, and other authors pass 0, which clears a badge left on a recycled row.
            commentAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, (commentUser.isSuperUser() ? R.drawable.ic_superuser_feed_mini : 0), 0);

            // The link-aware movement method makes the spans that Linkify adds below respond to
            // taps.
            commentBody.setMovementMethod(new LinkTouchMovementMethod());
            commentBody.setText(comment.body());

            // Linkify scans the text that is already set, so it must run after setText. The
            // underline removal must come after Linkify so that it restyles the URL spans just
            // created.
            Linkify.addLinks(commentBody, Linkify.WEB_URLS);
            UrlNoUnderlineSpan.removeUnderlinesFromLinks(
                    commentBody,
                    mResources.getColor(R.color.hashtag_blue_normal),
                    mResources.getColor(R.color.hashtag_blue_pressed));

            // A pending comment shows the pending label instead of an age. Otherwise TimeHelper
            // formats the time since createdAt and is also given the localized just-now string.
            commentTimestamp.setText(comment.pending()
                    ? mResources.getString(R.string.comments_pending)
                    : TimeHelper.getDateSince(mResources.getString(R.string.comments_just_now), comment.createdAt()));

            loadUserAvatar(comment, commentAvatar);

            // Releasing the previous subscription first stops a rebound holder from sending long
            // clicks to the observer of the item it showed before.
            unsubscribe();
            mSubscription = RxView.longClicks(itemView)
                    .subscribe(item.longClickObserver());
        }

        /**
         * An empty or null avatar URL skips Picasso and shows the placeholder at once. A non-empty
         * URL is loaded as an avatar_size square and falls back to the placeholder if the load
         * fails.
         */
        private void loadUserAvatar(@Nonnull Comment comment, @Nonnull ImageView destination) {
            final String avatarUrl = comment.owner().userAvatarOrNull();
            if (!TextUtils.isEmpty(avatarUrl)) {
                mPicasso.load(avatarUrl)
                        .resize(mResources.getDimensionPixelSize(R.dimen.avatar_size), mResources.getDimensionPixelSize(R.dimen.avatar_size))
                        .error(R.drawable.avatar_placeholder)
                        .into(destination);
            } else {
                destination.setImageResource(R.drawable.avatar_placeholder);
            }
        }

        /**
         * The field is nulled after unsubscribing, so repeated calls from bind and recycle do
         * nothing.
         */
        private void unsubscribe() {
            if (mSubscription != null) {
                mSubscription.unsubscribe();
                mSubscription = null;
            }
        }

        @Override
        public void recycle() {
            unsubscribe();
        }
    }

    /**
     * Row for the post itself: the author line with a follower count, a body with hashtags and
     * links, a timestamp, the like, comment and share counters, and either an image gallery or a
     * video preview.
     */
    class HeaderViewHolder extends BaseViewHolder {
        @Bind(R.id.post_author_avatar)
        ImageView postAuthorAvatar;
        @Bind(R.id.post_author)
        TextView postAuthor;
        @Bind(R.id.post_author_followers_count)
        TextView postAuthorFollowersCount;
        @Bind(R.id.post_author_followers_label)
        TextView postAuthorFollowersLabel;

        @Bind(R.id.smart_image_view)
        SmartMultiImageView smartImageView;
        @Bind(R.id.post_body)
        TextView postBody;
        @Bind(R.id.post_timestamp)
        TextView postTimestamp;
        @Bind(R.id.upper_divider)
        View divider;

        @Bind(R.id.post_likers)
        TimelineCounterLabel postLikers;
        @Bind(R.id.post_commenters)
        TimelineCounterLabel postCommenters;
        @Bind(R.id.post_sharers)
        TimelineCounterLabel postSharers;

        @Bind(R.id.video_preview)
        View videoPreview;
        @Bind(R.id.video_duration_text_view)
        TextView durationTextView;
        @Bind(R.id.video_play)
        View videoPlayBtn;
        @Bind(R.id.video_image_view)
        ImageView videoImageView;

        @Bind(R.id.comments_progress)
        View commentsProgress;

        /**
         * Groups the click and loading-indicator subscriptions of the current bind, so that one
         * unsubscribe releases all four.
         */
        private CompositeSubscription mSubscription;

        public HeaderViewHolder(@Nonnull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            TypefaceHelper.setTypefaces(mRobotoLight, postBody, postTimestamp);
            TypefaceHelper.setTypefaces(mRobotoRegular, postAuthor);
        }

        @Override
        public void bind(@Nonnull TimelineSinglePostsPresenter.AdapterItem adapterItem) {
            // The cast relies on getItemViewType mapping only HeaderAdapterItem positions to
            // TYPE_HEADER.
            final TimelineSinglePostsPresenter.HeaderAdapterItem item = (TimelineSinglePostsPresenter.HeaderAdapterItem) adapterItem;

            final FeedEntry feed = item.feedEntry();
            // The follower figures below are taken from the stored super-user data rather than
            // from the feed entry.
            final SuperUserData superUserData = mSuperUserPreferences.getSuperUserData();

            // Unlike in comment rows, the super-user badge is set on the header author
            // unconditionally.
            postAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_superuser_feed_mini, 0);

            postAuthorFollowersCount.setText(PrefixFormat.withSuffix(superUserData.getFollowersCount()));
            postAuthorFollowersCount.setVisibility(View.VISIBLE);
            // getQuantityText chooses the plural form from the count, so a count of 1 and a count
            // of 5 can use different label words. The number itself is formatted separately by
            // PrefixFormat.
            postAuthorFollowersLabel.setText(mResources.getQuantityText(R.plurals.timeline_single_post_followers, superUserData.getFollowersCount()));
            postAuthorFollowersLabel.setVisibility(View.VISIBLE);
            postAuthor.setText(feed.owner().name());

            // body
            postBody.setMovementMethod(new LinkTouchMovementMethod());
            setFeedContent(feed);

            // timestamp
            final long publishedAt = feed.publishedAtMillis();
            // The timestamp string resource receives the formatted time first and the formatted
            // date second, both computed from the same publishedAt value in milliseconds.
            postTimestamp.setText(mResources.getString(R.string.timeline_single_post_timestamp,
                    mTimeFormat.format(publishedAt),
                    mDateFormat.format(publishedAt)));

            postLikers.setCountWithLabel(R.plurals.timeline_single_post_likers, feed.likesCount());
            postLikers.setTypefaces(mRobotoBold, mRobotoLight);
            // Each counter is hidden when its count is zero or negative. For example, 3 likes, 2
            // commenters and 0 shares show only the likers and commenters labels.
            postLikers.setVisibility((feed.likesCount() <= 0) ? View.GONE : View.VISIBLE);

            postCommenters.setCountWithLabel(R.plurals.timeline_single_post_commenters, feed.commentersCount());
            postCommenters.setTypefaces(mRobotoBold, mRobotoLight);
            postCommenters.setVisibility((feed.commentersCount() <= 0) ? View.GONE : View.VISIBLE);

            postSharers.setCountWithLabel(R.plurals.timeline_single_post_sharers, feed.sharersCount());
            postSharers.setTypefaces(mRobotoBold, mRobotoLight);
            postSharers.setVisibility((feed.sharersCount() <= 0) ? View.GONE : View.VISIBLE);

            // The divider is hidden only when all three counts are zero or less, so it shows
            // whenever at least one counter is visible.
            divider.setVisibility((feed.likesCount() <= 0) && (feed.commentersCount() <= 0) && (feed.sharersCount() <= 0)
                    ? View.GONE : View.VISIBLE);

            // The verb chooses the media layout: "video" shows the video preview and hides the
            // gallery, and any other verb does the reverse.
            if ("video".equals(feed.verb())) {
                smartImageView.setVisibility(View.GONE);
                videoPreview.setVisibility(View.VISIBLE);

                // Attachments are matched by type. A thumbnail fills the preview image, and a
                // video sets the duration text and the play action. If there are several
                // attachments of one type, the last one wins.
                for (final Attachment attachment : feed.attachments()) {
                    if ("thumbnail".equals(attachment.type())) {
                        mPicasso.load(attachment.url())
                                .placeholder(R.color.timeline_image_placeholder)
                                .into(videoImageView);

                    } else if ("video".equals(attachment.type())) {
                        final int duration = attachment.duration();
                        // The duration is multiplied by 1000 before formatting; for example, a
                        // duration of 75 is passed as 75000.
                        durationTextView.setText(PlayerUtil.milliSecondsToTimer(duration * 1000));

                        // A click sends the owner's name and the video URL to the item's video
                        // observer. The listener is replaced on every bind.
                        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                item.videoClickObserver()
                                        .onNext(new TimelineSinglePostsPresenter.VideoDataHolder(feed.owner().name(), attachment.url()));
                            }
                        });
                    }
                }

            } else {
                videoPreview.setVisibility(View.GONE);
                // The gallery stays hidden when the entry has no attachments, but it is still
                // handed the attachment list.
                smartImageView.setVisibility(feed.attachments().isEmpty() ? View.GONE : View.VISIBLE);
                smartImageView.loadAttachmentList(feed.attachments(), feed.verb());
                smartImageView.setSmartImageViewListener(new SmartMultiImageView.SmartImageViewListener() {
                    @Override
                    public void onDoubleTap() {
                    }

                    @Override
                    public void onEmptySpaceTap() {
                    }

                    @Override
                    public void onLongClick() {
                    }

                    // Picasso fills each gallery cell at the size the view asks for,
                    // center-cropped, and shows the placeholder color while loading.
                    @Override
                    public void onImageLoad(@Nonnull final ImageView imageView, @Nonnull final String url, final int width, final int height) {
                        mPicasso.load(url)
                                .resize(width, height)
                                .centerCrop()
                                .placeholder(R.color.timeline_image_placeholder)
                                .into(imageView);
                    }

                    @Override
                    public void recycleImage(@Nonnull final ImageView imageView) {
                        // Loading a null path into the view makes Picasso cancel any pending
                        // request for that view, so a recycled cell does not later receive an old
                        // image.
                        mPicasso.load((String) null)
                                .into(imageView);
                    }

                    @Override
                    public void onImageOpened(final int position) {
                        // Opening an image reports the feed id and the tapped position to the
                        // item's subject as one pair.
                        item.openImageSubject().onNext(BothParams.of(feed.id(), position));
                    }
                });
            }

            loadAvatar(feed.owner().id(), feed.owner().userAvatarOrNull(), postAuthorAvatar);

            // The previous bind's subscriptions must be released before the field is replaced, or
            // the old item's observers would keep getting clicks.
            unsubscribeIfSubscribed();
            // RxView.visibility turns each Boolean from the item's loading stream into the
            // progress view's visibility, where true shows the view.
            mSubscription = new CompositeSubscription(
                    // subscribe to lists clicks
                    RxView.clicks(postLikers)
                            .subscribe(item.likersClickObservable()),
                    RxView.clicks(postCommenters)
                            .subscribe(item.commentersClickObservable()),
                    RxView.clicks(postSharers)
                            .subscribe(item.sharersClickObservable()),

                    // comments loading indicator
                    item.commentsLoadingObservable()
                            .subscribe(RxView.visibility(commentsProgress))
            );
        }

        /**
         * The hashtag spans are built first. Linkify then adds URL spans to the resulting text,
         * and the underline removal gives the links the same normal and pressed blue colors as the
         * hashtags.
         */
        private void setFeedContent(FeedEntry feed) {
            postBody.setText(
                    HashTag.getSpannedBody(mContext, feed.body(),
                            mResources.getColor(R.color.hashtag_blue_normal),
                            mResources.getColor(R.color.hashtag_blue_pressed),
                            true));
            Linkify.addLinks(postBody, Linkify.WEB_URLS);
            UrlNoUnderlineSpan.removeUnderlinesFromLinks(postBody,
                    mResources.getColor(R.color.hashtag_blue_normal),
                    mResources.getColor(R.color.hashtag_blue_pressed));
        }

        @Override
        public void recycle() {
            unsubscribeIfSubscribed();
        }

        /**
         * Unsubscribing a CompositeSubscription that is already unsubscribed has no effect, so
         * calls from both bind and recycle are harmless.
         */
        private void unsubscribeIfSubscribed() {
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
        }
    }

    /**
     * View type codes returned by getItemViewType and accepted by onCreateViewHolder; any other
     * code makes onCreateViewHolder throw.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    @Nonnull
    private final Context mContext;
    @Nonnull
    private final Typeface mRobotoMedium;
    @Nonnull
    private final Typeface mRobotoRegular;
    @Nonnull
    private final Typeface mRobotoLight;
    @Nonnull
    private final Typeface mRobotoBold;
    @Nonnull
    private final LayoutInflater mLayoutInflater;
    @Nonnull
    private final ProfileAvatar.Builder mProfileAvatarBuilder;
    @Nonnull
    private final ProfileAvatarHelper mProfileAvatarHelper;
    @Nonnull
    private final Resources mResources;
    @Nonnull
    private final Picasso mPicasso;
    @Nonnull
    private final SuperUserPreferences mSuperUserPreferences;
    /**
     * Compares each new item list with the previous one, using a SimpleDetector, and reports the
     * changes back to this adapter.
     */
    @Nonnull
    private final ChangesDetector<TimelineSinglePostsPresenter.AdapterItem, TimelineSinglePostsPresenter.AdapterItem> mChangesDetector;
    /**
     * These formatters are shared by every header holder and are created once, with the default
     * locale read at construction.
     */
    @Nonnull
    private final SimpleDateFormat mTimeFormat;
    @Nonnull
    private final SimpleDateFormat mDateFormat;
    private NumberFormat mNumberFormatInstance;
    @Nonnull
    private ImmutableList<TimelineSinglePostsPresenter.AdapterItem> mCommentItems = ImmutableList.of();

    @Inject
    public TimelineSinglePostAdapter(
            @Nonnull @ForActivity Context context,
            @Nonnull @RobotoMedium Typeface robotoMedium,
            @Nonnull @RobotoRegular Typeface robotoRegular,
            @Nonnull @RobotoLight Typeface robotoLight,
            @Nonnull @RobotoBold Typeface robotoBold,
            @Nonnull LayoutInflater layoutInflater,
            @Nonnull ProfileAvatar.Builder profileAvatarBuilder,
            @Nonnull ProfileAvatarHelper profileAvatarHelper,
            @Nonnull Resources resources,
            @Nonnull Picasso picasso,
            @Nonnull SuperUserPreferences superUserPreferences) {

        mContext = context;
        mRobotoMedium = robotoMedium;
        mRobotoRegular = robotoRegular;
        mRobotoLight = robotoLight;
        mRobotoBold = robotoBold;
        mLayoutInflater = layoutInflater;
        mProfileAvatarBuilder = profileAvatarBuilder;
        mProfileAvatarHelper = profileAvatarHelper;
        mResources = resources;
        mPicasso = picasso;
        mSuperUserPreferences = superUserPreferences;
        mChangesDetector = new ChangesDetector<>(new SimpleDetector<TimelineSinglePostsPresenter.AdapterItem>());

        // The first pattern is a 12-hour clock with an AM/PM marker. The second is the day, the
        // abbreviated month name and a two-digit year.
        mTimeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        mDateFormat = new SimpleDateFormat("d MMM yy", Locale.getDefault());
        mNumberFormatInstance = NumberFormat.getNumberInstance();
    }

    @Override
    public void call(@Nonnull List<TimelineSinglePostsPresenter.AdapterItem> commentItems) {
        // checkNotNull rejects a null list, and copyOf rejects null elements, both with a
        // NullPointerException. Because the list is copied, later changes to the caller's list do
        // not alter the rows shown.
        mCommentItems = ImmutableList.copyOf(Preconditions.checkNotNull(commentItems));
        // The list is stored before newData runs. When the RecyclerView reacts to the detector's
        // notifications, getItemCount and binding therefore read the new rows.
        mChangesDetector.newData(this, mCommentItems, false);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder globalHolder;
        // Inflates the comment or header layout for the view type. The holder constructors then
        // bind the views and set fonts.
        if (viewType == TYPE_ITEM) {
            final View view = mLayoutInflater.inflate(R.layout.comment_item, parent, false);
            globalHolder = new CommentViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            final View view = mLayoutInflater.inflate(R.layout.timeline_single_post_header, parent, false);
            globalHolder = new HeaderViewHolder(view);
        } else {
            throw new RuntimeException("Unknown view type: " + viewType);
        }
        return globalHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Dispatches on the item's class: a CommentAdapterItem becomes TYPE_ITEM, a
        // HeaderAdapterItem becomes TYPE_HEADER, and anything else throws.
        final TimelineSinglePostsPresenter.AdapterItem adapterItem = mCommentItems.get(position);
        final int viewType;

        if (adapterItem instanceof TimelineSinglePostsPresenter.CommentAdapterItem) {
            viewType = TYPE_ITEM;
        } else if (adapterItem instanceof TimelineSinglePostsPresenter.HeaderAdapterItem) {
            viewType = TYPE_HEADER;
        } else {
            throw new RuntimeException("Unknown adapter item: " + adapterItem);
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder globalHolder, int position) {
        // Each holder casts the item to its own type. This matches because the view type was
        // computed from the same position in mCommentItems.
        globalHolder.bind(mCommentItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mCommentItems.size();
    }

    @Nonnull
    private Func1<Object, Boolean> filterOwnPosts(final boolean meOwner) {
        return new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object onClickEvent) {
                return meOwner;
            }
        };
    }

    /**
     * Shows a square avatar of avatar_size. An empty or null URL skips the network load and sets
     * the placeholder directly, and a failed load also ends on the placeholder.
     */
    private void loadAvatar(@Nonnull String jidWithoutHost, @Nullable String avatarUrl, @Nonnull ImageView destination) {
        // The URL used here is read from the stored super-user data.
        final String avatar = mSuperUserPreferences.getSuperUserData().getAvatarUrl();
        if (!TextUtils.isEmpty(avatar)) {
            mPicasso.load(avatar)
                    .resize(mResources.getDimensionPixelSize(R.dimen.avatar_size), mResources.getDimensionPixelSize(R.dimen.avatar_size))
                    .error(R.drawable.avatar_placeholder)
                    .into(destination);
        } else {
            destination.setImageResource(R.drawable.avatar_placeholder);
        }
    }

}
