/*
 * Chooses one shared AccessibleObjectHelper when the class loads, based on the SDK level: below 9
 * it is an AccessibleEnabler, otherwise a ModernAccessibleHelper, and getInstance returns that
 * same object.
 */
package com.netease.urs;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibleObjectHelper {

    private static final AccessibleObjectHelper instance;

    public static AccessibleObjectHelper getInstance() {
        return instance;
    }

    static {
        int sdkInt = SdkVersion2.getSdkInt();
        if (sdkInt < 9) {
            instance = new AccessibleEnabler();
        } else {
            instance = new ModernAccessibleHelper();
        }
    }

    public abstract void makeAccessible(AccessibleObject accessibleObject);

}
