/*
 * newInstance stores the post id in the fragment's arguments. inject builds a component from the
 * hosting activity's component, a FragmentModule and the inner Module, which reads that id back.
 * Once the view exists, onFragmentViewCreated wires the toolbar, list and comment box to the
 * presenter in both directions: view events go into presenter subjects, and presenter streams
 * drive the adapter, visibility, dialogs and navigation. All these subscriptions are gathered into
 * one Subscription that onDestroyView cancels. The host must be TimelineSinglePostActivity,
 * because inject and the keyboard handler cast the activity to that type.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;

import com.garririx.api.retrofit.model.FeedEntry;
import com.google.common.base.Preconditions;
import com.jakewharton.rxbinding.support.v7.widget.RxToolbar;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.qualarel.appunitevideoplayer.PlayerActivity;
import com.qualarel.rx.android.widget.RxToolbarMore;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;

import dagger.Provides;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.presenter.timeline.edit.EditFeedActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.post.gallery.TimelineGalleryActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.social.TimelineCommentersActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.social.TimelineLikersActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.social.TimelineSharersActivity;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

/**
 * One post with its comments: the header (post, counters that open the likers, commenters and
 * sharers), the comments below, a box to add one, long click to delete one, and the owner's
 * edit and delete actions in the toolbar menu.
 */
public class TimelineSinglePostFragment extends BaseFragment {

    /**
     * newInstance writes the post id under this key and Module.providePostId reads it back.
     */
    private static final String ARG_POST_ID = "arg_post_id";

