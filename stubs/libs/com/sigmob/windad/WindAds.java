/*
 * Stand-in for the sig ad network SDK (com.sigmob.windad), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.sigmob.windad;

import android.content.Context;

/** Starts the SDK and keeps its options; a start succeeds. */
public class WindAds {
    public static final WindAds ads = new WindAds();
    public WindAdOptions options;

    public static WindAds sharedAds() {
        return ads;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }
}
