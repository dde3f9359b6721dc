/*
 * Dagger scope kept at runtime. Bindings marked with it are shared within a component that carries
 * the same scope.
 */
package com.qualarel.garririx.dagger;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Documented
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivitySingleton {
}
