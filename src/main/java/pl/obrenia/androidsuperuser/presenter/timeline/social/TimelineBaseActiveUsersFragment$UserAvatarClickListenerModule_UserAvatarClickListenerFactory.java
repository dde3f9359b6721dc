/*
 * Supplies the UserAvatarClickListener by calling the fragment's inner module, which returns the
 * fragment itself.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import dagger.internal.Factory;

public final class TimelineBaseActiveUsersFragment$UserAvatarClickListenerModule_UserAvatarClickListenerFactory
    implements Factory<TimelineActiveUsersAdapter.UserAvatarClickListener> {
  /**
   * An inner-class module, so it carries a reference to its fragment instance.
   */
  private final TimelineBaseActiveUsersFragment.UserAvatarClickListenerModule module;

  public TimelineBaseActiveUsersFragment$UserAvatarClickListenerModule_UserAvatarClickListenerFactory(
      TimelineBaseActiveUsersFragment.UserAvatarClickListenerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TimelineActiveUsersAdapter.UserAvatarClickListener get() {
    TimelineActiveUsersAdapter.UserAvatarClickListener provided = module.userAvatarClickListener();
    // A null from the module becomes a NullPointerException at once, because the binding isn't
    // marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shorthand for the constructor; the module passed in decides which fragment becomes the
   * listener.
   */
  public static Factory<TimelineActiveUsersAdapter.UserAvatarClickListener> create(
      TimelineBaseActiveUsersFragment.UserAvatarClickListenerModule module) {
    return new TimelineBaseActiveUsersFragment$UserAvatarClickListenerModule_UserAvatarClickListenerFactory(
        module);
  }
}
