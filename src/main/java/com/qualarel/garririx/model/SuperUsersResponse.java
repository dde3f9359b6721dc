package com.qualarel.garririx.model;

import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * One page of super users: JSON {"superusers": [...], "page": n}.
 */
public class SuperUsersResponse {
    @Nonnull
    private final List<SuperUser> superusers;
    private final int page;

    public SuperUsersResponse(@Nonnull ImmutableList<SuperUser> superusers, int page) {
        this.superusers = superusers;
        this.page = page;
    }

    /**
     * Never null: a response without the list reads as an empty page.
     */
    @Nonnull
    public List<SuperUser> superusers() {
        return superusers == null ? ImmutableList.<SuperUser>of() : superusers;
    }

    public int page() {
        return page;
    }

    @Nonnull
    public SuperUsersResponse superUsersWithPage(int page) {
        return new SuperUsersResponse(ImmutableList.copyOf(superusers()), page);
    }

    @Override
    public String toString() {
        return "SuperUsersResponse{" +
                "superusers=" + superusers +
                ", page=" + page +
                '}';
    }
}
