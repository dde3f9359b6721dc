/*
 * Lets the user pick contacts and group conversations and send them either a text message or a set
 * of shared files. The constructor builds the displayed list from the sorted contacts and groups,
 * the select-all flag and the search text, and links it to the subtitle counter and the select-all
 * helper. Two subjects receive send requests from the view. A text request becomes one message per
 * recipient, and a media request starts one upload task per file and recipient. Both send
 * pipelines report to finishActivityObserver, and the error results of media sends also feed a
 * could-not-open event.
 */
package com.qualarel.garririx.garririxContacts.shareFromOutside;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.chat.FileResult;
import com.qualarel.garririx.chat.task.FileUploadTask;
import com.qualarel.garririx.garririxContacts.ContactsSelectAll;
import com.qualarel.garririx.garririxContacts.ContactsSorter;
import com.qualarel.garririx.garririxContacts.ContactsSubtitleWithNext;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.subjects.PublishSubject;

public class ShareMediaFromOutsidePresenter {

    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;

    /**
     * Rows shown in the list. It is empty when there is nothing to show; otherwise it holds the
     * contacts, optionally headed by the select-all row.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;
    @Nonnull
    private final ContactsSubtitleWithNext<SelectableEntitiesWrapper.SelectableEntity> contactsSubtitleWithNext;
    /**
     * Text send requests that pair the recipients with the message body. The pipeline is attached
     * in the constructor, and a PublishSubject does not replay earlier items to later subscribers.
     */
    @Nonnull
    private final PublishSubject<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, String>> sendMessagesSubject = PublishSubject.create();
    /**
     * Media send requests that pair the recipients with the files to upload; its pipeline is also
     * attached in the constructor.
     */
    @Nonnull
    private final PublishSubject<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, List<FileResult>>> sendMediaSubject = PublishSubject.create();
    /**
     * Emits one null item for each error result of the shared media pipeline; exposed through
     * showCouldNotOpenSelectedFileObservable().
     */
    @Nonnull
    private final Observable<Object> showCouldNotOpenSelectedFileObservable;

