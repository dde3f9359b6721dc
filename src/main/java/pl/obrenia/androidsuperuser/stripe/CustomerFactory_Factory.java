/*
 * Dagger factory whose single enum instance returns a new CustomerFactory on each get().
 */
package pl.obrenia.androidsuperuser.stripe;

import dagger.internal.Factory;

public enum CustomerFactory_Factory implements Factory<CustomerFactory> {
  INSTANCE;

  @Override
  public CustomerFactory get() {  
    return new CustomerFactory();
  }

  public static Factory<CustomerFactory> create() {  
    return INSTANCE;
  }
}
