/*
 * Runtime-retained scope: bindings carrying it live once per component instance marked with it.
 */
package com.qualarel.chat.provider;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ChatSingleton {
}
