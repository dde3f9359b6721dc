/*
 * Supplies a TimelineLikersFragment with its dependencies from a FragmentModule, a
 * UserAvatarClickListenerModule and the TimelineLikersActivity component. Builder gathers and
 * null-checks the three inputs before build() calls the private constructor. initialize() wraps
 * them in providers: the activity component serves typefaces, the inflater, preferences, Picasso
 * and the DAO, and the two modules serve the avatar click listener and the lifecycle observable.
 * The adapter and presenter providers are built on top of these, and the resulting members
 * injector is what inject() applies to a fragment. The anonymous providers in this class keep no
 * cached value, so every get() calls the activity component again.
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

public final class DaggerTimelineLikersFragment_Component implements TimelineLikersFragment.Component {
    /**
     * Called by inject(). It is set last because it wraps the base-fragment injector created just
     * before it.
     */
    private MembersInjector<TimelineLikersFragment> timelineLikersFragmentMembersInjector;
    /**
     * The light typeface goes to the fragment injector, while the regular one is used only by the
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

    private DaggerTimelineLikersFragment_Component(Builder builder) {
        // The assert is checked only when assertions are enabled. The sole caller, build(), passes
        // this, so builder cannot be null.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields must be assigned in dependency order, because each factory captures the provider
     * fields it is given at creation. A provider assigned after its consumer would reach that
     * consumer as null. This is why the injectors are built at the end.
     */
    private void initialize(Builder builder) {
        this.robotoLightProvider = new Factory<Typeface>() {
            // Captures the activity component when the provider is made, so a later call to the
            // builder's component setter does not affect this instance.
            private final TimelineLikersActivity.Component component = builder.component;

            @Override
            public Typeface get() {
                // The activity component is queried only when get() runs. A null result therefore
                // surfaces during injection, not while building.
                Typeface provided = component.robotoLight();
                // Converts a null from the activity component into a NullPointerException rather
                // than injecting null.
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.robotoRegularProvider = new Factory<Typeface>() {
            private final TimelineLikersActivity.Component component = builder.component;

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
            private final TimelineLikersActivity.Component component = builder.component;

            @Override
            public LayoutInflater get() {
                LayoutInflater provided = component.layoutInflater();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The avatar click listener is taken from the module set on the builder, not from the
        // activity component.
        this.userAvatarClickListenerProvider =
                TimelineBaseActiveUsersFragment$UserAvatarClickListenerModule_UserAvatarClickListenerFactory
                        .create(builder.userAvatarClickListenerModule);
        this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
            private final TimelineLikersActivity.Component component = builder.component;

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
            private final TimelineLikersActivity.Component component = builder.component;

            @Override
            public Picasso get() {
                Picasso provided = component.picasso();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The adapter is built from the regular typeface, inflater, click listener, preferences
        // and Picasso. The no-op members injector means no fields of the adapter are injected.
        this.timelineActiveUsersAdapterProvider =
                TimelineActiveUsersAdapter_Factory.create(
                        MembersInjectors.<TimelineActiveUsersAdapter>noOp(),
                        robotoRegularProvider,
                        layoutInflaterProvider,
                        userAvatarClickListenerProvider,
                        superUserPreferencesProvider,
                        picassoProvider);
        this.timelineActiveUsersDaoProvider = new Factory<TimelineActiveUsersDao>() {
            private final TimelineLikersActivity.Component component = builder.component;

            @Override
            public TimelineActiveUsersDao get() {
                TimelineActiveUsersDao provided = component.timelineActiveUsersDao();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The DAO provider, backed by the activity component, is the presenter's only input.
        this.timelineActiveUsersPresenterProvider = TimelineActiveUsersPresenter_Factory.create(timelineActiveUsersDaoProvider);
        // The lifecycle observable is produced from the FragmentModule handed to the builder.
        this.lifecycleMainObservableProvider = FragmentModule_LifecycleMainObservableFactory.create(builder.fragmentModule);
        // Receives the light typeface, adapter, presenter and lifecycle observable providers. The
        // BaseFragment stage does nothing.
        this.timelineBaseActiveUsersFragmentMembersInjector =
                TimelineBaseActiveUsersFragment_MembersInjector.create(
                        MembersInjectors.<pl.obrenia.androidsuperuser.BaseFragment>noOp(),
                        robotoLightProvider,
                        timelineActiveUsersAdapterProvider,
                        timelineActiveUsersPresenterProvider,
                        lifecycleMainObservableProvider);
        // The likers fragment has no injection of its own, so its injector hands the work to the
        // base-fragment injector.
        this.timelineLikersFragmentMembersInjector =
                MembersInjectors.<TimelineLikersFragment>delegatingTo(timelineBaseActiveUsersFragmentMembersInjector);
    }

    @Override
    public void inject(TimelineLikersFragment fragment) {
        // Uses the injector built in initialize(). Only instances made through Builder.build()
        // reach this method.
        timelineLikersFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Collects the three inputs that build() requires. The setters can run in any order and can be
     * repeated, and the most recent value is kept.
     */
    public static final class Builder {
        private FragmentModule fragmentModule;
        private TimelineBaseActiveUsersFragment.UserAvatarClickListenerModule userAvatarClickListenerModule;
        private TimelineLikersActivity.Component component;

        private Builder() {
        }

        /**
         * Checks the inputs one after another and throws for the first one missing. Since null is
         * refused by the setters, this fails only when a setter was never called.
         */
        public TimelineLikersFragment.Component build() {
            if (fragmentModule == null) {
                throw new IllegalStateException("fragmentModule must be set");
            }
            if (userAvatarClickListenerModule == null) {
                throw new IllegalStateException("userAvatarClickListenerModule must be set");
            }
            if (component == null) {
                throw new IllegalStateException("component must be set");
            }
            return new DaggerTimelineLikersFragment_Component(this);
        }

        public Builder fragmentModule(FragmentModule fragmentModule) {
            // Fails immediately on null, so the stack trace names the offending call rather than
            // build().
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
         * The activity component provides six dependencies: both typefaces, the inflater,
         * preferences, Picasso and the DAO.
         */
        public Builder component(TimelineLikersActivity.Component component) {
            if (component == null) {
                throw new NullPointerException("component");
            }
            this.component = component;
            return this;
        }
    }
}
