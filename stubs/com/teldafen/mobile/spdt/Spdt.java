/*
 * Stand-in for the flavor library's Spdt: finds the generated factories through
 * META-INF/services/com.teldafen.mobile.spdt.SpdtExpectToActualFactory and reads the flavor from
 * the system property spdt.flavor (XIAOMI or MEIPAI; anything else is the default flavor).
 */
package com.teldafen.mobile.spdt;

import com.teldafen.mobile.spdt.annotation.MEIPAI;
import com.teldafen.mobile.spdt.annotation.SpdtIndex;
import com.teldafen.mobile.spdt.annotation.XIAOMI;

import java.util.ServiceLoader;

public final class Spdt {
    public static final String FLAVOR_PROPERTY = "spdt.flavor";

    /** What the factory indexed for the type creates for the current flavor. */
    public static <T> T of(Class<T> type) {
        for (SpdtExpectToActualFactory<?> factory : ServiceLoader.load(SpdtExpectToActualFactory.class,
                SpdtExpectToActualFactory.class.getClassLoader())) {
            SpdtIndex index = factory.getClass().getAnnotation(SpdtIndex.class);
            if (index != null && index.clsName().equals(type.getCanonicalName())) {
                return type.cast(factory.create());
            }
        }
        throw new IllegalArgumentException("no factory for " + type.getName());
    }

    /** An instance of the current flavor's class; a plain Object for the default flavor. */
    public static Object currentFlavor() {
        String flavor = System.getProperty(FLAVOR_PROPERTY, "");
        if (flavor.equals("XIAOMI")) {
            return new XIAOMI();
        }
        if (flavor.equals("MEIPAI")) {
            return new MEIPAI();
        }
        return new Object();
    }
}