    @Inject
    public ShareMediaFromOutsidePresenter(
            @NetworkScheduler @Nonnull final Scheduler networkScheduler,
            @UiScheduler @Nonnull final Scheduler uiScheduler,
            @Nonnull final MessagesDao messagesDao,
            @Nonnull final MessagesTasksDao messagesTasksDao,
            @Nonnull final ContactsBasePresenter contactsBasePresenter
    ) {
        super();

        this.contactsBasePresenter = contactsBasePresenter;

        final Observable<List<BaseAdapterItemWithLetter>> contactsAndGroups = ContactsSorter
                .sortContactsWithGroups(contactsBasePresenter.garririxContactItemsObservable(),
                        contactsBasePresenter.groupConversationItemsObservable());

        // combineLatest waits until all three sources have emitted. The startWith(null) lets a
        // first list be built before any search text exists.
        contactsObservable = Observable
                .combineLatest(
                        contactsAndGroups,
                        contactsBasePresenter.selectAllStateObservable(),
                        contactsBasePresenter.searchQueryObservable().startWith((String) null),
                        new Func3<List<BaseAdapterItemWithLetter>, Boolean, String, List<BaseAdapterItemWithLetter>>() {
                            @Override
                            public List<BaseAdapterItemWithLetter> call(
                                    List<BaseAdapterItemWithLetter> garririxContacts,
                                    Boolean selectAll,
                                    String filterText) {
                                // No rows at all, not even the header, so emptyContactsObservable
                                // can turn true.
                                if (garririxContacts.isEmpty()) {
                                    return ImmutableList.of();
                                } else if (!Strings.nullToEmpty(filterText).isEmpty()) {
                                    return ImmutableList.<BaseAdapterItemWithLetter>builder()
                                            .addAll(garririxContacts)
                                            .build();
                                } else {
                                    return ImmutableList.<BaseAdapterItemWithLetter>builder()
                                            .add(contactsBasePresenter.new SelectAllHeader(selectAll))
                                            .addAll(garririxContacts)
                                            .build();
                                }
                            }
                        });

        // The select-all header row, when present, is not counted in the list size.
        this.contactsSubtitleWithNext = new ContactsSubtitleWithNext<>(contactsBasePresenter.selectedItemsObservable(),
                contactsObservable.map(ContactsBasePresenter.countContacts()));

        // Selections derived by the select-all helper are applied to the base presenter's
        // multi-selection.
        ContactsSelectAll
                .newInstance(contactsBasePresenter.selectAllStateObservable(), contactsObservable)
                .currentlySelectedObservable()
                .subscribe(contactsBasePresenter.selectMultipleItemsObserver());

        // Each text request yields one createMessage per recipient. flatMap merges them, so
        // recipients are sent to in parallel and finishActivityObserver sees each result as it
        // arrives. An empty recipient set emits nothing, and an error from any send ends this
        // pipeline for later requests.
        sendMessagesSubject.flatMap(new Func1<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, String>, Observable<?>>() {
            @Override
            public Observable<?> call(final BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, String> bothParams) {
                return Observable.from(bothParams.param1())
                            .map(new Func1<SelectableEntitiesWrapper.SelectableEntity, MessagesDao.MessageDao>() {
                                @Override
                                public MessagesDao.MessageDao call(SelectableEntitiesWrapper.SelectableEntity contact) {
                                    ByteString id;
                                    // Both wrapper types expose a ByteString id used to look up
                                    // the message store; an entity of any other type fails the
                                    // cast with a ClassCastException.
                                    if (contact instanceof SelectableEntitiesWrapper.SelectableConversation) {
                                        final SelectableEntitiesWrapper.SelectableConversation selectableConversation = (SelectableEntitiesWrapper.SelectableConversation) contact;
                                        id = selectableConversation.byteStringId();
                                    } else {
                                        final SelectableEntitiesWrapper.SelectableContact selectableContact = (SelectableEntitiesWrapper.SelectableContact) contact;
                                        id = selectableContact.byteStringId();
                                    }
                                    return messagesDao.messageDao(id);
                                }
                            }).flatMap(new Func1<MessagesDao.MessageDao, Observable<?>>() {
                                @Override
                                public Observable<?> call(MessagesDao.MessageDao messageDao) {

                                    // Every recipient gets the same body text, read from the final
                                    // request parameter captured by this nested function.
                                    final BodyTypes build = BodyTypes.newBuilder()
                                            .setText(BodyTypes.Text.newBuilder()
                                                    .setBody(bothParams.param2())
                                            )
                                            .build();
                                    // Subscribed on the network scheduler, with results delivered
                                    // on the UI scheduler.
                                    return messageDao.createMessage(build)
                                            .subscribeOn(networkScheduler)
                                            .observeOn(uiScheduler);
                                }
                            });
            }
        })
        .subscribe(contactsBasePresenter.finishActivityObserver());

        // For each media request, every file becomes one upload task description, and that
        // description is started once per recipient. Example: two files and three recipients give
        // two FileUploadTask.create calls and six startTask calls. The results are widened to
        // Object and passed through toResponseOrErrorObservable once per request.
        final Observable<ResponseOrError<Object>> sendingMediaObservable = sendMediaSubject
                .flatMap(new Func1<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, List<FileResult>>, Observable<ResponseOrError<Object>>>() {
                    @Override
                    public Observable<ResponseOrError<Object>> call(final BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, List<FileResult>> bothParams) {
                        return Observable.from(bothParams.param2())
                                .map(new Func1<FileResult, MessagesTasksDao.TasksManager.TaskParams>() {
                                    @Override
                                    public MessagesTasksDao.TasksManager.TaskParams call(FileResult fileResult) {
                                        // The task description is created once per file and reused
                                        // for every recipient below.
                                        return FileUploadTask.create(fileResult);
                                    }
                                })
                                .flatMap(new Func1<MessagesTasksDao.TasksManager.TaskParams, Observable<Object>>() {
                                    @Override
                                    public Observable<Object> call(final MessagesTasksDao.TasksManager.TaskParams taskParams) {
                                        return Observable.from(bothParams.param1())
                                                .flatMap(new Func1<SelectableEntitiesWrapper.SelectableEntity, Observable<?>>() {
                                                    @Override
                                                    public Observable<?> call(SelectableEntitiesWrapper.SelectableEntity entities) {
                                                        final ByteString id;
                                                        if (entities instanceof SelectableEntitiesWrapper.SelectableConversation) {
                                                            final SelectableEntitiesWrapper.SelectableConversation conversation = (SelectableEntitiesWrapper.SelectableConversation) entities;
                                                            id = conversation.byteStringId();
                                                        } else {
                                                            final SelectableEntitiesWrapper.SelectableContact contact = (SelectableEntitiesWrapper.SelectableContact) entities;
                                                            id = contact.byteStringId();
                                                        }

                                                        // Starts the upload of one file into one
                                                        // conversation, chosen by the wrapper's ByteString
                                                        // id.
                                                        return messagesTasksDao.startTask(taskParams, id);
                                                    }
                                                })
                                                .map(Functions1.<Object>toObject());
                                    }
                                })
                                .compose(ResponseOrError.<Object>toResponseOrErrorObservable());
                    }
                }).publish().refCount();

        // publish().refCount() makes this subscription and the error stream below share one
        // upstream connection, so each request starts its uploads once rather than once per
        // subscriber. This subscription also keeps that connection open from construction onward.
        sendingMediaObservable.subscribe(contactsBasePresenter.finishActivityObserver());
        // Keeps only the error results and turns each one into a null item, so the event carries
        // no detail, only the fact that an error result arrived.
        showCouldNotOpenSelectedFileObservable = sendingMediaObservable.compose(ResponseOrError.<Object>onlyError()).map(Functions1.returnJust((Object) null));

        // A single conversation or contact offered by the base presenter is selected like a tap.
        contactsBasePresenter.singleConversationOrContactObservable()
                .subscribe(contactsBasePresenter.selectItemObserver());
    }

