/*
 * Shows a ranked list of users in a RecyclerView. A new list arrives through call, which replaces
 * the stored items and passes them to a ChangesDetector that takes this adapter as its
 * ChangesAdapter. getItemCount and onBindViewHolder both read the stored list. Each row is an
 * ElementViewHolder that shows the 1-based place, name, follower count and avatar, highlights the
 * row marked as the user, and forwards taps on the row to that item's click observer.
 */
package pl.obrenia.androidsuperuser.presenter.insights.rank;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.qualarel.detector.ChangesDetector;
import com.qualarel.detector.SimpleDetector;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.helper.PrefixFormat;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class InsightsRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Action1<List<InsightsRankPresenter.RankAdapterItem>>, ChangesDetector.ChangesAdapter {

	@Nonnull
	private final LayoutInflater layoutInflater;
	@Nonnull
	private final Resources resources;
	@Nonnull
	private final ChangesDetector<InsightsRankPresenter.RankAdapterItem, InsightsRankPresenter.RankAdapterItem> changesDetector;
	/**
	 * Starts as an empty immutable list, so getItemCount returns 0 until the first call.
	 */
	@Nonnull
	private List<InsightsRankPresenter.RankAdapterItem> adapterItems = ImmutableList.of();
	@Nonnull
	private final Picasso picasso;

	@Inject
	public InsightsRankAdapter(@Nonnull LayoutInflater layoutInflater,
	                           @Nonnull Resources resources,
	                           @Nonnull Picasso picasso) {
		this.layoutInflater = layoutInflater;
		this.resources = resources;
		this.picasso = picasso;
		this.changesDetector = new ChangesDetector<>(new SimpleDetector<InsightsRankPresenter.RankAdapterItem>());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ElementViewHolder(layoutInflater.inflate(R.layout.insights_rank_item, parent, false),
									 resources);
	}

	/**
	 * Every holder comes from onCreateViewHolder, so the cast holds. The place passed on is the
	 * position plus one, so the first row (position 0) shows 1.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ElementViewHolder) holder).bind(adapterItems.get(position), position + 1);
	}

	@Override
	public int getItemCount() {
		return adapterItems.size();
	}

	@Override
	public void call(List<InsightsRankPresenter.RankAdapterItem> adapterItems) {
		this.adapterItems = adapterItems;
		// The stored list is replaced before the detector runs, so any callback the detector makes
		// into this adapter already sees the new size and contents.
		changesDetector.newData(this, adapterItems, false);
	}


	/**
	 * Declared as an inner, non-static class so that bind can use the adapter's Picasso instance.
	 */
	class ElementViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.rank_item_place)
		TextView place;
		@Bind(R.id.rank_item_name)
		TextView name;
		@Bind(R.id.rank_item_followers)
		TextView followers;
		@Bind(R.id.rank_item_avatar)
		ImageView avatar;

		@BindColor(R.color.rank_you_item_text_color)
		int rankYouTextColor;
		@BindColor(R.color.rank_item_name_text_color)
		int rankNameTextColor;
		@BindColor(R.color.rank_item_followers_text_color)
		int rankFollowersTextColor;
		@BindColor(R.color.rank_item_number_text_color)
		int rankNumberTextColor;

		/**
		 * Holds the click subscription for the item shown now, and is null when none is active.
		 */
		private CompositeSubscription subscription;
		@Nonnull
		private final View itemView;
		@Nonnull
		private final Resources resources;

		public ElementViewHolder(@Nonnull View itemView,
								 @NonNull Resources resources) {
			super(itemView);
			this.itemView = itemView;
			ButterKnife.bind(this, itemView);
			this.resources = resources;
		}

		public void bind(@Nonnull InsightsRankPresenter.RankAdapterItem item, int position) {
			place.setText(String.valueOf(position));
			name.setText(item.name());
			followers.setText(resources.getString(R.string.insights_rank_followers, PrefixFormat.withSuffix(item.followers())));
			// An item without an avatar URL loads the placeholder drawable directly. With a URL,
			// the placeholder shows while loading and again if the load fails. In both cases the
			// image is scaled and centre-cropped to 100 by 100 pixels.
			if(!Strings.isNullOrEmpty(item.avatar())){
				picasso.load(item.avatar())
					   .resize(100, 100)
					   .centerCrop()
					   .placeholder(R.drawable.avatar_placeholder)
					   .error(R.drawable.avatar_placeholder)
					   .into(avatar);
			} else {
				picasso.load(R.drawable.avatar_placeholder)
					   .resize(100, 100)
					   .centerCrop()
					   .into(avatar);
			}

			// The user's own row replaces the name with the "you" string and paints place, name
			// and followers in one shared colour. Other rows use a separate colour for each field.
			final boolean you = item.isYou();
			if(item.isYou()) {
				name.setText(resources.getString(R.string.insights_rank_you));
			}
			place.setTextColor(you ? rankYouTextColor : rankNumberTextColor);
			name.setTextColor(you ? rankYouTextColor : rankNameTextColor);
			followers.setTextColor(you ? rankYouTextColor : rankFollowersTextColor);

			// A reused holder still holds the previous item's subscription, so it is dropped
			// first; otherwise one tap would reach both the old and the new item's observer.
			unsubscribeIfSubscribed();
			subscription = new CompositeSubscription(
					RxView.clicks(itemView).subscribe(item.clickObserver())
			);
		}

		/**
		 * Drops the click subscription so the row stops forwarding taps.
		 */
		public void recycle() {
			unsubscribeIfSubscribed();
		}

		private void unsubscribeIfSubscribed() {
			if (subscription != null) {
				subscription.unsubscribe();
				subscription = null;
			}
		}

	}
}
