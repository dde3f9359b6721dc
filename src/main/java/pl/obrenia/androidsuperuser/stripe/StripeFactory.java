package pl.obrenia.androidsuperuser.stripe;

import com.stripe.android.Stripe;
import com.stripe.exception.AuthenticationException;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class StripeFactory {

    @Inject
    public StripeFactory() {
    }

    /**
     * Throws AuthenticationException for a key that is not a publishable key.
     */
    @Nonnull
    public Stripe getStripe(@Nonnull String publishableKey) throws AuthenticationException {
        return new Stripe(publishableKey);
    }
}
