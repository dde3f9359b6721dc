/*
 * Backs the action dialog for one chat message: the view pushes clicks into the exposed observers,
 * the constructor wires each click stream to its work and to one of two close signals, and the
 * view reads visibility flags and the timestamp, all taken from the one MessageDialogData. Copy
 * writes the trimmed body to the clipboard, forward sends the body as a new text message to every
 * selected target, and delete and retract call deleteMessage with the flag false or true. All
 * wiring happens once in the constructor, and PublishSubject does not replay, so subscribers to
 * the output observables see only clicks made after they subscribe.
 */
package com.qualarel.garririx.chat;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.MessagesDao.MessageDao;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.garririx.SelectableEntitiesWrapper.SelectableContact;
import com.qualarel.garririx.SelectableEntitiesWrapper.SelectableConversation;
import com.qualarel.garririx.SelectableEntitiesWrapper.SelectableEntity;
import com.qualarel.garririx.chat.ChatPresenter.MessageDialogData;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.google.common.base.Strings;
import com.google.protobuf.ByteString;

import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import static com.google.common.base.Preconditions.checkNotNull;

public class MessageDialogPresenter {

    /**
     * Emits when the dialog should close with its animation; fed by copy and call-back clicks and
     * by every item the forward sends produce.
     */
    @Nonnull
    private final PublishSubject<Object> closeActivityWithTransitionSubject = PublishSubject.create();
    /**
     * Emits when the dialog should close without animation; fed only by successful delete and
     * retract results.
     */
    @Nonnull
    private final PublishSubject<Object> closeActivityWithoutTransitionSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> callBackActionSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> copyActionSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> deleteActionSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> retractActionSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Set<SelectableEntity>> forwardActionSubject = PublishSubject.create();
    /**
     * Every visibility flag, the timestamp and every action read their values from this one object
     * passed in at construction.
     */
    @Nonnull
    private final MessageDialogData dialogData;