    @Nonnull
    public Observable<Object> showCouldNotOpenSelectedFileObservable() {
        return showCouldNotOpenSelectedFileObservable;
    }

    @Nonnull
    public Observable<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>> stateObservable() {
        return Observable.combineLatest(contactsBasePresenter.selectedItemsObservable(),
                contactsBasePresenter.selectAllStateObservable(),
                Functions2.<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>bothParams());
    }

    @Nonnull
    public Observable<List<BaseAdapterItemWithLetter>> contactsObservable() {
        return contactsObservable;
    }

    @Nonnull
    public Observable<Boolean> nextVisibilityObservable() {
        return contactsBasePresenter.selectedItemsObservable()
                .map(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Boolean>() {
                    @Override
                    public Boolean call(Set<SelectableEntitiesWrapper.SelectableEntity> selectedItems) {
                        return !selectedItems.isEmpty();
                    }
                }).startWith(false);
    }

    @Nonnull
    public Observable<Boolean> emptyContactsObservable() {
        return contactsObservable.map(new Func1<List<BaseAdapterItemWithLetter>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItemWithLetter> contacts) {
                return contacts.isEmpty();
            }
        }).startWith(false);
    }

    @Nonnull
    public Observable<BothParams<Integer, Integer>> subtitleObservable() {
        return contactsSubtitleWithNext.subtitleObservable();
    }

    @Nonnull
    public Observable<Set<SelectableEntitiesWrapper.SelectableEntity>> finishedSelectionObservable() {
        return contactsSubtitleWithNext.finishedSelectionObservable();
    }

    @Nonnull
    public Observer<Object> menuNextClickObserver() {
        return contactsSubtitleWithNext.menuNextClickObserver();
    }

    @Nonnull
    public Observer<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, String>> sendMessageObserver() {
        return sendMessagesSubject;
    }

    @Nonnull
    public Observer<BothParams<Set<SelectableEntitiesWrapper.SelectableEntity>, List<FileResult>>> sendMediaSubject() {
        return sendMediaSubject;
    }

    @Nonnull
    public Observable<String> garririxAvatarClickObservable() {
        return contactsBasePresenter.garririxAvatarClickObservable();
    }

    @Nonnull
    public Observable<ByteString> groupAvatarClickObservable() {
        return contactsBasePresenter.groupAvatarClickObservable();
    }

    @Nonnull
    public Observable<SelectableEntitiesWrapper.SelectableEntity> selectGroupConversationObservable() {
        return contactsBasePresenter.selectGroupConversationObservable();
    }

    @Nonnull
    public Observer<Set<SelectableEntitiesWrapper.SelectableEntity>> selectMultipleItemsObserver() {
        return contactsBasePresenter.selectMultipleItemsObserver();
    }

    @Nonnull
    public Observer<SelectableEntitiesWrapper.SelectableEntity> selectItemObserver() {
        return contactsBasePresenter.selectItemObserver();
    }

    @Nonnull
    public Observer<Boolean> selectAllStateObserver() {
        return contactsBasePresenter.selectAllStateObserver();
    }

    @Nonnull
    public Observable<Object> closeActivityObservable() {
        return contactsBasePresenter.closeActivityObservable();
    }

    @Nonnull
    public Observer<String> searchQueryObserver() {
        return contactsBasePresenter.searchQueryObserver();
    }

    @Nonnull
    public Observer<Object> navigationClickObserver() {
        return contactsBasePresenter.navigationClickObserver();
    }

}
