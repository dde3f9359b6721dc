/*
 * Dagger factory that builds a TimelineSinglePostAdapter and then injects its fields. create
 * stores eleven constructor providers plus a members injector. Each get() pulls one value from
 * every provider, passes them positionally to the adapter constructor, runs field injection on the
 * new object and returns it. Whether adapters share dependencies between calls depends on how each
 * provider is bound, not on this factory.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.helper.ProfileAvatarHelper;
import pl.obrenia.androidsuperuser.view.ProfileAvatar;

public final class TimelineSinglePostAdapter_Factory implements Factory<TimelineSinglePostAdapter> {
  /**
   * Runs after construction, so any field it sets is not yet available inside the adapter
   * constructor.
   */
  private final MembersInjector<TimelineSinglePostAdapter> membersInjector;
  private final Provider<Context> contextProvider;
  /**
   * These four Typeface providers share a type, so swapping any two still compiles but hands the
   * adapter the wrong font; their order must match the constructor parameters.
   */
  private final Provider<Typeface> robotoMediumProvider;
  private final Provider<Typeface> robotoRegularProvider;
  private final Provider<Typeface> robotoLightProvider;
  private final Provider<Typeface> robotoBoldProvider;
  private final Provider<LayoutInflater> layoutInflaterProvider;
  private final Provider<ProfileAvatar.Builder> profileAvatarBuilderProvider;
  private final Provider<ProfileAvatarHelper> profileAvatarHelperProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public TimelineSinglePostAdapter_Factory(MembersInjector<TimelineSinglePostAdapter> membersInjector, Provider<Context> contextProvider, Provider<Typeface> robotoMediumProvider, Provider<Typeface> robotoRegularProvider, Provider<Typeface> robotoLightProvider, Provider<Typeface> robotoBoldProvider, Provider<LayoutInflater> layoutInflaterProvider, Provider<ProfileAvatar.Builder> profileAvatarBuilderProvider, Provider<ProfileAvatarHelper> profileAvatarHelperProvider, Provider<Resources> resourcesProvider, Provider<Picasso> picassoProvider, Provider<SuperUserPreferences> superUserPreferencesProvider) {  
    // These asserts are skipped unless assertions are enabled at run time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert robotoMediumProvider != null;
    this.robotoMediumProvider = robotoMediumProvider;
    assert robotoRegularProvider != null;
    this.robotoRegularProvider = robotoRegularProvider;
    assert robotoLightProvider != null;
    this.robotoLightProvider = robotoLightProvider;
    assert robotoBoldProvider != null;
    this.robotoBoldProvider = robotoBoldProvider;
    assert layoutInflaterProvider != null;
    this.layoutInflaterProvider = layoutInflaterProvider;
    assert profileAvatarBuilderProvider != null;
    this.profileAvatarBuilderProvider = profileAvatarBuilderProvider;
    assert profileAvatarHelperProvider != null;
    this.profileAvatarHelperProvider = profileAvatarHelperProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public TimelineSinglePostAdapter get() {  
    // Arguments go in the same order as the providers were declared; every provider is called
    // exactly once per get(), so a new adapter may receive fresh or shared instances depending on
    // each binding.
    TimelineSinglePostAdapter instance = new TimelineSinglePostAdapter(contextProvider.get(), robotoMediumProvider.get(), robotoRegularProvider.get(), robotoLightProvider.get(), robotoBoldProvider.get(), layoutInflaterProvider.get(), profileAvatarBuilderProvider.get(), profileAvatarHelperProvider.get(), resourcesProvider.get(), picassoProvider.get(), superUserPreferencesProvider.get());
    // Field injection comes after the constructor returns; swapping these steps is impossible
    // because the instance must exist first.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that simply forwards all twelve arguments, in the same order, to the
   * constructor.
   */
  public static Factory<TimelineSinglePostAdapter> create(MembersInjector<TimelineSinglePostAdapter> membersInjector, Provider<Context> contextProvider, Provider<Typeface> robotoMediumProvider, Provider<Typeface> robotoRegularProvider, Provider<Typeface> robotoLightProvider, Provider<Typeface> robotoBoldProvider, Provider<LayoutInflater> layoutInflaterProvider, Provider<ProfileAvatar.Builder> profileAvatarBuilderProvider, Provider<ProfileAvatarHelper> profileAvatarHelperProvider, Provider<Resources> resourcesProvider, Provider<Picasso> picassoProvider, Provider<SuperUserPreferences> superUserPreferencesProvider) {  
    return new TimelineSinglePostAdapter_Factory(membersInjector, contextProvider, robotoMediumProvider, robotoRegularProvider, robotoLightProvider, robotoBoldProvider, layoutInflaterProvider, profileAvatarBuilderProvider, profileAvatarHelperProvider, resourcesProvider, picassoProvider, superUserPreferencesProvider);
  }
}
