/*
 * Backs an account application form: the UI pushes each text field, button click and chosen image
 * path through the exposed Observers, and reads results from the exposed Observables. Field values
 * are debounced and combined into a SuperUserRequest. That request feeds a validation step, which
 * drives the submit button state and pushes per-field error messages. Image paths are uploaded as
 * soon as they arrive, producing asset ids or errors and toggling an upload progress stream. The
 * pay and coupon streams join the latest form values with the latest asset ids, and their output
 * is gated by the matching button click stream.
 */
package pl.obrenia.androidsuperuser.presenter.new_account;

import android.content.res.Resources;

import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.OperatorSampleWithLastWithObservable;
import com.garririx.api.retrofit.AmazonService;
import com.garririx.api.sharing.model.FileRemoteRequest;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.request_model.SuperUserRequest;
import pl.obrenia.androidsuperuser.api.response_model.ImageUploadResponse;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.helper.Util;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func8;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class NewAccountPresenter {

    /**
     * Shared upper bound, in characters, for the name, location, bio, email and website checks; a
     * 39-character name fails.
     */
    private static int MAX_TEXT_LENGHT = 38;
    /**
     * A referral code that is not empty must be 3 to 8 characters long, inclusive; see the
     * referral check at the end of NewAccountModelFilterFunc.
     */
    private static int REFERRAL_MAX_TEXT_LENGHT = 8;
    private static int REFERRAL_MIN_TEXT_LENGHT = 3;

    @Nonnull
    private final Resources resources;
    /**
     * Raw text of each form field, pushed in through the matching Observer accessors and combined
     * in the constructor.
     */
    @Nonnull
    private final PublishSubject<String> nameSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> accountTypeSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> locationSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> webSiteSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> shortBioSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> contactEmailSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> contactNumberSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> referralCodeSubject = PublishSubject.create();

    /**
     * Per-field validation messages, written only by NewAccountModelFilterFunc when a check fails;
     * a passing check sends nothing to them.
     */
    @Nonnull
    private final PublishSubject<String> nameError = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> typeError = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> locationError = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> webSiteError = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> shortBioError = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> contactEmailError = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> contactNumberError = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> referralCodeError = PublishSubject.create();

    /**
     * Click events that gate openPayScreenObservable and openCouponObservable through
     * OperatorSampleWithLastWithObservable.
     */
    @Nonnull
    private final PublishSubject<Object> payButtonSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> applyButtonSubject = PublishSubject.create();

    @Nonnull
    private final Observable<ArrayList<String>> accountTypeObservable;
    @Nonnull
    private final Observable<Boolean> enableButtonObservable;

    /**
     * Local file paths of the chosen images; each new path starts an upload wired up in the
     * constructor, and the latest path is replayed to late subscribers.
     */
    @Nonnull
    private final BehaviorSubject<String> avatarUriSubject = BehaviorSubject.create();
    @Nonnull
    private final BehaviorSubject<String> coverUriSubject = BehaviorSubject.create();

    @Nonnull
    private final PublishSubject<Object> showProgressbarSubject = PublishSubject.create();
    @Nonnull
    private PublishSubject<Boolean> uploadImageProgressSubject = PublishSubject.create();
    @Nonnull
    private PublishSubject<Throwable> uploadImageErrorSubject = PublishSubject.create();
    /**
     * Latest avatar and cover values pushed by outside code through avatarObserver and
     * coverObserver, replayed to new subscribers; nothing in the upload chains reads or writes
     * them.
     */
    @Nonnull
    private BehaviorSubject<String> avatarObservable = BehaviorSubject.create();

    @Nonnull
    private BehaviorSubject<String> coverObservable = BehaviorSubject.create();
    /**
     * Upload outcomes wrapped as ResponseOrError; the constructor's upload chains feed them, and
     * they are also exposed as Observers, so other code can push results into the same place.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<String>> avatarIdErrorSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<ResponseOrError<String>> coverIdErrorSubject = PublishSubject.create();

    @Nonnull
    private final Observable<SuperUserRequest> openPayScreenObservable;
    @Nonnull
    private final Observable<SuperUserRequest> openCouponObservable;


    private Gson gson;

    @Inject
    public NewAccountPresenter(@Nonnull Resources resources,
                               @Nonnull Gson gson,
                               @Nonnull final ApiService apiService,
                               @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                               @UiScheduler @Nonnull Scheduler uiScheduler,
                               @Nonnull final AmazonService amazonService,
                               @Nonnull final TimelineDao.AmazonHelper amazonHelper,
                               @Nonnull final KCPreferences kcPreferences) {
        this.resources = resources;
        this.gson = gson;

        // Emits a new request whenever any field settles. combineLatest waits until all eight
        // sources have emitted once, so the six required fields must each receive a value first,
        // while webSite and referral start with an empty string and may stay untouched. Each
        // debounce keeps only the last value after one quiet second: typing A, An, Ann within a
        // second yields a single Ann. This stream is cold and is subscribed separately by
        // enableButtonObservable and by both button streams.
        final Observable<SuperUserRequest> superUserObservable = Observable.combineLatest(
                nameSubject.debounce(1, TimeUnit.SECONDS),
                accountTypeSubject.debounce(1, TimeUnit.SECONDS),
                locationSubject.debounce(1, TimeUnit.SECONDS),
                webSiteSubject.startWith("").debounce(1, TimeUnit.SECONDS),
                shortBioSubject.debounce(1, TimeUnit.SECONDS),
                contactEmailSubject.debounce(1, TimeUnit.SECONDS),
                contactNumberSubject.debounce(1, TimeUnit.SECONDS),
                referralCodeSubject.startWith("").debounce(1, TimeUnit.SECONDS),
                new Func8<String, String, String, String, String, String, String,
                        String, SuperUserRequest>() {
                    @Override
                    public SuperUserRequest call(String name,
                                                 String accountType,
                                                 String location,
                                                 String webSite,
                                                 String shortBio,
                                                 String contactEmail,
                                                 String contactNumber,
                                                 String referral) {
                        // Argument order must match the SuperUserRequest constructor; all eight
                        // are Strings, so a swap would still compile.
                        return new SuperUserRequest(name, accountType, location, webSite,
                                shortBio, contactEmail, contactNumber, referral);
                    }
                });

        // Mutable copy of the account type names from resources; accountTypeObservable emits it
        // once, and getAccountTypeArrayObservable pairs it with the current selection.
        ArrayList<String> stringArrayList = new ArrayList<>(Arrays.asList(
                resources.getStringArray(R.array.account_types)
        ));

        accountTypeObservable = Observable.just(stringArrayList);
        // One validation result per settled form; observeOn runs the check, and so every error
        // emission, on the UI scheduler.
        enableButtonObservable = superUserObservable
                .observeOn(uiScheduler)
                .map(new NewAccountModelFilterFunc())
                .compose(ObservableExtensions.<Boolean>behaviorRefCount());

        // Subscribed here, eagerly, so a path pushed before the UI reads any result still starts
        // an upload. Progress true is sent first; with flatMap, two quick picks upload in parallel
        // and their results arrive in completion order.
        avatarUriSubject
                .doOnNext(new UploadImageProgressAction(true))
                .flatMap(new UploadFileAndReturnAssetIdFunction(apiService, networkScheduler, amazonHelper,
                        amazonService, kcPreferences))
                .observeOn(uiScheduler)
                .subscribe(avatarIdErrorSubject);

        // Successful avatar ids only; the progress-false side effect runs once per subscriber of
        // this stream, and both button streams subscribe to it.
        final Observable<String> avatarIdObservable = avatarIdErrorSubject
                        .compose(ResponseOrError.<String>onlySuccess())
                        .doOnNext(new UploadImageProgressAction(false));

        // Same upload chain as the avatar, feeding coverIdErrorSubject instead.
        coverUriSubject
                .doOnNext(new UploadImageProgressAction(true))
                .flatMap(new UploadFileAndReturnAssetIdFunction(apiService, networkScheduler, amazonHelper,
                        amazonService, kcPreferences))
                .observeOn(uiScheduler)
                .subscribe(coverIdErrorSubject);

        final Observable<String> coverIdObservable = coverIdErrorSubject
                        .compose(ResponseOrError.<String>onlySuccess())
                        .doOnNext(new UploadImageProgressAction(false));

        // A failure from either upload ends the progress state and is forwarded as a Throwable on
        // uploadImageErrorSubject.
        Observable.merge(avatarIdErrorSubject.compose(ResponseOrError.<String>onlyError()),
                coverIdErrorSubject.compose(ResponseOrError.<String>onlyError()))
                .doOnNext(new UploadImageProgressAction(false))
                .subscribe(uploadImageErrorSubject);


        // Each id stream starts with null, so a request exists before any upload succeeds;
        // getSuperUserRequestWithImages receives {avatarId, coverId}, and a slot stays null until
        // that upload succeeds. Example: only a cover uploaded, as id c1, gives {null, c1}. This
        // uses the raw form stream, not the validation result.
        openPayScreenObservable = Observable.combineLatest(superUserObservable, avatarIdObservable.startWith((String) null), coverIdObservable.startWith((String) null),
                new Func3<SuperUserRequest, String, String, SuperUserRequest>() {
                    @Override
                    public SuperUserRequest call(SuperUserRequest superUserRequest, String avatarId, String coverId) {
                        return superUserRequest.getSuperUserRequestWithImages(new String[]{avatarId, coverId});
                    }
                }).lift(new OperatorSampleWithLastWithObservable<SuperUserRequest, Object>(payButtonSubject));

        // Same composition as the pay stream but gated by applyButtonSubject; it builds its own
        // combineLatest, so the two streams track form values and ids separately.
        openCouponObservable = Observable.combineLatest(superUserObservable, avatarIdObservable.startWith((String) null), coverIdObservable.startWith((String) null),
                new Func3<SuperUserRequest, String, String, SuperUserRequest>() {
                    @Override
                    public SuperUserRequest call(SuperUserRequest superUserRequest, String avatarId, String coverId) {
                        return superUserRequest.getSuperUserRequestWithImages(new String[]{avatarId, coverId});
                    }
                }).lift(new OperatorSampleWithLastWithObservable<SuperUserRequest, Object>(applyButtonSubject));
    }

    @Nonnull
    public Observable<String> getAvatarIdObservable() {
        // Unlike avatarIdObservable in the constructor, this view sends no progress-false signal.
        return avatarIdErrorSubject.compose(ResponseOrError.<String>onlySuccess());
    }

    @Nonnull
    public Observable<String> getCoverIdObservable() {
        return coverIdErrorSubject.compose(ResponseOrError.<String>onlySuccess());
    }

    @Nonnull
    public Observer<ResponseOrError<String>> avatarIdObserver() {
        // Returns the subject itself, so values pushed here reach the pay, coupon and upload error
        // streams just like real upload results.
        return avatarIdErrorSubject;
    }

    @Nonnull
    public Observer<ResponseOrError<String>> coverIdObserver() {
        return coverIdErrorSubject;
    }

    @Nonnull
    public Observable<Boolean> uploadImageProgressObservable() {
        // Receives true before each upload starts and false after each success or failure; with
        // two uploads running, the first result sends false while the other is still running.
        return uploadImageProgressSubject;
    }

    @Nonnull
    public Observable<Throwable> uploadImageErrorObservable() {
        return uploadImageErrorSubject;
    }

    @Nonnull
    public Observable<SuperUserRequest> openPayScreen() {
        // The field and id subjects are PublishSubjects, so a subscriber sees only values pushed
        // after it subscribes.
        return openPayScreenObservable;
    }

    @Nonnull
    public Observable<SuperUserRequest> openApplyCouponScreen() {
        return openCouponObservable;
    }

    @Nonnull
    public Observer<Object> payButtonClickObserver() {
        return payButtonSubject;
    }

    @Nonnull
    public Observer<Object> applyButtonClickObserver() {
        return applyButtonSubject;
    }

    /**
     * Name, account type, location, bio, email and phone must each receive a value before the
     * combined form stream emits anything.
     */
    @Nonnull
    public Observer<String> nameObserver() {
        return nameSubject;
    }

    @Nonnull
    public Observer<String> accountTypeObserver() {
        return accountTypeSubject;
    }

    @Nonnull
    public Observer<String> locationObserver() {
        return locationSubject;
    }

    @Nonnull
    public Observer<String> webSiteObserver() {
        return webSiteSubject;
    }

    @Nonnull
    public Observer<String> shortBioObserver() {
        return shortBioSubject;
    }

    @Nonnull
    public Observer<String> emailObserver() {
        return contactEmailSubject;
    }

    @Nonnull
    public Observer<String> numberObserver() {
        return contactNumberSubject;
    }

    @Nonnull
    public Observer<String> referralObserver() {
        return referralCodeSubject;
    }

    /**
     * These getters return the error message streams filled by NewAccountModelFilterFunc, not
     * field values.
     */
    @Nonnull
    public Observable<String> getNameObservable() {
        return nameError;
    }

    @Nonnull
    public Observable<String> getTypeObservable() {
        return typeError;
    }

    @Nonnull
    public Observable<String> getLocationObservable() {
        return locationError;
    }

    @Nonnull
    public Observable<String> getWebSiteObservable() {
        return webSiteError;
    }

    @Nonnull
    public Observable<String> getShortBioObservable() {
        return shortBioError;
    }

    @Nonnull
    public Observable<String> getContactEmailObservable() {
        return contactEmailError;
    }

    @Nonnull
    public Observable<String> getContactNumberObservable() {
        return contactNumberError;
    }

    @Nonnull
    public Observable<String> referralCodeObservable() {
        return referralCodeError;
    }

    @Nonnull
    public Observable<Map.Entry<List<String>, String>> getAccountTypeArrayObservable() {
        // Each call builds a new stream that pairs the fixed type list with the latest selection;
        // the leading null lets a pair emit before any selection is made.
        return Observable.combineLatest(accountTypeObservable, accountTypeSubject.startWith((String) null),
                new Func2<List<String>, String, Map.Entry<List<String>, String>>() {
                    @Override
                    public Map.Entry<List<String>, String> call(List<String> items, String selected) {
                        return Maps.immutableEntry(items, selected);
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> getEnableButtonObservable() {
        return enableButtonObservable;
    }

    @Nonnull
    public Observer<String> avatarUriObserver() {
        // Pushing a path here starts an upload; the same subject is readable through
        // avatarUriObservable, which replays the last path.
        return avatarUriSubject;
    }

    @Nonnull
    public Observable<String> avatarUriObservable() {
        return avatarUriSubject;
    }

    @Nonnull
    public Observer<String> coverUriObserver() {
        return coverUriSubject;
    }

    @Nonnull
    public Observable<String> coverUriObservable() {
        return coverUriSubject;
    }

    @Nonnull
    public Observable<Object> showProgressbarObservable() {
        return showProgressbarSubject;
    }

    @Nonnull
    public Observable<String> avatarObservable() {
        return avatarObservable;
    }

    @Nonnull
    public Observable<String> coverObservable() {
        return coverObservable;
    }

    /**
     * Writes to the same BehaviorSubject that avatarObservable() reads.
     */
    @Nonnull
    public Observer<String> avatarObserver() {
        return avatarObservable;
    }

    @Nonnull
    public Observer<String> coverObserver() {
        return coverObservable;
    }

    /**
     * Side effect that ignores the passing item and sends its fixed flag to
     * uploadImageProgressSubject: true instances run before an upload, false instances after its
     * result or error.
     */
    private class UploadImageProgressAction implements Action1<Object>{

        private boolean showProgress;

        public UploadImageProgressAction(boolean progress){
            showProgress = progress;
        }

        @Override
        public void call(Object o) {
            uploadImageProgressSubject.onNext(showProgress);
        }

    }

    /**
     * Checks the combined form in a fixed order and stops at the first failure, sending only that
     * field's message and returning false. Example: with an empty name and an empty location, only
     * the name message is sent.
     */
    private class NewAccountModelFilterFunc implements Func1<SuperUserRequest, Boolean> {

        @Override
        public Boolean call(SuperUserRequest item) {
            if (Strings.isNullOrEmpty(item.getSuperuser().getName())) {
                nameError.onNext(resources.getString(R.string.error_page_tile));
                return false;
            } else if (item.getSuperuser().getAccountType().equals(resources.getString(R.string.hint_choose_type))) {
                // The account type counts as unset while it still equals the hint string from
                // resources.
                typeError.onNext(resources.getString(R.string.error_account_type_empty));
                return false;
            } else if (Strings.isNullOrEmpty(item.getSuperuser().getLocation())) {
                locationError.onNext(resources.getString(R.string.error_location_empty));
                return false;
            } else if (Strings.isNullOrEmpty(item.getSuperuser().getBio())) {
                shortBioError.onNext(resources.getString(R.string.error_short_bio_empty));
                return false;
            } else if (item.getSuperuser().getBio().length() > MAX_TEXT_LENGHT) {
                shortBioError.onNext(resources.getString(R.string.error_short_bio_to_long));
                return false;
            } else if (item.getSuperuser().getName().length() > MAX_TEXT_LENGHT) {
                nameError.onNext(resources.getString(R.string.error_short_bio_to_long));
                return false;
            } else if (item.getSuperuser().getLocation().length() > MAX_TEXT_LENGHT) {
                locationError.onNext(resources.getString(R.string.error_short_bio_to_long));
                return false;
            } else if (item.getSuperuser().getEmail().length() > MAX_TEXT_LENGHT) {
                // An email over 38 characters gets this length message before the empty and format
                // checks run.
                contactEmailError.onNext(resources.getString(R.string.error_short_bio_to_long));
                return false;
            } else if (Strings.isNullOrEmpty(item.getSuperuser().getEmail())) {
                contactEmailError.onNext(resources.getString(R.string.error_email_empty));
                return false;
            } else if (!Util.isEmailValid(item.getSuperuser().getEmail())) {
                contactEmailError.onNext(resources.getString(R.string.error_invalid_email));
                return false;
            } else if (Strings.isNullOrEmpty(item.getSuperuser().getPhone())) {
                // Phone is checked only for emptiness; no length or format rule applies.
                contactNumberError.onNext(resources.getString(R.string.error_enter_phone_number));
                return false;
            }


            String website = item.getSuperuser().getWebsite();
            // Website is optional: it is checked only when non-empty, first for format via
            // Util.isCorrectWebSite, then against the 38-character limit.
            if (!Strings.isNullOrEmpty(website)) {
                if (Strings.isNullOrEmpty(website)) {
                    webSiteError.onNext(resources.getString(R.string.error_website_empty));
                    return false;
                } else if (!Util.isCorrectWebSite(website)) {
                    webSiteError.onNext(resources.getString(R.string.error_website_invalid));
                    return false;
                } else if (website.length() > MAX_TEXT_LENGHT) {
                    webSiteError.onNext(resources.getString(R.string.error_short_bio_to_long));
                    return false;
                }
            }

            String referral = item.getSuperuser().getReferral();
            // Null and empty referrals both count as length zero and skip the range check.
            // Example: AB (2) fails, ABC (3) and ABCDEFGH (8) pass, ABCDEFGHI (9) fails.
            int referralLenght = referral == null ? 0 : referral.length();
            if (referralLenght != 0) {
                if (REFERRAL_MIN_TEXT_LENGHT > referralLenght || referralLenght > REFERRAL_MAX_TEXT_LENGHT) {
                    referralCodeError.onNext(resources.getString(R.string.error_referral_code));
                    return false;
                }
            }

            // Every check passed; no error stream is written on this path.
            return true;
        }
    }

    /**
     * Turns a local file path into a stored asset id in two network steps, both subscribed on
     * networkScheduler.
     */
    private static class UploadFileAndReturnAssetIdFunction implements
            Func1<String, Observable<ResponseOrError<String>>> {

        private final ApiService apiService;
        private final Scheduler networkScheduler;
        private final TimelineDao.AmazonHelper amazonHelper;
        private final AmazonService amazonService;
        private final KCPreferences kcPreferences;

        public UploadFileAndReturnAssetIdFunction(ApiService apiService,
                                                  Scheduler networkScheduler,
                                                  TimelineDao.AmazonHelper amazonHelper,
                                                  AmazonService amazonService,
                                                  KCPreferences kcPreferences) {
            this.apiService = apiService;
            this.networkScheduler = networkScheduler;
            this.amazonHelper = amazonHelper;
            this.amazonService = amazonService;
            this.kcPreferences = kcPreferences;
        }

        /**
         * First asks apiService for a new asset, whose response holds a presigned URL and an id.
         * It then sends the file bytes through amazonService and returns the asset id only after
         * that upload completes. The final compose wraps the id or the failure as ResponseOrError,
         * which the constructor splits with onlySuccess and onlyError.
         */
        @Override
        public Observable<ResponseOrError<String>> call(final String filePath) {
            return apiService.uploadFile(new FileRemoteRequest())
                    .subscribeOn(networkScheduler)
                    .flatMap(new Func1<ImageUploadResponse, Observable<String>>() {
                        @Override
                        public Observable<String> call(final ImageUploadResponse response) {
                            // The file is sent raw as application/octet-stream; OkHttp reads the
                            // file when the request body is written, so the path must point to a
                            // readable local file at that time.
                            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath));
                            // The asset name and the query parameters both come from the same
                            // presigned URL.
                            final Map<String, String> queryMap = amazonHelper.getQueryMapFromUrl(response.getAsset().getPresignedUrl());

                            return amazonService.uploadPhotoToAmazon(requestBody, amazonHelper.assetName(response.getAsset().getPresignedUrl()), queryMap)
                                    .map(new Func1<Void, String>() {
                                        @Override
                                        public String call(Void aVoid) {
                                            // The upload call yields Void, so the id comes from
                                            // the earlier asset response captured in this closure.
                                            return response.getAsset().getId();
                                        }
                                    })
                                    .subscribeOn(networkScheduler);
                        }
                    })
                    .compose(ResponseOrError.<String>toResponseOrErrorObservable());
        }

    }
}
