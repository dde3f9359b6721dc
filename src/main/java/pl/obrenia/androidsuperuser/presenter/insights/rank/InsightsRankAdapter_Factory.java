/*
 * Builds InsightsRankAdapter instances. Each get call takes a value from the layout inflater,
 * resources and Picasso providers, passes them to the constructor, and then runs the members
 * injector on the new object before returning it. create is a static shortcut to the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.insights.rank;

import android.content.res.Resources;
import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsightsRankAdapter_Factory implements Factory<InsightsRankAdapter> {
  private final MembersInjector<InsightsRankAdapter> membersInjector;
  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Picasso> picassoProvider;

  public InsightsRankAdapter_Factory(
      MembersInjector<InsightsRankAdapter> membersInjector,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<Resources> resourcesProvider,
      Provider<Picasso> picassoProvider) {  
    // These asserts reject null arguments only when Java assertions are enabled; otherwise a null
    // shows up later as a NullPointerException inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert layoutInflaterProvider != null;
    this.layoutInflaterProvider = layoutInflaterProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public InsightsRankAdapter get() {  
    // Constructor injection runs first and member injection second, so any injected fields are set
    // after the constructor has assigned its own fields.
    InsightsRankAdapter instance = new InsightsRankAdapter(
        layoutInflaterProvider.get(), resourcesProvider.get(), picassoProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<InsightsRankAdapter> create(
      MembersInjector<InsightsRankAdapter> membersInjector,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<Resources> resourcesProvider,
      Provider<Picasso> picassoProvider) {  
    return new InsightsRankAdapter_Factory(
        membersInjector, layoutInflaterProvider, resourcesProvider, picassoProvider);
  }
}
