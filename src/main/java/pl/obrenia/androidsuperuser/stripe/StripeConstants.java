package pl.obrenia.androidsuperuser.stripe;

/**
 * Stripe keys. No key is shipped: with empty keys every Stripe call fails with an
 * AuthenticationException, so no card is saved and nothing is paid. The server that stripe-java
 * and stripe-android talk to is set with com.stripe.Stripe.overrideApiBase.
 */
public final class StripeConstants {

    public static final String API_KEY = "";
    public static final String SECRET_API_KEY = "";

    private StripeConstants() {
    }
}
