/*
 * Stand-in for the ks ad network SDK (com.kwad.sdk.api), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.kwad.sdk.api;

import android.content.Context;

/** Starts the SDK and keeps its config. */
public class KsAdSDK {
    public static SdkConfig config;

    public static void init(Context context, SdkConfig config) {
        KsAdSDK.config = config;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