    @Inject
    @ForActivity
    Context mContext;
    @Inject
    TimelineSinglePostAdapter mAdapter;
    @Inject
    TimelineSinglePostsPresenter mPresenter;
    @Inject
    LifecycleMainObservable mLifecycleObservable;
    @Inject
    Resources mResources;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.error_view)
    View mErrorView;
    @Bind(R.id.progress_bar)
    View mProgressBar;
    @Bind(R.id.comment_box)
    View mCommentBox;
    @Bind(R.id.comment_field)
    EditText mCommentField;
    @Bind(R.id.comment_send)
    View mCommentSend;

    /**
     * Starts empty so the field is never null; onFragmentViewCreated replaces it with the combined
     * subscription for all view bindings.
     */
    @Nonnull
    private Subscription mSubscription = Subscriptions.empty();

    /**
     * The id goes into the arguments rather than a field, so the fragment still has it after
     * Android recreates it.
     */
    @Nonnull
    public static TimelineSinglePostFragment newInstance(@Nonnull String postId) {
        final TimelineSinglePostFragment fragment = new TimelineSinglePostFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_POST_ID, Preconditions.checkNotNull(postId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // checkNotNull turns a failed inflate into an immediate NullPointerException.
        return Preconditions.checkNotNull(inflater.inflate(R.layout.fragment_timeline_single_post, container, false));
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // The menu is inflated here, before the popup handler below looks up the edit and delete
        // items by id in mToolbar.getMenu().
        mToolbar.setNavigationIcon(R.drawable.ic_left);
        mToolbar.inflateMenu(R.menu.menu_post);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        // The presenter's own subscription is included, so it ends together with the others.
        // Presenter output streams pass through bindLifecycle, while the input streams
        // (navigation, text changes, send clicks, menu clicks) end only when mSubscription is
        // unsubscribed.
        mSubscription = Subscriptions.from(
                mPresenter.subscribe(),
                RxToolbarMore.navigationClick(mToolbar)
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                getActivity().finish();
                            }
                        }),
                mPresenter.commentsWithPostObservable()
                        .compose(mLifecycleObservable.<List<TimelineSinglePostsPresenter.AdapterItem>>bindLifecycle())
                        .subscribe(mAdapter),
                mPresenter.progressObservable()
                        .compose(mLifecycleObservable.<Boolean>bindLifecycle())
                        .subscribe(RxView.visibility(mProgressBar)),
                mPresenter.errorPlaceholderVisibilityObservable()
                        .compose(mLifecycleObservable.<Boolean>bindLifecycle())
                        .subscribe(RxView.visibility(mErrorView)),
                mPresenter.commentBoxVisibilityObservable()
                        .compose(mLifecycleObservable.<Boolean>bindLifecycle())
                        .subscribe(RxView.visibility(mCommentBox)),
                RxTextView.textChanges(mCommentField)
                        .map(Functions1.toStringFunction())
                        .subscribe(mPresenter.commentsBodySubject()),
                RxView.clicks(mCommentSend)
                        .subscribe(mPresenter.commentsSendSubject()),
                mPresenter.postSend()
                        .compose(mLifecycleObservable.<Object>bindLifecycle())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // Clearing the field also sends the new, empty text through
                                // textChanges into commentsBodySubject, so the presenter sees the
                                // cleared field.
                                mCommentField.setText(null);
                            }
                        }),
                mPresenter.hideKeyboardSubject()
                        .compose(mLifecycleObservable.<Object>bindLifecycle())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                ((TimelineSinglePostActivity) getActivity()).hideKeyboard(mCommentField);
                            }
                        }),
                mPresenter.showActionsObservable()
                        .compose(mLifecycleObservable.<String>bindLifecycle())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(final String commentId) {
                                // A separate dialog is shown for each comment id. Only the
                                // positive button sends that id to deleteComment; cancel does
                                // nothing.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(R.string.delete_comment)
                                        .setMessage(R.string.delete_comment_msg)
                                        .setPositiveButton(R.string.settings_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mPresenter.deleteComment().onNext(commentId);
                                            }
                                        })
                                        .setNegativeButton(R.string.settings_cancel, null)
                                        .show();
                            }
                        }),
                mPresenter.popupMenuObservable()
                        .compose(mLifecycleObservable.<TimelineSinglePostsPresenter.PopupMenuHolder>bindLifecycle())
                        .subscribe(new Action1<TimelineSinglePostsPresenter.PopupMenuHolder>() {
                            @Override
                            public void call(TimelineSinglePostsPresenter.PopupMenuHolder holder) {
                                // Only the owner may edit or delete; this holder only shows the
                                // actions, the clicks go through getPopupActionsObservable.
                                final Menu menu = mToolbar.getMenu();
                                // Edit and delete read the same deleteVisible flag, so the two
                                // items are always shown or hidden together.
                                menu.findItem(R.id.action_edit_post).setVisible(holder.deleteVisible());
                                menu.findItem(R.id.action_delete_post).setVisible(holder.deleteVisible());
                                holder.subscribe().unsubscribe();
                            }
                        }),
                RxToolbar.itemClicks(mToolbar)
                        .map(new Func1<MenuItem, Integer>() {
                            @Override
                            public Integer call(MenuItem menuItem) {
                                return menuItem.getItemId();
                            }
                        })
                        .subscribe(mPresenter.getPopupMenuClickSubject()),
                mPresenter.getPopupActionsObservable()
                        .compose(mLifecycleObservable.<BothParams<Integer, TimelineSinglePostsPresenter.PopupMenuHolder>>bindLifecycle())
                        .subscribe(new Action1<BothParams<Integer, TimelineSinglePostsPresenter.PopupMenuHolder>>() {
                            @Override
                            public void call(BothParams<Integer, TimelineSinglePostsPresenter.PopupMenuHolder> action) {
                                onPopupAction(action.param1(), action.param2());
                            }
                        }),
                mPresenter.openEditPostActivityObservable()
                        .compose(mLifecycleObservable.<FeedEntry>bindLifecycle())
                        .subscribe(new Action1<FeedEntry>() {
                            @Override
                            public void call(FeedEntry feedEntry) {
                                startActivity(EditFeedActivity.newIntent(mContext, feedEntry));
                            }
                        }),
                mPresenter.closeActivitySubject()
                        .compose(mLifecycleObservable.<Object>bindLifecycle())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                getActivity().finish();
                            }
                        }),
                mPresenter.likersClickObservable()
                        .compose(mLifecycleObservable.<String>bindLifecycle())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String postId) {
                                startActivity(TimelineLikersActivity.newIntent(mContext, postId));
                            }
                        }),
                mPresenter.commentersClickObservable()
                        .compose(mLifecycleObservable.<String>bindLifecycle())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String postId) {
                                startActivity(TimelineCommentersActivity.newIntent(mContext, postId));
                            }
                        }),
                mPresenter.sharersClickObservable()
                        .compose(mLifecycleObservable.<String>bindLifecycle())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String postId) {
                                startActivity(TimelineSharersActivity.newIntent(mContext, postId));
                            }
                        }),
                mPresenter.openImageObservable()
                        .compose(mLifecycleObservable.<BothParams<String, Integer>>bindLifecycle())
                        .subscribe(new Action1<BothParams<String, Integer>>() {
                            @Override
                            public void call(BothParams<String, Integer> postIdAndPosition) {
                                // The gallery opens at the tapped position of this post's images.
                                startActivity(TimelineGalleryActivity.newIntent(postIdAndPosition.param1(),
                                        postIdAndPosition.param2(), mContext));
                            }
                        }),
                mPresenter.videoClickObservable()
                        .compose(mLifecycleObservable.<TimelineSinglePostsPresenter.VideoDataHolder>bindLifecycle())
                        .subscribe(new Action1<TimelineSinglePostsPresenter.VideoDataHolder>() {
                            @Override
                            public void call(TimelineSinglePostsPresenter.VideoDataHolder video) {
                                // The player is started with the video's URL and name from the
                                // holder.
                                startActivity(PlayerActivity.getVideoPlayerIntent(mContext, video.videoUrl(), video.name()));
                            }
                        })
        );
    }

    /**
     * Edit is passed on at once, while delete first asks for confirmation. Any other item id is
     * ignored, including ids of other menu items.
     */
    private void onPopupAction(int itemId, @Nonnull final TimelineSinglePostsPresenter.PopupMenuHolder holder) {
        if (itemId == R.id.action_edit_post) {
            holder.editPostSubject().onNext(null);
        } else if (itemId == R.id.action_delete_post) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.delete_post)
                    .setMessage(R.string.delete_post_msg)
                    .setPositiveButton(R.string.settings_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            holder.deletePostSubject().onNext(null);
                        }
                    })
                    .setNegativeButton(R.string.settings_cancel, null)
                    .show();
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super stops every binding while the bound views are still set.
        mSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // The activity must be a TimelineSinglePostActivity whose inject has already run.
        // Otherwise the cast throws ClassCastException, or a null component makes the builder
        // throw NullPointerException. new Module() is an inner instance, so it reads this
        // fragment's arguments.
        final Component component = DaggerTimelineSinglePostFragment_Component.builder()
                .component(TimelineSinglePostActivity.component(activity))
                .fragmentModule(new FragmentModule(this))
                .module(new Module())
                .build();
        component.inject(this);
    }

    /**
     * Scoped with FragmentSingleton and built on the activity's component, so the fragment graph
     * reaches every binding that component exposes.
     */
    @FragmentSingleton
    @dagger.Component(dependencies = TimelineSinglePostActivity.Component.class,
            modules = {FragmentModule.class, Module.class})
    interface Component {
        void inject(@Nonnull TimelineSinglePostFragment fragment);
    }

    @dagger.Module
    class Module {
        @Provides
        @Named("post_id")
        String providePostId() {
            // The fragment must have been created through newInstance. Missing arguments or a
            // missing key both end in NullPointerException.
            return Preconditions.checkNotNull(getArguments().getString(ARG_POST_ID));
        }
    }
}
