/*
 * Pairs a RankItem with the number of the next page to request.
 */
package pl.obrenia.androidsuperuser.api.model;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RankResponse {
    @Nonnull
    private final RankItem rank;

    @Nullable
    private final Integer nextPage;

    public RankResponse(@Nonnull RankItem rank, @Nullable Integer nextPage) {
        this.rank = rank;

        // A missing page number is replaced by 2, so after construction nextPage() always returns
        // a number.
        if (nextPage == null) {
            nextPage = 2;
        }

        this.nextPage = nextPage;
    }

    public RankItem rank() {
        return rank;
    }

    public Integer nextPage() {
        return nextPage;
    }
}
