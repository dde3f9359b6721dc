/*
 * Hands the module's network scheduler to Dagger through get() and refuses a null result with
 * NullPointerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import dagger.internal.Factory;

import rx.Scheduler;

public final class BaseModule_ProvideNetworkSchedulerFactory implements Factory<Scheduler> {
  private final BaseModule module;

  public BaseModule_ProvideNetworkSchedulerFactory(BaseModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {  
    // This factory keeps no instance, so each get() asks the module again; whether the same
    // scheduler comes back depends on provideNetworkScheduler.
    Scheduler provided = module.provideNetworkScheduler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Scheduler> create(BaseModule module) {  
    return new BaseModule_ProvideNetworkSchedulerFactory(module);
  }
}
