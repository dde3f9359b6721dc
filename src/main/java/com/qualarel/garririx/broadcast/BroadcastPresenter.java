/*
 * Sends one typed text to every entity in an injected set of selected conversations and contacts.
 * The view feeds text changes into messageTextObserver and clicks into the send and back
 * observers. Either send click reads the latest text. Empty text is reported on
 * messageEmptyObservable. Non-empty text starts one createMessage call per selected entity on the
 * network scheduler, and each result is forwarded, like every back click, to
 * closeActivityObservable. All wiring happens once in the constructor.
 */
package com.qualarel.garririx.broadcast;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.garririx.SelectableEntitiesWrapper.SelectableContact;
import com.qualarel.garririx.SelectableEntitiesWrapper.SelectableConversation;
import com.qualarel.garririx.SelectableEntitiesWrapper.SelectableEntity;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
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
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class BroadcastPresenter {

    @Nonnull
    private final Observable<Object> messageEmptyObservable;
    @Nonnull
    private final PublishSubject<Object> closeActivitySubject = PublishSubject.create();

    @Inject
    public BroadcastPresenter(
            @UiScheduler @Nonnull Scheduler uiScheduler,
            @NetworkScheduler @Nonnull Scheduler networkScheduler,
            @Nonnull @Named("selectedConversations") Set<SelectableEntity> selectedConversations,
            @Nonnull MessagesDao messagesDao
    ) {
        // Back clicks are piped straight into the close subject. The subject fields declared below
        // the constructor are already non-null here, because Java runs all field initializers
        // before the constructor body, whatever their textual order.
        toolbarBackClickSubject.subscribe(closeActivitySubject);

        final Observable<Object> sendActionObservable = Observable.merge(
                sendMessageClickSubject,
                toolbarSendClickSubject);

        // withLatestFrom emits only when a click arrives and pairs it with the most recent text;
        // secondParam keeps just the text. The text subject is seeded with "", so a click before
        // any typing yields "" and takes the empty branch.
        final Observable<String> messageEventObservable = sendActionObservable
                .withLatestFrom(messageTextSubject, Functions2.<CharSequence>secondParam())
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        return String.valueOf(charSequence);
                    }
                });

        // This chain and the sending chain below each subscribe to messageEventObservable
        // separately. Every click therefore runs through both filters, and exactly one of them
        // passes it. Nothing is emitted here until a caller subscribes to messageEmptyObservable.
        messageEmptyObservable = messageEventObservable
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return Strings.isNullOrEmpty(s);
                    }
                })
                .map(Functions1.toObject());

        messageEventObservable
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !Strings.isNullOrEmpty(s);
                    }
                })
                .flatMap(new Func1<String, Observable<?>>() {
                    @Override
                    public Observable<?> call(final String s) {
                        // Builds one message per entity in the injected set, rebuilt for each send
                        // with the same text. If the set is empty, the inner stream completes with
                        // no items, so that send produces no close event.
                        return Observable.from(selectedConversations)
                                .map(new Func1<SelectableEntity, MessagesDao.MessageDao>() {
                                    @Override
                                    public MessagesDao.MessageDao call(SelectableEntity selectableEntity) {
                                        final ByteString conversationId;
                                        // Any entity that is not a SelectableConversation is cast
                                        // to SelectableContact. Any other subtype would throw
                                        // ClassCastException inside the stream.
                                        if (selectableEntity instanceof SelectableConversation) {
                                            final SelectableConversation conversation = (SelectableConversation) selectableEntity;
                                            conversationId = conversation.byteStringId();
                                        } else {
                                            final SelectableContact contact = (SelectableContact) selectableEntity;
                                            conversationId = contact.byteStringId();
                                        }
                                        return messagesDao.messageDao(conversationId);
                                    }
                                })
                                .flatMap(new Func1<MessagesDao.MessageDao, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(MessagesDao.MessageDao messageDao) {
                                        final BodyTypes.Text.Builder builder = BodyTypes.Text.newBuilder()
                                                .setBody(s);
                                        return messageDao.createMessage(BodyTypes.newBuilder()
                                                .setText(builder)
                                                .build())
                                                .subscribeOn(networkScheduler)
                                                .observeOn(uiScheduler);
                                    }
                                });
                    }
                })
                .subscribe(closeActivitySubject);
    }

    @Nonnull
    private final BehaviorSubject<CharSequence> messageTextSubject = BehaviorSubject.create("");
    @Nonnull
    private final PublishSubject<Object> sendMessageClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> toolbarBackClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> toolbarSendClickSubject = PublishSubject.create();

    @Nonnull
    public Observable<Object> closeActivityObservable() {
        return closeActivitySubject;
    }

    @Nonnull
    public Observable<Object> messageEmptyObservable() {
        return messageEmptyObservable;
    }

    /**
     * The returned observer is the presenter's input for text changes; values sent to it are what
     * a later send click reads.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<CharSequence> messageTextObserver() {
        return messageTextSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> sendMessageClickObserver() {
        return sendMessageClickSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> toolbarBackClickObserver() {
        return toolbarBackClickSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> toolbarSendClickSubject() {
        return toolbarSendClickSubject;
    }
}
