/*
 * Lets the user rename an existing group conversation. The constructor watches the conversation
 * list from ConversationsDao for the one conversation matching the injected local id. It feeds
 * that conversation's current name to the screen, and signals closeActivity when the conversation
 * disappears. Done clicks pair the latest typed name with the latest conversation and write a
 * renamed copy through updateGroupConversation. Each result of that write also goes to
 * closeActivity. All wiring happens in the constructor, so the view can connect to the observers
 * and observables in any order afterwards.
 */
package com.qualarel.garririx.groups;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.conversations.GroupConversationMetadata;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.google.protobuf.ByteString;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ChangeGroupNamePresenter {

    /**
     * Created with no initial value, so a done click that arrives before any text has been pushed
     * here is dropped by withLatestFrom, both in the save path and in the empty-name message path.
     */
    @Nonnull
    private final BehaviorSubject<CharSequence> groupNameSubject =
            BehaviorSubject.create();
    @Nonnull
    private final PublishSubject<Object> doneClickSubject = PublishSubject.create();
    /**
     * Fed from two places: a null conversation, meaning the group is gone or deleted, and every
     * value emitted by a completed group update.
     */
    @Nonnull
    private final PublishSubject<Object> closeActivity = PublishSubject.create();
    @Nonnull
    private final Observable<String> previousGroupNameObservable;

    @Inject
    public ChangeGroupNamePresenter(@Nonnull final ByteString conversationLocalId,
                                    @Nonnull final ConversationsDao conversationsDao,
                                    @Nonnull @UiScheduler Scheduler uiScheduler) {

        // On each new list, switchMap picks the first conversation with the same local id that is
        // not deleted and has group metadata, or null if there is none. For example, a list of
        // three where the matching one has deleted set yields null, which closes the screen.
        // distinctUntilChanged stops an unchanged conversation from re-emitting on every list
        // update.
        final Observable<ConversationMessage> conversationMessageOrNullObservable = conversationsDao.conversations()
                .switchMap(new Func1<List<ConversationMessage>, Observable<ConversationMessage>>() {
                    @Override
                    public Observable<ConversationMessage> call(List<ConversationMessage> conversationMessages) {
                        return Observable.from(conversationMessages)
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return conversationMessage.getLocalId().equals(conversationLocalId);
                                    }
                                })
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return !conversationMessage.getDeleted();
                                    }
                                })
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return conversationMessage.getMetadata().hasGroupMetadata();
                                    }
                                })
                                .firstOrDefault(null);
                    }
                })
                .compose(ObservableExtensions.<ConversationMessage>behaviorRefCount())
                .distinctUntilChanged()
                .observeOn(uiScheduler);

        // close activity if group was deleted
        conversationMessageOrNullObservable
                .filter(Functions1.isNull())
                .subscribe(closeActivity);

        // Drops the null "no conversation" values so only real groups reach the name field.
        // Upstream already required group metadata, so the null check is what does the filtering
        // here.
        previousGroupNameObservable = conversationMessageOrNullObservable
                .filter(new Func1<ConversationMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationMessage conversationMessage) {
                        return conversationMessage != null && conversationMessage.getMetadata().hasGroupMetadata();
                    }
                })
                .map(new Func1<ConversationMessage, String>() {
                    @Override
                    public String call(ConversationMessage conversationMessage) {
                        return conversationMessage.getMetadata().getGroupMetadata().getName();
                    }
                });

        // Takes the latest typed name on each done click, skips null or empty names, then pairs
        // the name with the latest conversation value. Clicks are dropped until both sources have
        // emitted at least once. Typing "Team" and clicking done produces a copy of the
        // conversation whose group name is "Team".
        doneClickSubject.withLatestFrom(groupNameSubject, Functions2.<CharSequence>secondParam())
                .filter(Functions1.neg(Functions1.isNullOrEmpty()))
                .withLatestFrom(conversationMessageOrNullObservable, new Func2<CharSequence, ConversationMessage, ConversationMessage>() {
                    @Override
                    public ConversationMessage call(CharSequence charSequence, ConversationMessage currentConversationMessage) {
                        // Builds from the current group metadata, so every field other than the
                        // name is carried over unchanged.
                        final GroupConversationMetadata groupConversationMetadata = currentConversationMessage
                                .getMetadata().getGroupMetadata().toBuilder()
                                .setName(charSequence.toString())
                                .build();
                        // Replaces only the group metadata inside the message metadata; the rest
                        // of the message is copied as is.
                        return currentConversationMessage.toBuilder()
                                .setMetadata(currentConversationMessage.getMetadata().toBuilder()
                                        .setGroupMetadata(groupConversationMetadata)).build();
                    }
                })
                .flatMap(new Func1<ConversationMessage, Observable<ConversationMessage>>() {
                    @Override
                    public Observable<ConversationMessage> call(ConversationMessage newConversationMessage) {
                        // flatMap does not cancel earlier writes, so repeated clicks can start
                        // overlapping updates; each one that emits closes the screen.
                        return conversationsDao.updateGroupConversation(newConversationMessage);
                    }
                })
                .subscribe(closeActivity);
    }

    @Nonnull
    public Observable<String> groupNameObservable() {
        return previousGroupNameObservable;
    }

    @Nonnull
    public Observer<CharSequence> groupNameObserver() {
        return groupNameSubject;
    }

    @Nonnull
    public Observer<Object> doneClickObserver() {
        return doneClickSubject;
    }

    @Nonnull
    public Observable<Object> closeActivity() {
        return closeActivity;
    }

    /**
     * Builds a fresh chain on each call, mirroring the save path's filter: it fires with null
     * exactly when the latest name is null or empty.
     */
    @Nonnull
    public Observable<Object> showMessageThatGroupNameCannotBeEmpty() {
        return doneClickSubject
                .withLatestFrom(groupNameSubject, Functions2.<CharSequence>secondParam())
                .filter(Functions1.isNullOrEmpty())
                .map(Functions1.returnJust(null));
    }

}
