/*
 * Stand-in for the csj ad network SDK (com.bytedance.sdk.openadsdk), an ad service that no registry
 * serves: only the members that the app calls, with no UI and no network.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/** Loads reward videos: the answer comes later on the main thread. */
public class TTAdNative {
    /** Set by a test alone: loads then fail with the SDK's error. */
    public static boolean failLoad;

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoad) {
                listener.onError(20001, "no ad for " + slot.codeId);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
