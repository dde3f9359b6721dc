/*
 * Wires TimelineGalleryFragment's fields from three inputs: the activity's component, a
 * FragmentModule and the fragment's own Module. Bindings owned by the activity are wrapped in
 * Factory objects that ask it again on every get and reject null. The post id, start position and
 * child FragmentManager come from the Module through its per-method factories. initialize builds
 * the leaf providers before the presenter provider and the members injector that take them, so the
 * order there matters. No provider is wrapped in a cache, so each get returns whatever its source
 * returns.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import android.content.res.Resources;

import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;
import com.garririx.api.timeline.presenter.TimelineGalleryPresenter_Factory;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.annotation.Nonnull;
import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;

import rx.Scheduler;

/**
 * TimelineGalleryFragment's graph on TimelineGalleryActivity.Component: the gallery presenter for
 * the post and start position of TimelineGalleryFragment.Module, and the pager adapter over the
 * fragment's child FragmentManager. Hands Picasso on to the pages' components.
 */
@SuppressWarnings("all")
public final class DaggerTimelineGalleryFragment_Component implements TimelineGalleryFragment.Component {
  private Provider<Picasso> picassoProvider;
  private Provider<TimelineGalleryPagerAdapter> timelineGalleryPagerAdapterProvider;
  private Provider<Resources> resourcesProvider;
  private Provider<TimelineDao> asyncTimelineDaoProvider;
  private Provider<TimelineGalleryPresenter.GalleryScanner> galleryScannerProvider;
  private Provider<TimelineGalleryPresenter.FileObservableProvider> fileObservableProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  /**
   * Combines the post id and start position from Module with four bindings from the activity's
   * component.
   */
  private Provider<TimelineGalleryPresenter> timelineGalleryPresenterProvider;
  private Provider<KCPreferences> kcPreferencesProvider;
  private MembersInjector<TimelineGalleryFragment> timelineGalleryFragmentMembersInjector;

  private DaggerTimelineGalleryFragment_Component(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Captured as a final local so each anonymous Factory below keeps calling the parent after
    // initialize returns.
    final TimelineGalleryActivity.Component component = builder.component;
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(component.picasso());
      }
    };
    // The adapter is built with the fragment's child FragmentManager; the no-op injector means it
    // has no injected fields of its own.
    this.timelineGalleryPagerAdapterProvider = TimelineGalleryPagerAdapter_Factory.create(
        MembersInjectors.<TimelineGalleryPagerAdapter>noOp(),
        TimelineGalleryFragment$Module_ProvideFragmentManagerFactory.create(builder.module));
    this.resourcesProvider = new Factory<Resources>() {
      @Override public Resources get() {
        return checkProvided(component.resources());
      }
    };
    this.asyncTimelineDaoProvider = new Factory<TimelineDao>() {
      @Override public TimelineDao get() {
        return checkProvided(component.asyncTimelineDao());
      }
    };
    this.galleryScannerProvider = new Factory<TimelineGalleryPresenter.GalleryScanner>() {
      @Override public TimelineGalleryPresenter.GalleryScanner get() {
        return checkProvided(component.galleryScanner());
      }
    };
    this.fileObservableProvider = new Factory<TimelineGalleryPresenter.FileObservableProvider>() {
      @Override public TimelineGalleryPresenter.FileObservableProvider get() {
        return checkProvided(component.fileObservableProvider());
      }
    };
    this.networkSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        return checkProvided(component.networkScheduler());
      }
    };
    // Argument order follows the presenter's factory: post id and start position, then the DAO,
    // scanner, file provider and network scheduler. All of these must already be assigned above.
    this.timelineGalleryPresenterProvider = TimelineGalleryPresenter_Factory.create(
        TimelineGalleryFragment$Module_ProvidePostIdFactory.create(builder.module),
        TimelineGalleryFragment$Module_ProvideCurrentPositionFactory.create(builder.module),
        asyncTimelineDaoProvider,
        galleryScannerProvider,
        fileObservableProvider,
        networkSchedulerProvider);
    this.kcPreferencesProvider = new Factory<KCPreferences>() {
      @Override public KCPreferences get() {
        return checkProvided(component.kcPreferences());
      }
    };
    // Fills mAdapter, mResources, mTimelineGalleryPresenter and mUserPreferences on inject; the
    // no-op first argument stands for the supertypes' members.
    this.timelineGalleryFragmentMembersInjector = TimelineGalleryFragment_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(),
        timelineGalleryPagerAdapterProvider,
        resourcesProvider,
        timelineGalleryPresenterProvider,
        kcPreferencesProvider);
  }

  /**
   * Turns a null from the activity's component into a NullPointerException at the point of use.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public Picasso picasso() {
    // Page components call this, so each page's Picasso request goes through the activity's
    // component again.
    return picassoProvider.get();
  }

  @Override
  public void inject(@Nonnull TimelineGalleryFragment fragment) {
    timelineGalleryFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;
    /**
     * Inner class of the fragment, so its provider methods read that fragment's arguments and
     * child FragmentManager.
     */
    private TimelineGalleryFragment.Module module;
    private TimelineGalleryActivity.Component component;

    private Builder() {
    }

    public TimelineGalleryFragment.Component build() {
      // Every setter rejects null at once, so each of these throws means a setter was never
      // called; fragmentModule is required even though initialize never reads it.
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerTimelineGalleryFragment_Component(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder module(TimelineGalleryFragment.Module module) {
      if (module == null) {
        throw new NullPointerException("module");
      }
      this.module = module;
      return this;
    }

    public Builder component(TimelineGalleryActivity.Component component) {
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
