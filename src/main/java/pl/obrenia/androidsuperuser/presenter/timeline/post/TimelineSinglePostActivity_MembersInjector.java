/*
 * Dagger members injector that fills TimelineSinglePostActivity's injectable field after
 * construction. create builds it from the BaseActivity injector and an InputMethodManager
 * provider. injectMembers first runs the supertype injector, then assigns the activity's own
 * field.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;

public final class TimelineSinglePostActivity_MembersInjector implements MembersInjector<TimelineSinglePostActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<InputMethodManager> mInputMethodManagerProvider;

  public TimelineSinglePostActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<InputMethodManager> mInputMethodManagerProvider) {  
    // Java asserts run only when assertions are enabled, so a null here normally fails later on
    // first use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mInputMethodManagerProvider != null;
    this.mInputMethodManagerProvider = mInputMethodManagerProvider;
  }

  @Override
  public void injectMembers(TimelineSinglePostActivity instance) {  
    // A null instance fails at once, before the supertype injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before the subclass field, so the subclass field is set last.
    supertypeInjector.injectMembers(instance);
    // The provider is asked once per injection; whether each call returns a shared instance
    // depends on its binding.
    instance.mInputMethodManager = mInputMethodManagerProvider.get();
  }

  public static MembersInjector<TimelineSinglePostActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<InputMethodManager> mInputMethodManagerProvider) {  
      return new TimelineSinglePostActivity_MembersInjector(supertypeInjector, mInputMethodManagerProvider);
  }
}
