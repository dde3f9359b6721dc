/*
 * Gives the signed-in user's Stripe customer as an Observable and creates the customer on first
 * use. Nothing runs until subscription. Each subscription reads the stored customer id and then
 * either retrieves that customer or creates one described by the username and stores its id. It
 * emits the customer once and then completes.
 */
package pl.obrenia.androidsuperuser.stripe;

import com.google.common.base.Strings;
import com.stripe.exception.StripeException;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.content.KCPreferences;

import rx.Observable;
import rx.Subscriber;

public class StripeApi {

    private StripeApi() {
    }

    /**
     * The customer whose id is stored in the preferences. The first time a customer is created
     * and its id stored. Runs on the subscribing thread.
     */
    @Nonnull
    public static Observable<Customer> getCustomer(@Nonnull final KCPreferences kcPreferences,
                                                   @Nonnull final CustomerFactory customerFactory) {
        return Observable.create(new Observable.OnSubscribe<Customer>() {
            @Override
            public void call(Subscriber<? super Customer> subscriber) {
                try {
                    final String customerId = kcPreferences.getCustomerId();
                    final Customer customer;
                    // An empty stored id counts as missing, just as null does.
                    if (Strings.isNullOrEmpty(customerId)) {
                        customer = customerFactory.createCustomer(kcPreferences.getUsername());
                        // The id is committed before the customer is emitted, so a later
                        // subscription retrieves this customer instead of creating another.
                        kcPreferences.edit().setCustomerId(customer.getId()).commit();
                    } else {
                        customer = customerFactory.retrieveCustomer(customerId);
                    }
                    subscriber.onNext(customer);
                    subscriber.onCompleted();
                } catch (StripeException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
