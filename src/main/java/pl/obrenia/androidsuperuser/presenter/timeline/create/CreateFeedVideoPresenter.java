/*
 * Drives a create-post screen with RxJava 1: the view pushes clicks, typed text, picked files and
 * video paths into publish subjects, and the constructor wires them into derived streams for
 * remaining characters, send-button state, duplicate hashtags and the attachment list. Attachment
 * changes arrive as add, remove and replace events that scan folds into an Attachments state
 * capped at five entries. Send and save-draft clicks take the latest text and attachment list and
 * turn them into a LocalPostRequest. That request is a video post when the list holds exactly two
 * paths, one of them a thumbnail, and an image post otherwise. subscribe() must be called to route
 * those requests to the timeline and draft DAOs; the other getters only expose streams for the
 * view.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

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
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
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

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.dagger.ForApplication;
import pl.obrenia.androidsuperuser.helper.FileHelper;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class CreateFeedVideoPresenter {

    /**
     * Upper bound on the attachment list. AddSingleAttachment truncates to it and raises the
     * too-much flag, and ReplaceAttchment rejects longer lists.
     */
    private static final int MAX_NUMBER_OF_ATTACHMENTS = 5;

    /**
     * Input side: each subject is handed to the view as an Observer by a matching getter below,
     * and the constructor builds the output streams from them. PublishSubject replays nothing, so
     * a stream subscribed after an emission misses it.
     */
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
    /**
     * Raw post text. It feeds the length counter, the hashtag check and the post data, and it must
     * emit at least once before send or save can produce a request, because combineLatest waits
     * for it.
     */
    @Nonnull
    private final PublishSubject<String> postContentSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> removeAttachmentSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<List<String>> setAttachmentsSubject = PublishSubject.create();
    /**
     * File URLs of chosen videos. Each is copied into a temp file through the FileHelper before it
     * becomes an attachment.
     */
    @Nonnull
    private final PublishSubject<String> videoSubjects = PublishSubject.create();
    /**
     * Each emission is itself a pending file-pick result, which the constructor's flatMap
     * subscribes on the network scheduler.
     */
    @Nonnull
    private final PublishSubject<Observable<List<FileResult>>> pickFileResultSubject = PublishSubject.create();

    @Nonnull
    private final PermissionTest permissionTest;
    @Nonnull
    private final DraftDao draftDao;
    @Nonnull
    private final TimelineDao timelineDao;
    @Nonnull
    private final TimelinePostLimit timelinePostLimit;
    @Nonnull
    private final CurrentUserDao currentUserDao;
    /**
     * Reads image bounds for image-only posts. A file whose size reads as 0x0, or that throws
     * IOException, is left out of the post.
     */
    private FileUploadTaskManager.BitmapManager bitmapManager;
    @Nonnull
    @ForApplication
    private final Context context;
    @Nonnull
    private final Observable<Object> requestCaptureImageObservable;
    @Nonnull
    private final Observable<Integer> feedDataLengthObservable;
    @Nonnull
    private final Observable<Boolean> sendButtonStateObservable;
    /**
     * Per-video copy outcome. It feeds both newVideoAttachments (successes) and videoAddError
     * (failures).
     */
    private final Observable<ResponseOrError<String>> videoOrError;
    @Nonnull
    private final Observable<Attachments> attachmentsObservable;
    @Nonnull
    private final Observable<Object> showCouldNotOpenSelectedFileObservable;
    @Nonnull
    private final Observable<String> duplicatedHashTagObservable;
    /**
     * Both streams emit only on send or save clicks and reach their consumers through subscribe().
     */
    private final Observable<LocalPostRequest> createPostObservable;
    private final Observable<LocalPostRequest> saveDraftObservable;

    /**
     * Field-injected, so it is set after the constructor runs. It is only read when a video copy
     * is subscribed, never during construction.
     */
    @Inject
    FileHelper mFileHelper;

    @Inject
    public CreateFeedVideoPresenter(
            @Nonnull @NetworkScheduler final Scheduler networkScheduler,
            @Nonnull @UiScheduler final Scheduler uiScheduler,
            @Nonnull final PermissionTest permissionTest,
            @Nonnull PermissionsGrant permissionsGrant,
            @Nonnull final DraftDao draftDao,
            @Nonnull final TimelineDao timelineDao,
            @Nonnull final TimelinePostLimit timelinePostLimit,
            @Nonnull CurrentUserDao currentUserDao,
            @Nonnull FileUploadTaskManager.BitmapManager bitmapManager,
            @Nonnull @ForApplication Context context) {
        this.permissionTest = permissionTest;
        this.draftDao = draftDao;
        this.timelineDao = timelineDao;
        this.timelinePostLimit = timelinePostLimit;
        this.currentUserDao = currentUserDao;
        this.bitmapManager = bitmapManager;
        this.context = context;

        // Camera clicks are routed through PermissionsUtils with the CAMERA permission before they
        // reach the capture request.
        requestCaptureImageObservable = PermissionsUtils.applyForPermission(permissionTest, permissionsGrant, cameraClickSubject, Permission.CAMERA);
        // Remaining characters are the limit minus the text length, starting at the full limit
        // before any text arrives. With a limit of 140 and 150 typed characters this emits -10.
        feedDataLengthObservable = postContentSubject.map(new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                return timelinePostLimit.limit() - s.length();
            }
        }).startWith(timelinePostLimit.limit());
        // Send is possible only when the count is between 0 and limit-1. Empty text gives exactly
        // the limit, and overflow gives a negative number. With a limit of 140: 0 chars gives 140
        // and false, 140 chars gives 0 and true, 141 chars gives -1 and false.
        sendButtonStateObservable = feedDataLengthObservable.map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer >= 0 && integer < timelinePostLimit.limit();
            }
        });

        // publish().refCount() lets the success branch (newImageAttachments) and the error branch
        // (showCouldNotOpenSelectedFileObservable) share one subscription, so each pick result
        // runs once while either branch has subscribers.
        final Observable<ResponseOrError<List<FileResult>>> pickFileResult = pickFileResultSubject.flatMap(new Func1<Observable<List<FileResult>>, Observable<ResponseOrError<List<FileResult>>>>() {
            @Override
            public Observable<ResponseOrError<List<FileResult>>> call(Observable<List<FileResult>> listObservable) {
                // Runs the pick on the network scheduler and delivers it on the UI scheduler. The
                // result is wrapped as ResponseOrError so that onlySuccess and onlyError below can
                // split it.
                return listObservable
                        .subscribeOn(networkScheduler)
                        .observeOn(uiScheduler)
                        .compose(ResponseOrError.<List<FileResult>>toResponseOrErrorObservable());
            }
        }).publish().refCount();

        // Each video URL is copied to a temp file on the network scheduler, and the result or
        // error is wrapped the same way as file picks.
        videoOrError = videoSubjects.flatMap(new Func1<String, Observable<ResponseOrError<String>>>() {
            @Override
            public Observable<ResponseOrError<String>> call(String fileUrl) {
                return mapUrlToObservable().call(fileUrl)
                        .subscribeOn(networkScheduler)
                        .observeOn(uiScheduler)
                        .compose(ResponseOrError.<String>toResponseOrErrorObservable());
            }
        });

        final Observable<String> newVideoAttachments = videoOrError.compose(ResponseOrError.<String>onlySuccess());

        // Flattens each successful pick list into one path per file. A pick of three files yields
        // three separate AddSingleAttachment events, so the cap applies per file.
        final Observable<String> newImageAttachments = pickFileResult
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

        final Observable<String> newAttachments = Observable.merge(newImageAttachments, newVideoAttachments);

        // Every attachment change becomes an AttachmentEvent in one merged stream. Removals, draft
        // loads, explicit replacements and new files are applied in arrival order.
        attachmentsObservable = Observable.merge(
                removeAttachmentSubject.map(new Func1<String, AttachmentEvent>() {
                    @Override
                    public AttachmentEvent call(String url) {
                        return new RemoveAttachment(url);
                    }
                }),
                draftDao
                        .draftWithGuidObservable()
                        .map(new Func1<Draft, AttachmentEvent>() {
                            @Override
                            public AttachmentEvent call(Draft draft) {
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
                newAttachments.map(new Func1<String, AttachmentEvent>() {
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

        // Each failed pick emits one null signal telling the view that the file could not be
        // opened.
        showCouldNotOpenSelectedFileObservable = pickFileResult
                .compose(ResponseOrError.<List<FileResult>>onlyError())
                .map(Functions1.returnJust(null));

        // Text is sampled at most every 200 ms on the UI scheduler, then split on single spaces.
        // The first hashtag seen twice is returned, otherwise null; for "#a b #a" it returns "#a".
        // Words separated only by newlines stay joined, and matching is case-sensitive, so "#A"
        // and "#a" differ.
        duplicatedHashTagObservable = postContentSubject
                .throttleLast(200, TimeUnit.MILLISECONDS, uiScheduler)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String content) {
                        final String[] words = content.split(" ");
                        final HashSet<String> hashTags = Sets.newHashSet();
                        for (String word : words) {
                            // HashSet.add returns false when the word is already present, which
                            // finds the duplicate in one pass.
                            if (word.startsWith("#") && !hashTags.add(word)) {
                                return word;
                            }
                        }
                        return null;
                    }
                })
                .startWith((String) null);

        final Observable<List<String>> attachments = attachmentsObservable.map(new Func1<Attachments, List<String>>() {
            @Override
            public List<String> call(Attachments attachments) {
                return attachments.attachments;
            }
        });

        // Pairs the latest text with the latest attachment list. It emits only after both have
        // emitted, so withLatestFrom drops a click that comes before any text is entered.
        final Observable<BothParams<String, List<String>>> postDataObservable = Observable
                .combineLatest(postContentSubject, attachments, Functions2.<String, List<String>>bothParams());

        // On a send click the current pair is taken, the click value itself is discarded by
        // secondParam, and the pair is converted. The same conversion serves drafts below.
        createPostObservable = sendClickSubject
                .withLatestFrom(postDataObservable, Functions2.<BothParams<String, List<String>>>secondParam())
                .map(mapToLocalPostRequest());

        saveDraftObservable = saveDraftSubject
                .withLatestFrom(postDataObservable, Functions2.<BothParams<String, List<String>>>secondParam())
                .map(mapToLocalPostRequest());
    }

    /**
     * Adapts createTempFileObservable to the Func1 shape that the videoSubjects flatMap expects.
     */
    @Nonnull
    private Func1<String, Observable<String>> mapUrlToObservable() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String fileUrl) {
                return createTempFileObservable(fileUrl);
            }
        };
    }

    /**
     * Deferred copy: nothing happens until subscription. Then the FileHelper stores the source as
     * a temp file and the returned string is emitted once before completion. An IOException
     * becomes onError, which the caller turns into a videoAddError signal.
     */
    @Nonnull
    private Observable<String> createTempFileObservable(@Nonnull final String s) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    final String tempFileAndStoreUri = mFileHelper.createTempFileAndStoreUri(s);
                    subscriber.onNext(tempFileAndStoreUri);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Chooses the post kind from the attachment list. Exactly two entries with one path containing
     * "thumb.jpeg" make a video post, which keeps the list as it is and sets the video flag.
     * Anything else goes through the image path, including a lone video or three entries. For
     * example, ["/v.mp4", "/x/thumb.jpeg"] is a video post and ["/a.jpg", "/b.jpg"] is an image
     * post.
     */
    @Nonnull
    private Func1<BothParams<String, List<String>>, LocalPostRequest> mapToLocalPostRequest() {
        return new Func1<BothParams<String, List<String>>, LocalPostRequest>() {
            @Override
            public LocalPostRequest call(BothParams<String, List<String>> bothParams) {
                final String postBody = bothParams.param1();
                final List<String> attachments = bothParams.param2();
                final boolean isVideoType = ((attachments.size() == 2) && (attachments.get(0).contains("thumb.jpeg") || attachments.get(1).contains("thumb.jpeg")));
                if (isVideoType) {
                    final PostRequest.VideoAttachment videoAttachment = createVideoAttachment(attachments);
                    if (videoAttachment != null) {
                        // "video" is the post type string sent for video posts; the image path
                        // passes "post".
                        final PostRequest postRequest = new PostRequest(PostRequest.Post.createPostWithVideo(postBody, "video", videoAttachment));
                        return new LocalPostRequest(postRequest, attachments, true);
                    } else {
                        attachments.clear();
                        return null;
                    }
                } else {
                    return createLocalPostRequestImagesOnly(bothParams);
                }
            }
        };
    }

    /**
     * Reads each path's bitmap bounds and keeps only entries that give a non-zero size without
     * IOException. The surviving entries supply both the ImageSize list and the URL list, so the
     * two stay index-aligned and unreadable files drop out of the request. If every file fails,
     * the post still goes out with no images.
     */
    private LocalPostRequest createLocalPostRequestImagesOnly(BothParams<String, List<String>> bothParams) {
        final ImmutableList<AttachmentWithDimensions> attachmentsWithDimensions =
                FluentIterable
                        .from(bothParams.param2())
                        .transform(
                                new Function<String, AttachmentWithDimensions>() {
                                    @Nullable
                                    @Override
                                    public AttachmentWithDimensions apply(@Nullable String input) {
                                        if (input != null) {
                                            try {
                                                Size bitmapSize = bitmapManager.getBitmapSize(new File(input));
                                                // Keeps an entry when either dimension is non-zero;
                                                // only a 0x0 result counts as unreadable.
                                                if (bitmapSize.width() != 0 || bitmapSize.height() != 0) {
                                                    return new AttachmentWithDimensions(
                                                            input,
                                                            new PostRequest.ImageSize(
                                                                    bitmapSize.width(),
                                                                    bitmapSize.height()
                                                            )
                                                    );
                                                }
                                            } catch (IOException ignored) {
                                            }
                                        }
                                        return null;
                                    }
                                })
                        .filter(Predicates.<AttachmentWithDimensions>notNull())
                        .toList();

        final PostRequest.Post post = PostRequest.Post.createPostWithImages(
                bothParams.param1(),
                "post",
                FluentIterable
                        .from(attachmentsWithDimensions)
                        .transform(AttachmentWithDimensions.transformToSize())
                        .toList());

        return new LocalPostRequest(
                new PostRequest(post),
                FluentIterable.from(attachmentsWithDimensions)
                        .transform(AttachmentWithDimensions.transformToUrl())
                        .toList(), false);
    }

    @Nonnull
    private List<PostRequest.ImageSize> createImageSizes(List<String> attachments) {
        final List<PostRequest.ImageSize> attachmentSizes = Lists.newArrayList();
        for (String attachment : attachments) {
            attachmentSizes.add(imageSizeFromUrl(attachment));
        }
        return attachmentSizes;
    }

    /**
     * Assigns the roles by checking only the first entry for "thumb.jpeg". Duration and frame size
     * come from the video through MediaMetadataRetriever, and the thumbnail size comes from its
     * decoded bounds. Duration is in milliseconds and is integer-divided to seconds, so 65432 ms
     * becomes 65. If the retriever gives no value for a key, parseInt throws and the send or save
     * stream fails. Any list that is not exactly two long returns null.
     */
    @Nullable
    private PostRequest.VideoAttachment createVideoAttachment(List<String> attachments) {
        final PostRequest.VideoAttachment videoAttachment;
        if (attachments.size() == 2) {
            String videoAttachmentPath;
            String thumbnailPath;
            if (attachments.get(0).contains("thumb.jpeg")) {
                videoAttachmentPath = attachments.get(1);
                thumbnailPath = attachments.get(0);
            } else {
                videoAttachmentPath = attachments.get(0);
                thumbnailPath = attachments.get(1);
            }

            final Uri videoUri = Uri.parse(videoAttachmentPath);
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            final String time;
            final String height;
            final String width;
            try {
                // setDataSource takes the application context and a Uri parsed from the stored
                // path.
                retriever.setDataSource(context, videoUri);
                time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }

            final PostRequest.ImageSize thumbSize = imageSizeFromUrl(thumbnailPath);
            videoAttachment = new PostRequest.VideoAttachment(
                    Integer.parseInt(width),
                    Integer.parseInt(height),
                    Integer.parseInt(time) / 1000,
                    thumbSize.width(),
                    thumbSize.height());
        } else {
            videoAttachment = null;
        }
        return videoAttachment;
    }

    /**
     * Decodes only the header (inJustDecodeBounds), so no pixel memory is allocated. The path part
     * of the parsed Uri is used, so both plain paths and file URIs resolve to the same file.
     */
    @Nonnull
    private PostRequest.ImageSize imageSizeFromUrl(@Nonnull String url) {
        Uri uri = Uri.parse(url);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        return new PostRequest.ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * Activates the two outgoing flows: send requests go to the timeline DAO's observer, and draft
     * saves go to saveDraft. The returned Subscription unsubscribes both. Without this call, send
     * and save clicks produce no request.
     */
    @Nonnull
    public Subscription subscribe() {
        return Subscriptions.from(
                createPostObservable
                        .subscribe(timelineDao.createPostObserver()),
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

    /**
     * Emits the body of each draft loaded through draftWithGuidObserver so the view can refill the
     * text field.
     */
    @Nonnull
    public Observable<String> postContentFromDraftObservable() {
        return draftDao.draftWithGuidObservable().map(new Func1<Draft, String>() {
            @Override
            public String call(Draft draft) {
                return draft.body();
            }
        });
    }

    /**
     * Emits when PermissionsUtils reports that the camera permission is refused.
     */
    @Nonnull
    public Observable<Object> showCameraPermissionRequiredObservable() {
        return PermissionsUtils.applyWhenPermissionWillBeDenied(permissionTest, Permission.CAMERA);
    }

    /**
     * Reports only actual duplicates, each once until the duplicated word changes.
     */
    @Nonnull
    public Observable<String> duplicatedHashTagErrorObservable() {
        return duplicatedHashTagObservable
                .filter(Functions1.isNotNull())
                .distinctUntilChanged();
    }

    /**
     * True while the latest sampled text contains a duplicated hashtag. Repeated equal states are
     * collapsed.
     */
    @Nonnull
    public Observable<Boolean> duplicatedHashTagObservable() {
        return duplicatedHashTagObservable.map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String hashTagOrNull) {
                return !Strings.isNullOrEmpty(hashTagOrNull);
            }
        }).distinctUntilChanged();
    }

    /**
     * Each URL pushed here becomes one attachment once its temp copy succeeds, or a videoAddError
     * signal if the copy fails.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<String> videoSubjects() {
        return videoSubjects;
    }

    /**
     * Plain list view of the scanned state, starting with the empty seed list.
     */
    @Nonnull
    public Observable<List<String>> attachmentsObservable() {
        return attachmentsObservable.map(new Func1<Attachments, List<String>>() {
            @Override
            public List<String> call(Attachments attachments) {
                return attachments.attachments;
            }
        });
    }

    /**
     * Fires after an add that would have pushed the list past five; the extra entry is already
     * dropped. Any remove or replace clears the flag.
     */
    @Nonnull
    public Observable<Object> attachmentLimitAlertObservable() {
        return attachmentsObservable.filter(new Func1<Attachments, Boolean>() {
            @Override
            public Boolean call(Attachments attachments) {
                return attachments.toMuch;
            }
        }).map(Functions1.toObject());
    }

    /**
     * Current user's name, emitted again only when it changes.
     */
    @Nonnull
    public Observable<String> nameObservable() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.name();
                    }
                })
                .distinctUntilChanged();
    }

    /**
     * Current user's avatar holder, emitted again only when it changes.
     */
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

    /**
     * True while the text is within the limit, including when it is empty.
     */
    @Nonnull
    public Observable<Boolean> feedDataColorObservable() {
        return feedDataLengthObservable.map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer >= 0;
            }
        });
    }

    /**
     * Send is enabled only when the length rule holds and no hashtag is duplicated. The leading
     * false keeps the button disabled before the first combined value.
     */
    @Nonnull
    public Observable<Boolean> sendButtonStateObservable() {
        return Observable.combineLatest(sendButtonStateObservable, duplicatedHashTagObservable(), new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean contentState, Boolean hashTagState) {
                return contentState && !hashTagState;
            }
        }).startWith(false);
    }

    /**
     * True when at least one draft exists.
     */
    @Nonnull
    public Observable<Boolean> draftsVisibilityObservable() {
        return draftDao
                .allDraftsObservable()
                .map(new Func1<ImmutableList<Draft>, Boolean>() {
                    @Override
                    public Boolean call(ImmutableList<Draft> drafts) {
                        return !drafts.isEmpty();
                    }
                });
    }

    /**
     * On back, offers the draft dialog only when the counter differs from the full limit, meaning
     * some text was typed. Attachments alone do not count: back with only pictures and no text
     * closes directly.
     */
    @Nonnull
    public Observable<Object> showSaveDraftDialogObservable() {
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

    /**
     * Closes on send, on save-draft, on an explicit close, or on back when the text is empty. For
     * back clicks this is the complement of showSaveDraftDialogObservable, so each back press
     * leads to exactly one of the two.
     */
    @Nonnull
    public Observable<Object> closeActivityObservable() {
        final Observable<Integer> backClickWithoutContentObservable =
                backClickSubject
                        .withLatestFrom(feedDataLengthObservable, Functions2.<Integer>secondParam())
                        .filter(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer integer) {
                                return integer == timelinePostLimit.limit();
                            }
                        });
        return Observable.merge(
                sendClickSubject,
                backClickWithoutContentObservable,
                closeWithoutCheckingSubject,
                saveDraftSubject);
    }

    /**
     * Emits true for each video whose temp copy failed; success values are ignored.
     */
    @Nonnull
    public Observable<Boolean> videoAddError() {
        return videoOrError
                .compose(ResponseOrError.<String>onlyError())
                .map(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return throwable != null;
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                });
    }

    @Nonnull
    public Observable<String> requestPickImagesObservable() {
        return galleryClickSubject.map(Functions1.returnJust("image/*"));
    }

    /**
     * Maximum post length in characters. It is the counter's starting value, and seeing it again
     * marks empty text.
     */
    public interface TimelinePostLimit {
        int limit();
    }

    /**
     * Same signal as draftsVisibilityObservable, exposed under a second name for the hint view.
     */
    @Nonnull
    public Observable<Boolean> draftsHintVisibilityObservable() {
        return draftsVisibilityObservable();
    }

    /**
     * One signal per failed file pick, shared with the success branch through the refCount above.
     */
    @Nonnull
    public Observable<Object> showCouldNotOpenSelectedFileObservable() {
        return showCouldNotOpenSelectedFileObservable;
    }

    /**
     * The keyboard is hidden on send, drafts or back clicks.
     */
    @Nonnull
    public Observable<Object> closeKeyboardObservable() {
        return Observable.merge(
                sendClickSubject,
                draftsClickSubject,
                backClickSubject);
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

    /**
     * The view pushes each pick as an Observable that has not yet run, and the presenter
     * subscribes it on the network scheduler.
     */
    @Nonnull
    public Observer<Observable<List<FileResult>>> pickFileResultObserver() {
        return pickFileResultSubject;
    }

    /**
     * Replaces the list outright. A list of more than five entries makes ReplaceAttchment throw
     * and fails the attachment stream.
     */
    @Nonnull
    public Observer<List<String>> setAttachmentsObserver() {
        return setAttachmentsSubject;
    }

    @Nonnull
    public Observer<Object> saveDraftObserver() {
        return saveDraftSubject;
    }

    /**
     * Selecting a draft by GUID goes straight to the DAO, whose draftWithGuidObservable then
     * refills both the text and the attachments.
     */
    @Nonnull
    public Observer<String> draftWithGuidObserver() {
        return draftDao.draftWithGuidObserver();
    }

    /**
     * One change to the attachment state. Each implementation here returns a new Attachments
     * instead of changing its input.
     */
    interface AttachmentEvent {
        @Nonnull
        Attachments apply(@Nonnull Attachments attachments);
    }

    /**
     * Appends, then truncates to five. With five already present, adding a sixth keeps the first
     * five, drops the new one and sets the flag.
     */
    private final class AddSingleAttachment implements AttachmentEvent {
        @Nonnull
        private final String attachmentUrl;

        public AddSingleAttachment(@Nonnull String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        @Override
        @Nonnull
        public Attachments apply(@Nonnull Attachments attachments) {
            final ImmutableList<String> newList = ImmutableList.<String>builder()
                    .addAll(attachments.attachments)
                    .add(attachmentUrl)
                    .build();
            final ImmutableList<String> build = FluentIterable.from(newList)
                    .limit(MAX_NUMBER_OF_ATTACHMENTS)
                    .toList();
            final boolean tooMuch = newList.size() > MAX_NUMBER_OF_ATTACHMENTS;
            return new Attachments(build, tooMuch);
        }
    }

    /**
     * Ignores the current state and installs the given list with the flag cleared. The size check
     * runs when the event is created inside the merged stream, so an oversized list raises an
     * error there.
     */
    private final class ReplaceAttchment implements AttachmentEvent {
        @Nonnull
        private final List<String> attachments;

        public ReplaceAttchment(@Nonnull List<String> attachments) {
            com.google.common.base.Preconditions.checkArgument(attachments.size() <= MAX_NUMBER_OF_ATTACHMENTS);
            this.attachments = attachments;
        }

        @Override
        @Nonnull
        public Attachments apply(@Nonnull Attachments attachments) {
            return new Attachments(this.attachments, false);
        }
    }

    /**
     * Removes every entry equal to the URL, so duplicate paths all go at once. Null entries are
     * dropped too, and the flag is cleared.
     */
    private final class RemoveAttachment implements AttachmentEvent {
        @Nonnull
        private final String removedAttachmentUrl;

        public RemoveAttachment(@Nonnull String removedAttachmentUrl) {
            this.removedAttachmentUrl = removedAttachmentUrl;
        }

        @Override
        @Nonnull
        public Attachments apply(@Nonnull Attachments attachments) {
            final ImmutableList<String> newList = ImmutableList.copyOf(Collections2.filter(attachments.attachments, new Predicate<String>() {
                @Override
                public boolean apply(@Nullable String input) {
                    return input != null && !Objects.equal(removedAttachmentUrl, input);
                }
            }));
            return new Attachments(newList, false);
        }
    }

    /**
     * Snapshot held by the scan: the current list, and whether the last add went over the cap.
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
     * Pairs a readable image path with its decoded size, so the image post's size list and URL
     * list are built from the same filtered entries.
     */
    private static final class AttachmentWithDimensions {

        @Nonnull
        private final String url;
        @Nonnull
        private final PostRequest.ImageSize imageSize;

        AttachmentWithDimensions(@Nonnull String url, @Nonnull PostRequest.ImageSize imageSize) {
            this.url = Preconditions.checkNotNull(url);
            this.imageSize = Preconditions.checkNotNull(imageSize);
        }

        /**
         * Projection to the size. The null branch only satisfies Guava's nullable Function
         * signature, since filtered lists hold no nulls.
         */
        @Nonnull
        static Function<AttachmentWithDimensions, PostRequest.ImageSize> transformToSize() {
            return new Function<AttachmentWithDimensions, PostRequest.ImageSize>() {
                @Nullable
                @Override
                public PostRequest.ImageSize apply(@Nullable AttachmentWithDimensions input) {
                    return input != null ? input.imageSize : null;
                }
            };
        }

        /**
         * Projection to the path, used to build the attachment list stored in LocalPostRequest.
         */
        @Nonnull
        static Function<AttachmentWithDimensions, String> transformToUrl() {
            return new Function<AttachmentWithDimensions, String>() {
                @Nullable
                @Override
                public String apply(@Nullable AttachmentWithDimensions input) {
                    return input != null ? input.url : null;
                }
            };
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("url", url)
                    .add("imageSize", imageSize)
                    .toString();
        }
    }

}
