package com.qualarel.chat.android;

import dagger.internal.Factory;

import rx.Scheduler;

public final class SchedulersModule_ProvideNetworkSchedulerFactory implements Factory<Scheduler> {
  private final SchedulersModule module;

  public SchedulersModule_ProvideNetworkSchedulerFactory(SchedulersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {
    Scheduler provided = module.provideNetworkScheduler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Scheduler> create(SchedulersModule module) {
    return new SchedulersModule_ProvideNetworkSchedulerFactory(module);
  }
}
