/*
 * Stand-in for the csj ad network SDK (com.bytedance.sdk.openadsdk), an ad service that no registry
 * serves: only the members that the app calls, with no UI and no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Starts the SDK and keeps its config; init reports success at once. */
public class TTAdSdk {
    public static TTAdConfig config;

    public interface InitCallback {
        void success();
        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        TTAdSdk.config = config;
        callback.success();
    }

    public static void updateAdConfig(TTAdConfig config) {
        TTAdSdk.config = config;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
