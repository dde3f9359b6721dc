package pl.obrenia.androidsuperuser.dagger;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A scoping annotation to permit objects whose lifetime should
 * conform to the fragment lifetime.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface FragmentSingleton {
}
