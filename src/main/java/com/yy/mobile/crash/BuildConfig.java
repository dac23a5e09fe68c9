package com.yy.mobile.crash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.yy.mobile.crash";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3339;
    public static final String VERSION_NAME = "5.0.1-SNAPSHOT";
}
