/*
 * Turns edit requests and typed text into streams a view can subscribe to. Each post id and body
 * pushed into the id/body subject triggers an editPost call, and that result is shared by a
 * success stream and an error stream. Each text value pushed into the length subject maps to
 * whether the send button is enabled. Both inputs are PublishSubjects, so values pushed before
 * anything subscribes to the matching output are lost. The refresh observer is taken from the
 * TimelineDao once, at construction.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.edit;

import android.support.annotation.NonNull;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.garririx.api.retrofit.model.PostResponse;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.base.Strings;

import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.model.EditPostRequest;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class EditFeedPresenter {


    /**
     * param1 is read as the post id and param2 as the new body by the switchMap in the
     * constructor.
     */
    @NonNull
    private final PublishSubject<BothParams<String, String>> postIdWithBodySubject = PublishSubject.create();
    @NonNull
    private final PublishSubject<CharSequence> feedLengthSubject = PublishSubject.create();
    @NonNull
    private final Observable<ResponseOrError<PostResponse>> editPostErrorObservable;
    @NonNull
    private final Observer<Object> refreshObserver;
    @NonNull
    private final Observable<Boolean> sendButtonStateObservable;

    @Inject
    public EditFeedPresenter(@NonNull final ApiService apiService,
                             @NetworkScheduler final Scheduler networkScheduler,
                             @UiScheduler final Scheduler uiScheduler,
                             final TimelineDao timelineDao) {
        // switchMap drops the previous request when a new pair arrives, so only the newest edit's
        // result comes out. share() lets both successObservable and errorObservable ride one
        // upstream, so each pair fires one request, not one per subscriber, and only while
        // something is subscribed.
        editPostErrorObservable = postIdWithBodySubject
                .switchMap(new Func1<BothParams<String,String>, Observable<ResponseOrError<PostResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<PostResponse>> call(BothParams<String, String> idWithBody) {
                        // The request runs and is unsubscribed on the network scheduler, its
                        // result is delivered on the UI scheduler, and it is converted into
                        // ResponseOrError values before being shared.
                        return apiService.editPost(idWithBody.param1(), new EditPostRequest(idWithBody.param2()))
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<PostResponse>toResponseOrErrorObservable());
                    }
                })
                .share();

        this.refreshObserver = timelineDao.refreshObserver();

        sendButtonStateObservable = feedLengthSubject
                .map(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence s) {
                        // Empty text disables the button: "" gives false, while "a" gives true.
                        return !Strings.isNullOrEmpty(s.toString());
                    }
                });
    }

    @NonNull
    public Observer<Object> refreshObserver() {
        return refreshObserver;
    }

    @NonNull
    public Observable<Boolean> sendButtonStateObservable() {
        return sendButtonStateObservable;
    }

    @NonNull
    public Observable<PostResponse> successObservable() {
        // Each call builds a new wrapper over the same shared stream, so calling it again does not
        // repeat requests.
        return editPostErrorObservable
                .compose(ResponseOrError.<PostResponse>onlySuccess());
    }

    @NonNull
    public Observable<Throwable> errorObservable() {
        return editPostErrorObservable
                .compose(ResponseOrError.<PostResponse>onlyError());
    }

    @NonNull
    public PublishSubject<BothParams<String, String>> getPostIdWithBodySubject() {
        return postIdWithBodySubject;
    }

    /**
     * Exposed only as an Observer, so callers can push text but cannot subscribe to the raw
     * subject.
     */
    public Observer<? super CharSequence> feedDataLengthSubject() {
        return feedLengthSubject;
    }
}
