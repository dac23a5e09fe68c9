/*
 * Stand-in for the flavor library's XIAOMI flavor.
 */
package com.teldafen.mobile.spdt.annotation;

public final class XIAOMI {
}
