/*
 * Stand-in for the flavor library's SpdtIndex: marks a generated factory with the name of the
 * @SpdtExpect type it creates.
 */
package com.teldafen.mobile.spdt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SpdtIndex {
    String clsName();
}
