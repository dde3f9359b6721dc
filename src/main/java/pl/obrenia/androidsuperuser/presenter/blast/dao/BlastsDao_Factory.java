/*
 * Builds BlastsDao instances for dependency injection, holding one provider for each constructor
 * argument and asking each for a value when an instance is requested. create and the constructor
 * only store the providers, so no dependency is resolved until get runs.
 */
package pl.obrenia.androidsuperuser.presenter.blast.dao;

import com.qualarel.garririx.chat.task.FileUploadTaskManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.presenter.blast.chat.task.LocationTaskManager;
import pl.obrenia.androidsuperuser.presenter.blast.model.BlastsDatabase;

import rx.Scheduler;

/**
 * Implements the dagger Factory contract, so injection code can call get without knowing the
 * constructor's arguments.
 */
public final class BlastsDao_Factory implements Factory<BlastsDao> {
  /**
   * Network and UI scheduler providers share one type and are told apart only by field name and
   * position.
   */
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<BlastsRpcService> blastsRpcServiceProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<BlastsDatabase> blastsDatabaseProvider;

  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  private final Provider<LocationTaskManager> locationTaskManagerProvider;

  private final Provider<FileUploadTaskManager> fileUploadTaskManagerProvider;

  private final Provider<KCPreferences> kcPreferencesProvider;

  /**
   * The asserts check only when Java assertions are enabled; otherwise a null provider is stored
   * and fails later with a NullPointerException in get.
   */
  public BlastsDao_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<BlastsRpcService> blastsRpcServiceProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<BlastsDatabase> blastsDatabaseProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<LocationTaskManager> locationTaskManagerProvider,
      Provider<FileUploadTaskManager> fileUploadTaskManagerProvider,
      Provider<KCPreferences> kcPreferencesProvider) {
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert blastsRpcServiceProvider != null;
    this.blastsRpcServiceProvider = blastsRpcServiceProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert blastsDatabaseProvider != null;
    this.blastsDatabaseProvider = blastsDatabaseProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert locationTaskManagerProvider != null;
    this.locationTaskManagerProvider = locationTaskManagerProvider;
    assert fileUploadTaskManagerProvider != null;
    this.fileUploadTaskManagerProvider = fileUploadTaskManagerProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
  }

  /**
   * Builds a new BlastsDao on every call and pulls a fresh value from each provider. Because both
   * scheduler providers have the same type, only argument position keeps the network scheduler
   * first and the UI scheduler third; swapping them would still compile.
   */
  @Override
  public BlastsDao get() {
    return new BlastsDao(
        networkSchedulerProvider.get(),
        blastsRpcServiceProvider.get(),
        uiSchedulerProvider.get(),
        blastsDatabaseProvider.get(),
        superUserPreferencesProvider.get(),
        locationTaskManagerProvider.get(),
        fileUploadTaskManagerProvider.get(),
        kcPreferencesProvider.get());
  }

  /**
   * Static entry point that just wraps the providers, so the same argument order rule applies as
   * for the constructor.
   */
  public static Factory<BlastsDao> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<BlastsRpcService> blastsRpcServiceProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<BlastsDatabase> blastsDatabaseProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<LocationTaskManager> locationTaskManagerProvider,
      Provider<FileUploadTaskManager> fileUploadTaskManagerProvider,
      Provider<KCPreferences> kcPreferencesProvider) {
    return new BlastsDao_Factory(
        networkSchedulerProvider,
        blastsRpcServiceProvider,
        uiSchedulerProvider,
        blastsDatabaseProvider,
        superUserPreferencesProvider,
        locationTaskManagerProvider,
        fileUploadTaskManagerProvider,
        kcPreferencesProvider);
  }
}
