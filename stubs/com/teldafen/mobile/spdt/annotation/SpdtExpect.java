/*
 * Stand-in for the flavor library's SpdtExpect: marks a type whose implementation is chosen per
 * flavor.
 */
package com.teldafen.mobile.spdt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface SpdtExpect {
}
