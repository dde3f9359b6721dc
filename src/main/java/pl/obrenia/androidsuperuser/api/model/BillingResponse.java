/*
 * Wraps the billing plans of a response in an immutable Guava list, returned as stored without
 * copying.
 */
package pl.obrenia.androidsuperuser.api.model;

import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;

public class BillingResponse {

    @Nonnull
    private final ImmutableList<BillingPlan> plans;

    public BillingResponse(@Nonnull ImmutableList<BillingPlan> plans) {
        this.plans = plans;
    }

    @Nonnull
    public ImmutableList<BillingPlan> getPlans() {
        return plans;
    }
}
