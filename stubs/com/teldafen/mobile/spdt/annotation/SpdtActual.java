/*
 * Stand-in for the flavor library's SpdtActual: marks the implementation for one flavor, or, with
 * no flavor given (Object), for the default one.
 */
package com.teldafen.mobile.spdt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface SpdtActual {
    Class<?> value() default Object.class;
}
