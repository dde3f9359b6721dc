/*
 * Assembles the upload manager's AudioManager from a Context and two Schedulers. Each get()
 * resolves all three Providers in argument order (Context first, then the network Scheduler, then
 * the UI Scheduler) and passes them to the module's provideAudioManager. A null result is turned
 * into an exception.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import com.qualarel.garririx.chat.task.FileUploadTaskManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class BaseModule_ProvideAudioManagerFactory implements Factory<FileUploadTaskManager.AudioManager> {
  private final BaseModule module;
  private final Provider<Context> contextProvider;
  /**
   * Both scheduler fields share the type Provider<Scheduler>, so only their position tells them
   * apart. Swapping networkSchedulerProvider and uiSchedulerProvider in the constructor or the
   * create call still compiles, but it hands the module the wrong scheduler for each role.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public BaseModule_ProvideAudioManagerFactory(BaseModule module, Provider<Context> contextProvider, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public FileUploadTaskManager.AudioManager get() {  
    FileUploadTaskManager.AudioManager provided = module.provideAudioManager(contextProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FileUploadTaskManager.AudioManager> create(BaseModule module, Provider<Context> contextProvider, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {  
    return new BaseModule_ProvideAudioManagerFactory(module, contextProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
