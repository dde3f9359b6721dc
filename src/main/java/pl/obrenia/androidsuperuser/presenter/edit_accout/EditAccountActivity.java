/*
 * Form for editing the stored super-user profile: account type, location, website, bio, contact
 * details, avatar and cover. onCreate seeds the presenter and the fields from SuperUserData. It
 * then wires view events into presenter observers and wires presenter outputs back into views,
 * covering field errors, image previews, the progress bar and the save result, all bound to the
 * activity's lifecycle. Picked images come from imageCaptureHelper, are copied to a temp file by
 * the Amazon helper and are handed to the presenter for upload. The isTextChanged flag and the
 * save item's visibility track unsaved edits; they decide whether back asks for confirmation and
 * survive recreation.
 */
package pl.obrenia.androidsuperuser.presenter.edit_accout;

import android.Manifest.permission;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.rx.android.widget.RxToolbarMore;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dagger.Provides;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.errorhandler.ErrorHelper;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.helper.FileHelper;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;
import pl.obrenia.androidsuperuser.helper.SpinnerAdapter;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryModel;
import pl.obrenia.androidsuperuser.presenter.country.ChooseCountryActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.create.AmazonHelperImpl;
import pl.obrenia.androidsuperuser.view.MyTextInputLayout;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EditAccountActivity extends BaseActivity {

    /**
     * Bundle key for the unsaved-changes flag. The value written is the save item's visibility,
     * not isTextChanged itself.
     */
    private static final String EXTRA_ACCOUNT_DATA_CHANGED = "extra_account_changed";
    /**
     * The two capture constants double as request codes for startActivityForResult, which is how
     * onActivityResult tells an avatar pick (0) from a cover pick (1). They must stay distinct
     * from CHOOSE_COUNTRY_REQUEST (2), which is handled by the same switch.
     */
    private static final int CAPTURE_IMAGE_FOR_AVATAR = 0;
    private static final int CAPTURE_IMAGE_FOR_COVER = 1;
    private static final int REQUEST_CAMERA = 111;
    private static final int CHOOSE_COUNTRY_REQUEST = 2;
    private static final String ARG_SELECTED_TYPE = "arg_selected_type";
    private static final String ARG_AVATAR_PATH = "arg_avatar_path";
    private static final String ARG_COVER_PATH = "arg_cover_path";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.cover)
    ImageView cover;
    @Bind(R.id.enter_page)
    EditText pageTitle;
    @Bind(R.id.type)
    AppCompatSpinner accountType;
    @Bind(R.id.enter_location)
    EditText location;
    @Bind(R.id.enter_website)
    EditText website;
    @Bind(R.id.enter_short_bio)
    EditText shortBio;
    @Bind(R.id.enter_email)
    EditText contactEmail;
    @Bind(R.id.enter_phone_number)
    EditText contactPhone;
    @Bind(R.id.enter_referral)
    EditText referralCode;
    @Bind(R.id.referral_counter)
    TextView referralCharacterCounter;
    @Bind(R.id.short_bio_counter)
    TextView shortBioCharacterCounter;
    @Bind(R.id.page_title_input)
    MyTextInputLayout pageTitleInput;
    @Bind(R.id.location_text_input)
    MyTextInputLayout locationTextInput;
    @Bind(R.id.website_text_input)
    MyTextInputLayout websiteTextInput;
    @Bind(R.id.short_bio_text_input)
    MyTextInputLayout shortBioTextInput;
    @Bind(R.id.email_text_input)
    MyTextInputLayout emailTextInput;
    @Bind(R.id.contact_phone_text_input)
    MyTextInputLayout contactPhoneTextInput;
    @Bind(R.id.referral_text_input)
    MyTextInputLayout referralCodeTextInput;
    @Bind(R.id.edit_account_container)
    FrameLayout editAccountContainer;
    @Bind(R.id.progress_bar)
    View progressBar;
    @Inject
    EditAccountPresenter presenter;
    @Inject
    ImageCaptureHelper imageCaptureHelper;
    @Inject
    FileHelper fileHelper;
    @Inject
    SuperUserPreferences preferences;
    @Inject
    Picasso picasso;
    @Inject
    Resources resources;
    @Inject
    TimelineDao.AmazonHelper amazonHelper;

    /**
     * Set once any watched field or the account type changes. Read by onBackPressed and carried
     * across recreation through the save item's visibility.
     */
    private boolean isTextChanged = false;
    private SpinnerAdapter typeAdapter;
    /**
     * Type restored from saved state. It is null on a first launch, and then the stored account
     * type is used instead.
     */
    private String selectedUserType = null;
    /**
     * Local URIs of images picked on this screen. When set they take precedence over the stored
     * remote URLs in onCreate, and they are saved for recreation.
     */
    private String avatarPath;
    private String coverPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        ButterKnife.bind(this);
        // The helper is given the same bundle it writes to in onSaveInstanceState.
        imageCaptureHelper.onCreate(savedInstanceState);

        // The save item is made visible later: on restore when there were changes, and by the text
        // watchers and the spinner when something changes.
        toolbar.inflateMenu(R.menu.menu_save);

        // The page title and referral code are shown dimmed and can't be edited on this screen.
        pageTitle.setEnabled(false);
        pageTitle.setAlpha(0.5f);

        referralCode.setEnabled(false);
        referralCode.setAlpha(0.5f);

        referralCharacterCounter.setVisibility(View.GONE);

        if (savedInstanceState != null) {
            selectedUserType = savedInstanceState.getString(ARG_SELECTED_TYPE);
            isTextChanged = savedInstanceState.getBoolean(EXTRA_ACCOUNT_DATA_CHANGED);
            avatarPath = savedInstanceState.getString(ARG_AVATAR_PATH);
            coverPath = savedInstanceState.getString(ARG_COVER_PATH);
            // Locally picked images are reloaded from their URIs so the previews survive
            // recreation.
            if (avatarPath != null) {
                picasso.load(Uri.parse(avatarPath))
                        .resizeDimen(R.dimen.avatar_size, R.dimen.avatar_size)
                        .centerCrop()
                        .into(avatar);
            }

            if (coverPath != null) {
                picasso.load(Uri.parse(coverPath))
                        .resizeDimen(R.dimen.cover_width, R.dimen.cover_height)
                        .centerCrop()
                        .into(cover);
            }
        }

        // Only clicks on menu_save reach the presenter. This path doesn't show the progress bar
        // itself; that comes from showProgressbarObservable.
        RxToolbarMore.menuClick(toolbar)
                .filter(RxToolbarMore.filterMenuClick(R.id.menu_save))
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.saveClickObserver());

        // The navigation icon goes through onBackPressed so the unsaved-changes dialog still
        // applies.
        RxToolbarMore.navigationClick(toolbar)
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onBackPressed();
                    }
                });

        if (isTextChanged) {
            toolbar.getMenu().findItem(R.id.menu_save).setVisible(true);
        }

        // location can't take keyboard focus, so a tap counts as a click and opens the country
        // picker instead of the keyboard.
        location.setFocusable(false);
        location.setClickable(true);

        // The result is used without a null check, so preferences must already hold user data when
        // this screen opens.
        final SuperUserData superUserData = preferences.getSuperUserData();

        // Example: after rotation with "B" selected, selectedUserType is "B" and is used. On a
        // first launch it is null, so the stored account type is used.
        final String userAccountType = Strings.isNullOrEmpty(selectedUserType) ? superUserData.getAccountType() : selectedUserType;

        // The presenter observers are seeded with the stored values before any view stream below
        // is subscribed, so the presenter holds the saved profile before the first edit.
        presenter.nameObserver().onNext(superUserData.getName());
        presenter.accountTypeObserver().onNext(userAccountType);
        presenter.locationObserver().onNext(superUserData.getLocation());
        presenter.webSiteObserver().onNext(superUserData.getWebsite());
        presenter.shortBioObserver().onNext(superUserData.getBio());
        presenter.emailObserver().onNext(superUserData.getEmail());
        presenter.phoneObserver().onNext(superUserData.getPhone());
        presenter.referralObserver().onNext(superUserData.getReferral());

        // Remote images load only when no local pick was restored, so they don't replace a pending
        // pick.
        if (!Strings.isNullOrEmpty(superUserData.getAvatarUrl()) && avatarPath == null) {
            picasso.load(superUserData.getAvatarUrl())
                    .resizeDimen(R.dimen.avatar_size, R.dimen.avatar_size)
                    .centerCrop()
                    .into(avatar);
        }
        if (!Strings.isNullOrEmpty(superUserData.getCoverUrl()) && coverPath == null) {
            picasso.load(superUserData.getCoverUrl())
                    .resizeDimen(R.dimen.full_width, R.dimen.timeline_header_size)
                    .centerCrop()
                    .into(cover);
        }

        // The spinner compares selections against the stored account type, not against the
        // restored selection.
        setupSpinner(superUserData.getAccountType());

        pageTitle.setText(superUserData.getName());
        location.setText(superUserData.getLocation());
        website.setText(superUserData.getWebsite());
        shortBio.setText(superUserData.getBio());
        contactEmail.setText(superUserData.getEmail());
        contactPhone.setText(superUserData.getPhone());
        // The referral code is filled here, but it gets no change watcher below because it is
        // disabled.
        referralCode.setText(superUserData.getReferral());

        // Watchers are attached after a delay so the initial filling of the fields is not treated as a change
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(this.<Long>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        pageTitle.addTextChangedListener(new EditFieldTextWatcher());
                        location.addTextChangedListener(new EditFieldTextWatcher());
                        website.addTextChangedListener(new EditFieldTextWatcher());
                        shortBio.addTextChangedListener(new EditFieldTextWatcher());
                        contactEmail.addTextChangedListener(new EditFieldTextWatcher());
                        contactPhone.addTextChangedListener(new EditFieldTextWatcher());
                    }
                });

        // Upload failures for either image share one path. The error is mapped to a message
        // through resources, the progress bar is hidden, and the message is shown in a snackbar
        // over the container.
        Observable.merge(presenter.updateAvatarErrorObservable(), presenter.updateCoverErrorObservable())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .doOnNext(new HideProgressBarAction())
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(editAccountContainer));

        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // After an upload succeeds, the page's new image is fetched (at the timeline header's size),
        // then the progress bar is hidden.
        presenter.updateAvatarSuccessObservable()
                .compose(this.<SuperUserResponse>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new Action1<SuperUserResponse>() {
                    @Override
                    public void call(SuperUserResponse superUserResponse) {
                        picasso.load(superUserResponse.getSuperuser().getAvatarUrl())
                                .resizeDimen(R.dimen.header_avatar, R.dimen.header_avatar)
                                .centerCrop()
                                .into(target);
                    }
                })
                .subscribe(new HideProgressBarAction());

        presenter.updateCoverSuccessObservable()
                .compose(this.<SuperUserResponse>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new Action1<SuperUserResponse>() {
                    @Override
                    public void call(SuperUserResponse superUserResponse) {
                        picasso.load(superUserResponse.getSuperuser().getCoverUrl())
                                .resizeDimen(R.dimen.full_width, R.dimen.timeline_header_size)
                                .centerCrop()
                                .into(target);
                    }
                })
                .subscribe(new HideProgressBarAction());

        // Image taps go to the presenter, which answers through avatarClickObservable and
        // coverClickObservable further down. The capture itself starts there.
        RxView.clicks(avatar)
                .compose(this.<Void>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.avatarClickObserver());
        RxView.clicks(cover)
                .compose(this.<Void>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.coverClickObserver());
        // Each editable field feeds its presenter observer and clears its layout's error on every
        // change. The matching presenter observable below emits an Integer that SetErrorAction
        // shows on the same layout.
        RxTextView.textChangeEvents(pageTitle)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(pageTitleInput))
                .subscribe(presenter.nameObserver());
        RxTextView.textChangeEvents(location)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(locationTextInput))
                .subscribe(presenter.locationObserver());
        RxTextView.textChangeEvents(website)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(websiteTextInput))
                .subscribe(presenter.webSiteObserver());
        RxTextView.textChangeEvents(shortBio)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(shortBioTextInput))
                .subscribe(presenter.shortBioObserver());
        // A second subscription on shortBio updates its character counter and also forwards the
        // text to the same presenter observer.
        RxTextView.textChangeEvents(shortBio)
                .map(new OnTextChangeEventToStringCounterFunc(shortBioCharacterCounter))
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.shortBioObserver());
        RxTextView.textChangeEvents(contactEmail)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(emailTextInput))
                .subscribe(presenter.emailObserver());
        RxTextView.textChangeEvents(contactPhone)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(contactPhoneTextInput))
                .subscribe(presenter.phoneObserver());
        // The referral counter was hidden in onCreate, but this stream still rewrites its text on
        // each change.
        RxTextView.textChangeEvents(referralCode)
                .map(new OnTextChangeEventToStringCounterFunc(referralCharacterCounter))
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(referralCodeTextInput))
                .subscribe(presenter.referralObserver());

        presenter.getNameObservable()
                .compose(this.<Integer>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(pageTitleInput));
        presenter.getLocationObservable()
                .compose(this.<Integer>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(locationTextInput));
        presenter.getWebSiteObservable()
                .compose(this.<Integer>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(websiteTextInput));
        presenter.getShortBioObservable()
                .compose(this.<Integer>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(shortBioTextInput));
        presenter.getEmailObservable()
                .compose(this.<Integer>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(emailTextInput));
        presenter.getPhoneObservable()
                .compose(this.<Integer>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(contactPhoneTextInput));
        presenter.referralCodeObservable()
                .compose(this.<Integer>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(referralCodeTextInput));

        // The int given to CaptureImageAction becomes the request code, so onActivityResult can
        // route the picked image.
        presenter.coverClickObservable()
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CaptureImageAction(CAPTURE_IMAGE_FOR_COVER));
        presenter.avatarClickObservable()
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CaptureImageAction(CAPTURE_IMAGE_FOR_AVATAR));
        // A successful save closes the screen. A failure hides the progress bar and shows a
        // snackbar, leaving the form open for another attempt.
        presenter.getEditAccountResponse()
                .compose(this.<SuperUserResponse>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<SuperUserResponse>() {
                    @Override
                    public void call(SuperUserResponse s) {
                        finish();
                    }
                });
        presenter.getEditAccountErrorResponse()
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .doOnNext(new HideProgressBarAction())
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(editAccountContainer));

        // Previews for picked images, sized to the avatar and cover dimensions. The presenter gets
        // these URIs from onActivityResult.
        presenter.avatarUriObservable()
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.LoadImageAction(avatar,
                        resources.getDimensionPixelSize(R.dimen.avatar_size),
                        resources.getDimensionPixelSize(R.dimen.avatar_size),
                        picasso));

        presenter.coverUriObservable()
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.LoadImageAction(cover,
                        resources.getDimensionPixelSize(R.dimen.cover_width),
                        resources.getDimensionPixelSize(R.dimen.cover_height),
                        picasso));

        // The bar is hidden again by HideProgressBarAction after an upload succeeds or fails, or
        // after a save error.
        presenter.showProgressbarObservable()
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });

        // The result comes back in onActivityResult under CHOOSE_COUNTRY_REQUEST and replaces the
        // location text.
        RxView.clicks(location)
                .compose(this.<Void>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startActivityForResult(new Intent(EditAccountActivity.this, ChooseCountryActivity.class), CHOOSE_COUNTRY_REQUEST);
                    }
                });
    }

    /**
     * Builds the type adapter, forwards the user's choices to the presenter, and fills the list
     * when the presenter emits one. userAccountType is the stored account type, and choosing
     * anything else marks the form as changed.
     */
    private void setupSpinner(final String userAccountType) {
        typeAdapter = new SpinnerAdapter(accountType.getContext(), resources.getString(R.string.hint_choose_type));
        accountType.setAdapter(typeAdapter);

        // Position 0 is dropped, so only positions 1 and up are mapped to their item and
        // forwarded.
        RxAdapterView.itemSelections(accountType)
                .compose(this.<Integer>lifecycleMainObservable().bindLifecycle())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer > 0;
                    }
                })
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer position) {
                        return typeAdapter.getItem(position);
                    }
                })
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Example: if the stored type is "A" and the user picks "B", the flag is
                        // set and save is shown. Picking "A" again afterwards doesn't clear the
                        // flag.
                        if (!s.equals(userAccountType)) {
                            isTextChanged = true;
                            toolbar.getMenu().findItem(R.id.menu_save).setVisible(true);
                        }
                    }
                })
                .subscribe(presenter.accountTypeObserver());

        presenter.getAccountTypeListObservable()
                .compose(this.<Map.Entry<List<String>, String>>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Map.Entry<List<String>, String>>() {
                    @Override
                    public void call(Map.Entry<List<String>, String> entry) {
                        // The entry pairs the list of type names with the one to select. The data
                        // is bound first so getPosition searches the new list.
                        typeAdapter.bindData(entry.getKey());
                        int position = typeAdapter.getPosition(entry.getValue());
                        accountType.setSelection(position);
                    }
                });
    }

    /**
     * Opens the picker only when write-external-storage is already granted. Otherwise it asks for
     * the permission and returns, so the user has to tap the image again afterwards. type is
     * passed on as the request code.
     */
    private void captureImage(int type) {
        if (ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            // An absent intent from the helper means nothing is started.
            Optional<Intent> captureIntent = imageCaptureHelper.createSelectOrCaptureImageIntent();
            if (captureIntent.isPresent()) {
                startActivityForResult(captureIntent.get(), type);
            }
        }
    }

    /**
     * When the system says a rationale is due, a persistent snackbar is shown whose OK action
     * makes the request. Otherwise the request is made straight away. Both paths use
     * REQUEST_CAMERA.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(editAccountContainer, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(EditAccountActivity.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
        }
    }

    /**
     * Only reports the outcome in a snackbar and doesn't resume the capture. Other request codes
     * go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Success needs exactly one result and it must be granted, which matches the single
            // permission requested.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(editAccountContainer, R.string.permision_available_camera, Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                Snackbar.make(editAccountContainer, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Routes by request code: country pick, avatar (0) and cover (1). Any other code goes to the
     * base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHOOSE_COUNTRY_REQUEST:
                if (resultCode == RESULT_OK) {
                    // With RESULT_OK the intent must carry a CountryModel under this key. A
                    // missing extra makes checkNotNull throw.
                    final CountryModel selectedCountry = Preconditions.checkNotNull((CountryModel) data
                            .getSerializableExtra("SELECTED_COUNTRY_EXTRA"));
                    location.setText(selectedCountry.name);
                }
                break;

            case CAPTURE_IMAGE_FOR_AVATAR:
                // When onResult yields no URI, the pick is ignored and nothing changes.
                final Optional<Uri> imageFile = imageCaptureHelper.onResult(resultCode, data);
                if (imageFile.isPresent()) {
                    try {
                        // The path is stored before uploading so it survives recreation. An
                        // IOException from creating the temp file is reported in a snackbar.
                        avatarPath = imageFile.get().toString();
                        // The cast requires the injected helper to be AmazonHelperImpl; any other
                        // TimelineDao.AmazonHelper throws ClassCastException here. The returned
                        // temp-file path, not the picked URI, is what the presenter uploads.
                        final String fileForUploadPath = ((AmazonHelperImpl) amazonHelper).createTempFileAndStoreUri(avatarPath);
                        presenter.uploadAvatar().onNext(fileForUploadPath);
                    } catch (IOException e) {
                        // String.valueOf turns a missing exception message into the text "null".
                        // The break skips the progress bar and the preview below.
                        Snackbar.make(editAccountContainer, String.valueOf(e.getMessage()), Snackbar.LENGTH_SHORT).show();
                        break;
                    }
                    // Progress is shown only after the upload has been handed over. The preview
                    // uses the original picked URI.
                    progressBar.setVisibility(View.VISIBLE);
                    presenter.avatarUriObserver().onNext(imageFile.get().toString());
                }
                break;

            case CAPTURE_IMAGE_FOR_COVER:
                final Optional<Uri> coverImageFile = imageCaptureHelper.onResult(resultCode, data);
                if (coverImageFile.isPresent()) {
                    try {
                        // Same steps as the avatar case, using the cover path and the cover
                        // observers.
                        coverPath = coverImageFile.get().toString();
                        final String fileForUploadPath = ((AmazonHelperImpl) amazonHelper).createTempFileAndStoreUri(coverPath);
                        presenter.uploadCover().onNext(fileForUploadPath);
                    } catch (IOException e) {
                        Snackbar.make(editAccountContainer, String.valueOf(e.getMessage()), Snackbar.LENGTH_SHORT).show();
                        break;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    presenter.coverUriObserver().onNext(coverImageFile.get().toString());
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * With unsaved changes, the confirm dialog replaces the normal back behaviour; otherwise the
     * screen closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (isTextChanged) {
            displayConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Discard closes without saving. Save pushes one click into the same observer the toolbar item
     * uses and shows progress. The screen closes only when getEditAccountResponse emits.
     */
    private void displayConfirmDialog() {
        new AlertDialog.Builder(this, R.style.DeactivatePageDialog)
                .setTitle(R.string.save_changes_title)
                .setMessage(R.string.save_changes_message)
                .setNegativeButton(R.string.dialog_discard_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(R.string.dialog_save_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.saveClickObserver().onNext(new Object());
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast requires the adapter's items to be strings. When nothing is selected, null is
        // stored and onCreate falls back to the stored type.
        outState.putString(ARG_SELECTED_TYPE, (String) accountType.getSelectedItem());

        // onCreate turns this value back into isTextChanged and a visible save item.
        final boolean isVisible = toolbar.getMenu().findItem(R.id.menu_save).isVisible();
        outState.putBoolean(EXTRA_ACCOUNT_DATA_CHANGED, isVisible);

        outState.putString(ARG_COVER_PATH, coverPath);
        outState.putString(ARG_AVATAR_PATH, avatarPath);
        imageCaptureHelper.onSaveInstanceState(outState);
    }

    @Override
    public
    @Nonnull
    BaseActivityComponent inject
            (@Nonnull
             MainApplication
                     .ApplicationComponent applicationComponent,
             @Nonnull
             ActivityModule activityModule) {
        // Builds the screen's component from the application component, the shared ActivityModule
        // and this screen's Module. inject then fills the @Inject fields, and the component is
        // returned to the caller.
        final Component component = DaggerEditAccountActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .module(new Module(this))
                .build();

        component.inject(this);
        return component;
    }

    /**
     * String.valueOf calls toString, so a String snapshot is passed on rather than the view's live
     * text.
     */
    private static class OnTextChangeEventToStringFunc implements Func1<TextViewTextChangeEvent, String> {
        @Override
        public String call(TextViewTextChangeEvent onTextChangeEvent) {
            return String.valueOf(onTextChangeEvent.text());
        }
    }

    /**
     * Runs on every text change before the value reaches the presenter. An error shown by
     * SetErrorAction therefore disappears as soon as the user edits the field.
     */
    private class ClearErrorAction implements Action1<String> {
        private final MyTextInputLayout textInputLayout;

        private ClearErrorAction(MyTextInputLayout textInputLayout) {
            this.textInputLayout = textInputLayout;
        }

        @Override
        public void call(String s) {
            textInputLayout.hideError();
        }
    }

    /**
     * Writes the current length in front of the counter's slash suffix and passes the text on
     * unchanged.
     */
    private static class OnTextChangeEventToStringCounterFunc implements Func1<TextViewTextChangeEvent, String> {
        private final TextView counter;

        public OnTextChangeEventToStringCounterFunc(TextView counter) {
            this.counter = counter;
        }

        @Override
        public String call(TextViewTextChangeEvent onTextChangeEvent) {
            final String message = String.valueOf(onTextChangeEvent.text());
            // Example: counter "0/50" and text "hello" give "5 /50", because the format adds a
            // space. The counter must contain "/"; with none, indexOf gives -1 and substring
            // throws.
            counter.setText(String.format("%s %s", message.length(), counter.getText().toString().substring(counter
                    .getText()
                    .toString()
                    .indexOf("/"))));
            return message;
        }
    }

    /**
     * Pairs a request code with a presenter click stream, so one class serves both the avatar and
     * the cover.
     */
    private class CaptureImageAction implements Action1<Object> {
        private final int type;

        public CaptureImageAction(int type) {
            this.type = type;
        }

        @Override
        public void call(Object o) {
            captureImage(type);
        }
    }

    /**
     * Accepts any item, so one class works on error messages and on responses alike.
     */
    private class HideProgressBarAction implements Action1<Object> {
        @Override
        public void call(Object s) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only onTextChanged acts. Attached after the initial fill, it treats every later edit as a
     * change.
     */
    private class EditFieldTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Any edit sets the flag, even one that restores the original text.
            isTextChanged = true;
            toolbar.getMenu().findItem(R.id.menu_save).setVisible(true);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    @dagger.Component(dependencies = {MainApplication.ApplicationComponent.class}, modules = {ActivityModule
            .class, Module.class})
    @ActivitySingleton
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull EditAccountActivity activity);
    }

    /**
     * Keeps the activity as the Context for the adapter it provides.
     */
    @dagger.Module
    class Module {

        private EditAccountActivity activity;

        public Module(EditAccountActivity activity) {
            this.activity = activity;
        }

        @Provides
        SpinnerAdapter provideSpinnerAdapter(Resources resources) {
            return new SpinnerAdapter(activity, resources.getString(R.string.insights_filter_hint), resources.getColor(R.color.accent), resources
                    .getColor(R.color.accent), 14f);
        }
    }
}
