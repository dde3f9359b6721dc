/*
 * Dagger factory whose single enum instance returns a new StripeFactory on each get().
 */
package pl.obrenia.androidsuperuser.stripe;

import dagger.internal.Factory;

public enum StripeFactory_Factory implements Factory<StripeFactory> {
  INSTANCE;

  @Override
  public StripeFactory get() {  
    return new StripeFactory();
  }

  public static Factory<StripeFactory> create() {  
    return INSTANCE;
  }
}
