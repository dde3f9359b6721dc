/*
 * Drives the compose-post screen as a set of Rx streams. The view pushes text, clicks, picked
 * files and a draft id into subjects, and reads back derived streams for the character counter,
 * send button, duplicate-hashtag warning, attachment list and screen closing. Attachments are one
 * state that scan folds from add, remove and replace events, capped at five paths. A send click or
 * a save-draft click takes the latest text and attachment list, turns them into a
 * LocalPostRequest, and hands it to the timeline or to the draft store. Those two results are only
 * delivered while subscribe() is active, and the subjects do not replay, so events pushed before a
 * subscriber is attached are lost.
 */
package com.garririx.api.timeline.presenter;

import com.google.common.base.Objects;
import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.chat.FileResult;
import com.qualarel.garririx.chat.PermissionsUtils;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.Size;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.garririx.api.retrofit.model.Draft;
import com.garririx.api.retrofit.model.LocalPostRequest;
import com.garririx.api.retrofit.model.PostRequest;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.CurrentUserDao;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class CreateFeedPresenter {

    /**
     * Adding past this cap trims the list and raises the too-much flag. A replace with more paths
     * than this throws in ReplaceAttchment's constructor.
     */
    private static final int MAX_NUMBER_OF_ATTACHMENTS = 5;

    @Nonnull
    private final PermissionTest permissionTest;
    @Nonnull
    private final PublishSubject<Observable<List<FileResult>>> pickFileResultSubject = PublishSubject.create();
    @Nonnull
    private final DraftDao draftDao;
    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final TimelinePostLimit timelinePostLimit;
    @Nonnull
    private final CurrentUserDao currentUserDao;
    @Nonnull
    private final PublishSubject<Object> cameraClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> galleryClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> draftsClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> sendClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> saveDraftSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> backClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> closeWithoutCheckingSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> postContentSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> removeAttachmentSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<List<String>> setAttachmentsSubject = PublishSubject.create();
    @Nonnull
    private final Observable<Object> requestCaptureImageObservable;
    @Nonnull
    private final Observable<Integer> feedDataLengthObservable;
    @Nonnull
    private final Observable<Boolean> sendButtonStateObservable;
    @Nonnull
    private final Observable<Attachments> attachmentsObservable;
    @Nonnull
    private final Observable<Object> showCouldNotOpenSelectedFileObservable;
    @Nonnull
    private final Observable<String> duplicatedHashTagObservable;
    /**
     * Both request streams emit only while subscribe() is active and only after the view has
     * pushed text at least once, because of the combineLatest they read from.
     */
    private final Observable<LocalPostRequest> createPostObservable;
    private final Observable<LocalPostRequest> saveDraftObservable;

    @Inject
    public CreateFeedPresenter(final @NetworkScheduler @Nonnull Scheduler networkScheduler,
                               final @UiScheduler @Nonnull Scheduler uiScheduler,
                               final @Nonnull PermissionTest permissionTest,
                               final @Nonnull PermissionsGrant permissionsGrant,
                               final @Nonnull DraftDao draftDao,
                               final @Nonnull TimelineDao timelineDao,
                               final @Nonnull TimelinePostLimit timelinePostLimit,
                               final @Nonnull CurrentUserDao currentUserDao,
                               final @Nonnull FileUploadTaskManager.BitmapManager bitmapManager) {
        this.permissionTest = permissionTest;
        this.draftDao = draftDao;
        this.timelineDao = timelineDao;
        this.timelinePostLimit = timelinePostLimit;
        this.currentUserDao = currentUserDao;

        requestCaptureImageObservable = PermissionsUtils.applyForPermission(permissionTest, permissionsGrant,
                cameraClickSubject, Permission.CAMERA);

        // Remaining characters, equal to the limit minus the text length. Example: with a limit of
        // 500 and 20 typed characters this is 480, and 510 characters give -10. It starts with the
        // full limit so the counter shows a value before any typing.
        feedDataLengthObservable = postContentSubject.map(new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                return timelinePostLimit.limit() - s.length();
            }
        }).startWith(timelinePostLimit.limit());

        // Enabled only when the text is non-empty and not over the limit. With a limit of 500,
        // empty text gives 500, which is not below 500, so false, and 501 characters give -1, so
        // false.
        sendButtonStateObservable = feedDataLengthObservable
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer >= 0 && integer < timelinePostLimit.limit();
                    }
                });


        // Each picked-file observable is subscribed on the network scheduler, observed on the UI
        // scheduler, and its outcome wrapped as a success or an error. publish().refCount() shares
        // one upstream between the success and error branches while both are subscribed, so a pick
        // is not run once per branch.
        final Observable<ResponseOrError<List<FileResult>>> pickFileResult = pickFileResultSubject
                .flatMap(new Func1<Observable<List<FileResult>>, Observable<ResponseOrError<List<FileResult>>>>() {
                    @Override
                    public Observable<ResponseOrError<List<FileResult>>> call(Observable<List<FileResult>> listObservable) {
                        return listObservable.
                                subscribeOn(networkScheduler).
                                observeOn(uiScheduler).
                                compose(ResponseOrError.<List<FileResult>>toResponseOrErrorObservable());
                    }
                })
                .publish()
                .refCount();

        // Flattens each successful pick into its file paths, one event per path, in list order.
        final Observable<String> newAttachments = pickFileResult
                .compose(ResponseOrError.<List<FileResult>>onlySuccess())
                .flatMap(new Func1<List<FileResult>, Observable<FileResult>>() {
                    @Override
                    public Observable<FileResult> call(List<FileResult> fileResults) {
                        return Observable.from(fileResults);
                    }
                })
                .map(new Func1<FileResult, String>() {
                    @Override
                    public String call(FileResult fileResult) {
                        return fileResult.file().getPath();
                    }
                });

        // Merges four sources into attachment events: removal by path, the attachments of a loaded
        // draft, a full list set by the view, and each newly picked path. Scan folds them from an
        // empty list with the flag off, and scan emits that seed first.
        attachmentsObservable = Observable
                .merge(removeAttachmentSubject
                                .map(new Func1<String, AttachmentEvent>() {
                                    @Override
                                    public AttachmentEvent call(String url) {
                                        return new RemoveAttachment(url);
                                    }
                                }),
                        draftDao.draftWithGuidObservable()
                                .map(new Func1<Draft, AttachmentEvent>() {
                                    @Override
                                    public AttachmentEvent call(Draft draft) {
                                        // A draft or list with more than five paths makes the
                                        // ReplaceAttchment constructor throw here, inside map,
                                        // which ends the attachment stream with an error.
                                        return new ReplaceAttchment(draft.attachments());
                                    }
                                }),
                        setAttachmentsSubject
                                .map(new Func1<List<String>, AttachmentEvent>() {
                                    @Override
                                    public AttachmentEvent call(List<String> strings) {
                                        return new ReplaceAttchment(strings);
                                    }
                                }),
                        newAttachments
                                .map(new Func1<String, AttachmentEvent>() {
                                    @Override
                                    public AttachmentEvent call(String s) {
                                        return new AddSingleAttachment(s);
                                    }
                                })
                )
                .scan(
                        new Attachments(ImmutableList.<String>of(), false),
                        new Func2<Attachments, AttachmentEvent, Attachments>() {
                            @Override
                            public Attachments call(Attachments accumulator, AttachmentEvent attachmentEvent) {
                                return attachmentEvent.apply(accumulator);
                            }
                        })
                .compose(ObservableExtensions.<Attachments>behaviorRefCount());

        // Failed picks become a bare null signal that tells the view the file could not be opened.
        showCouldNotOpenSelectedFileObservable = pickFileResult
                .compose(ResponseOrError.<List<FileResult>>onlyError())
                .map(Functions1.<Object>returnJust(null));

        // Reports the first hashtag that repeats in the text, or null if none does. Updates are
        // sampled at most every 200 ms on the UI scheduler.
        duplicatedHashTagObservable = postContentSubject
                .throttleLast(200, TimeUnit.MILLISECONDS, uiScheduler)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String content) {
                        // Words are split on single spaces only, and matching is exact and
                        // case-sensitive. "#a b #a" returns "#a", "#A #a" returns null, and
                        // "#a\n#a" counts as one word, so it also returns null.
                        final String[] words = content.split(" ");
                        final HashSet<String> hashTags = Sets.newHashSet();
                        for (String word : words) {
                            if (word.startsWith("#")) {
                                if (!hashTags.add(word)) {
                                    return word;
                                }
                            }
                        }
                        return null;
                    }
                })
                .startWith((String) null);
        Observable<List<String>> attachments = attachmentsObservable.map(new Func1<Attachments, List<String>>() {
            @Override
            public List<String> call(Attachments attachments) {
                return attachments.attachments;
            }
        });
        // combineLatest emits only after both sources have a value. Attachments start from the
        // scan seed, so this waits on the first text event. A send or save click before any typing
        // is dropped by withLatestFrom.
        final Observable<BothParams<String, List<String>>> postDataObservable = Observable.combineLatest(
                postContentSubject,
                attachments,
                Functions2.<String, List<String>>bothParams());

        // Each send click takes the latest text and attachment pair and ignores the click's own
        // value.
        createPostObservable = sendClickSubject
                .withLatestFrom(postDataObservable, Functions2.<BothParams<String, List<String>>>secondParam())
                .map(mapToLocalPostRequest(bitmapManager));

        // Same mapping as for sending, but the result goes to the draft store in subscribe().
        saveDraftObservable = saveDraftSubject
                .withLatestFrom(postDataObservable, Functions2.<BothParams<String, List<String>>>secondParam())
                .map(mapToLocalPostRequest(bitmapManager));
    }

    /**
     * Produces the post body with one image size per attachment path whose size can be read, in
     * list order, plus those paths.
     */
    @Nonnull
    private Func1<BothParams<String, List<String>>, LocalPostRequest> mapToLocalPostRequest(final @Nonnull FileUploadTaskManager.BitmapManager bitmapManager) {
        return new Func1<BothParams<String, List<String>>, LocalPostRequest>() {
            @Override
            public LocalPostRequest call(BothParams<String, List<String>> bothParams) {
                // A mutable copy, so entries can be removed below without touching the attachment
                // state list.
                final List<String> paths = Lists.newArrayList(bothParams.param2());
                // Collections2.transform is a lazy view. Copying it into a list calls
                // getBitmapSize once per path and gives a list that entries can be removed from.
                final List<PostRequest.ImageSize> imageSizes = Lists.newArrayList(Collections2.transform(paths,
                        new Function<String, PostRequest.ImageSize>() {
                    @Nullable
                    @Override
                    public PostRequest.ImageSize apply(@Nullable String input) {
                        PostRequest.ImageSize size;
                        if (input != null) {
                            // A path whose bitmap size throws IOException ends with a null size.
                            size = null;
                            try {
                                final Size bitmapSize = bitmapManager.getBitmapSize(new File(input));
                                size = new PostRequest.ImageSize(bitmapSize.width(), bitmapSize
                                        .height());
                            } catch (IOException e) {
                                // ImageSize will be null
                            }
                        } else {
                            size = null;
                        }
                        return size;
                    }
                }));
                // A file whose size cannot be read is left out, together with its path, so the
                // sizes and the paths stay in step.
                for (int i = imageSizes.size() - 1; i >= 0; i--) {
                    // Walking backwards means each removal shifts only entries already checked.
                    // Example: sizes [a, null, b] lose index 1, so the paths keep their first and
                    // third entries.
                    if (imageSizes.get(i) == null) {
                        imageSizes.remove(i);
                        paths.remove(i);
                    }
                }
                // The body text goes in as a post of kind "post" with the surviving image sizes,
                // in the same order as paths.
                final PostRequest postRequest = new PostRequest(
                        PostRequest.Post.createPostWithImages(bothParams
                                .param1(), "post", imageSizes)
                );
                return new LocalPostRequest(postRequest, paths, false);
            }
        };
    }

    @Nonnull
    public Subscription subscribe() {
        // Routes created posts to the timeline's post observer and saved drafts to
        // draftDao.saveDraft. Unsubscribing the returned composite stops both routes.
        return Subscriptions.from(
                createPostObservable.subscribe(timelineDao.createPostObserver()),
                saveDraftObservable.subscribe(new Action1<LocalPostRequest>() {
                    @Override
                    public void call(LocalPostRequest postRequest) {
                        draftDao.saveDraft(postRequest);
                    }
                })
        );
    }

    @Nonnull
    public Observable<Object> requestCaptureImageObservable() {
        return requestCaptureImageObservable;
    }

    @Nonnull
    public Observable<String> postContentFromDraftObservable() {
        // Puts a loaded draft's body back into the editor. The same draft stream also replaces the
        // attachment list in attachmentsObservable.
        return draftDao.draftWithGuidObservable().map(new Func1<Draft, String>() {
            @Override
            public String call(Draft draft) {
                return draft.body();
            }
        });
    }

    @Nonnull
    public Observable<Object> showCameraPermissionRequiredObservable() {
        return PermissionsUtils.applyWhenPermissionWillBeDenied(permissionTest, Permission.CAMERA);
    }

    @Nonnull
    public Observable<String> duplicatedHashTagErrorObservable() {
        // Emits only actual duplicate tags, skipping an immediate repeat of the same tag.
        return duplicatedHashTagObservable
                .filter(Functions1.isNotNull())
                .distinctUntilChanged();
    }

    @Nonnull
    public Observable<Boolean> duplicatedHashTagObservable() {
        // True while the text has a repeated hashtag. Because of the null seed it starts as false.
        return duplicatedHashTagObservable
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String hashTagOrNull) {
                        return !Strings.isNullOrEmpty(hashTagOrNull);
                    }
                })
                .distinctUntilChanged();
    }

    @Nonnull
    public Observable<List<String>> attachmentsObservable() {
        return attachmentsObservable.map(new Func1<Attachments, List<String>>() {
            @Override
            public List<String> call(Attachments attachments) {
                return attachments.attachments;
            }
        });
    }

    @Nonnull
    public Observable<Object> attachmentLimitAlertObservable() {
        // The flag is true only right after an add past the cap. Any later remove or replace
        // clears it, so each emission here is one rejected add.
        return attachmentsObservable
                .filter(new Func1<Attachments, Boolean>() {
                    @Override
                    public Boolean call(Attachments attachments) {
                        return attachments.toMuch;
                    }
                })
                .map(Functions1.toObject());
    }

    @Nonnull
    public Observable<String> nameObservable() {
        // Re-emits the name only when it changes between user updates.
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.name();
                    }
                })
                .distinctUntilChanged();
    }

    @Nonnull
    public Observable<UserAvatarHolder> avatarObservable() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, UserAvatarHolder>() {
                    @Override
                    public UserAvatarHolder call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.avatarHolder();
                    }
                })
                .distinctUntilChanged();
    }

    @Nonnull
    public Observable<Integer> feedDataLengthObservable() {
        return feedDataLengthObservable;
    }

    @Nonnull
    public Observable<Boolean> feedDataColorObservable() {
        // True while the text fits the limit, including when it is empty.
        return feedDataLengthObservable
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer >= 0;
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> sendButtonStateObservable() {
        // Send is allowed only when the text is valid and has no repeated hashtag.
        // startWith(false) keeps the button disabled until both inputs have a value.
        return Observable.combineLatest(
                sendButtonStateObservable,
                duplicatedHashTagObservable(),
                new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean contentState, Boolean hashTagState) {
                        return contentState && !hashTagState;
                    }
                })
                .startWith(false);
    }

    @Nonnull
    public Observable<Boolean> draftsVisibilityObservable() {
        // True when at least one draft exists.
        return draftDao.allDraftsObservable()
                .map(new Func1<ImmutableList<Draft>, Boolean>() {
                    @Override
                    public Boolean call(ImmutableList<Draft> drafts) {
                        return !drafts.isEmpty();
                    }
                });
    }

    @Nonnull
    public Observable<Object> showSaveDraftDialogObservable() {
        // A back press with text typed (remaining is not the full limit) asks about saving a
        // draft. Only the text counts here, so attachments with no text do not trigger the dialog.
        return backClickSubject
                .withLatestFrom(feedDataLengthObservable, Functions2.<Integer>secondParam())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer != timelinePostLimit.limit();
                    }
                })
                .map(Functions1.toObject());
    }

    @Nonnull
    public Observable<Object> closeActivityObservable() {

        // The opposite case from showSaveDraftDialogObservable(): a back press with no text closes
        // the screen without asking.
        final Observable<Integer> backClickWithoutContentObservable = backClickSubject
                .withLatestFrom(feedDataLengthObservable, Functions2.<Integer>secondParam())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer == timelinePostLimit.limit();
                    }
                });

        // The screen closes after a send, an empty back press, an explicit close, or a saved
        // draft.
        return Observable.merge(sendClickSubject, backClickWithoutContentObservable, closeWithoutCheckingSubject, saveDraftSubject);
    }

    @Nonnull
    public Observable<String> requestPickImagesObservable() {
        // Asks the view to open a picker for any image MIME type.
        return galleryClickSubject.map(Functions1.returnJust("image/*"));
    }

    @Nonnull
    public Observable<Boolean> draftsHintVisibilityObservable() {
        return draftsVisibilityObservable();
    }

    @Nonnull
    public Observable<Object> showCouldNotOpenSelectedFileObservable() {
        return showCouldNotOpenSelectedFileObservable;
    }

    @Nonnull
    public Observable<Object> closeKeyboardObservable() {
        // Sending, opening drafts and pressing back each hide the keyboard first.
        return Observable.merge(sendClickSubject, draftsClickSubject, backClickSubject);
    }

    @Nonnull
    public Observable<Object> openDraftsObservable() {
        return draftsClickSubject;
    }

    @Nonnull
    public Observer<Object> backClickObserver() {
        return backClickSubject;
    }

    @Nonnull
    public Observer<Object> closeWithoutCheckingObserver() {
        return closeWithoutCheckingSubject;
    }

    @Nonnull
    public Observer<String> removeAttachmentObserver() {
        return removeAttachmentSubject;
    }

    @Nonnull
    public Observer<String> postContentObserver() {
        return postContentSubject;
    }

    @Nonnull
    public Observer<Object> draftsClickObserver() {
        return draftsClickSubject;
    }

    @Nonnull
    public Observer<Object> sendClickObserver() {
        return sendClickSubject;
    }

    @Nonnull
    public Observer<Object> cameraClickObserver() {
        return cameraClickSubject;
    }

    @Nonnull
    public Observer<Object> galleryClickObserver() {
        return galleryClickSubject;
    }

    @Nonnull
    public Observer<Observable<List<FileResult>>> pickFileResultObserver() {
        return pickFileResultSubject;
    }

    @Nonnull
    public Observer<List<String>> setAttachmentsObserver() {
        return setAttachmentsSubject;
    }

    @Nonnull
    public Observer<Object> saveDraftObserver() {
        return saveDraftSubject;
    }

    @Nonnull
    public Observer<String> draftWithGuidObserver() {
        // A guid pushed here makes the draft store load that draft, which then flows through
        // draftWithGuidObservable() into both the text and the attachments.
        return draftDao.draftWithGuidObserver();
    }

    /**
     * Maximum post length in characters. The counter, send button and back-press checks read it on
     * every event.
     */
    public interface TimelinePostLimit {
        int limit();
    }

    /**
     * Attachment state: the current paths plus whether the last add went past the cap.
     */
    class Attachments {
        @Nonnull
        private final List<String> attachments;
        private final boolean toMuch;

        public Attachments(@Nonnull List<String> attachments, boolean toMuch) {
            this.attachments = attachments;
            this.toMuch = toMuch;
        }
    }

    /**
     * Each event turns the previous attachment state into the next one, and the scan in the
     * constructor applies them in arrival order.
     */
    interface AttachmentEvent {
        @Nonnull
        Attachments apply(@Nonnull Attachments accumulator);
    }

    private final class AddSingleAttachment implements AttachmentEvent {

        @Nonnull
        private final String attachmentUrl;

        public AddSingleAttachment(@Nonnull String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        @Nonnull
        @Override
        public Attachments apply(@Nonnull Attachments accumulator) {
            // The new path is appended and the list is then cut back to the cap. Example: five
            // paths plus one gives six, the first five are kept, the new path is dropped, and the
            // flag is set.
            final ImmutableList<String> newList = ImmutableList.<String>builder()
                    .addAll(accumulator.attachments)
                    .add(attachmentUrl)
                    .build();
            final ImmutableList<String> build = FluentIterable.from(newList)
                    .limit(MAX_NUMBER_OF_ATTACHMENTS)
                    .toList();
            final boolean tooMuch = newList.size() > MAX_NUMBER_OF_ATTACHMENTS;
            return new Attachments(build, tooMuch);
        }
    }

    private final class RemoveAttachment implements AttachmentEvent {

        @Nonnull
        private final String removedAttachmentUrl;

        public RemoveAttachment(@Nonnull String removedAttachmentUrl) {
            this.removedAttachmentUrl = removedAttachmentUrl;
        }

        @Nonnull
        @Override
        public Attachments apply(@Nonnull Attachments accumulator) {
            // Drops every entry equal to the given path, including any duplicates, and also any
            // nulls. The flag is reset.
            final ImmutableList<String> newList = ImmutableList.copyOf(Collections2.filter(
                    accumulator.attachments,
                    new Predicate<String>() {
                        @Override
                        public boolean apply(@Nullable String input) {
                            return input != null && !Objects.equal(removedAttachmentUrl, input);
                        }
                    }
            ));
            return new Attachments(newList, false);
        }
    }

    private final class ReplaceAttchment implements AttachmentEvent {

        @Nonnull
        private final List<String> attachments;

        public ReplaceAttchment(@Nonnull List<String> attachments) {
            // Throws IllegalArgumentException when the list holds more than five paths.
            Preconditions.checkArgument(attachments.size() <= MAX_NUMBER_OF_ATTACHMENTS);
            this.attachments = attachments;
        }

        @Nonnull
        @Override
        public Attachments apply(@Nonnull Attachments accumulator) {
            // Ignores the previous state and takes the given list as is, with the flag cleared.
            return new Attachments(attachments, false);
        }
    }
}
