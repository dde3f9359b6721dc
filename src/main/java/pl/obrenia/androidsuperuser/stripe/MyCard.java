package pl.obrenia.androidsuperuser.stripe;

import com.stripe.android.model.Card;

import javax.annotation.Nullable;

/**
 * A card with the id Stripe gave it once it was saved to a customer. A card typed in but not
 * saved yet has no id.
 */
public class MyCard extends Card {

    @Nullable
    private final String id;

    public MyCard(String number, Integer expMonth, Integer expYear, String cvc) {
        super(number, expMonth, expYear, cvc);
        this.id = null;
    }

    /**
     * A saved card: Stripe does not return the number, only its last four digits and brand.
     */
    MyCard(@Nullable String id, Integer expMonth, Integer expYear, String brand, String last4) {
        super(null, expMonth, expYear, null, null, null, null, null, null, null, null,
                brand, last4, null, null, null, null);
        this.id = id;
    }

    /**
     * The card saved to a customer, as stripe-java returns it.
     */
    static MyCard fromStripeCard(com.stripe.model.Card card) {
        return new MyCard(card.getId(), card.getExpMonth(), card.getExpYear(), card.getBrand(), card.getLast4());
    }

    @Nullable
    public String getId() {
        return id;
    }
}
