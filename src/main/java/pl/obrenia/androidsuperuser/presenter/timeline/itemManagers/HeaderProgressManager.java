/*
 * Lets an adapter show the ProgressHeaderItem of a timeline: matches() claims that type, and
 * createViewHolder() inflates timeline_progress into a holder that needs no binding.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;

public class HeaderProgressManager implements ViewHolderManager {

	@Inject
	public HeaderProgressManager() {}

	@Override
	public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
		return baseAdapterItem instanceof TimelineBasePresenter.ProgressHeaderItem;
	}

	@Nonnull
	@Override
	public BaseViewHolder createViewHolder(@Nonnull ViewGroup viewGroup,
			@Nonnull LayoutInflater layoutInflater) {
		// Passing the parent with attachToRoot false resolves layout parameters but leaves
		// attachment to the adapter.
		return new ProgressHeaderViewHolder(layoutInflater.inflate(R.layout.timeline_progress, viewGroup, false));
	}

	/**
	 * Inner class, so each holder keeps a reference to its manager. bind is empty because the
	 * progress view shows no item data.
	 */
	public class ProgressHeaderViewHolder extends BaseViewHolder<TimelineBasePresenter.ProgressHeaderItem>{

		public ProgressHeaderViewHolder(@Nonnull View itemView) {
			super(itemView);
		}

		@Override
		public void bind(@Nonnull TimelineBasePresenter.ProgressHeaderItem object) {}
	}
}
