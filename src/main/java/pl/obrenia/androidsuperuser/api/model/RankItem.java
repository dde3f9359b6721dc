/*
 * One page of ranking data: an immutable list of superuser entries, the superuserRank integer and
 * totalCount. Accessors use record-style names without a get prefix and return the stored values
 * directly.
 */
package pl.obrenia.androidsuperuser.api.model;

import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;

public class RankItem {

    @Nonnull
    private final ImmutableList<SuperUserData> superusers;
    private final int superuserRank;

    private final int totalCount;

    public RankItem(int superuserRank, @Nonnull ImmutableList<SuperUserData> superusers, int totalCount) {
        this.superuserRank = superuserRank;
        this.superusers = superusers;
        this.totalCount = totalCount;
    }

    @Nonnull
    public ImmutableList<SuperUserData> superusers() {
        return superusers;
    }

    public int superuserRank() {
        return superuserRank;
    }

    public int totalCount() {
        return totalCount;
    }
}
