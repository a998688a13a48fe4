/*
 * Stand-in for the sig ad network SDK (com.sigmob.windad), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.sigmob.windad.rewardVideo;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

/** A reward video: the load answers later on the main thread, a show plays it through at once. */
public class WindRewardVideoAd {
    /** Set by a test alone: loads then fail with the SDK's error. */
    public static boolean failLoad;

    public final WindRewardAdRequest request;
    public WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.placementId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoad) {
                listener.onRewardAdLoadError(new WindAdError(600100, "no ad for " + id), id);
                return;
            }
            listener.onRewardAdLoadSuccess(id);
        });
    }

    public void show(HashMap<String, String> options) {
        String id = request.placementId;
        listener.onRewardAdPlayStart(id);
        listener.onRewardAdRewarded(new WindRewardInfo(), id);
        listener.onRewardAdPlayEnd(id);
        listener.onRewardAdClosed(id);
    }
}
