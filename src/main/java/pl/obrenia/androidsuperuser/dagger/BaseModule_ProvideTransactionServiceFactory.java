/*
 * Supplies TransactionService by handing the Retrofit from retrofitProvider to the module's
 * provideTransactionService, then null-checking the result.
 */
package pl.obrenia.androidsuperuser.dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.TransactionService;

import retrofit2.Retrofit;

public final class BaseModule_ProvideTransactionServiceFactory implements Factory<TransactionService> {
  private final BaseModule module;
  /**
   * This is the same kind of Retrofit dependency as in the BaseSuperUserService factory; both
   * receive whatever Retrofit the component binds.
   */
  private final Provider<Retrofit> retrofitProvider;

  public BaseModule_ProvideTransactionServiceFactory(BaseModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TransactionService get() {  
    // Nothing is cached, so every get() fetches Retrofit and calls the module once more.
    TransactionService provided = module.provideTransactionService(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TransactionService> create(BaseModule module, Provider<Retrofit> retrofitProvider) {  
    return new BaseModule_ProvideTransactionServiceFactory(module, retrofitProvider);
  }
}
