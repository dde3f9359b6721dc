/*
 * Supplies a MyselfAsOwnerFactory by pulling a KCPreferences and a SuperUserPreferences from their
 * providers and passing both to the module's provideOwnerFactory. The module decides what the
 * result holds. This class only gathers the arguments, rejects a null return, and builds a new
 * call on every get without caching.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

public final class KcBaseModule_ProvideOwnerFactoryFactory
    implements Factory<MyselfAsOwnerFactory> {
  private final KcBaseModule module;
  private final Provider<KCPreferences> kcPreferencesProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public KcBaseModule_ProvideOwnerFactoryFactory(
      KcBaseModule module,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    // Constructor asserts catch null arguments only when assertions are enabled; otherwise the
    // nulls stay in the fields until get dereferences them.
    assert module != null;
    this.module = module;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public MyselfAsOwnerFactory get() {
    // The KCPreferences provider is called before the SuperUserPreferences one, matching the
    // module method's parameter order.
    MyselfAsOwnerFactory provided =
        module.provideOwnerFactory(kcPreferencesProvider.get(), superUserPreferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MyselfAsOwnerFactory> create(
      KcBaseModule module,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    return new KcBaseModule_ProvideOwnerFactoryFactory(
        module, kcPreferencesProvider, superUserPreferencesProvider);
  }
}
