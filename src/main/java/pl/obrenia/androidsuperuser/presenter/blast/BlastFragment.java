/*
 * Runs the blast chat screen by connecting its views to an injected BlastsPresenter through RxJava
 * streams. onFragmentViewCreated builds a reversed RecyclerView fed by presenter.itemsObservable.
 * It pushes clicks, text changes, touches and scroll events into presenter observers, and renders
 * presenter observables as visibility, text, credit banners, dialogs and recording animations. All
 * these subscriptions share one CompositeSubscription, which onDestroyView releases. Camera, file
 * and contact requests go out through IntentHelper or startActivityForResult and come back into
 * the presenter via onActivityResult. Dagger fills the injected fields through the nested
 * Component, and DropdownAnimation slides or reveals the attachment dropdown.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.rx.android.adapter.UniversalAdapter;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.pcollections.TreePVector;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.BlastsModule;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.helper.KeyboardChatHelper;
import pl.obrenia.androidsuperuser.helper.LoadMoreHelper;
import pl.obrenia.androidsuperuser.helper.RecorderAnimationHelper;
import pl.obrenia.androidsuperuser.helper.SnackbarHelper;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.presenter.billing.BillingFragment;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.ContactHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.FakeBlastHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.FileHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.ImageHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.LoadMoreHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.LocationHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.TextHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.VideoHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.VoiceHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.gallery.ChatGalleryActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.settings.SettingsFragment;
import pl.obrenia.androidsuperuser.view.EmoticonEditText;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Receives the emoji picker's emoji and backspace callbacks and applies both to the message field.
 */
