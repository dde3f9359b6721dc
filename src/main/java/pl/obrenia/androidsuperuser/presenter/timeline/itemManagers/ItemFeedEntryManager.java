/*
 * Supplies the list-row handling for timeline feed entries. `matches` accepts only
 * `TimelineBasePresenter.FeedEntryItem`, and `createViewHolder` inflates `feed_item` into a
 * `FeedEntryViewHolder`. The holder binds its views and builds its shared click streams once in
 * its constructor. Each `bind` call then fills text, counts, icons, the avatar and either the
 * video preview or the image grid, and routes clicks to the item's observers. A
 * `SerialSubscription` ties those routes to the item currently shown: a later `bind` replaces
 * them, and `onViewRecycled` drops them along with the image-view listener.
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

import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.qualarel.rx.functions.BothParams;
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

public class ItemFeedEntryManager implements ViewHolderManager {
	/**
	 * Applied again on every `bind`, so a recycled holder always starts from the same ten-line
	 * limit.
	 */
	private static final int ELLIPSIZE_MAX_LINES = 10;
	@Nonnull
	private final Context context;
	@Nonnull
	private final Resources resources;
	@Nonnull
	private final Picasso picasso;
	/**
	 * Read on each `bind`, through `loadUserAvatar`, to fetch the stored super user data.
	 */
	@Nonnull
	private SuperUserPreferences superUserPreferences;

	@Inject
	public ItemFeedEntryManager(@Nonnull @ForActivity Context context,
	                            @Nonnull Resources resources,
	                            @Nonnull Picasso picasso,
	                            @Nonnull SuperUserPreferences superUserPreferences) {
		this.context = context;
		this.resources = resources;
		this.picasso = picasso;
		this.superUserPreferences = superUserPreferences;
	}

	@Override
	public boolean matches(@Nonnull BaseAdapterItem item) {
		// Every other adapter item type is left to other managers. A `FeedEntryItem` subclass also
		// matches.
		return item instanceof TimelineBasePresenter.FeedEntryItem;
	}

	@Nonnull
	@Override
	public ViewHolderManager.BaseViewHolder createViewHolder(
			@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
		// `attachToRoot` is false: `parent` only supplies layout parameters, and the adapter
		// attaches the row itself.
		final View view = inflater.inflate(R.layout.feed_item, parent, false);
		return new FeedEntryViewHolder(view);
	}


	/**
	 * An inner, non-static class, so it uses the enclosing manager's `context`, `resources`,
	 * `picasso` and `superUserPreferences` directly.
	 */
	public class FeedEntryViewHolder extends ViewHolderManager.BaseViewHolder<TimelineBasePresenter.FeedEntryItem> {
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

		@BindColor(R.color.timeline_commented)
		int timelineCommentedColor;
		@BindColor(R.color.timeline_actions_color)
		int timelineActionsColor;
		@BindColor(R.color.timeline_shared)
		int timelineSharedColor;

		/**
		 * Holds the subscriptions of the item currently bound. Setting a new value unsubscribes
		 * the previous one.
		 */
		@Nonnull
		private final SerialSubscription serial = new SerialSubscription();
		/**
		 * The click observables are built once per view and shared, so a single view listener
		 * serves whatever subscribers each bind attaches.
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

		public FeedEntryViewHolder(@Nonnull View itemView) {
			super(itemView);

			// Must run first: the listener and click streams below dereference the fields it
			// fills.
			ButterKnife.bind(this, itemView);
			feedContent.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
				@Override
				public void ellipsizeStateChanged(boolean ellipsized) {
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
		 * Takes the avatar URL from the stored super user data, not from the bound item. It falls
		 * back to the placeholder drawable when that data is missing or its URL is null or empty.
		 */
		public void loadUserAvatar() {
			SuperUserData superUserData = superUserPreferences.getSuperUserData();
			final String avatarUrl;
			if (superUserData != null) {
				avatarUrl = superUserData.getAvatarUrl();
			} else {
				avatarUrl = null;
			}

			if (!TextUtils.isEmpty(avatarUrl)) {
				// Resizes to the `timeline_avatar_size` dimension on both axes and centre-crops. A
				// failed load also ends on `avatar_placeholder`.
				picasso.load(avatarUrl)
						.resizeDimen(R.dimen.timeline_avatar_size, R.dimen.timeline_avatar_size)
						.centerCrop()
						.error(R.drawable.avatar_placeholder)
						.into(authorAvatar);
			} else {
				authorAvatar.setImageResource(R.drawable.avatar_placeholder);
			}
		}

		@Override
		public void bind(@Nonnull final TimelineBasePresenter.FeedEntryItem item) {
			final FeedEntry feed = item.feedEntry();

			// The label text is set even when the label is hidden, so it is always current when it
			// becomes visible.
			resharedLabel.setVisibility(item.reshareLabelVisible() ? View.VISIBLE : View.GONE);
			resharedLabel.setText(resources.getString(R.string.timeline_reshared, item.reshareText()));
			authorName.setText(item.authorName());

			// Content is capped at 10 lines. The listener added in the constructor shows "continue
			// reading" only while the text is truncated.
			feedContent.setMaxLines(ELLIPSIZE_MAX_LINES);
			feedContent.setMovementMethod(new LinkTouchMovementMethod());
			// Hashtag spans are applied first. `Linkify` then adds URL spans to the text now in
			// the view, and only after that can their underlines be removed, so this order
			// matters.
			feedContent.setText(HashTag.getSpannedBody(context, feed.body(), getNormalHashTagColor(), getSelectedHashTagColor(), true));
			Linkify.addLinks(feedContent, Linkify.WEB_URLS);
			UrlNoUnderlineSpan.removeUnderlinesFromLinks(feedContent, ActivityCompat.getColor(context, R.color.hashtag_blue_normal), ActivityCompat.getColor(context, R.color.hashtag_blue_pressed));

			feedTime.setText(TimeHelper.getSuperHaxedDateSinceTwitterStyle(feed.publishedAtSeconds()));

			// The third argument is false here and true in `likeAction`, which changes the count
			// after a tap.
			feedLike.setText(PrefixFormat.withSuffix(feed.likesCount()), feed.liked(), false);
			feedComments.setText(PrefixFormat.withSuffix(feed.commentsCount()));
			feedShare.setText(PrefixFormat.withSuffix(feed.sharesCount()));
			setCommentIconAndFontColor(feedComments, feed.commented());
			// The share icon and colour turn active when the entry was either shared or reposted.
			setShareIconAndFontColor(feedShare, feed.shared() || feed.reposted());

			loadUserAvatar();

			// Replacing the composite unsubscribes the previous item's handlers, so a reused row
			// never reports clicks to an item it no longer shows. Both the whole row and the
			// content text send to `entryClickObserver`.
			serial.set(
					new CompositeSubscription(

							authorClickObservable
									.subscribe(item.avatarClickObserver()),

							rootViewClickObservable
									.subscribe(item.entryClickObserver()),

							feedContentViewClickObservable
									.subscribe(item.entryClickObserver()),

							feedShareClickObservable
									.subscribe(item.shareClickObserver()),

							likeClickObservable
									.subscribe(new Action1<Void>() {
										@Override
										public void call(Void aVoid) {
											likeAction(item.likeClickObserver(),
													FeedEntryViewHolder.this.feedLike,
													FeedEntryViewHolder.this.smartImageView,
													feed);
										}
									}),

							longClickObservable
									.subscribe(item.longClickObservable())
					)
			);


			// For a video entry, the image grid is hidden and the preview is shown. Every
			// attachment is scanned, and a later attachment of the same type overwrites what an
			// earlier one set.
			if ("video".equals(feed.verb())) {
				smartImageView.setVisibility(View.GONE);
				videoPreview.setVisibility(View.VISIBLE);
				for (Attachment attachment : feed.attachments()) {
					if ("thumbnail".equals(attachment.type())) {
						picasso
								.load(attachment.url())
								.placeholder(R.color.timeline_image_placeholder)
								.into(videoImageView);
					} else if ("video".equals(attachment.type())) {
						int duration = attachment.duration();
						// The duration is multiplied from seconds to milliseconds before
						// formatting. For example, 95 becomes 95000.
						String videoDuration = PlayerUtil.milliSecondsToTimer(duration * 1000);
						durationTextView.setText(videoDuration);
					}
				}
			} else {
				videoPreview.setVisibility(View.GONE);
				// The grid is hidden when there are no attachments, but the list and verb are
				// still handed to it.
				smartImageView.setVisibility(feed.attachments().isEmpty() ? View.GONE : View.VISIBLE);
				smartImageView.loadAttachmentList(feed.attachments(), feed.verb());
				// A new listener is installed on every non-video bind and removed again in
				// `onViewRecycled`.
				smartImageView.setSmartImageViewListener(new SmartMultiImageView.SmartImageViewListener() {
					@Override
					public void onImageLoad(@Nonnull ImageView imageView, @Nonnull String url, int width, int height) {
						picasso
								.load(url)
								.resize(width / 2, height / 2)
								.centerCrop()
								.placeholder(R.color.timeline_image_placeholder)
								.into(imageView);
					}

					@Override
					public void recycleImage(@Nonnull ImageView imageView) {
						// Loading a null path makes Picasso cancel any pending request for this
						// view instead of fetching anything.
						picasso.load((String) null).into(imageView);
					}

					@Override
					public void onImageOpened(int position) {
						// Pairs the grid view with the tapped index, so the gallery receives both
						// the source view and the position.
						item.openGalleryObserver().onNext(new BothParams<>(new ViewKeeper(FeedEntryViewHolder.this.smartImageView), position));
					}

					@Override
					public void onEmptySpaceTap() {
						// A tap on empty grid space is reported as an entry click, the same way a
						// row click is.
						item.entryClickObserver().onNext(null);
					}

					@Override
					public void onDoubleTap() {
						// A double tap takes the same path as tapping the like button.
						likeAction(item.likeClickObserver(), FeedEntryViewHolder.this.feedLike, FeedEntryViewHolder.this.smartImageView, feed);
					}

					@Override
					public void onLongClick() {
						item.longClickObservable().onNext(null);
					}
				});
			}
		}

		/**
		 * Always notifies the observer first. The on-screen change happens only when
		 * `feedLike.canAnimate()` is true: the heart state flips and the count moves by one from
		 * the values captured at bind time. For example, 12 likes with `liked` false shows 13 and
		 * liked. Since `feed` is not modified here, repeated taps before the next bind compute
		 * from the same captured values.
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

		/**
		 * An active comment gets the active icon and `timelineCommentedColor`. Otherwise it gets
		 * the plain icon and `timelineActionsColor`.
		 */
		private void setCommentIconAndFontColor(@Nonnull TextView view, boolean active) {
			@DrawableRes
			int drawable = active ? R.drawable.ic_comment_active : R.drawable.ic_comment;
			setViewDrawableLeftAndFontColor(view, drawable, active ? timelineCommentedColor : timelineActionsColor);
		}

		/**
		 * An active share gets the active icon and `timelineSharedColor`. Otherwise it gets the
		 * plain icon and `timelineActionsColor`.
		 */
		private void setShareIconAndFontColor(@Nonnull TextView view, boolean active) {
			@DrawableRes
			int drawable = active ? R.drawable.ic_share_active : R.drawable.ic_share;
			setViewDrawableLeftAndFontColor(view, drawable, active ? timelineSharedColor : timelineActionsColor);
		}

		private void setViewDrawableLeftAndFontColor(@Nonnull TextView view, @DrawableRes int resId, int color) {
			// Sets only the left drawable. Passing 0 for the top, right and bottom clears any
			// drawables there.
			view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			view.setTextColor(color);
		}

		/**
		 * Emptying the serial subscription detaches all click handlers of the last item. Removing
		 * the grid listener stops its taps from reaching that item.
		 */
		@Override
		public void onViewRecycled() {
			super.onViewRecycled();

			serial.set(Subscriptions.empty());
			smartImageView.removeSmartImageViewListener();
		}
	}
}
