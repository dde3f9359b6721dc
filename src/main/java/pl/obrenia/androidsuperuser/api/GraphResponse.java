package pl.obrenia.androidsuperuser.api;

import com.google.common.collect.ImmutableList;

/**
 * One insight chart: data points as [unix seconds, value] pairs, the total (-1 when unlimited)
 * and the growth against the previous period.
 */
public class GraphResponse {

    private final ImmutableList<Long[]> data;
    private final Integer total;
    private final Double growth;

    public GraphResponse(ImmutableList<Long[]> data, Integer total, Double growth) {
        this.data = data;
        this.total = total;
        this.growth = growth;
    }

    public ImmutableList<Long[]> getData() {
        return data;
    }

    public Integer getTotal() {
        return total;
    }

    public Double getGrowth() {
        return growth;
    }
}
