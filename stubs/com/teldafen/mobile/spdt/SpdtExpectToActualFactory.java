/*
 * Stand-in for the flavor library's factory type, which its build step implements for each
 * @SpdtExpect type.
 */
package com.teldafen.mobile.spdt;

public interface SpdtExpectToActualFactory<T> {
    T create();
}
