/*
 * Builds TimelineActiveUsersAdapter instances for Dagger. The factory holds one Provider per
 * constructor argument plus a MembersInjector. get() pulls a fresh value from each provider,
 * passes them to the constructor in its declared parameter order, then runs member injection on
 * the result. create() is a static shorthand for the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import android.graphics.Typeface;
import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

public final class TimelineActiveUsersAdapter_Factory implements Factory<TimelineActiveUsersAdapter> {
  private final MembersInjector<TimelineActiveUsersAdapter> membersInjector;

  private final Provider<Typeface> robotoRegularProvider;

  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<TimelineActiveUsersAdapter.UserAvatarClickListener> listenerProvider;

  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  private final Provider<Picasso> picassoProvider;

  public TimelineActiveUsersAdapter_Factory(
      MembersInjector<TimelineActiveUsersAdapter> membersInjector,
      Provider<Typeface> robotoRegularProvider,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<TimelineActiveUsersAdapter.UserAvatarClickListener> listenerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<Picasso> picassoProvider) {
    // The assert lines only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert robotoRegularProvider != null;
    this.robotoRegularProvider = robotoRegularProvider;
    assert layoutInflaterProvider != null;
    this.layoutInflaterProvider = layoutInflaterProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public TimelineActiveUsersAdapter get() {
    // Arguments must follow the adapter constructor's order: typeface, inflater, listener,
    // preferences, Picasso; reordering the constructor requires the same reordering here.
    TimelineActiveUsersAdapter instance =
        new TimelineActiveUsersAdapter(
            robotoRegularProvider.get(),
            layoutInflaterProvider.get(),
            listenerProvider.get(),
            superUserPreferencesProvider.get(),
            picassoProvider.get());
    // Member injection runs after construction, so any fields it sets are not yet visible inside
    // the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Returns the factory typed as the Factory interface; each call builds a new factory around the
   * given providers.
   */
  public static Factory<TimelineActiveUsersAdapter> create(
      MembersInjector<TimelineActiveUsersAdapter> membersInjector,
      Provider<Typeface> robotoRegularProvider,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<TimelineActiveUsersAdapter.UserAvatarClickListener> listenerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<Picasso> picassoProvider) {
    return new TimelineActiveUsersAdapter_Factory(
        membersInjector,
        robotoRegularProvider,
        layoutInflaterProvider,
        listenerProvider,
        superUserPreferencesProvider,
        picassoProvider);
  }
}
