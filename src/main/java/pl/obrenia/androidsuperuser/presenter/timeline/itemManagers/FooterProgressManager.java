/*
 * Lets an adapter show the ProgressFooterItem at the end of a timeline: matches() claims that
 * type, and createViewHolder() inflates timeline_footer into a holder that needs no binding.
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

public class FooterProgressManager implements ViewHolderManager {

	@Inject
	public FooterProgressManager() {}

	@Override
	public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
		return baseAdapterItem instanceof TimelineBasePresenter.ProgressFooterItem;
	}

	@Nonnull
	@Override
	public BaseViewHolder createViewHolder(@Nonnull ViewGroup viewGroup,
			@Nonnull LayoutInflater layoutInflater) {
		// Passing the parent with attachToRoot false resolves layout parameters but leaves
		// attachment to the adapter.
		return new ProgressFooterViewHolder(layoutInflater.inflate(R.layout.timeline_footer, viewGroup, false));
	}

	/**
	 * Inner class, so each holder keeps a reference to its manager. bind is empty because the
	 * footer view carries no item data.
	 */
	public class ProgressFooterViewHolder extends BaseViewHolder<TimelineBasePresenter.ProgressFooterItem>{

		public ProgressFooterViewHolder(@Nonnull View itemView) {
			super(itemView);
		}

		@Override
		public void bind(@Nonnull TimelineBasePresenter.ProgressFooterItem object) {}
	}
}
