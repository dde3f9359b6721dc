/*
 * Builds the contact picker for adding people to an existing group chat, with at most GROUP_LIMIT
 * members in total. ForGroupPresenter is created for one group from the user ids of its current
 * members. It hides those members from the list. It turns each single-contact tap into a triple of
 * the entity, the slots still free and whether the entity is already selected, and sends the tap
 * either to the base presenter's selection or to a group-full signal. Finished selections are
 * turned into a set of string ids, and the outer class forwards the shared base presenter's
 * streams and observers.
 */
package com.qualarel.garririx.garririxContacts.presenter;

import com.qualarel.garririx.SelectableEntitiesWrapper.SelectableContact;
import com.qualarel.garririx.SelectableEntitiesWrapper.SelectableEntity;
import com.qualarel.garririx.garririxContacts.ContactsSubtitleWithNext;
import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter.GarririxContactItem;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.ThreeParams;
import com.qualarel.view.recyclerView.BaseAdapterItemWithLetter;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

import static com.qualarel.rx.functions.Functions1.toObject;
import static com.garririx.api.rx.RxMoreObservers.ignoreCompleted;
import static rx.subscriptions.Subscriptions.from;

public class ContactsCreateGroupPresenter {

    /**
     * Total members allowed, counting current members plus new picks; with 3 current members at
     * most 97 contacts can be picked.
     */
    public static final int GROUP_LIMIT = 100;
    @Nonnull
    private final ContactsBasePresenter contactsBasePresenter;

    @Inject
    public ContactsCreateGroupPresenter(@Nonnull ContactsBasePresenter contactsBasePresenter) {
        this.contactsBasePresenter = contactsBasePresenter;
    }

    /**
     * Each call creates a separate ForGroupPresenter with its own pipelines, tap subject and
     * constructor-time subscription; the list must hold the user ids of people already in the
     * group, since it is compared with each contact's userId().
     */
    @Nonnull
    public ForGroupPresenter forGroupPresenter(@Nonnull final ArrayList<String> currentMembersJids) {
        return new ForGroupPresenter(currentMembersJids);
    }

    /**
     * Non-static inner class so its pipelines use the enclosing contactsBasePresenter. The member
     * list is read again on every list emission and every tap, but the subtitle's limit is
     * computed once in the constructor.
     */
    public class ForGroupPresenter {

        /**
         * Receives single-contact taps from the base presenter so they can be checked against the
         * limit before they reach the selection.
         */
        @Nonnull
        private final PublishSubject<SelectableEntity> selectedContactSubject = PublishSubject.create();
        @Nonnull
        private final Observable<ThreeParams<SelectableEntity, Integer, Boolean>> selectedIdWithCountObservable;
        @Nonnull
        private final Observable<List<BaseAdapterItemWithLetter>> contactsObservable;
        @Nonnull
        private final ContactsSubtitleWithNext<SelectableEntity> contactsSubtitleWithNext;


        public ForGroupPresenter(@Nonnull final ArrayList<String> currentMembersJids) {
            // Each emitted contact list is filtered to drop current members, which scans the
            // member list once per contact, and is then copied into an immutable list typed for
            // the adapter.
            contactsObservable = contactsBasePresenter.garririxContactItemsObservable()
                    .flatMap(new Func1<List<GarririxContactItem>, Observable<List<BaseAdapterItemWithLetter>>>() {
                        @Override
                        public Observable<List<BaseAdapterItemWithLetter>> call(List<GarririxContactItem> garririxContactItems) {
                            return Observable.from(garririxContactItems)
                                    .filter(new Func1<GarririxContactItem, Boolean>() {
                                        @Override
                                        public Boolean call(GarririxContactItem garririxContactItem) {
                                            return !currentMembersJids.contains(garririxContactItem.contact().userId());
                                        }
                                    })
                                    .toList()
                                    .map(new Func1<List<GarririxContactItem>, List<BaseAdapterItemWithLetter>>() {
                                        @Override
                                        public List<BaseAdapterItemWithLetter> call(List<GarririxContactItem> garririxContactItems) {
                                            return ImmutableList.copyOf(garririxContactItems);
                                        }
                                    });
                        }
                    });

            // Subtitle and Next handling receive the free slots as one constant value, e.g. 100 -
            // 3 = 97 when three people are already members.
            contactsSubtitleWithNext = new ContactsSubtitleWithNext<SelectableEntity>(
                    contactsBasePresenter.selectedItemsObservable(),
                    Observable.just(GROUP_LIMIT - currentMembersJids.size()));

            // Each tap is paired with the latest selected set, and withLatestFrom drops taps that
            // arrive before that set has emitted. share() gives subscribe() and
            // groupFullObservable() one upstream subscription, so each tap is evaluated once for
            // both.
            selectedIdWithCountObservable = selectedContactSubject
                    .withLatestFrom(contactsBasePresenter.selectedItemsObservable(),
                            new Func2<SelectableEntity, Set<SelectableEntity>, ThreeParams<SelectableEntity, Integer, Boolean>>() {
                                @Override
                                public ThreeParams<SelectableEntity, Integer, Boolean> call(SelectableEntity selectableEntity,
                                                                                            Set<SelectableEntity> currentlySelected) {
                                    final boolean contains = currentlySelected.contains(selectableEntity);
                                    // Slots left before this tap takes effect: with 3 members and
                                    // 96 selected, 100 - 3 - 96 = 1, so one more pick is allowed;
                                    // with 97 selected it is 0.
                                    final int currentCount = GROUP_LIMIT - currentMembersJids.size() - currentlySelected.size();
                                    return ThreeParams.of(selectableEntity, currentCount, contains);
                                }
                            })
                    .share();

            // Subscribed in the constructor, and the subscription is neither stored nor returned.
            // Taps emitted while nothing subscribes to the shared stream are lost, because a
            // PublishSubject does not replay.
            contactsBasePresenter.singleConversationOrContactObservable()
                    .subscribe(ignoreCompleted(selectedContactSubject));
        }

