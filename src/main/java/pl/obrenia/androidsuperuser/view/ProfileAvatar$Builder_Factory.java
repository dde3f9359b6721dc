/*
 * Supplies ProfileAvatar.Builder objects to a Dagger Factory graph. Each get() asks the two stored
 * providers for a Picasso and a Resources instance and passes them to the Builder constructor, so
 * each call yields a new Builder.
 */
package pl.obrenia.androidsuperuser.view;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileAvatar$Builder_Factory implements Factory<ProfileAvatar.Builder> {
  private final Provider<Picasso> picassoProvider;
  private final Provider<Resources> resourcesProvider;

  public ProfileAvatar$Builder_Factory(Provider<Picasso> picassoProvider, Provider<Resources> resourcesProvider) {  
    // The asserts check for null providers only when the JVM runs with assertions enabled;
    // otherwise null providers are stored as they are.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;  
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;  
  }

  @Override
  public ProfileAvatar.Builder get() {  
    return new ProfileAvatar.Builder(
        picassoProvider.get(), resourcesProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static Factory<ProfileAvatar.Builder> create(Provider<Picasso> picassoProvider, Provider<Resources> resourcesProvider) {  
    return new ProfileAvatar$Builder_Factory(picassoProvider, resourcesProvider);
  }
}
