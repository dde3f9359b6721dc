/*
 * newInstance stores the post id and start position in the fragment arguments. inject builds the
 * fragment component, whose inner Module reads those arguments for the presenter and hands the
 * child FragmentManager to the pager adapter. The injected fields are used in
 * onFragmentViewCreated, so injection must come first. After that, the presenter's streams drive
 * the close button, the activity's finish, and the pager's pages and position.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.garririx.api.retrofit.model.Attachment;
import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;
import com.google.common.base.Preconditions;
import com.qualarel.rx.android.widget.RxToolbarMore;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.view.OnZoomTouchListener;

import rx.functions.Action1;
import rx.functions.Func2;

/**
 * A post's images full screen, one TimelineGalleryElement a page, opened on the tapped image. A
 * tap on an image shows or hides the toolbar; zooming in hides it.
 */
public class TimelineGalleryFragment extends BaseFragment implements OnZoomTouchListener {

    /**
     * Keys shared by newInstance, which writes the arguments, and Module, which reads them back.
     */
    private static final String ARG_POST_ID = "arg_post_id";
    private static final String ARG_START_POSITION = "arg_start_position";

    @Inject
    TimelineGalleryPagerAdapter mAdapter;
    @Inject
    Resources mResources;
    @Inject
    TimelineGalleryPresenter mTimelineGalleryPresenter;
    @Inject
    KCPreferences mUserPreferences;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    private Component component;

    @Nonnull
    public static TimelineGalleryFragment newInstance(@Nonnull String postId, int startPosition) {
        final TimelineGalleryFragment fragment = new TimelineGalleryFragment();
        final Bundle args = new Bundle();
        // A null postId fails here, when the fragment is created, rather than later in
        // Module.providePostId.
        args.putString(ARG_POST_ID, Preconditions.checkNotNull(postId));
        // Not range-checked; the value reaches the presenter unchanged through
        // provideCurrentPosition.
        args.putInt(ARG_START_POSITION, startPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return Preconditions.checkNotNull(inflater.inflate(R.layout.fragment_timeline_gallery, container, false));
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // The click goes to the presenter, and the activity is finished only when the presenter
        // emits on finishActivityObservable.
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        RxToolbarMore.navigationClick(mToolbar)
                .compose(lifecycleMainObservable().<Object>bindLifecycle())
                .subscribe(mTimelineGalleryPresenter.navigationClickObserver());
        mTimelineGalleryPresenter.finishActivityObservable()
                .compose(lifecycleMainObservable().<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        getActivity().finish();
                    }
                });

        // Set before the subscription below so the first list of pages reaches an adapter that is
        // already attached to the pager.
        mViewPager.setAdapter(mAdapter);
        // The pages and the start position answer in no fixed order, and the pager drops a move
        // to a page it doesn't hold yet: each position is paired with its pages and applied once
        // the adapter has them.
        mTimelineGalleryPresenter.attachmentsObservable()
                .doOnNext(mAdapter)
                .zipWith(mTimelineGalleryPresenter.currentPositionObservable(), new Func2<List<Attachment>, Integer, Integer>() {
                    @Override
                    public Integer call(List<Attachment> attachments, Integer position) {
                        // zipWith pairs the n-th list of pages with the n-th position and keeps
                        // only the position, since doOnNext has already handed the list to the
                        // adapter. With two lists and one position, the pager moves once, after
                        // the first list.
                        return position;
                    }
                })
                .compose(lifecycleMainObservable().<Integer>bindLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {
                        // false jumps straight to the page without the scroll animation.
                        mViewPager.setCurrentItem(position, false);
                    }
                });
    }

    @Override
    public void changeActionBarsState() {
        // A toggle: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
        mToolbar.setVisibility(mToolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setZoomState(boolean isZoomIn) {
        // Zooming out always shows the toolbar, even if a tap hid it earlier.
        mToolbar.setVisibility(isZoomIn ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // Kept in a field so component(Fragment) can give the page components their Picasso.
        component = DaggerTimelineGalleryFragment_Component.builder()
                .component(TimelineGalleryActivity.component(activity))
                .fragmentModule(new FragmentModule(this))
                .module(new Module())
                .build();
        // Fills the four @Inject fields; the @Bind views come from the view binder instead.
        component.inject(this);
    }

    /**
     * Throws ClassCastException for any other fragment; the component exists once inject has run.
     */
    @Nonnull
    public static Component component(@Nonnull Fragment fragment) {
        return ((TimelineGalleryFragment) fragment).component;
    }

    @FragmentSingleton
    @dagger.Component(dependencies = TimelineGalleryActivity.Component.class,
            modules = {FragmentModule.class, Module.class})
    public interface Component {
        Picasso picasso();

        void inject(@Nonnull TimelineGalleryFragment fragment);
    }

    @dagger.Module
    class Module {
        @Provides
        @Named("postId")
        String providePostId() {
            // Throws if the arguments hold no post id, as when the fragment was not made by
            // newInstance.
            return Preconditions.checkNotNull(getArguments().getString(ARG_POST_ID));
        }

        @Provides
        @Named("currentPosition")
        int provideCurrentPosition() {
            // getInt gives 0 when the key is missing, so the gallery then opens on the first page.
            return getArguments().getInt(ARG_START_POSITION);
        }

        /**
         * The pages are this fragment's children.
         */
        @Provides
        FragmentManager provideFragmentManager() {
            return getChildFragmentManager();
        }
    }
}
