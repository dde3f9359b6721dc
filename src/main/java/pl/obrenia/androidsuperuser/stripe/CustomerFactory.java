/*
 * Wraps stripe-java's static Customer calls so they can be injected. Each call makes a request
 * with the secret key that StripeConstants reads at call time, and any StripeException reaches the
 * caller.
 */
package pl.obrenia.androidsuperuser.stripe;

import com.stripe.exception.StripeException;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Creates and retrieves Stripe customers with the secret key of StripeConstants.
 */
public class CustomerFactory {

    @Inject
    public CustomerFactory() {
    }

    @Nonnull
    public Customer createCustomer(@Nullable String description) throws StripeException {
        final Map<String, Object> params = new HashMap<>();
        // A null description leaves the params map empty, so the customer is created with no
        // description.
        if (description != null) {
            params.put("description", description);
        }
        return new Customer(com.stripe.model.Customer.create(params, StripeConstants.getSecretApiKey()));
    }

    @Nonnull
    public Customer retrieveCustomer(@Nonnull String customerId) throws StripeException {
        return new Customer(com.stripe.model.Customer.retrieve(customerId, StripeConstants.getSecretApiKey()));
    }
}