        /**
         * Applies the limit. A tap passes when a slot is free or the entity is already selected,
         * so deselecting still works when the group is full; e.g. count 0 with contains true
         * passes, and count 0 with contains false is blocked. The caller must unsubscribe the
         * result to stop forwarding.
         */
        @Nonnull
        public Subscription subscribe() {
            return from(
                    selectedIdWithCountObservable
                            .filter(new Func1<ThreeParams<SelectableEntity, Integer, Boolean>, Boolean>() {
                                @Override
                                public Boolean call(ThreeParams<SelectableEntity, Integer, Boolean> threeParams) {
                                    return threeParams.param2() > 0 || threeParams.param3();
                                }
                            })
                            .map(new Func1<ThreeParams<SelectableEntity, Integer, Boolean>, SelectableEntity>() {
                                @Override
                                public SelectableEntity call(ThreeParams<SelectableEntity, Integer, Boolean> threeParams) {
                                    return threeParams.param1();
                                }
                            })
                            .subscribe(contactsBasePresenter.selectItemObserver())
            );
        }

        /**
         * Emits a bare signal for exactly the taps that subscribe() blocks: no free slots and the
         * entity not yet selected. The two filters are complements, so each tap goes to exactly
         * one of them.
         */
        @Nonnull
        public Observable<Object> groupFullObservable() {
            return selectedIdWithCountObservable
                    .filter(new Func1<ThreeParams<SelectableEntity, Integer, Boolean>, Boolean>() {
                        @Override
                        public Boolean call(ThreeParams<SelectableEntity, Integer, Boolean> threeParams) {
                            return threeParams.param2() <= 0 && !threeParams.param3();
                        }
                    })
                    .map(toObject());
        }

        /**
         * Each selected entity is cast to SelectableContact, so the finished selection is expected
         * to hold only contacts; ids that repeat collapse into one entry of the resulting set.
         */
        @Nonnull
        public Observable<Set<String>> finishedSelectionObservable() {
            return contactsSubtitleWithNext.finishedSelectionObservable()
                    .map(new Func1<Set<SelectableEntity>, Set<String>>() {
                        @Override
                        public Set<String> call(Set<SelectableEntity> selectableEntities) {
                            return ImmutableSet.copyOf(Collections2.transform(selectableEntities, new Function<SelectableEntity, String>() {
                                @Nullable
                                @Override
                                public String apply(@Nullable SelectableEntity input) {
                                    return input != null ? ((SelectableContact) input).stringId() : null;
                                }
                            }));
                        }
                    });
        }

        @Nonnull
        public Observable<List<BaseAdapterItemWithLetter>> contactsObservable() {
            return contactsObservable;
        }

        @Nonnull
        public Observable<BothParams<Integer, Integer>> subtitleObservable() {
            return contactsSubtitleWithNext.subtitleObservable();
        }


        /**
         * Starts with false so Next stays hidden until the selected set first emits; after that it
         * shows whenever at least one entity is selected.
         */
        @Nonnull
        public Observable<Boolean> nextVisibilityObservable() {
            return contactsBasePresenter.selectedItemsObservable()
                    .map(new Func1<Set<SelectableEntity>, Boolean>() {
                        @Override
                        public Boolean call(Set<SelectableEntity> strings) {
                            return !strings.isEmpty();
                        }
                    })
                    .startWith(false);
        }

        /**
         * Starts with false so the empty state is not shown before the first list arrives; it
         * becomes true also when every contact is already a member and is filtered out.
         */
        @Nonnull
        public Observable<Boolean> emptyContactsObservable() {
            return contactsObservable.map(new Func1<List<BaseAdapterItemWithLetter>, Boolean>() {
                @Override
                public Boolean call(List<BaseAdapterItemWithLetter> baseAdapterItems) {
                    return baseAdapterItems.isEmpty();
                }
            }).startWith(false);
        }

        /**
         * Clicks are wrapped with ignoreCompleted before reaching the subtitle helper that also
         * backs finishedSelectionObservable().
         */
        @Nonnull
        public Observer<Object> menuNextClickObserver() {
            return ignoreCompleted(contactsSubtitleWithNext.menuNextClickObserver());
        }
    }

    /**
     * This and the accessors below return the base presenter's streams and observers unchanged, so
     * views and ForGroupPresenter act on one selection state.
     */
    @Nonnull
    public Observable<String> garririxAvatarClickObservable() {
        return contactsBasePresenter.garririxAvatarClickObservable();
    }

    @Nonnull
    public ConnectableObservable<Set<SelectableEntity>> selectedItemsObservable() {
        return contactsBasePresenter.selectedItemsObservable();
    }

    /**
     * Batch selections sent here skip the limit check that ForGroupPresenter applies to single
     * taps.
     */
    @Nonnull
    public Observer<Set<SelectableEntity>> selectMultipleItemsObserver() {
        return contactsBasePresenter.selectMultipleItemsObserver();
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
