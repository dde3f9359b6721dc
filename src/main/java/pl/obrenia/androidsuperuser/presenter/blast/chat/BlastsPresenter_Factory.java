/*
 * Dagger factory for BlastsPresenter. It holds twelve providers and builds a presenter from their
 * current values each time get() is called. The providers cover schedulers, preferences,
 * connectivity, the server API, blast and contact data, audio recording and playback, network
 * state and permissions. create is the static entry point that wires the providers in.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat;

import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.garririx.api.Server;
import com.garririx.model.PhoneContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao;
import pl.obrenia.androidsuperuser.presenter.blast.helper.InternetConnection;

import rx.Scheduler;

/**
 * Each field is a Provider and not an instance, so a dependency is resolved only when a presenter
 * is built, not when the factory is created.
 */
public final class BlastsPresenter_Factory implements Factory<BlastsPresenter> {
  /**
   * The two Scheduler providers share a type and differ only by field. Swapping them would still
   * compile but would run network work on the UI scheduler and deliver results off it.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;
  private final Provider<InternetConnection> internetConnectionProvider;
  private final Provider<Server> serverProvider;
  private final Provider<BlastsDao> blastsDaoProvider;
  private final Provider<PhoneContactsDao> phoneContactsDaoProvider;
  private final Provider<BlastsPresenter.AudioRecorder> audioRecorderProvider;
  private final Provider<BlastsPresenter.AudioPlayer> audioPlayerProvider;
  /**
   * Despite its name, this field is a Provider that yields a NetworkObservableProvider instance.
   */
  private final Provider<NetworkObservableProvider> networkObservableProvider;
  private final Provider<PermissionTest> permissionTestProvider;
  private final Provider<PermissionsGrant> permissionsGrantProvider;

  /**
   * The arguments are stored in the order they are received. Callers must keep the network
   * scheduler ahead of the UI scheduler, because nothing else tells the two apart.
   */
  public BlastsPresenter_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<InternetConnection> internetConnectionProvider,
      Provider<Server> serverProvider,
      Provider<BlastsDao> blastsDaoProvider,
      Provider<PhoneContactsDao> phoneContactsDaoProvider,
      Provider<BlastsPresenter.AudioRecorder> audioRecorderProvider,
      Provider<BlastsPresenter.AudioPlayer> audioPlayerProvider,
      Provider<NetworkObservableProvider> networkObservableProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {  
    // The asserts reject null providers only when assertions are enabled; without them a null
    // shows up as a NullPointerException in get().
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;  
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;  
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;  
    assert internetConnectionProvider != null;
    this.internetConnectionProvider = internetConnectionProvider;  
    assert serverProvider != null;
    this.serverProvider = serverProvider;  
    assert blastsDaoProvider != null;
    this.blastsDaoProvider = blastsDaoProvider;  
    assert phoneContactsDaoProvider != null;
    this.phoneContactsDaoProvider = phoneContactsDaoProvider;  
    assert audioRecorderProvider != null;
    this.audioRecorderProvider = audioRecorderProvider;  
    assert audioPlayerProvider != null;
    this.audioPlayerProvider = audioPlayerProvider;  
    assert networkObservableProvider != null;
    this.networkObservableProvider = networkObservableProvider;  
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;  
    assert permissionsGrantProvider != null;
    this.permissionsGrantProvider = permissionsGrantProvider;
  }

  /**
   * Each call produces a new BlastsPresenter and calls every provider once. Whether two presenters
   * share, say, the same BlastsDao depends on how that provider is scoped.
   */
  @Override
  public BlastsPresenter get() {  
    // The arguments are positional and must follow the BlastsPresenter constructor's parameter
    // order exactly. The first two are both Schedulers, so a mix-up between them would not be
    // caught when compiling.
    return new BlastsPresenter(
        networkSchedulerProvider.get(), 
        uiSchedulerProvider.get(), 
        superUserPreferencesProvider.get(), 
        internetConnectionProvider.get(), 
        serverProvider.get(), 
        blastsDaoProvider.get(), 
        phoneContactsDaoProvider.get(), 
        audioRecorderProvider.get(), 
        audioPlayerProvider.get(), 
        networkObservableProvider.get(), 
        permissionTestProvider.get(), 
        permissionsGrantProvider.get());
  }

  /**
   * This simply forwards to the constructor with the same parameter order. It is the usual way to
   * obtain the factory as a Factory<BlastsPresenter>.
   */
  public static Factory<BlastsPresenter> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<InternetConnection> internetConnectionProvider,
      Provider<Server> serverProvider,
      Provider<BlastsDao> blastsDaoProvider,
      Provider<PhoneContactsDao> phoneContactsDaoProvider,
      Provider<BlastsPresenter.AudioRecorder> audioRecorderProvider,
      Provider<BlastsPresenter.AudioPlayer> audioPlayerProvider,
      Provider<NetworkObservableProvider> networkObservableProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {
    return new BlastsPresenter_Factory(
        networkSchedulerProvider, 
        uiSchedulerProvider, 
        superUserPreferencesProvider, 
        internetConnectionProvider, 
        serverProvider, 
        blastsDaoProvider, 
        phoneContactsDaoProvider, 
        audioRecorderProvider, 
        audioPlayerProvider, 
        networkObservableProvider, 
        permissionTestProvider, 
        permissionsGrantProvider);
  }
}
