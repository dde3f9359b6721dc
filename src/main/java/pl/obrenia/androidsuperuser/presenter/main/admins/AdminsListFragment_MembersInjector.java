/*
 * Fills the four injected fields of an AdminsListFragment from providers passed in at
 * construction, after first running the injector for its BaseNavigationFragment supertype. The
 * component makes one of these through create and calls injectMembers for each fragment it
 * injects, so every call pulls fresh values from the providers.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins;

import android.content.Context;
import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.AdminsDao;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;

public final class AdminsListFragment_MembersInjector implements MembersInjector<AdminsListFragment> {
  private final MembersInjector<BaseNavigationFragment> supertypeInjector;
  private final Provider<AdminsDao> adminsDaoProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<Context> contextProvider;

  public AdminsListFragment_MembersInjector(
      MembersInjector<BaseNavigationFragment> supertypeInjector,
      Provider<AdminsDao> adminsDaoProvider,
      Provider<Picasso> picassoProvider,
      Provider<Resources> resourcesProvider,
      Provider<Context> contextProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // shows up as a NullPointerException at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert adminsDaoProvider != null;
    this.adminsDaoProvider = adminsDaoProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(AdminsListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so anything BaseNavigationFragment's injector sets is in place
    // before the subclass fields; passing a no-op injector skips that step.
    supertypeInjector.injectMembers(instance);
    // Each provider is asked once per injection, in field order.
    instance.adminsDao = adminsDaoProvider.get();
    instance.picasso = picassoProvider.get();
    instance.resources = resourcesProvider.get();
    instance.context = contextProvider.get();
  }

  public static MembersInjector<AdminsListFragment> create(
      MembersInjector<BaseNavigationFragment> supertypeInjector,
      Provider<AdminsDao> adminsDaoProvider,
      Provider<Picasso> picassoProvider,
      Provider<Resources> resourcesProvider,
      Provider<Context> contextProvider) {
    return new AdminsListFragment_MembersInjector(
        supertypeInjector, adminsDaoProvider, picassoProvider, resourcesProvider, contextProvider);
  }
}
