/*
 * Implements the fragment component. The Builder collects the activity component and the
 * FragmentModule, build checks that both were given, and inject hands the fragment to a members
 * injector that sets its presenter from ComingSoonPresenter_Factory. The injector is created once
 * per component instance, in initialize during construction.
 */
package pl.obrenia.androidsuperuser.presenter.coming_soon;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

public final class DaggerComingSoonFragment_Component implements ComingSoonFragment.Component {
  private MembersInjector<ComingSoonFragment> comingSoonFragmentMembersInjector;

  private DaggerComingSoonFragment_Component(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // A no-op injector is passed for the superclass members, so only ComingSoonFragment's own
    // field, the presenter, is injected.
    this.comingSoonFragmentMembersInjector = ComingSoonFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), ComingSoonPresenter_Factory.create());
  }

  @Override
  public void inject(ComingSoonFragment fragment) {
    comingSoonFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;
    private MainActivity.Component component;
    
    private Builder() {  
    }
    
    /**
     * Both setters must have been called before build. A missing one fails here with
     * IllegalStateException, while passing null to a setter fails earlier with
     * NullPointerException.
     */
    public ComingSoonFragment.Component build() {  
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerComingSoonFragment_Component(this);
    }
    
    public Builder fragmentModule(FragmentModule fragmentModule) {  
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }
    
    public Builder component(MainActivity.Component component) {  
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
