/*
 * Shows the signed-in user's own timeline: a collapsing header with avatar, cover, name and
 * follower count above a RecyclerView fed by the injected timeline presenter.
 * onFragmentViewCreated wires every presenter and account stream to views, dialogs and activity
 * launches, each bound through lifecycleMainObservable. onResume refreshes the timeline, unless
 * the create-post screen was opened, and reloads the header profile. ModifyFeedItems puts a
 * TimelineHeader first and keeps only this user's own feed entries. The drafts menu item is
 * toggled only after both the options menu exists and the draft list has emitted, which
 * menuWasSetSubject enforces.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualarel.appunitevideoplayer.PlayerActivity;
import com.qualarel.garririx.timeline.TimelineSharePresenter;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.UniversalAdapter;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.functions.ThreeParams;
import com.qualarel.support.design.AnimationUtils;
import com.qualarel.support.design.CollapsingToolbarLayout;
import com.garririx.api.retrofit.exceptions.UnauthorizedServerException;
import com.garririx.api.rx.RxFunctions;
import com.garririx.api.timeline.presenter.CreateFeedPresenter;
import com.garririx.api.timeline.presenter.DraftPresenter;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.errorhandler.ErrorHelper;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.helper.LoadMoreHelper;
import pl.obrenia.androidsuperuser.helper.PrefixFormat;
import pl.obrenia.androidsuperuser.helper.ShareHelper;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.presenter.after_login.AfterLoginActivity;
import pl.obrenia.androidsuperuser.presenter.draft.DraftActivity;
import pl.obrenia.androidsuperuser.presenter.edit_accout.EditAccountActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.settings.SettingsFragment;
import pl.obrenia.androidsuperuser.presenter.share.ShareReferralActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.create.CreateFeedActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.FakeHeaderHolderManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.FakeItemHolderManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.FooterProgressManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.HeaderProgressManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.HeaderSuperuserManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.ItemFeedEntryManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.ItemVideoFeedEntryManager;
import pl.obrenia.androidsuperuser.presenter.timeline.post.TimelineSinglePostActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.post.gallery.TimelineGalleryActivity;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class TimelineFragment extends BaseNavigationFragment {

    /**
     * Bundle key under which onSaveInstanceState stores openCreateFeedView.
     */
    private static final String ARG_OPEN_CREATE_POST = "arg_open_create_post";
    private static final String TAG_LONG_PRESS_DIALOG = "tag_long_press_dialog";

    /**
     * Emits each time onCreateOptionsMenu has assigned draftMenuItem; combineLatest waits for it,
     * so the drafts subscriber never runs before the menu item exists.
     */
    @Nonnull
    private final PublishSubject<Object> menuWasSetSubject = PublishSubject.create();

    @Inject
    @ForActivity
    Context context;
    @Inject
    CreateFeedPresenter createFeedPresenter;
    @Inject
    AccountPresenter accountPresenter;
    @Inject
    Picasso picasso;
    @Inject
    DraftPresenter draftPresenter;
    @Inject
    SuperUserPreferences superUserPreferences;
    @Inject
    LifecycleMainObservable lifecycleMainObservable;
    @Inject
    Resources resources;
    @Inject
    TimelineSharePresenter sharePresenter;

    /**
     * Supplies timeline items, errors and the click, share, video and gallery events this fragment
     * turns into dialogs and navigation.
     */
    @Inject
    com.garririx.api.timeline.presenter.TimelinePresenter presenter;
    @Bind(R.id.timeline)
    RecyclerView recyclerView;
    /**
     * Hidden once the presenter delivers more than two items, or when timelineEmpty emits either
     * value.
     */
    @Bind(R.id.progress_bar_bottom)
    View progressBarBottom;
    @Inject
    FooterProgressManager footerProgressManager;
    @Inject
    FakeItemHolderManager fakeItemHolderManager;
    @Inject
    ItemVideoFeedEntryManager itemVideoFeedEntryManager;
    @Inject
    ItemFeedEntryManager feedEntryManager;
    @Bind(R.id.empty_view)
    View emptyView;
    @Bind(R.id.toolbar_subtitle)
    TextView toolbarSubtitle;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.header_avatar)
    ImageView headerAvatar;
    @Bind(R.id.header_background)
    ImageView headerBackground;
    @Bind(R.id.scrim_view)
    View scrimView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.fab)
    View fabButton;
    @Bind(R.id.snackbar_inactive_account)
    View inactiveAccountSnackbar;
    @Inject
    HeaderSuperuserManager headerSuperuserManager;
    @Inject
    FakeHeaderHolderManager fakeHeaderHolderManager;
    @Inject
    HeaderProgressManager headerProgressManager;

    /**
     * Null until onCreateOptionsMenu runs; set there just before menuWasSetSubject fires.
     */
    MenuItem draftMenuItem;

    /**
     * Set to true when the FAB opens CreateFeedActivity; while true, onResume does not push a
     * timeline refresh.
     */
    private boolean openCreateFeedView;

    /**
     * Starts as an empty subscription so it always holds something to unsubscribe; it is replaced
     * by presenter.subscribe() and released in onDestroyView.
     */
    @Nonnull
    private Subscription presenterSubscription = Subscriptions.empty();

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static Fragment newInstance() {
        return new TimelineFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.timeline_fragment, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which in turn fires menuWasSetSubject and
        // lets the drafts visibility stream emit.
        setHasOptionsMenu(true);

        // The avatar's scale and alpha change on every header offset, so it gets a hardware layer;
        // the cover is drawn on a software layer.
        headerAvatar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        headerBackground.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        collapsingToolbarLayout.setScrimListener(new CollapsingToolbarLayout.ScrimListener() {
                                                     @Override
                                                     public void onScrim(boolean isHidden) {
                                                         final AnimatorSet setButtons = new AnimatorSet();
                                                         setButtons.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
                                                         // Fades avatar and scrim in opposite directions:
                                                         // with isHidden true the avatar goes 1 to 0 and the
                                                         // scrim 0 to 1; with isHidden false the avatar goes
                                                         // 0 to 1 and the scrim 1 to 0.
                                                         setButtons.playTogether(
                                                                 ObjectAnimator.ofFloat(headerAvatar, "alpha", isHidden ? 1f : 0f, isHidden ? 0f : 1f),
                                                                 ObjectAnimator.ofFloat(scrimView, "alpha", isHidden ? 0f : 1f, !isHidden ? 0f : 1f));

                                                         setButtons.setDuration(600);
                                                         setButtons.start();
                                                     }

                                                     @Override
                                                     public void onOffsetChange(int offset) {
                                                         // Scale falls linearly with collapse offset over 600
                                                         // units: offset 300 gives 0.5 scale at full alpha,
                                                         // offset 450 gives 0.25, and below 0.3 the avatar is
                                                         // made fully transparent.
                                                         final float collapsingToolbarHeight = 600f;
                                                         final float alpha = 1 - (offset / collapsingToolbarHeight);
                                                         headerAvatar.animate().scaleX(alpha).scaleY(alpha).alpha(alpha < .3 ? 0 : 1).setDuration(0).start();
                                                     }
                                                 }
        );
        // Returning true consumes every touch event, so the collapsing layout's own touch handling
        // is not called.
        collapsingToolbarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off, so an updated item is rebound in place instead of
        // cross-fading between old and new views.
        itemAnimator.setSupportsChangeAnimations(false);

        // The adapter gets every item manager used by the timeline, header and progress rows; it
        // is also the subscriber of the timeline stream below.
        final UniversalAdapter adapter = new UniversalAdapter(ImmutableList.of(headerProgressManager,
                footerProgressManager,
                fakeItemHolderManager,
                feedEntryManager,
                headerSuperuserManager,
                fakeHeaderHolderManager,
                itemVideoFeedEntryManager));

        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);

        // Starts the presenter's internal work; the returned subscription is kept so onDestroyView
        // can stop it.
        presenterSubscription = presenter.subscribe();

        // Timeline pipeline: drop lists while no user data is stored, hide the bottom progress bar
        // once real items arrive, rebuild the list with ModifyFeedItems, then hand it to the
        // adapter on the main thread.
        presenter.timelineObservable()
                .filter(new Func1<List<BaseAdapterItem>, Boolean>() {
                    @Override
                    public Boolean call(List<BaseAdapterItem> baseAdapterItems) {
                        // ModifyFeedItems builds a TimelineHeader that reads fields of the stored
                        // user data directly, so lists are skipped while that data is null.
                        return superUserPreferences.getSuperUserData() != null;
                    }
                })
                .doOnNext(new Action1<List<BaseAdapterItem>>() {
                    @Override
                    public void call(List<BaseAdapterItem> adapterItems) {
                        // Counts the presenter's raw items before filtering: a list of 3 hides the
                        // bar, a list of 2 leaves it shown.
                        if (adapterItems.size() > 2)
                            progressBarBottom.setVisibility(View.GONE);
                    }
                })
                .map(new ModifyFeedItems(superUserPreferences))
                .compose(lifecycleMainObservable.<ImmutableList<BaseAdapterItem>>bindLifecycle())
                .subscribe(adapter);

        // Like failures: null errors are dropped, the rest become a readable message shown in a
        // snackbar on the fragment's root view.
        presenter.likePostError()
                .filter(new FilterNullThrowable())
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .compose(lifecycleMainObservable.<String>bindLifecycle())
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(view));

        // distinctUntilChanged runs on the mapped message, so the same error text twice in a row
        // shows one snackbar.
        presenter.timelineError()
                .filter(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return throwable != null;
                    }
                })
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .compose(lifecycleMainObservable.<String>bindLifecycle())
                .distinctUntilChanged()
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(view));

        // Each scroll event that LoadMoreHelper judges near the end of the list, using the layout
        // manager and adapter, asks the presenter for the next page.
        RxRecyclerView.scrollEvents(recyclerView)
                .filter(LoadMoreHelper.needLoadMore(linearLayoutManager, adapter))
                .compose(lifecycleMainObservable.bindLifecycle())
                .subscribe(presenter.timelineLoadMore());

        // Any empty-state signal also ends the initial loading, so the bottom progress bar is
        // hidden for both true and false.
        presenter.timelineEmpty()
                .compose(lifecycleMainObservable.<Boolean>bindLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isEmpty) {
                        progressBarBottom.setVisibility(View.GONE);
                        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                    }
                });

        // Repeated identical errors are suppressed; an UnauthorizedServerException wipes stored
        // preferences and restarts at the login flow.
        accountPresenter.getErrorObservable()
                .distinctUntilChanged()
                .compose(lifecycleMainObservable.<Throwable>bindLifecycle())
                .subscribe(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof UnauthorizedServerException) {
                            // commit() writes synchronously, so the preferences are already empty
                            // when AfterLoginActivity starts.
                            superUserPreferences.edit().clear().commit();
                            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so
                            // Back cannot return to this timeline.
                            startActivity(new Intent(context, AfterLoginActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
                });

        // An active account shows the FAB and hides the inactive-account bar; an inactive one does
        // the reverse.
        accountPresenter.isAccountActiveObservable()
                .compose(lifecycleMainObservable.<Boolean>bindLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        fabButton.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                        inactiveAccountSnackbar.setVisibility(!aBoolean ? View.VISIBLE : View.GONE);
                    }
                });

        // Clicks on the inactive-account bar open the settings screen through the host activity.
        RxView.clicks(inactiveAccountSnackbar)
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aVoid) {
                        ((MainActivity) getActivity()).openFragment(SettingsFragment.newInstance(), getString(R.string.menu_settings));
                    }
                });

        // Pairs the latest menu-set signal with whether the draft list is empty; secondParam
        // passes on only that boolean, and a recreated menu re-applies the last known draft state.
        Observable.combineLatest(
                menuWasSetSubject,
                draftPresenter.allDrafts().map(RxFunctions.isListEmpty()),
                Functions2.<Boolean>secondParam())
                .compose(lifecycleMainObservable.<Boolean>bindLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isEmpty) {
                        // The drafts entry is visible only when at least one draft exists.
                        draftMenuItem.setVisible(!isEmpty);
                    }
                });

        // A successful activation clears the inactive-account bar and brings back the FAB.
        accountPresenter.getActivateAccountSuccessObservable()
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aVoid) {
                        inactiveAccountSnackbar.setVisibility(View.GONE);
                        fabButton.setVisibility(View.VISIBLE);
                    }
                });

        // The error payload is ignored; every activation failure shows the same fixed message.
        accountPresenter.getActivateAccountErrorObservable()
                .map(new MapToStringFromResource(R.string.activate_error))
                .compose(lifecycleMainObservable.<String>bindLifecycle())
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(view));

        RxView.clicks(inactiveAccountSnackbar)
                .compose(lifecycleMainObservable.<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Second click handler on the same bar: asks for confirmation and only on
                        // OK pushes into activateAccountConfirmed; Cancel has no listener and just
                        // dismisses.
                        new AlertDialog.Builder(getActivity(), R.style.DeactivatePageDialog)
                                .setTitle(getString(R.string.activate_page))
                                .setMessage(getString(R.string.activate_page_message))
                                .setPositiveButton(getString(R.string.settings_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        accountPresenter.activateAccountConfirmed().onNext(new Object());
                                    }
                                }).setNegativeButton(getString(R.string.settings_cancel), null).show();
                    }
                });

        // Long press on a post asks to confirm deletion; OK sends the post id to removePost and
        // later refreshes the list.
        presenter.longClickObservable()
                .compose(lifecycleMainObservable.<TimelineBasePresenter.LongClickDataHolder>bindLifecycle())
                .subscribe(new Action1<TimelineBasePresenter.LongClickDataHolder>() {
                    @Override
                    public void call(final TimelineBasePresenter.LongClickDataHolder longClickDataHolder) {
                        new AlertDialog.Builder(getActivity(), R.style.DeactivatePageDialog)
                                .setTitle(getString(R.string.delete_post))
                                .setMessage(getString(R.string.delete_post_msg))
                                .setPositiveButton(getString(R.string.settings_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        presenter.removePost().onNext(longClickDataHolder.postId());
                                        // The refresh is sent 500 ms after the removal instead of
                                        // in the same call; the timer's single emission goes to
                                        // refreshTimeline.
                                        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(presenter.refreshTimeline());
                                    }
                                }).setNegativeButton(getString(R.string.settings_cancel), null).show();
                    }
                });

        presenter.shareEntryObservable()
                .compose(lifecycleMainObservable.<TimelineBasePresenter.ShareDataHolder>bindLifecycle())
                .subscribe(new Action1<TimelineBasePresenter.ShareDataHolder>() {
                    @Override
                    public void call(TimelineBasePresenter.ShareDataHolder shareDataHolder) {
                        // The share is first reported to the share presenter for this feed id,
                        // with null as the event value, then the system share intent is started
                        // with the post's short link.
                        sharePresenter
                                .shareForPostPresenter(shareDataHolder.feedId())
                                .shareActionViaObservable()
                                .onNext(null);

                        startActivity(ShareHelper.getShareFeedEntryIntent(shareDataHolder.shortLink()));
                    }
                });

        presenter.playVideoObservable()
                .compose(lifecycleMainObservable.<TimelineBasePresenter.VideoDataHolder>bindLifecycle())
                .subscribe(new Action1<TimelineBasePresenter.VideoDataHolder>() {
                    @Override
                    public void call(TimelineBasePresenter.VideoDataHolder vd) {
                        // Opens the video player with the entry's video URL and the superuser
                        // name.
                        startActivity(PlayerActivity.getVideoPlayerIntent(context, vd.videoUrl(), vd.superUserName()));
                    }
                });

        presenter.openEntryObservable()
                .compose(lifecycleMainObservable.<String>bindLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String postId) {
                        // Opens the single-post screen for the tapped post id.
                        startActivity(TimelineSinglePostActivity.newIntent(postId, context));
                    }
                });

        presenter.openGalleryObservable()
                .compose(lifecycleMainObservable.<ThreeParams<ViewKeeper, String, Integer>>bindLifecycle())
                .subscribe(new Action1<ThreeParams<ViewKeeper, String, Integer>>() {
                    @Override
                    public void call(ThreeParams<ViewKeeper, String, Integer> pair) {
                        // The ViewKeeper in param1 is not used; only the string and the integer
                        // are passed to the gallery screen.
                        startActivity(TimelineGalleryActivity.newIntent(pair.param2(), pair.param3(), context));
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while openCreateFeedView is true, so returning from the create-post screen does
        // not request a refresh here.
        if (!openCreateFeedView) {
            this.presenter.refreshTimeline().onNext(null);
        }

        // Subscribed again on every resume; each emission updates the header images, name and
        // follower line.
        accountPresenter.getSuperUserAccountsObservable()
                .compose(lifecycleMainObservable.<SuperUserData>bindLifecycle())
                .subscribe(new Action1<SuperUserData>() {
                    @Override
                    public void call(SuperUserData superUserData) {
                        // An empty or missing cover URL leaves the header background as it was; a
                        // failed load shows the cover placeholder.
                        String imageUrl = superUserData.getCoverUrl();
                        if (!Strings.isNullOrEmpty(imageUrl)) {
                            picasso.load(imageUrl)
                                    .resizeDimen(R.dimen.full_width, R.dimen.timeline_header_size)
                                    .centerCrop()
                                    .error(R.drawable.cover_placeholder)
                                    .into(headerBackground);
                        }

                        String avatar = superUserData.getAvatarUrl();
                        // Without an avatar URL the placeholder drawable is loaded through
                        // Picasso, so it gets the same resize and crop as a real avatar.
                        if (!Strings.isNullOrEmpty(avatar)) {
                            picasso.load(avatar)
                                    .resizeDimen(R.dimen.header_avatar, R.dimen.header_avatar)
                                    .centerCrop()
                                    .error(R.drawable.avatar_placeholder)
                                    .into(headerAvatar);
                        } else {
                            picasso.load(R.drawable.avatar_placeholder)
                                    .resizeDimen(R.dimen.header_avatar, R.dimen.header_avatar)
                                    .centerCrop()
                                    .into(headerAvatar);
                        }
                        toolbarTitle.setText(superUserData.getName());
                        // Follower count is shortened by PrefixFormat.withSuffix before being put
                        // into the localized format string.
                        toolbarSubtitle.setText(String.format(getString(R.string.header_followers_format), PrefixFormat.withSuffix(superUserData.getFollowersCount())));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Loading a null path cancels any pending Picasso request into these views before they are
        // released.
        picasso.load((String) null).into(headerAvatar);
        picasso.load((String) null).into(headerBackground);
        // Stops the presenter work started in onFragmentViewCreated; it runs before super so the
        // view is still attached.
        presenterSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    @Nonnull
    public Toolbar getToolbar() {
        // Gives the base navigation fragment this layout's own toolbar.
        return toolbar;
    }

    @Override
    @Nonnull
    public String getTitle() {
        // Always empty; the header's title view shows the user's name instead.
        return "";
    }

    @OnClick(R.id.fab)
    public void openAddNewPost() {
        // Set before launching so the onResume that follows the return skips the refresh.
        openCreateFeedView = true;
        startActivity(new Intent(getContext(), CreateFeedActivity.class));
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
        // The item is looked up before the subject fires, so the drafts subscriber always sees a
        // non-null item.
        draftMenuItem = menu.findItem(R.id.action_drafts);
        menuWasSetSubject.onNext(new Object());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for share, edit and drafts; any other item is left to the base class.
        boolean isOpen = true;
        int itemId = item.getItemId();
        if (itemId == R.id.action_share) {
            startActivity(new Intent(context, ShareReferralActivity.class));
        } else if (itemId == R.id.action_edit) {
            startActivity(new Intent(context, EditAccountActivity.class));
        } else if (itemId == R.id.action_drafts) {
            // The drafts screen is started with arg_open_create_view set to true.
            startActivity(new Intent(context, DraftActivity.class)
                    .putExtra("arg_open_create_view", true));
        } else {
            isOpen = super.onOptionsItemSelected(item);
        }
        return isOpen;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only stored here; the value is written under ARG_OPEN_CREATE_POST.
        outState.putBoolean(ARG_OPEN_CREATE_POST, openCreateFeedView);
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // Builds this fragment's component on top of the MainActivity component; the @Inject
        // fields are empty until component.inject runs.
        final Component component = DaggerTimelineFragment_Component
                .builder()
                .component(MainActivity.component(activity))
                .fragmentModule(new FragmentModule(this))
                .module(new Module())
                .build();
        component.inject(this);
    }

    /**
     * Shared null filter for error streams, where a null throwable means no error to show.
     */
    private static class FilterNullThrowable implements Func1<Throwable, Boolean> {
        @Override
        public Boolean call(Throwable throwable) {
            return throwable != null;
        }
    }

    /**
     * Inner module giving the timeline presenters settings fixed for this screen.
     */
    @dagger.Module
    class Module {
        @Provides
        @Named("withHashTag")
        boolean withHashTag() {
            // Binding named withHashTag is always false here.
            return false;
        }

        @Provides
        CreateFeedPresenter.TimelinePostLimit providePostLimit() {
            return new CreateFeedPresenter.TimelinePostLimit() {
                @Override
                public int limit() {
                    // Post length limit of 1000 for the create-feed presenter.
                    return 1000;
                }
            };
        }

        @Provides
        TimelineSharePresenter.CopyToClipboardHelper provideClipboardHelper() {
            // Clipboard copying is a no-op on this screen; the data is ignored.
            return new TimelineSharePresenter.CopyToClipboardHelper() {
                @Override
                public void copyToClipboard(@Nonnull String data) {
                }
            };
        }
    }

    /**
     * Scoped per fragment; depends on MainActivity's component and adds FragmentModule and the
     * inner Module.
     */
    @FragmentSingleton
    @dagger.Component(dependencies = {MainActivity.Component.class}, modules = {FragmentModule.class, TimelineFragment.Module.class})
    interface Component {
        void inject(@Nonnull TimelineFragment timelineFragment);
    }

    /**
     * Maps any event to one fixed string resource; it is an inner class because getString needs
     * the fragment.
     */
    private class MapToStringFromResource implements Func1<Object, String> {
        private final int id;

        public MapToStringFromResource(int id) {
            this.id = id;
        }

        @Override
        public String call(Object o) {
            return getString(id);
        }
    }

    /**
     * Turns the presenter's list into what the adapter shows: a header built from stored user
     * data, then the filtered items.
     */
    private static class ModifyFeedItems implements Func1<List<BaseAdapterItem>, ImmutableList<BaseAdapterItem>> {
        private final SuperUserPreferences superUserPreferences;

        private ModifyFeedItems(SuperUserPreferences superUserPreferences) {
            this.superUserPreferences = superUserPreferences;
        }

        @Override
        public ImmutableList<BaseAdapterItem> call(final List<BaseAdapterItem> adapterItems) {
            // With no stored user data myId is null, so equals fails for every owner and all feed
            // entries are dropped.
            final String myId = superUserPreferences.getSuperUserData() != null ? superUserPreferences.getSuperUserData().getId() : null;
            return new ImmutableList.Builder<BaseAdapterItem>()
                    .add(new TimelineHeader(superUserPreferences))
                    .addAll(ImmutableList.copyOf(Iterables.filter(adapterItems, new Predicate<BaseAdapterItem>() {
                        @Override
                        public boolean apply(@Nullable BaseAdapterItem input) {
                            // Drops trending tags, the progress footer and entries owned by
                            // someone else: with myId "a", an entry owned by "a" is kept and one
                            // owned by "b" is removed; all other item types pass.
                            return !(input instanceof TimelineBasePresenter.TrendingTagsItem
                                    || input instanceof TimelineBasePresenter.ProgressFooterItem
                                    || (input instanceof TimelineBasePresenter.FeedEntryItem && !((TimelineBasePresenter.FeedEntryItem) input).feedEntry().owner().id().equals(myId)));
                        }
                    })))
                    .build();
        }
    }

    /**
     * Snapshot of the profile fields at construction time; it needs stored user data, and a null
     * value there throws.
     */
    public static class TimelineHeader implements BaseAdapterItem {

        private String accountType;
        private String location;
        private String website;
        private String name;
        private int followers;

        public TimelineHeader(SuperUserPreferences superUserPreferences) {

            SuperUserData superUserData = superUserPreferences.getSuperUserData();
            this.accountType = superUserData.getAccountType();
            this.location = superUserData.getLocation();
            this.website = superUserData.getWebsite();
            this.name = superUserData.getName();
            this.followers = superUserData.getFollowersCount();
        }

        public String getName() {
            return name;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getLocation() {
            return location;
        }

        public String getWebsite() {
            return website;
        }

        public int getFollowers() {
            return followers;
        }

        /**
         * Fixed id 0; matches and same always return false, so this header never counts as equal
         * to any item, even another header.
         */
        @Override
        public long adapterId() {
            return 0;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem other) {
            return false;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return false;
        }
    }

}
