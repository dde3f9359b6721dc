/*
 * Builds a new AddAdminsPresenter on each get() call, taking the DAO and the UI scheduler from
 * their providers at that moment, so each presenter gets freshly provided dependencies.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins.add_admin;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.AdminsDao;

import rx.Scheduler;

public final class AddAdminsPresenter_Factory implements Factory<AddAdminsPresenter> {
  private final Provider<AdminsDao> adminsDaoProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public AddAdminsPresenter_Factory(
      Provider<AdminsDao> adminsDaoProvider, Provider<Scheduler> uiSchedulerProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null provider fails later, when get() is called.
    assert adminsDaoProvider != null;
    this.adminsDaoProvider = adminsDaoProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public AddAdminsPresenter get() {
    return new AddAdminsPresenter(adminsDaoProvider.get(), uiSchedulerProvider.get());
  }

  public static Factory<AddAdminsPresenter> create(
      Provider<AdminsDao> adminsDaoProvider, Provider<Scheduler> uiSchedulerProvider) {
    return new AddAdminsPresenter_Factory(adminsDaoProvider, uiSchedulerProvider);
  }
}
