/*
 * Resolves KeyValue on each get() call by fetching the KeyValueSnappy from its provider and
 * passing it through the module's provideKeyValue.
 */
package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.driver.snappy.KeyValueSnappy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseModule_ProvideKeyValueFactory implements Factory<KeyValue> {
  private final DatabaseModule module;
  private final Provider<KeyValueSnappy> implProvider;

  public DatabaseModule_ProvideKeyValueFactory(DatabaseModule module, Provider<KeyValueSnappy> implProvider) {
    // These checks run only with assertions enabled; with them off, null arguments are stored and
    // fail on the first get().
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public KeyValue get() {
    KeyValue result = module.provideKeyValue(implProvider.get());
    // Enforces the @Nonnull contract at runtime, failing with a clear message instead of handing
    // null to dependents.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<KeyValue> create(DatabaseModule module, Provider<KeyValueSnappy> implProvider) {
    return new DatabaseModule_ProvideKeyValueFactory(module, implProvider);
  }
}