public class BlastFragment extends BaseNavigationFragment implements
        EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * These are the request codes that onActivityResult switches on. Photo capture, video capture
     * and file picking all use REQUEST_PICK_FILE, so their results take the same path through
     * intentHelper.
     */
    private static final int REQUEST_SHARE_CONTACT = 0;
    private static final int REQUEST_PICK_FILE = 1;
    private static final int WRITE_EXTERNAL_STORAGE = 2;

    /**
     * Each holder manager is added to the UniversalAdapter in onFragmentViewCreated. The instances
     * come from the Dagger Component built in inject.
     */
    @Inject
    ImageHolderManager imageHolderManager;

    @Inject
    TextHolderManager textHolderManager;

    @Inject
    LoadMoreHolderManager loadMoreHolderManager;

    @Inject
    ContactHolderManager contactHolderManager;

    @Inject
    VideoHolderManager videoHolderManager;

    @Inject
    FakeBlastHolderManager fakeBlastHolderManager;

    @Inject
    LocationHolderManager locationHolderManager;

    @Inject
    FileHolderManager fileHolderManager;

    @Inject
    VoiceHolderManager voiceHolderManager;

    /**
     * The fragment pushes its UI events into this presenter's observers and takes its view updates
     * from the presenter's observables. presenter.subscribe() is released together with the other
     * subscriptions.
     */
    @Inject
    BlastsPresenter presenter;

    @Inject
    SuperUserPreferences superUserPreferences;

    /**
     * Builds the camera, video and file-picker requests and turns their results into the value
     * passed to pickFileResultObserver. Its state is saved and restored together with the
     * fragment's instance state.
     */
    @Inject
    IntentHelper intentHelper;

    @Bind(R.id.chat_toolbar)
    Toolbar toolbar;

    @Bind(R.id.chat_empty_view)
    View emptyView;

    @Bind(R.id.chat_recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.chat_status_view)
    TextView chatStatus;

    @Bind(R.id.chat_attachment_dropdown)
    ViewGroup attachmentDropdown;

    @Bind(R.id.chat_upload_progress_bar)
    View uploadProgressBar;

    @Bind(R.id.chat_background)
    ImageView background;

    @Bind(R.id.blasts_info_icon_blue)
    ImageView creditsInfoIconBlue;

    @Bind(R.id.blasts_info_icon_red)
    ImageView creditsInfoIconRed;

    @Bind(R.id.blasts_info_text)
    TextView creditsInfoText;

    @Bind(R.id.recharge_link_red)
    View rechargeLinkRed;

    @Bind(R.id.recharge_link_blue)
    View rechargeLinkBlue;

    @Bind(R.id.credits_info_view)
    View creditInfoView;

    @Bind(R.id.no_subscribers_view)
    View noSubscribersView;

    @Bind(R.id.bottom_typing_box)
    View bottomTypingView;

    @Bind(R.id.chat_input_show_emoticon_keyboard)
    ImageButton chatInputShowEmoticonKeyboard;

    @Bind(R.id.chat_input_show_keyboard)
    ImageButton chatInputShowSoftKeyboard;

    @Bind(R.id.chat_input_message_text)
    EmoticonEditText chatInputMessageText;

    @Bind(R.id.chat_input_view_layout)
    View chatInputLayout;

    @Bind(R.id.chat_input_record)
    ImageButton chatInputRecord;

    @Bind(R.id.chat_input_send_message)
    ImageButton chatInputSendMessage;

    @Bind(R.id.chat_input_recording_dot)
    ImageView chatInputRecordingDot;

    @Bind(R.id.chat_input_recording_elapsed_time)
    TextView chatInputRecordingElapsedTime;

    @Bind(R.id.chat_input_slide_to_cancel_gradient)
    View chatInputSlideToCancelGradient;

    @Bind(R.id.chat_input_recording_slide_to_cancel)
    TextView chatInputRecordingSlideToCancel;

    @Bind(R.id.chat_input_emoticon_keyboard)
    View chatInputEmoticonKeyboard;

    @Bind(R.id.chat_input_reveal)
    View chatInputReveal;

    @Bind(R.id.inactive_page_message)
    View inactivePageView;

    /**
     * onPause emits false here, and the value reaches presenter.pauseAction(). A PublishSubject
     * delivers only to subscribers that exist at that moment, so a pause before the subscription
     * in onFragmentViewCreated is not seen.
     */
    @Nonnull
    private final PublishSubject<Boolean> resumeSubject = PublishSubject.create();

    /**
     * Holds every subscription made for the current view. It is created in onFragmentViewCreated,
     * and onDestroyView unsubscribes it and then nulls it.
     */
    private CompositeSubscription subscription;
    /**
     * Created in onFragmentViewCreated. onPause calls it, so that method must have run before the
     * first pause.
     */
    private KeyboardChatHelper keyboardChatHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @Bind fields from this view; everything set up in onFragmentViewCreated reads
        // them.
        ButterKnife.bind(this, view);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected below
        // would not be called.
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFragmentViewCreated(final View view, final Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        // Runs only on recreation. It restores intentHelper's state from the bundle written by
        // onSaveInstanceState, and does so before any subscription can issue a new request.
        if (savedInstanceState != null) {
            intentHelper.onRestoreInstanceState(savedInstanceState);
        }

        // Tapping the text field sends the same soft-keyboard signal as the
        // chatInputShowSoftKeyboard button. The IME back key is routed through onBackPressed to
        // the presenter.
        chatInputMessageText.setImeListener(new EmoticonEditText.ImeListener() {
            @Override
            public void onClicked() {
                presenter.chatInputShowSoftKeyboardClickObserver().onNext(null);
            }

            @Override
            public void onBackPressed() {
                BlastFragment.this.onBackPressed();
            }
        });

        // The screen width in pixels, displaySize.x, is handed to RecorderAnimationHelper together
        // with every view of the recording strip.
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point displaySize = new Point();
        display.getSize(displaySize);

        final RecorderAnimationHelper recorderAnimationHelper = new RecorderAnimationHelper(
                displaySize.x, chatInputRecordingDot, chatInputRecord, chatInputRecordingElapsedTime,
                chatInputReveal, chatInputRecordingSlideToCancel, chatInputSlideToCancelGradient,
                chatInputShowEmoticonKeyboard, chatInputShowSoftKeyboard, chatInputSendMessage,
                chatInputMessageText, getContext());

        keyboardChatHelper = new KeyboardChatHelper(this, chatInputEmoticonKeyboard, chatInputMessageText);

        // TreePVector.plus appends, so the managers reach the adapter in exactly this order.
        UniversalAdapter adapter = new UniversalAdapter(TreePVector.<ViewHolderManager>empty()
                .plus(textHolderManager)
                .plus(loadMoreHolderManager)
                .plus(imageHolderManager)
                .plus(videoHolderManager)
                .plus(contactHolderManager)
                .plus(fakeBlastHolderManager)
                .plus(locationHolderManager)
                .plus(fileHolderManager)
                .plus(voiceHolderManager)
        );


        // reverseLayout is true, so position 0 is laid out at the bottom; the scrollToPosition(0)
        // handler further down depends on this.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // setHasFixedSize tells RecyclerView that adapter changes do not resize it. A null item
        // animator makes list updates appear without change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // One CompositeSubscription collects every binding of this view's lifetime, including
        // presenter.subscribe(), so the single unsubscribe in onDestroyView releases them all. A
        // finger-down on the list and the start of a drag both count as list touches for the
        // presenter. Scroll events reach loadMoreObserver only when LoadMoreHelper.needLoadMore
        // passes them. setInputMessageTextObservable is mapped to an empty string, so each of its
        // emissions clears the message field.
        subscription = new CompositeSubscription(
                presenter.subscribe(),
                presenter.attachmentDropdownVisibleObservable()
                        .subscribe(DropdownAnimation.setVisibilityWithAnimation(attachmentDropdown)),
                RxView.clicks(ButterKnife.findById(view, R.id.chat_attachments_video))
                        .subscribe(presenter.attachmentVideoClickObserver()),
                RxView.clicks(ButterKnife.findById(view, R.id.chat_attachments_camera))
                        .subscribe(presenter.attachmentCameraClickObserver()),
                RxView.clicks(ButterKnife.findById(view, R.id.chat_attachments_gallery))
                        .subscribe(presenter.attachmentGalleryClickObserver()),
                RxView.clicks(ButterKnife.findById(view, R.id.chat_attachments_location))
                        .subscribe(presenter.attachmentLocationClickObserver()),
                RxView.clicks(ButterKnife.findById(view, R.id.chat_attachments_file))
                        .subscribe(presenter.attachmentFileClickObserver()),
                RxView.clicks(ButterKnife.findById(view, R.id.chat_attachments_contact))
                        .share()
                        .subscribe(presenter.attachmentContactClickObserver()),

                RxView.clicks(toolbar)
                        .subscribe(presenter.toolbarClickObserver()),

                RxView.clicks(chatInputShowEmoticonKeyboard)
                        .subscribe(presenter.chatInputShowEmoticonKeyboardClickObserver()),
                presenter.chatInputShowEmoticonKeyboardVisibilityObservable()
                        .subscribe(RxView.visibility(chatInputShowEmoticonKeyboard)),
                presenter.chatInputShowEmoticonKeyboardClickObservable()
                        .subscribe(keyboardChatHelper.showEmoticonKeyboardAction()),

                RxView.clicks(chatInputShowSoftKeyboard)
                        .subscribe(presenter.chatInputShowSoftKeyboardClickObserver()),
                presenter.chatInputShowSoftKeyboardVisibilityObservable()
                        .subscribe(RxView.visibility(chatInputShowSoftKeyboard)),
                presenter.chatInputShowSoftKeyboardClickObservable()
                        .subscribe(keyboardChatHelper.showSoftKeyboardAction()),

                RxTextView.textChanges(chatInputMessageText)
                        .subscribe(presenter.chatInputMessageTextObserver()),
                presenter.chatInputSendMessageVisibilityObservable()
                        .subscribe(RxView.visibility(chatInputSendMessage)),
                RxView.clicks(chatInputSendMessage)
                        .subscribe(presenter.chatInputSendMessageClickObserver()),
                RxView.clicks(rechargeLinkBlue)
                        .subscribe(presenter.rechargeCreditsClickObserver()),
                RxView.clicks(rechargeLinkRed)
                        .subscribe(presenter.rechargeCreditsClickObserver()),
                presenter.rechargeCreditsClickObservable()
                        .subscribe(new Action1<Object>() {
                            // Both recharge links feed the same observer. Each emission of
                            // rechargeCreditsClickObservable opens a new BillingFragment through
                            // the host, which is cast to MainActivity.
                            @Override
                            public void call(Object o) {
                                ((MainActivity) getActivity()).openFragment(BillingFragment.newInstance(), getString(R.string.menu_billing));
                            }
                        }),

                RxView.touches(recyclerView, Functions1.isEqualTo(MotionEvent.ACTION_DOWN))
                        .subscribe(presenter.recyclerViewTouchObserver()),
                RxRecyclerView.scrollStateChanges(recyclerView)
                        .filter(Functions1.isEqualTo(RecyclerView.SCROLL_STATE_DRAGGING))
                        .subscribe(presenter.recyclerViewTouchObserver()),
                RxRecyclerView.scrollEvents(recyclerView)
                        .filter(LoadMoreHelper.needLoadMore(layoutManager, adapter))
                        .subscribe(presenter.loadMoreObserver()),
                presenter.showInactivePageMessageObservable()
                        .subscribe(RxView.visibility(inactivePageView)),
                RxView.clicks(inactivePageView)
                        .subscribe(new Action1<Void>() {
                            // A tap on the inactive-page message replaces whatever sits in
                            // R.id.content with a new SettingsFragment. The transaction is not
                            // added to the back stack.
                            @Override
                            public void call(Void aVoid) {
                                getFragmentManager().beginTransaction().replace(R.id.content, SettingsFragment.newInstance()).commit();
                            }
                        }),

                presenter.chatStatusTextObservable()
                        .subscribe(RxTextView.text(chatStatus)),
                presenter.chatStatusVisibilityObservable()
                        .subscribe(RxView.visibility(chatStatus)),
                presenter.scrollToNewestObservable()
                        .subscribe(new Action1<Object>() {
                            // Because the list is reversed, position 0 is the bottom row, so each
                            // emission jumps to the bottom.
                            @Override
                            public void call(Object o) {
                                recyclerView.scrollToPosition(0);
                            }
                        }),
                presenter.itemsObservable()
                        .subscribe(adapter),
                presenter.emptyViewVisibleObservable()
                        .subscribe(RxView.visibility(emptyView)),
                presenter.setInputMessageTextObservable()
                        .map(Functions1.returnJust(""))
                        .subscribe(RxTextView.text(chatInputMessageText)),
                presenter.onHideKeyboardObservable()
                        .subscribe(new Action1<Void>() {
                            // The presenter decides when both the soft keyboard and the emoticon
                            // keyboard close; onPause also closes them directly.
                            @Override
                            public void call(Void aVoid) {
                                keyboardChatHelper.hideAllKeyboards();
                            }
                        }),
                presenter.showCreditsInfoRedObservable()
                        .subscribe(new Action1<Object>() {
                            // Red state: swaps the blue icon and link for the red ones and shows
                            // the fixed blasts_info_red text. The emitted value is ignored.
                            @Override
                            public void call(Object o) {
                                creditsInfoIconBlue.setVisibility(View.GONE);
                                creditsInfoIconRed.setVisibility(View.VISIBLE);

                                rechargeLinkBlue.setVisibility(View.GONE);
                                rechargeLinkRed.setVisibility(View.VISIBLE);

                                creditsInfoText.setText(getString(R.string.blasts_info_red));
                            }
                        }),
                presenter.showCreditsInfoBlueObservable()
                        .subscribe(new Action1<BothParams<Integer, Integer>>() {
                            // Blue state: param1 is the blast price and param2 the number of
                            // blasts available. Both fill the blasts_info_blue format in that
                            // order, so a price of 2 with 10 available passes 2 and then 10.
                            @Override
                            public void call(BothParams<Integer, Integer> bothParams) {
                                int blastPrice = bothParams.param1();
                                int blastsAvailable = bothParams.param2();

                                creditsInfoIconBlue.setVisibility(View.VISIBLE);
                                creditsInfoIconRed.setVisibility(View.GONE);

                                rechargeLinkBlue.setVisibility(View.VISIBLE);
                                rechargeLinkRed.setVisibility(View.GONE);

                                creditsInfoText.setText(getString(R.string.blasts_info_blue, blastPrice, blastsAvailable));
                            }
                        }),
                presenter.requestCaptureImageObservable()
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // IOException is a checked exception and cannot leave
                                // Action1.call. It is therefore caught here and shown as a short
                                // snackbar over the list.
                                try {
                                    intentHelper.requestCaptureImage(BlastFragment.this, REQUEST_PICK_FILE);
                                } catch (IOException e) {
                                    SnackbarHelper.createBlueSnackbarWithWhiteText(recyclerView, R.string.chat_snackbar_could_not_take_picture, Snackbar.LENGTH_SHORT).show();

                                }
                            }
                        }),
                presenter.requestCaptureVideoObservable()
                        .subscribe(new Action1<Object>() {
                            // Video capture reuses REQUEST_PICK_FILE, so onActivityResult handles
                            // its result exactly like photo capture.
                            @Override
                            public void call(Object o) {
                                intentHelper.requestCaptureVideo(BlastFragment.this, REQUEST_PICK_FILE);
                            }
                        }),
                presenter.requestPickFileObservable()
                        .subscribe(new Action1<String>() {
                            // The emitted string is the file type that is passed on to
                            // intentHelper.requestFiles.
                            @Override
                            public void call(String type) {
                                intentHelper.requestFiles(BlastFragment.this, type, REQUEST_PICK_FILE);
                            }
                        }),
                presenter.galleryActionObservable()
                        .subscribe(new Action1<BlastsPresenter.GalleryActionHolder>() {
                            @Override
                            public void call(BlastsPresenter.GalleryActionHolder galleryActionHolder) {
                                // Finds the tapped ImageView through the holder's viewKeeper and
                                // uses its transition name as the shared element.
                                // ChatGalleryActivity is then opened for the given messageId with
                                // a scene transition.
                                ImageView imageView = galleryActionHolder.viewKeeper().getView(ImageView.class);
                                String transitionName = ViewCompat.getTransitionName(imageView);
                                ActivityOptionsCompat options =
                                        ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                                imageView, transitionName);

                                ActivityCompat.startActivity(getActivity(),
                                        ChatGalleryActivity.newIntent(getContext(), galleryActionHolder.messageId()), options.toBundle());

                            }
                        }),
                presenter.showRequestPickContactObservable().subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aBoolean) {
                        // Open contacts list.
                        Intent contactPickerIntent = new Intent(
                                Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        // Opens the system contacts list. Only a RESULT_OK answer reaches
                        // contactUriObserver in onActivityResult.
                        startActivityForResult(contactPickerIntent, REQUEST_SHARE_CONTACT);
                    }
                }),

                RxView.touches(chatInputRecord)
                        .scan(BlastsPresenter.RecordState.empty(), new Func2<BlastsPresenter.RecordState, MotionEvent, BlastsPresenter.RecordState>() {
                            // scan folds the touch stream into one RecordState per event, starting
                            // from RecordState.empty(). RxJava's seeded scan also emits that seed
                            // first, so presenter.recordStateObserver receives the empty state and
                            // then every intermediate state.
                            @Override
                            public BlastsPresenter.RecordState call(BlastsPresenter.RecordState recordState, MotionEvent motionEvent) {
                                // Only these four actions change the state. Any other action, such
                                // as a second pointer going down, returns the previous state
                                // unchanged.
                                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                    recordState = recordState.mutateDown(motionEvent.getX());
                                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                                    recordState = recordState.mutateCancel();
                                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                    // The width is read at each release rather than cached, so
                                    // mutateUp gets the button's current laid-out width along with
                                    // the press's down time and event time.
                                    int viewWidth = chatInputRecord.getWidth();
                                    recordState = recordState.mutateUp(motionEvent.getDownTime(), motionEvent.getEventTime(), viewWidth);
                                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                                    recordState = recordState.mutateMove(motionEvent.getX());
                                }
                                return recordState;
                            }
                        })
                        .subscribe(presenter.recordStateObserver()),
                presenter.recordingElapsedTimeObservable()
                        .map(new Func1<Long, CharSequence>() {
                            @Override
                            public CharSequence call(Long durationInMillis) {
                                // A negative duration clears the label. Otherwise the label shows
                                // minutes and zero-padded seconds: 75500 ms gives 75500/60000 = 1
                                // and (75500/1000) % 60 = 15, shown as 1:15. Minutes are not
                                // wrapped, so 3600000 ms shows 60:00.
                                return durationInMillis < 0 ? "" : String.format("%d:%02d", durationInMillis / 60000, (durationInMillis / 1000) % 60);
                            }
                        })
                        .subscribe(RxTextView.text(chatInputRecordingElapsedTime)),
                presenter.recordingAnimationActions()
                        .subscribe(new Action1<BlastsPresenter.RecordState.Action>() {
                            @Override
                            public void call(BlastsPresenter.RecordState.Action action) {
                                // Each recording action maps to one RecorderAnimationHelper
                                // animation; any other Action value does nothing.
                                switch (action) {
                                    case START_RECORDING:
                                        recorderAnimationHelper.startRecordingAnimation();
                                        break;
                                    case STOP_RECORODING:
                                        recorderAnimationHelper.stopRecordingAnimation();
                                        break;
                                    case CANCEL_RECORDING:
                                        recorderAnimationHelper.cancelRecordingAnimation();
                                        break;
                                }

                            }
                        }),
                presenter.recordingSlideToCancelTranslationXObservable()
                        .subscribe(new Action1<Float>() {
                            // Moves the slide-to-cancel label horizontally to each emitted offset,
                            // given in pixels.
                            @Override
                            public void call(Float move) {
                                chatInputRecordingSlideToCancel.setTranslationX(move);
                            }
                        }),
                presenter.voiceNoteErrorToastObservable()
                        .subscribe(new Action1<Throwable>() {
                            // Every voice-note error becomes the same fixed snackbar, and the
                            // Throwable itself is not shown.
                            @Override
                            public void call(Throwable throwable) {
                                SnackbarHelper.createBlueSnackbarWithWhiteText(recyclerView, R.string.chat_snackbar_voice_note_error, Snackbar.LENGTH_SHORT).show();
                            }
                        }),
                resumeSubject.subscribe(presenter.pauseAction()),
                presenter.showDialogNotEnoughCreditsObservable()
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // A fresh dialog with a custom title layout is built on each
                                // emission, and both of its buttons only dismiss it.
                                // getLayoutInflater receives the savedInstanceState captured when
                                // the view was created.
                                View titleView = getLayoutInflater(savedInstanceState).inflate(R.layout.blasts_not_enought_credits_dialog_title, null);
                                new AlertDialog.Builder(getActivity(), R.style.LogoutDialog)
                                        .setCustomTitle(titleView)
                                        .setMessage(R.string.blasts_not_enough_credits_dialog_body)
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }),

                presenter.isAnySubscriberObservable()
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // With subscribers, the credit banner shows and input is enabled.
                                // Without them, the no-subscribers view replaces the banner, and
                                // both the text field and the record button are disabled.
                                if (aBoolean) {
                                    creditInfoView.setVisibility(View.VISIBLE);
                                    noSubscribersView.setVisibility(View.GONE);
                                } else {
                                    creditInfoView.setVisibility(View.GONE);
                                    noSubscribersView.setVisibility(View.VISIBLE);
                                }
                                chatInputMessageText.setEnabled(aBoolean);
                                chatInputRecord.setEnabled(aBoolean);

                            }
                        })
        );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called because onViewCreated set setHasOptionsMenu(true); it inflates the chat menu that
        // holds the attachment item.
        inflater.inflate(R.menu.chat_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The attachment item is forwarded to the presenter, yet the method still returns the base
        // class's answer rather than true.
        if (item.getItemId() == R.id.chat_menu_attachment) {
            presenter.menuAttachmentClickObserver().onNext(null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes intentHelper's state alongside the fragment's own, matching the restore in
        // onFragmentViewCreated.
        intentHelper.onSaveInstanceState(outState);
    }

    /**
     * The IME back key calls this through the listener set in onFragmentViewCreated. It leaves the
     * handling of the back press to the presenter.
     */
    public void onBackPressed() {
        presenter.onBackPressedObserver().onNext(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reaches presenter.pauseAction() through resumeSubject and then hides both keyboards.
        // keyboardChatHelper must already exist at this point.
        resumeSubject.onNext(false);
        keyboardChatHelper.hideAllKeyboards();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops every view binding before the views go away. The field is then nulled because a
        // CompositeSubscription cannot be reused once it has been unsubscribed.
        subscription.unsubscribe();
        subscription = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_SHARE_CONTACT forwards the contact's URI string only on RESULT_OK.
        // REQUEST_PICK_FILE forwards for every result code, letting intentHelper turn the code and
        // data into what the presenter receives. Any other code goes to the base class.
        switch (requestCode) {
            case REQUEST_SHARE_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    // Get the URI that points to the selected contact
                    presenter.contactUriObserver().onNext(data.getDataString());
                }
                break;
            case REQUEST_PICK_FILE:
                presenter.pickFileResultObserver().onNext(intentHelper.onActivityResultObservable(resultCode, data));
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Inject
    public static Fragment newInstance() {
        // Sets no arguments; everything the fragment needs comes from injection and the presenter.
        return new BlastFragment();
    }

    @Nonnull
    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Nonnull
    @Override
    public String getTitle() {
        return getString(R.string.blasts_title);
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // Builds the fragment's Dagger graph on top of the host MainActivity component. It adds
        // this fragment through FragmentModule and the blast bindings through BlastsModule, then
        // fills every @Inject field. It must run before onFragmentViewCreated, which uses those
        // fields.
        Component component = DaggerBlastFragment_Component
                .builder()
                .component(MainActivity.component(activity))
                .fragmentModule(new FragmentModule(this))
                .blastsModule(new BlastsModule())
                .build();

        component.inject(this);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The emoji picker's backspace deletes from chatInputMessageText.
        EmojiconsFragment.backspace(chatInputMessageText);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The picked emoji goes into chatInputMessageText through EmojiconsFragment.input.
        EmojiconsFragment.input(chatInputMessageText, emojicon);
    }

    @FragmentSingleton
    @dagger.Component(
            dependencies = MainActivity.Component.class,
            modules = {FragmentModule.class, BlastsModule.class}
    )
    interface Component {
        void inject(@Nonnull BlastFragment fragment);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static class DropdownAnimation {
        @Nonnull
        private static Action1<Boolean> setVisibilityWithAnimation(@Nonnull final View view) {
            // The test is strictly greater than LOLLIPOP (API 21). API 21 itself therefore gets
            // the slide-from-top variant, and API 22 and above get the circular reveal.
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                    ? setVisibilityRevealAnimation(view)
                    : setVisibilityFromTopAnimation(view);
        }

        @Nonnull
        private static Action1<Boolean> setVisibilityFromTopAnimation(@Nonnull final View view) {
            return new Action1<Boolean>() {
                @Override
                public void call(Boolean visible) {
                    // Visibility and height are read before the cancel, so a dropdown in the
                    // middle of an animation is judged by its current state.
                    final boolean previousVisible = view.getVisibility() == View.VISIBLE;
                    final int height = view.getHeight();
                    // Stops a running slide in either direction before the new one starts.
                    view.animate().cancel();

                    if (visible) {
                        // Already visible and laid out: the view just slides back to translationY
                        // 0 from wherever it is now.
                        if (previousVisible && height != 0) {
                            view.setVisibility(View.VISIBLE);
                            animateToBasePosition();
                        } else {
                            // Otherwise the height is not known yet. The view is made visible, and
                            // the slide is set up in the next pre-draw pass, once layout has
                            // measured the view.
                            view.setVisibility(View.VISIBLE);
                            view.getViewTreeObserver().
                                    addOnPreDrawListener(
                                            new ViewTreeObserver.OnPreDrawListener() {
                                                @Override
                                                public boolean onPreDraw() {
                                                    view.getViewTreeObserver().
                                                            removeOnPreDrawListener(this);
                                                    // The view starts fully above its own position: a
                                                    // 240 px tall dropdown starts at translationY -240
                                                    // and slides down to 0.
                                                    view.setTranslationY(-view.getHeight());
                                                    animateToBasePosition();
                                                    // Returning false cancels this frame's draw, so the
                                                    // view is never drawn in its final spot before the
                                                    // slide begins.
                                                    return false;
                                                }
                                            }
                                    );
                        }
                    } else {
                        // A dropdown that is already hidden stays as it is. A visible one slides
                        // up by its height and becomes GONE only when the slide ends.
                        if (previousVisible) {
                            view.animate()
                                    .translationY(-height)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            view.setVisibility(View.GONE);
                                        }
                                    })
                                    .start();
                        }
                    }
                }

                // ViewPropertyAnimator keeps the last listener it was given for later animations.
                // Setting an empty one stops a previous hide's GONE listener from hiding the view
                // at the end of this show.
                protected void animateToBasePosition() {
                    view.animate()
                            .setListener(new AnimatorListenerAdapter() {
                            })
                            .translationY(0)
                            .start();
                }

            };
        }

        @Nonnull
        private static Action1<Boolean> setVisibilityRevealAnimation(@Nonnull final View view) {
            return new Action1<Boolean>() {
                // Holds the running reveal so that the next call can cancel it.
                private Animator anim;

                @Override
                public void call(Boolean visible) {
                    final int width = view.getWidth();
                    // The radius is the larger side, so a 300x200 view gives 300. The reveal is
                    // centred on the top-right corner, at (width, 0).
                    final int finalRadius = Math.max(view.getWidth(), view.getHeight());

                    // Listeners are removed before the cancel, so a cancelled hide's end callback
                    // cannot set GONE on a view that is now being shown.
                    if (anim != null) {
                        anim.removeAllListeners();
                        anim.cancel();
                        anim = null;
                    }

                    if (visible) {
                        view.setVisibility(View.VISIBLE);

                        // A width of 0 means the view has not been laid out yet. In that case the
                        // reveal waits for the pre-draw pass and reads the size there.
                        if (width != 0) {
                            animate(view, width, finalRadius);
                        } else {
                            view.getViewTreeObserver().
                                    addOnPreDrawListener(
                                            new ViewTreeObserver.OnPreDrawListener() {
                                                @Override
                                                public boolean onPreDraw() {
                                                    view.getViewTreeObserver().
                                                            removeOnPreDrawListener(this);
                                                    final int width = view.getWidth();
                                                    final int finalRadius = Math.max(view.getWidth(),
                                                            view.getHeight());


                                                    animate(view, width, finalRadius);
                                                    // Returning false skips this frame, so the view is
                                                    // not drawn fully before the reveal starts.
                                                    return false;
                                                }
                                            }
                                    );
                        }
                    } else {
                        // Hiding shrinks the circle from finalRadius to 0 and sets GONE at the
                        // end. An unmeasured view is hidden at once, since there is nothing to
                        // animate.
                        if (width != 0) {
                            anim = ViewAnimationUtils.createCircularReveal(view, width, 0, finalRadius, 0);
                            anim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    view.setVisibility(View.GONE);
                                }
                            });
                            anim.start();
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }

                // Grows the reveal from radius 0 to finalRadius and stores it in anim, so the next
                // call can cancel it.
                private void animate(View view, int width, int finalRadius) {
                    anim = ViewAnimationUtils.
                            createCircularReveal(view, width, 0, 0, finalRadius);
                    anim.start();
                }
            };
        }
    }


}
