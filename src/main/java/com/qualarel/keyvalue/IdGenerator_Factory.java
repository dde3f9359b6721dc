/*
 * Singleton enum factory whose get() returns a new IdGenerator each call.
 */
package com.qualarel.keyvalue;

import dagger.internal.Factory;

public enum IdGenerator_Factory implements Factory<IdGenerator> {
  INSTANCE;

  @Override
  public IdGenerator get() {
    return new IdGenerator();
  }

  public static Factory<IdGenerator> create() {
    return INSTANCE;
  }
}
