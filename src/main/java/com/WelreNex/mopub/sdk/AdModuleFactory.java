/*
 * Builds ad modules from a numeric type code and reports fixed module version and build
 * identifiers.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.util.Log;

import com.WelreNex.postitial.configuration.module.WebAdModule;

public class AdModuleFactory {
    private static final int MODULE_VERSION = 177;
    private static final String BUILD_ID = "643";

    /**
     * Type 13 is the only accepted code and yields a WebAdModule; any other value throws a
     * RuntimeException, so callers must pass a known code.
     */
    public static AdModule createModule(int type, Context context, AdConfig adConfig) {
        switch (type) {
            case 13:
                return new WebAdModule(context, adConfig);
            default:
                throw new RuntimeException("Invalid module type");
        }
    }

    /**
     * Logs the WebAdModule class name under the Postitial tag, which keeps a direct reference to
     * that class in this code.
     */
    public static void logHardlink() {
        Log.i("Postitial", "hardlink:" + WebAdModule.class.toString());
    }

    public static int getModuleVersion() {
        return MODULE_VERSION;
    }

    public static String getBuildId() {
        return BUILD_ID;
    }
}
