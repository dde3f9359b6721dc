/*
 * A purchasable plan for the billing list, holding an id, an optional icon URL, a credit count and
 * a price stored in hundredths. It extends the billing presenter's base item, and both of that
 * base's comparison hooks, matches and same, reduce to full field equality. A plan therefore
 * counts as the same item only when all four fields are equal.
 */
package pl.obrenia.androidsuperuser.api.model;

import android.support.annotation.Nullable;

import com.google.common.base.Objects;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.presenter.billing.BillingPresenter;

public class BillingPlan extends BillingPresenter.BillingBaseItem {
    @Nonnull
    private final String id;

    @Nullable
    private final String iconUrl;

    @Nonnull
    private final int credits;

    @Nonnull
    private final double price;

    public BillingPlan(@Nonnull String id, @Nullable String iconUrl, @Nonnull int credits, @Nonnull double price) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.credits = credits;
        this.price = price;
    }

    @Nonnull
    public String getId() {
        return id;
    }

    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    @Nonnull
    public int getCredits() {
        return credits;
    }

    @Nonnull
    public double getPrice() {
        // The stored price is in hundredths and is divided here, e.g. a stored 499 returns 4.99;
        // the field is a double, so no integer truncation happens.
        return price / 100;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof BillingPlan))
            return false;
        BillingPlan that = (BillingPlan) o;
        return Objects.equal(credits, that.credits) &&
                Objects.equal(price, that.price) &&
                Objects.equal(id, that.id) &&
                Objects.equal(iconUrl, that.iconUrl);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields that equals compares, keeping the two consistent.
        return Objects.hashCode(id, iconUrl, credits, price);
    }

    @Override
    public boolean matches(@Nonnull BillingPresenter.BillingBaseItem other) {
        return equals(other);
    }

    @Override
    public boolean same(@Nonnull BillingPresenter.BillingBaseItem other) {
        return equals(other);
    }
}
