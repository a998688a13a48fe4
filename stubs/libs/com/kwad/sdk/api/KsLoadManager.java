/*
 * Stand-in for the ks ad network SDK (com.kwad.sdk.api), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/** Loads reward videos: the answer comes later on the main thread, a list of one ad. */
public class KsLoadManager {
    /** Set by a test alone: loads then fail with the SDK's error. */
    public static boolean failLoad;

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoad) {
                listener.onError(40003, "no ad for " + scene.posId);
                return;
            }
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }
}
