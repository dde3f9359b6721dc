/*
 * Dagger factory held as the single enum constant, so create always returns that same object while
 * every get() builds a new helper.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

import dagger.internal.Factory;

public enum TimelineCountHelperImpl_Factory implements Factory<TimelineCountHelperImpl> {
  INSTANCE;

  @Override
  public TimelineCountHelperImpl get() {
    return new TimelineCountHelperImpl();
  }

  public static Factory<TimelineCountHelperImpl> create() {
    return INSTANCE;
  }
}
