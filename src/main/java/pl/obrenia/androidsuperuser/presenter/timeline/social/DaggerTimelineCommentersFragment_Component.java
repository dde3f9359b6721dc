/*
 * Supplies a TimelineCommentersFragment with its dependencies from three inputs: a FragmentModule,
 * a UserAvatarClickListenerModule and the TimelineCommentersActivity component. Builder collects
 * and null-checks these inputs, and build() passes them to the constructor. initialize() then
 * turns them into providers: typefaces, the inflater, preferences, Picasso and the DAO are read
 * from the activity component, while the avatar click listener and the lifecycle observable come
 * from the two modules. These providers feed an adapter provider and a presenter provider, and
 * those feed the members injector that inject() applies. The anonymous providers defined here
 * cache nothing, so each get() asks the activity component again.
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

public final class DaggerTimelineCommentersFragment_Component implements TimelineCommentersFragment.Component {
    /**
     * Used by inject(). It is assigned last in initialize() because it wraps the base-fragment
     * injector built just before it.
     */
    private MembersInjector<TimelineCommentersFragment> timelineCommentersFragmentMembersInjector;
    /**
     * The two typefaces go to different consumers. The light one is handed to the fragment
     * injector, and the regular one only to the adapter.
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

    private DaggerTimelineCommentersFragment_Component(Builder builder) {
        // The assert runs only when assertions are enabled. build() is the sole caller and passes
        // this, so builder is never null here.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order matters. Each factory below reads provider fields at the moment it is
     * created, so a provider must be assigned before any factory that takes it; otherwise that
     * factory would be handed null. The two injectors come last for the same reason.
     */
    private void initialize(Builder builder) {
        this.robotoLightProvider = new Factory<Typeface>() {
            // Copies the activity component reference when this provider is created. Calling the
            // builder's component setter afterwards therefore does not change what this component
            // uses.
            private final TimelineCommentersActivity.Component component = builder.component;

            @Override
            public Typeface get() {
                // Nothing is fetched from the activity component until get() runs. A parent
                // component that returns null therefore fails at injection time, not in build().
                Typeface provided = component.robotoLight();
                // Turns a null from the activity component into a NullPointerException instead of
                // letting null be injected.
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.robotoRegularProvider = new Factory<Typeface>() {
            private final TimelineCommentersActivity.Component component = builder.component;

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
            private final TimelineCommentersActivity.Component component = builder.component;

            @Override
            public LayoutInflater get() {
                LayoutInflater provided = component.layoutInflater();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The click listener comes from the module given to the builder, not from the activity
        // component.
        this.userAvatarClickListenerProvider =
                TimelineBaseActiveUsersFragment$UserAvatarClickListenerModule_UserAvatarClickListenerFactory
                        .create(builder.userAvatarClickListenerModule);
        this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
            private final TimelineCommentersActivity.Component component = builder.component;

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
            private final TimelineCommentersActivity.Component component = builder.component;

            @Override
            public Picasso get() {
                Picasso provided = component.picasso();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The adapter gets the regular typeface, inflater, click listener, preferences and
        // Picasso. The no-op members injector adds no field injection for it.
        this.timelineActiveUsersAdapterProvider =
                TimelineActiveUsersAdapter_Factory.create(
                        MembersInjectors.<TimelineActiveUsersAdapter>noOp(),
                        robotoRegularProvider,
                        layoutInflaterProvider,
                        userAvatarClickListenerProvider,
                        superUserPreferencesProvider,
                        picassoProvider);
        this.timelineActiveUsersDaoProvider = new Factory<TimelineActiveUsersDao>() {
            private final TimelineCommentersActivity.Component component = builder.component;

            @Override
            public TimelineActiveUsersDao get() {
                TimelineActiveUsersDao provided = component.timelineActiveUsersDao();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The presenter's only input is the DAO provider, which in turn reads from the activity
        // component.
        this.timelineActiveUsersPresenterProvider = TimelineActiveUsersPresenter_Factory.create(timelineActiveUsersDaoProvider);
        // The lifecycle observable comes from the FragmentModule supplied to the builder.
        this.lifecycleMainObservableProvider = FragmentModule_LifecycleMainObservableFactory.create(builder.fragmentModule);
        // This injector receives the light typeface, adapter, presenter and lifecycle observable
        // providers. Its BaseFragment stage is a no-op.
        this.timelineBaseActiveUsersFragmentMembersInjector =
                TimelineBaseActiveUsersFragment_MembersInjector.create(
                        MembersInjectors.<pl.obrenia.androidsuperuser.BaseFragment>noOp(),
                        robotoLightProvider,
                        timelineActiveUsersAdapterProvider,
                        timelineActiveUsersPresenterProvider,
                        lifecycleMainObservableProvider);
        // The commenters fragment adds no injection of its own, so its injector delegates entirely
        // to the base-fragment one.
        this.timelineCommentersFragmentMembersInjector =
                MembersInjectors.<TimelineCommentersFragment>delegatingTo(
                        timelineBaseActiveUsersFragmentMembersInjector);
    }

    @Override
    public void inject(TimelineCommentersFragment fragment) {
        // Delegates to the injector prepared in initialize(). Such an injector exists only on
        // instances created through Builder.build().
        timelineCommentersFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Holds the three required inputs. The setters may be called in any order and repeated; the
     * last value set is the one used.
     */
    public static final class Builder {
        private FragmentModule fragmentModule;
        private TimelineBaseActiveUsersFragment.UserAvatarClickListenerModule userAvatarClickListenerModule;
        private TimelineCommentersActivity.Component component;

        private Builder() {
        }

        /**
         * Checks the inputs in a fixed order and reports the first missing one. The setters refuse
         * null, so a failure here means a setter was never called.
         */
        public TimelineCommentersFragment.Component build() {
            if (fragmentModule == null) {
                throw new IllegalStateException("fragmentModule must be set");
            }
            if (userAvatarClickListenerModule == null) {
                throw new IllegalStateException("userAvatarClickListenerModule must be set");
            }
            if (component == null) {
                throw new IllegalStateException("component must be set");
            }
            return new DaggerTimelineCommentersFragment_Component(this);
        }

        public Builder fragmentModule(FragmentModule fragmentModule) {
            // Rejects null at once, so the error points at the call that passed it rather than at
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
         * The activity component supplies six dependencies: both typefaces, the inflater,
         * preferences, Picasso and the DAO.
         */
        public Builder component(TimelineCommentersActivity.Component component) {
            if (component == null) {
                throw new NullPointerException("component");
            }
            this.component = component;
            return this;
        }
    }
}
