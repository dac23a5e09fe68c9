/*
 * Stand-in for the flavor library's MEIPAI flavor.
 */
package com.teldafen.mobile.spdt.annotation;

public final class MEIPAI {
}
