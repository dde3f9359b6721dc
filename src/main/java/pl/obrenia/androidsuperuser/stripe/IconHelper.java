package pl.obrenia.androidsuperuser.stripe;

import android.support.annotation.DrawableRes;

import com.stripe.android.model.Card;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;

public class IconHelper {

    private IconHelper() {
    }

    /**
     * The icon of a card brand as stripe-android names it (Card.getType()); an unknown or empty
     * brand gets the plain card icon.
     */
    @DrawableRes
    public static int getIconByType(@Nonnull String cardBrand) {
        if (Card.VISA.equals(cardBrand)) {
            return R.drawable.ic_card_visa;
        } else if (Card.MASTERCARD.equals(cardBrand)) {
            return R.drawable.ic_card_mastercard;
        } else if (Card.AMERICAN_EXPRESS.equals(cardBrand)) {
            return R.drawable.ic_card_amex;
        } else if (Card.DISCOVER.equals(cardBrand)) {
            return R.drawable.ic_card_discover;
        } else if (Card.JCB.equals(cardBrand)) {
            return R.drawable.ic_card_jcb;
        } else if (Card.DINERS_CLUB.equals(cardBrand)) {
            return R.drawable.ic_card_diners;
        }
        return R.drawable.ic_card_unknown;
    }
}
