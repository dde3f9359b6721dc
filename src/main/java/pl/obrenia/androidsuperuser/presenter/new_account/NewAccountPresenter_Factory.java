/*
 * Supplies NewAccountPresenter instances through Dagger's Factory interface. It keeps one Provider
 * per constructor argument, and on each get call it asks every provider for a value and builds a
 * new presenter from them. Nothing is cached, so two get calls give two presenters, each with its
 * own subjects and its own eager upload subscriptions.
 */
package pl.obrenia.androidsuperuser.presenter.new_account;

import android.content.res.Resources;

import com.garririx.api.retrofit.AmazonService;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.KCPreferences;

import rx.Scheduler;

public final class NewAccountPresenter_Factory implements Factory<NewAccountPresenter> {
  private final Provider<Resources> resourcesProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<ApiService> apiServiceProvider;
  /**
   * Both scheduler providers have the same type, so only argument order, network then UI, decides
   * which one backs which constructor parameter.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<AmazonService> amazonServiceProvider;
  private final Provider<TimelineDao.AmazonHelper> amazonHelperProvider;
  private final Provider<KCPreferences> kcPreferencesProvider;

  public NewAccountPresenter_Factory(Provider<Resources> resourcesProvider,
      Provider<Gson> gsonProvider, Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider,
      Provider<AmazonService> amazonServiceProvider,
      Provider<TimelineDao.AmazonHelper> amazonHelperProvider,
      Provider<KCPreferences> kcPreferencesProvider) {
    // Null providers are rejected here only when Java assertions are enabled; otherwise a null
    // surfaces later, as a NullPointerException inside get.
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert amazonServiceProvider != null;
    this.amazonServiceProvider = amazonServiceProvider;
    assert amazonHelperProvider != null;
    this.amazonHelperProvider = amazonHelperProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
  }

  @Override
  public NewAccountPresenter get() {
    // Argument order matches the presenter constructor; swapping the two scheduler values would
    // still compile.
    return new NewAccountPresenter(
        resourcesProvider.get(),
        gsonProvider.get(),
        apiServiceProvider.get(),
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        amazonServiceProvider.get(),
        amazonHelperProvider.get(),
        kcPreferencesProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returning the instance typed as Factory.
   */
  public static Factory<NewAccountPresenter> create(
      Provider<Resources> resourcesProvider,
      Provider<Gson> gsonProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<AmazonService> amazonServiceProvider,
      Provider<TimelineDao.AmazonHelper> amazonHelperProvider,
      Provider<KCPreferences> kcPreferencesProvider) {
    return new NewAccountPresenter_Factory(
        resourcesProvider,
        gsonProvider,
        apiServiceProvider,
        networkSchedulerProvider,
        uiSchedulerProvider,
        amazonServiceProvider,
        amazonHelperProvider,
        kcPreferencesProvider);
  }
}
