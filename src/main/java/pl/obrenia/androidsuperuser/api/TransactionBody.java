/*
 * Immutable value object for a plan purchase request: three string fields set once in the
 * constructor, with equality, hashing and toString over all of them. Any field may be null,
 * because Guava's Objects.equal and Objects.hashCode accept nulls.
 */
package pl.obrenia.androidsuperuser.api;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Request body of a plan purchase: the Stripe customer, the card (source) to charge and the plan.
 */
public class TransactionBody {

    private final String stripeCustomer;
    private final String stripeSource;
    private final String planId;

    public TransactionBody(String stripeCustomer, String stripeSource, String planId) {
        this.stripeCustomer = stripeCustomer;
        this.stripeSource = stripeSource;
        this.planId = planId;
    }

    public String getStripeCustomer() {
        return stripeCustomer;
    }

    public String getStripeSource() {
        return stripeSource;
    }

    public String getPlanId() {
        return planId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than getClass, so a subclass instance can equal a TransactionBody
        // with the same three fields.
        if (!(o instanceof TransactionBody)) return false;
        final TransactionBody that = (TransactionBody) o;
        return Objects.equal(stripeCustomer, that.stripeCustomer)
                && Objects.equal(stripeSource, that.stripeSource)
                && Objects.equal(planId, that.planId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal bodies always produce equal
        // hash codes.
        return Objects.hashCode(stripeCustomer, stripeSource, planId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("stripeCustomer", stripeCustomer)
                .add("stripeSource", stripeSource)
                .add("planId", planId)
                .toString();
    }
}
