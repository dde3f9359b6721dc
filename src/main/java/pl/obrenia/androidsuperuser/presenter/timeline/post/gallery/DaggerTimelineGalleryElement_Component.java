/*
 * Builds the graph for one gallery page on top of its fragment's component. Picasso is the only
 * binding: a Factory asks the parent for it on every get and rejects null, and the members
 * injector uses it to fill the page's fields. The Builder needs the parent component and a
 * FragmentModule, though initialize reads only the parent.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.annotation.Nonnull;
import javax.inject.Provider;

import pl.obrenia.androidsuperuser.dagger.FragmentModule;

/**
 * One gallery page's graph on TimelineGalleryFragment.Component: only the parent's Picasso.
 */
@SuppressWarnings("all")
final class DaggerTimelineGalleryElement_Component implements TimelineGalleryElement.Component {
  private Provider<Picasso> picassoProvider;
  private MembersInjector<TimelineGalleryElement> timelineGalleryElementMembersInjector;

  private DaggerTimelineGalleryElement_Component(Builder builder) {
    // Assertions run only when enabled; build has already checked both inputs.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Captured as a final local so the anonymous Factory can still reach it after initialize
    // returns.
    final TimelineGalleryFragment.Component component = builder.component;
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        Picasso provided = component.picasso();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The no-op injector covers the page's supertypes; picassoProvider feeds the page's own
    // injected Picasso field.
    this.timelineGalleryElementMembersInjector = TimelineGalleryElement_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), picassoProvider);
  }

  @Override
  public void inject(@Nonnull TimelineGalleryElement element) {
    timelineGalleryElementMembersInjector.injectMembers(element);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;
    private TimelineGalleryFragment.Component component;

    private Builder() {
    }

    public TimelineGalleryElement.Component build() {
      // Setters throw on null, so this fires only when fragmentModule was never set, even though
      // nothing here reads it.
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerTimelineGalleryElement_Component(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder component(TimelineGalleryFragment.Component component) {
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
