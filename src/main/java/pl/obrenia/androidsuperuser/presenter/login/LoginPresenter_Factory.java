/*
 * Dagger factory for LoginPresenter. It holds three providers, and each get pulls a context, a
 * BindHelper and a UI scheduler from them and builds a new LoginPresenter, so no instance is
 * cached here.
 */
package pl.obrenia.androidsuperuser.presenter.login;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BindHelper;

import rx.Scheduler;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<BindHelper> bindHelperProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public LoginPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<BindHelper> bindHelperProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider is stored, and
    // the failure shows up only when get calls it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert bindHelperProvider != null;
    this.bindHelperProvider = bindHelperProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public LoginPresenter get() {
    return new LoginPresenter(contextProvider.get(), bindHelperProvider.get(), uiSchedulerProvider.get());
  }

  public static Factory<LoginPresenter> create(
      Provider<Context> contextProvider,
      Provider<BindHelper> bindHelperProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new LoginPresenter_Factory(contextProvider, bindHelperProvider, uiSchedulerProvider);
  }
}
