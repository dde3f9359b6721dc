/*
 * Supplies member counts for a group conversation's metadata. The total is the participant id
 * count, emitted once. The online count takes the current user id, removes it and nulls from the
 * participant ids, and watches each remaining member's presence. It recomputes a total whenever
 * the combined online flags emit, adding one for the current user.
 */
package com.qualarel.garririx.groups;

import com.qualarel.chat.dao.CurrentUserDao;
import com.google.common.base.Objects;
import com.qualarel.chat.model.PresenceMessage;
import com.qualarel.chat.model.conversations.GroupConversationMetadata;
import com.qualarel.rx.operators.MoreOperators;
import com.garririx.api.PresenceEncapsulator;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class GroupMembersHelperImpl implements GroupProfilePresenter.GroupMembersHelper {

    /**
     * Seed of the online tally: the current user always counts as online, since their id is
     * filtered out before presence is watched.
     */
    private static final int ADD_MY_CONTACT_TO_MEMBERS_COUNT = 1;
    @Nonnull
    private final PresenceEncapsulator presenceEncapsulator;
    @Nonnull
    private final CurrentUserDao currentUserDao;

    @Inject
    public GroupMembersHelperImpl(@Nonnull PresenceEncapsulator presenceEncapsulator,
                                  @Nonnull CurrentUserDao currentUserDao) {
        this.presenceEncapsulator = presenceEncapsulator;
        this.currentUserDao = currentUserDao;
    }

    @Nonnull
    @Override
    public Observable<Integer> groupMembersCountObservable(@Nonnull final GroupConversationMetadata groupConversationMetadata) {
        // Emits one value and completes, reflecting the metadata as it was at call time.
        return Observable.just(groupConversationMetadata.getParticipantsIdsCount());
    }

    @Nonnull
    @Override
    public Observable<Integer> groupMembersOnlineCountObservable(@Nonnull final GroupConversationMetadata groupConversationMetadata) {
        return currentUserDao.userIdObservable()
                .map(new Func1<String, Set<String>>() {
                    @Override
                    public Set<String> call(final String currentUserId) {
                        // ImmutableSet.copyOf also removes duplicate ids, so a member listed twice
                        // is watched and counted once. Example: participants [me, a, a, null, b]
                        // with current user me give {a, b}.
                        return ImmutableSet.copyOf(Collections2.filter(groupConversationMetadata.getParticipantsIdsList(), new Predicate<String>() {
                            @Override
                            public boolean apply(@Nullable String input) {
                                return input != null && !Objects.equal(input, currentUserId);
                            }
                        }));
                    }
                })
                .flatMap(new Func1<Set<String>, Observable<List<Boolean>>>() {
                    @Override
                    public Observable<List<Boolean>> call(Set<String> strings) {
                        // Builds one online-flag stream per member, collects these streams into a
                        // list, and hands it to MoreOperators.newCombineAll, which produces the
                        // List<Boolean> items.
                        return Observable.from(strings)
                                .map(new Func1<String, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> call(String userId) {
                                        // distinctUntilChanged stops repeated presence messages
                                        // with the same online state from triggering a recount.
                                        return presenceEncapsulator.presenceObservable(userId)
                                                .map(new Func1<PresenceMessage, Boolean>() {
                                                    @Override
                                                    public Boolean call(PresenceMessage presenceMessage) {
                                                        return presenceMessage.hasOnline();
                                                    }
                                                })
                                                .distinctUntilChanged();
                                    }
                                })
                                .toList()
                                .compose(MoreOperators.<Boolean>newCombineAll());
                    }
                })
                .flatMap(new Func1<List<Boolean>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(List<Boolean> onlineFlags) {
                        // Sums the flags onto the seed of one and keeps only the final sum.
                        // Example: flags [true, false, true] scan to 1, 2, 2, 3, and last gives 3.
                        // An empty list reaching this step still yields 1, because scan emits its
                        // seed.
                        return Observable.from(onlineFlags)
                                .scan(ADD_MY_CONTACT_TO_MEMBERS_COUNT, new Func2<Integer, Boolean, Integer>() {
                                    @Override
                                    public Integer call(Integer integer, Boolean aBoolean) {
                                        return integer + (aBoolean ? 1 : 0);
                                    }
                                })
                                .last();
                    }
                });
    }
}
