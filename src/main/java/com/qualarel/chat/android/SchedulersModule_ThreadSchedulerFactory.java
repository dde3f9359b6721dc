package com.qualarel.chat.android;

import dagger.internal.Factory;

import rx.Scheduler;

public final class SchedulersModule_ThreadSchedulerFactory implements Factory<Scheduler> {
  private final SchedulersModule module;

  public SchedulersModule_ThreadSchedulerFactory(SchedulersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {
    Scheduler provided = module.threadScheduler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Scheduler> create(SchedulersModule module) {
    return new SchedulersModule_ThreadSchedulerFactory(module);
  }
}
