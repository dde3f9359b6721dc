/*
 * Turns a TimelineCountHelperImpl into the TimelineDao.TimelineCountHelper binding. Each get takes
 * an impl from implProvider, hands it to the module's provideTimelineCountHelper, and returns what
 * the module gives back.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.TimelineDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.presenter.timeline.TimelineCountHelperImpl;

public final class KcBaseModule_ProvideTimelineCountHelperFactory
    implements Factory<TimelineDao.TimelineCountHelper> {
  private final KcBaseModule module;
  /**
   * Whether get receives the same impl each time depends on that binding's own scope, because this
   * class stores no instance.
   */
  private final Provider<TimelineCountHelperImpl> implProvider;

  public KcBaseModule_ProvideTimelineCountHelperFactory(
      KcBaseModule module, Provider<TimelineCountHelperImpl> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public TimelineDao.TimelineCountHelper get() {
    TimelineDao.TimelineCountHelper provided =
        module.provideTimelineCountHelper(implProvider.get());
    // A null return is refused even though the module received a non-null impl.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TimelineDao.TimelineCountHelper> create(
      KcBaseModule module, Provider<TimelineCountHelperImpl> implProvider) {
    return new KcBaseModule_ProvideTimelineCountHelperFactory(module, implProvider);
  }
}
