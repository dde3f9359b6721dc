/*
 * Screen that shows the followers ranking. Once its view exists, it gives the RecyclerView a
 * linear layout manager and the injected adapter, then wires the presenter's streams into the
 * views: progress visibility, errors shown in a snackbar, list updates fed to the adapter, scroll
 * events that ask for more rows, and the user's own place. The account presenter supplies the
 * user's avatar and follower count. Every stream is composed with the fragment's
 * lifecycleMainObservable transformer. Because view setup uses the injected adapter, presenters,
 * resources and Picasso, inject has to run before it.
 */
package pl.obrenia.androidsuperuser.presenter.insights.rank;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.support.v7.widget.RecyclerViewScrollEvent;
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.helper.LoadMoreHelper;
import pl.obrenia.androidsuperuser.helper.PrefixFormat;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.rx.ThrowableToStringFunc;

import rx.functions.Action1;

public class InsightsRankFragment extends BaseFragment {
	@Inject
	InsightsRankAdapter rankAdapter;
	@Inject
	InsightsRankPresenter rankPresenter;
	@Inject
	AccountPresenter accountPresenter;
	@Inject
	Resources resources;
	@Inject
	Picasso picasso;

	@Bind(R.id.rank_recyclerview)
	RecyclerView rankRecyclerView;

	@Bind(R.id.rank_progress_view)
	View progressView;

	@Bind(R.id.rank_you_place)
	TextView userPlace;
	@Bind(R.id.rank_you_followers)
	TextView userFollowers;
	@Bind(R.id.rank_you_avatar)
	ImageView userAvatar;


	@Nonnull
	public static Fragment newInstance() {
		final InsightsRankFragment fragment = new InsightsRankFragment();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.insights_rank_fragment, container, false);
	}

	@Override
	public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		rankRecyclerView.setLayoutManager(layoutManager);
		rankRecyclerView.setAdapter(rankAdapter);

		// RxView.visibility maps each Boolean onto the view, showing the progress view for true
		// and hiding it for false.
		rankPresenter.getProgressObservable()
					 .compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
					 .subscribe(RxView.visibility(progressView));

		// Errors are turned into text by ThrowableToStringFunc and shown in a snackbar on the root
		// view. The progress view is hidden first so that a failed load does not leave it showing.
		rankPresenter
				.errorObservable()
				.compose(this.<Throwable>lifecycleMainObservable().bindLifecycle())
				.map(new ThrowableToStringFunc(resources))
				.doOnNext(new Action1<String>() {
					@Override
					public void call(String s) {
						progressView.setVisibility(View.GONE);
					}
				})
				.subscribe(new CustomViewAction.SnackBarErrorMessageAction(view));

		// Each new list hides the progress view and is then handed to the adapter, whose call
		// method replaces its rows.
		rankPresenter.getListObservable()
					 .doOnNext(new Action1<ImmutableList<InsightsRankPresenter.RankAdapterItem>>() {
						 @Override
						 public void call(ImmutableList<InsightsRankPresenter.RankAdapterItem> rankAdapterItems) {
							 progressView.setVisibility(View.GONE);
						 }
					 })
					 .compose(this.<ImmutableList<InsightsRankPresenter.RankAdapterItem>>lifecycleMainObservable().bindLifecycle())
					 .subscribe(rankAdapter);

		// Only the scroll events that LoadMoreHelper.needLoadMore accepts for this layout manager
		// and adapter reach the presenter's load-more subject.
		RxRecyclerView.scrollEvents(rankRecyclerView)
					  .filter(LoadMoreHelper.needLoadMore(layoutManager, rankAdapter))
					  .compose(this.<RecyclerViewScrollEvent>lifecycleMainObservable().bindLifecycle())
					  .subscribe(rankPresenter.ranksLoadMoreSubject());

		rankPresenter.getOpenRankItemObservable()
					 .compose(this.<String>lifecycleMainObservable().bindLifecycle())
					 .subscribe(new Action1<String>() {
						 @Override
						 public void call(String uid) {
						 }
					 });

		accountPresenter.getSuperUserAccountsObservable()
						.compose(this.<SuperUserData>lifecycleMainObservable().bindLifecycle())
						.subscribe(new Action1<SuperUserData>() {
							@Override
							public void call(SuperUserData superUserData) {
								final String avatarUrl = superUserData.getAvatarUrl();
								// Follows the same avatar rule as the list rows: a missing URL
								// loads the placeholder, and otherwise the URL is loaded with the
								// placeholder as its error image, both cropped to 100 by 100
								// pixels. Unlike the rows, no placeholder shows while the URL
								// loads.
								if(!Strings.isNullOrEmpty(avatarUrl)){
									picasso.load(avatarUrl)
										   .resize(100, 100)
										   .centerCrop()
										   .error(R.drawable.avatar_placeholder)
										   .into(userAvatar);
								} else {
									picasso.load(R.drawable.avatar_placeholder)
										   .resize(100, 100)
										   .centerCrop()
										   .into(userAvatar);
								}

								userFollowers.setText(resources.getString(R.string.insights_rank_followers,
																		  PrefixFormat.withSuffix(superUserData.getFollowersCount())));
							}
						});

		rankPresenter.getUserPlaceObservable()
					 .compose(this.<Integer>lifecycleMainObservable().bindLifecycle())
					 .subscribe(new Action1<Integer>() {
						 @Override
						 public void call(Integer place) {
							 // The place is shown as a plain number, so 7 becomes "7". Because it
							 // arrives as a boxed Integer, it has to be non-null.
							 userPlace.setText(Integer.toString(place));
						 }
					 });
	}

	@Override
	protected void inject(@Nonnull FragmentActivity activity) {
		// Builds a component that depends on the hosting MainActivity's component and adds a
		// FragmentModule for this fragment, then fills in the @Inject fields.
		final Component component = DaggerInsightsRankFragment_Component
				.builder()
				.component(MainActivity.component(activity))
				.fragmentModule(new FragmentModule(this))
				.build();
		component.inject(this);

	}

	@dagger.Component(
			dependencies = MainActivity.Component.class,
			modules = FragmentModule.class
	)
	@FragmentSingleton
	interface Component {
		void inject(@Nonnull InsightsRankFragment fragment);
	}
}
