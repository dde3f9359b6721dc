/*
 * Runs the screen for writing a timeline post. inject builds the fragment's Dagger component.
 * onFragmentViewCreated wires the CreateFeedVideoPresenter's output streams to view updates, and
 * the view's text and clicks back to the presenter's observers, all held in one SerialSubscription
 * until the view is destroyed. Attachments flow from the presenter into mAttachments and the
 * adapter, and that local copy drives the limit checks, button states and thumbnail removal.
 * Camera, file, video and draft screens are opened with startActivityForResult, and
 * onActivityResult pushes their results back into the presenter. Videos are copied off the UI
 * thread and given a JPEG thumbnail in app storage, and both paths are sent to the presenter.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualarel.rx.android.widget.RxActivityMore;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.crashlytics.android.Crashlytics;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import dagger.Provides;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.helper.FileHelper;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;
import pl.obrenia.androidsuperuser.helper.KeyboardHelper;
import pl.obrenia.androidsuperuser.helper.SnackbarHelper;
import pl.obrenia.androidsuperuser.helper.ThumbnailHelper;
import pl.obrenia.androidsuperuser.presenter.blast.IntentHelper;
import pl.obrenia.androidsuperuser.presenter.draft.DraftActivity;
import pl.obrenia.androidsuperuser.presenter.draft.SaveDraftDialog;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;
import pl.obrenia.androidsuperuser.rx.RxActions;
import pl.obrenia.androidsuperuser.view.AvatarSource;
import pl.obrenia.androidsuperuser.view.CustomChatTarget;
import pl.obrenia.androidsuperuser.view.ProfileAvatar;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class CreateFeedFragment extends BaseFragment {
    /**
     * Request codes passed to startActivityForResult.
     */
    private static final int REQUEST_TAKE_PICTURE = 0;
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_DRAFT = 2;
    protected static final int REQUEST_VIDEO = 3;

    /**
     * Permission request code, kept apart from the activity request codes and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 111;
    /**
     * Compared with == against mAttachments.size() in the camera and gallery handlers, which
     * ignore the click at that count.
     */
    private static final int PHOTO_LIMIT = 5;
    /**
     * Shared by the presenter's capture-image and pick-images requests, so onActivityResult sends
     * both results to pickFileResultObserver.
     */
    private static final int REQUEST_PICK_FILE = 10;

    /**
     * Views set by the view binder and reset to null on unbind, so they are usable only while the
     * fragment's view exists.
     */
    @Bind(R.id.attachments)
    RecyclerView mAttachmentsView;
    @Bind(R.id.avatar_view)
    ImageView mAvatarView;
    @Bind(R.id.name_label)
    TextView mNameLabel;
    @Bind(R.id.feed_field)
    EditText mFeedField;
    @Bind(R.id.count_label)
    TextView mCountLabel;
    @Bind(R.id.action_send)
    TextView mActionSend;
    @Bind(R.id.action_drafts)
    ImageView mDraftsAction;
    @Bind(R.id.drafts_hint)
    TextView mDraftsHint;
    @Bind(R.id.action_video)
    View videoActionBtn;
    @Bind(R.id.action_camera)
    View cameraActionBtn;
    @Bind(R.id.action_gallery)
    View galleryActionBtn;
    @Bind(R.id.progress_bar)
    View progressBar;
    @Bind(R.id.action_back)
    View backAction;


    /**
     * Filled by component.inject(this) in inject().
     */
    @Inject
    TimelineDao.AmazonHelper amazonHelper;
    @Inject
    AttachmentsAdapter mAdapter;
    @Inject
    @ForActivity
    Context mContext;
    @Inject
    CreateFeedVideoPresenter mPresenter;
    @Inject
    LifecycleMainObservable mLifecycleObservable;
    @Inject
    Resources mResources;
    @Inject
    FileHelper mFileHelper;
    @Inject
    ProfileAvatar.Builder mProfileAvatarBuilder;
    @Inject
    ImageCaptureHelper mImageVideoCaptureHelper;
    @Inject
    SuperUserPreferences superUserPreferences;
    @Inject
    IntentHelper intentHelper;
    /**
     * The video copy in onActivityResult subscribes on networkScheduler and observes on
     * uiScheduler, so the results reach the views on the main thread.
     */
    @NetworkScheduler
    @Inject
    Scheduler networkScheduler;
    @UiScheduler
    @Inject
    Scheduler uiScheduler;


    /**
     * Created in onFragmentViewCreated around mAvatarView and handed to the avatar builder in
     * loadUserData, so it must exist before loadUserData runs.
     */
    private CustomChatTarget mAvatarTarget;
    /**
     * Local mirror of the presenter's attachment list, refilled on every attachmentsObservable
     * emission and recreated empty with each new view; the limit checks, setUpButtons(boolean) and
     * the removal listener read it.
     */
    private ArrayList<String> mAttachments;
    private boolean upButtons;
    private boolean isVideoType;
    @Nonnull
    public static CreateFeedFragment newInstance() {
        final CreateFeedFragment fragment = new CreateFeedFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nonnull
    public static CreateFeedFragment newInstance(@Nullable Intent intent) {
        final CreateFeedFragment fragment = new CreateFeedFragment();
        final Bundle args = new Bundle();
        args.putParcelable(EXTRA_INTENT, intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Nonnull
    public static CreateFeedFragment newInstance(@Nullable String draftId) {
        final CreateFeedFragment fragment = new CreateFeedFragment();
        final Bundle args = new Bundle();
        args.putString("selected_draft", draftId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nonnull
    private final SerialSubscription subscription = new SerialSubscription();
    @Nonnull
    private final SerialSubscription videoSubscription = new SerialSubscription();

    private static final String EXTRA_INTENT = "extra_intent";
    private static final String EXTRA_ATTACHMENTS = "extra_attachments";
    private static final String EXTRA_IS_VIDEO_TYPE = "extra_video_type";
    @Nonnull
    private final PublishSubject<Bundle> saveInstanceStateSubject = PublishSubject.create();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The capture helper gets the saved state here, before any view exists or any activity
        // result is handled.
        mImageVideoCaptureHelper.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // checkNotNull turns a null inflation result into an immediate NullPointerException.
        return Preconditions.checkNotNull(inflater.inflate(R.layout.fragment_create_feed, container, false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting an empty subscription unsubscribes every presenter and view stream, so nothing
        // writes to the views after they are unbound; the video copy and its progressBar callbacks
        // are cancelled the same way.
        subscription.set(Subscriptions.empty());
        videoSubscription.set(Subscriptions.empty());
    }

    @Override
    public void onFragmentViewCreated(final View view, Bundle savedInstanceState) {
        mAttachments = Lists.newArrayList();
        mAvatarTarget = new CustomChatTarget(mAvatarView);

        // mAvatarTarget is created above because loadUserData hands it to the avatar builder.
        loadUserData();
        setUpRecyclerView();
        // A dialog that the child fragment manager brings back is not shown through
        // showSaveDraftDialog, so its listener is set here.
        setDialogListenerIfRequired();
        // Subscriptions.from groups every stream into one subscription, so one set() on teardown
        // cancels them all; mPresenter.subscribe() is included so the presenter's own work ends
        // with the view.
        subscription.set(Subscriptions.from(
                        mPresenter.subscribe(),
                        mPresenter.videoAddError()
                                .compose(mLifecycleObservable.<Boolean>bindLifecycle())
                                .subscribe(showCorruptedFileError()),
                        mPresenter.attachmentsObservable()
                                .subscribe(new Action1<List<String>>() {
                                    @Override
                                    public void call(List<String> attachmentUrls) {

                                        // The list is cleared and refilled rather than replaced,
                                        // so mAttachments stays the same list object.
                                        mAttachments.clear();
                                        mAttachments.addAll(attachmentUrls);
                                        // For example, [a.jpg] disables only the video button,
                                        // [v.mp4, xthumb.jpeg] disables camera, gallery and video,
                                        // and [] enables all three.
                                        setUpButtons(attachmentUrls);

                                        mAdapter.swapData(attachmentUrls);
                                    }
                                }),
                        mPresenter
                                .attachmentLimitAlertObservable()
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        SnackbarHelper.createBlueSnackbarWithWhiteText(view, R.string.create_feed_attachment_limit_error, Snackbar.LENGTH_SHORT).show();
                                    }
                                }),
                        mPresenter
                                .duplicatedHashTagObservable()
                                .subscribe(RxActions.setTextColor(
                                                mFeedField,
                                                ActivityCompat.getColor(mContext, R.color.create_feed_red),
                                                ActivityCompat.getColor(mContext, R.color.create_feed_dark_color)
                                        )
                                ),
                        mPresenter
                                .sendButtonStateObservable()
                                .subscribe(RxActions.setButtonState(
                                                mActionSend,
                                                ActivityCompat.getColor(mContext, R.color.create_feed_active_send),
                                                ActivityCompat.getColor(mContext, R.color.create_feed_inactive_send)
                                        )
                                ),
                        mPresenter
                                .draftsVisibilityObservable()
                                .subscribe(RxView.visibility(mDraftsAction)),
                        mPresenter
                                .draftsHintVisibilityObservable()
                                .subscribe(RxView.visibility(mDraftsHint)),
                        mPresenter
                                .requestCaptureImageObservable()
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        try {
                                            // The capture uses REQUEST_PICK_FILE, so its result
                                            // takes the same path as a file pick in
                                            // onActivityResult; an IOException from the helper
                                            // shows a snackbar instead.
                                            intentHelper.requestCaptureImage(CreateFeedFragment.this, REQUEST_PICK_FILE);
                                        } catch (IOException e) {
                                            SnackbarHelper.createBlueSnackbarWithWhiteText(view, R.string.create_feed__could_not_take_picture, Snackbar.LENGTH_SHORT).show();
                                        }
                                    }
                                }),
                        mPresenter
                                .showCouldNotOpenSelectedFileObservable()
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        SnackbarHelper.createBlueSnackbarWithWhiteText(view, R.string.create_feed_could_not_open_selected_file, Snackbar.LENGTH_SHORT).show();
                                    }
                                }),
                        mPresenter
                                .showCameraPermissionRequiredObservable()
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        SnackbarHelper.createBlueSnackbarWithWhiteText(view, R.string.create_feed_camera_permission_alert, Snackbar.LENGTH_SHORT).show();
                                    }
                                }),
                        mPresenter
                                .requestPickImagesObservable()
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        intentHelper.requestFiles(CreateFeedFragment.this, s, true, REQUEST_PICK_FILE);
                                    }
                                }),
                        mPresenter
                                .duplicatedHashTagErrorObservable()
                                .map(new Func1<String, String>() {
                                    @Override
                                    public String call(String duplicatedHashtag) {
                                        // The duplicated tag is put into the formatted message
                                        // before the snackbar shows it.
                                        return getString(R.string.create_feed_duplicated_hash_tag_message_fmt, duplicatedHashtag);
                                    }
                                })
                                .subscribe(RxActions.showErrorSnackbar(view)),
                        mPresenter
                                .closeActivityObservable()
                                .subscribe(RxActivityMore.finish(getActivity())),
                        mPresenter
                                .closeKeyboardObservable()
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        KeyboardHelper.hideKeyboard(CreateFeedFragment.this);
                                    }
                                }),
                        mPresenter
                                .showSaveDraftDialogObservable()
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        showSaveDraftDialog();
                                    }
                                }),
                        mPresenter
                                .openDraftsObservable()
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        // Uses the same request code as onDraftsActionClick, so
                                        // both routes reach the REQUEST_DRAFT case.
                                        startActivityForResult(DraftActivity.newIntent(mContext), REQUEST_DRAFT);
                                    }
                                }),
                        mPresenter
                                .postContentFromDraftObservable()
                                .subscribe(RxTextView.text(mFeedField)),
                        saveInstanceStateSubject
                                .withLatestFrom(mPresenter.attachmentsObservable(), new Func2<Bundle, List<String>, Object>() {
                                    @Override
                                    public Object call(Bundle bundle, List<String> strings) {
                                        // The list is copied into an ArrayList because the bundle
                                        // needs a Serializable value and the restore below casts
                                        // it back to ArrayList.
                                        bundle.putSerializable(EXTRA_ATTACHMENTS, Lists.newArrayList(strings));
                                        // The return value is ignored; the function exists only to
                                        // add the entry to the bundle.
                                        return null;
                                    }
                                }).subscribe(),
                        RxTextView.textChanges(mFeedField)
                                .map(Functions1.toStringFunction())
                                .subscribe(mPresenter.postContentObserver()),
                        RxView.clicks(cameraActionBtn)
                                .subscribe(mPresenter.cameraClickObserver()),
                        RxView.clicks(galleryActionBtn)
                                .subscribe(mPresenter.galleryClickObserver()),
                        RxView.clicks(mActionSend)
                                .subscribe(mPresenter.sendClickObserver()),
                        RxView.clicks(mDraftsAction)
                                .subscribe(mPresenter.draftsClickObserver()),
                        RxView.clicks(backAction)
                                .subscribe(mPresenter.backClickObserver())

                )
        );

        // A saved bundle must hold EXTRA_ATTACHMENTS, or checkNotNull throws. The list goes to the
        // presenter as an immutable copy, and the presenter's next emission refills mAttachments
        // and the adapter.
        if (savedInstanceState != null) {
            final ArrayList<String> attachments = Preconditions.checkNotNull((ArrayList<String>) savedInstanceState.getSerializable(EXTRA_ATTACHMENTS));
            mPresenter.setAttachmentsObserver().onNext(ImmutableList.<String>copyOf(attachments));
        }
        // Arguments survive recreation, so the shared intent is applied on first creation only.
        if (savedInstanceState == null) {
            setMessageOrAttachmentsIfAvailable();
        }
        // A draft opened from the drafts list comes under "selected_draft"; opening consumes it,
        // so it is loaded on first creation only.
        final String selectedDraft = getArguments().getString("selected_draft");
        if (savedInstanceState == null && selectedDraft != null) {
            mPresenter.draftWithGuidObserver().onNext(selectedDraft);
        }
    }

    private void setMessageOrAttachmentsIfAvailable() {
        // The intent is read only when it has both an action and a type; otherwise the field and
        // the attachments stay empty.
        final Intent receivedIntent = getArguments().getParcelable(EXTRA_INTENT);
        if (receivedIntent != null) {
            final String action = receivedIntent.getAction();
            final String type = receivedIntent.getType();
            if (action != null && type != null) {
                switch (action) {
                    case Intent.ACTION_SEND:
                    case Intent.ACTION_SEND_MULTIPLE:
                        // This runs after the subscriptions above are in place, so setText reaches
                        // the presenter through textChanges. Image shares go to the same observer
                        // as a picked file, and other MIME types are ignored.
                        if (type.startsWith("text/")) {
                            final String sharedText = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);
                            if (sharedText != null) {
                                mFeedField.setText(sharedText);
                            }
                        } else if (type.startsWith("image/")) {
                            mPresenter
                                    .pickFileResultObserver()
                                    .onNext(intentHelper.shareDataObservable(receivedIntent));
                        }
                        break;
                    default:
                        // Any action other than SEND or SEND_MULTIPLE throws, and the message
                        // carries the MIME type, not the action.
                        throw new RuntimeException("Unsupported share type " + type);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This emits after super has filled the bundle. The subscription adds the attachment list
        // synchronously, and nothing is added once the view's subscriptions are gone.
        saveInstanceStateSubject.onNext(outState);
    }

    /**
     * Used both to show the dialog and to find it again after the fragment is recreated.
     */
    private static final String TAG_DRAFT_DIALOG = "draft_dialog";

    private void setDialogListenerIfRequired() {
        final SaveDraftDialog saveDraftDialog = (SaveDraftDialog) getChildFragmentManager().findFragmentByTag(TAG_DRAFT_DIALOG);
        if (saveDraftDialog != null) {
            saveDraftDialog.setDraftListener(saveDraftListener);
        }
    }

    private void setUpRecyclerView() {
        // A horizontal list backed by the injected adapter.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mAttachmentsView.setLayoutManager(layoutManager);
        mAttachmentsView.setAdapter(mAdapter);
    }

    private void loadUserData() {
        // With no stored user data, the name and avatar keep their layout defaults.
        final SuperUserData superUserCustomData = superUserPreferences.getSuperUserData();
        if (superUserCustomData != null) {
            mNameLabel.setText(superUserCustomData.getName());
            mProfileAvatarBuilder
                    .avatarDestination(mAvatarTarget)
                    .avatarSource(new AvatarSource(superUserCustomData.getAvatarUrl()))
                    .sizeDimen(R.dimen.create_feed_avatar_size)
                    .animatedPlaceholder(false)
                    .build()
                    .loadAvatarTarget();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.action_back)
    public void onActionBackClick() {
        // The keyboard is hidden before the presenter receives the click, which is sent as a null
        // event.
        KeyboardHelper.hideKeyboard(this);
        mPresenter.backClickObserver().onNext(null);
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.action_camera)
    public void onCameraActionClick() {
        // At five attachments the click is ignored.
        if (mAttachments.size() == PHOTO_LIMIT) {
            return;
        }
        KeyboardHelper.hideKeyboard(this);
        // The storage permission, not CAMERA, gates the capture. Without it the permission flow
        // starts and this click ends, so the user must tap again after granting.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }
        Optional<Intent> captureImageIntent = mImageVideoCaptureHelper.createCaptureImageIntent();
        // An absent Optional means no activity is started.
        if (captureImageIntent.isPresent()) {
            startActivityForResult(captureImageIntent.get(), REQUEST_TAKE_PICTURE);
        }
    }

    private void requestCameraPermission() {
        // When Android reports that a rationale is due, the request waits behind the OK action of
        // an indefinite snackbar; otherwise it is made at once, and both routes use
        // REQUEST_CAMERA.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(getView(), R.string.permission_camera_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Fragment.requestPermissions sends the answer to this fragment's
                            // onRequestPermissionsResult.
                            CreateFeedFragment.this.requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CAMERA);
                        }
                    })
                    .show();
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Success needs exactly one result and for it to be granted; an empty array, as for an
            // interrupted request, counts as not granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(getView(), R.string.permision_available_camera, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(getView(), R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.action_drafts)
    public void onDraftsActionClick() {
        KeyboardHelper.hideKeyboard(this);
        // This route builds a plain intent while the presenter's route uses
        // DraftActivity.newIntent; both come back under REQUEST_DRAFT.
        startActivityForResult(new Intent(mContext, DraftActivity.class), REQUEST_DRAFT);
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.action_gallery)
    public void onGalleryActionClick() {
        if (mAttachments.size() == PHOTO_LIMIT) {
            return;
        }
        KeyboardHelper.hideKeyboard(this);
        // Asks for any image type with multiple selection allowed.
        startActivityForResult(createPickFileIntent("image/*", true), REQUEST_GALLERY);
    }

    @Nonnull
    private Intent createPickFileIntent(@Nonnull String chooserType, boolean allowMultiple) {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(chooserType);
        // EXTRA_ALLOW_MULTIPLE exists from API 18 (JELLY_BEAN_MR2), so older versions get a
        // single-pick intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getContentIntent = getContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        }
        return getContentIntent;
    }


    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.action_video)
    public void onVideoActionClick() {
        // Unlike the camera handler there is no limit check here; setUpButtons disables this
        // button whenever any attachment exists.
        KeyboardHelper.hideKeyboard(this);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }
        Optional<Intent> captureImageIntent = mImageVideoCaptureHelper.createSelectOrCaptureVideoIntent();
        if (captureImageIntent.isPresent()) {
            startActivityForResult(captureImageIntent.get(), REQUEST_VIDEO);
        }
    }

    private void setUpButtons(List<String> attachmentUrls) {
        // a video attachment is stored together with its generated thumbnail
        boolean isThumbIncluded = attachmentUrls.size() == 2 && (attachmentUrls.get(0).contains("thumb.jpeg") || attachmentUrls.get(1).contains("thumb.jpeg"));
        // Returns before touching any view when the fields are null after unbind.
        if (cameraActionBtn == null) {
            return;
        }
        cameraActionBtn.setEnabled(!isThumbIncluded);
        galleryActionBtn.setEnabled(!isThumbIncluded);
        // Video is allowed only on an empty list, so a video is never added next to photos through
        // this button.
        videoActionBtn.setEnabled(attachmentUrls.isEmpty() );

        cameraActionBtn.setAlpha(cameraActionBtn.isEnabled() ? 1f : 0.5f);
        galleryActionBtn.setAlpha(galleryActionBtn.isEnabled() ? 1f : 0.5f);
        videoActionBtn.setAlpha(videoActionBtn.isEnabled() ? 1f : 0.5f);
    }
    /**
     * With true, this disables camera and gallery but enables the video button, so the caller
     * disables video again right after.
     */
    private void setUpButtons(boolean isThumbIncluded) {
        if (cameraActionBtn == null) {
            return;
        }
        cameraActionBtn.setEnabled(!isThumbIncluded);
        galleryActionBtn.setEnabled(!isThumbIncluded);
        videoActionBtn.setEnabled(isThumbIncluded || mAttachments.isEmpty());

        cameraActionBtn.setAlpha(cameraActionBtn.isEnabled() ? 1f : 0.5f);
        galleryActionBtn.setAlpha(galleryActionBtn.isEnabled() ? 1f : 0.5f);
        videoActionBtn.setAlpha(videoActionBtn.isEnabled() ? 1f : 0.5f);
    }

    private void showSaveDraftDialog() {
        // The listener is set on the new dialog before it is shown; after recreation,
        // setDialogListenerIfRequired sets it again.
        final SaveDraftDialog saveDraftDialog = SaveDraftDialog.newInstance();
        saveDraftDialog.setDraftListener(saveDraftListener);
        saveDraftDialog.show(getChildFragmentManager(), TAG_DRAFT_DIALOG);
    }

    @Nonnull
    private final SaveDraftDialog.SaveDraftListener saveDraftListener = new SaveDraftDialog.SaveDraftListener() {
        @Override
        public void saveDraft() {
            mPresenter.saveDraftObserver().onNext(null);
        }

        @Override
        public void discardDraft() {
            // Discard goes to closeWithoutCheckingObserver rather than the back-click observer;
            // both callbacks pass a null event.
            mPresenter.closeWithoutCheckingObserver().onNext(null);
        }
    };

    @Nonnull
    private Action1<Boolean> showCorruptedFileError() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                Toast.makeText(mContext, getString(R.string.create_feed_wrong_file_error), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_FILE:
                // The result is handed over as an observable built from resultCode and data, not
                // as a resolved value.
                mPresenter
                        .pickFileResultObserver()
                        .onNext(intentHelper.onActivityResultsObservable(resultCode, data));
                break;
            case REQUEST_VIDEO:
                // The progress bar is shown before the result is checked, and every branch hides
                // it: the else below, onError or onNext.
                progressBar.setVisibility(View.VISIBLE);
                final Optional<Uri> videoUri = mImageVideoCaptureHelper.onResult(resultCode, data);
                if (videoUri.isPresent()) {
                    videoSubscription.set(Observable.create(new Observable.OnSubscribe<Uri>() {
                        @Override
                        public void call(Subscriber<? super Uri> subscriber) {
                            try {
                                // content uris are copied to a local temp file first
                                Uri uri = ContentResolver.SCHEME_CONTENT.equals(videoUri.get().getScheme()) ? Uri.fromFile(mFileHelper.createTempFile(videoUri.get(), UUID.randomUUID().toString())) : null;
                                if (uri == null) {
                                    uri = videoUri.get();
                                }
                                subscriber.onNext(uri);
                                subscriber.onCompleted();
                            } catch (FileHelper.WrongFileException e) {
                                // A WrongFileException hides the progress bar and shows the
                                // wrong-file message. Other exceptions are not caught here.
                                subscriber.onError(e);
                            }
                        }
                    })
                            .map(new Func1<Uri, String>() {
                                @Override
                                public String call(Uri uri) {
                                    return uri.toString();
                                }
                            })
                            .subscribeOn(networkScheduler)
                            .observeOn(uiScheduler)
                            .doOnNext(new Action1<String>() {
                                @Override
                                public void call(String videoUrl) {
                                    // Runs on the UI thread before onNext, sending the video path
                                    // to the presenter before the thumbnail path.
                                    isVideoType = true;
                                    mPresenter.videoSubjects().onNext(videoUrl);
                                    Uri thumbForVideo = null;
                                    try {
                                        thumbForVideo = getVideoThumbUri(videoUrl);
                                    } catch (IOException e) {
                                        // A failed thumbnail write is only logged; the video stays
                                        // added without a thumbnail and the button changes below
                                        // are skipped.
                                        Crashlytics.log(e.getMessage());
                                    }
                                    if (thumbForVideo != null) {
                                        mPresenter.videoSubjects().onNext(thumbForVideo.toString());
                                        setUpButtons(true);
                                        // setUpButtons(true) enables the video button, so it is
                                        // disabled again here.
                                        videoActionBtn.setEnabled(false);
                                        videoActionBtn.setAlpha(0.5f);
                                    }
                                }
                            }).subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Reached for a WrongFileException from the copy; it hides the
                            // progress bar and shows the same toast as videoAddError.
                            progressBar.setVisibility(View.GONE);
                            showCorruptedFileError().call(true);
                        }

                        @Override
                        public void onNext(String s) {
                            // The chain emits one value, so the bar hides once, after the
                            // presenter has both paths.
                            progressBar.setVisibility(View.GONE);
                        }
                    }));
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case REQUEST_DRAFT:
                if (resultCode == Activity.RESULT_OK) {
                    // The draft screen returns its id under the same "selected_draft" key used in
                    // the fragment arguments.
                    final String selectedDraftGuid = data.getStringExtra("selected_draft");
                    mPresenter
                            .draftWithGuidObserver()
                            .onNext(selectedDraftGuid);
                }
                break;
        }
    }

    @Nullable
    private Uri getVideoThumbUri(String videoUri) throws IOException {
        Bitmap thumb = ThumbnailHelper.getVideoThumbFromMediaStore(videoUri);
        if (thumb == null) {
            thumb = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        }
        String thumbVideoUrl = UUID.randomUUID().toString() + "thumb.jpeg";
        File file = new File(mContext.getFilesDir(), thumbVideoUrl);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            // Quality is 70 out of 100, and the stream is closed even if compress throws.
            thumb.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
        } finally {
            fileOutputStream.close();
        }

        return Uri.fromFile(file);
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // The component depends on CreateFeedActivity's component for the given activity. The
        // Module instance is an inner object of this fragment, so its providers return this
        // fragment's listeners, and the component is stored before the fields are injected.
        component = DaggerCreateFeedFragment_Component.builder()
                .component(CreateFeedActivity.component(activity))
                .fragmentModule(new FragmentModule(this))
                .module(new Module())
                .build();
        component.inject(this);
    }

    @Nonnull
    public static Component component(@Nonnull Fragment fragment) {
        // The cast is unchecked, so any other fragment type throws ClassCastException; the result
        // is null until inject has run.
        return ((CreateFeedFragment) fragment).component;
    }

    @FragmentSingleton
    @dagger.Component(dependencies = CreateFeedActivity.Component.class, modules = {FragmentModule.class, Module.class})
    public interface Component extends BaseActivity.BaseActivityComponent {

        void inject(@Nonnull CreateFeedFragment fragment);
    }

    @dagger.Module
    class Module {
        @Provides
        AttachmentsAdapter.AttachmentRemovalListener attachmentRemovalListener() {
            return attachmentRemovalListener;
        }

        @Provides
        SaveDraftDialog.SaveDraftListener saveDraftListener() {
            return saveDraftListener;
        }


        @Provides
        CreateFeedVideoPresenter.TimelinePostLimit timelinePostLimit() {
            return new CreateFeedVideoPresenter.TimelinePostLimit() {
                @Override
                public int limit() {
                    // A fixed ceiling of one million, returned by a new object on each call.
                    return 1_000_000;
                }
            };
        }
    }

    @Nonnull
    private final AttachmentsAdapter.AttachmentRemovalListener attachmentRemovalListener = new AttachmentsAdapter.AttachmentRemovalListener() {
        @Override
        public void attachmentRemoved(@Nonnull String uri) {
            // A video shows only its thumbnail, so removing that row removes the video too.
            if (uri.contains("thumb.jpeg") && mAttachments.size() == 2) {
                mPresenter.setAttachmentsObserver().onNext(ImmutableList.<String>of());
            } else {
                mPresenter.removeAttachmentObserver().onNext(uri);
            }
        }
    };

    /**
     * Set in inject and read by the static component(fragment); null until inject runs.
     */
    private Component component;
}
