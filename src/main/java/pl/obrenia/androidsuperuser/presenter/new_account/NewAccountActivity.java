/*
 * Drives the new-account form: it sends each widget's events to NewAccountPresenter and renders
 * what the presenter emits back, such as field errors, image previews and the enabled look of the
 * buttons. Typed text is turned into strings, the field's error is cleared, and the string then
 * goes to the matching presenter observer. The presenter's error streams set the errors back on
 * the input layouts. The pay and coupon buttons pass through the presenter, whose requests set
 * `openPayScreen` and feed VerifyAccountPresenter; on success the flag picks the payment or coupon
 * screen. Images and the country come back through `onActivityResult`. The chosen type, image
 * paths, image ids and flags are saved in `onSaveInstanceState` and restored in `onCreate` before
 * the presenter streams are wired.
 */
package pl.obrenia.androidsuperuser.presenter.new_account;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.rx.ResponseOrError;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.errorhandler.ErrorHelper;
import pl.obrenia.androidsuperuser.api.model.BootstrapResponse;
import pl.obrenia.androidsuperuser.api.request_model.SuperUserRequest;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;
import pl.obrenia.androidsuperuser.helper.SpinnerAdapter;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryModel;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter;
import pl.obrenia.androidsuperuser.presenter.apply_coupon.ApplyCouponActivity;
import pl.obrenia.androidsuperuser.presenter.country.ChooseCountryActivity;
import pl.obrenia.androidsuperuser.presenter.new_account.payment.AccountPaymentActivity;
import pl.obrenia.androidsuperuser.presenter.new_account.payment.VerifyAccountPresenter;
import pl.obrenia.androidsuperuser.presenter.timeline.create.AmazonHelperImpl;
import pl.obrenia.androidsuperuser.view.MyTextInputLayout;

