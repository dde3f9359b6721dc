/*
 * Supplies timeline rows for video feed entries: matches accepts only VideoFeedEntryItem,
 * createViewHolder inflates feed_item, and FeedEntryViewHolder fills it. The holder's constructor
 * binds its views and builds shared click streams once. Each bind sets text, counts and icons,
 * then swaps the click subscriptions kept in a SerialSubscription for ones aimed at the new item's
 * observers. It shows either the video preview, when the verb is "video", or the multi-image view.
 * onViewRecycled drops those subscriptions and the image listener, so bind and onViewRecycled
 * alternate for each item a holder shows.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.garririx.api.retrofit.model.Attachment;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.helper.LinkTouchMovementMethod;
import pl.obrenia.androidsuperuser.helper.PlayerUtil;
import pl.obrenia.androidsuperuser.helper.PrefixFormat;
import pl.obrenia.androidsuperuser.helper.TimeHelper;
import pl.obrenia.androidsuperuser.presenter.timeline.post.HashTag;
import pl.obrenia.androidsuperuser.view.CustomTextSwitcher;
import pl.obrenia.androidsuperuser.view.EllipsizingTextView;
import pl.obrenia.androidsuperuser.view.SmartMultiImageView;
import pl.obrenia.androidsuperuser.view.UrlNoUnderlineSpan;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class ItemVideoFeedEntryManager implements ViewHolderManager {

    @Nonnull
    private final Context context;
    @Nonnull
    private final Resources resources;
    @Nonnull
    private final Picasso picasso;

    @Nonnull
    private SuperUserPreferences superUserPreferences;
    private static final int ELLIPSIZE_MAX_LINES = 10;

    @Inject
    public ItemVideoFeedEntryManager(@Nonnull @ForActivity Context context,
                                     @Nonnull Resources resources,
                                     @Nonnull Picasso picasso,
                                     @Nonnull SuperUserPreferences superUserPreferences) {
        this.context = context;
        this.resources = resources;
        this.picasso = picasso;
        this.superUserPreferences = superUserPreferences;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Only this item type reaches FeedEntryViewHolder.bind, whose parameter is typed to it.
        return baseAdapterItem instanceof TimelineBasePresenter.VideoFeedEntryItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent,
                                           @Nonnull LayoutInflater inflater) {
        // attachToRoot is false because the list attaches the row itself; passing parent still
        // gives the inflated root its layout params.
        return new FeedEntryViewHolder(inflater.inflate(R.layout.feed_item, parent, false));
    }

    public class FeedEntryViewHolder extends BaseViewHolder<TimelineBasePresenter.VideoFeedEntryItem> {

        /**
         * Holds the current item's click subscriptions; setting a new value unsubscribes the
         * previous one, so a reused holder stops forwarding clicks to the observers of the item it
         * showed before.
         */
        @Nonnull
        private final SerialSubscription serial = new SerialSubscription();
        /**
         * All seven streams are built once per holder. share() keeps a single underlying view
         * listener no matter how many subscribers attach across binds.
         */
        @Nonnull
        private final Observable<Void> rootViewClickObservable;
        @Nonnull
        private final Observable<Void> feedContentViewClickObservable;
        @Nonnull
        private final Observable<Void> authorClickObservable;
        @Nonnull
        private final Observable<Void> feedShareClickObservable;
        @Nonnull
        private final Observable<Void> likeClickObservable;
        @Nonnull
        private final Observable<Void> videoClickObservable;
        @Nonnull
        private final Observable<Void> longClickObservable;

        @Bind(R.id.reshared_label)
        TextView resharedLabel;
        @Bind(R.id.author_avatar)
        ImageView authorAvatar;
        @Bind(R.id.author_name)
        TextView authorName;
        @Bind(R.id.feed_time)
        TextView feedTime;
        @Bind(R.id.feed_content)
        EllipsizingTextView feedContent;
        @Bind(R.id.feed_continue_reading)
        TextView feedContinueReading;
        @Bind(R.id.smart_image_view)
        SmartMultiImageView smartImageView;

        @Bind(R.id.video_preview)
        View videoPreview;
        @Bind(R.id.video_duration_text_view)
        TextView durationTextView;
        @Bind(R.id.video_image_view)
        ImageView videoImageView;

        @Bind(R.id.action_like)
        View feedLikeContainer;
        @Bind(R.id.feed_like)
        CustomTextSwitcher feedLike;
        @Bind(R.id.feed_comments)
        TextView feedComments;
        @Bind(R.id.feed_share)
        TextView feedShare;

        /**
         * These ints are filled by the view binder from resources, not by view lookup.
         */
        @BindColor(R.color.timeline_commented)
        int timelineCommentedColor;
        @BindColor(R.color.timeline_actions_color)
        int timelineActionsColor;
        @BindColor(R.color.timeline_shared)
        int timelineSharedColor;

        public FeedEntryViewHolder(@Nonnull View itemView) {
            super(itemView);
            // Must run first: the listener and click streams below read the bound fields, which
            // are null until bind returns.
            ButterKnife.bind(this, itemView);
            feedContent.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
                @Override
                public void ellipsizeStateChanged(boolean ellipsized) {
                    // GONE rather than INVISIBLE, so the "continue reading" row takes no space
                    // when the text fits.
                    feedContinueReading.setVisibility(ellipsized ? View.VISIBLE : View.GONE);
                }
            });

            rootViewClickObservable = RxView.clicks(itemView).share();
            feedContentViewClickObservable = RxView.clicks(feedContent).share();
            authorClickObservable = RxView.clicks(authorAvatar).share();
            feedShareClickObservable = RxView.clicks(feedShare).share();
            likeClickObservable = RxView.clicks(feedLikeContainer).share();
            videoClickObservable = RxView.clicks(videoImageView).share();
            longClickObservable = RxView.longClicks(itemView).share();
        }

        /**
         * The avatar comes from the stored super-user data, not from the feed entry. When that
         * data is null or its URL is empty, the placeholder is set directly. Otherwise Picasso
         * loads a square image sized from timeline_avatar_size and falls back to the same
         * placeholder on error.
         */
        public void loadUserAvatar() {
            SuperUserData superUserData = superUserPreferences.getSuperUserData();
            String avatar = null;
            if (superUserData != null) {
                avatar = superUserData.getAvatarUrl();
            }

            if (!TextUtils.isEmpty(avatar)) {
                picasso.load(avatar)
                        .resizeDimen(R.dimen.timeline_avatar_size, R.dimen.timeline_avatar_size)
                        .centerCrop()
                        .error(R.drawable.avatar_placeholder)
                        .into(authorAvatar);
            } else {
                authorAvatar.setImageResource(R.drawable.avatar_placeholder);
            }
        }

        @Override
        public void bind(@Nonnull final TimelineBasePresenter.VideoFeedEntryItem item) {
            final FeedEntry feed = item.feedEntry();

            resharedLabel.setVisibility(item.reshareLabelVisible() ? View.VISIBLE : View.GONE);
            // The text is set even when the label is hidden, so it is ready if a later bind shows
            // it.
            resharedLabel.setText(resources.getString(R.string.timeline_reshared, item.reshareText()));
            authorName.setText(item.authorName());
            // Text longer than 10 lines is cut, and the listener added in the constructor then
            // shows "continue reading".
            feedContent.setMaxLines(ELLIPSIZE_MAX_LINES);
            feedContent.setMovementMethod(new LinkTouchMovementMethod());
            feedContent.setText(HashTag.getSpannedBody(context, feed.body(), getNormalHashTagColor(), getSelectedHashTagColor(), true));
            // Linkify works on the text already set, so it must follow setText. The web links it
            // adds are then restyled with the same normal and pressed colors that the hashtags
            // use.
            Linkify.addLinks(feedContent, Linkify.WEB_URLS);
            UrlNoUnderlineSpan.removeUnderlinesFromLinks(feedContent, ActivityCompat.getColor(context, R.color.hashtag_blue_normal), ActivityCompat.getColor(context, R.color.hashtag_blue_pressed));

            feedTime.setText(TimeHelper.getSuperHaxedDateSinceTwitterStyle(feed.publishedAtSeconds()));
            // The last argument is false here, while likeAction passes true when the user taps.
            feedLike.setText(PrefixFormat.withSuffix(feed.likesCount()), feed.liked(), false);
            feedComments.setText(PrefixFormat.withSuffix(feed.commentsCount()));
            feedShare.setText(PrefixFormat.withSuffix(feed.sharesCount()));

            setCommentIconAndFontColor(feedComments, feed.commented());
            // The share icon counts as active when the entry was either shared or reposted.
            setShareIconAndFontColor(feedShare, feed.shared() || feed.reposted());
            loadUserAvatar();

            // Replacing the serial's value unsubscribes the previous item's composite. Both the
            // row and its text send clicks to entryClickObserver. Like clicks go through
            // likeAction so the count also changes on screen.
            serial.set(new CompositeSubscription(
                    authorClickObservable.subscribe(item.avatarClickObserver()),
                    rootViewClickObservable.subscribe(item.entryClickObserver()),
                    feedContentViewClickObservable.subscribe(item.entryClickObserver()),
                    feedShareClickObservable.subscribe(item.shareClickObserver()),
                    likeClickObservable.subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            likeAction(item.likeClickObserver(), feedLike, smartImageView, feed);
                        }
                    }),
                    videoClickObservable.subscribe(item.videoClickObserver()),
                    longClickObservable.subscribe(item.longClickObservable())
            ));

            // The video branch returns early, so loadAttachmentList and the image listener are
            // skipped. Any listener left from an earlier bind is removed in onViewRecycled.
            if ("video".equals(feed.verb())) {
                smartImageView.setVisibility(View.GONE);
                videoPreview.setVisibility(View.VISIBLE);

                // Thumbnails load into videoImageView, and video attachments set the duration
                // label; if several match a type, the later one ends up shown.
                for (Attachment attachment : feed.attachments()) {
                    if ("thumbnail".equals(attachment.type())) {
                        picasso.load(attachment.url())
                                .placeholder(R.color.timeline_image_placeholder)
                                .into(videoImageView);
                    } else if ("video".equals(attachment.type())) {
                        // duration is given in seconds
                        int duration = attachment.duration();
                        // For example, a duration of 95 becomes 95000 milliseconds before
                        // formatting.
                        durationTextView.setText(PlayerUtil.milliSecondsToTimer(duration * 1000));
                    }
                }

                return;
            } else {
                videoPreview.setVisibility(View.GONE);
            }

            // The view is hidden for an empty list, but the list is still passed on so the view's
            // contents follow this entry.
            smartImageView.setVisibility(feed.attachments().isEmpty() ? View.GONE : View.VISIBLE);
            smartImageView.loadAttachmentList(feed.attachments(), feed.verb());

            smartImageView.setSmartImageViewListener(new SmartMultiImageView.SmartImageViewListener() {
                @Override
                public void onImageLoad(@Nonnull ImageView imageView, @Nonnull String url, int width, int height) {
                    // Images are requested at half the slot size and then center-cropped; an 800
                    // by 600 slot requests 400 by 300.
                    picasso.load(url)
                            .resize(width / 2, height / 2)
                            .centerCrop()
                            .placeholder(R.color.timeline_image_placeholder)
                            .into(imageView);
                }

                @Override
                public void recycleImage(@Nonnull ImageView imageView) {
                    // Loading a null path cancels any pending Picasso request for this view.
                    picasso.load((String) null).into(imageView);
                }

                @Override
                public void onImageOpened(int position) {

                }

                @Override
                public void onEmptySpaceTap() {
                    // A tap between images counts as a click on the whole entry.
                    item.entryClickObserver().onNext(null);
                }

                @Override
                public void onDoubleTap() {
                    // A double tap takes the same path as the like button.
                    likeAction(item.likeClickObserver(), feedLike, smartImageView, feed);
                }

                @Override
                public void onLongClick() {
                    item.longClickObservable().onNext(null);
                }
            });
        }

        /**
         * Notifies the observer first, then updates the screen only if the switcher can animate.
         * The new count comes from the feed as bound, not from the count shown. For example, 12
         * likes not yet liked shows 13 as liked, and 12 already liked shows 11 as not liked.
         */
        private void likeAction(@Nonnull Observer<Object> likeObserver,
                                @Nonnull CustomTextSwitcher feedLike,
                                @Nonnull SmartMultiImageView smartImageView,
                                @Nonnull FeedEntry feed) {
            likeObserver.onNext(null);
            if (feedLike.canAnimate()) {
                smartImageView.like(feed.liked());
                int additionalNumber = feed.liked() ? -1 : 1;
                feedLike.setText(PrefixFormat.withSuffix(feed.likesCount() + additionalNumber), !feed.liked(), true);
            }
        }

        private int getNormalHashTagColor() {
            return ActivityCompat.getColor(context, R.color.hashtag_blue_normal);
        }

        private int getSelectedHashTagColor() {
            return ActivityCompat.getColor(context, R.color.hashtag_blue_pressed);
        }

        private void setCommentIconAndFontColor(@Nonnull TextView view, boolean commented) {
            setViewDrawableLeftAndFontColor(view,
                    commented ? R.drawable.ic_comment_active : R.drawable.ic_comment,
                    commented ? timelineCommentedColor : timelineActionsColor);
        }

        private void setShareIconAndFontColor(@Nonnull TextView view, boolean shared) {
            setViewDrawableLeftAndFontColor(view,
                    shared ? R.drawable.ic_share_active : R.drawable.ic_share,
                    shared ? timelineSharedColor : timelineActionsColor);
        }

        /**
         * Only the left drawable is set; the zeros clear the top, right and bottom drawables.
         */
        private void setViewDrawableLeftAndFontColor(@Nonnull TextView view,
                                                     @DrawableRes final int drawableRes,
                                                     final int color) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
            view.setTextColor(color);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            // An empty subscription unsubscribes the item's click composite without ending the
            // serial, so the next bind can still set a new one.
            serial.set(Subscriptions.empty());
            smartImageView.removeSmartImageViewListener();
        }
    }
}