    @Inject
    public MessageDialogPresenter(@UiScheduler @Nonnull final Scheduler uiScheduler,
                                  @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                  @Nonnull @Named("dialogData") final MessageDialogData dialogData,
                                  @Nonnull final ClipboardHelper clipboardHelper,
                                  @Nonnull final MessagesDao messagesDao) {
        this.dialogData = dialogData;
        // Subscribed before the merge at the end of the constructor, so for each copy click the
        // clipboard write comes before the close signal. checkNotNull throws if the body is null;
        // copyVisibilityObservable shows copy only for a non-empty body.
        copyActionSubject
            .subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    final String messageBody = checkNotNull(dialogData.messageBody());
                    clipboardHelper.copyTextToClipboard(messageBody.trim());
                }
            });
        // For each selected set, every entity becomes one createMessage call carrying the dialog
        // body as text, run on the network scheduler and observed on the UI scheduler. Every item
        // those calls emit is passed on as a close signal, so a set of two targets can close
        // twice, while an empty set sends nothing and never closes.
        forwardActionSubject
            .flatMap(new Func1<Set<SelectableEntity>, Observable<?>>() {
                @Override
                public Observable<?> call(Set<SelectableEntity> selectableEntities) {
                    return Observable.from(selectableEntities)
                            .map(new Func1<SelectableEntity, MessageDao>() {
                                @Override
                                public MessageDao call(SelectableEntity selectableEntity) {
                                    final ByteString byteString;
                                    // Conversations and contacts each expose their own id; any
                                    // entity that is not a SelectableConversation is cast to
                                    // SelectableContact, so another kind of entity would throw
                                    // ClassCastException.
                                    if (selectableEntity instanceof SelectableConversation) {
                                        byteString = ((SelectableConversation) selectableEntity).byteStringId();
                                    } else {
                                        byteString = ((SelectableContact) selectableEntity).byteStringId();
                                    }
                                    return messagesDao.messageDao(byteString);
                                }
                            })
                            .flatMap(new Func1<MessageDao, Observable<?>>() {
                                @Override
                                public Observable<?> call(final MessageDao messageDao) {
                                    return messageDao
                                            .createMessage(BodyTypes.newBuilder()
                                                    .setText(BodyTypes.Text.newBuilder()
                                                            .setBody(checkNotNull(dialogData.messageBody())))
                                                    .build())
                                            .subscribeOn(networkScheduler)
                                            .observeOn(uiScheduler);
                                }
                            });
                }
            })
            .doOnNext(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    System.out.println();
                }
            })
            .subscribe(closeActivityWithTransitionSubject);
        // onErrorResumeNext turns a failed delete into an empty result, so the dialog stays open
        // and the outer flatMap, which would otherwise end on the error, keeps accepting later
        // clicks. The cast lets the result feed the Object-typed close subject.
        deleteActionSubject
            .flatMap(new Func1<Object, Observable<?>>() {
                @Override
                public Observable<?> call(Object o) {
                    return messagesDao.messageDao(dialogData.conversationId())
                            .deleteMessage(dialogData.messageId(), false)
                            .subscribeOn(networkScheduler)
                            .observeOn(uiScheduler)
                            .cast(Object.class)
                            .onErrorResumeNext(Observable.<Object>empty());
                }
            })
            .subscribe(closeActivityWithoutTransitionSubject);
        // Same as delete except the second deleteMessage argument is true;
        // retractVisibilityObservable shows retract only for sent messages that are not calls.
        retractActionSubject
            .flatMap(new Func1<Object, Observable<?>>() {
                @Override
                public Observable<?> call(Object o) {
                    return messagesDao.messageDao(dialogData.conversationId())
                            .deleteMessage(dialogData.messageId(), true)
                            .subscribeOn(networkScheduler)
                            .observeOn(uiScheduler)
                            .cast(Object.class)
                            .onErrorResumeNext(Observable.<Object>empty());
                }
            })
            .subscribe(closeActivityWithoutTransitionSubject);
        // Copy and call-back close the dialog straight away, without waiting for any result.
        Observable.merge(copyActionSubject, callBackActionSubject)
                .subscribe(closeActivityWithTransitionSubject);
    }

    @Nonnull
    public Observable<BothParams<String, Boolean>> callBackObservable() {
        return callBackActionSubject
                .map(new Func1<Object, BothParams<String, Boolean>>() {
                    @Override
                    public BothParams<String, Boolean> call(Object o) {
                        return BothParams.of(dialogData.participantIdOrNull(), dialogData.videoCall());
                    }
                });
    }

    @Nonnull
    public Observable<Long> dateTitleObservable() {
        return Observable.just(dialogData)
                .map(new Func1<MessageDialogData, Long>() {
                    @Override
                    public Long call(MessageDialogData dialogData) {
                        return dialogData.timestamp();
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> retractVisibilityObservable() {
        return Observable.just(dialogData)
                .map(new Func1<MessageDialogData, Boolean>() {
                    @Override
                    public Boolean call(MessageDialogData dialogData) {
                        return !dialogData.received() && !dialogData.call() && !dialogData.videoCall();
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> copyVisibilityObservable() {
        return Observable.just(dialogData)
                .map(new Func1<MessageDialogData, Boolean>() {
                    @Override
                    public Boolean call(final MessageDialogData messageDialogData) {
                        return !Strings.isNullOrEmpty(messageDialogData.messageBody()) &&
                                !messageDialogData.call() && !messageDialogData.videoCall();
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> deleteVisibilityObservable() {
        return Observable.just(dialogData)
                .map(new Func1<MessageDialogData, Boolean>() {
                    @Override
                    public Boolean call(final MessageDialogData messageDialogData) {
                        return !messageDialogData.call() && !messageDialogData.videoCall();
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> callBackVisibilityObservable() {
        return Observable.just(dialogData)
                .map(new Func1<MessageDialogData, Boolean>() {
                    @Override
                    public Boolean call(final MessageDialogData messageDialogData) {
                        return messageDialogData.call() || messageDialogData.videoCall();
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> forwardVisibilityObservable() {
        return Observable.just(dialogData)
                .map(new Func1<MessageDialogData, Boolean>() {
                    @Override
                    public Boolean call(MessageDialogData messageDialogData) {
                        return !Strings.isNullOrEmpty(messageDialogData.messageBody()) &&
                                !messageDialogData.call() && !messageDialogData.videoCall();
                    }
                });
    }

    @Nonnull
    public Observable<Object> copyActionToastObservable() {
        return copyActionSubject;
    }

    @Nonnull
    public Observable<Object> closeActivityWithTransitionObservable() {
        return closeActivityWithTransitionSubject;
    }

    @Nonnull
    public Observable<Object> closeActivityWithoutTransitionObservable() {
        return closeActivityWithoutTransitionSubject;
    }

    /**
     * Each action is handed out as an Observer over its subject, so the view can push clicks but
     * cannot subscribe to them through this type.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<Object> callBackActionObserver() {
        return callBackActionSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> copyActionObserver() {
        return copyActionSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Set<SelectableEntity>> forwardActionObserver() {
        return forwardActionSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> deleteActionObserver() {
        return deleteActionSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> retractActionObserver() {
        return retractActionSubject;
    }
}
