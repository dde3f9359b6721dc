/*
 * Documented, runtime-retained injection scope; bindings marked with it share one instance within
 * each component that carries this scope.
 */
package pl.obrenia.androidsuperuser.dagger;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface SubFragmentSingleton {
}
