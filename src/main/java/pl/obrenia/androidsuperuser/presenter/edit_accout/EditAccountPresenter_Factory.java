/*
 * Builds an EditAccountPresenter on demand from nine dependency providers. The constructor, or the
 * static create method, stores the providers once. Each call to get() then asks every provider for
 * a value and passes them in a fixed order to the presenter constructor, so each call yields a new
 * presenter unless a caller keeps it. The argument order must match the EditAccountPresenter
 * constructor. The two Scheduler providers share one type, so swapping them would still compile
 * and would silently exchange network and UI scheduling.
 */
package pl.obrenia.androidsuperuser.presenter.edit_accout;

import android.content.res.Resources;

import com.garririx.api.retrofit.AmazonService;
import com.garririx.api.timeline.dao.TimelineDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.AvatarsService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

import rx.Scheduler;

public final class EditAccountPresenter_Factory implements Factory<EditAccountPresenter> {
  /**
   * This provider and uiSchedulerProvider have the same type, so only their position in the
   * constructor and in get() tells them apart.
   */
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<AmazonService> amazonServiceProvider;

  private final Provider<AvatarsService> avatarsServiceProvider;

  private final Provider<TimelineDao.AmazonHelper> amazonHelperProvider;

  private final Provider<KCPreferences> kcPreferencesProvider;

  public EditAccountPresenter_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<Resources> resourcesProvider,
      Provider<AmazonService> amazonServiceProvider,
      Provider<AvatarsService> avatarsServiceProvider,
      Provider<TimelineDao.AmazonHelper> amazonHelperProvider,
      Provider<KCPreferences> kcPreferencesProvider) {
    // Java assertions run only when they are enabled. With assertions off, a null provider is
    // accepted here and fails later with a NullPointerException when get() dereferences it.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert amazonServiceProvider != null;
    this.amazonServiceProvider = amazonServiceProvider;
    assert avatarsServiceProvider != null;
    this.avatarsServiceProvider = avatarsServiceProvider;
    assert amazonHelperProvider != null;
    this.amazonHelperProvider = amazonHelperProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
  }

  @Override
  public EditAccountPresenter get() {
    // Every provider is queried on each call and nothing is cached here. Whether the presenters
    // built by two calls share a scheduler or service depends on how the passed providers are
    // scoped.
    return new EditAccountPresenter(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        superUserPreferencesProvider.get(),
        apiServiceProvider.get(),
        resourcesProvider.get(),
        amazonServiceProvider.get(),
        avatarsServiceProvider.get(),
        amazonHelperProvider.get(),
        kcPreferencesProvider.get());
  }

  /**
   * Same result as the constructor, returned as the Factory interface so callers depend only on
   * get().
   */
  public static Factory<EditAccountPresenter> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<Resources> resourcesProvider,
      Provider<AmazonService> amazonServiceProvider,
      Provider<AvatarsService> avatarsServiceProvider,
      Provider<TimelineDao.AmazonHelper> amazonHelperProvider,
      Provider<KCPreferences> kcPreferencesProvider) {
    return new EditAccountPresenter_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        superUserPreferencesProvider,
        apiServiceProvider,
        resourcesProvider,
        amazonServiceProvider,
        avatarsServiceProvider,
        amazonHelperProvider,
        kcPreferencesProvider);
  }
}