import rx.functions.Action1;
import rx.functions.Func1;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class NewAccountActivity extends BaseActivity {

    /**
     * Request codes for `startActivityForResult`. `onActivityResult` switches on these three
     * values and sends any other code to the superclass, so they must stay distinct.
     */
    private static final int CAPTURE_IMAGE_FOR_AVATAR = 0;
    private static final int CAPTURE_IMAGE_FOR_COVER = 1;
    private static final int CHOOSE_COUNTRY_REQUEST = 2;

    /**
     * Bundle keys written in `onSaveInstanceState` and read back in `onCreate`. Each key links one
     * field across those two methods.
     */
    private static final String ARG_SELECTED_TYPE = "arg_selected_type";
    private static final String ARG_AVATAR_WAS_SELECTED = "arg_avatar_was_selected";
    private static final String ARG_COVER_WAS_SELECTED = "arg_cover_was_selected";
    private static final String ARG_OPEN_PAY_SCREEN = "arg_open_pay_screen";
    private static final String ARG_AVATAR_PATH = "arg_avatar_path";
    private static final String ARG_COVER_PATH = "arg_cover_path";
    private static final String ARG_AVATAR_ID = "arg_avatar_id";
    private static final String ARG_COVER_ID = "arg_cover_id";
    /**
     * Permission request code. `onRequestPermissionsResult` handles only results carrying this
     * value and passes all others to the superclass.
     */
    private static final int REQUEST_CAMERA = 111;

    /**
     * Filled by `ButterKnife.bind` in `onCreate`; null before that call and after unbind.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.enter_page) EditText enterPage;
    @Bind(R.id.type) AppCompatSpinner accountType;
    @Bind(R.id.enter_location) EditText enterLocation;
    @Bind(R.id.enter_website) EditText enterWebsite;
    @Bind(R.id.enter_short_bio) EditText enterShorBio;
    @Bind(R.id.enter_email) EditText enterEmail;
    @Bind(R.id.enter_phone_number) EditText enterPhoneNumber;
    @Bind(R.id.pay_to_complete_button) Button payToCompleteButton;
    @Bind(R.id.apply_coupon_button) Button applyCouponButton;
    @Bind(R.id.avatar) ImageView avatar;
    @Bind(R.id.cover) ImageView cover;
    @Bind(R.id.enter_referral) EditText referralCode;
    @Bind(R.id.referral_counter) TextView referralCharacterCounter;
    @Bind(R.id.short_bio_counter) TextView characterCounter;
    @Bind(R.id.container) LinearLayout viewContaienr;
    @Bind(R.id.progress_container) FrameLayout progresContainer;
    @Bind(R.id.page_title_input) MyTextInputLayout pageTitleInput;
    @Bind(R.id.location_text_input) MyTextInputLayout locationTextInput;
    @Bind(R.id.website_text_input) MyTextInputLayout websiteTextInput;
    @Bind(R.id.short_bio_text_input) MyTextInputLayout shortBioTextInput;
    @Bind(R.id.email_text_input) MyTextInputLayout emailTextInput;
    @Bind(R.id.contact_phone_text_input) MyTextInputLayout contactPhoneTextInput;
    @Bind(R.id.referral_text_input) MyTextInputLayout referralCodeTextInput;
    @Bind(R.id.contact_footer) View newAccountFooter;
    @Bind(R.id.button_progress_bar) View buttonProgressBar;

    /**
     * Set by `component.inject(this)` in `inject`, so all of these stay null until that method has
     * run.
     */
    @Inject NewAccountPresenter presenter;
    @Inject VerifyAccountPresenter verifyAccountPresenter;
    @Inject TimelineDao.AmazonHelper amazonHelper;
    @Inject Picasso picasso;
    @Inject Resources resources;
    @Inject ImageCaptureHelper imageCaptureHelper;
    @Inject BootstrapPresenter bootstrapPresenter;
    @Inject KCPreferences kcPreferences;
    /**
     * Set to true by a pay request and to false by a coupon request just before the shared verify
     * observer receives the request. The success handler reads it to choose the next screen.
     */
    private boolean openPayScreen;
    /**
     * Set only after a picked image has been both sent for preview and copied to a temp file;
     * saved and restored across recreation.
     */
    private boolean avatarWasSelected;
    private boolean coverWasSelected;
    /**
     * Last ids emitted by the presenter's id streams. Restored values are pushed back into the
     * presenter at the end of `onCreate`.
     */
    private String avatarId;
    private String coverId;
    /**
     * Last preview paths emitted by the avatar and cover streams. Restored paths are reloaded into
     * the image views in `onCreate`.
     */
    private String coverPath;
    private String avatarPath;
    private SpinnerAdapter typeAdapter;
    /**
     * Spinner value restored from the bundle; it stays null on a fresh start and is passed to
     * `setupSpinner` in either case.
     */
    private String selectedUserType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account);

        // Must come before any view field is touched below, since the fields are null until bound.
        ButterKnife.bind(this);

        // Hands the saved state to the capture helper. `onSaveInstanceState` writes that state
        // back at its end.
        imageCaptureHelper.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.create_new_account_title);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        // Restoring happens before `setupSpinner` because that method needs `selectedUserType`.
        // Previews are reloaded with the same avatar and cover sizes that LoadImageAction uses
        // further down.
        if (savedInstanceState != null) {
            selectedUserType = savedInstanceState.getString(ARG_SELECTED_TYPE);
            avatarWasSelected = savedInstanceState.getBoolean(ARG_AVATAR_WAS_SELECTED);
            coverWasSelected = savedInstanceState.getBoolean(ARG_COVER_WAS_SELECTED);
            openPayScreen = savedInstanceState.getBoolean(ARG_OPEN_PAY_SCREEN);
            avatarId = savedInstanceState.getString(ARG_AVATAR_ID);
            coverId = savedInstanceState.getString(ARG_COVER_ID);
            avatarPath = savedInstanceState.getString(ARG_AVATAR_PATH);
            coverPath = savedInstanceState.getString(ARG_COVER_PATH);
            if (avatarPath != null)
                picasso.load(Uri.parse(avatarPath))
                        .resizeDimen(R.dimen.avatar_size, R.dimen.avatar_size)
                        .centerCrop()
                        .into(avatar);
            if (coverPath != null)
                picasso.load(Uri.parse(coverPath))
                        .resizeDimen(R.dimen.cover_width, R.dimen.cover_height)
                        .centerCrop()
                        .into(cover);
        }

        setupSpinner(selectedUserType);

        // The location field cannot take keyboard focus, so its text is not typed. A click opens
        // ChooseCountryActivity, and `onActivityResult` writes the chosen country name into the
        // field.
        enterLocation.setFocusable(false);
        enterLocation.setClickable(true);

        bootstrapPresenter.bootstrapObservable()
                .compose(this.<BootstrapResponse>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<BootstrapResponse>() {
                    @Override
                    public void call(BootstrapResponse bootstrapResponse) {
                        // Once bootstrap data arrives, the button's progress bar is hidden and the
                        // pay label shows the account payment divided by 100 in integer
                        // arithmetic; for example, 1999 is shown as "19".
                        buttonProgressBar.setVisibility(View.GONE);
                        payToCompleteButton.setText(getString(R.string.pay_button_text,
                                String.valueOf(bootstrapResponse.getSuAccountPayment() / 100)));
                    }
                });

        RxView.clicks(newAccountFooter)
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Builds a send intent with the user details, a subject and a fixed
                        // recipient, then lets the loop below choose a handler.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, getInformationAboutUser());
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.new_account_email_subject));
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"superuser@company.example"});
                        intent.setType("vnd.android.cursor.item/email");
                        final List<ResolveInfo> matches = getInfoForIntent(intent);
                        // Walks the activities that can handle the intent. It skips empty package
                        // names and any package whose name contains bluetooth, nfc or docs, and
                        // launches the first remaining one. If there are no matches or all are
                        // skipped, the click does nothing.
                        for (ResolveInfo info : matches) {
                            String packageName = info.activityInfo.packageName;
                            if (TextUtils.isEmpty(packageName) || packageName.contains("bluetooth")
                                    || packageName.contains("nfc") || packageName.contains("docs")) {
                                continue;

                            }
                            // Setting the component makes the intent explicit, so the chosen app
                            // opens directly without a chooser.
                            intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                            startActivity(intent);
                            break;
                        }
                    }
                });

        // Both button clicks go only to the presenter. Whether a request follows is decided by
        // what the presenter emits on `openPayScreen` or `openApplyCouponScreen` below.
        RxView.clicks(payToCompleteButton)
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.payButtonClickObserver());

        RxView.clicks(applyCouponButton)
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.applyButtonClickObserver());

        // Avatar and cover taps pass their request code to `captureImage`. `onActivityResult` uses
        // that code to route the picked image to the right presenter observers.
        RxView.clicks(avatar)
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CaptureImageAction(CAPTURE_IMAGE_FOR_AVATAR));

        RxView.clicks(cover)
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CaptureImageAction(CAPTURE_IMAGE_FOR_COVER));

        // Every text field follows the same chain: text becomes a String, the field's error is
        // hidden, then the value reaches the presenter. Because the error is hidden first, an
        // error the presenter emits again for that value appears afterwards.
        RxTextView.textChanges(enterPage)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(pageTitleInput))
                .subscribe(presenter.nameObserver());

        RxTextView.textChanges(enterLocation)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(locationTextInput))
                .subscribe(presenter.locationObserver());

        RxTextView.textChanges(enterWebsite)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(websiteTextInput))
                .subscribe(presenter.webSiteObserver());

        // Short bio and referral use the counter mapper instead, which updates their character
        // counter as a side effect of mapping each change.
        RxTextView.textChanges(enterShorBio)
                .map(new OnTextChangeEventToStringCounterFunc(characterCounter))
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(shortBioTextInput))
                .subscribe(presenter.shortBioObserver());

        RxTextView.textChanges(enterEmail)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(emailTextInput))
                .subscribe(presenter.emailObserver());

        RxTextView.textChanges(enterPhoneNumber)
                .map(new OnTextChangeEventToStringFunc())
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(contactPhoneTextInput))
                .subscribe(presenter.numberObserver());

        RxTextView.textChanges(referralCode)
                .map(new OnTextChangeEventToStringCounterFunc(referralCharacterCounter))
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new ClearErrorAction(referralCodeTextInput))
                .subscribe(presenter.referralObserver());

        // Each presenter error stream drives the matching input layout. The ClearErrorAction in
        // the text chains above removes the error on the next keystroke.
        presenter.getNameObservable().compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(pageTitleInput));

        presenter.getLocationObservable().compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(locationTextInput));

        presenter.getWebSiteObservable().compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(websiteTextInput));

        presenter.getShortBioObservable().compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(shortBioTextInput));

        presenter.getContactEmailObservable().compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(emailTextInput));

        presenter.getContactNumberObservable().compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(contactPhoneTextInput));

        presenter.referralCodeObservable().compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new CustomViewAction.SetErrorAction(referralCodeTextInput));

        presenter.getEnableButtonObservable()
                .compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isDataCorrect) {
                        // Button alpha stores the form state: 1 means valid and 0.5 means invalid.
                        // The touch listener below reads this value back rather than keeping a
                        // separate flag.
                        if (isDataCorrect) {
                            payToCompleteButton.setAlpha(1f);
                            applyCouponButton.setAlpha(1f);
                        } else {
                            payToCompleteButton.setAlpha(0.5f);
                            applyCouponButton.setAlpha(0.5f);
                        }
                    }
                });

        // The pay and coupon requests feed the same verify observer, and only the flag set in
        // these doOnNext steps tells them apart. The overlay shown here is hidden by the verify
        // error or success handlers, or in `onResume`.
        presenter.openPayScreen()
                .compose(this.<SuperUserRequest>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new Action1<SuperUserRequest>() {
                    @Override
                    public void call(SuperUserRequest superUserRequest) {
                        openPayScreen = true;
                        progresContainer.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe(verifyAccountPresenter.createAccountHolderObserver());


        presenter.openApplyCouponScreen()
                .compose(this.<SuperUserRequest>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new Action1<SuperUserRequest>() {
                    @Override
                    public void call(SuperUserRequest superUserRequest) {
                        openPayScreen = false;
                        progresContainer.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe(verifyAccountPresenter.createAccountHolderObserver());

        // Verify errors are turned into message text, the overlay is hidden, and the message is
        // shown in a snackbar on the container.
        verifyAccountPresenter.verifyAccountErrorObservable()
                .compose(this.<Throwable>lifecycleMainObservable().bindLifecycle())
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        progresContainer.setVisibility(View.GONE);
                    }
                })
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(viewContaienr));

        // The success value is the string handed to the next screen's `newIntent`. `openPayScreen`
        // picks AccountPaymentActivity when true and ApplyCouponActivity otherwise.
        verifyAccountPresenter.verifyAccountSuccessObservable()
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        progresContainer.setVisibility(View.GONE);
                    }
                })
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String userRequest) {
                        if (openPayScreen)
                            startActivity(AccountPaymentActivity.newIntent(NewAccountActivity.this, userRequest));
                        else
                            startActivity(ApplyCouponActivity.newIntent(NewAccountActivity.this, userRequest));
                    }
                });

        // Records each preview path before LoadImageAction shows it, so `onSaveInstanceState`
        // always stores the latest one. The cover chain below does the same for the cover.
        presenter.avatarObservable()
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        avatarPath = s;
                    }
                })
                .subscribe(new CustomViewAction.LoadImageAction(avatar,
                        resources.getDimensionPixelSize(R.dimen.avatar_size),
                        resources.getDimensionPixelSize(R.dimen.avatar_size), picasso));

        presenter.coverObservable()
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        coverPath = s;
                    }
                })
                .subscribe(new CustomViewAction.LoadImageAction(cover,
                        resources.getDimensionPixelSize(R.dimen.cover_width),
                        resources.getDimensionPixelSize(R.dimen.cover_height), picasso));

        // Shows the overlay. Hiding it is left to the upload progress stream emitting false, the
        // verify handlers, or `onResume`.
        presenter.showProgressbarObservable()
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        progresContainer.setVisibility(View.VISIBLE);
                    }
                });

        // RxView.visibility makes the container visible on true and hides it on false.
        presenter.uploadImageProgressObservable()
                .compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
                .subscribe(RxView.visibility(progresContainer));

        presenter.uploadImageErrorObservable()
                .compose(this.<Throwable>lifecycleMainObservable().bindLifecycle())
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(viewContaienr));

        // Avatar and cover ids are held only so they can be saved and fed back into the presenter
        // after recreation.
        presenter.getAvatarIdObservable()
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        avatarId = s;
                    }
                });

        presenter.getCoverIdObservable()
                .compose(this.<String>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        coverId = s;
                    }
                });

        RxView.clicks(enterLocation)
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        startActivityForResult(new Intent(NewAccountActivity.this, ChooseCountryActivity.class), CHOOSE_COUNTRY_REQUEST);
                    }
                });

        // While the form is invalid (dimmed buttons) the touch is consumed and a validation hint is shown
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Comparing with == is reliable here because the enable observer stores this exact
                // 0.5f literal. While invalid, the touch is consumed so the click never reaches
                // RxView.clicks.
                if (payToCompleteButton.getAlpha() == 0.5f) {
                    Snackbar.make(viewContaienr, R.string.new_account_validation_error, Snackbar.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        };

        // Restored ids are fed back as successful ResponseOrError values only after every
        // subscription above exists, so the id subscribers registered above are already in place
        // when the values are pushed.
        if (avatarId != null)
            presenter.avatarIdObserver().onNext(ResponseOrError.fromData(avatarId));

        if (coverId != null)
            presenter.coverIdObserver().onNext(ResponseOrError.fromData(coverId));

        // Both buttons share one listener. Returning false lets the touch continue to normal click
        // handling.
        payToCompleteButton.setOnTouchListener(onTouchListener);
        applyCouponButton.setOnTouchListener(onTouchListener);
    }

    /**
     * Lists the activities installed to handle the intent. The list can be empty, in which case
     * the footer loop launches nothing.
     */
    private List<ResolveInfo> getInfoForIntent(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Builds the adapter with the hint text and forwards only selections at positions above 0, as
     * item strings, to the presenter. The presenter's type-list stream fills the adapter and
     * reselects its chosen value. The restored type, which may be null, is pushed last, after both
     * subscriptions exist.
     */
    private void setupSpinner(String selectedUserType) {
        typeAdapter = new SpinnerAdapter(accountType.getContext(), resources.getString(R.string.hint_choose_type));
        accountType.setAdapter(typeAdapter);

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
                .subscribe(presenter.accountTypeObserver());

        presenter.getAccountTypeArrayObservable()
                .compose(this.<Map.Entry<List<String>, String>>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Map.Entry<List<String>, String>>() {
                    @Override
                    public void call(Map.Entry<List<String>, String> entry) {
                        typeAdapter.bindData(entry.getKey());
                        final int position = typeAdapter.getPosition(entry.getValue());
                        accountType.setSelection(position);
                    }
                });

        presenter.accountTypeObserver().onNext(selectedUserType);
    }

    /**
     * Opening the picker is gated on write-storage permission. If the permission is missing, the
     * method only asks for it, and the user must tap again after granting. If the helper returns
     * no intent, nothing happens. `type` becomes the request code.
     */
    private void captureImage(int type) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            final Optional<Intent> imageCaptureIntent = imageCaptureHelper.createSelectOrCaptureImageIntent();
            if (imageCaptureIntent.isPresent()) {
                startActivityForResult(imageCaptureIntent.get(), type);
            }
        }
    }

    /**
     * When the system says a rationale should be shown, an indefinite snackbar waits for OK before
     * asking. Otherwise the permission is requested at once. Both paths use REQUEST_CAMERA.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(viewContaienr, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(NewAccountActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CAMERA);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Counts as granted only when exactly one result came back and it is
            // PERMISSION_GRANTED. The user is told either way, but no capture is started from
            // here.
            if (grantResults.length == 1 && grantResults[0] == PERMISSION_GRANTED) {
                Snackbar.make(viewContaienr, R.string.permision_available_camera, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(viewContaienr, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @NonNull
    public String getInformationAboutUser() {
        return String.format(
            getString(R.string.new_account_email_message_format),
            kcPreferences.getUsername(),
            "1.0.16-c23f36a.1002",
            Build.MODEL
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch reads only results sent with the matching request code. Cancelled results
        // and results with no URI leave all state untouched.
        switch (requestCode) {
            case CAPTURE_IMAGE_FOR_AVATAR:
                if (resultCode == RESULT_OK) {
                    final Optional<Uri> resultUri = imageCaptureHelper.onResult(resultCode, data);
                    if (resultUri.isPresent()) {
                        // `avatarWasSelected` is set only when both the preview push and the
                        // temp-file copy succeed. If the copy throws, the preview has already been
                        // sent but no upload path follows.
                        try {
                            // The original URI goes to the preview, and then a temp-file path goes
                            // to the upload observer. An IOException from the copy is reported in
                            // a snackbar.
                            presenter.avatarObserver().onNext(resultUri.get().toString());
                            // The cast requires the injected AmazonHelper to be AmazonHelperImpl;
                            // any other implementation throws ClassCastException here.
                            final String uriPath = ((AmazonHelperImpl)amazonHelper).createTempFileAndStoreUri(resultUri.get().toString());
                            presenter.avatarUriObserver().onNext(uriPath);
                            avatarWasSelected = true;
                        } catch (IOException e) {
                            Snackbar.make(viewContaienr, String.valueOf(e.getMessage()), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // The cover branch mirrors the avatar branch, using the cover observers and flag.
            case CAPTURE_IMAGE_FOR_COVER:
                if (resultCode == RESULT_OK) {
                    final Optional<Uri> resultUri = imageCaptureHelper.onResult(resultCode, data);
                    if (resultUri.isPresent()) {
                        try {
                            presenter.coverObserver().onNext(resultUri.get().toString());
                            final String uriPath = ((AmazonHelperImpl)amazonHelper).createTempFileAndStoreUri(resultUri.get().toString());
                            presenter.coverUriObserver().onNext(uriPath);
                            coverWasSelected = true;
                        } catch (IOException e) {
                            Snackbar.make(viewContaienr, String.valueOf(e.getMessage()), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case CHOOSE_COUNTRY_REQUEST:
                if (resultCode == RESULT_OK) {
                    // Requires the result to carry a CountryModel under this extra key;
                    // `checkNotNull` throws NullPointerException if it is missing. Setting the
                    // name triggers the location text chain, which forwards it to the presenter.
                    CountryModel countryModel = (CountryModel) data.getSerializableExtra("SELECTED_COUNTRY_EXTRA");
                    countryModel = Preconditions.checkNotNull(countryModel);
                    enterLocation.setText(countryModel.name);
                }
                break;
            default:
                // Request codes other than the three above, such as any used by the base class,
                // are left to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the overlay whenever the activity returns to the foreground, so coming back from
        // the payment or coupon screen does not leave the form covered.
        progresContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The spinner's selected item is cast to String, matching the String items the adapter
        // returns in `setupSpinner`. Every value written here has a matching read in `onCreate`.
        outState.putString(ARG_SELECTED_TYPE, (String) accountType.getSelectedItem());
        outState.putBoolean(ARG_AVATAR_WAS_SELECTED, avatarWasSelected);
        outState.putBoolean(ARG_COVER_WAS_SELECTED, coverWasSelected);
        outState.putBoolean(ARG_OPEN_PAY_SCREEN, openPayScreen);
        outState.putString(ARG_COVER_ID, coverId);
        outState.putString(ARG_AVATAR_ID, avatarId);
        outState.putString(ARG_COVER_PATH, coverPath);
        outState.putString(ARG_AVATAR_PATH, avatarPath);

        imageCaptureHelper.onSaveInstanceState(outState);
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent, @Nonnull ActivityModule activityModule) {
        // Builds this activity's Dagger component from the application component and the activity
        // module, then injects the `@Inject` fields. The component is returned so the base
        // activity can keep it.
        final Component component = DaggerNewAccountActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);

        return component;
    }

    /**
     * Scoped with ActivitySingleton, so scoped bindings are shared within one component instance,
     * which is built once per `inject` call.
     */
    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class, modules = ActivityModule.class)
    @ActivitySingleton
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull NewAccountActivity activity);
    }

    /**
     * Click handler that carries a fixed request code, so one class serves both the avatar and the
     * cover.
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

    private static class OnTextChangeEventToStringFunc implements Func1<CharSequence, String> {
        @Override
        public String call(CharSequence charSequence) {
            // The value passed on is the plain String form of the current text.
            return String.valueOf(charSequence);
        }
    }

    /**
     * Precondition: the counter's current text must contain a slash. Everything from the slash
     * onward is kept and the new length is put in front; for example, "0 /160" with text "abc"
     * becomes "3 /160".
     */
    private static class OnTextChangeEventToStringCounterFunc implements Func1<CharSequence, String> {

        private final TextView counter;

        public OnTextChangeEventToStringCounterFunc(TextView counter) {
            this.counter = counter;
        }

        @Override
        public String call(CharSequence charSequence) {
            final String s = String.valueOf(charSequence);
            counter.setText(String.format("%s %s", s.length(),
                    counter.getText().toString().substring(counter.getText().toString().indexOf("/"))));
            return s;
        }
    }

    /**
     * Hides the layout's error for each emitted value. It ignores the string itself and passes it
     * on unchanged.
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
}
