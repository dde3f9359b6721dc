/*
 * A stateless Dagger factory whose single enum instance builds a fresh BindHelper on every get()
 * call.
 */
package pl.obrenia.androidsuperuser;

import dagger.internal.Factory;

public enum BindHelper_Factory implements Factory<BindHelper> {
  INSTANCE;

  @Override
  public BindHelper get() {  
    return new BindHelper();
  }

  public static Factory<BindHelper> create() {  
    return INSTANCE;
  }
}
