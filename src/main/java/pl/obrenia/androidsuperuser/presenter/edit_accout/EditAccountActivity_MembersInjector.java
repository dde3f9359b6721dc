/*
 * Fills the @Inject fields of an EditAccountActivity from eight providers handed in at
 * construction. injectMembers first lets the BaseActivity injector fill the inherited fields, then
 * calls get() once per provider and stores each result in its matching field. The static create
 * method builds the injector with the same arguments as the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.edit_accout;

import android.content.res.Resources;

import com.garririx.api.timeline.dao.TimelineDao;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.helper.FileHelper;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;

public final class EditAccountActivity_MembersInjector implements MembersInjector<EditAccountActivity> {
  /**
   * Runs for the superclass's fields before any field of this class is set.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<EditAccountPresenter> presenterProvider;
  private final Provider<ImageCaptureHelper> imageCaptureHelperProvider;
  private final Provider<FileHelper> fileHelperProvider;
  private final Provider<SuperUserPreferences> preferencesProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<TimelineDao.AmazonHelper> amazonHelperProvider;

  /**
   * Only stores the providers. None is called here, so nothing is fetched until injectMembers
   * runs.
   */
  public EditAccountActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<EditAccountPresenter> presenterProvider, Provider<ImageCaptureHelper> imageCaptureHelperProvider, Provider<FileHelper> fileHelperProvider, Provider<SuperUserPreferences> preferencesProvider, Provider<Picasso> picassoProvider, Provider<Resources> resourcesProvider, Provider<TimelineDao.AmazonHelper> amazonHelperProvider) {  
    // These null checks run only when Java assertions are enabled. Without them a null provider is
    // stored and fails with a NullPointerException at its first get() in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert imageCaptureHelperProvider != null;
    this.imageCaptureHelperProvider = imageCaptureHelperProvider;
    assert fileHelperProvider != null;
    this.fileHelperProvider = fileHelperProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert amazonHelperProvider != null;
    this.amazonHelperProvider = amazonHelperProvider;
  }

  @Override
  public void injectMembers(EditAccountActivity instance) {  
    // A null activity is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so BaseActivity's fields are already set when the subclass fields
    // below are assigned.
    supertypeInjector.injectMembers(instance);
    // Each get() is called once per injection. Whether two activities receive the same presenter
    // or helper depends on how the provider was built, not on this class.
    instance.presenter = presenterProvider.get();
    instance.imageCaptureHelper = imageCaptureHelperProvider.get();
    instance.fileHelper = fileHelperProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.picasso = picassoProvider.get();
    instance.resources = resourcesProvider.get();
    instance.amazonHelper = amazonHelperProvider.get();
  }

  /**
   * Equivalent to the constructor, with the arguments in the same order.
   */
  public static MembersInjector<EditAccountActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<EditAccountPresenter> presenterProvider, Provider<ImageCaptureHelper> imageCaptureHelperProvider, Provider<FileHelper> fileHelperProvider, Provider<SuperUserPreferences> preferencesProvider, Provider<Picasso> picassoProvider, Provider<Resources> resourcesProvider, Provider<TimelineDao.AmazonHelper> amazonHelperProvider) {  
      return new EditAccountActivity_MembersInjector(supertypeInjector, presenterProvider, imageCaptureHelperProvider, fileHelperProvider, preferencesProvider, picassoProvider, resourcesProvider, amazonHelperProvider);
  }
}
