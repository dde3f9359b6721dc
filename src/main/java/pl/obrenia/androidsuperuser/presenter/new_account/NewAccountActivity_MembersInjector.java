/*
 * Fills the injectable fields of a NewAccountActivity from nine providers handed in by the
 * component. The constructor and create only store the providers, and nothing is fetched until
 * injectMembers runs. injectMembers first lets the BaseActivity injector run, then calls get()
 * once on each provider and writes the result straight into the activity's fields, so those fields
 * must be visible from this package. Each injectMembers call fetches a fresh round of values from
 * the providers.
 */
package pl.obrenia.androidsuperuser.presenter.new_account;

import android.content.res.Resources;

import com.garririx.api.timeline.dao.TimelineDao;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter;
import pl.obrenia.androidsuperuser.presenter.new_account.payment.VerifyAccountPresenter;

public final class NewAccountActivity_MembersInjector implements MembersInjector<NewAccountActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<NewAccountPresenter> presenterProvider;
  private final Provider<VerifyAccountPresenter> verifyAccountPresenterProvider;
  private final Provider<TimelineDao.AmazonHelper> amazonHelperProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<ImageCaptureHelper> imageCaptureHelperProvider;
  private final Provider<BootstrapPresenter> bootstrapPresenterProvider;
  private final Provider<KCPreferences> kcPreferencesProvider;

  public NewAccountActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<NewAccountPresenter> presenterProvider, Provider<VerifyAccountPresenter> verifyAccountPresenterProvider, Provider<TimelineDao.AmazonHelper> amazonHelperProvider, Provider<Picasso> picassoProvider, Provider<Resources> resourcesProvider, Provider<ImageCaptureHelper> imageCaptureHelperProvider, Provider<BootstrapPresenter> bootstrapPresenterProvider, Provider<KCPreferences> kcPreferencesProvider) {  
    // An assert only runs when assertions are enabled for the JVM; with them off, a null provider
    // is stored and fails later with a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert verifyAccountPresenterProvider != null;
    this.verifyAccountPresenterProvider = verifyAccountPresenterProvider;
    assert amazonHelperProvider != null;
    this.amazonHelperProvider = amazonHelperProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert imageCaptureHelperProvider != null;
    this.imageCaptureHelperProvider = imageCaptureHelperProvider;
    assert bootstrapPresenterProvider != null;
    this.bootstrapPresenterProvider = bootstrapPresenterProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
  }

  @Override
  public void injectMembers(NewAccountActivity instance) {  
    // A null activity is rejected before any provider is touched, so a bad call leaves every
    // provider unqueried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass part is injected before the subclass fields; in
    // DaggerNewAccountActivity_Component this injector is the no-op one.
    supertypeInjector.injectMembers(instance);
    // Assignments run top to bottom. If a provider's get() throws, for example the component's
    // null check for a missing application binding, the fields above it are already set and the
    // ones below keep their previous values.
    instance.presenter = presenterProvider.get();
    instance.verifyAccountPresenter = verifyAccountPresenterProvider.get();
    instance.amazonHelper = amazonHelperProvider.get();
    instance.picasso = picassoProvider.get();
    instance.resources = resourcesProvider.get();
    instance.imageCaptureHelper = imageCaptureHelperProvider.get();
    instance.bootstrapPresenter = bootstrapPresenterProvider.get();
    instance.kcPreferences = kcPreferencesProvider.get();
  }

  /**
   * Static equivalent of the constructor, with the same positional parameters; each provider type
   * is distinct, so a swapped argument fails to compile.
   */
  public static MembersInjector<NewAccountActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<NewAccountPresenter> presenterProvider, Provider<VerifyAccountPresenter> verifyAccountPresenterProvider, Provider<TimelineDao.AmazonHelper> amazonHelperProvider, Provider<Picasso> picassoProvider, Provider<Resources> resourcesProvider, Provider<ImageCaptureHelper> imageCaptureHelperProvider, Provider<BootstrapPresenter> bootstrapPresenterProvider, Provider<KCPreferences> kcPreferencesProvider) {  
      return new NewAccountActivity_MembersInjector(supertypeInjector, presenterProvider, verifyAccountPresenterProvider, amazonHelperProvider, picassoProvider, resourcesProvider, imageCaptureHelperProvider, bootstrapPresenterProvider, kcPreferencesProvider);
  }
}
