/*
 * Drives a contact picker that forwards one timeline post, named by the injected post id, to
 * chosen contacts and group conversations. The constructor wires every stream once. The sorted
 * contacts and groups are combined with the select-all flag and the search text into the displayed
 * list, which feeds the subtitle counter and the select-all helper. When a selection is finished,
 * a post message is created in each chosen conversation and the results go to
 * finishActivityObserver, while the timeline post is separately marked as forwarded. The public
 * methods expose these streams to the view or delegate straight to the shared base presenter.
 */
package com.qualarel.garririx.garririxContacts.shareFromOutside;

import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.garririx.SelectableEntitiesWrapper;
import com.qualarel.garririx.garririxContacts.ContactsSelectAll;
import com.qualarel.garririx.garririxContacts.ContactsSorter;
import com.qualarel.garririx.garririxContacts.ContactsSubtitleWithNext;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.garririx.api.retrofit.model.ThreeValuedLogic;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func3;

public class ShareFromTimelinePresenter {

    /**
     * Displayed rows: an optional select-all header followed by the sorted contacts and groups. It
     * is built once in the constructor and shared by the subtitle, select-all and empty-state
     * streams.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;
    @Nonnull
    private final ContactsSubtitleWithNext<SelectableEntitiesWrapper.SelectableEntity> contactsSubtitleWithNext;
    /**
     * Shared base presenter that holds the selection, search and navigation streams; most public
     * methods here only delegate to it.
     */
    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;

    @Inject
    public ShareFromTimelinePresenter(
            @NetworkScheduler @Nonnull final Scheduler networkScheduler,
            @UiScheduler @Nonnull final Scheduler uiScheduler,
            @Nonnull @Named("postId") final String postId,
            @Nonnull final TimelineDao timelineDao,
            @Nonnull final MessagesDao messagesDao,
            @Nonnull final ContactsBasePresenter contactsBasePresenter) {
        super();

        this.contactsBasePresenter = contactsBasePresenter;

        // ContactsSorter merges the individual contacts and group conversations into one list
        // before the header decision below.
        final Observable<List<BaseAdapterItemWithLetter>> contactsAndGroups = ContactsSorter
                .sortContactsWithGroups(contactsBasePresenter.garririxContactItemsObservable(),
                        contactsBasePresenter.groupConversationItemsObservable());

        // combineLatest emits only once all three sources have emitted, and again on each change
        // of any of them. The startWith(null) on the search query lets a list appear before the
        // user has typed anything.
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
                                // With no contacts or groups the list stays empty, without even
                                // the header, so emptyContactsObservable can report true.
                                if (garririxContacts.isEmpty()) {
                                    return ImmutableList.of();
                                } else if (!Strings.nullToEmpty(filterText).isEmpty()) {
                                    return ImmutableList.<BaseAdapterItemWithLetter>builder()
                                            .addAll(garririxContacts)
                                            .build();
                                } else {
                                    // The header is built from the current select-all flag, so a
                                    // new list is emitted whenever that flag changes.
                                    return ImmutableList.<BaseAdapterItemWithLetter>builder()
                                            .add(contactsBasePresenter.new SelectAllHeader(selectAll))
                                            .addAll(garririxContacts)
                                            .build();
                                }
                            }
                        });

        // The select-all header row prepended above, when present, is not counted.
        this.contactsSubtitleWithNext = new ContactsSubtitleWithNext<>(contactsBasePresenter.selectedItemsObservable(),
                contactsObservable.map(ContactsBasePresenter.countContacts()));

        // Selections computed by the select-all helper from the flag and the displayed list are
        // pushed into the base presenter's multi-selection.
        ContactsSelectAll
                .newInstance(contactsBasePresenter.selectAllStateObservable(), contactsObservable)
                .currentlySelectedObservable()
                .subscribe(contactsBasePresenter.selectMultipleItemsObserver());

        // A single conversation or contact offered by the base presenter is selected through the
        // same observer as a user tap.
        contactsBasePresenter.singleConversationOrContactObservable()
                .subscribe(contactsBasePresenter.selectItemObserver());

        // Looked up once for the injected post id; only its forward subject is used, below.
        final TimelineDao.TimelinePostDao timelinePostDao = timelineDao.getTimelinePostDao(postId);

        // Each finished selection fans out into one message per chosen entity. flatMap merges
        // them, so the sends run in parallel and their results reach finishActivityObserver in
        // completion order. An empty set emits nothing, and an error from any creation ends this
        // subscription for later selections.
        contactsSubtitleWithNext.finishedSelectionObservable()
                .flatMap(new Func1<Set<SelectableEntitiesWrapper.SelectableEntity>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Set<SelectableEntitiesWrapper.SelectableEntity> selected) {
                        return Observable.from(selected)
                                .map(new Func1<SelectableEntitiesWrapper.SelectableEntity, MessagesDao.MessageDao>() {
                                    @Override
                                    public MessagesDao.MessageDao call(SelectableEntitiesWrapper.SelectableEntity contact) {
                                        ByteString id;
                                        // Conversations and contacts both supply a ByteString id
                                        // for the message store; an entity of any other type fails
                                        // the cast with a ClassCastException.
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

                                        // The message body carries only the post id, not the post
                                        // content.
                                        final BodyTypes build = BodyTypes.newBuilder()
                                                .setSuperuserPost(BodyTypes.UserPost.newBuilder()
                                                        .setPostId(postId))
                                                .build();
                                        // Creation is subscribed on the network scheduler, and its
                                        // results are delivered on the UI scheduler before they
                                        // reach finishActivityObserver.
                                        return messageDao.createMessage(build)
                                                .subscribeOn(networkScheduler)
                                                .observeOn(uiScheduler);
                                    }
                                });
                    }
                })
                .subscribe(contactsBasePresenter.finishActivityObserver());

        // This second subscription to the finished selection marks the post as forwarded with a
        // true value on every finished selection. It does so whether or not the messages above
        // succeed.
        contactsSubtitleWithNext.finishedSelectionObservable()
                .map(new Func1<Object, ThreeValuedLogic>() {
                    @Override
                    public ThreeValuedLogic call(Object selection) {
                        return ThreeValuedLogic.createTrueTernary();
                    }
                })
                .subscribe(timelinePostDao.forwardPostSubject());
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
    public Observable<BothParams<Integer, Integer>> subtitleObservable() {
        return contactsSubtitleWithNext.subtitleObservable();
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
    public Observer<Object> menuNextClickObserver() {
        return contactsSubtitleWithNext.menuNextClickObserver();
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
