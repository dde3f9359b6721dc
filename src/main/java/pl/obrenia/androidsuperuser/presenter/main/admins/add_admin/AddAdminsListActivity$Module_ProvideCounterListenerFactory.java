/*
 * Supplies the adapter's CounterListener by calling the activity module's provideCounterListener
 * on each get; in that module the method returns the activity itself.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins.add_admin;

import dagger.internal.Factory;

public final class AddAdminsListActivity$Module_ProvideCounterListenerFactory implements Factory<AddAdminsAdapter.CounterListener> {
  private final AddAdminsListActivity.Module module;

  public AddAdminsListActivity$Module_ProvideCounterListenerFactory(AddAdminsListActivity.Module module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AddAdminsAdapter.CounterListener get() {
    AddAdminsAdapter.CounterListener provided = module.provideCounterListener();
    // A null from the provider method is rejected here with a NullPointerException instead of
    // being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AddAdminsAdapter.CounterListener> create(AddAdminsListActivity.Module module) {
    return new AddAdminsListActivity$Module_ProvideCounterListenerFactory(module);
  }
}
