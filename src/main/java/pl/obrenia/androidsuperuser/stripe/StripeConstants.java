package pl.obrenia.androidsuperuser.stripe;

import javax.annotation.Nonnull;

/**
 * Stripe keys, settings read at run time when called: the system properties
 * {@value #API_KEY_PROPERTY} (the publishable key) and {@value #SECRET_API_KEY_PROPERTY}, empty
 * when unset. No key is shipped: with empty keys every Stripe call fails with an
 * AuthenticationException, so no card is saved and nothing is paid. The server that stripe-java
 * and stripe-android talk to is set with com.stripe.Stripe.overrideApiBase.
 */
public final class StripeConstants {

    public static final String API_KEY_PROPERTY = "garririx.stripe.key";
    public static final String SECRET_API_KEY_PROPERTY = "garririx.stripe.secret.key";

    private StripeConstants() {
    }

    @Nonnull
    public static String getApiKey() {
        return System.getProperty(API_KEY_PROPERTY, "");
    }

    @Nonnull
    public static String getSecretApiKey() {
        return System.getProperty(SECRET_API_KEY_PROPERTY, "");
    }
}
