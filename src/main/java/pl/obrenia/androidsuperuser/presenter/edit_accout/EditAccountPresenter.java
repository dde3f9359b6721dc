/*
 * Backs an account-editing screen with RxJava subjects: the view pushes field text, clicks and
 * local file paths into observers, and reads results and validation messages from observables. The
 * constructor wires every pipeline, so all streams are connected before any getter can be called.
 * On save, the latest values of the eight form fields, each seeded from the stored account data,
 * are checked by NewAccountModelFilterFunc, which reports the first problem to that field's error
 * subject. A valid request shows the progress bar, goes out through updateAccount, and on success
 * is written to the preferences. Avatar and cover paths are uploaded in two steps, and the
 * resulting asset id is then sent in an avatar or cover update.
 */
package pl.obrenia.androidsuperuser.presenter.edit_accout;

import android.content.res.Resources;
import android.text.TextUtils;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.OperatorSampleWithLastWithObservable;
import com.garririx.api.retrofit.AmazonService;
import com.garririx.api.sharing.model.FileRemoteRequest;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.AvatarsService;
import pl.obrenia.androidsuperuser.api.request_model.SuperUserRequest;
import pl.obrenia.androidsuperuser.api.request_model.UpdateAvatarRequest;
import pl.obrenia.androidsuperuser.api.request_model.UpdateCoverRequest;
import pl.obrenia.androidsuperuser.api.response_model.ImageUploadResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.helper.Util;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func8;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class EditAccountPresenter {

    /**
     * Inclusive upper bound on the length of name, location, short bio, contact email and a
     * non-empty website; with 38, a 38-character value passes and a 39-character one is rejected.
     */
    private static int MAX_TEXT_LENGHT = 38;
    private static int REFERRAL_MIN_TEXT_LENGHT = 3;
    private static int REFERRAL_MAX_TEXT_LENGHT = 8;

    /**
     * Values pushed into the field subjects go only to the constructor's combined stream, which
     * subscribes before the view can obtain any observer, so no edit is dropped.
     */
    @Nonnull
    private final PublishSubject<String> nameSubject = PublishSubject.create();
    /**
     * A BehaviorSubject, unlike the other field subjects, so it replays the last chosen account
     * type to each new subscriber; each call to getAccountTypeListObservable subscribes again and
     * relies on that replay.
     */
    @Nonnull
    private final BehaviorSubject<String> accountTypeSubject = BehaviorSubject.create();
    @Nonnull
    private final PublishSubject<String> locationSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> webSiteSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> shortBioSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> contactEmailSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> contactPhoneSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> referralCodeSubject = PublishSubject.create();
    /**
     * Validation messages go out through PublishSubjects, so a view sees only the errors emitted
     * while it is subscribed; nothing is replayed later.
     */
    @Nonnull
    private final PublishSubject<String> nameError = PublishSubject.create();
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
     * Click subjects are both written and read through the public getters, so one part of the view
     * can report a click and another react to it.
     */
    @Nonnull
    private final PublishSubject<Object> avatarSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> coverSubject = PublishSubject.create();
    /**
     * Save clicks drive the operator lifted onto the combined form stream in the constructor.
     */
    @Nonnull
    private final PublishSubject<Object> saveSubject = PublishSubject.create();

    /**
     * Holds the last avatar URI, so a subscriber that arrives later still receives it at once.
     */
    @Nonnull
    private final BehaviorSubject<String> avatarUriSubject = BehaviorSubject.create();

    @Nonnull
    private final BehaviorSubject<String> coverUriSubject = BehaviorSubject.create();

    /**
     * File paths to upload; null or empty paths are dropped by NotEmptyPathFilter before any
     * network call.
     */
    @Nonnull
    private final PublishSubject<String> uploadCoverSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<String> uploadAvatarSubject = PublishSubject.create();

    /**
     * Outcome of the two-step file upload, carrying the asset id on success; its successes feed
     * the avatar update request in the constructor.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<String>> uploadAvatarErrorSubject = PublishSubject.create();

    /**
     * Outcome of the avatar update request; the avatar success and error getters each split their
     * part from it.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<SuperUserResponse>> updateAccountWithAvatarErrorSubject  = PublishSubject.create();

    @Nonnull
    private final PublishSubject<ResponseOrError<String>> uploadCoverErrorSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<ResponseOrError<SuperUserResponse>> updateAccountWithCoverErrorSubject  = PublishSubject.create();

    /**
     * Despite its name, receives every save outcome, success or error; getEditAccountErrorResponse
     * and editAccountSuccessObservable each take their part.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<SuperUserResponse>> editAccountErrorObservable = PublishSubject.create();
    /**
     * Successful saves, already written to the preferences by the constructor's doOnNext before
     * any view sees them.
     */
    @Nonnull
    private final PublishSubject<SuperUserResponse> editAccountSuccessObservable = PublishSubject.create();
    /**
     * Signals once per request that passed validation, just before it is sent; nothing here
     * signals the end, so the view has to hide the progress on success or on error.
     */
    @Nonnull
    private final PublishSubject<Object> showProgressbarSubject = PublishSubject.create();

    @Nonnull
    private final Resources resources;
    @Nonnull
    private final AvatarsService avatarsService;
    @Nonnull
    private final TimelineDao.AmazonHelper amazonHelper;
    @Nonnull
    private final SuperUserPreferences superUserPreferences;
    @Nonnull
    private final AmazonService amazonService;
    /**
     * One-element stream holding the account types read from resources when the presenter is
     * built.
     */
    @Nonnull
    private Observable<ArrayList<String>>accountTypeObservable;

    /**
     * The network scheduler runs subscription to each request and the UI scheduler delivers
     * results; KCPreferences is only handed on to the upload function, which reads the user JID
     * from it.
     */
    @Inject
    public EditAccountPresenter(@NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                @UiScheduler @Nonnull final Scheduler uiScheduler,
                                @Nonnull final SuperUserPreferences superUserPreferences,
                                @Nonnull final ApiService apiService,
                                @Nonnull final Resources resources,
                                @Nonnull final AmazonService amazonService,
                                @Nonnull final AvatarsService avatarsService,
                                @Nonnull final TimelineDao.AmazonHelper amazonHelper,
                                @Nonnull final KCPreferences kcPreferences) {
        this.superUserPreferences = superUserPreferences;
        this.avatarsService = avatarsService;
        this.resources = resources;
        this.amazonService = amazonService;
        this.amazonHelper = amazonHelper;

        // combineLatest emits only after all eight sources have emitted, so each startWith seeds
        // its field with the stored value; until the user edits a field, the request carries the
        // saved data. Each edit then yields a new request with the latest value of every field, so
        // editing only the location still sends the stored name and bio. getSuperUserData is read
        // here once, while the constructor runs, so later changes to the stored data do not reseed
        // these streams.
        Observable.combineLatest(
                nameSubject.startWith(superUserPreferences.getSuperUserData().getName()),
                accountTypeSubject.startWith(superUserPreferences.getSuperUserData().getAccountType()),
                locationSubject.startWith(superUserPreferences.getSuperUserData().getLocation()),
                webSiteSubject.startWith(superUserPreferences.getSuperUserData().getWebsite()),
                shortBioSubject.startWith(superUserPreferences.getSuperUserData().getBio()),
                contactEmailSubject.startWith(superUserPreferences.getSuperUserData().getEmail()),
                contactPhoneSubject.startWith(superUserPreferences.getSuperUserData().getPhone()),
                referralCodeSubject.startWith(superUserPreferences.getSuperUserData().getReferral()),
                new Func8<String, String, String, String, String, String, String, String, SuperUserRequest>() {
                    @Override
                    public SuperUserRequest call(String name, String accountType,
                                                 String location, String webSite,
                                                 String shortBio, String contactEmail,
                                                 String contactNumber, String referral) {
                        // Values arrive in the order the sources are listed and are passed to
                        // SuperUserRequest in that same order, so the two orders must be kept in
                        // step.
                        return new SuperUserRequest(name, accountType, location,
                                webSite, shortBio, contactEmail, contactNumber,referral);
                    }
                })
                .lift(new OperatorSampleWithLastWithObservable<SuperUserRequest, Object>(saveSubject))
                .filter(new NewAccountModelFilterFunc())
                .doOnNext(new Action1<SuperUserRequest>() {
                    @Override
                    public void call(SuperUserRequest superUserRequest) {
                        // Only requests that passed validation reach this point, so an invalid
                        // form shows its error without the progress bar.
                        showProgressbarSubject.onNext(new Object());
                    }
                })
                .flatMap(new Func1<SuperUserRequest, Observable<ResponseOrError<SuperUserResponse>>>() {
                    // flatMap keeps earlier requests running, so two quick valid saves send two
                    // updates and both results reach editAccountErrorObservable, in whatever order
                    // they finish.
                    @Override
                    public Observable<ResponseOrError<SuperUserResponse>> call(
                            SuperUserRequest superUser) {
                        // Subscription and unsubscription run on the network scheduler and the
                        // response is moved to the UI scheduler before being wrapped, so
                        // everything downstream, the preference save included, runs on the UI
                        // scheduler.
                        return apiService
                                .updateAccount(superUser)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<SuperUserResponse>toResponseOrErrorObservable());

                    }
                })
                .subscribe(editAccountErrorObservable);

        // Subscribed once here, so the stored account data is updated for each successful save
        // even while no view is listening.
        editAccountErrorObservable.compose(ResponseOrError.<SuperUserResponse>onlySuccess())
                .doOnNext(superUserPreferences.saveSuperUserDataResponse())
                .subscribe(editAccountSuccessObservable);

        // A new ArrayList copy of the resource array, so the list given to views is mutable and
        // separate from the array.
        accountTypeObservable = Observable.just(new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.account_types))));

        /*Upload avatar*/
        uploadAvatarSubject
                .filter(new NotEmptyPathFilter())
                .flatMap(new UploadFileAndReturnAssetIdFunction(apiService, networkScheduler, amazonHelper, avatarsService, kcPreferences))
                .subscribe(uploadAvatarErrorSubject);

        // The avatar is updated with the asset id returned by the upload. A failed upload never
        // reaches this call: its error goes on to the avatar's error stream.
        uploadAvatarErrorSubject.compose(ResponseOrError.<String, SuperUserResponse>flatMap(new Func1<String, Observable<ResponseOrError<SuperUserResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<SuperUserResponse>> call(String assetId) {
                        // No observeOn is applied inside this function; the whole composed stream
                        // is moved to the UI scheduler after it, so both update results and
                        // carried-over upload errors are delivered there.
                        return apiService
                                .updateAvatar(new UpdateAvatarRequest(assetId))
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .compose(ResponseOrError.<SuperUserResponse>toResponseOrErrorObservable());
                    }
                })).observeOn(uiScheduler)
                .subscribe(updateAccountWithAvatarErrorSubject);

        /*Upload cover*/
        uploadCoverSubject
                .filter(new NotEmptyPathFilter())
                .flatMap(new UploadFileAndReturnAssetIdFunction(apiService, networkScheduler, amazonHelper, avatarsService, kcPreferences))
                .subscribe(uploadCoverErrorSubject);

        // Mirrors the avatar path: a non-empty path from uploadCoverSubject is uploaded by the
        // same function, its asset id is sent with updateCover, and results land in
        // updateAccountWithCoverErrorSubject on the UI scheduler.
        uploadCoverErrorSubject.compose(ResponseOrError.<String, SuperUserResponse>flatMap(new Func1<String, Observable<ResponseOrError<SuperUserResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<SuperUserResponse>> call(String assetId) {
                        return apiService
                                .updateCover(new UpdateCoverRequest(assetId))
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .compose(ResponseOrError.<SuperUserResponse>toResponseOrErrorObservable());
                    }
                })).observeOn(uiScheduler)
                .subscribe(updateAccountWithCoverErrorSubject);


    }

    /**
     * The preference save is attached per subscription: each subscriber to a returned stream
     * writes the response once more, and with no subscriber the avatar result is not stored.
     */
    @Nonnull
    public Observable<SuperUserResponse> updateAvatarSuccessObservable() {
        return updateAccountWithAvatarErrorSubject.compose(ResponseOrError.<SuperUserResponse>onlySuccess())
                .doOnNext(superUserPreferences.saveSuperUserDataResponse());
    }

    /**
     * Only the failures held in updateAccountWithAvatarErrorSubject, as Throwables; a new stream
     * is built on each call.
     */
    @Nonnull
    public Observable<Throwable> updateAvatarErrorObservable() {
        return updateAccountWithAvatarErrorSubject.compose(ResponseOrError.<SuperUserResponse>onlyError());
    }

    /**
     * Same per-subscription saving as the avatar success stream: the write happens once for each
     * subscriber.
     */
    @Nonnull
    public Observable<SuperUserResponse> updateCoverSuccessObservable() {
        return updateAccountWithCoverErrorSubject.compose(ResponseOrError.<SuperUserResponse>onlySuccess())
                .doOnNext(superUserPreferences.saveSuperUserDataResponse());
    }

    @Nonnull
    public Observable<Throwable> updateCoverErrorObservable() {
        return updateAccountWithCoverErrorSubject.compose(ResponseOrError.<SuperUserResponse>onlyError());
    }


    /**
     * Hot stream of successful saves; the preferences are already updated when an item arrives
     * here.
     */
    @Nonnull
    public Observable<SuperUserResponse> getEditAccountResponse() {
        return editAccountSuccessObservable;
    }

    /**
     * Filters the shared save outcomes down to failures; validation problems do not appear here,
     * since invalid requests are never sent.
     */
    @Nonnull
    public Observable<Throwable> getEditAccountErrorResponse() {
        return editAccountErrorObservable.compose(ResponseOrError.<SuperUserResponse>onlyError());
    }

    /**
     * A click pushed here reaches the operator on the form stream; the request built from it holds
     * whatever the field subjects last carried.
     */
    @Nonnull
    public Observer<Object> saveClickObserver() {
        return saveSubject;
    }

    @Nonnull
    public Observer<Object> avatarClickObserver() {
        return avatarSubject;
    }

    @Nonnull
    public Observer<Object> coverClickObserver() {
        return coverSubject;
    }

    /**
     * Same subject as avatarClickObserver, so clicks pushed there come out here;
     * coverClickObservable pairs with coverClickObserver the same way.
     */
    @Nonnull
    public Observable<Object> avatarClickObservable() {
        return avatarSubject;
    }

    @Nonnull
    public Observable<Object> coverClickObservable() {
        return coverSubject;
    }

    /**
     * Each field observer expects the full current text; null and empty count as missing for name,
     * location, bio, email and phone.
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
    public Observer<String> phoneObserver() {
        return contactPhoneSubject;
    }

    @Nonnull
    public Observer<String> referralObserver() {
        return referralCodeSubject;
    }

    /**
     * Emits validation messages for the name field, not the name itself; the other field getters
     * below follow the same pattern.
     */
    @Nonnull
    public Observable<String> getNameObservable() {
        return nameError;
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
    public Observable<String> getEmailObservable() {
        return contactEmailError;
    }

    @Nonnull
    public Observable<String> getPhoneObservable() {
        return contactNumberError;
    }

    @Nonnull
    public Observable<String> referralCodeObservable(){
        return referralCodeError;
    }

    /**
     * Each call builds a new stream pairing the whole type list with the selection: it starts with
     * the stored type, then follows accountTypeSubject, which first replays its latest value if
     * one was chosen. With types [A, B] and stored type B, a subscriber gets ([A, B], B), and
     * after the user picks A, ([A, B], A).
     */
    @Nonnull
    public Observable<Map.Entry<List<String>, String>> getAccountTypeListObservable() {
        return Observable.combineLatest(accountTypeObservable, accountTypeSubject.startWith(superUserPreferences.getSuperUserData().getAccountType()),
                new Func2<List<String>, String, Map.Entry<List<String>, String>>() {
                    @Override
                    public Map.Entry<List<String>, String> call(List<String> items, String selected) {
                        return Maps.immutableEntry(items, selected);
                    }
                });
    }

    /**
     * BehaviorSubject behind it, so avatarUriObservable subscribers receive the last URI pushed
     * here as soon as they subscribe.
     */
    @Nonnull
    public Observer<String> avatarUriObserver() {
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

    /**
     * Push a local file path to upload it as the avatar; uploadCover does the same for the cover,
     * and null or empty paths are ignored.
     */
    @Nonnull
   public Observer<String> uploadAvatar() {
        return uploadAvatarSubject;
    }

    @Nonnull
    public Observer<String> uploadCover() {
        return uploadCoverSubject;
    }

    /**
     * Emits a bare Object for each validated save request; the value carries no data.
     */
    @Nonnull
    public Observable<Object> showProgressbarObservable(){
        return showProgressbarSubject;
    }

    /**
     * Turns a local path into the asset id of an uploaded copy: uploadFile with a no-argument
     * FileRemoteRequest returns an asset with an id and a presigned URL, then the file is sent to
     * storage using that URL. Both steps are subscribed on the network scheduler, and the result
     * is wrapped in a ResponseOrError.
     */
    private static class UploadFileAndReturnAssetIdFunction implements Func1<String, Observable<ResponseOrError<String>>> {

        private final ApiService apiService;
        private final Scheduler networkScheduler;
        private final TimelineDao.AmazonHelper amazonHelper;
        private final KCPreferences kcPreferences;
        private AvatarsService avatarsService;

        public UploadFileAndReturnAssetIdFunction(ApiService apiService, Scheduler networkScheduler, TimelineDao.AmazonHelper amazonHelper, AvatarsService avatarsService, KCPreferences kcPreferences) {
            this.apiService = apiService;
            this.networkScheduler = networkScheduler;
            this.amazonHelper = amazonHelper;
            this.avatarsService = avatarsService;
            this.kcPreferences = kcPreferences;
        }

        @Override
        public Observable<ResponseOrError<String>> call(final String filePath) {
            return apiService
                    .uploadFile(new FileRemoteRequest())
                    .subscribeOn(networkScheduler)
                    .unsubscribeOn(networkScheduler)
                    .flatMap(new Func1<ImageUploadResponse, Observable<String>>() {
                        @Override
                        public Observable<String> call(final ImageUploadResponse response) {
                            // The body is read from the file at filePath when the upload request
                            // is written; the path is not checked for existence beforehand.
                            final RequestBody typedFile = RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath));
                            // The helper splits the presigned URL into query parameters and an
                            // asset name, which go to uploadAttachmentToAmazon together with the
                            // user JID from KCPreferences.
                            final Map<String, String> queryMap = amazonHelper.getQueryMapFromUrl(response.getAsset().getPresignedUrl());
                            return avatarsService.uploadAttachmentToAmazon(typedFile, kcPreferences.getUserJid(), amazonHelper.assetName(response.getAsset().getPresignedUrl()), queryMap)
                                    .map(new Func1<Void, String>() {
                                        @Override
                                        public String call(Void aVoid) {
                                            // The upload yields Void, so the id comes from the
                                            // first response; one id is emitted for each item the
                                            // upload emits, and none if it completes without one.
                                            return response.getAsset().getId();
                                        }
                                    })
                                    .subscribeOn(networkScheduler);
                        }
                    })
                    .compose(ResponseOrError.<String>toResponseOrErrorObservable());
        }
    }


    /**
     * Rejects null as well as empty paths, since TextUtils.isEmpty treats both as empty.
     */
    private static class NotEmptyPathFilter implements Func1<String, Boolean> {
        @Override
        public Boolean call(String path) {
            return !TextUtils.isEmpty(path);
        }
    }

    // Validates the form; on the first invalid field emits its error and drops the request
    private class NewAccountModelFilterFunc implements Func1<SuperUserRequest, Boolean> {
        @Override
        public Boolean call(SuperUserRequest item) {
            // Checks run in a fixed order and stop at the first failure, so one message goes out
            // per save: with an empty name and an empty location, only nameError fires.
            if (Strings.isNullOrEmpty(item.getSuperuser().getName())) {
                nameError.onNext(resources.getString(R.string.error_page_tile));
                return false;
            }

            if (Strings.isNullOrEmpty(item.getSuperuser().getLocation())) {
                locationError.onNext(resources.getString(R.string.error_location_empty));
                return false;
            }

            if (Strings.isNullOrEmpty(item.getSuperuser().getBio())) {
                shortBioError.onNext(resources.getString(R.string.error_short_bio_empty));
                return false;
            }

            // Emptiness of name, location and bio is checked first, so these length calls never
            // see null.
            if(item.getSuperuser().getBio().length()>MAX_TEXT_LENGHT){
                shortBioError.onNext(resources.getString(R.string.error_short_bio_to_long));
                return false;
            }

            if(item.getSuperuser().getName().length()>MAX_TEXT_LENGHT){
                nameError.onNext(resources.getString(R.string.error_short_bio_to_long));
                return false;
            }

            if(item.getSuperuser().getLocation().length()>MAX_TEXT_LENGHT){
                locationError.onNext(resources.getString(R.string.error_short_bio_to_long));
                return false;
            }

            // nullToEmpty lets this length check run before the email's own emptiness check; a
            // null email has length 0, passes here, then fails the next check.
            if(Strings.nullToEmpty(item.getSuperuser().getEmail()).length()>MAX_TEXT_LENGHT){
                contactEmailError.onNext(resources.getString(R.string.short_bio_length));
                return false;
            }

            if (Strings.isNullOrEmpty(item.getSuperuser().getEmail())) {
                contactEmailError.onNext(resources.getString(R.string.error_email_empty));
                return false;
            }

            if(!Util.isEmailValid(item.getSuperuser().getEmail())){
                contactEmailError.onNext(resources.getString(R.string.error_invalid_email));
                return false;
            }

            // Phone only has to be present; its format and length are not checked.
            if (Strings.isNullOrEmpty(item.getSuperuser().getPhone())) {
                contactNumberError.onNext(resources.getString(R.string.error_enter_phone_number));
                return false;
            }

            final String website = item.getSuperuser().getWebsite();
            // The website is optional: a null or empty value skips these checks, and only a
            // non-empty one must be well formed and at most 38 characters long.
            if (!Strings.isNullOrEmpty(website)) {
                if (Strings.isNullOrEmpty(website)) {
                    webSiteError.onNext(resources.getString(R.string.error_website_empty));
                    return false;
                }

                if (!Util.isCorrectWebSite(website)) {
                    webSiteError.onNext(resources.getString(R.string.error_website_invalid));
                    return false;
                }

                if(website.length() > MAX_TEXT_LENGHT)
                {
                    webSiteError.onNext(resources.getString(R.string.error_short_bio_to_long));
                    return false;
                }

            }

            // The referral code is not checked here, so it may be empty or of any length.
            return true;
        }
    }

}
