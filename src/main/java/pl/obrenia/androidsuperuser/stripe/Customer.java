/*
 * Wraps a stripe-java customer model and exposes its id, its saved payment sources and card
 * saving. Each call reads the wrapped model at that moment: getSources builds a new Sources view
 * every time, and createCard sends the token to Stripe and turns the saved card into a MyCard.
 */
package pl.obrenia.androidsuperuser.stripe;

import com.stripe.exception.APIConnectionException;
import com.stripe.exception.APIException;
import com.stripe.exception.AuthenticationException;
import com.stripe.exception.CardException;
import com.stripe.exception.InvalidRequestException;

import javax.annotation.Nonnull;

/**
 * A Stripe customer of the signed-in user.
 */
public class Customer {

    @Nonnull
    private final com.stripe.model.Customer customer;

    /**
     * Package-private, so only this package wraps models; CustomerFactory does so after each
     * create or retrieve.
     */
    Customer(@Nonnull com.stripe.model.Customer customer) {
        this.customer = customer;
    }

    @Nonnull
    public String getId() {
        return customer.getId();
    }

    @Nonnull
    public Sources getSources() {
        return new Sources(customer.getSources());
    }

    /**
     * Saves the card of a stripe-android token to this customer.
     */
    @Nonnull
    public MyCard createCard(@Nonnull String tokenId, @Nonnull String secretKey)
            throws AuthenticationException, InvalidRequestException, CardException, APIException,
            APIConnectionException {
        // The returned card carries its id, brand, last four digits and expiry but no number;
        // stripe-java exceptions pass straight to the caller.
        return MyCard.fromStripeCard(customer.createCard(tokenId, secretKey));
    }
}
