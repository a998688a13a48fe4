/*
 * Stand-in for the csj ad network SDK (com.bytedance.sdk.openadsdk), an ad service that no registry
 * serves: only the members that the app calls, with no UI and no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
