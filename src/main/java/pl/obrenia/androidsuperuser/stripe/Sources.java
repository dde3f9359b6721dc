/*
 * Turns a customer's payment source collection from stripe-java into an immutable list of CardData
 * for display and payment. The constructor walks the collection once and keeps only the entries
 * that are stripe-java cards. It converts each one through MyCard and then CardData and freezes
 * the list, so later changes to the collection do not show in it.
 */
package pl.obrenia.androidsuperuser.stripe;

import com.google.common.collect.ImmutableList;
import com.stripe.model.ExternalAccount;
import com.stripe.model.ExternalAccountCollection;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The payment sources saved to a customer; only cards are kept.
 */
public class Sources {

    @Nonnull
    private final ImmutableList<CardData> data;

    Sources(@Nullable ExternalAccountCollection sources) {
        final ImmutableList.Builder<CardData> cards = ImmutableList.builder();
        // A null collection or a null data list gives an empty list instead of an error.
        final List<ExternalAccount> accounts = sources == null ? null : sources.getData();
        if (accounts != null) {
            for (ExternalAccount account : accounts) {
                // Entries of any other ExternalAccount type are skipped, so the list can be
                // shorter than the collection.
                if (account instanceof com.stripe.model.Card) {
                    // Going through MyCard lets CardData read the id, last four digits and expiry
                    // the same way it does for any MyCard; the brand is not kept.
                    cards.add(CardData.fromCard(MyCard.fromStripeCard((com.stripe.model.Card) account)));
                }
            }
        }
        data = cards.build();
    }

    @Nonnull
    public ImmutableList<CardData> getData() {
        return data;
    }

    /**
     * What the payment screen shows of a saved card, and the id it pays with.
     */
    public static class CardData {

        private final String id;
        private final String last4;
        private final Integer expMonth;
        private final Integer expYear;

        /**
         * Private, so instances come only from fromCard, which copies the id; that id is null for
         * a MyCard built from typed-in details.
         */
        private CardData(String id, String last4, Integer expMonth, Integer expYear) {
            this.id = id;
            this.last4 = last4;
            this.expMonth = expMonth;
            this.expYear = expYear;
        }

        @Nonnull
        public static CardData fromCard(@Nonnull MyCard card) {
            return new CardData(card.getId(), card.getLast4(), card.getExpMonth(), card.getExpYear());
        }

        public String getId() {
            return id;
        }

        public String getLast4() {
            return last4;
        }

        public Integer getExpMonth() {
            return expMonth;
        }

        public Integer getExpYear() {
            return expYear;
        }
    }
}
