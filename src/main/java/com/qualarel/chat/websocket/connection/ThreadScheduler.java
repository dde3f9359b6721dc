/*
 * Defines a runtime-retained injection qualifier that can mark parameters, fields, constructors
 * and methods to select one specific binding.
 */
package com.qualarel.chat.websocket.connection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ThreadScheduler {
}
