/*
 * Runtime-retained qualifier; injection points tagged RobotoMedium match only bindings tagged the
 * same way.
 */
package pl.obrenia.androidsuperuser.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface RobotoMedium {
}
