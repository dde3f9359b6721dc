package com.garririx.api.timeline.dao;

import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.garririx.api.retrofit.model.Draft;
import com.garririx.api.retrofit.model.LocalPostRequest;
import com.garririx.api.rx.RxOperators;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Singleton holding the draft streams. Both pipelines are built once in the constructor and shared
 * by every subscriber.
 */
@Singleton
public class DraftDao {

    /**
     * Trigger for rereading the draft list. saveDraft, deleteDraft and deleteAll push into it
     * after each write.
     */
    @Nonnull
    private final PublishSubject<Object> refreshDrafts = PublishSubject.create();
    /**
     * Guids requested through draftWithGuidObserver. A PublishSubject keeps no history, so a guid
     * pushed while nothing is subscribed to it is dropped.
     */
    @Nonnull
    private final PublishSubject<String> draftSubject = PublishSubject.create();
    @Nonnull
    private final DraftDatabase draftDatabase;
    @Nonnull
    private final Observable<ImmutableList<Draft>> draftsObservable;
    @Nonnull
    private final Observable<Draft> draftObservable;

    @Inject
    public DraftDao(@Nonnull DraftDatabase draftDatabase,
                    @NetworkScheduler @Nonnull Scheduler networkScheduler,
                    @UiScheduler @Nonnull Scheduler uiScheduler) {
        this.draftDatabase = draftDatabase;

        final Observable<ImmutableList<Draft>> draftsDatabaseObservable =
                Observable.create(observableFromDatabase())
                        .map(mapListToImmutableList());
        // subscribeOn moves the database read of each subscription to the network scheduler, and
        // observeOn delivers the list on the UI scheduler.
        draftsObservable = draftsDatabaseObservable
                .compose(MoreOperators.refresh(refreshDrafts))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .lift(NiceErrorOperator.niceErrorOperator("AsyncDraftDao - draftsObservable", null))
                .compose(MoreOperators.cacheWithTimeout(uiScheduler));

        // subscribeOn does not change the thread of onNext calls made on draftSubject, so each
        // draft lookup in mapStringToDraft runs on the thread that pushed the guid.
        draftObservable = draftSubject
                .flatMap(mapStringToDraft())
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .lift(NiceErrorOperator.niceErrorOperator("AsyncDraftDao - draftObservable", null))
                .compose(ObservableExtensions.behaviorRefCount());
    }


    /**
     * Draft observable. When you subscribe to this, you will receive drafts requested by guid.
     */
    @Nonnull
    public Observable<Draft> draftWithGuidObservable() {
        return draftObservable;
    }

    /**
     * Observable retrieving all drafts
     */
    @Nonnull
    public Observable<ImmutableList<Draft>> allDraftsObservable() {
        return draftsObservable;
    }

    /**
     * Deletes all drafts from db.
     */
    @Nonnull
    public Observable<Object> deleteAll() {
        // Nothing is deleted until the returned Observable is subscribed. Each subscription
        // deletes once, emits one Object and then notifies refreshDrafts.
        return Observable.create(RxOperators.fromAction(new Func0<Object>() {
            @Override
            public Object call() {
                draftDatabase.deleteAll();
                return new Object();
            }
        })).lift(MoreOperators.callOnNext(refreshDrafts));
    }

    @CheckReturnValue
    @Nonnull
    public Observer<String> draftWithGuidObserver() {
        return draftSubject;
    }

    /**
     * Saves draft in intermediate storage
     * @param localRequest request to save as draft
     */
    public void saveDraft(@Nonnull LocalPostRequest localRequest) {
        // Writes synchronously on the calling thread before the refresh below, so the reread list
        // already contains the new draft.
        draftDatabase.createDraft(localRequest.postRequest().post().body(), localRequest.attachments(),
                localRequest.guid(), localRequest.isVideoType());
        refreshDrafts.onNext(null);
    }

    /**
     * Deletes draft from intermediate storage and refreshes drafts
     * @param draftGuid guid of the draft
     */
    public void deleteDraft(@Nonnull String draftGuid) {
        // Same order as saveDraft: delete first, then refresh, so the reread list no longer holds
        // the draft.
        draftDatabase.deleteDraft(draftGuid);
        refreshDrafts.onNext(null);
    }

    /**
     * @return OnSubscribe emitting all drafts from the database
     */
    @Nonnull
    private Observable.OnSubscribe<ImmutableList<Draft>> observableFromDatabase() {
        // Emits exactly one list per subscription and then completes, so new data is seen only by
        // subscribing again.
        return new Observable.OnSubscribe<ImmutableList<Draft>>() {
            @Override
            public void call(Subscriber<? super ImmutableList<Draft>> subscriber) {
                subscriber.onNext(draftDatabase.getAllDrafts());
                subscriber.onCompleted();
            }
        };
    }

    /**
     * @return A mapper for Observable flatMap operator loading the draft with given guid and deleting it from storage
     */
    @Nonnull
    private Func1<String, Observable<Draft>> mapStringToDraft() {
        return new Func1<String, Observable<Draft>>() {
            @Override
            public Observable<Draft> call(final String draftGuid) {
                // Opening a draft consumes it. The lookup runs when the guid arrives, and doOnNext
                // deletes the draft before subscribers receive it.
                return Observable.just(draftDatabase.getDraftWithGuid(draftGuid))
                        .doOnNext(new Action1<Draft>() {
                                      @Override
                                      public void call(Draft draft) {
                                          // Deletes by the guid stored on the loaded draft, not by
                                          // the requested string. deleteDraft also pushes a
                                          // refresh of the draft list.
                                          deleteDraft(draft.guid());
                                      }
                                  }
                        );
            }
        };
    }

    /**
     * @return A mapper for Observable map operator transforming list to ImmutableList
     */
    @Nonnull
    private Func1<List<Draft>, ImmutableList<Draft>> mapListToImmutableList() {
        return new Func1<List<Draft>, ImmutableList<Draft>>() {
            @Override
            public ImmutableList<Draft> call(List<Draft> listOfDrafts) {
                // ImmutableList.copyOf returns an ImmutableList argument without copying, so for
                // getAllDrafts results this is only a type change.
                return ImmutableList.copyOf(listOfDrafts);
            }
        };
    }

    /**
     * Storage behind DraftDao. Its methods are called synchronously on whichever thread the calls
     * above run on.
     */
    public interface DraftDatabase {
        /**
         * Deletes all drafts from database.
         */
        void deleteAll();

        /**
         * Retrieve list of all saved drafts
         *
         * @return list of all drafts
         */
        @Nonnull
        ImmutableList<Draft> getAllDrafts();

        /**
         * Retrieve draft object with given guid
         *
         * @param guid of the draft
         * @return draft
         */
        @Nonnull
        Draft getDraftWithGuid(@Nonnull String guid);

        /**
         * Remove draft with given guid from intermediate storage
         *
         * @param guid of the draft
         */
        void deleteDraft(@Nonnull String guid);

        /**
         * Create draft in database
         *
         * @param body        message of request
         * @param attachments attachments of the draft
         * @param guid        of draft
         * @param video if draft is of video type
         */
        void createDraft(@Nonnull String body, @Nonnull List<String> attachments,
                         @Nonnull String guid, boolean video);
    }
}
