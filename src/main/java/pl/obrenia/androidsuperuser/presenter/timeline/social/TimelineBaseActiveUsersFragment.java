/*
 * Base screen for listing the users linked to a post; subclasses supply the title and three
 * streams: user lists, progress flags and errors. Once the view exists, the fragment attaches the
 * injected adapter, creates a presenter for the post ID from its arguments and subscribes each
 * stream through the lifecycle binder. Lists go to the adapter and show the list. Errors become
 * text and show the message in its place, and progress toggles the spinner. The presenter
 * factory's finish signal closes the hosting activity, and toolbar navigation clicks go to the
 * presenter factory.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.qualarel.rx.android.widget.RxToolbarMore;
import com.garririx.api.model.UserType;
import com.garririx.api.timeline.presenter.TimelineActiveUsersPresenter;
import com.google.common.base.Preconditions;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import dagger.Provides;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.RobotoLight;
import pl.obrenia.androidsuperuser.helper.ErrorHelper;
import pl.obrenia.androidsuperuser.helper.TypefaceHelper;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

import rx.Observable;
import rx.functions.Action1;

public abstract class TimelineBaseActiveUsersFragment extends BaseFragment
        implements TimelineActiveUsersAdapter.UserAvatarClickListener {

    /**
     * Argument key read in onFragmentViewCreated; a missing value fails checkNotNull.
     */
    protected final static String KEY_POST_ID = "post_id";
    /**
     * Created per post in onFragmentViewCreated, and null before that.
     */
    protected TimelineActiveUsersPresenter.SocialActiveUserPresenter mPresenter;

    @Inject
    @RobotoLight
    Typeface mRobotoLight;
    @Inject
    TimelineActiveUsersAdapter mAdapter;
    @Inject
    TimelineActiveUsersPresenter mPresenterFactory;
    @Inject
    LifecycleMainObservable mLifecycleObservable;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.social_active_users)
    RecyclerView mSocialActiveUsers;

    @Bind(R.id.social_active_users_error_message)
    TextView mErrorMessage;

    @Bind(R.id.social_active_users_progress)
    ProgressBar mProgress;


    @Override
    @Nonnull
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return Preconditions.checkNotNull(inflater.inflate(
                R.layout.fragment_social_active_users, container, false));
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // The adapter is attached before any list is subscribed, so the first list goes to an
        // adapter that is already on screen.
        setRecyclerView();
        mToolbar.setTitle(getToolbarTitle());
        TypefaceHelper.setTypefaces(mRobotoLight, mErrorMessage);
        // getArguments() must hold KEY_POST_ID; a missing bundle or value throws
        // NullPointerException here.
        final String postId = Preconditions.checkNotNull(getArguments().getString(KEY_POST_ID));
        mPresenter = mPresenterFactory.getPresenterForPost(postId);
        mPresenterFactory.finishActivityObservable()
                .compose(mLifecycleObservable.<Object>bindLifecycle())
                .subscribe(finishAction());

        RxToolbarMore.navigationClick(mToolbar)
                .compose(mLifecycleObservable.<Object>bindLifecycle())
                .subscribe(mPresenterFactory.navigationClickObserver());
        // Visibility is switched in doOnNext, before the adapter receives the list.
        getObservable()
                .compose(mLifecycleObservable.<List<UserType>>bindLifecycle())
                .doOnNext(this.<List<UserType>>updateLabelsVisibility(true))
                .subscribe(mAdapter);
        getProgressObservable().compose(mLifecycleObservable.<Boolean>bindLifecycle())
                .subscribe(RxView.visibility(mProgress));
        // The error is first mapped to a string, then the list is hidden and the message shown,
        // and finally the text is set.
        getErrorObservable().compose(mLifecycleObservable.<Throwable>bindLifecycle())
                .map(ErrorHelper.mapThrowableToStringError(getResources()))
                .doOnNext(this.<String>updateLabelsVisibility(false))
                .subscribe(RxTextView.text(mErrorMessage));
    }

    private void setRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mSocialActiveUsers.setLayoutManager(mLayoutManager);
        mSocialActiveUsers.setAdapter(mAdapter);
    }

    @Nonnull
    private <T> Action1<T> updateLabelsVisibility(final boolean contentVisible) {
        return new Action1<T>() {
            @Override
            public void call(T userTypes) {
                mSocialActiveUsers.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
                mErrorMessage.setVisibility(!contentVisible ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Nonnull
    private Action1<Object> finishAction() {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                getActivity().finish();
            }
        };
    }

    @Nonnull
    protected abstract String getToolbarTitle();

    @Nonnull
    protected abstract Observable<List<UserType>> getObservable();

    @Nonnull
    protected abstract Observable<Boolean> getProgressObservable();

    @Nonnull
    protected abstract Observable<Throwable> getErrorObservable();

    @Override
    public void openUserProfile(String userJid) {
    }

    /**
     * Provides this fragment as the adapter's click listener; as an inner class, it can only be
     * created from a fragment instance.
     */
    @dagger.Module
    class UserAvatarClickListenerModule {

        @Provides
        TimelineActiveUsersAdapter.UserAvatarClickListener userAvatarClickListener() {
            return TimelineBaseActiveUsersFragment.this;
        }

    }
}
