/*
 * Supplies a TimelineSharersFragment with its dependencies from a FragmentModule, a
 * UserAvatarClickListenerModule and the TimelineSharersActivity component. Builder takes and
 * null-checks these three inputs, then build() passes them to the private constructor. In
 * initialize() they become providers: typefaces, the inflater, preferences, Picasso and the DAO
 * come from the activity component, and the avatar click listener and lifecycle observable come
 * from the modules. On top of these sit the adapter and presenter providers, and the members
 * injector that inject() uses combines them. None of the anonymous providers defined here holds a
 * cached value, so every get() reaches the activity component again.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import android.graphics.Typeface;
import android.view.LayoutInflater;

import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.garririx.api.timeline.presenter.TimelineActiveUsersPresenter;
import com.garririx.api.timeline.presenter.TimelineActiveUsersPresenter_Factory;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentModule_LifecycleMainObservableFactory;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

public final class DaggerTimelineSharersFragment_Component implements TimelineSharersFragment.Component {
    /**
     * Invoked by inject(). It is assigned last because it wraps the base-fragment injector
     * assigned just before it.
     */
    private MembersInjector<TimelineSharersFragment> timelineSharersFragmentMembersInjector;
    /**
     * The light typeface is passed to the fragment injector, and the regular typeface only to the
     * adapter.
     */
    private Provider<Typeface> robotoLightProvider;
    private Provider<Typeface> robotoRegularProvider;
    private Provider<LayoutInflater> layoutInflaterProvider;
    private Provider<TimelineActiveUsersAdapter.UserAvatarClickListener> userAvatarClickListenerProvider;
    private Provider<SuperUserPreferences> superUserPreferencesProvider;
    private Provider<Picasso> picassoProvider;
    private Provider<TimelineActiveUsersAdapter> timelineActiveUsersAdapterProvider;
    private Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider;
    private Provider<TimelineActiveUsersPresenter> timelineActiveUsersPresenterProvider;
    private Provider<LifecycleMainObservable> lifecycleMainObservableProvider;
    private MembersInjector<TimelineBaseActiveUsersFragment> timelineBaseActiveUsersFragmentMembersInjector;

    private DaggerTimelineSharersFragment_Component(Builder builder) {
        // The assert takes effect only when assertions are enabled. build() is the only caller and
        // passes this, so builder is non-null.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order is significant. A factory takes the current value of each provider field when it is
     * created, so every provider must be set before the factory that consumes it, or that factory
     * is given null. For this reason the injectors are created last.
     */
    private void initialize(Builder builder) {
        this.robotoLightProvider = new Factory<Typeface>() {
            // Holds the activity component reference taken at creation, so changing the builder's
            // component afterwards has no effect on this instance.
            private final TimelineSharersActivity.Component component = builder.component;

            @Override
            public Typeface get() {
                // The activity component is not asked for anything until get() is called. A null
                // return is therefore reported at injection time, not by build().
                Typeface provided = component.robotoLight();
                // Raises a NullPointerException when the activity component returns null, so null
                // is never injected.
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.robotoRegularProvider = new Factory<Typeface>() {
            private final TimelineSharersActivity.Component component = builder.component;

            @Override
            public Typeface get() {
                Typeface provided = component.robotoRegular();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.layoutInflaterProvider = new Factory<LayoutInflater>() {
            private final TimelineSharersActivity.Component component = builder.component;

            @Override
            public LayoutInflater get() {
                LayoutInflater provided = component.layoutInflater();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The avatar click listener is supplied by the builder's module rather than by the
        // activity component.
        this.userAvatarClickListenerProvider =
                TimelineBaseActiveUsersFragment$UserAvatarClickListenerModule_UserAvatarClickListenerFactory
                        .create(builder.userAvatarClickListenerModule);
        this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
            private final TimelineSharersActivity.Component component = builder.component;

            @Override
            public SuperUserPreferences get() {
                SuperUserPreferences provided = component.superUserPreferences();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.picassoProvider = new Factory<Picasso>() {
            private final TimelineSharersActivity.Component component = builder.component;

            @Override
            public Picasso get() {
                Picasso provided = component.picasso();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The adapter receives the regular typeface, inflater, click listener, preferences and
        // Picasso. The no-op members injector performs no field injection on it.
        this.timelineActiveUsersAdapterProvider =
                TimelineActiveUsersAdapter_Factory.create(
                        MembersInjectors.<TimelineActiveUsersAdapter>noOp(),
                        robotoRegularProvider,
                        layoutInflaterProvider,
                        userAvatarClickListenerProvider,
                        superUserPreferencesProvider,
                        picassoProvider);
        this.timelineActiveUsersDaoProvider = new Factory<TimelineActiveUsersDao>() {
            private final TimelineSharersActivity.Component component = builder.component;

            @Override
            public TimelineActiveUsersDao get() {
                TimelineActiveUsersDao provided = component.timelineActiveUsersDao();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The presenter is built only from the DAO provider, which draws on the activity
        // component.
        this.timelineActiveUsersPresenterProvider = TimelineActiveUsersPresenter_Factory.create(timelineActiveUsersDaoProvider);
        // The lifecycle observable is derived from the FragmentModule passed to the builder.
        this.lifecycleMainObservableProvider = FragmentModule_LifecycleMainObservableFactory.create(builder.fragmentModule);
        // Given the light typeface, adapter, presenter and lifecycle observable providers. The
        // BaseFragment stage is a no-op.
        this.timelineBaseActiveUsersFragmentMembersInjector =
                TimelineBaseActiveUsersFragment_MembersInjector.create(
                        MembersInjectors.<pl.obrenia.androidsuperuser.BaseFragment>noOp(),
                        robotoLightProvider,
                        timelineActiveUsersAdapterProvider,
                        timelineActiveUsersPresenterProvider,
                        lifecycleMainObservableProvider);
        // The sharers fragment needs nothing beyond its base class, so its injector delegates
        // wholly to the base-fragment injector.
        this.timelineSharersFragmentMembersInjector =
                MembersInjectors.<TimelineSharersFragment>delegatingTo(timelineBaseActiveUsersFragmentMembersInjector);
    }

    @Override
    public void inject(TimelineSharersFragment fragment) {
        // Runs the injector set up in initialize(). Instances exist only through Builder.build(),
        // so the injector is always set.
        timelineSharersFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Gathers the three inputs build() needs. The setters can be called in any order and more than
     * once, and the last value wins.
     */
    public static final class Builder {
        private FragmentModule fragmentModule;
        private TimelineBaseActiveUsersFragment.UserAvatarClickListenerModule userAvatarClickListenerModule;
        private TimelineSharersActivity.Component component;

        private Builder() {
        }

        /**
         * Checks the inputs in a fixed order and throws for the first missing one. The setters
         * reject null, so an error here means a setter was skipped.
         */
        public TimelineSharersFragment.Component build() {
            if (fragmentModule == null) {
                throw new IllegalStateException("fragmentModule must be set");
            }
            if (userAvatarClickListenerModule == null) {
                throw new IllegalStateException("userAvatarClickListenerModule must be set");
            }
            if (component == null) {
                throw new IllegalStateException("component must be set");
            }
            return new DaggerTimelineSharersFragment_Component(this);
        }

        public Builder fragmentModule(FragmentModule fragmentModule) {
            // Throws at once on null, so the failure points at the caller instead of at build().
            if (fragmentModule == null) {
                throw new NullPointerException("fragmentModule");
            }
            this.fragmentModule = fragmentModule;
            return this;
        }

        public Builder userAvatarClickListenerModule(TimelineBaseActiveUsersFragment.UserAvatarClickListenerModule userAvatarClickListenerModule) {
            if (userAvatarClickListenerModule == null) {
                throw new NullPointerException("userAvatarClickListenerModule");
            }
            this.userAvatarClickListenerModule = userAvatarClickListenerModule;
            return this;
        }

        /**
         * The activity component supplies six dependencies: both typefaces, the inflater,
         * preferences, Picasso and the DAO.
         */
        public Builder component(TimelineSharersActivity.Component component) {
            if (component == null) {
                throw new NullPointerException("component");
            }
            this.component = component;
            return this;
        }
    }
}
